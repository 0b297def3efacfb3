package data;

/**
 * A feature with its find-best value; lower values split the remaining entities better.
 */
public class FeatureWeight {

    private final int featureId;
    private final double value;

    public FeatureWeight(int featureId, double value) {
        this.featureId = featureId;
        this.value = value;
    }

    public static FeatureWeight create(int featureId, double value) {
        return new FeatureWeight(featureId, value);
    }

    public static FeatureWeight of(int featureId, double value) {
        return new FeatureWeight(featureId, value);
    }

    public int getFeatureId() {
        return featureId;
    }

    public double getValue() {
        return value;
    }
}
