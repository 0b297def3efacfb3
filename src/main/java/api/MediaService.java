package api;

import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import java.io.File;

import io.reactivex.rxjava3.core.Single;
import okhttp3.MultipartBody;

/**
 * Uploads a submission's image to the reports server; the result is the media as the server
 * stored it.
 */
public interface MediaService {

    Single uploadMedia(Media media, File file);

    Single postMedia(Media media, MultipartBody.Part filePart);
}
