package mvp;

/** The view side of a presenter: it shows the errors the presenter reports. */
public interface MvpView {

    void showError(String message, Throwable error);
}
