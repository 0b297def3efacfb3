/*
 * Wraps one SparseBooleanArray so it survives being written into a Parcel and read back. The
 * Parcel constructor and writeToParcel must stay in step, each handling exactly one sparse boolean
 * array.
 */
package state;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

/** The expanded groups (or comments) of a list, kept across a configuration change. */
public class ExpandedState implements Parcelable {

    private final SparseBooleanArray sparseArray;

    public ExpandedState(SparseBooleanArray sparseArray) {
        this.sparseArray = sparseArray;
    }

    /**
     * CREATOR rebuilds the state through this constructor, reading the array that writeToParcel
     * wrote.
     */
    protected ExpandedState(Parcel in) {
        this.sparseArray = in.readSparseBooleanArray();
    }

    /**
     * Returns the held array itself, so changes made to it show in this state.
     */
    public SparseBooleanArray getSparseArray() {
        return sparseArray;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSparseBooleanArray(sparseArray);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<ExpandedState> CREATOR = new Creator<ExpandedState>() {
        @Override
        public ExpandedState createFromParcel(Parcel in) {
            return new ExpandedState(in);
        }

        @Override
        public ExpandedState[] newArray(int size) {
            return new ExpandedState[size];
        }
    };
}
