/*
 * Wraps an injected measurement object and forwards two kinds of call to it: event logging with
 * its origin, name and parameters, and listener registration, each passed through unchanged.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.u2_2;

import listener.OnEventListener;

public class AnalyticsBridge {
  private final u2_2 measurement;

  public AnalyticsBridge(u2_2 measurement) {
    this.measurement = measurement;
  }

  public void logEvent(String origin, String name, Bundle params) {
    measurement.y(origin, name, params);
  }

  public void setListener(EventListener listener) {
    measurement.t(listener);
  }

  public static abstract interface EventListener extends OnEventListener {

  }
}
