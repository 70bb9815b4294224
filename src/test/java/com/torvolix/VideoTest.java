/*
 * Robolectric tests that drive the short-video screens against the in-process `server.Store` and
 * check both what the views show and what the store then holds. Most tests first set the login
 * state with `GuideTest.login`, where empty id and phone mean logged out. They then start a
 * screen, poll with `waitFor` until background loading shows up in the list adapter, and click
 * views directly. The helpers `openVideos`, `rows`, `row` and `video` are shared by the tests: the
 * first three read list rows, and `video` reads a server row.
 */
package com.torvolix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.torvolix.activity.tour2.CenterActivity;
import com.torvolix.activity.video.MediaRecorderActivity;
import com.torvolix.activity.video.VideoCommentActivity;
import com.torvolix.activity.video.VideoListActivity;
import com.torvolix.activity.video.VideoPublishActivity;
import com.torvolix.model.Video;
import com.torvolix.util.VideoFileManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import server.Store;

/** Short videos: feed and playback, likes, comments, recording, publishing, a user's videos. */
public class VideoTest extends AppTest {

	/**
	 * Returns only once the feed adapter has at least one row, so callers can index rows without
	 * racing the first network load.
	 */
	static VideoListActivity openVideos() {
		final VideoListActivity a = start(VideoListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class));
		waitFor(() -> rows(a, R.id.lvVideo).getCount() > 0);
		return a;
	}

	static ListAdapter rows(Activity a, int list) {
		// The `ListView` holds a `HeaderViewListAdapter` around the app's adapter, so unwrapping
		// gives counts and items without header or footer rows. A list with no such wrapper would
		// make this cast fail.
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(list)).getAdapter()).getWrappedAdapter();
	}

	static View row(Activity a, int list, int i) {
		// Binds a fresh view for position `i` with no recycled view. The view is never attached to
		// the list.
		View v = rows(a, list).getView(i, null, (ListView) a.findViewById(list));
		// Measures at exactly 480 px wide with unbounded height, then lays the view out, so that
		// visibility and text checks see a sized view.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return v;
	}

	static Map<String, String> video(String id) {
		// Returns the server row whose `videoid` matches. It returns null once that video is
		// deleted, as the last test checks.
		return Store.first("videos", "videoid", id);
	}

	@Test
	public void feedShowsVideosAndPlaysOne() throws Exception {
		GuideTest.login("", "");
		VideoListActivity a = openVideos();
		// The first page holds 10 of the 12 seeded videos; `onLoadMore` later brings the count to
		// 12.
		assertEquals(10, rows(a, R.id.lvVideo).getCount());
		View r = row(a, R.id.lvVideo, 0);
		// Row 0 shows the title, the play count text, like count 12, comment count 2 and the
		// author.
		assertTrue(texts(r).containsAll(Arrays.asList("成都街头火锅", "已播放800次", "12", "2", "旅行家")));
		r.findViewById(R.id.ivVideoPre2).performClick();
		assertEquals(View.VISIBLE, r.findViewById(R.id.videoLoading).getVisibility());
		// the file is downloaded, then played from where it was saved
		VideoView vv = r.findViewById(R.id.vvVideoItem);
		// Polls at most 30 rounds. Each round advances the main looper one fake second and sleeps
		// 20 ms of real time so the background download can finish, and the loop stops once a path
		// is set.
		for (int i = 0; i < 30 && shadowOf(vv).getVideoPath() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(20);
		}
		// The player gets the local copy of the server URL, so playback reads the downloaded file
		// from disk.
		assertEquals(VideoFileManager.getLocPath("/upload/video/12.mp4"), shadowOf(vv).getVideoPath());
		assertTrue(new File(shadowOf(vv).getVideoPath()).exists());
		// A completed play raises the stored view count from 800 to 801.
		waitFor(() -> "801".equals(video("12").get("videoView")));
		long t = System.nanoTime();
		// `onPrepared` runs on the test thread and must return within 200 ms (200_000_000 ns), so
		// no blocking work may happen in that callback.
		shadowOf(vv).getOnPreparedListener().onPrepared(null);
		assertTrue("the main thread is not held up", System.nanoTime() - t < 200_000_000L);
		assertTrue(vv.isPlaying());
		// Half a second of looper time lets the preview image hide once playback has started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, r.findViewById(R.id.ivPre).getVisibility());
		vv.performClick();
		assertFalse(vv.isPlaying());
		// a tapped row rebound to another video before its file is in plays nothing
		View r2 = row(a, R.id.lvVideo, 1);
		r2.findViewById(R.id.ivVideoPre2).performClick();
		// Rebinds `r2` as the recycled view for position 2 while item 1's download is still
		// running. The file still arrives, but the reused view must not receive item 1's path.
		rows(a, R.id.lvVideo).getView(2, r2, (ListView) a.findViewById(R.id.lvVideo));
		File second = new File(VideoFileManager.getLocPath(((Video) rows(a, R.id.lvVideo).getItem(1)).getUrl()));
		for (int i = 0; i < 30 && !second.exists(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(20);
		}
		// Two more fake seconds let any late download callback run before the null-path check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf((VideoView) r2.findViewById(R.id.vvVideoItem)).getVideoPath());
		// more on the way up: the last two
		a.onLoadMore();
		waitFor(() -> rows(a, R.id.lvVideo).getCount() == 12);
		assertTrue(texts(row(a, R.id.lvVideo, 11)).contains("清晨的西湖"));
	}

	@Test
	public void likeThenUnlike() {
		// Logged in as user 1.
		GuideTest.login("1", "13800138000");
		VideoListActivity a = openVideos();
		View r = row(a, R.id.lvVideo, 0);
		TextView count = r.findViewById(R.id.tvCollect);
		assertEquals("12", count.getText().toString());
		r.findViewById(R.id.ivCollect).performClick();
		// The first tap lowers the shown count from 12 to 11 at once, before the store catches up;
		// the second tap restores 12.
		assertEquals("11", count.getText().toString());
		waitFor(() -> "11".equals(video("12").get("greatNum")));
		r.findViewById(R.id.ivCollect).performClick();
		assertEquals("12", count.getText().toString());
		waitFor(() -> "12".equals(video("12").get("greatNum")));
		// After the two taps, the likes table holds two rows for video 12.
		assertEquals(2, Store.where("video_likes", "videoid", "12").size());
	}

	@Test
	public void likeNeedsLogin() {
		GuideTest.login("", "");
		VideoListActivity a = openVideos();
		View r = row(a, R.id.lvVideo, 1);
		// While logged out, a tap changes neither the shown count nor the stored `greatNum`, which
		// both stay at 1.
		r.findViewById(R.id.ivCollect).performClick();
		assertEquals("1", ((TextView) r.findViewById(R.id.tvCollect)).getText().toString());
		assertEquals("1", video("11").get("greatNum"));
	}

	@Test
	public void readAndWriteComments() {
		GuideTest.login("1", "13800138000");
		VideoListActivity a = openVideos();
		row(a, R.id.lvVideo, 0).findViewById(R.id.tvComment).performClick();
		// Robolectric records the started intent without launching it, so the test starts the
		// comment screen itself with that intent.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("12", next.getStringExtra("videoId"));
		final VideoCommentActivity c = start(VideoCommentActivity.class, next);
		waitFor(() -> rows(c, R.id.plvComment).getCount() == 2);
		assertTrue(texts(row(c, R.id.plvComment, 0)).containsAll(Arrays.asList("小丫", "这家店在哪里？")));
		// sent while the pulled-down list still reloads
		c.onRefresh();
		((EditText) c.findViewById(R.id.etVideoComment)).setText("好吃 & 不贵");
		c.findViewById(R.id.tvComSend).performClick();
		waitFor(() -> rows(c, R.id.plvComment).getCount() == 3);
		// The input field is cleared after a successful send, and the new comment, ampersand
		// intact, comes first at index 0.
		assertEquals("", ((EditText) c.findViewById(R.id.etVideoComment)).getText().toString());
		assertTrue(texts(row(c, R.id.plvComment, 0)).contains("好吃 & 不贵"));
	}

	@Test
	public void commentWithoutLoginDoesNothing() throws Exception {
		GuideTest.login("", "");
		final VideoCommentActivity c = start(VideoCommentActivity.class, new Intent().putExtra("videoId", "12"));
		waitFor(() -> rows(c, R.id.plvComment).getCount() == 2);
		((EditText) c.findViewById(R.id.etVideoComment)).setText("匿名评论");
		c.findViewById(R.id.tvComSend).performClick();
		// A fixed 200 ms sleep plus a looper idle give any request time to run. The store still
		// has 2 reviews and the typed text is kept.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, Store.where("video_reviews", "videoid", "12").size());
		assertEquals("匿名评论", ((EditText) c.findViewById(R.id.etVideoComment)).getText().toString());
	}

	@Test
	public void recordAVideoOfAtMostTwentySeconds() {
		// Mounted storage lets the recorder write its file. It registers a back camera at index 0
		// and a front camera at index 1, so the switch button has a second camera to move to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		VideoListActivity a = openVideos();
		a.findViewById(R.id.ivVideoRight).performClick();
		Activity m = follow(a);
		assertTrue(m instanceof MediaRecorderActivity);
		SurfaceView sv = m.findViewById(R.id.svRecord);
		// The fake surface never fires `surfaceCreated` by itself, so each registered callback is
		// called by hand to let the camera preview start.
		for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(sv.getHolder());
		}
		m.findViewById(R.id.tvVideoRight).performClick();
		// Pressing next before any recording only shows a toast.
		assertEquals("请先拍摄视频", lastToast());
		m.findViewById(R.id.ivSwitch).performClick();
		m.findViewById(R.id.ivVideo).performClick();
		// The next button is hidden while recording is in progress.
		assertFalse(m.findViewById(R.id.tvVideoRight).isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		ProgressBar pb = m.findViewById(R.id.pbRecord);
		// Progress counts milliseconds, so 5 fake seconds give about 5000, with ±100 allowed for
		// timer tick timing.
		assertTrue(pb.getProgress() >= 4900 && pb.getProgress() <= 5100);
		// stops by itself at 20 seconds
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertEquals(20000, pb.getProgress());
		assertTrue(m.findViewById(R.id.tvVideoRight).isShown());
		m.findViewById(R.id.tvVideoRight).performClick();
		Intent next = shadowOf(m).getNextStartedActivity();
		assertEquals(VideoPublishActivity.class.getName(), next.getComponent().getClassName());
		// The publish screen gets the saved recording's path as `locPath`, and that file exists.
		assertTrue(new File(next.getStringExtra("locPath")).exists());
	}

	@Test
	public void publishARecordedVideo() throws Exception {
		GuideTest.login("1", "13800138000");
		File f = File.createTempFile("rec", ".mp4");
		// Four known bytes let the uploaded copy be compared byte for byte.
		Files.write(f.toPath(), new byte[] {1, 2, 3, 4});
		VideoPublishActivity p = start(VideoPublishActivity.class, new Intent().putExtra("locPath", f.getPath()));
		TextView done = p.findViewById(R.id.tvVideoRight);
		assertEquals("完成", done.getText().toString());
		done.performClick();
		// An empty description is rejected with a toast and nothing is sent.
		assertEquals("请输入描述信息", lastToast());
		((EditText) p.findViewById(R.id.etVideoDesc)).setText("西湖 & 断桥");
		done.performClick();
		// Upload and insert run in the background, so the test waits until the screen navigates.
		waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
		Intent next = shadowOf(p).getNextStartedActivity();
		assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
		// `FLAG_ACTIVITY_CLEAR_TOP` returns to an existing feed screen and drops the screens above
		// it from the back stack.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		Map<String, String> v = Store.first("videos", "name", "西湖 & 断桥");
		assertNotNull(v);
		assertArrayEquals(new byte[] {1, 2, 3, 4}, Store.upload(v.get("url")));
		VideoListActivity list = (VideoListActivity) start(VideoListActivity.class, next);
		waitFor(() -> rows(list, R.id.lvVideo).getCount() > 0);
		// The new video is listed first, with 0 plays.
		assertTrue(texts(row(list, R.id.lvVideo, 0)).containsAll(Arrays.asList("西湖 & 断桥", "已播放0次")));
	}

	@Test
	public void publishWithoutLoginDoesNothing() throws Exception {
		GuideTest.login("", "");
		File f = File.createTempFile("rec", ".mp4");
		VideoPublishActivity p = start(VideoPublishActivity.class, new Intent().putExtra("locPath", f.getPath()));
		((EditText) p.findViewById(R.id.etVideoDesc)).setText("没登录");
		p.findViewById(R.id.tvVideoRight).performClick();
		assertNull(shadowOf(p).peekNextStartedActivity());
		// Only the 12 seeded videos remain, so no row was inserted.
		assertEquals(12, Store.table("videos").size());
	}

	@Test
	public void aUsersVideosInTheCentreAndDeletingOne() {
		GuideTest.login("3", "13700001111");
		datas.userId = "3";
		final CenterActivity c = start(CenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), CenterActivity.class));
		// `lvVideo2` may still be missing while the centre screen builds its content, so the test
		// checks for null before counting its 5 rows.
		waitFor(() -> c.findViewById(R.id.lvVideo2) != null && rows(c, R.id.lvVideo2).getCount() == 5);
		assertTrue(texts(row(c, R.id.lvVideo2, 0)).contains("天门山云海"));
		ListView lv = c.findViewById(R.id.lvVideo2);
		// The position counts the header row, so position 1 is adapter row 0, "天门山云海". Deleting it
		// leaves "青岛啤酒节" first.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("要删除该条视频吗？", ((TextView) d.findViewById(R.id.tvContent2)).getText().toString());
		d.findViewById(R.id.btnOk2).performClick();
		waitFor(() -> "删除成功".equals(lastToast()));
		assertEquals(4, rows(c, R.id.lvVideo2).getCount());
		assertTrue(texts(row(c, R.id.lvVideo2, 0)).contains("青岛啤酒节"));
		// The deleted video's server row (id 10) is gone.
		assertNull(video("10"));
	}
}
