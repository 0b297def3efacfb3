package imagecrop;

import android.os.Bundle;

/**
 * The crop screen's arguments: the Uri (as text) of the image to crop, under "_uri".
 */
public class ImageArgs {

    private final String uri;

    private ImageArgs(String uri) {
        this.uri = uri;
    }

    public static ImageArgs from(Bundle bundle) {
        return new ImageArgs(bundle != null ? bundle.getString("_uri") : null);
    }

    public static Bundle toBundle(String uri) {
        Bundle bundle = new Bundle();
        bundle.putString("_uri", uri);
        return bundle;
    }

    public String getUri() {
        return uri;
    }
}
