package app.feedback;

import com.belbeza.lucid.mobile.app.views.feedback.model.Feedback;

import mvp.BasePresenter;

import jf.a_2;

/**
 * Logs the feedback and does nothing else; nothing is sent or stored.
 */
public class FeedbackPresenterImpl extends BasePresenter implements FeedbackPresenter {

    @Override
    public void submit(Feedback feedback) {
        a_2.d("doSubmitFeedback: %s", feedback);
    }

}
