package net.zallario;

import logging.Logger;
import app.support.MimeTypes;

import http.ContentType;
import http.MultipartPayload;
import http.RequestPayload;

import java.io.File;

import net.remote.UploadService;

import rx.core.ValueStream;

public class MultipartFilePartFactory implements FilePartFactory {
    public MultipartFilePartFactory(UploadService uploadService) {
    }

    /**
     * The content type is looked up from the file path, and the part filename is the file's own
     * name rather than its path.
     */
    private MultipartPayload.Part prepareFilePart(String str, File file) {
        Logger.debug("prepareFilePart: %s, file: %s", str, file.getName());
        RequestPayload requestPayload = RequestPayload.create(ContentType.parse(MimeTypes.getMimeType(file.getPath())), file);
        return MultipartPayload.Part.createFormData(str, file.getName(), requestPayload);
    }

    @Override
    public ValueStream createFilePart(String str, File file) {
        prepareFilePart("image", file);
        throw null;
    }
}
