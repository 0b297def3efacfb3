/*
 * Keeps media records in a local DAO and sends files to a remote media service. Local reads and
 * writes run on the io scheduler inside one-value Observables turned into Single or Completable.
 * An upload wraps the file as a multipart part, posts it, and saves the copy the server returns
 * into the DAO. Deletion removes the records for a submission id in one DAO call.
 */
package data.submission;

import logging.Logger;
import app.submissions.MediaDao;
import app.support.MimeTypes;

import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import api.MediaService;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MediaRepositoryImpl implements MediaRepository {
    private final MediaDao dao;
    private final MediaService remote;

    public MediaRepositoryImpl(MediaService mediaService, MediaDao mediaDao) {
        this.dao = mediaDao;
        this.remote = mediaService;
    }

    private static String identityString(String str) {
        return str;
    }

    private void deleteFromDatabase(String str, String str2) {
        this.dao.deleteBySubmission(str);
    }

    private List queryMedia(String str) {
        return this.dao.findBySubmission(str);
    }

    private static Media identityMedia(Media media) {
        return media;
    }

    /**
     * Logs the first Media but inserts the second; postMedia passes the server's returned copy as
     * the second.
     */
    private void saveToDatabase(Media media, Media media2) {
        Logger.debug("saving to database: %s", media);
        this.dao.insert(media2);
    }

    private MultipartBody.Part prepareFilePart(String str, File file) {
        Logger.debug("prepareFilePart: %s, file: %s", str, file.getName());
        // The content type comes from the file path through MimeTypes, and the part carries the
        // file's own name as its filename.
        RequestBody requestPayload = RequestBody.create(MediaType.parse(MimeTypes.getMimeType(file.getPath())), file);
        return MultipartBody.Part.createFormData(str, file.getName(), requestPayload);
    }

    @Override
    public Completable deleteMedia(String str) {
        Logger.info("delete: %s", str);
        // The callable only passes the id through, so the delete happens in doOnNext on the io
        // thread; ignoreElement leaves just completion or the error.
        return Observable.fromCallable(() -> identityString(str)).subscribeOn(Schedulers.io()).doOnNext(given -> deleteFromDatabase(str, (String) given)).firstOrError().ignoreElement();
    }

    @Override
    public Single saveMedia(Media media) {
        return Observable.fromCallable(() -> identityMedia(media)).subscribeOn(Schedulers.io()).doOnNext(given -> saveToDatabase(media, (Media) given)).singleOrError();
    }

    @Override
    public Single uploadMedia(Media media, File file) {
        // The part is built on the calling thread when this is called, before anyone subscribes.
        MultipartBody.Part part = prepareFilePart("imageFile", file);
        return postMedia(media, part);
    }

    @Override
    public Single postMedia(Media media, MultipartBody.Part filePart) {
        // The stored copy that the server returns is saved locally too.
        return remote.postMedia(media, filePart).doOnSuccess(given -> saveToDatabase(media, (Media) given));
    }

    @Override
    public Single loadMedia(String str) {
        // Emits the whole list of records for the submission id as one value.
        return Observable.fromCallable(() -> queryMedia(str)).subscribeOn(Schedulers.io()).singleOrError();
    }
}
