/*
 * Descriptive statistics over a double array: sum feeds mean, mean feeds variance, and stdDev is
 * the square root of variance. Empty arrays give infinity or NaN results rather than exceptions,
 * and a null array throws.
 */
package mobile.util;

public abstract class StatsUtils
{
    public static double max(double[] values)
    {
        // Starting at negative infinity makes an empty array return negative infinity; NaN entries
        // are skipped because any comparison with NaN is false.
        double result = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < values.length; i++) {
            if (values[i] > result) {
                result = values[i];
            }
        }
        return result;
    }

    public static double mean(double[] values)
    {
        double sum = sum(values);
        // An empty array gives 0.0 / 0 = NaN.
        return sum / values.length;
    }

    public static double min(double[] values)
    {
        double result = Double.POSITIVE_INFINITY;
        for (int i = 0; i < values.length; i++) {
            if (values[i] < result) {
                result = values[i];
            }
        }
        return result;
    }

    public static double stdDev(double[] values)
    {
        double variance = variance(values);
        return Math.sqrt(variance);
    }

    public static double sum(double[] values)
    {
        double result = 0.0;
        for (int i = 0; i < values.length; i++)
        {
            double value = values[i];
            result += value;
        }
        return result;
    }

    public static double variance(double[] values)
    {
        if (values.length == 0) {
            return Double.NaN;
        }

        double mean = mean(values);
        double result = 0.0;
        for (int i = 0; i < values.length; i++)
        {
            double value = values[i];
            result += ((value - mean) * (value - mean));
        }
        // Dividing by n - 1 gives the sample variance: {1, 2, 3} has mean 2 and squared deviations
        // 1 + 0 + 1 = 2, so the result is 2 / 2 = 1; a single value gives 0 / 0 = NaN.
        return result / (values.length - 1);
    }
}
