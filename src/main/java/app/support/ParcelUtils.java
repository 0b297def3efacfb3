package app.support;

import android.os.Parcel;

import org.joda.time.Instant;

public abstract class ParcelUtils
{
    public static double readDouble(Parcel parcel)
    {
        return parcel.readDouble();
    }

    public static int readInt(Parcel parcel)
    {
        return parcel.readInt();
    }

    /**
     * Reads a nullable Instant object from a Parcel object.
     *
     * @param parcel the Parcel to read from
     *
     * @return the Instant object, if not null; otherwise, null
     */
    public static Instant readNullableInstant(Parcel parcel)
    {
        // The presence byte must be read before the value, matching the order writeNullableInstant
        // writes them; any byte other than 1 counts as null.
        boolean isNotNull = (parcel.readByte() == 1);

        if (isNotNull)
        {
            String value = parcel.readString();
            return Instant.parse(value);
        }
        else
        {
            return null;
        }
    }

    /**
     * Reads a nullable String value from a Parcel object.
     *
     * @param parcel the Parcel to read from
     *
     * @return the String object, if not null; otherwise, an empty String
     */
    public static String readNullableString(Parcel parcel)
    {
        // A null written by writeNullableString comes back as an empty String, not null, so null
        // and "" cannot be told apart after a round trip.
        boolean isNotNull = (parcel.readByte() == 1);

        if (isNotNull)
        {
            return parcel.readString();
        }
        else
        {
            return "";
        }
    }

    public static void writeDouble(Parcel parcel, double value)
    {
        parcel.writeDouble(value);
    }

    public static void writeInt(Parcel parcel, int value)
    {
        parcel.writeInt(value);
    }

    /**
     * Writes an Instant object to a Parcel object.
     *
     * @param parcel  the Parcel to write to
     * @param instant the Instant to write
     */
    public static void writeNullableInstant(Parcel parcel, Instant instant)
    {
        boolean isNotNull = (instant != null);
        // The flag byte is always written, even for null, so the reader stays aligned with the
        // fields that follow.
        parcel.writeByte((byte) (isNotNull ? 1 : 0));

        if (isNotNull)
        {
            // this needs to match function Instant.parse()
            String value = instant.toString();
            parcel.writeString(value);
        }
    }

    public static void writeNullableString(Parcel parcel, String value)
    {
        boolean isNotNull = (value != null);
        // Written in the same order readNullableString reads: the flag byte, then the string only
        // when the flag is 1.
        parcel.writeByte((byte) (isNotNull ? 1 : 0));

        if (isNotNull)
        {
            parcel.writeString(value);
        }
    }
}
