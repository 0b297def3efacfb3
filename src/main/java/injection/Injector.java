/*
 * A lazily built, process-wide singleton. On its first call, getInstance builds it from the
 * application context, and the constructor opens the database and makes one RemoteService that
 * both repositories share. The repository getters always return those same objects, while every
 * presenter or manager getter builds a new object over them.
 */
package injection;

import android.content.Context;

import androidx.room.Room;

import com.belbeza.lucid.mobile.app.views.submissions.data.local.SubmissionsDatabase;

import api.RemoteService;
import app.core.BaseApplication;
import data.submission.MediaRepository;
import data.submission.MediaRepositoryImpl;
import data.submission.SubmissionRepository;
import data.submission.SubmissionRepositoryImpl;
import submissionlist.SubmissionListPresenter;

/**
 * Builds the submissions screens' parts once: the Room database "submissions.db", the reports
 * server client and the repositories over both; presenters are made fresh for each screen.
 */
public final class Injector {

    /**
     * Set once, under the class lock, in getInstance; nothing clears it.
     */
    private static Injector instance;

    private final SubmissionRepository submissionRepository;
    private final MediaRepository mediaRepository;

    private Injector(Context context) {
        // With fallbackToDestructiveMigration, Room drops and recreates the tables when the schema
        // version changes without a migration, so stored submissions are lost on such an upgrade.
        SubmissionsDatabase database = Room.databaseBuilder(context, SubmissionsDatabase.class, "submissions.db")
                .fallbackToDestructiveMigration().build();
        RemoteService remote = new RemoteService(context);
        submissionRepository = new SubmissionRepositoryImpl(remote, database.getSubmissionDao());
        mediaRepository = new MediaRepositoryImpl(remote, database.getMediaDao());
    }

    /**
     * Synchronized so that two threads calling at once cannot build two instances over the same
     * database file.
     */
    public static synchronized Injector getInstance() {
        if (instance == null) {
            instance = new Injector(BaseApplication.getContext());
        }
        return instance;
    }

    public SubmissionListPresenter getSubmissionListPresenter() {
        return new SubmissionListPresenter(submissionRepository);
    }

    public submissiondetail.SubmissionPresenter getSubmissionPresenter() {
        return new submissiondetail.SubmissionPresenter(submissionRepository, mediaRepository);
    }

    public submission.SubmissionManager getSubmissionManager() {
        return new submission.SubmissionManager(submissionRepository, mediaRepository);
    }

    public SubmissionRepository getSubmissionRepository() {
        return submissionRepository;
    }

    public MediaRepository getMediaRepository() {
        return mediaRepository;
    }
}
