// Stand-in for oscP5's OscMessage: the address and arguments of one received OSC message.
package oscP5;

import com.illposed.osc.OSCMessage;

public class OscMessage {
  OSCMessage message;

  OscMessage(OSCMessage message) {
    this.message = message;
  }

  public String addrPattern() {
    return message.getAddress();
  }

  public String toString() {
    return message.getAddress() + " " + message.getArguments();
  }
}
