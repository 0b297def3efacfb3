package callbacks;

/** Receives whether a background task succeeded. */
public interface ResultCallback {

    void onResult(boolean success);
}
