/*
 * Builds an HTML page that explains, feature by feature, how the user's input compares with one
 * entity's scores, and shows it in a bottom sheet. onCreate creates the presenter and reads the title
 * and item id. onCreateDialog inflates and binds the sheet. onActivityCreated sets the title and asks the
 * presenter to load itemId. Replies come back through showResults or onError, which both build a
 * whole page and hand it to loadHtml. Names, scores and the current selection come from the
 * DatabaseHelper and the selection held by App.
 */
package com.belbeza.lucid.mobile.app.views.why_discarded;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.lucid.mobile.core.model.Score;

import listener.MenuItemListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import s8.WhyDiscardedPresenter;
import s8.WhyDiscardedPresenterImpl;
import s8.WhyDiscardedView;

import app.core.App;
import app.core.AppConfig;
import app.core.LayoutIds;
import app.core.ResourceIds;
import app.core.StringIds;

import app.support.HtmlText;
import utils.UrlUtils;

import mobile.util.CollectionUtils;
import mobile.util.StringUtils;

import logging.Logger;

public class WhyDiscardedFragment extends BottomSheetDialogFragment implements WhyDiscardedView, MenuItemListener {

    private WhyDiscardedPresenter presenter;

    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Id of the entity being explained, used for every score lookup and for the entity label. It
     * is -1 when the _item_id argument is absent.
     */
    private int itemId;

    private String titleText;

    @BindView(ResourceIds.closeButtonId)
    ImageButton closeButton;

    @BindView(ResourceIds.titleId)
    TextView title;

    @BindView(ResourceIds.webViewId)
    WebView webView;

    @BindView(ResourceIds.progressBarId)
    ProgressBar progressBar;

    private static DatabaseHelper getDatabaseHelper() {
        return App.getInstance().getDatabaseHelper();
    }

    /**
     * Writes the normal range as min-max and adds an outer bound in brackets only when it differs
     * from the normal bound. Example: outside min 1.0, normal 2.0 to 5.0 and outside max 5.0 gives
     * (1.0-)2.0-5.0.
     */
    private String formatScoreRange(NumericScore score) {
        StringBuffer text = new StringBuffer();
        if (Double.compare(score.getOutsideMin(), score.getNormalMin()) != 0) {
            text.append("(" + Double.toString(score.getOutsideMin()) + "-)");
        }
        text.append(Double.toString(score.getNormalMin()));
        text.append("-");
        text.append(Double.toString(score.getNormalMax()));
        if (Double.compare(score.getNormalMax(), score.getOutsideMax()) != 0) {
            text.append("(-" + Double.toString(score.getOutsideMax()) + ")");
        }
        return text.toString();
    }

    /**
     * Maps a score code to a suffix: 2 gives (rarely), 8 and 16 give (by misinterpretation) and 4
     * gives (?). Any other code returns null, which the caller checks with isNotEmpty before
     * appending.
     */
    private String describeScoreCode(byte scoreCode) {
        String result = null;
        switch (scoreCode) {
            case 2: result = "(rarely)"; break;
            case 8:
            case 16 : result = "(by misinterpretation)"; break;
            case 4: result = "(?)"; break;
        }
        return result;
    }

    /**
     * Starts from a state:<id> fallback such as state:12 and replaces it with the name from the
     * state DAO. On SQLException the fallback is kept.
     */
    private String getStateLabel(int stateId) {
        String text = "state:" + stateId;
        try {
            text = getDatabaseHelper().getStateDao().getStateName(stateId);
        } catch (SQLException ignore) {
        }
        return text;
    }

