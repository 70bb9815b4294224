/*
 * Base class for the app's Robolectric tests. Before each test it starts server.AppServer and
 * calls Store.reset. waitFor pumps the main looper until a condition holds, and start and follow
 * open activities the way the system would. The other helpers read visible texts, drive list rows
 * and the load-more footer, pull for-result intents, drag wheel views and read the last toast.
 */
package com.torvolix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;
import server.Store;

/** Base of the app's tests: the replacement server, fresh data, and waiting for background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServer() {
		AppServer.start();
		Store.reset();
	}

	/** Runs the main looper until done holds (background threads: asyncTask, Volley, loopj, Timer). */
	public static void waitFor(BooleanSupplier done) {
		// Up to 1000 rounds, each idling the main looper and then sleeping 10 ms so background
		// threads can post results; about ten seconds plus idle time in all.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!done.getAsBoolean()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		// One last idle and check after the loop; a condition still false fails the test with an
		// AssertionError.
		shadowOf(Looper.getMainLooper()).idle();
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out waiting");
		}
	}

	public static <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup runs the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The activity that a started intent names, opened as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity from) {
		// Takes the intent off the queue, so the next follow sees the next started activity.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no activity started");
		}
		try {
			// Loads the target class by the name in the intent's component, so the intent must
			// name one explicitly.
			return start((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts a user sees in the view tree. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Views that are invisible or gone are skipped together with everything inside them.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out; buttons and other TextView subclasses count as text.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The texts of the row at a list position. */
	public static List<String> rowTexts(ListView list, int position) {
		// Builds a fresh row from the adapter rather than reading an on-screen child; with a
		// wrapping adapter, position 0 is a header row.
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** Taps the row at a list position. */
	public static void click(AdapterView<?> list, int position) {
		// Clicks with a freshly built row view, then idles so work posted by the click runs before
		// returning.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of a TextView. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Rows of data, without list headers and the load-more footer. */
	public static int count(ListView list) {
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			// Unwraps header and footer adapters, so only data rows are counted.
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a == null ? 0 : a.getCount();
	}

	public static View footer(ListView list) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		// The last adapter position is the footer, which holds when a single footer was added
		// last, as pullRefreshListView does.
		return a.getView(a.getCount() - 1, null, list);
	}

	/** Taps the list's load-more footer. */
	public static void loadMore(ListView list) {
		// The view returned here is the footer itself, so its click listener runs.
		footer(list).performClick();
	}

	/** The intent an activity started for a result (taken off both of its queues). */
	public static ShadowActivity.IntentForResult forResult(Activity a) {
		// A for-result start is also queued as a plain start; popping that copy keeps a later
		// follow from opening it again.
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).getNextStartedActivity();
		return r;
	}

	/** Drags a wheel up by the given number of items, slowly (no fling). */
	public static void spin(View wheel, int items) {
		// Lays the wheel out 320 px wide at its natural height, so its rows have sizes before any
		// touch.
		wheel.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, 320, wheel.getMeasuredHeight());
		// The first child's height is taken as the height of one item.
		float h = ((ViewGroup) wheel).getChildAt(0).getMeasuredHeight();
		float y0 = 1000;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		float y = y0;
		// Moves a quarter item every 200 ms; for 2 items that is 8 steps ending at y0 - 2h, slow
		// enough not to fling.
		for (int i = 0; i < items * 4; i++) {
			y -= h / 4;
			t += 200;
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		// A final move at the same point a second later, then a lift a second after that, leaves
		// almost no velocity when the finger lifts.
		t += 1000;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y0 - items * h, 0));
		t += 1000;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y0 - items * h, 0));
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
