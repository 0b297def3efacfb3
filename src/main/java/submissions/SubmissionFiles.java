package submissions;

import application.AppContext;

import java.io.File;

import storage.StorageUtils;

public abstract class SubmissionFiles {

    /**
     * Path of a submission's file, named by its uid, inside the app's "submissions" directory.
     */
    public static File submissionFile(String uid) {
        File submissionsDir = StorageUtils.getDirectory(AppContext.get(), "submissions");

        return new File(submissionsDir, uid);
    }

}
