/*
 * Data-binding subclass of SubmissionItemBinding for a card that shows a submission's message,
 * species and a title string. The setters store a value, set one dirty bit and request a rebind.
 * executeBindings then takes and clears the bits under the lock and updates only the views those
 * bits affect. Text goes through TextViewBindingAdapter, and on API 21 or later each view also
 * gets a transition name built from the submission's uid.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import app.core.BR;

public class SubmissionCardBinding extends SubmissionItemBinding {
    /**
     * Null because no view is found by id alone; mapBindings fills the five slots from the
     * layout's tagged views.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private long dirtyFlags;

    public SubmissionCardBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the number of slots: the card root and four views inside it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private SubmissionCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 0 to 4 are cast to the card, layout and text types the superclass constructor
        // expects; a wrong type in the layout fails here with ClassCastException.
        super(bindingComponent, root, 0, (MaterialCardView) bindings[0], (LinearLayoutCompat) bindings[1], (MaterialTextView) bindings[3], (MaterialTextView) bindings[2], (MaterialTextView) bindings[4]);
        this.dirtyFlags = -1L;
        // Each mapped view's tag is cleared, then setRootTag stores this binding on the root.
        this.card.setTag(null);
        this.content.setTag(null);
        this.titleText.setTag(null);
        this.dateText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized (this) {
            // Value 4 sets only bit 2, which satisfies both the mask 6 and the mask 5 in
            // executeBindings, so the first pass updates every view.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSubmission(Submission Submission) {
        this.submission = Submission;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.submission);
        super.requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String title;
        Submission submission;
        synchronized (this) {
            // The flags are copied and reset in one locked step, so a setter that runs during this
            // pass sets fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        title = this.title;
        submission = this.submission;
        // bit 0: title changed, bit 1: submission changed, bit 2: full rebind
        long dirtyFlags6 = dirtyFlags & 6L;
        boolean dirtyFlags5 = (dirtyFlags & 5L) != 0L;
        String message = null;
        String species = null;
        String transitionMessage = null;
        String transitionSpecies = null;
        String transitionSubmitDate = null;
        String transitionContainer = null;
        if (dirtyFlags6 != 0L) {
            // With a null submission, message, species and transitionContainer stay null, so
            // string concatenation yields names such as "null_message" and both submission texts
            // are set to null.
            if (submission != null) {
                message = submission.message;
                species = submission.species;
                transitionContainer = submission.uid;
            }
            transitionMessage = transitionContainer + "_message";
            transitionSubmitDate = transitionContainer + "_submitDate";
            transitionSpecies = transitionContainer + "_speciesName";
            transitionContainer = transitionContainer + "_container";
        }
        if (dirtyFlags6 != 0L) {
            // Transition names exist only from API 21, so older builds get just the text updates
            // below.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.content.setTransitionName(transitionContainer);
                this.titleText.setTransitionName(transitionMessage);
                // dateText gets the "_speciesName" transition name and the species text, and
                // statusText gets the "_submitDate" name.
                this.dateText.setTransitionName(transitionSpecies);
                this.statusText.setTransitionName(transitionSubmitDate);
            }
            TextViewBindingAdapter.setText(this.titleText, message);
            TextViewBindingAdapter.setText(this.dateText, species);
        }
        if (dirtyFlags5) {
            // statusText shows the title string and is refreshed only when bit 0 or the
            // full-rebind bit is set.
            TextViewBindingAdapter.setText(this.statusText, title);
        }
    }
}
