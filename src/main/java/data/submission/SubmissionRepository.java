package data.submission;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import rx.core.Completion;
import rx.core.SingleResult;

/**
 * String arguments are submission uids; loads return single-value results.
 */
public interface SubmissionRepository {
    Completion deleteSubmission(String str);

    SingleResult loadSubmission(String str);

    SingleResult loadSubmissions();

    SingleResult saveSubmission(Submission submission);
}
