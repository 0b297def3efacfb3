package listeners;

/** A list page inside a content screen; it says whether it can step back within itself. */
public interface EntitiesListener {

    default boolean canGoBack() {
        return false;
    }
}
