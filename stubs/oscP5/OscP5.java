// Stand-in for the oscP5 library: listens on a UDP port with JavaOSC and hands each message to the sketch's oscEvent.
package oscP5;

import com.illposed.osc.messageselector.JavaRegexAddressMessageSelector;
import com.illposed.osc.transport.OSCPortIn;
import java.io.IOException;
import processing.core.PApplet;

public class OscP5 {

  public OscP5(PApplet app, int port) {
    try {
      OSCPortIn in = new OSCPortIn(port);
      in.getDispatcher().addListener(new JavaRegexAddressMessageSelector(".*"), event -> {
        try {
          app.getClass().getMethod("oscEvent", OscMessage.class).invoke(app, new OscMessage(event.getMessage()));
        } catch (Exception e) {
          e.printStackTrace();
        }
      });
      in.startListening();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
