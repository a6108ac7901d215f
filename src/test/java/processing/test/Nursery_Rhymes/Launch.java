/*
 * Runs the sketch under Robolectric the way a device would. start() registers each .mp3 asset with
 * the shadow media player, captures the shadow of the last MediaPlayer created, and launches the
 * manifest's launcher activity. run() advances the fake clock so posted frames execute, tap()
 * feeds touches in, and the other helpers read back the clip, redraws and pixels. The static
 * fields are set by start(), so it must come first in every test.
 */
package processing.test.Nursery_Rhymes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

/**
 * The start, with Robolectric as the Android host: mvn -q test -Dtest=Launch [-Dtaps="x,y x,y"].
 * It starts the sketch from its launcher entry, replays the taps and saves the screens in target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	/**
	 * Turns a data source back into its asset name, so playing() can report a file name.
	 */
	static Map<DataSource, String> clips;
	/**
	 * Null until the sketch creates a MediaPlayer, and playing() needs it set.
	 */
	static ShadowMediaPlayer player;
	static ActivityController<? extends Activity> controller;

	/** Registers the clips with the media player and starts the app's launcher activity. */
	static Nursery_Rhymes start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		clips = new HashMap<>();
		for (String name : app.getAssets().list("")) {
			if (name.endsWith(".mp3")) {
				try (AssetFileDescriptor fd = app.getAssets().openFd(name)) {
					DataSource clip = DataSource.toDataSource(fd);
					// Gives each clip a length of 1500 ms and no preparation delay, because the
					// shadow player needs media info for every data source it is handed.
					ShadowMediaPlayer.addMediaInfo(clip, new ShadowMediaPlayer.MediaInfo(1500, 0));
					clips.put(clip, name);
				}
			}
		}
		// Registered before launch, so the player the sketch builds during setup is captured.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest, and the cast on return assumes it is Nursery_Rhymes.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives create, start and resume, so the sketch's setup() has run and its first
		// frame is posted.
		controller = Robolectric.buildActivity(type, intent).setup();
		return (Nursery_Rhymes) controller.get();
	}

	static void run(long ms) {
		// Advances the paused main looper by ms and runs everything that falls due; frames are
		// posted 16 ms apart, so run(16) is about one frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void endIntro(Nursery_Rhymes sketch) {
		while (sketch.Intro) run(16);
		// One more frame after Intro turns false, so the screen shows the first post-intro
		// drawing; the loop above never returns if Intro stays true.
		run(16);
	}

	static void tap(Activity activity, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up share one time and position, so each call is an instant tap in pixels; at
		// xhdpi the 360 x 640 dp screen is 720 x 1280 px.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The clip the media player plays, or null. */
	static String playing() {
		// Once a started clip's 1500 ms have run out, the state is no longer STARTED, so a
		// finished clip reads as null.
		return player.getState() == ShadowMediaPlayer.State.STARTED ? clips.get(player.getDataSource()) : null;
	}

	/** Whether the sketch's view is redrawn while the clock runs 50 ms. */
	static boolean redraws(Activity activity) {
		ShadowView view = shadowOf(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		// Cleared first, so only invalidations during the next 50 ms (about three frames) count.
		view.clearWasInvalidated();
		run(50);
		return view.wasInvalidated();
	}

	static Bitmap screen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// Real pixels rely on the NATIVE graphics mode set on the class.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	static void save(Activity activity, String name) throws Exception {
		// The path is relative to the working directory, so target/ must already exist, as it does
		// under Maven.
		try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
			// PNG is lossless, so the quality value has no effect.
			screen(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  screen saved: target/" + name + ".png");
	}

	@Test
	public void launch() throws Exception {
		Nursery_Rhymes sketch = start();
		endIntro(sketch);
		System.out.println("intro over");
		save(sketch, "intro-over");
		int n = 0;
		// Each tap is an x,y pixel pair, and pairs are separated by whitespace; a pair without a
		// comma or with a non-number throws.
		for (String tap : System.getProperty("taps", "240,640 126,220 359,640").trim().split("\\s+")) {
			String[] xy = tap.split(",");
			tap(sketch, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			run(100);
			String clip = playing();
			System.out.println("tap " + tap + ": " + (clip == null ? "no clip playing" : "playing " + clip));
			save(sketch, "tap-" + ++n);
		}
		// Waits past the time a tile stays pressed, so the check shows whether the frame loop
		// stopped.
		run(2500);
		System.out.println("2.5 s later: " + (redraws(sketch) ? "still redrawing" : "redrawing stopped"));
	}
}
