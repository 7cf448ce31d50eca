// Stand-in for controlP5's Controller: what the field and the sliders share.
package controlP5;

import processing.core.PApplet;

public abstract class Controller {
  ControlP5 cp5;
  String name;
  int x, y, w, h;

  Controller(ControlP5 cp5, String name, int x, int y, int w, int h) {
    this.cp5 = cp5;
    this.name = name;
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    cp5.controllers.add(this);
  }

  public void remove() {
    cp5.controllers.remove(this);
  }

  abstract void draw(PApplet app);

  void keyTyped(char k) {
  }

  void mouse(int mx, int my) {
  }
}
