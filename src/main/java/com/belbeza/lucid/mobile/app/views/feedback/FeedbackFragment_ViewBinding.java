/*
 * Connects the feedback fragment's six text input fields and its submit button to views in a
 * source hierarchy, and routes submit clicks to the fragment's onViewClicked. The constructor
 * looks up and assigns every field. unbind reverses this by nulling each field and detaching the
 * click listener, and it can run only once per binding.
 */
package com.belbeza.lucid.mobile.app.views.feedback;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import binding.ClickListener;
import binding.ViewBinder;

import app.core.ResourceIds;

public class FeedbackFragment_ViewBinding implements Unbinder {

    private FeedbackFragment target;

    /**
     * Kept apart from the fragment's button field so unbind can still remove the listener after
     * the fragment's references are cleared.
     */
    private View submitView;

    @UiThread
    public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
        this.target = target;

        target.mNameLayout = ViewBinder.findRequiredViewAsType(source, ResourceIds.nameLayout, "field 'mNameLayout'", TextInputLayout.class);
        target.mNameInput = ViewBinder.findRequiredViewAsType(source, ResourceIds.nameInput, "field 'mNameInput'", TextInputEditText.class);
        target.mEmailLayout = ViewBinder.findRequiredViewAsType(source, ResourceIds.emailLayout, "field 'mEmailLayout'", TextInputLayout.class);
        target.mEmailInput = ViewBinder.findRequiredViewAsType(source, ResourceIds.emailInput, "field 'mEmailInput'", TextInputEditText.class);
        target.mMessageLayout = ViewBinder.findRequiredViewAsType(source, ResourceIds.messageLayout, "field 'mMessageLayout'", TextInputLayout.class);
        target.mMessageInput = ViewBinder.findRequiredViewAsType(source, ResourceIds.messageInput, "field 'mMessageInput'", TextInputEditText.class);

        View view;
        // The button is found as a plain View first so one reference serves as the typed field,
        // the click source and the saved submitView.
        view = ViewBinder.findRequiredView(source, ResourceIds.submitButton, "field 'mSubmitButton' and method 'onViewClicked'");
        target.mSubmitButton = ViewBinder.castView(view, ResourceIds.submitButton, "field 'mSubmitButton'", Button.class);
        submitView = view;
        // The listener passes on the clicked view itself, which lets onViewClicked match on its
        // id.
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields makes any later unbind call hit the exception
        // above.
        this.target = null;

        target.mNameLayout = null;
        target.mNameInput = null;
        target.mEmailLayout = null;
        target.mEmailInput = null;
        target.mMessageLayout = null;
        target.mMessageInput = null;
        target.mSubmitButton = null;

        // The anonymous listener captured the constructor's target parameter, so nulling
        // this.target alone would not stop clicks reaching the fragment; detaching the listener
        // does.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
