/*
 * For non-null user metadata, registers a callback with a deferred component. The metadata is
 * wrapped in a holder, and the holder is passed to bindRolloutsListener together with the provider
 * once the component becomes available.
 */
package app.crashlytics.session;

import deferred.ComponentProvider;
import deferred.DeferredComponent;

import metadata.UserMetadata;

/**
 * Registers a rollouts listener for the given user metadata once the
 * deferred component is available.
 */
public class RolloutsListenerRegistrar {

    private final DeferredComponent componentProvider;

    public RolloutsListenerRegistrar(DeferredComponent componentProvider) {
        this.componentProvider = componentProvider;
    }

    private static void bindRolloutsListener(UserMetadataHolder holder, ComponentProvider bridgeProvider) {
        android.support.v4.media.session.b_2.a(bridgeProvider.get());
        throw null;
    }

    public void register(UserMetadata userMetadata) {
        // Null metadata is only logged as a warning, and no callback is registered.
        if (userMetadata == null) {
            CrashLogger.getLogger().warning("Didn't successfully register with UserMetadata for rollouts listener");
            return;
        }

        UserMetadataHolder holder = new UserMetadataHolder(userMetadata);
        componentProvider.whenAvailable(bridgeProvider -> bindRolloutsListener(holder, bridgeProvider));
    }
}
