/*
 * A disabled spacer row of view type 0. It inflates LayoutIds.emptyItem only when no recycled view
 * is given, and reuses a recycled one as is, since there is nothing to bind.
 */
package ui.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.LayoutIds;

/** A blank row that sets the drawer's groups of rows apart. */
public class EmptyItem extends ListItem {

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : inflater.inflate(LayoutIds.emptyItem, parent, false);
    }
}
