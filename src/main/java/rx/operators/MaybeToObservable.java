/*
 * Each subscription in G wraps the i_2 observer. The wrapper keeps the upstream disposable it
 * receives in b and hands itself downstream only when ac.b_2.r accepts that disposable. It
 * forwards disposal to the stored upstream.
 */
package rx.operators;

import ub.g_2;
import ub.i_2;
import ub.l_2;
import ub.m_2;

/**
 * Exposes a Single source as a Maybe that completes right after the success value.
 *
 * @param <T> the value type
 */
public final class MaybeToObservable<T> extends g_2<T> {

    final m_2<T> source;

    public MaybeToObservable(m_2<T> source) {
        this.source = source;
    }

    @Override
    public void G(i_2<? super T> observer) {
        source.b(new MaybeToObserver<T>(observer));
    }

    static final class MaybeToObserver<T> implements l_2<T>, xb.b_2 {

        final i_2<? super T> downstream;

        xb.b_2 upstream;

        MaybeToObserver(i_2<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void b(xb.b_2 d) {
            if (ac.b_2.r(upstream, d)) {
                // upstream is stored before downstream.b(this), so a dispose made during that call
                // already reaches it.
                upstream = d;

                downstream.b(this);
            }
        }

        @Override
        public void f() {
            upstream.f();
        }

        @Override
        public void a(T value) {
            downstream.a(value);
            // c() follows the value immediately, so the downstream sees at most one value and then
            // completion.
            downstream.c();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }
}
