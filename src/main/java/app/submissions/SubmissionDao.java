/*
 * Interface for reading, inserting and deleting Submission records, looked up singly by uid or all
 * together.
 */
package app.submissions;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import java.util.List;

public interface SubmissionDao {

    Submission findByUid(String uid);

    List<Submission> findAll();

    void delete(Submission submission);

    void insert(Submission submission);

}
