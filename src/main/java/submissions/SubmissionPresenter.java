/*
 * Sends submissions and their images to remote services on the RxJava io scheduler and reports
 * each result or error to the attached SubmissionView on the Android main thread. postImage
 * uploads an image only when it has no uid yet and its file exists in the given directory, then
 * stores the returned uid on the image. postSubmission posts a submission and stamps its submit
 * date on success. Errors become display text through errorMessage, and a view implementing
 * SubmissionView must be attached, since every callback casts getView to it.
 */
package submissions;

import android.util.Pair;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.ApiError;
import com.belbeza.lucid.mobile.app.views.submissions.model.Media;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.lucid.mobile.core.model.Image;

import api.MediaService;
import api.SubmissionService;

import java.io.File;

import logging.Logger;

import mobile.util.FileUtils;
import mobile.util.FilePathUtils;
import mobile.util.StringUtils;

import mvp.AdapterBase;
import mvp.BasePresenter;

import app.support.MimeTypes;

import org.joda.time.Instant;

import http.HttpStatusError;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

public abstract class SubmissionPresenter extends BasePresenter implements AdapterBase {
    private final SubmissionService repository;
    private final MediaService mediaUploader;

    public SubmissionPresenter(SubmissionService repository, MediaService mediaUploader) {
        this.repository = repository;
        this.mediaUploader = mediaUploader;
    }

    /**
     * Returns whether the image's file exists in directory; postImage uses this as a filter, so an
     * image with no file is skipped.
     */
    private boolean deleteImageFile(File directory, Image image) {
        File file = new File(directory, image.getFilename());
        return FileUtils.isExistingFile(file);
    }

    private static GalleryImage imageOf(GalleryImage image) {
        return image;
    }

    /**
     * Only a null uid counts as missing, so an image whose uid is an empty string is not uploaded.
     */
    private static boolean hasNoUid(GalleryImage value) {
        return value.getUid() == null;
    }

    private boolean deleteImage(File directory, GalleryImage image) {
        return deleteImageFile(directory, image);
    }

    /**
     * Copies the uid from the server's Media onto the image, so a later postImage call for the
     * same image is filtered out.
     */
    private static Pair pairWithMedia(GalleryImage image, Media media) {
        image.setUid(media.uid);
        return new Pair<>(image, media);
    }

    private ObservableSource uploadImage(String uid, File directory, GalleryImage image) {

        // The media record is tied to the submission through its uid before upload.
        Media media = mediaFromImage(image);
        media.submission = uid;

        File file = new File(directory, image.getFilename());

        return mediaUploader.uploadMedia(media, file)
                .toObservable()
                .map((m) -> pairWithMedia(image, (Media) m));

    }

    private void onImageUploaded(Pair result) {
        SubmissionView view = (SubmissionView) getView();

        GalleryImage image = (GalleryImage) result.first;

        view.onImagePosted(image);

    }

    private void onImageError(Throwable cause) {
        SubmissionView view = (SubmissionView) getView();

        String message = errorMessage(cause);

        view.showPostImageError(message, cause);

    }



    private void onSubmissionSent(Submission submission) {
        SubmissionView view = (SubmissionView) getView();

        // The date is set on the device, on the main thread, before the view receives the
        // submission.
        submission.submitDate = Instant.now();

        view.onSubmissionPosted(submission);

    }

    private void onSubmissionError(Throwable cause) {
        SubmissionView view = (SubmissionView) getView();

        String message = errorMessage(cause);

        view.showSubmissionError(message, cause);

    }

    /**
     * For example, an HttpStatusError with status 401 gives "Unauthorised User", while 404 has no
     * case and falls back to the exception's localized message.
     */
    protected String errorMessage(Throwable cause) {
        if (cause instanceof ApiError) {
            return cause.getMessage();
        } else if (cause instanceof HttpStatusError) {
            switch (((HttpStatusError) cause).getStatusCode()) {
                case 400:
                    return "Bad Request";
                case 401:
                    return "Unauthorised User";
                case 403:
                    return "Forbidden";
                case 408:
                    return "Client Timeout";
                case 500:
                    return "Internal Server Error";
                default:
                    return cause.getLocalizedMessage();
            }
        } else {
            return cause.getMessage();
        }
    }

    protected GalleryImage imageFromFile(File file) {
        String filename = FilePathUtils.getFileName(file.getPath());

        return new GalleryImage(filename);
    }

    protected GalleryImage imageFromMedia(Media media) {
        GalleryImage image = new GalleryImage(media.filename);
        image.setUid(media.uid);
        return image;
    }

    protected Media mediaFromImage(GalleryImage image) {
        Media media = new Media();

        // The uid is copied only when it has content, so a new image uploads without one.
        if (StringUtils.hasContent(image.getUid())) {
            media.uid = image.getUid();
        }

        // The MIME type is derived from the file name.
        media.mediaType = MimeTypes.getMimeType(image.getFilename());
        media.filename = image.getFilename();

        return media;
    }

    protected void reportError(Throwable cause) {
        SubmissionView view = (SubmissionView) getView();

        String message = errorMessage(cause);

        view.showError(message, cause);
    }

    public final void postImage(String uid, File directory, GalleryImage image) {

        Logger.d("postImage: %s:", uid);

        // fromCallable waits until subscription to emit the image, so the filters and the upload
        // all run on the io thread.
        Observable images = Observable.fromCallable(() -> imageOf(image)
        );

        // If either filter rejects the image the stream completes with no callback, so the view
        // hears neither success nor error.
        getDisposables().add(images
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .filter((o) -> hasNoUid((GalleryImage) o))
                .filter((o)-> deleteImage(directory, (GalleryImage) o))
                .flatMap((o) -> uploadImage(uid, directory, (GalleryImage) o))
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((o) -> onImageUploaded((Pair) o), (o) -> onImageError((Throwable) o)));

    }

    public final void postSubmission(Submission submission) {

        Logger.d("postSubmission: %s:", submission);

        // The subscription joins the presenter's disposables alongside the image uploads.
        getDisposables().add(repository.postSubmission(submission)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((o) -> onSubmissionSent((Submission) o), (o) -> onSubmissionError((Throwable) o)));

    }

}
