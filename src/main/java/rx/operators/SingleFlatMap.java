/*
 * Routes the source's outcome through mapper. The inner observer stores the value or error and
 * passes itself as a Runnable to mapper.b; run() later emits whatever was stored. The observer
 * also acts as the disposable given downstream.
 */
package rx.operators;

import java.util.concurrent.atomic.AtomicReference;

import ub.j_2;
import ub.k_2;
import ub.l_2;
import ub.m_2;

/**
 * Delivers the success value or error of the source Single on the given scheduler.
 *
 * @param <T> the success value type
 */
public final class SingleFlatMap<T> extends k_2<T> {

    final m_2<T> source;

    final j_2 mapper;

    public SingleFlatMap(m_2<T> source, j_2 mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void f(l_2<? super T> s) {
        source.b(new FlatMapObserver<T>(s, mapper));
    }

    static final class FlatMapObserver<T> extends AtomicReference<xb.b_2>
            implements l_2<T>, xb.b_2, Runnable {

        final l_2<? super T> downstream;

        final j_2 mapper;

        /**
         * Each is written before mapper.b is called. run() checks error first, so a null error
         * means the success path, and value is emitted even when it is null.
         */
        T value;
        Throwable error;

        FlatMapObserver(l_2<? super T> downstream, j_2 mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void b(xb.b_2 d) {
            if (ac.b_2.o(this, d)) {
                // Downstream receives this observer, not the upstream disposable, so disposal from
                // downstream goes through f().
                downstream.b(this);
            }
        }

        @Override
        public void a(T t) {
            value = t;
            ac.b_2.l(this, mapper.b(this));
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            ac.b_2.l(this, mapper.b(this));
        }

        @Override
        public void f() {
            ac.b_2.g(this);
        }

        @Override
        public void run() {
            Throwable ex = error;
            if (ex != null) {
                downstream.onError(ex);
            } else {
                downstream.a(value);
            }
        }
    }
}
