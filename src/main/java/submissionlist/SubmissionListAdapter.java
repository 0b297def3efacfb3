/*
 * Binds each submission to a data-bound card whose title is either the sent string with the date
 * or the pending string. setSubmissions replaces the whole list and redraws it. Taps on a card go
 * to the item listener with the card's current adapter position.
 */
package submissionlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import java.util.ArrayList;
import java.util.List;

import app.core.LayoutIds2;
import app.core.StringIds;
import app.core.ViewIds;
import app.ui.binding.SubmissionItemBinding;
import callbacks.ViewClickListener;
import listeners.ItemListener;

/**
 * One card per stored submission: its message, species and state (the date it was sent, or not
 * sent yet). The row carries the submission uid under ViewIds.submissionUidTag.
 */
public class SubmissionListAdapter extends RecyclerView.Adapter<SubmissionListAdapter.Holder> {

    /**
     * setSubmissions copies items in, so later changes to the caller's list don't show until it is
     * set again.
     */
    private final List<Submission> submissions = new ArrayList<>();
    private ItemListener itemClickListener;
    private ViewClickListener viewClickListener;

    public SubmissionListAdapter(Object host) {
    }

    public void setItemClickListener(ItemListener listener) {
        this.itemClickListener = listener;
    }

    public void setViewClickListener(ViewClickListener listener) {
        this.viewClickListener = listener;
    }

    /**
     * A null list empties the adapter; the raw list's items must be Submission objects, since
     * onBindViewHolder reads them as such.
     */
    public void setSubmissions(List list) {
        submissions.clear();
        if (list != null) {
            submissions.addAll(list);
        }
        // The contents are replaced wholesale with no diffing, so every row is redrawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SubmissionItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                LayoutIds2.SUBMISSION_LIST_ITEM, parent, false, DataBindingUtil.getDefaultComponent());
        Holder holder = new Holder(binding);
        // Set once per holder; the field is read at click time, so a listener set later still
        // receives clicks.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                // The holder's current position, which may be NO_POSITION (-1) while the list is
                // being updated.
                itemClickListener.onItemClick(holder.getAdapterPosition(), view);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Submission submission = submissions.get(position);
        // The tag lets click handlers read the uid straight from the row view.
        holder.itemView.setTag(ViewIds.submissionUidTag, submission.uid);
        holder.binding.setSubmission(submission);
        // A non-null submitDate picks the sent string with the date's toString as its argument; a
        // null one picks the pending string.
        holder.binding.setTitle(submission.submitDate != null
                ? holder.itemView.getContext().getString(StringIds.submission_state_sent, submission.submitDate.toString())
                : holder.itemView.getContext().getString(StringIds.submission_state_pending));
        // Applies the bindings now, so the row shows this submission before it is measured rather
        // than on a later frame.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return submissions.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        final SubmissionItemBinding binding;

        Holder(SubmissionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
