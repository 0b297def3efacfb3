package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import expandable.GroupClickListener;

/** A group row of an expandable list; a click on the row goes to the listener with its position. */
public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private GroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void attach(GroupClickListener listener) {
        this.listener = listener;
    }

    public void setListener(GroupClickListener listener) {
        attach(listener);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onGroupClicked(position, view);
        }
    }
}
