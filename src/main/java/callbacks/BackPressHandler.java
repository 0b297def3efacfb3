package callbacks;

/** A page that may use up the back press; true when it did. */
public interface BackPressHandler {

    boolean handleBackPressed();
}
