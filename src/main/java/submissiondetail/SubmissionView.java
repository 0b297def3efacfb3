/*
 * Maps app.submissions2's view callbacks onto the view screen's own names. Each default method
 * passes its arguments straight on, so an implementer writes the on-methods and gets the matching
 * show and deleted callbacks.
 */
package submissiondetail;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import java.util.List;

import app.submissions2.SubmissionsView;

/**
 * The view screen, under the names it gives the loading, deleting and posting results.
 */
public interface SubmissionView extends SubmissionsView {

    void onLoadSubmission(Submission submission);

    /**
     * Takes a raw List; showMedia hands its List<GalleryImage> over unchanged.
     */
    void onLoadImages(List galleryImages);

    void onDeleteSubmission();

    void onSubmissionError(String message, Throwable error);

    void onImageError(String message, Throwable error);

    @Override
    default void showSubmission(Submission submission) {
        onLoadSubmission(submission);
    }

    @Override
    default void showMedia(List<GalleryImage> media) {
        onLoadImages(media);
    }

    /**
     * Deleting finishes here and is passed on under the screen's name, onDeleteSubmission.
     */
    @Override
    default void onSubmissionDeleted() {
        onDeleteSubmission();
    }

    @Override
    default void showSubmissionError(String message, Throwable cause) {
        onSubmissionError(message, cause);
    }

    /**
     * Errors from posting images go to onImageError, kept apart from submission errors.
     */
    @Override
    default void showPostImageError(String message, Throwable cause) {
        onImageError(message, cause);
    }
}
