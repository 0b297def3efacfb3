package listeners;

/** Receives a task's outcome and the values it produced. */
public interface CompletionListener {

    void onComplete(boolean result, Object... params);
}
