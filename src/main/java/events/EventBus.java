/*
 * One shared instance keeps a listener list for each event name and a batch depth counter. While
 * the depth is above zero, post holds the event. Otherwise it delivers the event, directly when
 * already on the main thread and through a main-looper Handler from any other thread. endBatch
 * hands the held events back to post once the outermost batch ends, so nested batches flush
 * together. Changes to the map and the counter happen under the instance lock, while listeners are
 * called outside it.
 */
package events;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands posted events to the listeners registered under their names, on the main thread. Between
 * beginBatch and the matching endBatch, events are held and then handed on in the order posted.
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    private final Map<String, List<EventListener>> listeners = new HashMap<>();
    private final List<Event> held = new ArrayList<>();
    private int batchDepth = 0;
    private Handler handler;

    public static EventBus getInstance() {
        return instance;
    }

    public static EventBus getDefault() {
        return instance;
    }

    public synchronized void register(String name, EventListener listener) {
        List<EventListener> list = listeners.get(name);
        if (list == null) {
            // Copy-on-write lists let deliver iterate without the lock, even while listeners
            // register or unregister during delivery.
            list = new CopyOnWriteArrayList<>();
            listeners.put(name, list);
        }
        // A listener registered twice under one name is kept once, so it hears each event once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void subscribe(String name, EventListener listener) {
        register(name, listener);
    }

    public synchronized void unregister(EventListener listener) {
        // Removes the listener under every name; lists left empty stay in the map.
        for (List<EventListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public void unsubscribe(EventListener listener) {
        unregister(listener);
    }

    public synchronized void beginBatch() {
        batchDepth++;
    }

    public void endBatch() {
        List<Event> events;
        synchronized (this) {
            // The guard means an endBatch without a matching beginBatch leaves the depth at zero
            // and just flushes the held events.
            if (batchDepth > 0) {
                batchDepth--;
            }
            if (batchDepth > 0) {
                return;
            }
            // The events are copied and cleared under the lock, then posted outside it, so
            // listener code does not run while the lock is held.
            events = new ArrayList<>(held);
            held.clear();
        }
        for (Event event : events) {
            // If another batch began in the meantime, post holds these events again.
            post(event);
        }
    }

    public void post(final Event event) {
        synchronized (this) {
            if (batchDepth > 0) {
                held.add(event);
                return;
            }
            if (handler == null) {
                // The Handler is created lazily on the first post that is not held.
                handler = new Handler(Looper.getMainLooper());
            }
        }
        // On the main thread the listeners run before post returns; from any other thread they run
        // later, so the caller cannot count on them having run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Event event) {
        List<EventListener> list;
        synchronized (this) {
            // Only the lookup is locked; the copy-on-write list gives a stable snapshot to
            // iterate.
            list = listeners.get(event.getName());
        }
        if (list != null) {
            for (EventListener listener : list) {
                listener.onEvent(event.getName(), event);
            }
        }
    }
}
