package base;

/** A screen that shows a progress dialog with a message while work runs. */
public interface ProgressView {

    void showProgressDialog(String message);
}
