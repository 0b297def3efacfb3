package mvp;

import logging.Logger;

/**
 * The view side of a presenter. Errors are logged unless the view shows them itself; the three
 * forms reach the same place.
 */
public interface BaseView extends MvpView {

    default void onError(String message, Throwable error) {
        Logger.error(error, "onError: %s", message);
    }

    default void onFailure(String message) {
        onError(message, new Exception(message));
    }

    @Override
    default void showError(String message, Throwable error) {
        onError(message, error);
    }
}
