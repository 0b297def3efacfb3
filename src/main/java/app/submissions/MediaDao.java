/*
 * Abstract data access contract for Media rows: list, insert, and delete the rows tied to a
 * submission uid.
 */
package app.submissions;

import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import java.util.List;

public abstract class MediaDao {

    public abstract List<Media> findBySubmission(String submissionUid);

    public abstract void insert(Media media);

    public abstract void deleteBySubmission(String submissionUid);

}
