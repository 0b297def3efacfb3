/*
 * Declares a closeable store of persisted events grouped by transport context. It covers adding,
 * loading, counting and removing events, recording a time per context, and recording successful
 * sends for a batch.
 */
package app.storage;

import transport.EventData;
import transport.TransportContext;

import java.io.Closeable;

public interface EventStore extends Closeable {

  public void recordTime(TransportContext transportContext, long time);

  public boolean exists(TransportContext transportContext);

  public PersistedEvent addEvent(TransportContext transportContext, EventData eventData);

  public Iterable loadAll();

  public Iterable loadEventsFor(TransportContext transportContext);

  public int getNumEvents();

  public long getNumEventsFor(TransportContext transportContext);

  public void removeAll(Iterable iterable);

  public void recordSuccessfulSend(Iterable iterable);
}
