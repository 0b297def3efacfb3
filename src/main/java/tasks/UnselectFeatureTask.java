/*
 * Unselects one feature in the player state on a background thread and reports the outcome to a
 * ResultCallback. After a normal finish, with analytics enabled, it logs an unselect_feature event
 * with the id and, for a positive id, its name shortened to 100 characters. Cancellation only
 * delivers false to the callback.
 */
package tasks;

import android.os.AsyncTask;
import android.os.Bundle;

import app.core.BaseApplication;

import app.keys.SelectionEngine;

import app.support.NameResolver;

import analytics.FeatureFlags;

import logging.Logger;

import mobile.util.StringUtils;

import callbacks.ResultCallback;

public class UnselectFeatureTask extends AsyncTask<Void, Void, Boolean> {

	private final int featureId;
	private boolean done;
	private ResultCallback callback;

	public UnselectFeatureTask(int featureId) {
		this.done = false;
		this.featureId = featureId;
	}

	private SelectionEngine getModel() {
		return BaseApplication.getInstance().getPlayerState();
	}

	/**
	 * Only this feature is unselected; dependent selections are left as they are, unlike
	 * SelectDependenciesTask.
	 */
	protected Boolean runUnselect(Void... voids) {
		this.getModel().unselectFeature(this.featureId);
		this.done = true;
		return Boolean.TRUE;
	}

	protected void handleCancel(Boolean result) {
		Logger.d("onCancelled...");
		this.done = true;
		this.deliverResult(Boolean.FALSE);
	}

	protected void handlePostResult(Boolean result) {
		Logger.d("onPostExecute...");
		this.deliverResult(result);
		if (FeatureFlags.isEnabled()) {
			Bundle params = new Bundle();
			params.putInt("item_id", this.featureId);
			// Ids of 0 or less are logged by number only, with no name lookup.
			if (this.featureId > 0) {
				String featureName = NameResolver.getFeatureName2(this.featureId);
				params.putString(
					"item_name",
					StringUtils.abbreviate(featureName, 100)
				);
			}
			BaseApplication.getInstance().getComponent().logEvent("unselect_feature", params);
		}
	}

	private void deliverResult(Boolean result) {
		Logger.d("onResult, result: %b", result);
		if (this.callback != null) {
			this.callback.onResult(result);
		}
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		return this.runUnselect(voids);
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
