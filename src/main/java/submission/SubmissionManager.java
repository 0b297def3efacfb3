package submission;

import android.graphics.Bitmap;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import data.submission.MediaRepository;
import data.submission.SubmissionRepository;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import logging.Logger;

/**
 * The post screen's presenter: posts the submission and its images (SubmissionPresenter), and
 * keeps the images of the report being written as files in its directory, saving them as media
 * rows when they are kept for a later post.
 */
public class SubmissionManager extends submissions.SubmissionPresenter {

    private final MediaRepository mediaRepository;

    public SubmissionManager(SubmissionRepository submissionRepository, MediaRepository mediaRepository) {
        super(submissionRepository, mediaRepository);
        this.mediaRepository = mediaRepository;
    }

    private SubmissionView view() {
        return (SubmissionView) getView();
    }

    /** Writes the bitmap as JPEG to the path, then hands the view the image to attach. */
    public void saveBitmap(String path, Bitmap bitmap) {
        Logger.debug("saveBitmap: %s", path);
        getDisposables().add(Single.fromCallable(() -> writeJpeg(new File(path), bitmap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> view().onAttachImage(imageFromFile(file)),
                        error -> reportError(error)));
    }

    private static File writeJpeg(File file, Bitmap bitmap) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Deletes the image file, then tells the view to drop the image. */
    public void removeImage(String path) {
        Logger.debug("removeImage: %s", path);
        File file = new File(path);
        getDisposables().add(Completable.fromAction(() -> file.delete())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> view().onRemoveImage(imageFromFile(file)), error -> reportError(error)));
    }

    /** Keeps the images as media rows of the submission, to be posted later. */
    public void saveImages(String uid, List<GalleryImage> images) {
        Logger.debug("saveImages: %s", uid);
        getDisposables().add(Observable.fromIterable(images)
                .concatMapSingle(image -> mediaRepository.saveMedia(mediaOf(uid, image)))
                .ignoreElements()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> view().onImagesSaved(), error -> reportError(error)));
    }

    private Media mediaOf(String uid, GalleryImage image) {
        Media media = mediaFromImage(image);
        media.submission = uid;
        return media;
    }
}
