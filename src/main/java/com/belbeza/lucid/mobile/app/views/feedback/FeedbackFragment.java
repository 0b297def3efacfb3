/*
 * Collects user feedback from three text fields and hands it to a presenter when the submit button
 * is clicked. onCreate builds the presenter and reads an app name from the fragment arguments,
 * with "other" as the fallback when it is empty. onCreateView inflates the layout and binds the
 * annotated fields. That binding must happen before any click can reach submitFeedback through
 * onViewClicked.
 */
package com.belbeza.lucid.mobile.app.views.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belbeza.lucid.mobile.app.views.feedback.model.Feedback;

import listener.MenuItemListener;

import app.feedback.FeedbackPresenter;
import app.feedback.FeedbackPresenterImpl;

import app.core.LayoutIds;
import app.core.ResourceIds;

import logging.Logger;

import base.BaseFragment;

import mobile.util.StringUtils;

/**
 * Fragment to support user feedback.
 * Provides a name, email and message fields for user entry.
 */
public class FeedbackFragment extends BaseFragment implements MenuItemListener {

    @BindView(ResourceIds.nameLayout)
    TextInputLayout mNameLayout;

    @BindView(ResourceIds.nameInput)
    TextInputEditText mNameInput;

    @BindView(ResourceIds.emailLayout)
    TextInputLayout mEmailLayout;

    @BindView(ResourceIds.emailInput)
    TextInputEditText mEmailInput;

    @BindView(ResourceIds.messageLayout)
    TextInputLayout mMessageLayout;

    @BindView(ResourceIds.messageInput)
    TextInputEditText mMessageInput;

    @BindView(ResourceIds.submitButton)
    Button mSubmitButton;

    private FeedbackPresenter presenter;
    private String appName;

    @Override
    @OnClick({
        ResourceIds.submitButton
    })
    public void onViewClicked(View view) {
        // The id check keeps any other view routed to this handler from starting a submission.
        if (view.getId() == ResourceIds.submitButton) {
            submitFeedback();
        }
    }

    /**
     * The feedback sent holds what is typed into the name, email and message fields.
     */
    private void submitFeedback() {
        Logger.debug("submitClicked...");
        Feedback feedback = new Feedback();
        // String.valueOf turns a null Editable into the text "null" rather than throwing, so each
        // setter gets a non-null string.
        feedback.setName(String.valueOf(mNameInput.getText()));
        feedback.setEmail(String.valueOf(mEmailInput.getText()));
        feedback.setMessage(String.valueOf(mMessageInput.getText()));
      presenter.submit(feedback);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new FeedbackPresenterImpl();

        // The fragment must be created with an arguments bundle; an empty or absent app name is
        // replaced by "other".
        appName = getArguments().getString("_app_name");
        if (StringUtils.isEmpty(appName)) {
            appName = "other";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.feedbackLayout, container, false);
        // Binding here fills the input and button fields and attaches the click handler, so
        // submitFeedback depends on this running first.
        ButterKnife.bind(this, view);

        return view;
    }
}
