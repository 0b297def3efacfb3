package mvp;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Holds the view a presenter reports to, from attach to detach, and the subscriptions of its
 * work, which are dropped on detach. The view is null while none is attached.
 */
public class BasePresenter<V extends MvpView> implements AdapterBase {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private MvpView view;

    @Override
    public void attachView(MvpView view) {
        this.view = view;
    }

    @Override
    public void attach(MvpView view) {
        attachView(view);
    }

    @Override
    public void bindView(BaseView view) {
        attachView(view);
    }

    @Override
    public void detachView() {
        onDetach();
    }

    @Override
    public void detach() {
        onDetach();
    }

    /** Drops the view and cancels the work still running for it. */
    public void onDetach() {
        disposables.clear();
        this.view = null;
    }

    @SuppressWarnings("unchecked")
    public V getView() {
        return (V) view;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }
}
