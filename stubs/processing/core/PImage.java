// Stand-in for Processing's Android core (not served by any reachable registry): a picture that
// PApplet.loadImage decodes and PApplet.image draws.
package processing.core;

import android.graphics.Bitmap;

public class PImage {
	/**
	 * Unlike Processing's PImage, this one has no width, height or pixels fields.
	 */
	final Bitmap bitmap;

	PImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
