package selection;

import app.ui.data.DataSource;

/** The images an image grid shows, in order. */
public interface PrimaryDataSource extends DataSource {
}
