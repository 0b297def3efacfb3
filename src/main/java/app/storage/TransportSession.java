/*
 * Declares a session that exposes its metrics Session, sends tagged events by id, and can be
 * closed.
 */
package app.storage;

import metrics.Session;
import metrics.Transport;

public interface TransportSession {
  public Session getSession();

  public void close();

  public void send(long id, Transport.Event event, String tag);

}
