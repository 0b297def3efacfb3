/*
 * Restarts the current key in the player state on a background thread, showing a progress dialog
 * only if the work outlasts a configured delay. When analytics are enabled at construction, the
 * constructor records four counts from the player state before any restart happens; after a normal
 * finish they are sent with a restart_key event. The finished flag links the background step,
 * cancellation and the delayed dialog check. Both completion paths dismiss a showing dialog and
 * then call the callback.
 */
package tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.StringIds;
import app.support.ResourceUtils;

import java.lang.ref.WeakReference;

import analytics.FeatureFlags;

import logging.Logger;

import callbacks.ResultCallback;

public class RestartTask extends AsyncTask<Void, Void, Boolean> {

	private final WeakReference<Context> contextRef;
	private boolean finished;
	private AlertDialog dialog;
	private ResultCallback callback;

	/**
	 * -1 marks a count that was not captured because the analytics flag was off when the task was
	 * built.
	 */
	private int savedFeaturesAvailable = -1;
	private int savedFeaturesSelected = -1;
	private int savedEntitiesRemaining = -1;
	private int savedEntitiesDiscarded = -1;


	/**
	 * Counts are read here, before restartKey runs, so the logged numbers describe the state prior
	 * to the restart.
	 */
	public RestartTask(Context context) {
		this.finished = false;
		this.contextRef = new WeakReference<>(context);
		if (FeatureFlags.isEnabled()) {
			this.savedFeaturesAvailable = BaseApplication.getInstance().getPlayerState().countActiveFeatures();
			this.savedFeaturesSelected = BaseApplication.getInstance().getPlayerState().countSelectedFeatures();
			this.savedEntitiesRemaining = BaseApplication.getInstance().getPlayerState().countRetainedEntities();
			this.savedEntitiesDiscarded = BaseApplication.getInstance().getPlayerState().countRemovedEntities();
		}
	}

	protected Boolean runRestart(Void... voids) {
		BaseApplication.getInstance().getPlayerState().restartKey();
		this.finished = true;
		return Boolean.TRUE;
	}

	protected void handleCancel(Boolean result) {
		Logger.d("onCancelled...");
		this.finished = true;
		this.deliverResult(Boolean.FALSE);
	}

	/**
	 * The flag is checked again here; if it was off at construction but is on now, the event goes
	 * out with the -1 values.
	 */
	protected void handlePostResult(Boolean result) {
		this.deliverResult(result);
		if (FeatureFlags.isEnabled()) {
			Bundle params = new Bundle();
			params.putInt("features_available", this.savedFeaturesAvailable);
			params.putInt("features_selected", this.savedFeaturesSelected);
			params.putInt("entities_remaining", this.savedEntitiesRemaining);
			params.putInt("entities_discarded", this.savedEntitiesDiscarded);
			BaseApplication.getInstance().getComponent().logEvent("restart_key", params);
		}
	}

	private void deliverResult(Boolean result) {
		Logger.d("onResult, result: %b", result);
		if ((this.dialog != null) && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		if (this.callback != null) {
			this.callback.onResult(result);
		}
	}

	public void setCallback(ResultCallback callback) { this.callback = callback; }

	@Override
	protected Boolean doInBackground(Void... voids) {
		return this.runRestart(voids);
	}

	@Override
	protected void onCancelled(Boolean result) {
		this.handleCancel(result);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		this.handlePostResult(result);
	}

	/**
	 * The dialog is always built here, unlike the optional one in InitialiseTask, and the delayed
	 * runnable decides whether it is shown.
	 */
	@Override
	protected void onPreExecute() {
		String status = ResourceUtils.getStringByName("status_restarting_key");
		AlertDialog.Builder builder = new AlertDialog.Builder(this.contextRef.get());
		builder.setTitle(StringIds.PROGRESS_TITLE);
		builder.setMessage(status);
		this.dialog = builder.create();
		this.dialog.setCanceledOnTouchOutside(false);
		// show the progress dialog only if the task is still running after the delay..
		(new Handler()).postDelayed(
			new Runnable() {
				@Override
				public void run() {
					if (!RestartTask.this.finished && !RestartTask.this.isCancelled()) {
						RestartTask.this.dialog.show();
					}
				}
			},
			AppConfig.getIntOption02()
		);
	}
}
