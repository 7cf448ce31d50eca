// Stand-in for controlP5's Textfield: takes typed text and hands it on Enter to the sketch's method of its name.
package controlP5;

import processing.core.PApplet;

public class Textfield extends Controller {
  String text = "";
  boolean focus;

  Textfield(ControlP5 cp5, String name, int x, int y, int w, int h) {
    super(cp5, name, x, y, w, h);
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setFocus(boolean focus) {
    this.focus = focus;
  }

  void draw(PApplet app) {
    app.fill(0);
    app.rect(x, y, w, h);
    app.fill(255);
    app.text(text, x + 4, y + h - 5);
    app.text(name, x + w + 4, y + h - 5);
  }

  void keyTyped(char k) {
    if (!focus) return;
    if (k == '\n') {
      try {
        cp5.app.getClass().getMethod(name, String.class).invoke(cp5.app, text);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (k == '\b') {
      text = text.substring(0, Math.max(0, text.length() - 1));
    } else if (k >= ' ') {
      text += k;
    }
  }
}
