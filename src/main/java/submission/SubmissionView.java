package submission;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

/**
 * The post screen: results of posting (under the names the screen gives them) and of saving,
 * attaching and removing its images.
 */
public interface SubmissionView extends submissions.SubmissionView {

    void onSubmissionError(String message, Throwable error);

    void onImageError(String message, Throwable error);

    void onAttachImage(GalleryImage image);

    void onRemoveImage(GalleryImage image);

    void onImagesSaved();

    @Override
    default void showSubmissionError(String message, Throwable cause) {
        onSubmissionError(message, cause);
    }

    @Override
    default void showPostImageError(String message, Throwable cause) {
        onImageError(message, cause);
    }
}
