/*
 * Wraps a source so that each success value is handed to a consumer before it is passed
 * downstream. On subscription, f attaches an inner observer to the source. That observer forwards
 * the disposable and errors unchanged.
 */
package rx.operators;

import ub.k_2;
import ub.l_2;
import ub.m_2;

/**
 * Calls a consumer with the success value of the source Single
 * @param <T> the success value type
 */
public final class DoOnNextObservable<T> extends k_2<T> {

    final m_2<T> source;

    final zb.d_2<? super T> consumer;

    public DoOnNextObservable(m_2<T> source, zb.d_2<? super T> consumer) {
        this.source = source;
        this.consumer = consumer;
    }

    @Override
    protected void f(l_2<? super T> s) {
        source.b(new DoOnNextObserver(s));
    }

    final class DoOnNextObserver implements l_2<T> {

        private final l_2<? super T> downstream;

        DoOnNextObserver(l_2<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void b(xb.b_2 d) {
            downstream.b(d);
        }

        @Override
        public void a(T t) {
            // If the consumer throws, the throwable is passed to yb.b_2.b and then sent downstream
            // as onError. The return stops the failed value from also reaching downstream.a.
            try {
                consumer.a(t);
            } catch (Throwable e) {
                yb.b_2.b(e);
                downstream.onError(e);
                return;
            }

            downstream.a(t);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }
}
