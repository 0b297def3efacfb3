/*
 * Subscribes to the source from inside run(), which is handed to scheduler.b, so the subscription
 * happens wherever that Runnable runs. Values and errors pass straight through. The parent is
 * given downstream before scheduling, so it can be disposed before the source is reached. f()
 * disposes both this reference and sequentialDisposable.
 */
package rx.operators;

import app.rx.disposables.e_2;

import java.util.concurrent.atomic.AtomicReference;

import ub.j_2;
import ub.k_2;
import ub.l_2;
import ub.m_2;

/**
 * Asynchronously subscribes to the source Single on the specified Scheduler and
 * forwards the success value across.
 *
 * @param <T> the value type
 */
public final class SubscribeOnObservable<T> extends k_2<T> {

    final m_2<T> source;

    final j_2 scheduler;

    public SubscribeOnObservable(m_2<T> source, j_2 scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    protected void f(l_2<? super T> s) {
        SubscribeOnObserver<T> parent = new SubscribeOnObserver<T>(s, source);
        s.b(parent);

        xb.b_2 f = scheduler.b(parent);
        // What scheduler.b returns is kept in sequentialDisposable, so f() can also dispose the
        // scheduled work.
        parent.sequentialDisposable.b(f);
    }

    static final class SubscribeOnObserver<T> extends AtomicReference<xb.b_2> implements l_2<T>, xb.b_2, Runnable {

        final l_2<? super T> downstream;

        final m_2<? extends T> source;

        final e_2 sequentialDisposable;

        SubscribeOnObserver(l_2<? super T> downstream, m_2<? extends T> source) {
            this.downstream = downstream;
            this.source = source;
            this.sequentialDisposable = new e_2();
        }

        @Override
        public void b(xb.b_2 d) {
            ac.b_2.o(this, d);
        }

        @Override
        public void a(T t) {
            downstream.a(t);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void f() {
            ac.b_2.g(this);
            sequentialDisposable.f();
        }

        /**
         * Subscribes with this same object, so upstream signals arrive through a() and onError()
         * and are passed on.
         */
        @Override
        public void run() {
            source.b(this);
        }
    }
}
