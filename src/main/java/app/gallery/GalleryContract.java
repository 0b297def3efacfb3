/*
 * Marker interface that adds no members to DataSource.
 */
package app.gallery;

import app.ui.data.DataSource;

public interface GalleryContract extends DataSource {
}
