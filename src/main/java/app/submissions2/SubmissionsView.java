/*
 * Callbacks a submission screen receives: the loaded submission, its media as gallery images, and
 * notice that the submission was deleted.
 */
package app.submissions2;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import submissions.SubmissionView;

import java.util.List;

public interface SubmissionsView extends SubmissionView {
    void showSubmission(Submission submission);

    void showMedia(List<GalleryImage> media);

    void onSubmissionDeleted();
}
