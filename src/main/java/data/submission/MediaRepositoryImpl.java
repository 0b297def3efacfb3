package data.submission;

import logging.Logger;
import app.submissions.MediaDao;
import app.support.MimeTypes;

import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import api.MediaService;

import http.ContentType;
import http.MultipartPayload;
import http.RequestPayload;

import java.io.File;
import java.util.List;

import rx.core.Completion;
import rx.core.SingleResult;
import rx.core.ValueStream;
import rx.schedulers.BackgroundSchedulers;

/**
 * All shown operations run against the local DAO.
 */
public class MediaRepositoryImpl implements MediaRepository {
    private final MediaDao dao;

    public MediaRepositoryImpl(MediaService mediaService, MediaDao mediaDao) {
        this.dao = mediaDao;
    }

    private static String identityString(String str) {
        return str;
    }

    /**
     * Removes every media row of the submission; the second argument is the same id echoed by the
     * stream.
     */
    private void deleteFromDatabase(String str, String str2) {
        this.dao.deleteBySubmission(str);
    }

    private List queryMedia(String str) {
        return this.dao.findBySubmission(str);
    }

    private static Media identityMedia(Media media) {
        return media;
    }

    private void saveToDatabase(Media media, Media media2) {
        Logger.debug("saving to database: %s", media);
        this.dao.insert(media);
    }

    private MultipartPayload.Part prepareFilePart(String str, File file) {
        Logger.debug("prepareFilePart: %s, file: %s", str, file.getName());
        RequestPayload requestPayload = RequestPayload.create(ContentType.parse(MimeTypes.getMimeType(file.getPath())), file);
        return MultipartPayload.Part.createFormData(str, file.getName(), requestPayload);
    }

    @Override
    public Completion deleteMedia(String str) {
        Logger.info("delete: %s", str);
        // The id is echoed so that the delete runs in doOnNext on the io scheduler; ignoreElement
        // turns the single emission into completion. Nothing runs until subscription.
        return ValueStream.fromCallable(() -> identityString(str)).subscribeOn(BackgroundSchedulers.io()).doOnNext(given -> deleteFromDatabase(str, (String) given)).firstOrError().ignoreElement();
    }

    @Override
    public SingleResult saveMedia(Media media) {
        // The insert runs on io, and the result emits the same Media that was saved.
        return ValueStream.fromCallable(() -> identityMedia(media)).subscribeOn(BackgroundSchedulers.io()).doOnNext(given -> saveToDatabase(media, (Media) given)).singleOrError();
    }

    @Override
    public SingleResult uploadMedia(Media media, File file) {
        prepareFilePart("imageFile", file);
        throw null;
    }

    @Override
    public SingleResult loadMedia(String str) {
        // The whole list for the submission is emitted as one value, queried on io.
        return ValueStream.fromCallable(() -> queryMedia(str)).subscribeOn(BackgroundSchedulers.io()).singleOrError();
    }
}
