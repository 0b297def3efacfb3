/*
 * Restores a saved history session into the player state on a background thread and reports the
 * outcome to a ResultCallback. onPreExecute builds a progress dialog naming the session and posts
 * a delayed check that shows it only if the restore is still running. Completion and cancellation
 * both dismiss a showing dialog and call the callback; after a normal finish, with analytics
 * enabled, the session's name and time are logged.
 */
package tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.belbeza.lucid.mobile.core.history.History;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.StringIds;
import app.support.ResourceUtils;

import java.lang.ref.WeakReference;

import logging.Logger;

import analytics.FeatureFlags;

import callbacks.ResultCallback;

public class RestoreSessionTask extends AsyncTask<Void, Void, Boolean> {

	private final WeakReference<Context> contextRef;
	private boolean finished;
	private AlertDialog dialog;
	private ResultCallback callback;
	private History session;

	/**
	 * session is dereferenced in onPreExecute and again in the analytics step, so it must not be
	 * null.
	 */
	public RestoreSessionTask(Context context, History session) {
		this.finished = false;
		this.contextRef = new WeakReference<>(context);
		this.session = session;
	}

	public void setCallback(ResultCallback callback) { this.callback = callback; }

	/**
	 * finished is set only after restoreSession returns, keeping the dialog eligible to show while
	 * the restore runs.
	 */
	protected Boolean runRestore(Void... voids) {
		BaseApplication.getInstance().getPlayerState().restoreSession(this.session);
		this.finished = true;
		return Boolean.TRUE;
	}

	protected void handleCancel(Boolean result) {
		Logger.d("onCancelled...");
		this.finished = true;
		this.deliverResult(Boolean.FALSE);
	}

	protected void handlePostResult(Boolean result) {
		Logger.d("onPostExecute...");
		this.deliverResult(result);
		if (FeatureFlags.isEnabled()) {
			Bundle params = new Bundle();
			params.putString("session_name", this.session.getName());
			// The time is sent as its decimal string, e.g. 1500 becomes "1500".
			params.putString("session_time", Long.toString(this.session.getTime()));
			BaseApplication.getInstance().getComponent().logEvent("restore_session", params);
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

	@Override
	protected Boolean doInBackground(Void... voids) {
		return this.runRestore(voids);
	}

	@Override
	protected void onCancelled(Boolean result) {
		this.handleCancel(result);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		this.handlePostResult(result);
	}

	@Override
	protected void onPreExecute() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.contextRef.get());
		builder.setTitle(StringIds.PROGRESS_TITLE);
		String status = ResourceUtils.getFormattedString(StringIds.RESTORING_SESSION, this.session.getName());
		builder.setMessage(status);
		this.dialog = builder.create();
		this.dialog.setCanceledOnTouchOutside(false);
		// show the progress dialog only if the task is still running after the delay..
		(new Handler()).postDelayed(
			new Runnable() {
				@Override
				public void run() {
					if (!RestoreSessionTask.this.finished && !RestoreSessionTask.this.isCancelled()) {
						RestoreSessionTask.this.dialog.show();
					}
				}
			},
			AppConfig.getIntOption02()
		);
	}
}
