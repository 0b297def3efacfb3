package listeners;

/** A fragment that may use up the back press; true when it did. */
public interface Backable {

    boolean handleBackPressed();
}
