/*
 * Declares the data-binding class for one submission list item: a card with a content container
 * and three text views, plus two layout variables, a Submission and a title string. The views are
 * set once in the constructor, while the variables change through the abstract setters, which a
 * concrete subclass implements.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

public abstract class SubmissionItemBinding extends ViewDataBinding {
  public final MaterialCardView card;

  public final LinearLayoutCompat content;

  public final MaterialTextView titleText;

  public final MaterialTextView dateText;

  public final MaterialTextView statusText;

  protected Submission submission;

  protected String title;

  protected SubmissionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, LinearLayoutCompat content, MaterialTextView titleText,
      MaterialTextView dateText, MaterialTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.content = content;
    this.titleText = titleText;
    this.dateText = dateText;
    this.statusText = statusText;
  }

  public abstract void setSubmission(Submission submission);

  public abstract void setTitle(String title);
}
