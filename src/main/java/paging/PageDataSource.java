package paging;

import app.ui.data.DataSource;

/** The images a pager pages through, and the opening of one of them. */
public interface PageDataSource extends DataSource {

    void openImage(int position);
}
