package logtree;

import timber.log.Timber;

/**
 * The tree the application plants at start: Timber's debug tree, which writes to logcat with the
 * calling class as its tag.
 */
public class DebugLogTree extends Timber.DebugTree {
}
