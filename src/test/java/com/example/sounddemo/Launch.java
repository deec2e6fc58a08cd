package com.example.sounddemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The start, not a test: opens the launcher activity Splash in Robolectric, waits for its timer,
// opens the activity that Splash started, and writes a picture of each screen into target/.
// Run it with: mvn -B test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class Launch {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		shoot(splash, "target/splash.png");
		Intent next = null;
		// This polls at most 40 times, 250 ms apart (about 10 s of real time), for the activity
		// Splash starts. If nothing starts, next stays null.
		for (int i = 0; next == null && i < 40; i++) {
			Thread.sleep(250);
			next = shadowOf(splash).getNextStartedActivity();
		}
		shoot(Robolectric.buildActivity(MainActivity.class, next).setup().get(), "target/main.png");
	}

	private static void shoot(Activity activity, String path) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// This needs the laid-out size that setup() gives. A width or height of 0 makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream creates no folders, so target/ must already exist, as it does under
		// Maven.
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Opened " + activity.getLocalClassName() + ", its screen in " + path);
	}
}
