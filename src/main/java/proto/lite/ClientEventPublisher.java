/*
 * Stamps each outgoing ClientEvent with a per-installation sender id and sends it through a
 * Transport. The constructor reads the id from SharedPreferences, creating and saving a random
 * UUID on first use, and fixes a priority from the delay setting. publish then copies the event
 * into a builder, sets the id, and wraps the result in a data or telemetry Event chosen by that
 * priority.
 */
package proto.lite;

import android.content.SharedPreferences;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;

import java.util.UUID;

import org.checkerframework.dataflow.qual.Pure;

public final class ClientEventPublisher {
  public final String clientSenderId;
  public final int priority;
  public final Transport<ClientEvent> transport;

  public ClientEventPublisher(SharedPreferences prefs, Transport<ClientEvent> transport, long entDelaySeconds) {
    this.transport = transport;
    String senderId = prefs.getString("client_sender_id", null);
    if (senderId == null) {
      senderId = UUID.randomUUID().toString();
      prefs.edit().putString("client_sender_id", senderId).apply();
    }
    this.clientSenderId = senderId;
    // A zero delay gives priority 1, which publish sends as Event.ofData; any other value gives 2,
    // which publish sends as Event.ofTelemetry.
    this.priority = entDelaySeconds == 0 ? 1 : 2;
  }

  @Pure
  public final void publish(ClientEvent clientEvent, EventContext cause) {
    MessageBuilder clientEventBuilder = ClientEvent.createBuilder(clientEvent);
    String senderId = this.clientSenderId;
    if (clientEventBuilder.isBuilt) {
      clientEventBuilder.copyOnWriteInternal();
      clientEventBuilder.isBuilt = false;
    }
    ClientEvent.setClientSenderId((ClientEvent) clientEventBuilder.instance, senderId);
    ClientEvent newClientEvent = (ClientEvent) clientEventBuilder.build();
    Event<ClientEvent> event;
    switch (this.priority - 1) {
      case 0:
        event = Event.ofData(cause.eventId, newClientEvent);
        break;
      default:
        event = Event.ofTelemetry(cause.eventId, newClientEvent);
        break;
    }
    this.transport.send(event);
  }
}
