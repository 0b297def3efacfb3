package submissions;

import app.core.BaseApplication;

import java.io.File;

import storage.StorageUtils;

public abstract class SubmissionFiles {

    /**
     * Path of a submission's file, named by its uid, inside the app's "submissions" directory.
     */
    public static File submissionFile(String uid) {
        File submissionsDir = StorageUtils.getDirectory(BaseApplication.getContext(), "submissions");

        return new File(submissionsDir, uid);
    }

    /**
     * The directory that holds a submission's images, named by its uid (or the temporary id of a
     * report being written).
     */
    public static File getSubmissionDir(String uid) {
        return submissionFile(uid);
    }
}
