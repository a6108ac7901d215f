package processing.test.Nursery_Rhymes;

import android.view.MotionEvent;

import apwidgets.APMediaPlayer;

import processing.core.PApplet;
import processing.core.PImage;

public class Nursery_Rhymes extends PApplet {

boolean Android = true;

int sizeX = 720;
int sizeY = 720;

buttonNote[] bNote1; 
int[] bColor = { color(175,0,0),color(200,100,0), color(0,255,20),color(200,200,0),  color(0,100,100),
 color(255,0,40), color(0,0,175),color(170,0,255),color(0,100,0)};

//#1, #2, #3 = RED,ORANGE and  GREEN
//#4, #5, #6 = Yellow, Blue and Pink
//#7, #8, #9 = Navy, Purple and Green


String rhymeImage[] = { "twinkle.png","black sheep.png","little teapot.png","head shoulders.png","itsy spider.png",
  "old macdonald.png","mary lamb.png","bingo.png","wheels bus.png"
};

String rhymeMusic[] = { "twinkle.mp3","black sheep.mp3","little teapot.mp3","head shoulders.mp3","itsy spider.mp3",
  "old macdonald.mp3","mary lamb.mp3","bingo.mp3","wheels bus.mp3"
};


float x = 0; // X touch/mouse location
float y = 0; // Y touch/mouse location
float downX = 0; // X down location
float downY = 0; // Y down location 

float dia = 1; // diameter of click
float diac = 1; // diameter of click center


String touchEvent; // iteration type of touch event

boolean Intro = true; // see if intro is playing
int introI = 0; 
String introTXT = 
    "Introducing:\n\nNursery Rhymes Free\n\n\nMade by:\n\nAlex Fenwick\n\nVersion 1, 19 / 01 / 2014";
int introTime = 0;
int introHeight = 14;
boolean Refresh = false;
float pressure; //p for pressure
float pointerSize;
APMediaPlayer player; //create new APMediaPlayer object

	
@Override
public void setup() {
	// we're using the MediaPlayer library and we must declare that in the setup
  	if (Android) {
	    orientation(PORTRAIT);
	    sizeX = displayWidth;
	    sizeY = displayHeight;
	    print("X: "+sizeX);
	    println("Y: "+sizeY);
	    
	  } else {
	    size(sizeX,sizeY);
	  }
	
  	player = new APMediaPlayer(this);
  	
	// lets reserve room for the buttons
	bNote1 = new buttonNote[9]; 
	int tmpX = 20;
	int tmpY = 20;
	// Three tiles per row with four 20 pixel gaps (left, two between, right). With a width of 720
	// each tile is 213 wide.
	int tmpW = (width-80)/3;
	int tmpH = (height-80)/3;
	for(int i = 0; i< bNote1.length; i++) {
	
	  bNote1[i] = new buttonNote(tmpX,tmpY,tmpW,tmpH,
	  bColor[i],str(i),rhymeImage[i]);
	
	  tmpX = tmpX+tmpW+20;
	  // The row wraps after the third tile. With width 720, tmpX runs 20, 253, 486, then 719, and
	  // 719 passes 695.
	  if(tmpX >= width-25) {
	    tmpX = 20;
	    tmpY = tmpY+tmpH+20;
	  }
	
	}
	
	// The intro text starts at the bottom edge and scrolls upward.
	introI = sizeY;
	introTime = millis() +50;
	textSize(sizeY/20); 
	  
	}

@Override
public void draw() {
	// DRAW SCREEN
	background(0);
	
	if(Intro) {// This displays the intro
		loop(); // wake up the sketch if it's sleeping
		
		textAlign(CENTER);
		
		text(introTXT,sizeX/2, introI);
		
		// Scroll 6 pixels at most every 5 ms. The first step waits the 50 ms set in setup.
		if(millis() > introTime) {
		  introI = introI -6;
		  introTime = millis()+5;
		}
		
		  
		// The intro ends once the text's baseline is fourteen text heights above the top. With
		// sizeY 1280 the text size is 64, so scrolling stops below -896.
		if(introI < (0-(sizeY/20)*14)) {
		  Intro = false;
		}
	  }
	  else { // We are no longer stuck with the intro, world is our oyster!
	  Refresh = false;
	  for(int i= 0; i<bNote1.length; i++) {
	    bNote1[i].display();  
	    // Any button still showing its pressed state keeps the sketch looping.
	    if(bNote1[i].refresh()) {
	      Refresh = true;
	    }
	  }
	  // this is so android dosnt run down the battery
	  if(Refresh) {
	    loop(); // keep redrawing
	  } else {
	    // Once every button is idle, redrawing stops. mPressed calls loop() again so a tap
	    // restarts drawing.
	    noLoop(); // default touch methods still work even if sketch thinks its not looping
	  }
	}
	
}


public void mClick() {
	
}

public void mRelease() { // or called mUp
}

public void mDrag() {

 }

public void mPressed() {
	loop();
	
	for(int i=0; i<bNote1.length; i++) {
	    if(bNote1[i].pressed()) 
	    {
	      // This keeps the index inside the nine entries of rhymeMusic.
	      if(i < 9) {
	    	// An empty file name means no sound for that tile.
	    	if(!rhymeMusic[i].equals("")==true) { //check if empty and don't play if so
				player.setMediaFile(rhymeMusic[i]);
				player.start();
	      	}
	      }
	    }
	 }
	 
 }

@Override
public boolean dispatchTouchEvent(MotionEvent event) {
	x = event.getX();
	y = event.getY();
	int action = event.getActionMasked();
	
	pressure = event.getPressure();
	pointerSize = event.getSize();
	
	switch (action) {
	case MotionEvent.ACTION_DOWN:
		downX = x;
		downY = y;
		mPressed();
		break;
		
	case MotionEvent.ACTION_UP:
		mRelease();
		
		pressure = 0;
		pointerSize = 0;
		
		mClick();
		break;

	case MotionEvent.ACTION_MOVE:
		mDrag();
		break;
	default:
		touchEvent = "OTHER (CODE " + action + ")";
	}
	
	
	// Pass the event on so PApplet's own touch handling still runs.
	return super.dispatchTouchEvent(event);
	}
	
@Override
public void onDestroy() {
	super.onDestroy();
	player.release(); // free the native media player when the app closes
	}
	
@Override
public int sketchWidth() {
	return displayWidth;
	}
	
@Override
public int sketchHeight() {
	return displayHeight;
	}


class gkSpring { // Spring effect
  boolean move1 = true;
  boolean movement = false;
  boolean Neg = false; // if one buttons are moving left, this will be true
  
  
  float ac = 2;
  float M = 0.8f; // weight
  float K = 0.2f; // spring constant
  float D = 0.85f; // damping
  
