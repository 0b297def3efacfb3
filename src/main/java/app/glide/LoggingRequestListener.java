package app.glide;

import d3.q_2;

import s3.g_2;

import t3.j_2;

/** Implements a {@link g_2 listener} that logs image loading events. */
public class LoggingRequestListener implements g_2 {

  private final String tag;

  /**
   * Without a component name, log lines are tagged with "unknown.Glide".
   */
  public LoggingRequestListener() {
    this("unknown");
  }

  /**
   * componentTag must not be null, since concat is called on it.
   */
  public LoggingRequestListener(String componentTag) {
    tag = componentTag.concat(".Glide");
  }

  /**
   * Returning false lets Glide go on to its normal failure handling, such as the error drawable.
   */
  @Override
  public boolean a(
          q_2 e, Object model, j_2 target, boolean isFirstResource) {
    String extendedErrorMessage = e.getMessage();

    jf.a_2.g(e, "onLoadFailed: %s, errorMessage: %s", model,  extendedErrorMessage);

    return false;
  }

    /**
     * Returning false leaves delivering the resource to the target.
     */
    @Override
    public boolean b(
            Object model, Object resource, j_2 target,
            b3.a_2 dataSource, boolean isFirstResource) {
        jf.a_2.j("onResourceReady: %s, dataSource: %s", resource, dataSource);
        return false;
    }
}
