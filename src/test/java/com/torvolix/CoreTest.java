/*
 * Drives the app's launch screens under Robolectric. The splash either hands off to the five-page
 * first-run guide or, once the guide flag in shareManager is set, goes straight to MainActivity3.
 * The tests then check the home screen's bottom tabs and banner. Screens are opened and followed
 * through AppTest's start and follow. After a click, the main looper is idled so queued UI work
 * has finished before the assertions read the views.
 */
package com.torvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.torvolix.activity.MainActivity3;
import com.torvolix.activity.welcomeActivity;
import com.torvolix.model.homeUtil;
import com.torvolix.model.shareManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The start: splash, first-run guide, home with its banner and tabs. */
public class CoreTest extends AppTest {

	@Test
	public void firstRunShowsTheGuideThenTheHome() {
		final welcomeActivity splash = start(welcomeActivity.class, null);
		// The splash starts its next screen on its own, so the test waits for a started intent
		// instead of clicking anything.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Activity guide = follow(splash);
		assertTrue(guide instanceof appViewPager);
		assertTrue(splash.isFinishing());
		ViewPager pager = guide.findViewById(R.id.vpApp);
		assertEquals(5, pager.getAdapter().getCount());
		// Pages count from 0, so item 4 is the last of the five. The looper is idled so the page
		// change has taken effect before btnStart is tapped.
		pager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.btnStart).performClick();
		assertTrue(follow(guide) instanceof MainActivity3);
		// Finishing the guide sets the flag that laterRunsSkipTheGuide presets, which is what
		// keeps the guide from showing on later runs.
		assertTrue(shareManager.getInstance(guide).getAPPViewPager());
	}

	@Test
	public void laterRunsSkipTheGuide() {
		shareManager.getInstance(RuntimeEnvironment.getApplication()).setAPPViewPager(true);
		welcomeActivity splash = start(welcomeActivity.class, null);
		splash.findViewById(R.id.ivNext).performClick();
		assertTrue(follow(splash) instanceof MainActivity3);
	}

	@Test
	public void homeBannerShowsTheServersEntries() {
		// Cleared so the entries read after the wait come from this home screen's load, not from
		// an earlier test.
		datas.imageUrls = null;
		MainActivity3 home = start(MainActivity3.class, null);
		home.findViewById(R.id.appShouye).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ViewPager banner = home.findViewById(R.id.vpHome);
		waitFor(() -> banner.getAdapter().getCount() > 0);
		List<homeUtil> shown = datas.imageUrls;
		assertEquals(2, shown.size());
		assertEquals(Arrays.asList("http://www.tourbooking.example/img/tour101.jpg",
				"http://www.tourbooking.example/img/tour102.jpg"),
				Arrays.asList(shown.get(0).getImageUrl(), shown.get(1).getImageUrl()));
		assertEquals("101", shown.get(0).getTourid());
	}

	@Test
	public void tabsSwitchBetweenHomeMeAndSettings() {
		MainActivity3 home = start(MainActivity3.class, null);
		home.findViewById(R.id.appMe).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.findViewById(R.id.meLogin) != null);
		home.findViewById(R.id.appSet).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(home.getWindow().getDecorView()).toString().contains("版本号"));
		home.findViewById(R.id.appShouye).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.findViewById(R.id.vpHome).isShown());
	}
}
