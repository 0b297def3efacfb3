package app.listeners;

/**
 * Takes the value typed into the numeric input dialog for a feature.
 */
public interface FeatureInputListener {

    void onValueEntered(int featureId, String input);
}
