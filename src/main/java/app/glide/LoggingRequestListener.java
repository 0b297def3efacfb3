/*
 * Logs Glide load failures and completions under a per-component tag, without changing how Glide
 * handles either.
 */
package app.glide;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

/** Implements a {@link RequestListener listener} that logs image loading events. */
public class LoggingRequestListener implements RequestListener {

  private final String tag;

  public LoggingRequestListener() {
    this("unknown");
  }

  public LoggingRequestListener(String componentTag) {
    // Example: componentTag "Feed" gives the tag "Feed.Glide", and the no-argument form gives
    // "unknown.Glide".
    tag = componentTag.concat(".Glide");
  }

  @Override
  public boolean onLoadFailed(
          GlideException e, Object model, Target target, boolean isFirstResource) {
    String extendedErrorMessage = e.getMessage();

    timber.log.Timber.tag(tag).e(e, "onLoadFailed: %s, errorMessage: %s", model,  extendedErrorMessage);

    // Returning false lets Glide go on to report the failure to the target as usual.
    return false;
  }

    @Override
    public boolean onResourceReady(
            Object model, Object resource, Target target,
            com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        timber.log.Timber.tag(tag).v("onResourceReady: %s, dataSource: %s", resource, dataSource);
        // Returning false lets Glide deliver the resource to the target.
        return false;
    }
}
