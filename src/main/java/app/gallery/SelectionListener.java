/*
 * Callback that reports the current number of selected items whenever that number changes.
 */
package app.gallery;

public interface SelectionListener {
    void onSelectionCountChanged(int count);
}
