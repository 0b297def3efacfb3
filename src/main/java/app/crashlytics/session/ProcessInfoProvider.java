/*
 * Reports process details for crash events. getSameUidProcesses asks the activity manager for the
 * running processes and keeps those whose uid matches the app. It turns each into a ProcessDetails
 * and marks as default the one whose name equals the application's process name. getCurrentProcess
 * picks the entry whose pid is this process's pid; when none matches, it builds one from the
 * current process name with importance zero and not default. All construction ends in
 * buildProcessDetails, and createProcessDetailsWithDefaults first clears the fields chosen by a
 * bitmask.
 */
package app.crashlytics.session;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import checks.NullChecks;

import collections.CollectionHelpers;

import java.util.ArrayList;
import java.util.List;

import report.CrashReport;

/**
 * Provides information about the current process and other processes that share
 * the same UID.
 */
public final class ProcessInfoProvider {

    /**
     * The one shared instance, created in the static initializer. The private constructor keeps
     * any other instance from being made.
     */
    public static final ProcessInfoProvider instance;

    static {
        ProcessInfoProvider provider = new ProcessInfoProvider();
        instance = provider;
    }

    private ProcessInfoProvider() {}

    /**
     * Returns the name of the current process.
     *
     * <p>On API 33+ uses {@link android.os.Process#myProcessName()}, on API 28+ uses
     * {@link Application#getProcessName()}. Returns an empty string otherwise.</p>
     */
    private String getCurrentProcessName() {
        // On API 33 and up the name comes from myProcessName. On 28 to 32 it comes from
        // Application.getProcessName, with null mapped to "". Below 28 no lookup is made and "" is
        // returned.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 33) {
            String name = android.os.Process.myProcessName();
            // The name is asserted non-null, so a null from the platform fails here instead of
            // being returned.
            NullChecks.checkExpressionNotNull(name, "{\n      Process.myProcessName()\n    }");
            return name;
        }
        String name;
        if (sdk >= 28) {
            name = Application.getProcessName();
            if (name != null) {
                return name;
            }
            return "";
        }
        return "";
    }

    /**
     * Creates process details with explicit parameters.
     */
    public CrashReport.Session.Event.Application.ProcessDetails createProcessDetails(String processName, int pid, int importance) {
        NullChecks.checkParameterNotNull(processName, "processName");
        // Flag 8 clears only isDefaultProcess, which is already false, so pid and importance pass
        // through. For example createProcessDetails("p", 12, 100) gives pid 12, importance 100,
        // not default.
        return createProcessDetailsWithDefaults(this, processName, pid, importance, false, 8, null);
    }

    /**
     * Builds process details with the four supplied parameters.
     */
    public CrashReport.Session.Event.Application.ProcessDetails buildProcessDetails(
            String processName, int pid, int importance, boolean isDefaultProcess) {
        NullChecks.checkParameterNotNull(processName, "processName");
        CrashReport.Session.Event.Application.ProcessDetails result = CrashReport.Session.Event.Application.ProcessDetails.builder()
                .setProcessName(processName)
                .setPid(pid)
                .setImportance(importance)
                .setDefaultProcess(isDefaultProcess)
                .build();
        NullChecks.checkExpressionNotNull(result, "builder()\n      .setProc\u2026ltProcess)\n      .build()");
        return result;
    }

    /**
     * Returns a list of all running processes that share the same UID.
     *
     * @param context the application context (or any context from the same UID)
     */
    public List getSameUidProcesses(Context context) {
        NullChecks.checkParameterNotNull(context, "context");
        int appUid = context.getApplicationInfo().uid;
        String appProcessName = context.getApplicationInfo().processName;

        // Any result that is not an ActivityManager, including null, leaves am null.
        Object systemService = context.getSystemService("activity");
        ActivityManager am = (ActivityManager) (systemService instanceof ActivityManager
                ? systemService : null);

        List<ActivityManager.RunningAppProcessInfo> running =
                am != null ? am.getRunningAppProcesses() : null;
        // A missing manager and a null process list both become an empty list, so the method then
        // returns an empty result instead of failing.
        if (running == null) {
            running = CollectionHelpers.emptyList();
        }
        // Null entries are dropped before the uid comparison reads their fields.
        Iterable nonNullRunning = (Iterable) CollectionHelpers.filterNotNull(running);

        List<ActivityManager.RunningAppProcessInfo> sameUid = new ArrayList<>();
        for (Object element : nonNullRunning) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) element;
            if (info.uid == appUid) {
                sameUid.add(info);
            }
        }

        // Sized from the filtered list, with 10 passed as the fallback size.
        ArrayList<Object> result = new ArrayList<>(
                CollectionHelpers.collectionSizeOrDefault(sameUid, 10));
        for (ActivityManager.RunningAppProcessInfo info : sameUid) {
            // A process is marked default only when its name equals the application's processName,
            // so the app's other, differently named processes are marked false.
            result.add(CrashReport.Session.Event.Application.ProcessDetails.builder()
                    .setProcessName(info.processName)
                    .setPid(info.pid)
                    .setImportance(info.importance)
                    .setDefaultProcess(NullChecks.areEqual(info.processName, appProcessName))
                    .build());
        }
        return result;
    }

    /**
     * Returns the process details for the current process.
     *
     * <p>Looks for the matching pid among processes with the same UID; if
     * not found, falls back to details built by
     * {@link #createProcessDetailsWithDefaults}.</p>
     */
    public CrashReport.Session.Event.Application.ProcessDetails getCurrentProcess(Context context) {
        NullChecks.checkParameterNotNull(context, "context");
        int currentPid = android.os.Process.myPid();

        CrashReport.Session.Event.Application.ProcessDetails result = null;
        // The first entry with a matching pid wins, and the loop stops there.
        for (Object element : getSameUidProcesses(context)) {
            CrashReport.Session.Event.Application.ProcessDetails info =
                    (CrashReport.Session.Event.Application.ProcessDetails) element;
            if (info.getPid() == currentPid) {
                result = info;
                break;
            }
        }

        // The fallback passes flags 12, which is 4 | 8, clearing importance and isDefaultProcess.
        // For pid 4321 with no match the result has the current process name (possibly ""), pid
        // 4321, importance 0 and not default.
        return result != null ? result
                : createProcessDetailsWithDefaults(this, getCurrentProcessName(), currentPid, 0, false,
                12, null);
    }

    /**
     * Bit 2 sets pid to 0, bit 4 sets importance to 0 and bit 8 sets isDefaultProcess to false; no
     * other bits are checked and the last parameter is not read. The provider argument supplies
     * buildProcessDetails, since this method is static.
     */
    public static CrashReport.Session.Event.Application.ProcessDetails createProcessDetailsWithDefaults(
            ProcessInfoProvider provider, String processName, int pid, int importance,
            boolean isDefaultProcess, int flags, Object unused) {
        if ((flags & 2) != 0) {
            pid = 0;
        }
        if ((flags & 4) != 0) {
            importance = 0;
        }
        if ((flags & 8) != 0) {
            isDefaultProcess = false;
        }
        return provider.buildProcessDetails(processName, pid, importance, isDefaultProcess);
    }
}
