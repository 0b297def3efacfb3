package submissionlist;

import java.util.List;

import data.submission.SubmissionRepository;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import mvp.BasePresenter;

/**
 * Loads the stored submissions for the list screen, on io, and hands them over on the main thread.
 */
public class SubmissionListPresenter extends BasePresenter<SubmissionListView> {

    private final SubmissionRepository repository;

    public SubmissionListPresenter(SubmissionRepository repository) {
        this.repository = repository;
    }

    public void loadSubmissions() {
        getDisposables().add(repository.loadSubmissions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> getView().onLoadSubmissions((List) list),
                        error -> getView().onError(((Throwable) error).getMessage(), (Throwable) error)));
    }
}
