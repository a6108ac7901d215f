package processing.test.Nursery_Rhymes;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
