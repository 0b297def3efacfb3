/*
 * Builds a Runner from a Context, a name and a count, each pulled from its own injected provider
 * whenever get is called, so every get call makes a new Runner. newRunner does the same
 * construction for callers that already hold the three values.
 */
package app.storage;

import android.content.Context;

import inject.InstanceFactory;

import provider.InstanceProvider;

public final class RunnerFactory implements InstanceFactory {

  private final InstanceProvider contextProvider;
  private final InstanceProvider nameProvider;
  private final InstanceProvider countProvider;

  public RunnerFactory(InstanceProvider contextProvider,
                       InstanceProvider nameProvider,
                       InstanceProvider countProvider) {
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
    this.countProvider = countProvider;
  }

  public static RunnerFactory create(InstanceProvider contextProvider,
                                     InstanceProvider nameProvider,
                                     InstanceProvider countProvider) {
    return new RunnerFactory(contextProvider, nameProvider, countProvider);
  }

  public static Runner newRunner(Context context, String name, int count) {
    return new Runner(context, name, count);
  }

  @Override
  public Runner get() {
    // The count provider's value is cast to Integer and unboxed to int, so a null count throws
    // NullPointerException here.
    return newRunner(
            (Context) contextProvider.get(),
            (String) nameProvider.get(),
            (Integer) countProvider.get());
  }
}
