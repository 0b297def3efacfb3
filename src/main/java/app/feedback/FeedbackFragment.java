package app.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbeza.lucid.mobile.app.views.feedback.model.Feedback;

import app.core.ViewIds;

import base.BaseFragment;

import mvp.BaseView;

import jf.a_2;

import app.ui.binding.TextInputFormBinding;

import listeners.LoadListener;

import mobile.util.StringUtils;

/**
 * Form screen that collects nothing yet: submitting hands the presenter a new, empty Feedback.
 */
public class FeedbackFragment extends BaseFragment implements BaseView, LoadListener {

    private TextInputFormBinding binding;
    private FeedbackPresenter presenter;
    private String appName;

    @Override
    public void H1(Bundle savedInstanceState) {
        super.H1(savedInstanceState);

        presenter = new FeedbackPresenterImpl();

        // Falls back to "other" when the "_app_name" argument is null or blank, so appName is
        // never blank after creation.
        appName = y0().getString("_app_name");
        if (StringUtils.isBlankOrNull(appName)) {
            appName = "other";
        }
    }

    @Override
    public View L1(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Not attached to the container here; the returned root view is attached by the caller.
        binding = TextInputFormBinding.inflate(inflater, container, false);

        var submitButton = binding.submitButton;
        submitButton.setOnClickListener(this::onViewClicked);

        return binding.getRoot();
    }

    @Override
    public void O1() {
        // Detaches before the superclass teardown so the presenter holds no view reference past
        // this point.
        presenter.detachView();
        super.O1();
    }

    @Override
    public void g2(
            View view, Bundle savedInstanceState) {

        super.g2(view, savedInstanceState);

        // Attached only once the view exists, pairing with the detach in O1.
        presenter.attachView(this);
    }

    @Override
    public void onViewClicked(View v) {
        // Only the submit button has this listener, but the id check keeps other clicks from
        // submitting.
        if (v.getId() == ViewIds.submit_button) {
            submitFeedback();
        }
    }

    private void submitFeedback() {

        a_2.d("submitClicked...");

        // Sent with default field values; no input from the form is copied in.
        var feedback = new Feedback();

        presenter.submit(feedback);
    }

}
