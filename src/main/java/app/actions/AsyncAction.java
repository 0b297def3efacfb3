/*
 * Base class for one-shot actions that do their work through an AsyncTask. execute2 first asks
 * shouldRun on the calling thread, then starts a task. The task's callbacks forward to the
 * overridable onPreExecute2, runInBackground, onPostExecute2 and onCancelled2 hooks. Whatever
 * runInBackground returns is the object later passed to onPostExecute2 or onCancelled2.
 */
package app.actions;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class AsyncAction {

    /**
     * Held weakly so a pending task does not keep the Context alive; subclasses must expect get()
     * to return null.
     */
    protected final WeakReference context;

    public AsyncAction(Context context) {
        this.context = new WeakReference(context);
    }

    /**
     * Use this method to add any pre checks.
     */
    protected boolean shouldRun() {
        return true;
    }

    protected void onPreExecute2() {
    }

    protected void onPostExecute2(Object result) {
    }

    protected void onCancelled2(Object result) {
    }

    /**
     * Runs on the AsyncTask worker thread.
     */
    protected abstract Object runInBackground();

    public final void execute2() {

        // A false answer means no task is created and no hook is called.
        if(!shouldRun()) {
            return;
        }

        // A new task is built on every call, so one action object can be executed more than once.
        new AsyncTask() {

            @Override
            protected void onPreExecute() {
                onPreExecute2();
            }

            @Override
            protected Object doInBackground(Object[] args) {
                // The cast succeeds because execute below is given a Void[] array, which AsyncTask
                // passes through as the arguments.
                return backgroundWork((Void[]) args);
            }

            @Override
            protected void onPostExecute(Object result) {
                onPostExecute2(result);
            }

            @Override
            protected void onCancelled(Object result) {
                // Called instead of onPostExecute when the task is cancelled, so onPostExecute2 is
                // skipped then.
                onCancelled2(result);
            }

            protected Object backgroundWork(Void[] args) {
                return runInBackground();
            }

        }.execute(new Void[0]);
    }

}
