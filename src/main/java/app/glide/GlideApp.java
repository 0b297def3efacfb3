package app.glide;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry point of the app's Glide API.
 */
public abstract class GlideApp {

    /**
     * The cast holds only while the registered request manager factory builds GlideRequests.
     */
    public static GlideRequests with(FragmentActivity fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

}
