package util;

/**
 * Two values held together, such as the lowest and highest value of a numeric feature.
 */
public class ScoreRangePair {

    public final Object first;
    public final Object second;

    public ScoreRangePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static ScoreRangePair of(Object first, Object second) {
        return new ScoreRangePair(first, second);
    }
}