    /**
     * Touches the progress bar and WebView only inside the Runnable given to runOnUiThread, so
     * callers need not be on the UI thread. Relative stylesheet links in the page resolve against
     * the base URL passed to loadDataWithBaseURL.
     */
    private void loadHtml(final String html) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                final String basePrefix = UrlUtils.getBaseUrl("resources/");
                webView.loadDataWithBaseURL(basePrefix, html, "text/html", "utf-8", null);
            }
        });
    }

    /**
     * Produces one block per feature: a bold label line, an indented input line and an indented
     * score line. Type 1 features list state names, and type 2 features show the numeric input and
     * score ranges. For any other type both lines carry only their labels. An SQLException
     * anywhere makes the whole block an empty string.
     */
    private String buildFeatureHtml(int featureId) {
        try {
            Feature feature = getDatabaseHelper().getFeatureDao().getFeature(featureId);

            String featureLabel = getFeatureLabel(feature);
            String header = "<strong>".concat(featureLabel).concat("</strong>");

            StringBuilder html = new StringBuilder();
            html.append("<span>");
            html.append(header);
            html.append("&#58;");
            html.append("</span>");
            html.append("<br/>");

            html.append("<span style='padding-left:1em;'>");
            html.append(getString(StringIds.labelInput));
            html.append("&#58;&nbsp;");
            if (1 == feature.getFeatureType()) {
                String scoredStates = describeSelectedStates(featureId);
                html.append(scoredStates);
            } else if (2 == feature.getFeatureType()) {
                String numericScores = describeNumericInput(feature);
                html.append(numericScores);
            }
            html.append("</span>");
            html.append("<br/>");

            html.append("<span style='padding-left:1em;'>");
            html.append(getString(StringIds.labelScore));
            html.append("&#58;&nbsp;");
            if (1 == feature.getFeatureType()) {
                String scoredStates = describeScoredStates(featureId);
                html.append(scoredStates);
            } else if (2 == feature.getFeatureType()) {
                String numericScores = describeNumericScores(feature);
                html.append(numericScores);
            }
            html.append("</span>");
            html.append("<br/>");

            return html.toString();
        } catch (SQLException exception) {
        }

        return "";
    }

    /**
     * Keeps the states of the feature whose score for itemId exists and is neither 0 nor 32, and
     * appends describeScoreCode's suffix to each. If an SQLException stops the loop, the states
     * collected so far are kept. An empty result gives Not scored.
     */
    private String describeScoredStates(int featureId) {
        List<String> list = new ArrayList<>();

        int matchType = App.getInstance().getPlayerState().getMatchingType();

        try {
            for (int stateId : getDatabaseHelper().getStateDao().getStateIdsForFeature(featureId)) {
                Score score = getDatabaseHelper().getNormalScoreDao().getByStateId(stateId, itemId);
                if (score != null && score.getValue() != 0 && score.getValue() != 32) {
                    String stateName = getStateLabel(stateId);
                    String scoreCode = describeScoreCode(score.getValue());
                    if (StringUtils.isNotEmpty(scoreCode)) {
                        stateName = stateName.concat(" " + scoreCode);
                    }
                    list.add(stateName);
                }
            }
        } catch (SQLException ignore) {
        }

        if (CollectionUtils.isEmpty(list)) {
            return "Not scored";
        }

        StringBuffer text = new StringBuffer();

        // text.length() > 0 marks every entry after the first. Only the last entry gets and (match
        // type 1) or or, and the rest get a comma. Example: Red, Blue, Green with match type 1
        // gives Red, Blue and Green.
        for (int i = 0; i < list.size(); i++) {
            String stateName = list.get(i);
            if (text.length() > 0) {
                String separator;
                if (i + 1 == list.size()) {
                    separator = 1 == matchType ? " and " : " or ";
                } else {
                    separator = ", ";
                }
                text.append(separator);
            }
            text.append(stateName);
        }
        return text.toString();
    }

    /**
     * Uses the same joining rules as describeScoredStates, but keeps the states the current
     * selection marks as selected. It returns Not selected when there are none.
     */
    private String describeSelectedStates(int featureId) {
        List<String> list = new ArrayList<>();

        int matchType = App.getInstance().getPlayerState().getMatchingType();

        try {
            for (int stateId : getDatabaseHelper().getStateDao().getStateIdsForFeature(featureId)) {
                if (App.getInstance().getPlayerState().isStateSelected(stateId)) {
                    list.add(getStateLabel(stateId));
                }
            }
        } catch (SQLException ignore) {
        }

        if (CollectionUtils.isEmpty(list)) {
            return "Not selected";
        }

        StringBuffer description = new StringBuffer();

        for (int i = 0; i < list.size(); i++) {
            String stateName = list.get(i);
            if (description.length() > 0) {
                String separator;
                if (i + 1 == list.size()) {
                    separator = 1 == matchType ? " and " : " or ";
                } else {
                    separator = ", ";
                }
                description.append(separator);
            }
            description.append(stateName);
        }

        return description.toString();
    }

    /**
     * Gives the text of the selection's numeric input for this feature, followed by the units when
     * the feature has them. With no input held it gives Not selected.
     */
    private String describeNumericInput(Feature feature) {
        NumericInputHolder input = App.getInstance().getPlayerState().getNumericInput(feature.getId());
        if (input != null) {
            String text = input.toString();
            if (StringUtils.isNotEmpty(feature.getUnits())) {
                text = text.concat(" " + feature.getUnits());
            }
            return text;
        } else {
            return "Not selected";
        }
    }

    /**
     * Turns each numeric score row for the feature and itemId into text by its value: 1 gives the
     * range, 4 gives (?) and 8 gives the range plus (by misinterpretation). Other values are
     * skipped. The parts are always joined with a final or, and the units are added once at the
     * end, for example 2.0-5.0 or 7.0-9.0 cm.
     */
    private String describeNumericScores(Feature feature) {
        List<String> list = new ArrayList<>();

        try {
            for (NumericScore score : getDatabaseHelper().getNumericScoreDao().getScores(feature.getId(), itemId)) {
                switch (score.getValue()) {
                    case 1:
                        list.add(formatScoreRange(score));
                        break;
                    case 4:
                        list.add("(?)");
                        break;
                    case 8:
                        list.add(formatScoreRange(score).concat(" (by misinterpretation)"));
                        break;
                }
            }
        } catch (Exception ignore) {
        }

        if (CollectionUtils.isEmpty(list)) {
            return "Not scored";
        }

        StringBuffer text = new StringBuffer();

        for (int i = 0; i < list.size(); i++) {
            String scoreList = list.get(i);
            if (text.length() > 0) {
                String separator;
                if (i + 1 == list.size()) {
                    separator = " or ";
                } else {
                    separator = ", ";
                }
                text.append(separator);
            }
            text.append(scoreList);
        }

        if (StringUtils.hasContent(feature.getUnits())) {
            text.append(" " + feature.getUnits());
        }

        return text.toString();
    }

    /**
     * Prefers the entity's formatted name. Otherwise it returns the plain name, passed through
     * HtmlFormatter and Html.toHtml when AppConfig reports rich text. A database failure is logged
     * and gives entity:<id>.
     */
    private String getEntityLabel(int entityId) {
        try {
            Entity entity = getDatabaseHelper().getEntityDao().getEntity(entityId);
            if (StringUtils.isNotEmpty(entity.getFormattedName())) {
                return entity.getFormattedName();
            }
            if (AppConfig.isRichText()) {
                return Html.toHtml(HtmlText.toSpanned(entity.getName()));
            }
            return entity.getName();
        } catch (SQLException exception) {
            Logger.error(exception, "exception: %s", exception.getMessage());
        }
        return "entity:" + entityId;
    }

    /**
     * A feature with a list name uses that name directly. A grouped feature is prefixed with its
     * ancestors' names, and the walk stops at an ancestor's list name or at groupId -1. Example:
     * Length in group Leaf in top group Plant gives Plant > Leaf > Length. An SQLException gives
     * feature:<id> with the id of the feature passed in.
     */
    private String getFeatureLabel(Feature feature) {
        final int featureId = feature.getId();
        try {
            if (feature.hasListName()) {
                return feature.getListName();
            }

            if (feature.getGroupId() > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(feature.getName());

                // prepend the names of the parent groups until a list name or the top is reached
                int groupId = feature.getGroupId();
                while (groupId > 0) {
                    feature = getDatabaseHelper().getFeatureDao().getFeature(groupId);
                    if (feature.hasListName()) {
                        builder.insert(0, feature.getListName().concat(" > "));
                        break;
                    } else {
                        builder.insert(0, feature.getName().concat(" > "));
                    }

                    groupId = feature.getGroupId();
                }
                return builder.toString();
            }

            return feature.getName();
        } catch (SQLException exception) {
            Logger.error(exception, "exception: %s", exception.getMessage());
        }
        return "feature:" + featureId;
    }

    /**
     * Builds the page head with the bootstrap and template stylesheets. Only when variableStateIds
     * is non-empty does it add an intro naming the entity in bold, then one paragraph per id, each
     * passed to buildFeatureHtml as a feature id. Otherwise the container stays empty.
     */
    @Override
    public void showResults(List<Integer> variableStateIds, List<Integer> normalStateIds) {
        String label = getEntityLabel(itemId);
        String textValue = "<strong>".concat(label).concat("</strong>");

        StringBuffer html = new StringBuffer();
        html.append("<html><head xmlns:local=\"urn:local\">");
        html.append("<link href=\"assets/css/bootstrap.min.css\" rel=\"stylesheet\">");
        html.append("<link href=\"assets/css/template.css\" rel=\"stylesheet\">");
        html.append("</head>");

        html.append("<body><div class=\"container-fluid\">");

        if (CollectionUtils.isNotEmpty(variableStateIds)) {
            html.append("<p class=\"mt-3\">");
            html.append(getString(StringIds.whyDiscardedFormat, textValue));
            html.append("</p>");

            for (int featureId : variableStateIds) {
                String featureHtml = buildFeatureHtml(featureId);
                html.append("<p>");
                html.append(featureHtml);
                html.append("</p>");
            }
        }

        html.append("</div></body>");

        html.append("</html>");

        loadHtml(html.toString());
    }

    /**
     * title is bound only by ButterKnife.bind in onCreateDialog, so that method must have run
     * before this one.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        title.setText(titleText);
        presenter.attach(this);
        presenter.loadItem(itemId);
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    /**
     * Inflates the sheet, binds the annotated fields and takes the BottomSheetBehavior from the
     * view's parent. That parent exists only after setContentView, because the view was inflated
     * with no root. The presenter used here is created in onCreate. The callback calls dismiss() on
     * STATE_HIDDEN and ignores slides.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View view = View.inflate(requireContext(), LayoutIds.bottomSheetLayout, null);
        ButterKnife.bind(this, view);

        presenter.attach(this);

        dialog.setContentView(view);
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View view, int state) {
                Logger.debug("onStateChanged: %d", state);

                if (state == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(View view, float slideOffset) {
            }
        });
        return dialog;
    }

    /**
     * An empty _title falls back to why_discarded_title, and a missing _item_id becomes -1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new WhyDiscardedPresenterImpl();

        titleText = requireArguments().getString("_title");
        if (StringUtils.isEmpty(titleText)) {
            titleText = getString(StringIds.why_discarded_title);
        }

        itemId = requireArguments().getInt("_item_id", -1);
    }

    @Override
    public void onErrorMessage(String message) {
        // Wraps the message in a new Exception so onError always has a throwable to log.
        onError(message, new Exception());
    }

    /**
     * Logs the error, then shows a page with errorFormat filled with the entity label, using the
     * same head and container as showResults.
     */
    @Override
    public void onError(String message, Throwable throwable) {
        Logger.error(throwable, "onError: %s", message);

        String name = getEntityLabel(itemId);

        StringBuffer html = new StringBuffer();
        html.append("<html><head xmlns:local=\"urn:local\">");
        html.append("<link href=\"assets/css/bootstrap.min.css\" rel=\"stylesheet\">");
        html.append("<link href=\"assets/css/template.css\" rel=\"stylesheet\">");
        html.append("</head>");

        html.append("<body><div class=\"container-fluid\">");

        html.append("<p class=\"mt-3\">");
        html.append(getString(StringIds.errorFormat, name));
        html.append("</p>");

        html.append("</div></body>");

        html.append("</html>");

        loadHtml(html.toString());
    }

    @Override
    @OnClick(ResourceIds.closeButtonId)
    public void onViewClicked(View view) {
        Logger.debug("onViewClicked...");
        // Only the close button's id leads to dismiss(). Clicks from other views are logged and
        // ignored.
        if (view.getId() == ResourceIds.closeButtonId) {
            dismiss();
        }
    }
}
