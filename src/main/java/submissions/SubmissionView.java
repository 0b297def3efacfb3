/*
 * Callbacks the submission presenter invokes on the main thread: one success and one error method
 * each for a posted submission and an uploaded image.
 */
package submissions;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import mvp.BaseView;

public interface SubmissionView extends BaseView {

    void onSubmissionPosted(Submission submission);

    void showSubmissionError(String message, Throwable cause);

    void onImagePosted(GalleryImage image);

    void showPostImageError(String message, Throwable cause);

}
