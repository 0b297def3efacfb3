/*
 * Supplies the app id as an injectable factory. get takes a Context from the injected provider and
 * hands it to resolveAppId, which reads the id from AppIdSource and passes it through
 * Checks.requireNonNull before casting it to String.
 */
package app.storage;

import android.content.Context;

import inject.Checks;
import inject.InstanceFactory;

import provider.InstanceProvider;

public final class AppIdProvider implements InstanceFactory {
  private final InstanceProvider contextProvider;

  public AppIdProvider(InstanceProvider contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AppIdProvider create(InstanceProvider contextProvider) {
    return new AppIdProvider(contextProvider);
  }

  public static String resolveAppId(Context context) {
    return (String) Checks.requireNonNull(AppIdSource.getAppId(context));
  }

  @Override
  public String get() {
    return resolveAppId((Context) contextProvider.get());
  }
}
