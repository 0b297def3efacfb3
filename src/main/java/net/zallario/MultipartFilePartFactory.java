/*
 * Wraps a file as a multipart form part under the given field name, with a content type taken from
 * the file path. createFilePart builds the part eagerly and emits it as a single-item Observable.
 */
package net.zallario;

import logging.Logger;
import app.support.MimeTypes;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

import api.MediaService;

import io.reactivex.rxjava3.core.Observable;

public class MultipartFilePartFactory implements FilePartFactory {
    public MultipartFilePartFactory(MediaService uploadService) {
    }

    private MultipartBody.Part prepareFilePart(String str, File file) {
        Logger.debug("prepareFilePart: %s, file: %s", str, file.getName());
        RequestBody requestPayload = RequestBody.create(MediaType.parse(MimeTypes.getMimeType(file.getPath())), file);
        return MultipartBody.Part.createFormData(str, file.getName(), requestPayload);
    }

    @Override
    public Observable createFilePart(String str, File file) {
        MultipartBody.Part part = prepareFilePart(str, file);
        // Observable.just emits the already built part to each subscriber, then completes.
        return Observable.just(part);
    }
}
