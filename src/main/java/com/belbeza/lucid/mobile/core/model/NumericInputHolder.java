/*
 * Holds one entered numeric value as a fixed method code with lower and upper bound strings. The
 * static factories fill the bounds to suit each method, and toString turns them back into text.
 */
package com.belbeza.lucid.mobile.core.model;

import java.io.Serializable;

import mobile.util.StringUtils;

/**
 * A value entered for a numeric feature, as NumericInputParser reads it. The method codes are
 * those of NumericInputParser.parseMethod: 0 equals, 1 less than, 2 at most, 3 greater than, 4 at
 * least, 5 range (lower to upper). toString gives the form that parseInput reads back.
 */
public class NumericInputHolder implements Serializable {

    private final byte method;
    private final String lower;
    private final String upper;

    public NumericInputHolder(byte method, String lower, String upper) {
        this.method = method;
        this.lower = lower;
        this.upper = upper;
    }

    public static NumericInputHolder eq(String value) {
        // Equals stores the value as both bounds, so code that reads either getter sees it.
        return new NumericInputHolder((byte) 0, value, value);
    }

    public static NumericInputHolder lt(String value) {
        // One-sided methods leave lower null and keep the bound in upper, which is the field that
        // isEmpty and toString read.
        return new NumericInputHolder((byte) 1, null, value);
    }

    public static NumericInputHolder lte(String value) {
        return new NumericInputHolder((byte) 2, null, value);
    }

    public static NumericInputHolder gt(String value) {
        return new NumericInputHolder((byte) 3, null, value);
    }

    public static NumericInputHolder gte(String value) {
        return new NumericInputHolder((byte) 4, null, value);
    }

    public static NumericInputHolder range(String lower, String upper) {
        return new NumericInputHolder((byte) 5, lower, upper);
    }

    public byte getMethod() {
        return method;
    }

    public String getLower() {
        return lower;
    }

    public String getUpper() {
        return upper;
    }

    public boolean isEmpty() {
        // Checks only upper, since every factory puts a value there; a range with a lower bound
        // but a blank upper still counts as empty.
        return !StringUtils.hasContent(upper);
    }

    @Override
    public String toString() {
        switch (method) {
            case 1:
                return "<" + upper;
            case 2:
                return "<=" + upper;
            case 3:
                return ">" + upper;
            case 4:
                return ">=" + upper;
            case 5:
                // For example, range("2", "5") gives "2-5".
                return lower + "-" + upper;
            default:
                // Method 0 and any unknown code print the bare upper value; for example, eq("3")
                // gives "3".
                return upper;
        }
    }
}
