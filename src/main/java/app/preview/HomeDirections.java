/*
 * Builds argument-free navigation directions for the action identified by ViewIds.to_home.
 */
package app.preview;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import app.core.ViewIds;

public abstract class HomeDirections {
    public static NavDirections toHome() {
        return new ActionOnlyNavDirections(ViewIds.to_home);
    }
}
