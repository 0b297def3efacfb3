/*
 * Holds two values fixed at construction and read through getters; the constructor checks neither,
 * so either may be null.
 */
package values;

/**
 * Two values passed together.
 */
public class ValuePair {

    private final Object first;
    private final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }
}
