package listeners;

import expandable.ExpandListener;

/** Hears that a group of a list was expanded or collapsed. */
public interface GroupExpandListener extends ExpandListener {
}
