/*
 * Forwards native crash calls to a bridge that is only supplied later by a deferred component.
 * When the component arrives, the callback registered in the constructor stores its bridge in an
 * atomic reference. Until then the query methods return defaults: false, or session files whose
 * getters all return null. openSession does not read the reference; it queues its call with the
 * deferred component, so a session opened before the native side loads is still delivered once it
 * does.
 */
package app.crashlytics.session;

import deferred.ComponentProvider;
import deferred.DeferredComponent;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import report.CrashReport;
import report.SessionInfo;

/**
 * Wraps a {@link DeferredComponent}-provided {@link NativeCrashBridge} and defers calls until
 * the native component becomes available. Implements {@link NativeCrashBridge} itself.
 */
public final class DeferredNativeBridge implements NativeCrashBridge {

    private final DeferredComponent componentProvider;
    /**
     * Holds the provided bridge. It stays null until onNativeComponentAvailable runs, and the
     * query methods read it without locking.
     */
    private final AtomicReference nativeBridgeRef = new AtomicReference<>(null);

    /**
     * A single stateless instance shared by every bridge and returned while no native bridge is
     * set.
     */
    private static final NativeSessionFiles noOpSessionFiles = new NoOpSessionFiles();

    public DeferredNativeBridge(DeferredComponent componentProvider) {
        this.componentProvider = componentProvider;
        // Until this callback fires the reference stays null, and each query answers with its
        // fallback.
        componentProvider.whenAvailable(this::onNativeComponentAvailable);
    }

    private void onNativeComponentAvailable(ComponentProvider provider) {
        CrashLogger.getLogger().debug("Crashlytics native component now available.");
        nativeBridgeRef.set(provider.get());
    }

    private static void openNativeSession(
            String sessionId, String generator, long startTime, SessionInfo appData, ComponentProvider provider) {
        ((NativeCrashBridge) provider.get()).openSession(sessionId, generator, startTime, appData);
    }

    @Override
    public NativeSessionFiles getSessionFiles(String sessionId) {
        NativeCrashBridge bridge = (NativeCrashBridge) nativeBridgeRef.get();
        // The reference is read once into a local, so the null check and the call use the same
        // value even if it is set in between.
        return bridge == null ? noOpSessionFiles : bridge.getSessionFiles(sessionId);
    }

    @Override
    public boolean isNativeCrashAvailable() {
        NativeCrashBridge bridge = (NativeCrashBridge) nativeBridgeRef.get();
        return bridge != null && bridge.isNativeCrashAvailable();
    }

    @Override
    public void openSession(String sessionId, String generator, long startTime, SessionInfo appData) {
        CrashLogger.getLogger().verbose("Deferring native open session: " + sessionId);
        // Going through whenAvailable rather than the stored reference keeps an early call from
        // being dropped. The callback calls the provider's bridge directly, not the field.
        componentProvider.whenAvailable(bridgeRef -> openNativeSession(sessionId, generator, startTime, appData, bridgeRef));
    }

    @Override
    public boolean hasCrashedSession(String sessionId) {
        NativeCrashBridge bridge = (NativeCrashBridge) nativeBridgeRef.get();
        return bridge != null && bridge.hasCrashedSession(sessionId);
    }

    /**
     * No-op implementation of {@link NativeSessionFiles} used when the native
     * component is not yet available. All accessors return {@code null}.
     */
    private static final class NoOpSessionFiles implements NativeSessionFiles {
        @Override public File getMinidumpFile() { return null; }
        @Override public File getMetadataFile() { return null; }
        @Override public File getSessionFile() { return null; }
        @Override public CrashReport.ApplicationExitInfo getApplicationExitInfo() { return null; }
        @Override public File getAppFile() { return null; }
        @Override public File getDeviceFile() { return null; }
        @Override public File getOsFile() { return null; }
    }
}