  float R = 0; // neutral position
  float vs = 0; // velocity
  float as = 0; // acceleration
  float f = 0; // force  
  
  gkSpring() {
    
  }
  
  public void dataSpring(float tmpR, float tmpVal) {
    R = tmpR;
    move1 = true; //restart the spring from the beginning
    movement = true;
    if(tmpVal < 0) {
      Neg = true;
    } else {
      Neg = false;
    }
  }
  
  public void setAcceleration(float tmp) {
    ac = tmp;
  }
  
  public void setDamping(float tmp) {
    D = tmp;
  }
  
  /**
   * The first phase pushes linearly by a growing velocity until past R+5. After that a damped
   * spring pulls toward R. Starting from -25 with vs 0, ac 1.5 and R 0, the first call gives
   * -23.5, and the spring phase takes over at once.
   */
  public float updateSpring(float ps) {
    float tmpS = -5;
    
    if(move1 == true) {
      //spring moves linear out first
      vs = vs+ac;
      
      if(Neg == true){
        tmpS = ps-vs;
      }else {
        tmpS = ps+vs;
      }
      
      if(Neg == false) {
        if(abs(tmpS) > R+5) {
          move1 = false;
        }
      }else if (Neg == true) {
        if(abs(tmpS) > R+5) {
          move1 = false;
        }
      }
    }else {
      f = -K * (ps-R);  // f=-ky
      as = f/M;          // Set the acceleration, f=ma == a=f/m
      // D below 1 shrinks the velocity every frame, so the motion dies out.
      vs = D * (vs+as);  // Set the velocity
      tmpS = ps+vs;
      if(abs(vs) <0.15f) { // may double up with the 2nd IF statment with the vs being passed in at + 0.15 ~ -0.15
         vs = 0;
         movement = false;
      }
    }

    
    
    return tmpS;
  }
  
