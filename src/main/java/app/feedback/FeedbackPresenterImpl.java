/*
 * Presenter for the feedback form whose submit only writes the Feedback to the debug log through
 * Timber.
 */
package app.feedback;

import com.belbeza.lucid.mobile.app.views.feedback.model.Feedback;

import mvp.BasePresenter;

import timber.log.Timber;

public class FeedbackPresenterImpl extends BasePresenter implements FeedbackPresenter {

    @Override
    public void submit(Feedback feedback) {
        Timber.d("doSubmitFeedback: %s", feedback);
    }

}
