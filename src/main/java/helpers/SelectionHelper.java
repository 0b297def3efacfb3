package helpers;

import app.core.BaseApplication;
import app.keys.SelectionEngine;
import app.support.DatabaseAccess;
import app.support.ImageRepository;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;

import logging.Logger;

/** What the feature lists ask about a state or feature: selected, entered, its page and images. */
public final class SelectionHelper {

    private SelectionHelper() {
    }

    private static SelectionEngine getEngine() {
        return BaseApplication.getInstance().getPlayerState();
    }

    public static boolean isStateSelected(int stateId) {
        return getEngine().isStateSelected(stateId);
    }

    public static boolean hasNumericInput(int featureId) {
        return getEngine().getNumericInput(featureId) != null;
    }

    public static NumericInputHolder getNumericInput(int featureId) {
        return getEngine().getNumericInput(featureId);
    }

    /** The state's feature, or -1 when the state can't be read. */
    public static int getFeatureId(int stateId) {
        try {
            return DatabaseAccess.getDatabaseHelper().getStateDao().getFeatureId(stateId);
        } catch (SQLException e) {
            Logger.error(e, "getFeatureId: %d", stateId);
            return -1;
        }
    }

    /** The state's fact sheet path, or null when it has none. */
    public static String getStateFactsheet(int stateId) {
        State state = getState(stateId);
        return state != null && state.getHasFactSheet() ? state.getFactSheetPath() : null;
    }

    /** The state's thumbnail file name, or null when it has none. */
    public static String getStateThumbnail(int stateId) {
        State state = getState(stateId);
        return state != null && state.getHasThumbnail() ? state.getThumbnailPath() : null;
    }

    public static boolean hasStateImages(int stateId) {
        return !ImageRepository.getStateImages(stateId).isEmpty();
    }

    private static State getState(int stateId) {
        try {
            return DatabaseAccess.getDatabaseHelper().getStateDao().getState(stateId);
        } catch (SQLException e) {
            Logger.error(e, "getState: %d", stateId);
            return null;
        }
    }
}
