// Stand-in for the gifAnimation library: decodes a GIF into its frames with animated-gif-lib.
package gifAnimation;

import com.madgag.gif.fmsware.GifDecoder;
import java.io.IOException;
import processing.core.PApplet;
import processing.core.PImage;

public class Gif {

  /**
   * Returns a fixed text here, while gifAnimation reports its own version.
   */
  public static String version() {
    return "stand-in on animated-gif-lib 1.4";
  }

  public static PImage[] getPImages(PApplet app, String filename) throws IOException {
    GifDecoder decoder = new GifDecoder();
    if (decoder.read(app.createInput(filename)) != GifDecoder.STATUS_OK) throw new IOException("cannot read " + filename);
    PImage[] frames = new PImage[decoder.getFrameCount()];
    for (int i = 0; i < frames.length; i++) frames[i] = new PImage(decoder.getFrame(i));
    return frames;
  }
}
