package api;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import io.reactivex.rxjava3.core.Single;

/**
 * Posts a submission to the reports server; the result is the submission as the server stored it.
 */
public interface SubmissionService {

    Single postSubmission(Submission submission);
}
