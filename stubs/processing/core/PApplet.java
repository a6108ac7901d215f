// Stand-in for Processing's Android core (not served by any reachable registry), with only the
// members the sketch calls. As in Processing 2's Android mode, a sketch is an Activity: it runs
// setup(), then draw() about 60 times a second into an offscreen bitmap that its view shows.
package processing.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class PApplet extends Activity {
	public static final int PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	public static final int CENTER = 3;

	public int displayWidth, displayHeight, width, height;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		public void run() {
			draw();
			view.invalidate();
			if (looping) handler.postDelayed(this, 1000 / 60);
		}
	};
	private boolean looping = true;
	private long start;
	private Bitmap bitmap;
	private Canvas g;
	private View view;
	private final Paint fill = paint(Paint.Style.FILL, Color.WHITE);
	private final Paint stroke = paint(Paint.Style.STROKE, Color.BLACK);
	private int imageMode;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		start = SystemClock.uptimeMillis();
		displayWidth = getResources().getDisplayMetrics().widthPixels;
		displayHeight = getResources().getDisplayMetrics().heightPixels;
		size(sketchWidth(), sketchHeight());
		view = new View(this) {
			@Override
			protected void onDraw(Canvas canvas) {
				canvas.drawBitmap(bitmap, 0, 0, null);
			}
		};
		setContentView(view);
		setup();
		handler.post(frame);
	}

	public void setup() {
	}

	public void draw() {
	}

	public int sketchWidth() {
		return displayWidth;
	}

	public int sketchHeight() {
		return displayHeight;
	}

	public void size(int w, int h) {
		width = w;
		height = h;
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		g = new Canvas(bitmap);
	}

	public void orientation(int which) {
		setRequestedOrientation(which);
	}

	public void loop() {
		if (looping) return;
		looping = true;
		handler.post(frame);
	}

	public void noLoop() {
		looping = false;
	}

	public int millis() {
		return (int) (SystemClock.uptimeMillis() - start);
	}

	public int color(int r, int g, int b) {
		return Color.rgb(r, g, b);
	}

	public void background(int c) {
		this.g.drawColor(argb(c));
	}

	public void fill(int c) {
		fill.setColor(argb(c));
	}

	public void stroke(int c) {
		stroke.setColor(argb(c));
	}

	public void rect(float x, float y, float w, float h, float r) {
		RectF box = new RectF(x, y, x + w, y + h);
		g.drawRoundRect(box, r, r, fill);
		g.drawRoundRect(box, r, r, stroke);
	}

	public void imageMode(int mode) {
		imageMode = mode;
	}

	public void image(PImage img, float x, float y, float w, float h) {
		if (imageMode == CENTER) {
			x -= w / 2;
			y -= h / 2;
		}
		g.drawBitmap(img.bitmap, null, new RectF(x, y, x + w, y + h), null);
	}

	public void textSize(float size) {
		fill.setTextSize(size);
	}

	/**
	 * Any value other than CENTER aligns left here, whereas Processing also honours RIGHT.
	 */
	public void textAlign(int align) {
		fill.setTextAlign(align == CENTER ? Paint.Align.CENTER : Paint.Align.LEFT);
	}

	public void text(String s, float x, float y) {
		for (String line : s.split("\n")) {
			g.drawText(line, x, y, fill);
			y += fill.getFontSpacing();
		}
	}

	/**
	 * A missing asset throws here, unlike Processing's loadImage, which prints an error and
	 * returns null.
	 */
	public PImage loadImage(String name) {
		try (InputStream in = getAssets().open(name)) {
			return new PImage(android.graphics.BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void print(String s) {
		System.out.print(s);
	}

	public void println(String s) {
		System.out.println(s);
	}

	public static float abs(float n) {
		return Math.abs(n);
	}

	public static String str(int n) {
		return String.valueOf(n);
	}

	// Processing's rule: 0 to 255 with no alpha bits is a grey level, anything else ARGB.
	private static int argb(int c) {
		return (c & 0xff000000) == 0 && c <= 255 ? Color.rgb(c, c, c) : c;
	}

	private static Paint paint(Paint.Style style, int color) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(style);
		p.setColor(color);
		return p;
	}
}
