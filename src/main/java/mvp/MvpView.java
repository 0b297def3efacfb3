package mvp;

import logging.Logger;

/** The view side of a presenter: it shows the errors the presenter reports, else they are logged. */
public interface MvpView {

    default void showError(String message, Throwable error) {
        Logger.error(error, "showError: %s", message);
    }
}
