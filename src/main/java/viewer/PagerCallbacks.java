package viewer;

import app.ui.data.DataSource;

/** The images an image pager pages through. */
public interface PagerCallbacks extends DataSource {
}
