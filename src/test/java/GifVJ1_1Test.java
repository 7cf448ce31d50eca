import static org.junit.Assert.*;
import static processing.event.KeyEvent.*;

import com.illposed.osc.OSCMessage;
import com.illposed.osc.transport.OSCPortOut;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;
import javax.swing.JFrame;
import org.junit.*;
import org.junit.runners.MethodSorters;
import processing.event.*;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GifVJ1_1Test {
  static GifVJ1_1 vj;

  @BeforeClass
  public static void start() throws Exception {
    tumblr.TumblrServer.main(new String[0]);
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", "8089");
    GifVJ1_1.main(new String[0]);
    vj = (GifVJ1_1) ((JFrame) JFrame.getFrames()[0]).getContentPane().getComponent(0);
    until(() -> vj.frameCount > 2);
  }

  static void until(BooleanSupplier done) throws Exception {
    // Polls up to 200 times at 50 ms, about 10 seconds, then asserts, so a timeout fails the test
    // instead of hanging.
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(50);
    assertTrue(done.getAsBoolean());
  }

  static void post(Event... events) throws Exception {
    // Waiting until more than three frames past the current count gives the sketch time to take
    // the queued events before the asserts.
    int frame = vj.frameCount + 3;
    for (Event e : events) vj.postEvent(e);
    until(() -> vj.frameCount > frame);
  }

  static KeyEvent key(int action, char k) {
    return new KeyEvent(null, 0, action, 0, k, 0);
  }

  @Test
  public void test1StartShowsIdFieldAndSliderFullScreen() {
    assertEquals(vj.displayWidth, vj.width);
    assertSame(vj.myTextfield, vj.controlP5.controller("your_tumblr_id"));
    assertSame(vj.s2, vj.controlP5.controller("max_Load_Gif"));
  }

  @Test
  public void test2SliderSnapsToTickMark() throws Exception {
    post(new MouseEvent(null, 0, MouseEvent.PRESS, 0, vj.width / 2 + 6, vj.height / 2 + 30, 0, 1));
    assertEquals(27, vj.max_Load_Gif);
  }

  @Test
  public void test3EnterBlogId() throws Exception {
    vj.Start = 150;
    vj.myTextfield.setText("nobody");
    post(key(TYPE, '\n'));
    assertEquals(0, vj.Gifs.length);
    assertEquals(0, vj.Start);
    assertFalse(vj.load);
    vj.myTextfield.setText("example_user");
    post(key(TYPE, '\n'));
    assertEquals(14, vj.Gifs.length);
    assertEquals("http://example_user.tumblr.com/14.gif?500", vj.Gifs[13]);
  }

  @Test
  public void test4LoadSkipsTwoFrameGif() throws Exception {
    until(() -> vj.start);
    assertEquals(13, vj.loadCount);
    assertSame(vj.loopingGif[0], vj.nowGif);
    assertNull(vj.controlP5.controller("loading..."));
  }

  @Test
  public void test5PlayCoversScreenAndLoopsInLoopMs() throws Exception {
    int grey = vj.color(50);
    until(() -> vj.get(0, 0) != grey && vj.get(vj.width - 1, vj.height - 1) != grey);
    // Stopping the loop keeps draw from changing fcount while getJumpFrame is called directly; the
    // sleep lets a running frame finish.
    vj.noLoop();
    Thread.sleep(200);
    vj.frameRate = 25;
    vj.fcount = 0;
    // At 25 frames per second over 1000 ms and 10 frames, call i should give i*2/5: 1→0, 3→1,
    // 24→9, and the 25th call is back at 0.
    for (int i = 1; i < 25; i++) assertEquals(i * 2 / 5, vj.getJumpFrame(1000, 10));
    assertEquals(0, vj.getJumpFrame(1000, 10));
    vj.loop();
  }

  @Test
  public void test6EveryFourthTapSetsLoopMs() throws Exception {
    long t = System.currentTimeMillis();
    for (int i = 1; i <= 8; i++) {
      vj.postEvent(key(PRESS, ' '));
      // Sleeps until 200*i ms after t, so the taps stay 200 ms apart whatever time postEvent
      // takes.
      Thread.sleep(t + 200 * i - System.currentTimeMillis());
    }
    assertEquals(200, vj.loopMs, 20);
  }

  @Test
  public void test7RowKeyAndDigitPickSlot() throws Exception {
    post(key(PRESS, 'y'), key(PRESS, '3'));
    assertSame(vj.loopingGif[2], vj.nowGif);
    post(key(PRESS, 'i'), key(PRESS, '1'));
    assertSame(vj.loopingGif[2], vj.nowGif);
  }

  @Test
  public void test8TouchOscPicksSlot() throws Exception {
    OSCPortOut touchOsc = new OSCPortOut(InetAddress.getLoopbackAddress(), 8000);
    touchOsc.send(new OSCMessage("/1/multipush1/1/2"));
    until(() -> vj.nowGif == vj.loopingGif[1]);
    touchOsc.send(new OSCMessage("/1/multipush1/5/9"));
    // There is no change to wait for here, so a fixed pause comes before the check that the slot
    // stayed the same.
    Thread.sleep(300);
    assertSame(vj.loopingGif[1], vj.nowGif);
  }
}
