/*
 * Unselects one state in the player state on a background thread and reports the outcome to a
 * ResultCallback. After a normal finish, with analytics enabled, it logs an unselect_state event
 * with the state id, the id of the feature that state belongs to, and for each positive id its
 * name shortened to 100 characters. Cancellation reports false and logs nothing.
 */
package tasks;

import android.os.AsyncTask;
import android.os.Bundle;

import app.core.BaseApplication;

import app.support.IdLookup;
import app.support.NameResolver;

import analytics.FeatureFlags;

import logging.Logger;

import mobile.util.StringUtils;

import callbacks.ResultCallback;

public class UnselectStateTask extends AsyncTask<Void, Void, Boolean> {

	private final int stateId;
	private ResultCallback callback;

	public UnselectStateTask(int stateId) {
		this.stateId = stateId;
	}

	protected Boolean runUnselect(Void... voids) {
		// Only this state is cleared; states reached through its dependencies stay selected.
		BaseApplication.getInstance().getPlayerState().unselectState(this.stateId);
		return Boolean.TRUE;
	}

	protected void handleCancel(Boolean result) {
		Logger.d("onCancelled...");
		this.deliverResult(Boolean.FALSE);
	}

	protected void handlePostResult(Boolean result) {
		Logger.d("onPostExecute...");
		this.deliverResult(result);
		if (FeatureFlags.isEnabled()) {
			// The owning feature is looked up after the unselect completes, on the UI thread, only
			// for analytics.
			int featureId = IdLookup.getFeatureIdForState(this.stateId);
			Bundle params = new Bundle();
			params.putInt("item_id", this.stateId);
			if (this.stateId > 0) {
				String stateName = NameResolver.getStateName2(this.stateId);
				params.putString(
					"item_name",
					StringUtils.abbreviate(stateName, 100)
				);
			}
			// feature_id is always added to the event, while feature_name is added only for a
			// positive looked-up id.
			params.putInt("feature_id", featureId);
			if (featureId > 0) {
				String featureName = NameResolver.getFeatureName2(featureId);
				params.putString(
					"feature_name",
					StringUtils.abbreviate(featureName, 100)
				);
			}
			BaseApplication.getInstance().getComponent().logEvent(
				"unselect_state",
				params
			);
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
