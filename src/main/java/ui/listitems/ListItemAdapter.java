/*
 * Keeps the rows in the order added and asks each for its view, type and enabled state, so the
 * list view recycles views only between rows of the same type.
 */
package ui.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Shows the drawer's rows in a list view, each row making its own view. */
public class ListItemAdapter extends BaseAdapter {

    /**
     * Every row's view type must stay below this count; the shown rows return 0, 1, 2 and 4.
     */
    private static final int VIEW_TYPE_COUNT = 5;

    private final LayoutInflater inflater;
    private final List<ListItem> items = new ArrayList<>();

    public ListItemAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void add(ListItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when rows are added before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list view ask isEnabled row by row, so headings and spacers can't be
        // tapped.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return items.get(position).getView(inflater, convertView, parent);
    }
}
