/*
 * View callback that receives the discarded and uncertain feature ids for display.
 */
package app.discard;

import androidx.annotation.NonNull;

import mvp.BaseView;

import java.util.List;

public interface DiscardView extends BaseView {

	void showResults(@NonNull List<Integer> discardedFeatures, @NonNull List<Integer> uncertainFeatures);
}
