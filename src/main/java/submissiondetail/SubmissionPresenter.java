package submissiondetail;

import data.submission.MediaRepository;
import data.submission.SubmissionRepository;

/**
 * The view screen's presenter: loads a stored submission with its images, deletes and posts it.
 */
public class SubmissionPresenter extends app.submissions2.SubmissionPresenter {

    public SubmissionPresenter(SubmissionRepository submissionRepository, MediaRepository mediaRepository) {
        super(submissionRepository, mediaRepository);
    }

    public void loadSubmission(String uid) {
        loadSubmissionWithMedia(uid);
    }
}
