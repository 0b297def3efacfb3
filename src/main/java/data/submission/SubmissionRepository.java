/*
 * Declares local delete, load-one, load-all and save operations for submissions as RxJava types,
 * on top of the remote submission service contract.
 */
package data.submission;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface SubmissionRepository extends api.SubmissionService {
    Completable deleteSubmission(String str);

    Single loadSubmission(String str);

    Single loadSubmissions();

    Single saveSubmission(Submission submission);
}
