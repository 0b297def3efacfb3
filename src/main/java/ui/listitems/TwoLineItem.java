/*
 * An enabled row of view type 2. It shows text and subtext in the two text views of its layout and
 * keeps an index for whoever handles the tap.
 */
package ui.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.LayoutIds2;
import app.core.ViewIds;

/** A row with a line of text and a line below it, for the item at an index (a page or count). */
public class TwoLineItem extends ListItem {

    private final int index;
    private final String text;
    private final String subtext;

    /**
     * The index is only stored and returned by getIndex and plays no part in drawing.
     */
    public TwoLineItem(int index, String text, String subtext) {
        this.index = index;
        this.text = text;
        this.subtext = subtext;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public String getSubtext() {
        return subtext;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // Both lines are set every time, even on a reused view, so no text from the row that view
        // showed before remains.
        View view = convertView != null ? convertView : inflater.inflate(LayoutIds2.frameTwoTextLayout, parent, false);
        ((TextView) view.findViewById(ViewIds.primaryTextId)).setText(getText());
        ((TextView) view.findViewById(ViewIds.secondaryTextId)).setText(getSubtext());
        return view;
    }
}
