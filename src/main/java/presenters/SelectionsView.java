package presenters;

import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.Image;

import java.util.List;

import app.listeners.FeatureInputListener;
import mvp.MvpView;

/**
 * The selections list as its presenter drives it. A value typed into the numeric input dialog
 * comes back through onValueEntered and goes on to onNumericInputResult.
 */
public interface SelectionsView extends MvpView, FeatureInputListener {

    void showProgressDialog(String message);

    void hideProgressDialog();

    void refreshAll();

    void scrollToFeature(int featureId);

    void refreshFeature(int featureId);

    void refreshState(int stateId);

    void onLoadFeature(FeatureItem feature);

    void onLoadFeatures(List<FeatureItem> features);

    void onLoadStateImages(int stateId, List<Image> images);

    boolean isSelectionLocked();

    void onNumericInputResult(int featureId, String inputValue);

    @Override
    default void onValueEntered(int featureId, String input) {
        onNumericInputResult(featureId, input);
    }
}
