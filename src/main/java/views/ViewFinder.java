package views;

import android.view.View;
import android.view.ViewGroup;

/** Looks up the views that the generated bindings bind, returning null where one is missing. */
public final class ViewFinder {

  private ViewFinder() {}

  /** The view with this id in the root's tree, the root included. */
  @SuppressWarnings("unchecked")
  public static <T extends View> T find(View root, int id) {
    return root == null ? null : (T) root.findViewById(id);
  }

  /** Same as {@link #find}. */
  public static <T extends View> T findView(View root, int id) {
    return find(root, id);
  }

  /** The view with this id below the root's children, the root itself left out. */
  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(View root, int id) {
    if (!(root instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) root;
    for (int i = 0; i < group.getChildCount(); i++) {
      View view = group.getChildAt(i).findViewById(id);
      if (view != null) {
        return (T) view;
      }
    }
    return null;
  }
}
