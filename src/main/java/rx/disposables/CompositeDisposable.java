/*
 * Holds a set of Disposables and disposes them together. Once dispose runs the container stays
 * disposed, its set is dropped, and a later add disposes the new item at once. The disposed flag
 * is volatile so checks can skip the lock, and each change re-checks it inside synchronized(this).
 */
package rx.disposables;

import internal.DisposableContainer;

import checks.ObjectHelper;

import errors.CompositeException;
import errors.Exceptions;

import java.util.ArrayList;
import java.util.List;

import helpers.ExceptionHelper;
import helpers.ObjectSet;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    ObjectSet resources;
    volatile boolean disposed;

    @Override
    public boolean remove(Disposable disposable) {
        if (contains(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean contains(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "Disposable item is null");
        if (this.disposed) {
            return false;
        }
        synchronized (this) {
            if (!this.disposed) {
                ObjectSet set = this.resources;
                return set != null && set.remove(disposable);
            }
            return false;
        }
    }

    @Override
    public boolean add(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "d is null");
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    ObjectSet set = this.resources;
                    if (set == null) {
                        set = new ObjectSet();
                        this.resources = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }
        // Reached only when the container is disposed: the item is disposed and false shows it was
        // not stored.
        disposable.dispose();
        return false;
    }

    void disposeResources(ObjectSet set) {
        if (set == null) {
            return;
        }
        List<Throwable> list = null;
        // The instanceof check skips null entries and anything that is not a Disposable.
        for (Object obj : set.keys()) {
            if (obj instanceof Disposable) {
                try {
                    ((Disposable) obj).dispose();
                } catch (Throwable th) {
                    // Fatal errors are rethrown at once; others are collected so the remaining
                    // items still get disposed. One error is rethrown wrapped, two or more become
                    // a CompositeException.
                    Exceptions.throwIfFatal(th);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(th);
                }
            }
        }
        if (list != null) {
            if (list.size() == 1) {
                throw ExceptionHelper.wrap((Throwable) list.get(0));
            }
            throw new CompositeException(list);
        }
    }

    public boolean isDisposed() {
        return this.disposed;
    }

    @Override
    public void dispose() {
        if (this.disposed) {
            return;
        }
        ObjectSet set = null;
        synchronized (this) {
            if (!this.disposed) {
                this.disposed = true;
                ObjectSet set2 = this.resources;
                // Nulling the set under the lock lets only one caller get it, and disposing after
                // the lock is released keeps item callbacks from running while this monitor is
                // held.
                this.resources = null;
                set = set2;
            }
        }
        disposeResources(set);
    }
}
