package com.belbeza.lucid.mobile.core.model;

/**
 * The lowest and highest value of a numeric feature; -1 for both when there is none.
 */
public class NumericRange {

    private final double lower;
    private final double upper;

    public NumericRange(double lower, double upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public double getLower() {
        return lower;
    }

    public double getUpper() {
        return upper;
    }
}
