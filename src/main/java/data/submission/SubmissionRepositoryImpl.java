package data.submission;

import logging.Logger;
import app.submissions.SubmissionDao;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import api.SubmissionService;

import java.util.List;

import rx.core.Completion;
import rx.core.SingleResult;
import rx.core.ValueStream;
import rx.schedulers.BackgroundSchedulers;

/**
 * All shown operations run against the local DAO.
 */
public class SubmissionRepositoryImpl implements SubmissionRepository {
    private final SubmissionDao dao;

    public SubmissionRepositoryImpl(SubmissionService submissionService, SubmissionDao submissionDao) {
        this.dao = submissionDao;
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
    public SingleResult loadSubmission(String str) {
        // The findByUid result is emitted once, queried on the io scheduler.
        return ValueStream.fromCallable(() -> querySubmission(str)).subscribeOn(BackgroundSchedulers.io()).singleOrError();
    }

    @Override
    public SingleResult loadSubmissions() {
        return ValueStream.fromCallable(() -> queryAllSubmissions()).subscribeOn(BackgroundSchedulers.io()).singleOrError();
    }

    @Override
    public Completion deleteSubmission(String str) {
        Logger.info("delete: %s", str);
        // The delete runs only after a successful load and acts on the loaded object, so a load
        // error skips it and reaches the subscriber. observeOn keeps the DAO delete on io.
        return loadSubmission(str).observeOn(BackgroundSchedulers.io()).doOnSuccess(given -> deleteFromDatabase((Submission) given)).ignoreElement();
    }

    @Override
    public SingleResult saveSubmission(Submission submission) {
        throw null;
    }
}
