/*
 * Declares local delete, load, save and upload operations for media as RxJava types, on top of the
 * remote media service contract it extends.
 */
package data.submission;

import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import java.io.File;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface MediaRepository extends api.MediaService {
    Completable deleteMedia(String str);

    Single loadMedia(String str);

    Single saveMedia(Media media);

    Single uploadMedia(Media media, File file);
}
