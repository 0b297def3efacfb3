/*
 * Binds a scrolling form with name, email and password fields and a submit button. inflate builds
 * text_input_form and passes it to bind, which resolves nine descendants under a ScrollView root.
 * Each text field is reached twice, once as the TextInputEditText that holds the text and once as
 * the TextInputLayout that wraps it, and the two are stored as separate fields. Lookups run in a
 * fixed order, and the first missing ID aborts binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.core.LayoutIds2;
import app.core.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class TextInputFormBinding {
    /**
     * The passed view cast to ScrollView; getRoot returns it for attaching to a parent.
     */
    private final ScrollView root;

    public final FrameLayout frame;
    public final LinearLayout formContainer;
    /**
     * Input and layout fields come in pairs for each of name, email and password. The edit text
     * carries the entered text, while the layout is the TextInputLayout wrapper used for hints and
     * error display.
     */
    public final TextInputEditText nameInput;
    public final TextInputLayout nameLayout;

    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;
    public final MaterialButton submitButton;

    private TextInputFormBinding(ScrollView root, FrameLayout frame, LinearLayout formContainer, TextInputEditText nameInput,
                                 TextInputLayout nameLayout, TextInputEditText emailInput, TextInputLayout emailLayout,
                                 TextInputEditText passwordInput, TextInputLayout passwordLayout, MaterialButton submitButton) {
        this.root = root;
        this.frame = frame;
        this.formContainer = formContainer;
        this.nameInput = nameInput;
        this.nameLayout = nameLayout;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.submitButton = submitButton;
    }

    public ScrollView getRoot() { return root; }

    /**
     * Checks run content frame, then form container, then name, email and password (each input
     * before its layout), and finally the submit button. For example, a layout missing both
     * email_layout and submit_button fails on email_layout, because its check comes first.
     */
    public static TextInputFormBinding bind(View view) {
        int id;

        id = ViewIds.content_frame;
        FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frame == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.form_container;
        LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (container == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        // Each input is looked up independently of its wrapper, so the code only requires that
        // both IDs exist below the root, not that the edit text sits inside the matching layout.
        id = ViewIds.name_input;
        TextInputEditText nameIn = (TextInputEditText) ViewBindings.findChildViewById(view, id);
        if (nameIn == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.name_layout;
        TextInputLayout nameLay = (TextInputLayout) ViewBindings.findChildViewById(view, id);
        if (nameLay == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.email_input;
        TextInputEditText emailIn = (TextInputEditText) ViewBindings.findChildViewById(view, id);
        if (emailIn == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.email_layout;
        TextInputLayout emailLay = (TextInputLayout) ViewBindings.findChildViewById(view, id);
        if (emailLay == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.password_input;
        TextInputEditText passIn = (TextInputEditText) ViewBindings.findChildViewById(view, id);
        if (passIn == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.password_layout;
        TextInputLayout passLay = (TextInputLayout) ViewBindings.findChildViewById(view, id);
        if (passLay == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.submit_button;
        MaterialButton btnSubmit = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (btnSubmit == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        // The constructor argument order must match the parameter list. Swapping two same-typed
        // values such as emailIn and passIn would still compile but would mis-wire the fields.
        return new TextInputFormBinding((ScrollView) view, frame, container, nameIn, nameLay, emailIn, emailLay, passIn, passLay, btnSubmit);
    }

    /**
     * As in the other bindings, attachToRoot is false in the inflater call, and the container is
     * used for addView only when attach is true.
     */
    public static TextInputFormBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attach) {
        View view = inflater.inflate(LayoutIds2.text_input_form, container, false);
        if (attach) container.addView(view);
        return bind(view);
    }
}
