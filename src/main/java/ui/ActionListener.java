/*
 * Declares no members of its own beyond those of DataSource.
 */
package ui;

import app.ui.data.DataSource;

public interface ActionListener extends DataSource {
}
