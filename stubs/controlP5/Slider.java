// Stand-in for controlP5's Slider: a bar filled to its value, set by the mouse and snapped to its tick marks.
package controlP5;

import java.lang.reflect.Field;
import processing.core.PApplet;

public class Slider extends Controller {
  float min, max, value;
  int ticks;

  Slider(ControlP5 cp5, String name, float min, float max, int x, int y, int w, int h) {
    super(cp5, name, x, y, w, h);
    this.min = min;
    this.max = max;
    value = min;
  }

  public void setNumberOfTickMarks(int ticks) {
    this.ticks = ticks;
  }

  public void setSliderMode(int mode) {
  }

  /**
   * Unlike controlP5, which can also call a sketch method named after the controller, this stub
   * only writes an int field and silently skips a missing one.
   */
  public void setValue(float value) {
    this.value = value;
    try {
      Field field = cp5.app.getClass().getDeclaredField(name);
      field.setAccessible(true);
      field.setInt(cp5.app, (int) value);
    } catch (Exception e) {
    }
  }

  void draw(PApplet app) {
    app.fill(0);
    app.rect(x, y, w, h);
    app.fill(0, 120, 200);
    app.rect(x, y, w * (value - min) / (max - min), h);
    app.fill(255);
    app.text(name, x + w + 4, y + h);
    app.stroke(255);
    for (int i = 0; i < ticks; i++) app.line(x + w * i / (ticks - 1), y + h, x + w * i / (ticks - 1), y + h + 4);
  }

  void mouse(int mx, int my) {
    if (mx < x || mx > x + w || my < y || my > y + h) return;
    float step = ticks > 1 ? (max - min) / (ticks - 1) : 1;
    setValue(min + Math.round((mx - x) * (max - min) / w / step) * step);
  }
}
