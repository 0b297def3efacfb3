package submissionlist;

import java.util.List;

import mvp.BaseView;

/**
 * The list screen: it is handed the stored submissions.
 */
public interface SubmissionListView extends BaseView {

    void onLoadSubmissions(List submissions);
}
