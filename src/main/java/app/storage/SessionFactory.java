/*
 * Builds a SessionImpl from two clocks, session options, a runner and one more provider. get
 * resolves the clocks, options and runner once per call, but hands over the last provider itself
 * rather than its value, so the session can resolve it later. Each get call makes a new session.
 */
package app.storage;

import inject.InstanceFactory;

import provider.InstanceProvider;

import time.Clock;

public final class SessionFactory implements InstanceFactory {
  private final InstanceProvider wallClock;
  private final InstanceProvider monotonicClock;
  private final InstanceProvider sessionOptions;
  /**
   * Holds the constructor's processorProvider; newSession casts its value to Runner.
   */
  private final InstanceProvider runner;
  /**
   * Holds the constructor's telemetryProvider, which is passed on as a provider and never resolved
   * in this class.
   */
  private final InstanceProvider dispatcher;

  public SessionFactory(InstanceProvider clockProvider,
                        InstanceProvider monotonicClockProvider,
                        InstanceProvider sessionOptionsProvider,
                        InstanceProvider processorProvider,
                        InstanceProvider telemetryProvider) {
    this.wallClock = clockProvider;
    this.monotonicClock = monotonicClockProvider;
    this.sessionOptions = sessionOptionsProvider;
    this.runner = processorProvider;
    this.dispatcher = telemetryProvider;
  }

  public static SessionFactory create(InstanceProvider clockProvider,
                                      InstanceProvider monotonicClockProvider,
                                      InstanceProvider sessionOptionsProvider,
                                      InstanceProvider processorProvider,
                                      InstanceProvider telemetryProvider) {
    return new SessionFactory(clockProvider, monotonicClockProvider, sessionOptionsProvider, processorProvider, telemetryProvider);
  }

  public static SessionImpl newSession(Clock wallClock,
                                    Clock monotonicClock,
                                    Object sessionOptions,
                                    Object processor,
                                    InstanceProvider property) {
    // The options and processor arrive as Object and are cast here, so a provider yielding another
    // type fails with ClassCastException when the session is built.
    return new SessionImpl(wallClock, monotonicClock, (SessionOptions) sessionOptions, (Runner) processor, property);
  }

  @Override
  public SessionImpl get() {
    return newSession((Clock) wallClock.get(), (Clock) monotonicClock.get(),
            sessionOptions.get(), runner.get(), dispatcher);
  }
}
