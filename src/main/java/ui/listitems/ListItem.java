package ui.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of the drawer's list. The view type tells the rows apart: 0 empty, 1 text, 2 two lines,
 * 4 icon and text.
 */
public abstract class ListItem {

    public abstract int getViewType();

    /** The row's view, reusing the old one of the same type when there is one. */
    public abstract View getView(LayoutInflater inflater, View convertView, ViewGroup parent);

    /** Only the rows with text can be chosen. */
    public boolean isEnabled() {
        return true;
    }
}