  public boolean getMove() {
   return movement; 
  }
}


private class buttonNote {

  float bX; // button X
  float bY; // button Y
  float w; // button width
  float h; // button height

  
  boolean stateON = false;
  int buttonCol =  color(100,100,100);
  String Label ="";
  int timePressed = 0;
  
  PImage imgIcon;
  PImage img;
  boolean isImg = false;
  String imgPath;
  
  boolean bounce = false;
  float moveX = -25;
  float moveY = -25;
  // spring
  gkSpring s1;
  gkSpring s2;
  
  buttonNote(int tempX, int tempY,
  int tmp_w, int tmp_h, int tmpCol, String tmpLabel,String tmpImg) {
    

    bX = tempX;
    bY = tempY;
    w = tmp_w;
    h = tmp_h;
    
    buttonCol = tmpCol;
    
    Label = tmpLabel;
    
    if(!tmpImg.equals("")) {
      imgIcon = loadImage(tmpImg);
      isImg = true;
    }
    s1 = new gkSpring();
    s2 = new gkSpring();
    s1.setAcceleration(1.5f);
    s1.setDamping(0.9f);
    s2.setAcceleration(2.0f);
    s2.setDamping(0.9f);
  }

  public void display() {
    if(stateON) {
      moveX = s1.updateSpring(moveX);
      moveY = s2.updateSpring(moveY);
      
      
      
      stroke(0);
      fill(250);
      rect(bX+moveX,bY+moveY,w,h, 6); 
      
      fill(buttonCol);
      rect(bX+moveX+5,bY+moveY+5,w-10,h-10, 6);
      
      if(isImg) {
        imageMode(CENTER);
        image(imgIcon,bX+moveX+w/2,bY+moveY+h/2, (w*5)/6,(w*5)/6);
      }
      
      if(timePressed < millis()) {
        stateON = false;
        moveX = -20;
        moveY = -20;
      }
    }else {
      stroke(0);
      fill(250);
      rect(bX,bY,w,h, 6); 
      
      fill(buttonCol);
      rect(bX+5,bY+5,w-10,h-10, 6);
      
      if(isImg) {
        imageMode(CENTER);
        image(imgIcon,bX+w/2,bY+h/2, (w*5)/6,(w*5)/6);
      }
    }
  }
  
  public boolean pressed() {
    
    // The bounds are strict, so a tap exactly on a tile edge does not count. x and y come from the
    // latest touch event.
    if(x > (bX) && x < (bX+w))  {
     if(y > (bY) && y < (bY+h))   {
      stateON = true;
      moveX = -25;
      moveY = -25;
      // The button stays in its pressed look for 2000 ms, and display() clears it after that.
      timePressed = millis()+2000;
      return true;
     }
    }
    // A tap outside this tile clears any earlier pressed state here.
    stateON = false;
    return false;
  }
  
  public void setstate(boolean tmpState) {
    stateON = tmpState;
  }
  
  public boolean refresh() {
    if(stateON) {
      return true;
    }else {
      return false;
    }
  }
  
 

}
}
