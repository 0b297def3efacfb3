/*
 * A disabled heading row, view type 1. It inflates the header layout when no recycled view is
 * given and writes the stored string into its text view each time.
 */
package ui.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.LayoutIds;
import app.core.ResourceIds;

/** A heading row with one line of text. */
public class TextItem extends ListItem {

    private final String text;

    public TextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // Recycled views come from type 1 rows, so the header layout's text view is there to be
        // found.
        View view = convertView != null ? convertView : inflater.inflate(LayoutIds.HEADER_ITEM, parent, false);
        ((TextView) view.findViewById(ResourceIds.TEXT_VIEW)).setText(getText());
        return view;
    }
}
