// Stand-in for the controlP5 library: keeps the sketch's controllers, draws them and hands them keys and mouse.
package controlP5;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

public class ControlP5 {
  PApplet app;
  List<Controller> controllers = new CopyOnWriteArrayList<>();

  public ControlP5(PApplet app) {
    this.app = app;
    app.registerMethod("draw", this);
    app.registerMethod("keyEvent", this);
    app.registerMethod("mouseEvent", this);
  }

  public Textfield addTextfield(String name, int x, int y, int w, int h) {
    return new Textfield(this, name, x, y, w, h);
  }

  public Slider addSlider(String name, float min, float max, int x, int y, int w, int h) {
    return new Slider(this, name, min, max, x, y, w, h);
  }

  public Controller controller(String name) {
    for (Controller c : controllers) if (c.name.equals(name)) return c;
    return null;
  }

  public void dispose() {
    controllers.clear();
  }

  public void draw() {
    for (Controller c : controllers) c.draw(app);
  }

  public void keyEvent(KeyEvent e) {
    if (e.getAction() == KeyEvent.TYPE) for (Controller c : controllers) c.keyTyped(e.getKey());
  }

  public void mouseEvent(MouseEvent e) {
    if (app.mousePressed) for (Controller c : controllers) c.mouse(e.getX(), e.getY());
  }
}
