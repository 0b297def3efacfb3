/*
 * Declares a way to wrap a file as a multipart form part emitted by an Observable.
 */
package net.zallario;

import java.io.File;

import io.reactivex.rxjava3.core.Observable;

public interface FilePartFactory {
    Observable createFilePart(String str, File file);
}
