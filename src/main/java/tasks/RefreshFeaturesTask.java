/*
 * Prunes features from the player state on a background thread and, only when something was
 * removed, posts a features_changed event on the event bus. Completion and cancellation both go
 * through deliverResult to the callback. After a normal finish, and only when the analytics flag
 * is on, a prune_features event is logged.
 */
package tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.core.BaseApplication;

import app.keys.SelectionEngine;

import analytics.FeatureFlags;

import java.lang.ref.WeakReference;

import logging.Logger;

import events.Event;
import events.EventBus;

import callbacks.ResultCallback;

public class RefreshFeaturesTask extends AsyncTask<Void, Void, Boolean> {

	private final WeakReference<Context> contextRef;
	private ResultCallback callback;

	public RefreshFeaturesTask(Context context) {
		this.contextRef = new WeakReference<>(context);
	}

	public void setCallback(ResultCallback callback) { this.callback = callback; }

	protected Boolean runInBackground(Void... voids) {
		SelectionEngine model = BaseApplication.getInstance().getPlayerState();
		// pruneFeatures reports whether it changed anything; the event is posted from the
		// background thread and skipped when nothing changed.
		boolean changed = model.pruneFeatures();
		if (changed) {
			EventBus bus = EventBus.getInstance();
			bus.post(new Event("features_changed"));
		}
		return Boolean.TRUE;
	}

	/**
	 * Cancellation reports false and logs no analytics event.
	 */
	protected void handleCancel(Boolean result) {
		Logger.trace("onCancelled...");
		this.deliverResult(Boolean.FALSE);
	}

	protected void handlePostResult(Boolean result) {
		Logger.trace("onPostExecute...");
		this.deliverResult(result);
		// Logged after the callback runs, so the callback sees the result before any analytics
		// work.
		if (FeatureFlags.isEnabled()) {
			BaseApplication.getInstance().getComponent().logEvent("prune_features");
		}
	}

	private void deliverResult(Boolean result) {
		Logger.d("onResult: " + result);
		if (this.callback != null) {
			this.callback.onResult(result);
		}
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		return this.runInBackground(voids);
	}

	@Override
	protected void onCancelled(Boolean result) {
		this.handleCancel(result);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		this.handlePostResult(result);
	}
}
