package listeners;

/** Receives a task's outcome and the values it produced. */
public interface TaskCallback {

    void onResult(boolean success, Object... data);
}
