/*
 * Plays animated GIFs fetched from a blog's photo feed full-screen as a looping VJ display. The
 * user types a blog ID and picks a count in the on-screen controls; the submit handler pages
 * through the feed to collect GIF URLs, and draw() then loads one GIF per frame behind a progress
 * slider. Once loading ends, draw() shows the current GIF scaled to cover the screen. The frame
 * timing follows loopMs, which space-bar taps set, while the keyboard and OSC grid messages choose
 * which loaded slot is shown.
 */
import controlP5.ControlP5;
import controlP5.Slider;
import controlP5.Textfield;

import gifAnimation.Gif;

import oscP5.OscMessage;
import oscP5.OscP5;

import processing.core.PApplet;
import processing.core.PImage;
import processing.data.XML;

public class GifVJ1_1 extends PApplet {
  
  OscP5 oscP5;


// ControlP5（ユーザーID入力＋再生までの待ち時間）
ControlP5 controlP5;
PImage img;

boolean pause = false;
 String USER = "example_user";
 int Start = 0;
 int GETNUM = 50;
String TYPE = "photo";
XML xml;
String textValue = "";
 Textfield myTextfield;
Slider mySlider;
Slider s2;
/**
 * Bound by ControlP5 to the slider of the same name; the loader stops once gifCount passes it.
 */
int max_Load_Gif = 46;
boolean load = false;
boolean start = false;
int loadCount = 0;
int gifCount = 0;
String[] Gifs = {};
/**
 * Each slot holds one GIF's frames; loadCount is the next slot to fill.
 */
PImage[][] loopingGif = new PImage[45][];
PImage[] nowGif; 
/**
 * Row offset (0, 9, 18, 27 or 36) added to a digit key to pick a slot.
 */
int[] num_t = new int[1];
float loopMs = 1000;
float fcount = 0;
/**
 * Last two tap times, each taken modulo 2000 ms.
 */
float[] BPMrec = new float[2];
/**
 * Last four intervals between taps.
 */
float[] habarec = new float[4];
float time = 0;
float haba = 0;
float BPM = 0;
int keycount = 0;





