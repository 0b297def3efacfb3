/*
 * Shows, in a bottom sheet, why one item was ruled out, as an HTML page in a WebView. It reads the
 * item id and title from its arguments and asks the presenter to run the calculation. For each
 * discarded feature id that comes back, it looks up the feature, the player's selections or
 * numeric input, and the item's scores through the database helper, and joins them into readable
 * lists. Order matters: onCreate makes the presenter and reads arguments, onCreateDialog inflates
 * the binding and attaches the view, and onActivityCreated sets the title and starts the
 * calculation. Both the result and error paths end in showHtml, which hides the progress bar and
 * loads the page on the UI thread.
 */
package app.discard;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.lucid.mobile.core.model.Score;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.StringIds;
import app.core.ViewIds;
import app.feature.FeatureUtils;
import listeners.LoadListener;
import app.support.AssetUtils;
import app.support.HtmlText;
import app.ui.binding.WebViewBinding;

import logging.Logger;

import mobile.util.CollectionUtils;
import mobile.util.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DiscardDetailsSheet extends BottomSheetDialogFragment implements DiscardView, LoadListener {

    /**
     * The stylesheet links are relative, so they resolve only against the base URL that showHtml
     * passes to loadDataWithBaseURL. Every page built here starts with this header and ends with
     * HTML_FOOTER, which closes the container div, body and html opened here.
     */
    private static final String HTML_HEADER = "<html><head xmlns:local=\"urn:local\">"
            + "<link href=\"assets/css/bootstrap.min.css\" rel=\"stylesheet\">"
            + "<link href=\"assets/css/template.css\" rel=\"stylesheet\">"
            + "</head>"
            + "<body><div class=\"container-fluid\">";
    private static final String HTML_FOOTER = "</div></body></html>";
    /**
     * Asset folder that AssetUtils.toAssetUri turns into the WebView base URL, so the relative
     * assets/css links in HTML_HEADER are looked up under it.
     */
    private static final String RESOURCES = "resources/";

    // view binding
    private WebViewBinding binding;
    // passed in parameters
    private int itemId;
    /**
     * Comes from the "_title" argument, or from the why_discarded_title string when that is blank
     * or missing, and is shown in titleView once the activity is created.
     */
    private String title;
    // state variables
    private BottomSheetBehavior behavior;
    /**
     * Created in onCreate, so it exists before onCreateDialog attaches this view; the calculation
     * task calls back into showResults or onFailure through it.
     */
    private DiscardPresenter presenter;

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so the
     * item id and title travel in the arguments bundle instead of constructor parameters.
     */
    public DiscardDetailsSheet() {
    }

    /**
     * Runs after onCreateDialog has inflated the binding, so titleView is available here. The view
     * is attached before startCalculation so the finished task has a view to deliver to.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle inSavedState) {
        super.onActivityCreated(inSavedState);

        binding.titleView.setText(title);

        presenter.attachView(this);
        // Each call starts a new background task for the current itemId; the page stays on the
        // progress bar until showResults or onFailure reaches showHtml.
        presenter.startCalculation(itemId);
    }

    @Override
    public void onCreate(@Nullable Bundle inSavedState) {
        super.onCreate(inSavedState);

        presenter = new DiscardPresenterImpl();

        // requireArguments throws IllegalStateException when no bundle was set, so callers must
        // always supply arguments, even when they pass only the item id.
        title = requireArguments().getString("_title");

        if (StringUtils.isBlankOrNull(title)) {
            title = getString(StringIds.why_discarded_title);
        }

        // Without "_item_id" the id is -1, and that value goes unchanged to the task and to
        // entityName.
        itemId = requireArguments().getInt("_item_id", -1);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Logs the throwable, then replaces the whole page with a single paragraph from
     * why_discarded_error filled in with the item name, so a failure also hides the progress bar.
     */
    @Override
    public void onError(@NonNull String message, @NonNull Throwable t) {
        Logger.error(t, "onError: %s", message);

        String itemName = entityName(itemId);
        // Unlike showResults, the item name is inserted here without the strong tags.
        String html = HTML_HEADER.concat("<p class=\"mt-3\">").concat(getString(StringIds.why_discarded_error, itemName)).concat("</p>").concat(HTML_FOOTER);
        showHtml(html);
    }

    @Override
    public void onFailure(@NonNull String message) {
        // A fresh Exception gives the logger a stack trace for failures that carry only a message.
        onError(message, new Exception());
    }

    /**
     * The binding is inflated here rather than in onCreateView and set as the dialog content, so
     * every later use of binding depends on this method having run first.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        binding = WebViewBinding.inflate(LayoutInflater.from(requireContext()));

        presenter.attachView(this);
        dialog.setContentView(binding.getRoot());

        // Must come after setContentView: the bottom sheet behavior is read from the parent of the
        // content root, and the root has no parent until it is added to the dialog.
        behavior = BottomSheetBehavior.from((View) binding.getRoot().getParent());



        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // not implemented for Why Discarded
            }

            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                Logger.debug("onStateChanged: %d", newState);

                // A sheet dragged fully down reaches STATE_HIDDEN; dismiss then removes the
                // fragment as well as the dialog.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

        });

        // The back button is routed through onViewClicked, which matches on the view id.
        binding.backButton.setOnClickListener(this::onViewClicked);

        return dialog;
    }

    /**
     * Builds one page: an intro paragraph naming the item in bold, then one paragraph per
     * discarded feature id from describeFeature, in list order. An empty discarded list produces
     * only the header and footer, which is a blank page.
     */
    @Override
    public void showResults(@NonNull List<Integer> discardedFeatures, @NonNull List<Integer> uncertainFeatures) {
        // The bold name is passed as a format argument to getString, so the localized
        // why_discarded_message decides where it appears.
        String itemName = "<strong>".concat(entityName(itemId)).concat("</strong>");

        StringBuilder html = new StringBuilder();
        html.append(HTML_HEADER);

        if (CollectionUtils.isNotEmpty(discardedFeatures)) {
            html.append("<p class=\"mt-3\">");
            html.append(getString(StringIds.why_discarded_message, itemName));
            html.append("</p>");

            for (int featureId : discardedFeatures) {
                html.append("<p>");
                html.append(describeFeature(featureId));
                html.append("</p>");
            }
        }

        html.append(HTML_FOOTER);

        showHtml(html.toString());
    }

    @Override
    public void onViewClicked(View inView) {
        Logger.debug("onViewClicked...");
        // Only back_button dismisses; clicks on any other view are logged and ignored.
        if (inView.getId() == ViewIds.back_button) {
            dismiss();
        }
    }

    /**
     * Writes the feature's full name in bold followed by a colon (&#58;), then two lines indented
     * by 1em: what the player selected and what the item is scored as. Feature type 1 is described
     * through its states and type 2 through numeric input and ranges; for any other type both
     * lines show only their label. Because the SQLException handler returns an empty string,
     * showResults then emits an empty paragraph for that feature.
     */
    @NonNull
    private String describeFeature(int featureId) {
        DatabaseHelper databaseHelper = getDatabase();

        try {
            // keeps the SQLException handler valid for the lookups below
            if (false) {
                throw (SQLException) null;
            }
            Feature feature = databaseHelper.getFeatureDao().getFeature(featureId);

            String name = FeatureUtils.getFullName(feature);

            StringBuilder html = new StringBuilder();
            html.append("<span>");
            html.append("<strong>".concat(name).concat("</strong>"));
            html.append("&#58;</span>");

            html.append("<br/>");
            html.append("<span style='padding-left:1em;'>");
            html.append(getString(StringIds.why_discarded_selected_label));
            html.append("&#58;").append("&nbsp;");
            if (1 == feature.getFeatureType()) {
                html.append(describeSelectedStates(featureId));
            } else if (2 == feature.getFeatureType()) {
                html.append(describeNumericInput(feature));
            }
            html.append("</span>");

            html.append("<br/>");
            html.append("<span style='padding-left:1em;'>");
            html.append(getString(StringIds.why_discarded_scored_label));
            html.append("&#58;").append("&nbsp;");
            if (1 == feature.getFeatureType()) {
                html.append(describeScoredStates(featureId));
            } else if (2 == feature.getFeatureType()) {
                html.append(describeNumericScores(feature));
            }
            html.append("</span>");

            html.append("<br/>");
            return html.toString();
        } catch (SQLException exception) {
            // fail silently.
            return "";
        }
    }

    /**
     * Reads the player's current input for this feature from the player state and uses the
     * holder's toString text. Units are appended after a space only when set, so text "12" with
     * units "mm" gives "12 mm"; with no input held the result is "Not selected".
     */
    @NonNull
    private String describeNumericInput(@NonNull Feature feature) {
        NumericInputHolder inputValue = BaseApplication.getInstance().getPlayerState().getNumericInput(feature.getId());
        if (inputValue != null) {
            String text = inputValue.toString();
            return StringUtils.hasContent(feature.getUnits()) ? text.concat(" " + feature.getUnits()) : text;
        }

        return "Not selected";
    }

    /**
     * Collects the item's numeric scores for this feature. Value 1 adds the range from
     * formatRange, value 8 adds the range followed by "(by misinterpretation)", value 4 adds
     * "(?)", and any other value is left out. An SQLException returns the fallback string instead
     * of a partial list.
     */
    @NonNull
    private String describeNumericScores(@NonNull Feature feature) {
        List<String> scores = new ArrayList<>();
        try {
            // keeps the SQLException handler valid for the lookups below
            if (false) {
                throw (SQLException) null;
            }
            DatabaseHelper databaseHelper = getDatabase();
            List<NumericScore> numericScores = databaseHelper.getNumericScoreDao().getScores(feature.getId(), itemId);
            for (NumericScore score : numericScores) {

                String range;
                switch (score.getValue()) {
                    case 1:
                        range = formatRange(score);
                        scores.add(range);
                        break;
                    case 8:
                        range = formatRange(score);
                        scores.add(range.concat(" (by misinterpretation)"));
                        break;
                    case 4:
                        scores.add("(?)");
                        break;
                }
            }
        } catch (SQLException exception) {
            Logger.error(exception, "exception: %s", exception.getMessage());
            return getString(StringIds.fallbackString);
        }

        if (CollectionUtils.isEmpty(scores)) {
            return "Not scored";
        }

        // Joins with ", " and uses " or " before the last entry, whatever the matching type, then
        // adds the units once at the end: "1.0-3.0" and "(?)" with units "mm" give "1.0-3.0 or (?)
        // mm".
        StringBuilder scored = new StringBuilder();
        for (int idx = 0; idx < scores.size(); idx++) {
            String scoreText = scores.get(idx);

            if (scored.length() > 0) {
                if ((idx + 1) == scores.size()) {
                    scored.append(" or ");
                } else {
                    scored.append(", ");
                }
            }

            scored.append(scoreText);
        }

        if (StringUtils.isNotBlank(feature.getUnits())) {
            scored.append(" " + feature.getUnits());
        }

        return scored.toString();
    }

    /**
     * Lists the feature's states that have a score for this item, skipping missing scores and the
     * values 0 and 32. Each state name is followed by its scoreLabel text when there is one, such
     * as "(rarely)". Nothing left gives "Not scored", and an SQLException gives the fallback
     * string.
     */
    @NonNull
    private String describeScoredStates(int featureId) {
        List<String> scored = new ArrayList<>();

        int matchType = BaseApplication.getInstance().getPlayerState().getMatchingType();

        try {
            DatabaseHelper databaseHelper = getDatabase();
            List<Integer> stateIds = databaseHelper.getStateDao().getStateIdsForFeature(featureId);
            for (int stateId : stateIds) {
                // One lookup per state, each against the item's normal score for that state.
                Score score = getDatabase().getNormalScoreDao().getByStateId(stateId, itemId);

                if ((score == null) || (score.getValue() == 0) || (score.getValue() == 32)) {
                    continue;
                }

                String stateName = stateName(stateId);
                String matchingText = scoreLabel(score.getValue());
                if (StringUtils.hasContent(matchingText)) {
                    stateName = stateName.concat(" " + matchingText);
                }

                scored.add(stateName);
            }
        } catch (SQLException exception) {
            Logger.error(exception, "exception: %s", exception.getMessage());
            return getString(StringIds.fallbackString);
        }

        if (CollectionUtils.isEmpty(scored)) {
            return "Not scored";
        }

        // With matching type 1 the last separator is " and ", otherwise " or ", so "Red", "Blue"
        // and "Green" read "Red, Blue or Green" in any other mode.
        StringBuffer listScored = new StringBuffer();
        for (int idx = 0; idx < scored.size(); idx++) {
            String scoreText = scored.get(idx);

            if (listScored.length() > 0) {
                if ((idx + 1) == scored.size()) {
                    if (1 == matchType) {
                        listScored.append(" and ");
                    } else {
                        listScored.append(" or ");
                    }
                }
                else {
                    listScored.append(", ");
                }
            }

            listScored.append(scoreText);
        }
        return listScored.toString();
    }

    /**
     * Lists, by name, the feature's states that the player has selected, in the order the state
     * lookup returns them. It uses the same join rule as describeScoredStates, so matching type 1
     * reads "A, B and C". No selected state gives "Not selected", and an SQLException gives the
     * fallback string.
     */
    @NonNull
    private String describeSelectedStates(int featureId) {
        List<String> selectedStates = new ArrayList<>();

        int matchType = BaseApplication.getInstance().getPlayerState().getMatchingType();

        try {
            DatabaseHelper databaseHelper = getDatabase();
            List<Integer> stateIds = databaseHelper.getStateDao().getStateIdsForFeature(featureId);
            for (int stateId : stateIds) {
                if (BaseApplication.getInstance().getPlayerState().isStateSelected(stateId)) {
                    String stateName = stateName(stateId);
                    selectedStates.add(stateName);
                }
            }
        } catch (SQLException exception) {
            Logger.error(exception, "exception: %s", exception.getMessage());
            return getString(StringIds.fallbackString);
        }

        if (CollectionUtils.isEmpty(selectedStates)) {
            return "Not selected";
        }

        StringBuilder listSelected = new StringBuilder();
        for (int idx = 0; idx < selectedStates.size(); idx++) {
            String stateName = selectedStates.get(idx);

            if (listSelected.length() > 0) {
                if ((idx + 1) == selectedStates.size()) {
                    if (1 == matchType) {
                        listSelected.append(" and ");
                    }
                    else {
                        listSelected.append(" or ");
                    }
                }
                else {
                    listSelected.append(", ");
                }
            }

            listSelected.append(stateName);
        }

        return listSelected.toString();
    }

    /**
     * Returns the formatted name when it has content. When AppConfig.isOption18 is on, the plain
     * name is passed through HtmlText.toSpanned and then Html.toHtml, so the result is HTML
     * markup; otherwise the raw name is used.
     */
    @NonNull
    private String entityName(int entityId) {
        try {
            // keeps the SQLException handler valid for the lookups below
            if (false) {
                throw (SQLException) null;
            }
            DatabaseHelper databaseHelper = getDatabase();
            Entity entity = databaseHelper.getEntityDao().getEntity(entityId);
            if (StringUtils.hasContent(entity.getFormattedName())) {
                return entity.getFormattedName();
            } else if (AppConfig.isOption18()) {
                return Html.toHtml(HtmlText.toSpanned(entity.getName()));
            } else {
                return entity.getName();
            }
        } catch (SQLException exception) {
            Logger.error(exception, "exception: %s", exception.getMessage());
        }

        // Reached only after an SQLException has been logged; the id still identifies the item on
        // the page.
        return "entity:" + entityId;
    }

    /**
     * Always writes normalMin-normalMax using Double.toString. Outside bounds are added only when
     * they differ from the normal ones, as "(min-)" in front and "(-max)" behind. For example,
     * outside 1.0, normal 2.0 to 5.0 and outside max 5.0 give "(1.0-)2.0-5.0".
     */
    @NonNull
    private String formatRange(@NonNull NumericScore score) {
        StringBuffer range = new StringBuffer();
        if (Double.compare(score.getOutsideMin(), score.getNormalMin()) != 0) {
            range.append("(" + Double.toString(score.getOutsideMin()) + "-)");
        }

        range.append(Double.toString(score.getNormalMin()));
        range.append("-");
        range.append(Double.toString(score.getNormalMax()));

        if (Double.compare(score.getNormalMax(), score.getOutsideMax()) != 0) {
            range.append("(-" + Double.toString(score.getOutsideMax()) + ")");
        }

        return range.toString();
    }

    /**
     * Returns null for any value without a label, including 1, so describeScoredStates shows the
     * bare state name for those scores.
     */
    @Nullable
    private String scoreLabel(byte value) {
        switch (value) {
            case 2: return "(rarely)";
            case 4: return "(?)";
            case 8:
            case 16: return "(by misinterpretation)";
            default: return null;
        }
    }

    /**
     * Every lookup in this sheet goes through the application's single DatabaseHelper.
     */
    @NonNull
    private static DatabaseHelper getDatabase() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }

    /**
     * On an SQLException this returns "state:<id>", so a state name is always available to the
     * lists.
     */
    @NonNull
    private String stateName(int stateId) {
        try {
            DatabaseHelper databaseHelper = getDatabase();
            return databaseHelper.getStateDao().getStateName(stateId);
        } catch(SQLException exception) {
            return "state:" + stateId;
        }
    }

    /**
     * runOnUiThread runs the task at once on the UI thread and posts it otherwise, so callers may
     * be on any thread. requireActivity throws IllegalStateException if the fragment is not
     * attached to an activity at call time.
     */
    private void showHtml(@NonNull String inHtml) {
        requireActivity().runOnUiThread(new Runnable() {
            String html = inHtml;
            @Override
            public void run() {
                // The progress bar is hidden only when a page arrives, whether it is a result page
                // or an error page.
                getBinding(DiscardDetailsSheet.this).progressBar.setVisibility(View.GONE);
                String base = AssetUtils.toAssetUri(RESOURCES);
                getBinding(DiscardDetailsSheet.this).webView.loadDataWithBaseURL(
                        base, html, "text/html", "utf-8", null);
            }
        });
    }

    /**
     * Reads the fragment's current binding when the posted task runs, not when it is created.
     */
    private static WebViewBinding getBinding(DiscardDetailsSheet inProbe) {
        return inProbe.binding;
    }
}
