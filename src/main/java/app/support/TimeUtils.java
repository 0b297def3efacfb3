package app.support;

import android.content.res.Resources;

import app.core.PluralIds;
import org.joda.time.Instant;

/**
 * Static class that supports tasks related to time.
 */
public abstract class TimeUtils
{
    /**
     * Gets the current time in milliseconds since midnight, January 1, 1970. The time is represented as UTC time.
     *
     * @return the number of milliseconds since January 1, 1970
     */
    public static long now()
    {
        return System.currentTimeMillis();
    }

    /**
     * Converts a count of seconds or milliseconds to a string that represents the elapsed time since that point in
     * time.
     *
     * @param timestamp a count of seconds or milliseconds since January 1, 1970, UTC
     */
    public static String getTimeAgo(long timestamp)
    {
        long elapsed = elapsedMillis(timestamp);

        String timeAgo;
        // Ranges run in ascending order, so each branch only covers values below its bound.
        // Example: 90,000 ms falls in the "a minute ago" range; 150,000 ms gives "2 minutes ago".
        if (elapsed < 5000L)
        {
            timeAgo = "just now";
        }
        else if (elapsed < 60000L)
        {
            timeAgo = (elapsed / 1000L) + " seconds ago";
        }
        else if (elapsed < 120000L)
        {
            timeAgo = "a minute ago";
        }
        else if (elapsed < 3600000L)
        {
            timeAgo = (elapsed / 60000L) + " minutes ago";
        }
        else if (elapsed < 7200000L)
        {
            timeAgo = "an hour ago";
        }
        else if (elapsed < 86400000L)
        {
            timeAgo = (elapsed / 3600000L) + " hours ago";
        }
        else if (elapsed < 172800000L)
        {
            timeAgo = "yesterday";
        }
        else if (elapsed < 604800000L)
        {
            timeAgo = (elapsed / 86400000L) + " days ago";
        }
        else if (elapsed < 1209600000L)
        {
            timeAgo = "a week ago";
        }
        else
        {
            timeAgo = (elapsed / 604800000L) + " weeks ago";
        }

        return timeAgo;
    }

    /**
     * Gets a string that represents the time elapsed since a point in time.
     *
     * @param instant an Instant instance or null
     *
     * @return the time elapsed string, if not null; otherwise, an empty String
     */
    public static String getTimeAgoFor(Instant instant)
    {
        String timeAgo = "";

        if (instant != null)
        {
            // getMillis is always at least 10^12 for current times, so elapsedMillis keeps it
            // as milliseconds.
            timeAgo = getTimeAgo(instant.getMillis());
        }

        return timeAgo;
    }

    /**
     * Gets a String representation of a specified duration of time.
     *
     * @param resources    a Resources reference (i.e. Activity.getResources())
     * @param milliseconds the count of milliseconds to represent
     *
     * @return the String representation of the milliseconds
     */
    public static String formatDuration(Resources resources, long milliseconds)
    {
        int count;
        String label;

        if (milliseconds < (60 * 1000L))
        {
            // The cast applies before the division, so the long value is narrowed to int first.
            // Below one minute the value always fits.
            count = (int) milliseconds / 1000;
            label = resources.getQuantityString(PluralIds.seconds, count, count);
        }
        else if (milliseconds < (60 * 60 * 1000L))
        {
            count = (int) milliseconds / (60 * 1000);
            label = resources.getQuantityString(PluralIds.minutes, count, count);
        }
        else
        {
            count = (int) milliseconds;

            if (milliseconds < (24 * 60 * 60 * 1000L))
            {
                count /= (60 * 60 * 1000);
                label = resources.getQuantityString(PluralIds.hours, count, count);
            }
            else
            {
                // Days are divided while still a long, so large durations are not narrowed before
                // the division.
                count = (int) (milliseconds / (24 * 60 * 60 * 1000));
                label = resources.getQuantityString(PluralIds.days, count, count);
            }
        }

        return label;
    }

    /**
     * Gets a time span elapsed since a point in a time.
     * The provided time is assumed to be in seconds, if less than 1 trillion; otherwise, in milliseconds.
     *
     * @param timestamp a count of seconds or milliseconds since January 1, 1970, UTC
     *
     * @return a count of milliseconds in the span, or zero if not a possible span
     */
    public static long elapsedMillis(long timestamp)
    {
        // Values below 10^12 are taken as seconds and scaled to milliseconds. For example,
        // 1,700,000,000 s becomes 1,700,000,000,000 ms.
        if (timestamp < (1000L * 1000L * 1000L * 1000L))
        {
            timestamp *= 1000L;
        }

        long now = now();
        long elapsedMillis;

        // Future or non-positive timestamps give 0, which getTimeAgo reports as "just now".
        if ((timestamp <= now) && (timestamp > 0))
        {
            elapsedMillis = now - timestamp;
        }
        else
        {
            elapsedMillis = 0L;
        }

        return elapsedMillis;
    }
}
