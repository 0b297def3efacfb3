/*
 * Selects a feature with a numeric input in the player state on a background thread and reports
 * the outcome to a ResultCallback. After a normal finish, when analytics are enabled, it logs a
 * select_feature event with the id, a name shortened to 100 characters for positive ids, and the
 * input as text. Cancellation only reports false.
 */
package tasks;

import android.os.AsyncTask;
import android.os.Bundle;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import app.core.BaseApplication;

import app.keys.SelectionEngine;

import app.support.NameResolver;

import analytics.FeatureFlags;

import logging.Logger;

import mobile.util.StringUtils;

import callbacks.ResultCallback;

public class SelectFeatureTask extends AsyncTask<Void, Void, Boolean> {

	private int featureId;
	private NumericInputHolder input;
	private boolean finished;
	private ResultCallback callback;

	public SelectFeatureTask(int featureId, NumericInputHolder input) {
		this.finished = false;
		this.featureId = featureId;
		this.input = input;
	}

	private SelectionEngine getModel() {
		return BaseApplication.getInstance().getPlayerState();
	}

	protected Boolean runSelect(Void... voids) {
		// The input holder goes to selectFeature as given; the same object is later turned into
		// text for analytics.
		this.getModel().selectFeature(this.featureId, this.input);
		this.finished = true;
		return Boolean.TRUE;
	}

	protected void handleCancel(Boolean success) {
		Logger.d("onCancelled...");
		this.finished = true;
		this.deliverResult(Boolean.FALSE);
	}

	protected void handlePostResult(Boolean result) {
		Logger.d("onPostExecute...");
		this.deliverResult(result);
		if (FeatureFlags.isEnabled()) {
			Bundle params = new Bundle();
			params.putInt("item_id", this.featureId);
			// Ids of 0 or less are logged without a name lookup.
			if (this.featureId > 0) {
				String featureName = NameResolver.getFeatureName2(this.featureId);
				params.putString(
					"item_name",
					StringUtils.abbreviate(featureName, 100)
				);
			}
			// input.toString is called only when analytics are on, but then input must not be
			// null.
			params.putString("numeric_input", this.input.toString());
			BaseApplication.getInstance().getComponent().logEvent("select_feature", params);
		}
	}

	private void deliverResult(Boolean result) {
		Logger.d("onResult, result: %b", result);
		if (this.callback != null) {
			this.callback.onResult(result);
		}
	}

	@Override
	protected Boolean doInBackground(Void...voids) {
		return this.runSelect(voids);
	}

	@Override
	protected void onCancelled(Boolean result) {
		this.handleCancel(result);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		this.handlePostResult(result);
	}

	public void setCallback(ResultCallback callback) { this.callback = callback; }
}
