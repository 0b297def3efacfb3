/*
 * Presenter that deletes a submission together with its media, and loads a submission together
 * with its media converted to gallery images. Results are pushed to the attached SubmissionsView.
 * Each chain is added to the inherited disposables, so it is tracked with the presenter's other
 * subscriptions. Errors from both flows end in the inherited handleError.
 */
package app.submissions2;

import android.util.Pair;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Media;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import mvp.AdapterBase;

import data.submission.MediaRepository;
import data.submission.SubmissionRepository;

import mobile.util.CollectionUtils;

import java.util.List;

public class SubmissionPresenter extends submissions.SubmissionPresenter implements AdapterBase {

    private final MediaRepository mediaRepository;
    private final SubmissionRepository submissionRepository;

    public SubmissionPresenter(SubmissionRepository submissionRepository, MediaRepository mediaRepository) {
        super(submissionRepository, mediaRepository);

        this.submissionRepository = submissionRepository;
        this.mediaRepository = mediaRepository;
    }

    /**
     * Static bridge so the media chain's lambda can call the inherited imageFromMedia on a given
     * presenter.
     */
    public static GalleryImage toGalleryImage(SubmissionPresenter presenter, Media media) {
        return presenter.imageFromMedia(media);
    }

    public void deleteSubmission(String uid) {
        timber.log.Timber.d("deleteSubmission: %s:", uid);

        // Media are deleted with the same uid as the submission, so media are keyed by the
        // submission uid. The chain's outcome handlers are notifyDeleted and showDeleteError.
        this.getDisposables().add(this.submissionRepository.deleteSubmission(uid).andThen(this.mediaRepository.deleteMedia(uid))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::notifyDeleted, x -> {
                    this.showDeleteError((Throwable) x);
                }));
    }

    private void notifyDeleted() {
        ((SubmissionsView) this.getView()).onSubmissionDeleted();
    }

    private void showDeleteError(Throwable error) {
        this.reportError(error);
    }

    public void loadSubmissionWithMedia(String uid) {
        timber.log.Timber.d("loadSubmissionWithMedia: %s:", uid);

        // Each loaded submission is passed with the uid to loadSubmissionMedia. The combining
        // lambda builds a Pair whose first element is the submission and second is the image list,
        // despite its parameter names. showSubmissionWithMedia unpacks the pair in that order.
        this.getDisposables().add(this.submissionRepository.loadSubmission(uid).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).toObservable()
                .flatMap(x -> loadSubmissionMedia(uid, (Submission) x),
                        (media, items) -> new Pair<>(media, items))
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(x -> showSubmissionWithMedia((Pair<Submission, List<GalleryImage>>) x), x -> showLoadError((Throwable) x)));
    }

    private io.reactivex.rxjava3.core.Observable loadSubmissionMedia(String id, Submission submission) {
        // Media are loaded by the same id and filtered by the predicate hasItems, so empty lists
        // are dropped. The lists are expanded item by item through asIterable, and each Media is
        // turned into a GalleryImage before the items are collected again.
        return this.mediaRepository.loadMedia(id).toObservable().filter(given0 -> hasItems((List) given0))
                .flatMapIterable(given0 -> asIterable((List) given0))
                .map(x -> toGalleryImage(this, (Media) x)).toList()
                .toObservable();
    }

    private static boolean hasItems(List list) {
        return CollectionUtils.isNotEmpty(list);
    }

    /**
     * Returns the list unchanged, typed as Iterable for the expansion step.
     */
    private static Iterable asIterable(List list) {
        return list;
    }

    /**
     * The submission is shown before its media, and both go to the same view reference.
     */
    private void showSubmissionWithMedia(Pair<Submission, List<GalleryImage>> submissionWithMedia) {
        ((SubmissionsView) this.getView()).showSubmission(submissionWithMedia.first);
        ((SubmissionsView) this.getView()).showMedia(submissionWithMedia.second);
    }

    private void showLoadError(Throwable error) {
        this.reportError(error);
    }
}
