/*
 * Collects Disposable items so they can be released together: add stores them until dispose is
 * called, remove and delete take single items out, and dispose empties the container once and then
 * disposes every stored item outside the lock. A volatile flag, checked before and again inside
 * the object's monitor, makes disposal final, and anything added afterwards is disposed at once
 * instead of stored.
 */
package app.rx.disposables;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import checks.ObjectHelper;

import helpers.ExceptionHelper;

import rx.disposables.Disposable;

import errors.CompositeException;
import errors.Exceptions;

/**
 * A disposable container that can hold onto multiple other disposables.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Created lazily on the first add and set to null by dispose; guarded by this object's
     * monitor.
     */
    List set;

    volatile boolean disposed;

    @Override
    public boolean remove(Disposable d) {

        if (delete(d)) {
            // Only items actually held are disposed; delete alone leaves the item undisposed.
            d.dispose();
            return true;
        }

        return false;
    }

    @Override
    public boolean delete(Disposable d) {

        ObjectHelper.requireNonNull(d, "Disposable item is null");

        // The unlocked read skips locking once disposed; the check is repeated under the lock
        // because another thread may dispose in between.
        if (disposed) {
            return false;
        }

        synchronized (this) {

            if (disposed) {
                return false;
            }

            List s = set;

            if (s == null || !s.remove(d)) {
                return false;
            }

            return true;
        }
    }

    @Override
    public boolean add(Disposable d) {

        ObjectHelper.requireNonNull(d, "d is null");

        if (!disposed) {

            synchronized (this) {

                if (!disposed) {

                    List s = set;

                    if (s == null) {
                        s = new LinkedList();
                        set = s;
                    }

                    s.add(d);

                    return true;
                }
            }
        }

        // Reached only after disposal, so the caller's item is released rather than held, and
        // false reports that it was not stored.
        d.dispose();

        return false;
    }

    void disposeAll(List set) {

        if (set == null) {
            return;
        }

        List errors = null;

        // Every item is disposed even if earlier ones throw; a single failure is rethrown alone,
        // two or more are combined in a CompositeException.
        for (Object obj : set) {

            Disposable d = (Disposable) obj;

            try {

                d.dispose();

            } catch (Throwable ex) {

                Exceptions.throwIfFatal(ex);

                if (errors == null) {
                    errors = new ArrayList();
                }

                errors.add(ex);
            }
        }

        if (errors != null) {

            if (errors.size() == 1) {

                throw ExceptionHelper.wrap((Throwable) errors.get(0));
            }

            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {

        if (disposed) {
            return;
        }

        List s;

        synchronized (this) {

            if (disposed) {
                return;
            }

            disposed = true;

            s = set;

            set = null;
        }

        // Runs outside the lock so item dispose code cannot block other threads on this container.
        disposeAll(s);
    }
}
