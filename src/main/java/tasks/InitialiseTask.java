/*
 * Initialises either a given key or the default key on a background thread and reports completion
 * through a ResultCallback. With showDialog set, onPreExecute builds a progress dialog and posts a
 * delayed check that shows it only while the task is neither finished nor cancelled. The
 * background step and cancellation both set the shared finished flag, and both routes dismiss a
 * showing dialog before calling the callback.
 */
package tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.StringIds;
import app.support.ResourceUtils;

import java.lang.ref.WeakReference;

import logging.Logger;

import model.Key;

import callbacks.ResultCallback;

public class InitialiseTask extends AsyncTask<Key, Void, Boolean> {

	private final WeakReference<Context> contextRef;
	private final boolean showDialog;
	private boolean finished;
	private AlertDialog dialog;
	private ResultCallback callback;

	/**
	 * Defaults to no progress dialog, so dialog stays null and deliverResult's null check skips
	 * dismissing it.
	 */
	public InitialiseTask(Context context) {
		this(context, false);
	}

	public InitialiseTask(Context context, boolean showDialog) {
		this.finished = false;
		this.contextRef = new WeakReference<>(context);
		this.showDialog = showDialog;
	}

	/**
	 * Exactly one key initialises that key and no keys initialises the default; with two or more
	 * keys neither branch runs, yet the method still reports TRUE.
	 */
	protected Boolean runOperation(Key... keys) {
		if (keys.length == 1) {
			BaseApplication.getInstance().initialiseKey(keys[0]);
		} else if(keys.length == 0) {
			BaseApplication.getInstance().initialiseDefaultKey();
		}
		this.finished = true;
		return Boolean.TRUE;
	}

	/**
	 * Cancellation reports false to the callback and sets finished so the delayed dialog check
	 * will not show it.
	 */
	protected void handleCancel(Boolean result) {
		Logger.d("onCancelled...");
		this.finished = true;
		this.deliverResult(false);
	}

	protected void handlePostResult(Boolean result) {
		this.deliverResult(result);
	}

	private void deliverResult(boolean result) {
		Logger.d("onResult: %b", result);
		if ((this.dialog != null) && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		if (this.callback != null) {
			this.callback.onResult(result);
		}
	}

	public void setCallback(ResultCallback callback) { this.callback = callback; }

	@Override
	protected Boolean doInBackground(Key... keys) {
		return this.runOperation(keys);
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
		// Returning here also skips posting the delayed runnable, which would otherwise call show
		// on a null dialog.
		if (!this.showDialog) {
			return;
		}
		String status = ResourceUtils.getStringByName("status_initialising_key");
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
					if (!InitialiseTask.this.finished && !InitialiseTask.this.isCancelled()) {
						InitialiseTask.this.dialog.show();
					}
				}
			},
			AppConfig.getIntOption02()
		);
	}
}
