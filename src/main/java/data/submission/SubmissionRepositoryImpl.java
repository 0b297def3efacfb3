/*
 * Keeps submissions in a local DAO and posts them through a remote service. Each local query or
 * write runs on the io scheduler inside a one-value Observable turned into a Single. Posting saves
 * the server's returned submission to the DAO on success. Deletion first loads the submission by
 * uid, then deletes that loaded object.
 */
package data.submission;

import logging.Logger;
import app.submissions.SubmissionDao;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import api.SubmissionService;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SubmissionRepositoryImpl implements SubmissionRepository {
    private final SubmissionDao dao;
    private final SubmissionService remote;

    public SubmissionRepositoryImpl(SubmissionService submissionService, SubmissionDao submissionDao) {
        this.dao = submissionDao;
        this.remote = submissionService;
    }

    private void deleteFromDatabase(Submission submission) {
        this.dao.delete(submission);
    }

    private Submission querySubmission(String str) {
        return this.dao.findByUid(str);
    }

    private List queryAllSubmissions() {
        return this.dao.findAll();
    }

    @Override
    public Single loadSubmission(String str) {
        // If the DAO returns null, fromCallable signals a NullPointerException, so the Single
        // errors instead of emitting.
        return Observable.fromCallable(() -> querySubmission(str)).subscribeOn(Schedulers.io()).singleOrError();
    }

    @Override
    public Single loadSubmissions() {
        return Observable.fromCallable(() -> queryAllSubmissions()).subscribeOn(Schedulers.io()).singleOrError();
    }

    @Override
    public Completable deleteSubmission(String str) {
        Logger.info("delete: %s", str);
        // The delete runs on io only after the load succeeds; a failed load skips it and the
        // Completable errors with the load's error.
        return loadSubmission(str).observeOn(Schedulers.io()).doOnSuccess(given -> deleteFromDatabase((Submission) given)).ignoreElement();
    }

    @Override
    public Single saveSubmission(Submission submission) {
        // Stored on io (insert or replace by id), and the result emits the same Submission.
        return Observable.fromCallable(() -> submission).subscribeOn(Schedulers.io()).doOnNext(given -> this.dao.insert((Submission) given)).singleOrError();
    }

    @Override
    public Single postSubmission(Submission submission) {
        // What the server stored is kept locally, so the list shows it with the date it was sent.
        return remote.postSubmission(submission).doOnSuccess(given -> this.dao.insert((Submission) given));
    }
}
