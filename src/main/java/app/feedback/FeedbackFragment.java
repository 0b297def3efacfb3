/*
 * Hosts the feedback form and ties a FeedbackPresenterImpl to the fragment lifecycle. The
 * presenter is created in onCreate, attached in onViewCreated and detached in onDestroyView, so it
 * is bound to the view only while one exists. onCreateView inflates the layout and sends the
 * submit button's clicks through onViewClicked to submitFeedback.
 */
package app.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbeza.lucid.mobile.app.views.feedback.model.Feedback;

import app.core.ViewIds;

import base.BaseFragment;

import mvp.BaseView;

import timber.log.Timber;

import app.ui.binding.TextInputFormBinding;

import listeners.LoadListener;

import mobile.util.StringUtils;

/**
 * Form screen whose submit hands the presenter a Feedback with the name, email and message typed in.
 */
public class FeedbackFragment extends BaseFragment implements BaseView, LoadListener {

    /**
     * Set in onCreateView and read again when submit is clicked.
     */
    private TextInputFormBinding binding;
    private FeedbackPresenter presenter;
    private String appName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new FeedbackPresenterImpl();

        // requireArguments throws IllegalStateException if the fragment was created without an
        // arguments Bundle.
        appName = requireArguments().getString("_app_name");
        // A missing or blank name becomes "other", so appName is never null after onCreate.
        if (StringUtils.isBlankOrNull(appName)) {
            appName = "other";
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // false leaves attaching the root to the fragment machinery; container only supplies
        // layout params.
        binding = TextInputFormBinding.inflate(inflater, container, false);

        var submitButton = binding.submitButton;
        submitButton.setOnClickListener(this::onViewClicked);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(
            View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Attached only once the view exists, pairing with the detach in onDestroyView.
        presenter.attachView(this);
    }

    @Override
    public void onViewClicked(View v) {
        // Clicks from any view with a different id are ignored.
        if (v.getId() == ViewIds.submit_button) {
            submitFeedback();
        }
    }

    private void submitFeedback() {

        Timber.d("submitClicked...");

        // The form's third input holds the message.
        var feedback = new Feedback();
        // String.valueOf turns a null text into the string "null" rather than throwing.
        feedback.setName(String.valueOf(binding.nameInput.getText()));
        feedback.setEmail(String.valueOf(binding.emailInput.getText()));
        feedback.setMessage(String.valueOf(binding.passwordInput.getText()));

        presenter.submit(feedback);
    }

}
