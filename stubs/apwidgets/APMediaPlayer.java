// Small working replacement for the apwidgets library's media player (not served by any reachable
// registry), on android.media.MediaPlayer, with only the members the sketch calls.
package apwidgets;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import processing.core.PApplet;

public class APMediaPlayer {
	private final PApplet applet;
	private final MediaPlayer player = new MediaPlayer();

	public APMediaPlayer(PApplet applet) {
		this.applet = applet;
	}

	/** Loads the named asset and prepares it to play. */
	public void setMediaFile(String name) {
		player.reset();
		try (AssetFileDescriptor fd = applet.getAssets().openFd(name)) {
			player.setDataSource(fd);
			player.prepare();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void start() {
		player.start();
	}

	public void release() {
		player.release();
	}
}
