/*
 * Feeds a RecyclerView with a mixed list of menu rows: headers, actions, buttons, toggles and
 * links. Each BaseMenuItem reports its own view type number. getItemViewType passes that number
 * on, onCreateViewHolder turns it into a holder with the matching layout, and onBindViewHolder
 * uses it again to pick the bind method. Clicks in any holder go through the adapter's
 * dispatchItemClick to the single MenuItemListener, with the row position and its item. Toggle
 * rows first store the new switch state in their ToggleMenuItem.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import menu.ui.MenuItemListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.views.menu.model.ActionMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.ButtonMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.LinkMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.ToggleMenuItem;

import app.ui.data.DataSource;

import java.util.ArrayList;
import java.util.List;

import app.core.LayoutIds;
import app.core.ResourceIds;

import text.StringHelper;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataSource
{


    /**
     * Owned list: replaceItems copies into it, so the caller's list can change afterwards without
     * affecting the rows shown.
     */
    private List<BaseMenuItem> items = new ArrayList<>();
    /**
     * May stay null, in which case dispatchItemClick drops every click.
     */
    private MenuItemListener listener;
    private final Context context;


    /**
     * The context is only stored; rows inflate from parent.getContext() instead.
     */
    public MenuAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public BaseMenuItem getDataItemAt(int adapterPosition)
    {
        // Bounds-checked lookup: any position below 0, or at or past the size, yields null. An
        // example is -1, when a holder is no longer tied to a row.
        if ((adapterPosition >= 0) && (adapterPosition < getDataCount()))
            return items.get(adapterPosition);

        return null;
    }

    @Override
    public int getDataCount()
    {
        if(items != null)
            return items.size();

        return 0;
    }

    public void setListener(MenuItemListener listener)
    {
        this.listener = listener;
    }

    /**
     * newItems must not be null, because addAll would throw. notifyDataSetChanged then rebinds
     * every row, since no finer change is reported.
     */
    public void replaceItems(List<BaseMenuItem> newItems)
    {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return getDataCount();
    }

    @Override
    public int getItemViewType(int position)
    {
        // The type comes from the item itself, so its numbering must agree with both switch
        // statements below: 0 header, 1 action, 2 button, 3 toggle, 4 link.
        BaseMenuItem mi = getDataItemAt(position);
        return mi.getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        switch (viewType)
        {
            case 0: return createHeaderViewHolder(parent, LayoutIds.MENU_HEADER_ITEM);
            case 1: return createActionViewHolder(parent, LayoutIds.MENU_ACTION_ITEM);
            case 2: return createButtonViewHolder(parent, LayoutIds.MENU_BUTTON_ITEM);
            case 3: return createToggleViewHolder(parent, LayoutIds.MENU_TOGGLE_ITEM);
            case 4: return createLinkViewHolder(parent, LayoutIds.MENU_LINK_ITEM);
        }

        // Any other number, for example 5, ends here with an exception rather than a holder.
        throw new IllegalArgumentException("unknown view type: " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int adapterPosition)
    {
        // Re-reads the type from the item at this position, so the cast below matches the holder
        // that was created for the same number. For example, an item of type 3 gets a
        // ToggleViewHolder and bindToggleItem.
        int viewType = getItemViewType(adapterPosition);

        switch (viewType)
        {
            case 0: bindHeaderItem((HeaderViewHolder)holder, adapterPosition); break;
            case 1: bindActionItem((ActionViewHolder)holder, adapterPosition); break;
            case 2: bindButtonItem((ButtonViewHolder)holder, adapterPosition); break;
            case 3: bindToggleItem((ToggleViewHolder)holder, adapterPosition); break;
            case 4: bindLinkItem((LinkViewHolder)holder, adapterPosition); break;
        }
    }

    private void dispatchItemClick(int adapterPosition)
    {
        // The position from getAdapterPosition may be -1, in which case the listener receives a
        // null item.
        if(listener != null)
            listener.onItemClick(adapterPosition, getDataItemAt(adapterPosition));
    }

    private void setItemValue(int adapterPosition, boolean value)
    {
        // Only ToggleMenuItem rows store a value; other items, and null, are left untouched.
        BaseMenuItem mi = getDataItemAt(adapterPosition);

        if(mi instanceof ToggleMenuItem)
        {
            ToggleMenuItem tmi = (ToggleMenuItem)mi;
            tmi.setValue(value);
        }
    }

    private ActionViewHolder createActionViewHolder(ViewGroup parent, int layoutResId)
    {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext())
                            .inflate(layoutResId, parent, false);

        return new ActionViewHolder(v);
    }

    private ButtonViewHolder createButtonViewHolder(ViewGroup parent, int layoutResId)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false);

        return new ButtonViewHolder(v);
    }

    private HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int layoutResId)
    {
        View v = LayoutInflater.from(parent.getContext())
                            .inflate(layoutResId, parent, false);

        return new HeaderViewHolder(v);
    }

    private LinkViewHolder createLinkViewHolder(ViewGroup parent, int layoutResId)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false);

        return new LinkViewHolder(v);
    }

    private ToggleViewHolder createToggleViewHolder(ViewGroup parent, int layoutResId)
    {
        View v = LayoutInflater.from(parent.getContext())
                    .inflate(layoutResId, parent, false);

        return new ToggleViewHolder(v);
    }

    private void bindHeaderItem(HeaderViewHolder holder, int adapterPosition)
    {
        BaseMenuItem item = getDataItemAt(adapterPosition);

        // Guards against a holder being bound to an item of another kind; each bind method repeats
        // this check with its own number.
        if(item.getViewType() != 0)
            throw new IllegalArgumentException();

        holder.bind((HeaderMenuItem)item);
    }

    private void bindActionItem(ActionViewHolder holder, int adapterPosition)
    {
        BaseMenuItem item = getDataItemAt(adapterPosition);

        if(item.getViewType() != 1)
            throw new IllegalArgumentException();

        holder.bind((ActionMenuItem)item);
    }

    private void bindButtonItem(ButtonViewHolder holder, int adapterPosition)
    {
        BaseMenuItem item = getDataItemAt(adapterPosition);

        if(item.getViewType() != 2)
            throw new IllegalArgumentException();

        holder.bind((ButtonMenuItem)item);
    }

    private void bindLinkItem(LinkViewHolder holder, int adapterPosition)
    {
        BaseMenuItem item = getDataItemAt(adapterPosition);

        if(item.getViewType() != 4)
            throw new IllegalArgumentException();

        holder.bind((LinkMenuItem)item);
    }

    private void bindToggleItem(ToggleViewHolder holder, int adapterPosition)
    {
        BaseMenuItem item = getDataItemAt(adapterPosition);

        if(item.getViewType() != 3)
            throw new IllegalArgumentException();

        holder.bind((ToggleMenuItem)item);
    }


    /**
     * Inner, non-static holders, so they can call the adapter's dispatchItemClick and
     * setItemValue.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(ResourceIds.TEXT)
        TextView textView;

        public HeaderViewHolder(View v)
        {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bind(HeaderMenuItem mi)
        {
            textView.setText(mi.getTitle());
        }
    }

    public class ActionViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(ResourceIds.TEXT_PRIMARY)
        TextView textView1;

        @BindView(ResourceIds.TEXT_SECONDARY)
        TextView textView2;

        @BindView(ResourceIds.ICON)
        ImageView imageView;

        public ActionViewHolder(View v)
        {
            super(v);
            ButterKnife.bind(this, v);
        }

        private void onItemClicked(View view)
        {
            // The position is read at click time rather than captured in bind, so it reflects the
            // row's current place in the list.
            int position = getAdapterPosition();
            dispatchItemClick(position);
        }

        public void bind(ActionMenuItem mi)
        {
            textView1.setText(mi.getTitle());
            textView2.setText(mi.getHint());
            // The hint line collapses entirely when StringHelper.hasText reports no text, instead
            // of leaving an empty gap.
            textView2.setVisibility(StringHelper.hasText(mi.getHint()) ? View.VISIBLE : View.GONE);

            // An icon id of -1 means no icon, and the image view is removed from the layout; any
            // other id is shown as a resource.
            if(mi.getIconId() != -1)
            {
                imageView.setImageResource(mi.getIconId());
                imageView.setVisibility(View.VISIBLE);
            }
            else
            {
                imageView.setVisibility(View.GONE);
            }

            // The listener is set again on every bind, so a reused holder always dispatches for
            // its current row.
            itemView.setOnClickListener(v -> onItemClicked(v));
        }
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(ResourceIds.BUTTON)
        Button button;

        public ButtonViewHolder(View v)
        {
            super(v);
            ButterKnife.bind(this, v);
        }

        private void onItemClicked(View view)
        {
            int position = getAdapterPosition();
            dispatchItemClick(position);
        }

        public void bind(ButtonMenuItem mi)
        {
            // Stores the item's action id on the button under the ResourceIds.ACTION_ID_TAG key.
            button.setTag(ResourceIds.ACTION_ID_TAG, mi.getActionId());
            button.setText(mi.getText());
            // Only the button itself reacts to taps here, not the whole row.
            button.setOnClickListener(v -> onItemClicked(v));
        }
    }

    public class ToggleViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(ResourceIds.TEXT_PRIMARY)
        TextView textView1;

        @BindView(ResourceIds.TEXT_SECONDARY)
        TextView textView2;

        @BindView(ResourceIds.TOGGLE)
        SwitchCompat toggle;


        public ToggleViewHolder(View v)
        {
            super(v);
            ButterKnife.bind(this, v);
        }

        // a row click flips the switch; the change listener then reports it
        private void onItemClicked(View view)
        {
            boolean checked = toggle.isChecked();
            toggle.setChecked(! checked);
        }

        /**
         * Runs for both direct switch taps and row clicks. The item is updated before the listener
         * is told, so the listener sees the new value.
         */
        private void onToggleChanged(CompoundButton buttonView, boolean isChecked)
        {
            int position = getAdapterPosition();
            setItemValue(position, isChecked);
            dispatchItemClick(position);
        }

        public void bind(ToggleMenuItem mi)
        {
            textView1.setText(mi.getTitle());
            textView2.setText(mi.getHint());
            textView2.setVisibility(StringHelper.hasText(mi.getHint()) ? View.VISIBLE : View.GONE);
            // The listener left from the holder's earlier bind is cleared first, so setting the
            // stored value reports no change event.
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(mi.isValue());

            itemView.setOnClickListener(v -> onItemClicked(v));
            toggle.setOnCheckedChangeListener((buttonView, isChecked) -> onToggleChanged(buttonView, isChecked));
        }
    }

    public class LinkViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(ResourceIds.TEXT_PRIMARY)
        TextView textView1;

        @BindView(ResourceIds.ICON)
        ImageView imageView;


        public LinkViewHolder(View v)
        {
            super(v);
            ButterKnife.bind(this, v);
        }

        private void onItemClicked(View view)
        {
            int position = getAdapterPosition();
            dispatchItemClick(position);
        }

        public void bind(LinkMenuItem mi)
        {
            textView1.setText(mi.getTitle());

            // Same -1 rule as the action row: no icon, and the view is gone.
            if(mi.getIconId() != -1)
            {
                imageView.setImageResource(mi.getIconId());
                imageView.setVisibility(View.VISIBLE);
            }
            else
            {
                imageView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(v -> onItemClicked(v));
        }
    }
}
