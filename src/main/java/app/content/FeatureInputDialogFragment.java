/*
 * Shows a dialog asking for a numeric value for one feature, with a message built from the
 * feature's stored units and its score range, and hands the trimmed text to a listener when the
 * positive button is pressed. The feature id comes in through the arguments bundle and is read in
 * onCreate before onCreateDialog builds the view. Units come from the database helper, the range
 * from NumericRanges, and any value already entered from the application's selection state, which
 * pre-fills the text field. The input is passed on as text and is neither parsed nor range-checked
 * here.
 */
package app.content;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.LayoutIds2;
import app.core.StringIds;
import app.core.ViewIds;
import app.keys.SelectionEngine;
import app.support.NumericRanges;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericRange;

import logging.Logger;

import mobile.util.StringUtils;

import app.listeners.FeatureInputListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.sql.SQLException;

/**
 * Dialog for capturing numeric input.
 */

public class FeatureInputDialogFragment extends DialogFragment {

    /**
     * -1 when the fragment has no arguments.
     */
    private int featureId;
    /**
     * -1 means leave the layout's own input type and length limit unchanged.
     */
    private int inputType = -1;
    private int maxLength = -1;

    private boolean cancelable = false;
    private boolean decimalInput = true;

    /**
     * May stay null, in which case the entered value is dropped.
     */
    private FeatureInputListener listener;

    /**
     * Set the dialog listener.
     */
    public void setListener(FeatureInputListener listener) {
        this.listener = listener;
    }

    /**
     * Whole numbers print without decimals and others print in full, so 3.0 gives "3" and 2.5
     * gives "2.5"; negative fractions count as fractional too, since -2.5 % 1 is -0.5.
     */
    private String formatNumber(double value) {

        String valueText;

        // if there is a fractional part, show the value with as much precision as possible
        if (value % 1d != 0d) {

            valueText = String.format("%s", value);

        } else {

            valueText = String.format("%.0f", value);
        }

        return valueText;
    }

    /**
     * Returns "" when the feature is missing or the query fails, so callers only need a content
     * check.
     */
    private String getFeatureUnits(int featureId) {

        String units = "";

        try {

            Feature feature = getDatabaseHelper().getFeatureDao().getFeature(featureId);

            if (feature != null) {

                units = feature.getUnits();
            }

        } catch (SQLException ex) {

            Logger.error(ex, "Exception getting feature.units: %s", ex.getMessage());
        }

        return units;
    }

    private static DatabaseHelper getDatabaseHelper() {

        return BaseApplication.getInstance().getDatabaseHelper();
    }

    /**
     * Returns the application's selection engine, which holds the numeric values the user has
     * already entered.
     */
    private static SelectionEngine getNumericDao() {

        return BaseApplication.getInstance().getPlayerState();
    }

    public static FeatureInputDialogFragment newInstance(int featureId) {

        Bundle args = new Bundle();

        args.putInt("feature_id", featureId);

        FeatureInputDialogFragment fragment = new FeatureInputDialogFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Unlike the -1 fallback for missing arguments, a missing key here yields 0, since getInt
        // without a default returns 0.
        featureId = getArguments() != null ? getArguments().getInt("feature_id") : -1;

        decimalInput = true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity()).theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT).cancelable(cancelable);

        builder.title(StringIds.numeric_input_title);

        String message;
        String maxText;

        String units = getFeatureUnits(featureId);

        // get the min/max range - if we do not have one use a default placeholder
        NumericRange scoreRange = NumericRanges.getScoreRange2(featureId);

        // A range is shown only when it has a real lower bound and is not a single value: lower 0,
        // upper 10 with units "cm" gives min "0" and max "10 cm"; lower 5, upper 5 falls through
        // to the units or plain message.
        if (scoreRange.getLower() != -1 && scoreRange.getLower() != scoreRange.getUpper()) {

            String minText = formatNumber(scoreRange.getLower());
            maxText = formatNumber(scoreRange.getUpper());

            if (StringUtils.hasContent(units)) {

                // Units are appended to the upper bound only, so they appear once in the message.
                maxText += " " + units;
            }

            message = getResources().getString(StringIds.numeric_input_range_message, minText, maxText);
        } else {

            if (StringUtils.hasContent(units)) {

                message = getResources().getString(StringIds.numeric_input_units_message, units);
            } else {

                message = getResources().getString(StringIds.numeric_input_message);
            }
        }

        // The custom layout supplies the message and input views; its own title view, if present,
        // is hidden because the dialog builder already shows the title.
        View customView = LayoutInflater.from(getContext()).inflate(LayoutIds2.numeric_input_dialog, null);

        TextView messageTextView = customView.findViewById(ViewIds.message_text);

        messageTextView.setText(message);

        TextView titleTextView = customView.findViewById(ViewIds.title_text);

        if (titleTextView != null) {

            titleTextView.setVisibility(View.GONE);
        }

        final EditText editText = customView.findViewById(ViewIds.input_text);

        if (inputType != -1) {

            editText.setInputType(inputType);
        }

        if (maxLength != -1) {

            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        // decimalInput is set true in onCreate, so this replaces whatever input type was applied
        // above.
        if (decimalInput) {

            // flags: 524288
            editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        // Pre-fills the field only when the feature is already selected and a stored value exists.
        if (getNumericDao().isFeatureSelected(featureId)) {

            NumericInputHolder numericInput = getNumericDao().getNumericInput(featureId);

            if (numericInput != null) {

                editText.setText(numericInput.toString());
            }
        }

        // The second argument has the builder wrap the custom view in a scroll view.
        builder.customView(customView, true);

        builder.positiveText(StringIds.positive_button);
        builder.negativeText(StringIds.negative_button);

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

                String input = editText.getText().toString();

                Logger.debug("onPositiveClick, input: %s", input);

                if (listener != null) {

                    // The text is trimmed but not parsed, so an empty or non-numeric entry still
                    // reaches the listener.
                    listener.onValueEntered(featureId, input.trim());
                }
            }
        });

        return builder.build();
    }
}
