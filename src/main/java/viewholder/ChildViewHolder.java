package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import expandable.ChildClickListener;

/** A child row of an expandable list; a click on the row goes to the listener with its position. */
public abstract class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ChildClickListener listener;

    public ChildViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void attach(ChildClickListener listener) {
        this.listener = listener;
    }

    public void setListener(ChildClickListener listener) {
        attach(listener);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onChildClicked(position, view);
        }
    }
}
