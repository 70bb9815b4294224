/*
 * Robolectric walk of the app as a user first starts it: welcome screen, guide pager, home, then
 * the me, settings and home tabs. Each step idles the main looper, prints the visible texts and
 * saves a PNG of the window under target/screens. It waits for the welcome screen to start its
 * next activity, then opens that intent with follow. It jumps to guide page index 4 and taps
 * start. It waits until the home banner has a drawable before capturing, then clicks through the
 * tabs.
 */
package com.torvolix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torvolix.activity.welcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (the host's part, not the app's): runs the app under Robolectric as a user starts it,
 * from the launcher through the first-run guide to the home and its tabs, printing what each
 * screen shows and writing a screenshot of each under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

	@Test
	public void start() throws IOException {
		final welcomeActivity splash = start(welcomeActivity.class, null);
		show("1-welcome", splash);
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Activity guide = follow(splash);
		show("2-guide", guide);
		ViewPager pager = guide.findViewById(R.id.vpApp);
		// Jumps straight to page index 4 and idles so the page change settles before capture.
		pager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		show("3-guide-last", guide);
		guide.findViewById(R.id.btnStart).performClick();
		final Activity home = follow(guide);
		// The banner image arrives from background work, so the capture waits until it has a
		// drawable.
		waitFor(() -> {
			View banner = home.findViewById(R.id.image);
			return banner != null && ((android.widget.ImageView) banner).getDrawable() != null;
		});
		show("4-home", home);
		home.findViewById(R.id.appMe).performClick();
		show("5-me", home);
		home.findViewById(R.id.appSet).performClick();
		show("6-settings", home);
		home.findViewById(R.id.appShouye).performClick();
		show("7-home-again", home);
	}

	private static void show(String name, Activity a) throws IOException {
		// Runs pending main-thread work first, so the printout and image show the settled screen.
		shadowOf(Looper.getMainLooper()).idle();
		View d = a.getWindow().getDecorView();
		System.out.println("== " + name + " (" + a.getClass().getSimpleName() + "): " + texts(d));
		File dir = new File("target/screens");
		dir.mkdirs();
		// At least 1 by 1, since a bitmap cannot be created with a zero size before layout.
		Bitmap b = Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
