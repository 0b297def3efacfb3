package net.zallario;

import java.io.File;

import rx.core.ValueStream;

/**
 * Produces a stream that carries one file as an upload part.
 */
public interface FilePartFactory {
    ValueStream createFilePart(String str, File file);
}
