/*
 * Decides whether a numeric interval, given as lower and upper doubles, satisfies a parsed
 * condition. compareInput converts both bounds to BigDecimal and dispatches on the holder's method
 * code, which uses the numbering of NumericInputParser.parseMethod: 1 <, 2 <=, 3 >, 4 >=, 5 range,
 * and anything else a containment check. The one-sided checks succeed when either bound meets the
 * operator against the holder's upper value, and the range check succeeds when the two intervals
 * overlap. compareTo ignores scale, so 2.0 and 2 compare as equal.
 */
package mobile.util;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;

import logging.Logger;

public abstract class NumericInputMatcher {

    public static boolean compareInput(double lower, double upper, NumericInputHolder input) {
        Logger.info("compareInput, lower:" + lower + ", upper:" + upper + ", method:" + input.getMethod());

        // The doubles are converted through their shortest decimal form, so 0.1 stays a short
        // decimal.
        BigDecimal dLower = BigDecimal.valueOf(lower);
        BigDecimal dUpper = BigDecimal.valueOf(upper);

        boolean match = false;
        // Codes outside 1–5 go to matchesWithinUpper, which tests whether the holder's upper value
        // lies inside [lower, upper].
        switch (input.getMethod()) {
            case 1:
                match = matchesLessThan(dLower, dUpper, input);
                break;
            case 2:
                match = matchesLessOrEqual(dLower, dUpper, input);
                break;
            case 3:
                match = matchesGreaterThan(dLower, dUpper, input);
                break;
            case 4:
                match = matchesGreaterOrEqual(dLower, dUpper, input);
                break;
            case 5:
                match = matchesRange(dLower, dUpper, input);
                break;
            default:
                match = matchesWithinUpper(dLower, dUpper, input);
        }
        if (match) {

            Logger.info("compareInput, match:" +
                     " lowerValue:"  + dLower +
                     ", upperValue:"+ dUpper +
                     ", input:" + input);
        }

        return match;
    }

    private static boolean matchesWithinUpper(BigDecimal dLower, BigDecimal dUpper, NumericInputHolder input) {
        BigDecimal bdInputUpper = new BigDecimal(input.getUpper());
        bdInputUpper.setScale(dLower.scale(), RoundingMode.HALF_UP);
        BigDecimal bdTestUpper = new BigDecimal(input.getUpper());
        bdTestUpper.setScale(dUpper.scale(), RoundingMode.HALF_UP);

        // Both bounds must bracket the value, endpoints included: bounds 2 and 5 match 5 but not
        // 5.1.
        return (dLower.compareTo(bdInputUpper) <= 0) && (dUpper.compareTo(bdTestUpper) >= 0);
    }

    private static boolean matchesGreaterThan(BigDecimal dLower, BigDecimal dUpper, NumericInputHolder input) {
        BigDecimal bdInputUpper = new BigDecimal(input.getUpper());
        bdInputUpper.setScale(dLower.scale(), RoundingMode.HALF_UP);
        BigDecimal bdTestUpper = new BigDecimal(input.getUpper());
        bdTestUpper.setScale(dUpper.scale(), RoundingMode.HALF_UP);

        // Either bound above the value is enough: bounds 2 and 5 match a value of 4 through 5 > 4,
        // while against 5 neither bound is greater.
        return (dLower.compareTo(bdInputUpper) > 0) || (dUpper.compareTo(bdTestUpper) > 0);
    }

    private static boolean matchesGreaterOrEqual(BigDecimal dLower, BigDecimal dUpper, NumericInputHolder input) {
        BigDecimal bdInputUpper = new BigDecimal(input.getUpper());
        bdInputUpper.setScale(dLower.scale(), RoundingMode.HALF_UP);
        BigDecimal bdTestUpper = new BigDecimal(input.getUpper());
        bdTestUpper.setScale(dUpper.scale(), RoundingMode.HALF_UP);

        // This is matchesGreaterThan with equality allowed, so bounds 2 and 5 now match a value of
        // 5.
        return (dLower.compareTo(bdInputUpper) >= 0) || (dUpper.compareTo(bdTestUpper) >= 0);
    }

    private static boolean matchesLessThan(BigDecimal dLower, BigDecimal dUpper, NumericInputHolder input) {
        BigDecimal bdInputUpper = new BigDecimal(input.getUpper());
        bdInputUpper.setScale(dLower.scale(), RoundingMode.HALF_UP);
        BigDecimal bdTestUpper = new BigDecimal(input.getUpper());
        bdTestUpper.setScale(dUpper.scale(), RoundingMode.HALF_UP);

        // Either bound below the value is enough: bounds 2 and 5 match a value of 3 through 2 < 3,
        // but not a value of 2.
        return (dLower.compareTo(bdInputUpper) < 0) || (dUpper.compareTo(bdTestUpper) < 0);
    }

    private static boolean matchesLessOrEqual(BigDecimal dLower, BigDecimal dUpper, NumericInputHolder input) {
        BigDecimal bdInputUpper = new BigDecimal(input.getUpper());
        bdInputUpper.setScale(dLower.scale(), RoundingMode.HALF_UP);
        BigDecimal bdTestUpper = new BigDecimal(input.getUpper());
        bdTestUpper.setScale(dUpper.scale(), RoundingMode.HALF_UP);

        // With equality allowed, bounds 2 and 5 match a value of 2 through the lower bound.
        return (dLower.compareTo(bdInputUpper) <= 0) || (dUpper.compareTo(bdTestUpper) <= 0);
    }

    private static boolean matchesRange(BigDecimal dLower, BigDecimal dUpper, NumericInputHolder input) {
        // input.getLower() is read only by this method; the other checks use only the upper value.
        final BigDecimal lower1 = new BigDecimal(input.getLower());
        lower1.setScale(dLower.scale(), BigDecimal.ROUND_HALF_UP);
        final BigDecimal upper1 = new BigDecimal(input.getUpper());
        upper1.setScale(dUpper.scale(), BigDecimal.ROUND_HALF_UP);

        // The four clauses cover the input starting inside the bounds, ending inside them,
        // enclosing them and lying within them, so any overlap counts, shared endpoints included,
        // when each pair is ordered low to high: bounds 2 and 5 match 4-8 and 5-8 by the first
        // clause, but for 6-8 no clause holds.
        return
                // Input lower is between lower and upper OR input upper is between lower and
                // upper, OR ( input is between lower and upper )
                (dLower.compareTo(lower1) <= 0 && dUpper.compareTo(lower1) >= 0 && dUpper.compareTo(upper1) <= 0) ||
                        (lower1.compareTo(dLower) <= 0 && upper1.compareTo(dLower) >= 0 && upper1.compareTo(dUpper) <= 0) ||
                        (lower1.compareTo(dLower) <= 0 && upper1.compareTo(dUpper) >= 0) ||
                        (dLower.compareTo(lower1) <= 0 && dUpper.compareTo(upper1) >= 0);

    }
}
