/*
 * Holds the seventeen input and layout views of a form rooted in a ConstraintLayout: text inputs
 * with their TextInputLayouts, two switches, an image grid and its container, row layouts, and a
 * dropdown. There is no inflate method, only bind, so it wraps a view another binding already
 * found; ScreenBottomBarBinding builds it from its ViewIds.content child. bind looks up each child
 * by id in a fixed order and builds the holder only if all are present. Otherwise it throws with
 * the resource name of the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridView;

import app.core.ViewIds;

public final class SubmissionFormBinding {
    /**
     * Private with no getter, so callers reach only the child fields below.
     */
    private final ConstraintLayout rootView;

    /**
     * Filled from the child with id ViewIds.titleInput.
     */
    public final TextInputEditText contactName;

    /**
     * Filled from the child with id ViewIds.titleLayout.
     */
    public final TextInputLayout contactNameLayout;

    /**
     * Filled from the child with id ViewIds.linkRow.
     */
    public final LinearLayout detailsLayout;

    /**
     * Filled from the child with id ViewIds.descriptionInput.
     */
    public final TextInputEditText message;

    /**
     * Filled from the child with id ViewIds.descriptionLayout.
     */
    public final TextInputLayout messageLayout;

    /**
     * Filled from the child with id ViewIds.anonymousSwitch.
     */
    public final SwitchMaterial sendContactSwitch;

    /**
     * Filled from the child with id ViewIds.imageGrid, which must be an ImageGridView.
     */
    public final ImageGridView imageList;

    /**
     * Filled from the child with id ViewIds.imageContainer.
     */
    public final FrameLayout imageContainer;

    /**
     * Filled from the child with id ViewIds.tagRow.
     */
    public final LinearLayout imagesLayout;

    /**
     * Filled from the child with id ViewIds.speciesInput.
     */
    public final TextInputEditText locationText;

    /**
     * Filled from the child with id ViewIds.speciesLayout.
     */
    public final TextInputLayout speciesLayout;

    /**
     * Filled from the child with id ViewIds.locationRow.
     */
    public final LinearLayout locationLayout;

    /**
     * Filled from the child with id ViewIds.locationSwitch.
     */
    public final SwitchMaterial sendLocationSwitch;

    /**
     * Filled from the child with id ViewIds.notesInput.
     */
    public final TextInputEditText contactEmail;

    /**
     * Filled from the child with id ViewIds.notesLayout.
     */
    public final TextInputLayout contactEmailLayout;

    /**
     * Filled from the child with id ViewIds.categoryDropdown, typed as an AutoCompleteTextView.
     */
    public final AutoCompleteTextView species;

    /**
     * Filled from the child with id ViewIds.categoryLayout.
     */
    public final TextInputLayout categoryLayout;

    /**
     * Parameters are named after the ids they were found under and are copied one for one into
     * fields with different names. The argument order in bind must match this list exactly,
     * because several neighbouring parameters share a type, so a swap would still compile and put
     * a view in the wrong field.
     */
    private SubmissionFormBinding(ConstraintLayout rootView, TextInputEditText titleInput, TextInputLayout titleLayout, LinearLayout linkRow,
            TextInputEditText descriptionInput, TextInputLayout descriptionLayout, SwitchMaterial anonymousSwitch,
            ImageGridView imageGrid, FrameLayout imageContainer, LinearLayout tagRow, TextInputEditText speciesInput,
            TextInputLayout speciesLayout, LinearLayout locationRow, SwitchMaterial locationSwitch, TextInputEditText notesInput,
            TextInputLayout notesLayout, AutoCompleteTextView dropdown, TextInputLayout categoryLayout) {
        this.rootView = rootView;
        this.contactName = titleInput;
        this.contactNameLayout = titleLayout;
        this.detailsLayout = linkRow;
        this.message = descriptionInput;
        this.messageLayout = descriptionLayout;
        this.sendContactSwitch = anonymousSwitch;
        this.imageList = imageGrid;
        this.imageContainer = imageContainer;
        this.imagesLayout = tagRow;
        this.locationText = speciesInput;
        this.speciesLayout = speciesLayout;
        this.locationLayout = locationRow;
        this.sendLocationSwitch = locationSwitch;
        this.contactEmail = notesInput;
        this.contactEmailLayout = notesLayout;
        this.species = dropdown;
        this.categoryLayout = categoryLayout;
    }

    public static SubmissionFormBinding bind(View rootView) {
        // Each lookup stores its id here first, in the order titleInput, titleLayout, linkRow,
        // descriptionInput, descriptionLayout, anonymousSwitch, imageGrid, imageContainer, tagRow,
        // speciesInput, speciesLayout, locationRow, locationSwitch, notesInput, notesLayout,
        // categoryDropdown, categoryLayout. A failed check leaves the first missing id here.
        int id;
        missingId:
        {
            id = ViewIds.titleInput;
            TextInputEditText titleInput = ViewBindings.findChildViewById(rootView, id);
            if (titleInput != null) {
                id = ViewIds.titleLayout;
                TextInputLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
                if (titleLayout != null) {
                    id = ViewIds.linkRow;
                    LinearLayout linkRow = ViewBindings.findChildViewById(rootView, id);
                    if (linkRow != null) {
                        id = ViewIds.descriptionInput;
                        TextInputEditText descriptionInput = ViewBindings.findChildViewById(rootView, id);
                        if (descriptionInput != null) {
                            id = ViewIds.descriptionLayout;
                            TextInputLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
                            if (descriptionLayout != null) {
                                id = ViewIds.anonymousSwitch;
                                SwitchMaterial anonymousSwitch = ViewBindings.findChildViewById(rootView, id);
                                if (anonymousSwitch != null) {
                                    id = ViewIds.imageGrid;
                                    // The lookup returns whatever view has this id, so a child of
                                    // another class fails with ClassCastException rather than
                                    // being reported as missing.
                                    ImageGridView imageGrid = ViewBindings.findChildViewById(rootView, id);
                                    if (imageGrid != null) {
                                        id = ViewIds.imageContainer;
                                        FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
                                        if (imageContainer != null) {
                                            id = ViewIds.tagRow;
                                            LinearLayout tagRow = ViewBindings.findChildViewById(rootView, id);
                                            if (tagRow != null) {
                                                id = ViewIds.speciesInput;
                                                TextInputEditText speciesInput = ViewBindings.findChildViewById(rootView, id);
                                                if (speciesInput != null) {
                                                    id = ViewIds.speciesLayout;
                                                    TextInputLayout speciesLayout = ViewBindings.findChildViewById(rootView, id);
                                                    if (speciesLayout != null) {
                                                        id = ViewIds.locationRow;
                                                        LinearLayout locationRow = ViewBindings.findChildViewById(rootView, id);
                                                        if (locationRow != null) {
                                                            id = ViewIds.locationSwitch;
                                                            SwitchMaterial locationSwitch = ViewBindings.findChildViewById(rootView, id);
                                                            if (locationSwitch != null) {
                                                                id = ViewIds.notesInput;
                                                                TextInputEditText notesInput = ViewBindings.findChildViewById(rootView, id);
                                                                if (notesInput != null) {
                                                                    id = ViewIds.notesLayout;
                                                                    TextInputLayout notesLayout = ViewBindings.findChildViewById(rootView, id);
                                                                    if (notesLayout != null) {
                                                                        id = ViewIds.categoryDropdown;
                                                                        AutoCompleteTextView dropdown = ViewBindings.findChildViewById(rootView, id);
                                                                        if (dropdown != null) {
                                                                            id = ViewIds.categoryLayout;
                                                                            TextInputLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
                                                                            if (categoryLayout != null) {
                                                                                // The cast throws ClassCastException if the root is
                                                                                // not a ConstraintLayout, and it is reached only
                                                                                // once all seventeen children were found.
                                                                                return new SubmissionFormBinding((ConstraintLayout) rootView, titleInput, titleLayout,
                                                                                        linkRow, descriptionInput, descriptionLayout, anonymousSwitch, imageGrid, imageContainer,
                                                                                        tagRow, speciesInput, speciesLayout, locationRow, locationSwitch, notesInput, notesLayout,
                                                                                        dropdown, categoryLayout);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; the id still held is turned into its resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
