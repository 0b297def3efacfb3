/*
 * Builds argument-free navigation directions for the action identified by ViewIds.to_preview,
 * ready to hand to a navigation controller.
 */
package app.preview;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import app.core.ViewIds;

public abstract class PreviewDirections {
    public static NavDirections toPreview() {
        return new ActionOnlyNavDirections(ViewIds.to_preview);
    }
}
