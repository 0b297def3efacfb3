package mvp;

/**
 * What a screen calls on its presenter: the view is attached when the screen is ready and
 * detached before it goes, so no result reaches a view that is gone.
 */
public interface AdapterBase {

    void attachView(MvpView view);

    void attach(MvpView view);

    void bindView(BaseView view);

    void detachView();

    void detach();

    boolean isViewAttached();
}
