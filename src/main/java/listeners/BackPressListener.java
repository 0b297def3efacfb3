package listeners;

/** A fragment that takes the back press first; true when it used it. */
public interface BackPressListener extends Backable {

    boolean onBackPressed();

    @Override
    default boolean handleBackPressed() {
        return onBackPressed();
    }
}
