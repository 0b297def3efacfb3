/*
 * Shows how each of several entities is scored for one chosen feature, as an HTML page in a
 * WebView. The entity and feature ids arrive as integer list extras on the launching intent. The
 * feature list fills a spinner, and choosing an item starts a PrepareDifferencesTask for that
 * feature. The task shows a progress dialog, then reads scores from the database on a background
 * thread and formats one paragraph per entity. It posts the finished page to the WebView on the UI
 * thread, and the dialog is dismissed when the task finishes or is cancelled.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.core.ColorResIds;
import app.core.LayoutIds;
import app.core.StringIds;
import app.core.ViewIds;
import app.dialogs.ProgressDialogFragment;
import app.support.AssetUtils;
import app.support.NameResolver;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NormalScore;
import com.belbeza.lucid.mobile.core.model.NumericScore;

import base.BaseActivity;

import logging.Logger;

import mobile.util.StringUtils;

import ui.EntityUtils;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DifferencesActivity extends BaseActivity {
	/**
	 * Entity ids from the "_entities" extra, held as a raw list and cast to integers where they
	 * are iterated. Their order sets the order of the paragraphs.
	 */
	private List entityIds;
	/**
	 * Feature ids from the "_features" extra, in the same order as the spinner entries, so a
	 * spinner position is also an index into this list.
	 */
	private List featureIds;
	private Handler handler = new Handler();
	private String title;

	private class PrepareDifferencesTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Must be set before execute(), because onPreExecute and the background work both read it.
		 */
		private Integer featureId;

		private final Object lock = new Object();
		/**
		 * Set under lock once the task has delivered a result or been cancelled.
		 */
		private boolean finished;
		private WeakReference<Context> contextRef;
		
		private void dismissProgressDialog() {
			Fragment progressDialog = getSupportFragmentManager().findFragmentByTag("_progress_dialog");
			if (progressDialog != null) {
				((ProgressDialogFragment) progressDialog).dismiss();
			}
		}

		/**
		 * Lists the states an entity has for a normal feature. Score values 1, 2 and 4 give the
		 * plain state name, "(rarely)" and "(?)". Values 8 and 16 both give "(by
		 * misinterpretation)", and any other value is skipped. The SparseArray is keyed by state
		 * id, so a state that appears twice keeps only its last description, and the output is
		 * ordered by ascending state id.
		 */
		private String buildNormalScoreText(Integer featureId, Integer entityId) {
			String text = null;

			try {
				SparseArray<String> values = new SparseArray<>();

				List<NormalScore> normalScores = getDatabaseHelper()
					.getNormalScoreDao()
					.getByFeatureIdEntityId(featureId, entityId);

				for(NormalScore normalScore : normalScores) {
					String description = null;

					switch(normalScore.getValue()) {
						case 1:
							description = NameResolver.getStateName2(normalScore.getStateId());
							values.put(normalScore.getStateId(), description);
							break;
						case 2:
							description = String.format("%s (rarely)", NameResolver.getStateName2(normalScore.getStateId()));
							values.put(normalScore.getStateId(), description);
							break;
						case 4:
							description = String.format("%s (?)", NameResolver.getStateName2(normalScore.getStateId()));
							values.put(normalScore.getStateId(), description);
							break;
						case 8:
						case 16:
							description = String.format("%s (by misinterpretation)", NameResolver.getStateName2(normalScore.getStateId()));
							values.put(normalScore.getStateId(), description);
							break;
						default:
							// not displayed...
							break;
					}
				}

				if (values.size() > 0) {
					StringBuffer buffer = new StringBuffer();

					// Joins the entries as a list of alternatives. For example, A, B and C become
					// "A, B, or C", two entries become "A, or B" and one stays "A".
					for(int j = 0; j < values.size(); j++) {
						String description2 = values.get(values.keyAt(j));
						if (j > 0) {
							buffer.append(", ");

							if (j + 1 >= values.size()) {
								buffer.append("or ");
							}
						}
						buffer.append(description2);
					}

					text = buffer.toString();
				} else {
					// Used both when there are no scores and when every score had a value that is
					// not displayed.
					text = "(not scored)";
				}
			} catch (Exception exception) {
				Logger.error(exception, "Exception: %s", exception.getMessage());
				// An empty string makes prepareDifferences leave out this entity's text, so only
				// its heading appears.
				text = "";
			}

			return text;
		}

		/**
		 * Numeric counterpart of buildNormalScoreText. Value 1 adds a range, 4 adds "(?)", 8 adds
		 * a range marked "(by misinterpretation)", and other values are skipped. showUnits is set
		 * only when a range was added, so a list holding only "(?)" gets no units.
		 */
		private String buildNumericScoreText(Integer featureId, Integer entityId) {
			String text = null;

			try {
				List<String> values = new ArrayList<>();
				boolean showUnits = false;

				Feature feature = getDatabaseHelper()
						.getFeatureDao()
						.getFeature(featureId);

				List<NumericScore> numericScores = getDatabaseHelper()
					.getNumericScoreDao()
					.getScores(featureId, entityId);

				for(NumericScore numericScore : numericScores) {
					String description = null;

					switch(numericScore.getValue()) {
						case 1:
							values.add(formatRange(numericScore));
							showUnits = true;
							break;
						case 4:
							description = "(?)";
							values.add(description);
							break;
						case 8:
							description = formatRange(numericScore);
							description = description.concat(" (by misinterpretation)");
							values.add(description);
							showUnits = true;
							break;
						default:
							// not displayed...
							break;
					}
				}

				if (values.size() > 0) {
					StringBuffer buffer = new StringBuffer();

					for(int i = 0; i < values.size(); i++) {
						if (i > 0) {
							buffer.append(", ");

							if (i + 1 >= values.size()) {
								buffer.append("or ");
							}
						}

						buffer.append(values.get(i));
					}

					// Units are added once after the whole joined list. For example, with units
					// "mm" the result is "1.0-2.0, or (?) mm".
					if (StringUtils.isNotBlank(feature.getUnits()) && showUnits) {
						buffer.append(" " + feature.getUnits());
					}

					text = buffer.toString();
				} else {
					text = "(not scored)";
				}
			} catch (Exception exception) {
				Logger.error(exception, "Exception: %s", exception.getMessage());
				text = "";
			}

			return text;
		}
		
		private String getColorHex(int id) {
			// keep leading zeros so the result is always a six-digit CSS color
			return String.format("#%06x", ContextCompat.getColor(DifferencesActivity.this, id) & 0x00ffffff);
		}

		/**
		 * Formats the normal range and shows each outside bound only where it differs from the
		 * normal bound. With outside 0.5–3.0 and normal 1.0–2.0 the result is
		 * "(0.5-)1.0-2.0(-3.0)". When the bounds are equal it is just "1.0-2.0". Double.toString
		 * always prints a decimal point, as in "1.0".
		 */
		private String formatRange(NumericScore numericScore) {
			StringBuffer buffer = new StringBuffer();

			if (Double.compare(numericScore.getOutsideMin(), numericScore.getNormalMin()) != 0) {
				buffer.append("(" + Double.toString(numericScore.getOutsideMin()) + "-)");
			}
			buffer.append(Double.toString(numericScore.getNormalMin()));

			buffer.append("-");
			buffer.append(Double.toString(numericScore.getNormalMax()));

			if (Double.compare(numericScore.getNormalMax(), numericScore.getOutsideMax()) != 0) {
				buffer.append("(-" + Double.toString(numericScore.getOutsideMax()) + ")");
			}

			return buffer.toString();
		}

		/**
		 * Runs on the UI thread from onPostExecute or onCancelled. It marks the task finished and
		 * removes the progress dialog.
		 */
		private void notifyResult(Boolean result) {
			Logger.debug("onResult, result: %b", result);

			synchronized (lock) {
				finished = true;

				dismissProgressDialog();
			}

			logResult(result);
		}

		/**
		 * Runs on the background thread. Feature type 2 uses numeric scores and type 1 uses normal
		 * scores. For any other type each entity gets only its heading. It returns FALSE on any
		 * exception, and then the WebView keeps its previous page.
		 */
		private Boolean prepareDifferences() {
			Logger.debug("prepareDifferences, featureId: %d", featureId);

			try {
				StringBuffer html = new StringBuffer();

				byte featureType = getDatabaseHelper()
						.getFeatureDao()
						.getFeatureType(featureId);

				for(Integer entityId : (List<Integer>) entityIds) {
					String differences = null;

					html.append("<p>");
					html.append("<span><strong>"+getEntityDescription(entityId)+"</strong>&#58;</span><br/>");

					if (featureType == 2) {
						differences = buildNumericScoreText(featureId, entityId);
					} else if (featureType == 1) {
						differences = buildNormalScoreText(featureId, entityId);
					}

					if (StringUtils.hasContent(differences)) {
						html.append("<span style='padding-left:1em;'>"+differences+"</span>");
					}

					html.append("</p>");
				}

				// The page colours come from the app's colour resources, so the WebView matches
				// the rest of the UI.
				String colors = "background-color:"+getColorHex(ColorResIds.background_color)+";color:"+getColorHex(ColorResIds.text_color)+";";
				// The opening tags are inserted at the front only after the loop, once the colour
				// style string has been built.
				html.insert(0, "<html><body style=\""+colors+"\">");
				html.append("</body></html>");

				// This call is still on the background thread. updateWebView hands the page over
				// to the UI thread.
				updateWebView(html.toString());
			} catch (Exception exception) {
				Logger.error(exception, "Exception: %s", exception.getMessage());
				return Boolean.FALSE;
			}

			return Boolean.TRUE;
		}

		/**
		 * The "_progress_dialog" tag has to match the tag that dismissProgressDialog looks up.
		 * Otherwise the dialog would never be found and dismissed.
		 */
		private void showProgressDialog(String message) {
			Logger.debug("showProgressDialog: %s", message);

			Bundle args = new Bundle();
			args.putString("_title", getString(StringIds.progress_title));
			args.putString("_message", message);

			ProgressDialogFragment progressDialog = new ProgressDialogFragment();
			progressDialog.setArguments(args);

			progressDialog.show(getSupportFragmentManager(), "_progress_dialog");
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return computeDifferences(params);
		}

		protected Boolean computeDifferences(Void... params) {
			// this runs on a background thread...
			return prepareDifferences();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handlePostExecute(result);
		}

		protected void handlePostExecute(Boolean result) {
			Logger.debug("onPostExecute...");
			notifyResult(result);
		}

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground, so the dialog is already
			// showing while the database is queried.
			showProgressDialog(getString(StringIds.preparing_differences, NameResolver.getFeatureName2(featureId)));
		}

		@Override
		protected void onCancelled(Boolean result) {
			handleCancelled(result);
		}
		
		protected void handleCancelled(Boolean result) {
			Logger.debug("onCancelled...");
			// A cancelled task is reported as a failure, whatever partial result it had.
			notifyResult(Boolean.FALSE);
		}

		/**
		 * Only a weak reference to the context is kept.
		 */
		public PrepareDifferencesTask(Context context) {
			contextRef = new WeakReference<>(context);
		}
	}

	/**
	 * Falls back to "entity:" plus the id, such as "entity:42", when the database lookup throws
	 * SQLException.
	 */
	private String getEntityDescription(int entityId) {
		try {
			return EntityUtils.getDisplayName(getDatabaseHelper()
					.getEntityDao()
					.getEntity(entityId));
		} catch (SQLException exception) {
			Logger.error(exception, "exception: %s", exception.getMessage());
		}

		return "entity:" + entityId;
	}

	private Spinner findSpinner(int spinnerResId) {
		return (Spinner) findViewById(spinnerResId);
	}

	private void setupSpinner() {
		ArrayAdapter<String> adapter = new ArrayAdapter<>(DifferencesActivity.this,
				LayoutIds.simple_spinner_item,
				android.R.id.text1);

		adapter.setDropDownViewResource(LayoutIds.simple_spinner_dropdown_item);

		// Titles are added in featureIds order, so spinner positions line up with list indexes.
		for(Integer id : (List<Integer>) featureIds) {
			adapter.add(NameResolver.getFeatureTitle(id));
		}

		// populate spinner/sections
		Spinner spinner = findSpinner(ViewIds.section_spinner);
		spinner.setAdapter(adapter);

		// hook spinner callback (after!)
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				onSpinnerItemSelected(position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spinner.setEnabled(true);
	}

	private void logResult(Boolean result) {
		Logger.debug("onResult, result: %b", result);
	}

	/**
	 * Each selection creates a new task, because an AsyncTask instance can be executed only once.
	 */
	private void onSpinnerItemSelected(int position, long id) {
		Logger.debug("onSpinnerSelection, position: %d", position);

		// features are ordered...
		PrepareDifferencesTask task = new PrepareDifferencesTask(this);
		// The spinner position is used directly as the list index.
		task.featureId = (Integer) featureIds.get(position);
		task.execute();
	}

	private void setupWebView() {
		WebView wv = (WebView) findViewById(ViewIds.webview);
		wv.setHorizontalScrollBarEnabled(false);
		wv.setVisibility(View.VISIBLE);

		// Pages are always regenerated, so the WebView is told not to serve them from its cache.
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	private void updateWebView(final String html) {
		Logger.debug("updateWebView...");

		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				WebView wv = (WebView) findViewById(ViewIds.webview);
				// Using the assets "resources/" folder as the base URL lets relative references in
				// the generated HTML resolve to bundled asset files.
				wv.loadDataWithBaseURL(AssetUtils.toAssetUri("resources/"), html, "text/html", "utf-8", null);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_differences);

		// Both lists are created before the extras are read, so they are empty rather than null
		// when an extra is missing.
		entityIds = new ArrayList<>();
		featureIds = new ArrayList<>();

		title = getIntent().getStringExtra("_title");

		// When the intent supplies no "_title", or a blank one, the default differences title is
		// used.
		if (StringUtils.isBlankOrNull(title)) {
			title = getResources().getString(StringIds.differences_title);
		}

		ArrayList<Integer> localIds = getIntent().getIntegerArrayListExtra("_entities");

		if (localIds != null && localIds.size() > 0) {
			entityIds.addAll(localIds);
		}

		ArrayList<Integer> featureIdList = getIntent().getIntegerArrayListExtra("_features");

		// A missing or empty "_features" extra leaves the spinner with no entries.
		if (featureIdList != null && featureIdList.size() > 0) {
			featureIds.addAll(featureIdList);
		}

		setupSpinner();
		setupWebView();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(title);

		Spinner spinner = findSpinner(ViewIds.section_spinner);
		// Selects the first feature. The listener installed in setupSpinner starts the loading for
		// the selected entry.
		spinner.setSelection(0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up button simply closes this screen and returns to the one beneath it.
		case android.R.id.home:
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// No state is added here, because onCreate rebuilds everything from the intent extras.
		super.onSaveInstanceState(outState);
	}
}
