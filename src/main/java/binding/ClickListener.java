package binding;

import butterknife.internal.DebouncingOnClickListener;

/** A bound click handler that drops a second click arriving in the same frame. */
public abstract class ClickListener extends DebouncingOnClickListener {
}
