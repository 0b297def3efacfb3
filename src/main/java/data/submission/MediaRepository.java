package data.submission;

import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import java.io.File;

import rx.core.Completion;
import rx.core.SingleResult;

/**
 * deleteMedia and loadMedia take a submission id, not a media id.
 */
public interface MediaRepository {
    Completion deleteMedia(String str);

    SingleResult loadMedia(String str);

    SingleResult saveMedia(Media media);

    SingleResult uploadMedia(Media media, File file);
}
