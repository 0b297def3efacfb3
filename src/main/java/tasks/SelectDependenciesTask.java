/*
 * Unselects, inside one event-bus batch, the selected dependencies of a feature and the
 * dependencies reachable from them, reporting the outcome to a ResultCallback. collectDependencies
 * queues dependency ids that are currently selected; the loop in runInBackground takes ids from
 * the front of the pending list and acts on each by the type read from the database. For type 1,
 * each selected state is expanded into its own dependencies and then unselected; type 2 ids are
 * unselected directly. Database lookups that throw SQLException fall back to an empty list or type
 * 0, so a failed query ends that branch of the walk instead of failing the task.
 */
package tasks;

import android.os.AsyncTask;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.core.BaseApplication;

import app.keys.SelectionEngine;

import logging.Logger;

import events.EventBus;

import callbacks.ResultCallback;

public class SelectDependenciesTask extends AsyncTask<Void, Void, Boolean> {

	private ResultCallback callback;
	private int featureId;
	/**
	 * Work queue of ids still to process, filled by collectDependencies and drained from the
	 * front.
	 */
	private List pending;

	public SelectDependenciesTask(int featureId) {
		this.featureId = featureId;
		this.pending = new ArrayList();
	}

	private void collectDependencies(int featureId) {
		// Only dependency rows matching filter value 2 are queried, and of those only ids that
		// isFeatureSelected reports as selected are queued.
		List<Integer> dependencyIds = this.getDependencyIds(featureId, (byte) 2);
		for (Integer id : dependencyIds) {
			// list should only contain currently selected items
			if (this.getModel().isFeatureSelected(id)) {
				// add to the pending list..
				this.pending.add(id);
			}
		}
	}

	private List getDependencyIds(int featureId, byte filter) {
		List stateIds;
		DatabaseHelper helper = this.getDatabase();
		try {
			stateIds = helper.getDependencyScoreDao().getFeatureIds(featureId, filter);
		} catch (SQLException ex) {
			stateIds = new ArrayList();
		}
		return stateIds;
	}

	private List getStateIds(int featureId) {
		List stateIds;
		DatabaseHelper helper = this.getDatabase();
		try {
			stateIds = helper.getStateDao().getStateIdsForFeature(featureId);
		} catch (SQLException ex) {
			stateIds = new ArrayList();
		}
		return stateIds;
	}

	/**
	 * A failed lookup yields 0, which neither branch of the walk handles, so that id is dropped
	 * without any change.
	 */
	private byte getFeatureType4(int featureId) {
		byte type;
		DatabaseHelper helper = this.getDatabase();
		try {
			type = helper.getFeatureDao().getFeatureType(featureId);
		} catch (SQLException ex) {
			type = 0;
		}
		return type;
	}

	private DatabaseHelper getDatabase() {
		return BaseApplication.getInstance().getDatabaseHelper();
	}

	private SelectionEngine getModel() {
		return BaseApplication.getInstance().getPlayerState();
	}

	protected Boolean runInBackground(Void... voids) {
		Boolean result;
		try {
			EventBus bus = EventBus.getInstance();
			// The batch is opened before any unselect call so the changes made during the walk are
			// grouped; the finally block closes it even if the walk throws, and that exception
			// then propagates.
			bus.beginBatch();
			// gather the selected dependencies of the feature
			this.collectDependencies(this.featureId);
			// walk the dependency tree..
			while (this.pending.size() > 0) {
				// remove the item to be checked
				int checkId = (Integer) this.pending.remove(0);
				// get the type of the item to be checked..
				byte type = this.getFeatureType4(checkId);
				// act based on the item type..
				if (1 == type) {
					// get any key states corresponding to the dependency
					List<Integer> stateIds = this.getStateIds(checkId);
					// Sub-dependencies are collected before the state is unselected, so each
					// state's dependencies are queued first and then the state is cleared.
					for (Integer id : stateIds) {
						// check if the key state is selected
						if (this.getModel().isStateSelected(id)) {
							// add any sub-dependencies
							this.collectDependencies(id);
							// remove the state
							this.getModel().unselectState(id);
						}
					}
				} else if (type == 2) {
					// remove the feature
					this.getModel().unselectFeature(checkId);
				}
			}
			result = Boolean.TRUE;
		} finally {
			EventBus.getInstance().endBatch();
		}
		return result;
	}

	/**
	 * Cancellation reports false; changes already made during the walk stay in place.
	 */
	protected void handleCancel(Boolean result) {
		Logger.d("onCancelled...");
		this.deliverResult(Boolean.FALSE);
	}

	protected void handlePostResult(Boolean result) {
		Logger.d("onPostExecute...");
		this.deliverResult(result);
	}

	private void deliverResult(Boolean result) {
		Logger.d("onResult, result: %b", result);
		if (this.callback != null) {
			this.callback.onResult(result);
		}
	}

	//
	// AsyncTask methods
	//

	@Override
	protected Boolean doInBackground(Void...voids) {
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

	public void setCallback(ResultCallback callback) { this.callback = callback; }
}