  public void setup() {
     size(displayWidth,displayHeight);
  frameRate(30);
	
  // Start OSC Message Receiver
oscP5 = new OscP5(this, 8000);
  for (int i = 0; i < BPMrec.length;i ++){
    BPMrec[i]=0;
}
  for (int i = 0; i < habarec.length;i ++){
    habarec[i]=0;
}
println("gifAnimation " + Gif.version());
println(displayWidth);
println(displayHeight);

// ControlP5（ユーザーID入力＋再生までの待ち時間）
  controlP5 = new ControlP5(this);
  myTextfield = controlP5.addTextfield("your_tumblr_id", width/2-100, height/2-10, 200, 20);
  myTextfield.setText("example_user");
  myTextfield.setFocus(true);
  controlP5.addSlider("max_Load_Gif", 9, 45, (width/2)-100, (height/2)+25, 200, 10);
  s2 = (Slider) controlP5.controller("max_Load_Gif");
  s2.setNumberOfTickMarks(5);
  s2.setSliderMode(0);

	
  // 座標を中心に置く
	imageMode(CENTER);
  
}

public void draw() {
  
background(50);

  if (load) {
    try {
      // One GIF per draw() call keeps the window responsive. Once gifCount passes the end of Gifs,
      // this index throws, and the catch below just advances gifCount until the stop test is met.
      loopingGif[loadCount] = Gif.getPImages(this, Gifs[gifCount]);
      // A slot that gets two frames or fewer is not kept, because loadCount stays put and the next
      // GIF overwrites it.
      if (loopingGif[loadCount].length <= 2) {
        // 2フレーム以下ならカウントしない
        // ＝何もしない。
        gifCount ++;
      } 
      else {
        // カウントアップ
        loadCount ++;
        gifCount ++;
        mySlider.setValue(gifCount);
      }
    } 
    catch (Exception e) {
      // 読み込み失敗＝次のGIFに移る
      gifCount ++;
    }
    if (gifCount > max_Load_Gif) {
      load = false;

      controlP5.dispose();

      //start スタート！
      nowGif = loopingGif[0]; 
      println("Gifs :"+Gifs);
      println("loadCount :"+loadCount);
      println("(gifCount :"+gifCount);
      println("max_Load_Gif :"+max_Load_Gif);
      // Playback starts only if slot 0 was filled.
      start = nowGif != null;
    }
  }


  if (start) {
    //gifのループ計算処理を挿入
    int Frame = getJumpFrame(loopMs, nowGif.length);
    PImage img = nowGif[Frame];
    float w = 0;
    float h = 0;
    // Scales the image to cover the screen, so it overflows on one axis. For a 1920x1080 screen
    // and a 400x200 image, 432000 > 384000, so h = 1080 and w = 2160.
    if (img.width * height > img.height * width) {
      h = height;
      w = img.width*(height / (float)img.height);
    } else { 
      w = width;
      h = img.height*(width / (float)img.width);
    }


    image(img, width/2, height/2,w,h);
  }

  }
  
public void oscEvent(OscMessage theOscMessage) {
println("touch osc"+theOscMessage);

  String[] str = split(theOscMessage.addrPattern(), "/");//配列「str」にsplit（テキストを区切る）を追加し、フォワードスラッシュを読み込みスラッシュ単位で区切ります
  
  // For an address like /1/multipush1/2/3, the split gives five parts: y = 2 and x = 3. That makes
  // idx 3 - 1 + 9 = 11 on a 9-column grid.
  if ( str.length > 4 && match(str[2], "multipush1").length == 1) {
    int y = PApplet.parseInt(str[3]);
    int x = PApplet.parseInt(str[4]);
    int idx = x - 1 + (y - 1) * 9;
    if (idx >= 0 && idx < loopingGif.length && loopingGif[idx] != null) {
      nowGif = loopingGif[idx];
    }
  }
  

}

// fcount 適当にインクリメント
public int getJumpFrame(float nowMillis, int frames) {
  fcount ++;
  // This maps a running frame counter to a GIF frame using the ms per draw (1000/frameRate). At 30
  // fps with loopMs 1000 and 10 frames, fcount 3 gives 100 / 100 = frame 1.
  int frameIndex = PApplet.parseInt((fcount * (1000/frameRate)) / (nowMillis / frames));
  if (frameIndex >= frames) {
    fcount = 0;
    frameIndex = 0;
  }
  return frameIndex % frames;
}

public void keyPressed(){
  switch (key) {
  case 'u':  // 2段目
    num_t [0] = 9;
    break;
  case 'i':  // 3段目
    num_t [0] = 18;
    break;
  case 'o':  // 4段目
    num_t [0]= 27;
    break;
  case 'p':  // 5段目
    num_t [0]= 36;
    break;
  case 'y':  // 1段目
    num_t [0]= 0;
    break;
   case '0':
   case '1':
   case '2':
   case '3':
   case '4':
   case '5':
   case '6':
   case '7':
   case '8':
   case '9':
     // For example, 'i' then '3' gives 21 and shows slot 20. The digit '0' with row 0 gives 0,
     // which is rejected.
     int num = PApplet.parseInt(str(key)) + num_t[0];
     println(num);
    if ( num <= loopingGif.length && num > 0 && loopingGif[num - 1] != null ) {
      nowGif = loopingGif[num - 1];
    }
    
    break;

  case ' ':
    // BPM取得
    time=millis()%2000;
    keycount++;
    if (keycount==5){keycount=1;
    }

    for (int i = BPMrec.length - 1; i >= 1 ; i--){
      BPMrec[i] = BPMrec[i-1];
    }
    BPMrec [0] = time;
    for (int i = habarec.length - 1; i >= 1 ; i--){
      habarec[i] = habarec[i-1];
    }
    if (BPMrec[0] < BPMrec[1]) {
      // The window wrapped between taps. For example, 1900 then 300 gives 2000 - 1900 + 300 = 400
      // ms.
      habarec[0] = 2000 - (BPMrec [1]) + (BPMrec [0]);
    }else{
      habarec[0] = (BPMrec [0]) - (BPMrec [1]);
    }
    // keycount runs 1 to 4, so loopMs is set to the mean of the last four intervals on every
    // fourth tap.
    if (keycount == 4){
      loopMs = (habarec[0]+habarec[1]+habarec[2]+habarec[3])/4;
    }
    println(BPMrec);
    println(habarec);
    println(keycount);
  default: 
    break;
  }
}

/**
 * ControlP5 calls this with the text submitted in the textfield of the same name.
 */
public void your_tumblr_id(String theText) {
  // ユーザーIDから読み込んだGIFの枚数を判断
if (max_Load_Gif>=36){
       max_Load_Gif++; 
}
  println("a textfield event for controller 'your_tumblr_id': "+theText);
   USER = theText;
  loadTumblrApi();
  println("1Gifs.length :"+Gifs.length);

  // This fetches up to four pages at starts 0, 50, 100 and 150, stopping once Gifs holds more than
  // max_Load_Gif URLs. Loading begins unless all four pages yield none.
  if (Gifs.length <= max_Load_Gif) {
    Start = GETNUM;
    loadTumblrApi();
    println("2Gifs.length :"+Gifs.length);
    if (Gifs.length <= max_Load_Gif) {
      Start = 100;
      loadTumblrApi();
      println("3Gifs.length :"+Gifs.length);
      if (Gifs.length <= max_Load_Gif) {
        Start = 150;
        loadTumblrApi();
        println("4Gifs.length :"+Gifs.length);
        if (Gifs.length == 0) {
          Start = 0;
        }
        else{
          
          slider();
        }
      }
      else{
        slider();   
      }
    }
    else{
        slider();  
    }
  }
  else{
        slider();  
    }
}

public void slider() {
            // ユーザーIDを捨ててプログレスバーを表示
          myTextfield.remove();
          s2.remove();
          // The progress bar runs from 0 to the slot count, and draw() advances it through
          // setValue.
          mySlider = controlP5.addSlider("loading...", 0, loopingGif.length, width/2-100, height/2-10, 200, 20);
          load = true;
println("loopingGif.length "+loopingGif.length);
}

public void loadTumblrApi() {
  String url = "http://" + USER + ".tumblr.com/api/read?start="+ Start +"&num=" + GETNUM + "&type="+ TYPE;

  xml = loadXML(url);
  // A failed fetch yields no posts instead of a null.
  XML[] posts = xml == null ? new XML[0] : xml.getChildren("posts/post");
  String imageUrl;
  for (int i=0; i<posts.length; i++) {
    XML[] datas = posts[i].getChildren("photo-url");
    
    // 最後の要素は対象外としてGIFのURLを探す
    int cnt = 0;
    while (cnt< datas.length-1 && datas[cnt].getContent().indexOf("gif")==-1) cnt++;
    if (cnt< datas.length-1) {
      imageUrl = datas[cnt].getContent();
      println("imageUrl :"+imageUrl);
      Gifs = append(Gifs, imageUrl);
    }
  }
}
  static public void main(String args[]) { 
// Runs the sketch in present (full-screen) mode.
PApplet.main(new String[] { "--present", "--bgcolor=#666666", "--stop-color=#cccccc", "GifVJ1_1" });
}
}
