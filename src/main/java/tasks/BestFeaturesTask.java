/*
 * Loads the player state's default best features on a background thread, optionally re-ranks them
 * by a weighted value, and hands the resulting list to a listener on the UI thread. onPreExecute
 * prepares a progress dialog and posts a delayed check that shows it only if the work has not yet
 * finished or been cancelled. The finished flag is shared by that delayed check and the background
 * or cancel path. Both completion and cancellation dismiss a visible dialog and pass the same
 * features field to the listener, so a listener registered before execute sees whatever list the
 * task holds at that moment.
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

import analytics.FeatureFlags;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

import data.FeatureWeight;

import mobile.util.ArrayUtils;
import mobile.util.StatsUtils;

public class BestFeaturesTask extends AsyncTask<Void, Void, Boolean> {

	private final WeakReference<Context> contextRef;
	private final boolean shouldCalculate;
	private BestFeaturesListener listener;
	/**
	 * Holds the list returned by findBestDefault; reorderByWeight clears and refills this same
	 * list, so it has to accept clear and add.
	 */
	private List features;
	private boolean finished;
	private AlertDialog dialog;

	public BestFeaturesTask(Context context) {
		this.contextRef = new WeakReference<>(context);
		this.shouldCalculate = true;
	}

	/**
	 * shouldCalculate is set to true by the only constructor, so reordering runs on each call;
	 * finished is set last so the delayed dialog check stops showing the dialog once the list is
	 * ready.
	 */
	protected Boolean calculate(Void... voids) {
		this.features = BaseApplication.getInstance().getPlayerState().findBestDefault();
		if (this.shouldCalculate) {
			this.reorderByWeight();
		}
		this.finished = true;
		return Boolean.TRUE;
	}

	/**
	 * Skips lists of fewer than two features and the case where every weight is equal; since
	 * weightOf returns 1.0 for each id, min and max match and the list keeps the order
	 * findBestDefault gave it.
	 */
	private void reorderByWeight() {
		final int[] featureIds = this.getFeatureIds();
		final double[] values = this.getFeatureValues();
		if (featureIds.length > 1) {
			double[] weights = this.getWeights();
			final double minWeight = StatsUtils.min(weights);
			final double maxWeight = StatsUtils.max(weights);
			// The spread of the original values sets how far a weight can shift a value, so
			// weighting stays on the scale of the data.
			final double stdDev = StatsUtils.stdDev(values);
			if (minWeight != maxWeight) {
				// normalise the weights against the minimum weight..
				for (int i = 0; i < featureIds.length; i++) {
					// Dividing by the smallest weight makes it exactly 1, e.g. weights 2 and 4
					// become 1 and 2.
					weights[i] /= minWeight;
				}
				final Map<Integer, Double> feature_values = new HashMap<>();
				for (int i = 0; i < featureIds.length; i++) {
					int featureId = featureIds[i];
					double weight = weights[i];
					double value = values[i];
					Logger.trace("featureId: %d, weight: %f", featureId, weight);
					double weightedValue;
					// A weight above 1 lowers the value by (weight - 1) standard deviations and
					// one below 1 raises it; e.g. value 5, weight 2, stdDev 0.5 gives 5 - 1 * 0.5
					// = 4.5.
					if (weight > 1) {
						weightedValue = value - (weight - 1) * stdDev;
					} else if (weight < 1) {
						weightedValue = value + (1 - weight) * stdDev;
					} else {
						weightedValue = value;
					}
					Logger.trace("value: %f, weighted: %f", value, weightedValue);
					// Keyed by id, so a repeated id keeps only its last weighted value and both
					// copies sort and rebuild with it.
					feature_values.put(featureId, weightedValue);
				}
				final List<Integer> feature_list = ArrayUtils.toList(featureIds);
				// Sorts ids ascending by weighted value; Collections.sort is stable, so ids with
				// equal values keep their original relative order.
				Collections.sort(
					feature_list,
					(Integer left, Integer right) -> compareByValue(feature_values, left, right)
				);
				// rebuild the best features list..
				this.features.clear();
				for (Integer featureId : feature_list) {
					double value = feature_values.get(featureId);
					this.features.add(FeatureWeight.of(featureId, value));
				}
			}
		}
	}

	/**
	 * Every id being sorted was put into the map first, so both lookups find a value to unbox.
	 */
	private static int compareByValue(
		final Map<Integer, Double> feature_values,
		Integer left,
		Integer right
	) {
		final double left_score = feature_values.get(left);
		final double right_score = feature_values.get(right);
		return Double.valueOf(left_score).compareTo(right_score);
	}

	private double weightOf(int featureId) {
		return 1.0;
	}

	/**
	 * The three array builders walk the list in the same index order, so position i in each array
	 * refers to the same feature; each element must be a FeatureWeight or the cast fails.
	 */
	private int[] getFeatureIds() {
		int[] featureIds = new int[this.features.size()];
		for (int i = 0; i < this.features.size(); i++) {
			featureIds[i] = (Integer) ((FeatureWeight) this.features.get(i)).getFeatureId();
		}
		return featureIds;
	}
	private double[] getFeatureValues() {
		double[] values = new double[this.features.size()];
		for (int i = 0; i < this.features.size(); i++) {
			values[i] = (Double) ((FeatureWeight) this.features.get(i)).getValue();
		}
		return values;
	}
	private double[] getWeights() {
		double[] weights = new double[this.features.size()];
		for (int i = 0; i < this.features.size(); i++) {
			weights[i] = this.weightOf((Integer) ((FeatureWeight) this.features.get(i)).getFeatureId());
		}
		return weights;
	}

	/**
	 * Marking finished keeps the delayed runnable from showing the dialog after cancellation; the
	 * listener still receives the current features list.
	 */
	protected void handleCancel(Boolean result) {
		Logger.d("onCancelled...");
		this.finished = true;
		this.deliverResult(Boolean.FALSE);
	}

	protected void handlePostResult(Boolean result) {
		this.deliverResult(result);
		FeatureFlags.isEnabled();
	}

	/**
	 * The result is only logged; the listener gets the list either way.
	 */
	private void deliverResult(Boolean result) {
		Logger.d("onResult, result: %b", result);
		if ((this.dialog != null) && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		if (this.listener != null) {
			this.listener.onFeaturesReady(this.features);
		}
	}

	public void setListener(BestFeaturesListener listener) { this.listener = listener; }

	@Override
	protected Boolean doInBackground(Void... voids) {
		return this.calculate(voids);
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
		String status = ResourceUtils.getFormattedStringByName(
			"status_calculating_best",
			ResourceUtils.getStringByName("features")
		);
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
					if (!BestFeaturesTask.this.finished && !BestFeaturesTask.this.isCancelled()) {
						BestFeaturesTask.this.dialog.show();
					}
				}
			},
			AppConfig.getIntOption02()
		);
	}

	/**
	 * Called on the UI thread with the features field, whether the task completed or was
	 * cancelled.
	 */
	public interface BestFeaturesListener {
		public void onFeaturesReady(List features);
	}
}
