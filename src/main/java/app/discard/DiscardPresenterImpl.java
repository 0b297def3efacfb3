/*
 * Works out, off the UI thread, which of the player's selected features rule out one item.
 * startCalculation builds a DiscardCalculationTask, which snapshots the matching mode and the rare
 * and misinterpretation flags from the player state. In the background, the task checks each
 * selected feature against the item's scores from the database helper and fills two id lists. When
 * it finishes, it hands both lists to the attached DiscardView, or reports a failure when an
 * exception was thrown or the task was cancelled.
 */
package app.discard;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.lucid.mobile.core.model.Score;

import mvp.BasePresenter;
import app.core.BaseApplication;
import app.keys.SelectionEngine;

import logging.Logger;

import mobile.util.NumericInputMatcher;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DiscardPresenterImpl extends BasePresenter implements DiscardPresenter {

    @Override
    public void startCalculation(int itemId) {
        Logger.debug("calculate: %s", itemId);

        DiscardCalculationTask task = new DiscardCalculationTask(itemId);
        // AsyncTask.execute must be called on the main thread, and a task can run only once, so
        // every calculation builds a fresh task.
        task.execute();
    }

    /**
     * discardedFeatures and redundantFeatures are filled during doInBackground and read in
     * onPostExecute, where they are passed to showResults as the discarded and uncertain lists.
     */
    private class DiscardCalculationTask extends AsyncTask<Void, Object, Boolean> {
        private final int itemId;
        private List<Integer> discardedFeatures = new ArrayList<>();
        private List<Integer> redundantFeatures = new ArrayList<>();
        private final int matchMode;
        private final boolean includeRare;
        private final boolean includeMisinterpreted;


        /**
         * The three settings are read here, on the calling thread, so they stay fixed for the
         * whole run; selected features, states and numeric inputs are still read later in the
         * background.
         */
        private DiscardCalculationTask(int itemId) {
            this.itemId = itemId;
            this.matchMode = getSettings().getMatchingType();
            this.includeRare = getSettings().isRetainUncerts();
            this.includeMisinterpreted = getSettings().isAllowMisints();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Boolean successful;

            // Any exception, not only SQLException, is turned into false, so the view receives
            // onFailure instead of the worker thread failing.
            try {
                checkAllFeatures();

                successful = true;
            } catch (Exception exception) {
                Logger.error(exception, "Exception: %s", exception.getMessage());
                successful = false;
            }

            return successful;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            deliverResult(result);
        }

        /**
         * Whatever doInBackground returned, a cancelled task reports failure.
         */
        @Override
        protected void onCancelled(Boolean result) {
            result = false;
            deliverResult(result);
        }

        /**
         * Reads the type of every feature id the player has selected: type 3 is skipped, type 1
         * goes through the state check, type 2 through the numeric check, and any other type is
         * ignored. An SQLException ends the loop and fails the whole task, so partial lists are
         * never shown.
         */
        private void checkAllFeatures() throws SQLException {

            Set<Integer> selectedFeatures = getSettings().getSelectedFeatureIds();

            DatabaseHelper databaseHelper = getDatabase();

            for (int featureId : selectedFeatures) {
                byte featureType = databaseHelper.getFeatureDao().getFeatureType(featureId);

                if (featureType == 3) {
                    continue;
                }

                if (featureType == 1) {
                    checkMultistateFeature(featureId);
                } else if (featureType == 2) {
                    checkNumericFeature(featureId);
                }
            }
        }

        /**
         * Without an input, the feature is not judged. Value 1 scores are always checked, value 8
         * only with includeMisinterpreted, and value 4 only with includeRare. Input inside the
         * normal range sets 1 and ends the loop; inside only the outside range it sets 2 and the
         * search goes on. Because outcome never returns to 0, the feature is discarded only when
         * no score matched either range. Example: normal 2 to 5, outside 1 to 6, input 5.5 gives
         * 2, so it is kept.
         */
        private void checkNumericFeature(int featureId) {
            Logger.debug("checkNumericFeature: %d", featureId);
            // check the list of scores for any that include the current numeric input.
            NumericInputHolder inputHolder = getSettings().getNumericInput(featureId);
            if (inputHolder == null) {
                return;
            }

            int outcome = 0;

            List<NumericScore> numericScores = getDatabase().getNumericScoreDao().getScores(featureId, itemId);
            for (NumericScore score : numericScores) {
                if (score.getValue() == 1) {
                    if (NumericInputMatcher.compareInput(score.getNormalMin(),
                            score.getNormalMax(), inputHolder)) {
                            // the value is within the normal scoring range.
                            outcome = 1;
                    }
                    else if (NumericInputMatcher.compareInput(score.getOutsideMin(),
                            score.getOutsideMax(), inputHolder)) {
                        // the value is within the "outside" scoring range.
                        outcome = 2;
                    }
                } else if (includeMisinterpreted && score.getValue() == 8) {
                    if (NumericInputMatcher.compareInput(score.getNormalMin(),
                            score.getNormalMax(), inputHolder)) {
                        // the value is within the usual scoring range.
                        outcome = 1;
                    }
                    else if (NumericInputMatcher.compareInput(score.getOutsideMin(),
                            score.getOutsideMax(), inputHolder)) {
                        // the value is within the outside scoring range.
                        outcome = 2;
                    }
                }
                else if (includeRare && score.getValue() == 4) {
                    // an uncertain score counts as a match whatever the input.
                    outcome = 1;
                }

                if (outcome == 1) {
                    // Note: no score is higher than "usual."

                    // no need to check other rules once this one is OK.
                    break;
                }
            }

            if (outcome == 0) {
                // none of the numeric scores overlap the user's input.
                discardedFeatures.add(featureId);
            }
        }

        /**
         * Only selected states count, and a missing score counts as unmatched. With matchMode 0, a
         * match sets 1 for good, while unmatched selections set 2 only before any match and are
         * counted in scoredStates. With matchMode 1, one unmatched selection sets 2 for good. A 2
         * discards; a 1 under mode 0 with scoredStates above 0 goes to redundantFeatures. Example,
         * mode 0: A unmatched, then B matched, gives 1 with scoredStates 1. Other modes or no
         * selection leave 0.
         */
        private void checkMultistateFeature(int featureId) throws SQLException {
            Logger.debug("checkMultistateFeature: %d", featureId);
            // check all multistates in this feature.
            int outcome = 0;
            int scoredStates = 0;

            DatabaseHelper databaseHelper = getDatabase();

            List<Integer> stateIds = databaseHelper.getStateDao().getStateIdsForFeature(featureId);
            for (int stateId : stateIds) {
                if (!getSettings().isStateSelected(stateId)) {
                    continue;
                }

                Score score = getDatabase().getNormalScoreDao().getByStateId(stateId, itemId);

                if ((score == null) || !isScoreIncluded(score.getValue())) {
                    if (0 == matchMode) {
                        if (outcome == 0) {
                            // an unmatched selection discards only while nothing else matched.
                            outcome = 2;
                        }
                        scoredStates++;
                    } else if (1 == matchMode) {
                        // when all selections must match, one unmatched selection discards.
                        outcome = 2;
                    }
                } else if (0 == matchMode) {
                    // when any selection may match, one match is enough.
                    outcome = 1;
                } else if (1 == matchMode) {
                    if (outcome == 0) {
                        outcome = 1;
                    }
                }
            }

            if (outcome == 1) {
                if (scoredStates > 0) {
                    if (0 == matchMode) {
                        redundantFeatures.add(featureId);
                    }
                }
            } else if (outcome == 2) {
                discardedFeatures.add(featureId);
            }
        }

        /**
         * Value 1 always counts, 4 only with includeRare, 8 and 16 only with
         * includeMisinterpreted, and any other value never counts.
         */
        private boolean isScoreIncluded(int inScore) {
            switch (inScore) {
                case 4:
                    return includeRare;
                case 1:
                    return true;
                case 8:
                case 16:
                    return includeMisinterpreted;
                default:
                    return false;
            }
        }

        /**
         * Runs on the main thread from onPostExecute or onCancelled; the cast requires the
         * attached view to implement DiscardView.
         */
        private void deliverResult(boolean result) {
            Logger.debug("onFinished: %b", result);

            if (result) {
                ((DiscardView) getView()).showResults(discardedFeatures, redundantFeatures);
            } else {
                ((DiscardView) getView()).onFailure("Error calculating why_discarded");
            }
        }
    }

    /**
     * Every database lookup in this presenter goes through the application's single
     * DatabaseHelper.
     */
    private static DatabaseHelper getDatabase() {
        return findDatabase();
    }

    @NonNull
    private static DatabaseHelper findDatabase() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }

    /**
     * The player state, read fresh from the application on each call and used as the source of
     * selections and settings.
     */
    private static SelectionEngine getSettings() {
        return findSettings();
    }

    private static SelectionEngine findSettings() {
        return BaseApplication.getInstance().getPlayerState();
    }
}
