/*
 * Declares the presenter call that takes a Feedback built from the form.
 */
package app.feedback;

import com.belbeza.lucid.mobile.app.views.feedback.model.Feedback;

import mvp.AdapterBase;

public interface FeedbackPresenter extends AdapterBase {

    void submit(Feedback feedback);

}
