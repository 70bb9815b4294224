/*
 * Exercises the travel-guide screens end to end: the Gonglv_mian list with its paging, search and
 * type filter, and the photo viewers. It also covers praise, collect and comment on a row,
 * sharing, the publish flow in PublishedActivity, and a user's guides in CenterActivity. Static
 * helpers read a list through its wrapped adapter and build each row view laid out at a fixed
 * width, so nested day lists and photo grids have children to inspect. Results are checked twice:
 * on screen, and in the guide, review, collect and feeling rows that Store holds. Logging in only
 * writes the user id and account into shareManager, where the screens look them up.
 */
package com.torvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvolix.activity.gonglue.Gonglv_mian;
import com.torvolix.activity.gonglue.PublishedActivity;
import com.torvolix.activity.gonglue.TripViewpager;
import com.torvolix.activity.gonglue.TripViewpager2;
import com.torvolix.activity.gonglue.WhellTrip;
import com.torvolix.activity.hotel.selectCtiyListActivity;
import com.torvolix.activity.login.LoginNewActivity;
import com.torvolix.activity.tour2.CenterActivity;
import com.torvolix.model.shareManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.Store;

/** Travel guides: browse, search, filter, photos, praise, collect, comment, share, publish. */
public class GuideTest extends AppTest {

	/**
	 * Empty strings leave the user logged out. Publishing then opens the login screen, and
	 * commenting keeps the comment box hidden.
	 */
	static void login(String userId, String account) {
		shareManager s = shareManager.getInstance(RuntimeEnvironment.getApplication());
		s.setLoginUserId(userId);
		s.setUserIdAccount(account);
	}

	/** The guides list, loaded. */
	static Gonglv_mian openGuides() {
		final Gonglv_mian a = start(Gonglv_mian.class, new Intent(RuntimeEnvironment.getApplication(), Gonglv_mian.class));
		// Waiting until the adapter has rows means every caller starts with the first page of 10
		// guides loaded.
		waitFor(() -> rows(a).getCount() > 0);
		return a;
	}

	static ListAdapter rows(Activity a) {
		return rows(a, R.id.listView);
	}

	static ListAdapter rows(Activity a, int list) {
		// ListView.getAdapter returns a HeaderViewListAdapter once header or footer views (such as
		// the load-more footer) are added. Unwrapping it gives the app's own adapter, whose count
		// and positions leave those views out.
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(list)).getAdapter()).getWrappedAdapter();
	}

	static View row(Activity a, int i) {
		return row(a, R.id.listView, i);
	}

	/** Row i of the list as the user sees it, laid out (nested lists included). */
	static View row(Activity a, int list, int i) {
		ListView lv = a.findViewById(list);
		// The view is built through the adapter rather than taken from the ListView's children, so
		// it also works for rows that are off screen or not laid out yet.
		View v = rows(a, list).getView(i, null, lv);
		// An exact width of 480 with an unspecified height lets the row grow to its full content.
		// A nested ListView or GridView then measures and lays out its own children, so getChildAt
		// returns them, as photosOpenFullScreen needs.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return v;
	}

	static String title(Activity a, int i) {
		return ((TextView) row(a, i).findViewById(R.id.tv_TripName)).getText().toString();
	}

	static List<String> titles(Activity a) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows(a).getCount(); i++) {
			out.add(title(a, i));
		}
		return out;
	}

	static Object field(Object o, String name) {
		try {
			// getDeclaredField sees only fields declared on the object's own class, not inherited
			// ones. Any reflection failure becomes an AssertionError, so lambdas passed to waitFor
			// can call this without handling checked exceptions.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static Map<String, String> guide(String id) {
		// Tests read values such as praiseCount and finished from the returned map as strings.
		return Store.first("guides", "strategyId", id);
	}

	@Test
	public void browseShowsGuidesAndLoadsMore() {
		login("", "");
		Gonglv_mian a = openGuides();
		// The first page holds 10 of the 12 stored guides. One load more adds the other two, after
		// which the footer is hidden.
		assertEquals(10, rows(a).getCount());
		List<String> first = texts(row(a, 0));
		// A one-day guide shows its range as the same day twice, with a day count of 1.
		assertTrue(first.containsAll(Arrays.asList("杭州周末（进行中）", "138****8000", "9-6--9-6", "1天", "9-6 杭州")));
		List<String> xian = texts(row(a, 8));
		assertTrue(xian.toString(), xian.containsAll(Arrays.asList("西安兵马俑一日", "4-12 西安", "一号坑比想象的还要大", "11:00 兵马俑")));
		a.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rows(a).getCount() == 12);
		List<String> last = texts(row(a, 11));
		assertTrue(last.toString(), last.containsAll(Arrays.asList("北京三日游：长城与故宫", "139****5678", "3-1--3-3", "3天")));
		// A comment is shown as the commenter's masked account, a colon, then the text.
		assertTrue(last.toString(), last.toString().contains("137****1111:收藏了，下个月就去"));
		// the end of the list: load more is hidden
		assertFalse(a.findViewById(R.id.xlistview_footer_content).isShown());
	}

	@Test
	public void searchByKeywordReplacesTheList() {
		Gonglv_mian a = openGuides();
		((EditText) a.findViewById(R.id.edt_soso)).setText("杭州");
		a.findViewById(R.id.iv_soso).performClick();
		// Both the iv_soso button and the keyboard's search action run the search. Each one
		// replaces the rows rather than appending to them.
		waitFor(() -> rows(a).getCount() == 2);
		assertEquals(Arrays.asList("杭州周末（进行中）", "杭州西湖骑行"), titles(a));
		EditText edit = a.findViewById(R.id.edt_soso);
		edit.setText("熊猫");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> rows(a).getCount() == 1 && title(a, 0).equals("成都吃货之旅"));
	}

	@Test
	public void filterByTypeReloadsAndLoadsMoreOfThatType() {
		Gonglv_mian a = openGuides();
		a.findViewById(R.id.iv_pop_botoom).performClick();
		// The popup is fetched from the application's shadow because a PopupWindow is not part of
		// the activity's view tree.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = pop.getContentView();
		content.findViewById(R.id.imageButton1).performClick();
		content.findViewById(R.id.tv2_popup).performClick();
		// Choosing a type reloads the list from its first page, so the count is back to 10.
		waitFor(() -> rows(a).getCount() == 10 && title(a, 0).equals("成都吃货之旅"));
		// most praised first: 44, 30, 26 ...
		assertEquals(Arrays.asList("成都吃货之旅", "上海外滩夜景", "张家界天门山"), titles(a).subList(0, 3));
		a.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rows(a).getCount() == 12);
		List<String> all = titles(a);
		assertEquals(Arrays.asList("青岛海边的周末", "杭州周末（进行中）"), all.subList(10, 12));
		// All 12 titles are distinct, so the second page loaded under the filter repeats none of
		// the first page's guides.
		assertEquals(12, all.stream().distinct().count());
	}

	@Test
	public void photosOpenFullScreen() {
		Gonglv_mian a = openGuides();
		// 成都吃货之旅 (third by date): day 2 has three photos in a grid, day 1 one photo
		int i = titles(a).indexOf("成都吃货之旅");
		ListView days = row(a, i).findViewById(R.id.listView2);
		View day1 = days.getChildAt(0);
		// A day with a single photo hides its grid and shows the lone photo in ivPhoto instead.
		assertEquals(View.GONE, day1.findViewById(R.id.grid_photo).getVisibility());
		day1.findViewById(R.id.ivPhoto).performClick();
		Activity one = follow(a);
		assertTrue(one instanceof TripViewpager);
		assertEquals("1/1", ((TextView) one.findViewById(R.id.tv_position)).getText().toString());
		// The viewer opened from the list shows no delete action, unlike TripViewpager2 opened
		// from the publish screen.
		assertFalse(one.findViewById(R.id.tv_delete).isShown());
		GridView grid = days.getChildAt(1).findViewById(R.id.grid_photo);
		assertEquals(3, grid.getAdapter().getCount());
		// Position 2 is the third photo of the day, so the viewer shows 3/3 (position + 1 over the
		// count of 3).
		grid.performItemClick(null, 2, 2);
		Activity three = follow(a);
		assertEquals("3/3", ((TextView) three.findViewById(R.id.tv_position)).getText().toString());
	}

	@Test
	public void praiseAndCollectAreCounted() {
		login("1", "13800138000");
		Gonglv_mian a = openGuides();
		int i = titles(a).indexOf("北京三日游：长城与故宫");
		// The Beijing guide may sit on the second page. In that case one load more brings the list
		// to all 12 guides before the lookup is repeated.
		if (i < 0) {
			a.findViewById(R.id.xlistview_footer_content).performClick();
			waitFor(() -> rows(a).getCount() == 12);
			i = titles(a).indexOf("北京三日游：长城与故宫");
		}
		View r = row(a, i);
		TextView zan = r.findViewById(R.id.tv_zan_bottom);
		zan.performClick();
		assertEquals("已赞", zan.getText().toString());
		TextView favour = r.findViewById(R.id.tv_favour_bottom);
		favour.performClick();
		assertEquals("已收藏", favour.getText().toString());
		// Praise and collect are stored asynchronously, so the test waits for the stored values.
		// The praise count has gone up by one to 13, and there is exactly one collect row.
		waitFor(() -> "13".equals(guide("1").get("praiseCount")) && Store.where("guide_collects", "strategyId", "1").size() == 1);
		// collecting again does not count twice
		r.findViewById(R.id.tv_favour_bottom).performClick();
		// Refreshing resets the list to its first page, and loading more restores all 12 guides.
		// The row checked next is therefore rebuilt from stored data and shows the stored counts,
		// not the labels the taps changed locally.
		a.onRefresh();
		waitFor(() -> rows(a).getCount() == 10);
		a.onLoadMore();
		waitFor(() -> rows(a).getCount() == 12);
		View again = row(a, titles(a).indexOf("北京三日游：长城与故宫"));
		assertEquals("13", ((TextView) again.findViewById(R.id.tv_zan2)).getText().toString());
		assertEquals("1", ((TextView) again.findViewById(R.id.tv_favour2)).getText().toString());
	}

	@Test
	public void commentIsShownAndStored() {
		login("1", "13800138000");
		Gonglv_mian a = openGuides();
		View r = row(a, 0);
		r.findViewById(R.id.tv_comment_bottom).performClick();
		// The comment box belongs to the activity and is shared by all rows. The row that was
		// tapped decides which guide gets the text: row 0 here is guide 12.
		assertEquals(View.VISIBLE, a.findViewById(R.id.comment_cantainer_gl).getVisibility());
		((EditText) a.findViewById(R.id.etGl)).setText("灵隐寺 & 法喜寺都值得去");
		a.findViewById(R.id.btnGlSend).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Sending hides the box and adds the comment to the row at once, before the stored review
		// exists, which is why the Store check below has to wait.
		assertFalse(a.findViewById(R.id.comment_cantainer_gl).isShown());
		assertTrue(texts(row(a, 0)).toString(), texts(row(a, 0)).toString().contains("138****8000:灵隐寺 & 法喜寺都值得去"));
		waitFor(() -> Store.where("guide_reviews", "strategyId", "12").size() == 1);
		assertEquals("灵隐寺 & 法喜寺都值得去", Store.where("guide_reviews", "strategyId", "12").get(0).get("review"));
	}

	@Test
	public void shareGoesToTheChosenPlatform() {
		Gonglv_mian a = openGuides();
		row(a, 0).findViewById(R.id.iv_weixin02).performClick();
		// the list's adapter works with the application, so the share stand-in shows a toast
		String shown = lastToast();
		assertTrue(shown, shown.contains("杭州周末（进行中）"));
		assertTrue(shown, shown.contains("strategyShow.aspx?id=12"));
	}

	@Test
	public void avatarOpensTheAuthorsCentre() {
		Gonglv_mian a = openGuides();
		// The test checks the author's id and photo path in datas rather than in the started
		// intent.
		row(a, 0).findViewById(R.id.imgHead).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CenterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", datas.userId);
		assertEquals("/img/im/head/u1.png", datas.photoUrl);
	}

	@Test
	public void continueTheUnfinishedGuideAndPublishAnEntry() throws Exception {
		login("1", "13800138000");
		Gonglv_mian a = openGuides();
		// StringBack holds the id of the user's unfinished guide once the list has loaded it.
		// Because tvRight acts on that value, the tap has to wait for it.
		waitFor(() -> "12".equals(field(a, "StringBack")));
		a.findViewById(R.id.tvRight).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(texts(d.getWindow().getDecorView()).contains("你还有一篇攻略没有结束"));
		d.findViewById(R.id.btn_endCancel).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// A test extra of 0 together with a strategyid means continuing that guide; a new guide
		// gets test 1, as endTheUnfinishedGuideThenStartANewOne shows.
		assertEquals(0, next.getIntExtra("test", 1));
		assertEquals("12", next.getStringExtra("strategyid"));
		PublishedActivity p = start(PublishedActivity.class, next);
		assertEquals("继续写攻略", ((TextView) p.findViewById(R.id.tvCenter2)).getText().toString());
		assertFalse(p.findViewById(R.id.etGlTitle).isShown());
		pickTimeCityMood(p, "9-7", "8", "5", "杭州", "西湖边喝茶");
		// Hour and minute come back as separate strings, and the screen joins them with the minute
		// padded to two digits: 8 and 5 become 8:05.
		assertEquals("9-7 8:05", ((TextView) p.findViewById(R.id.tvGlTime)).getText().toString());
		pickPhoto(p);
		p.findViewById(R.id.tvRight).performClick();
		waitFor(p::isFinishing);
		assertEquals("发布成功", lastToast());
		List<Map<String, String>> entries = Store.where("guide_feelings", "strategyId", "12");
		// Guide 12 already had one entry, so the new one is the second row.
		assertEquals(2, entries.size());
		Map<String, String> e = entries.get(1);
		assertEquals(Arrays.asList("9-7", "8:05", "杭州", "西湖边喝茶"),
				Arrays.asList(e.get("time1"), e.get("time2"), e.get("cityname"), e.get("mood")));
		assertTrue(e.get("photos"), e.get("photos").startsWith("http://www.travel-app.example/upload/gl/12_"));
		// The photo address is made of the host, the upload folder and the guide id. Stripping the
		// host leaves the path under which Store.upload finds the uploaded file.
		assertNotNull(Store.upload(e.get("photos").substring("http://www.travel-app.example".length())));
		// the list shows the new day
		a.onRefresh();
		waitFor(() -> rows(a).getCount() == 10);
		// The guide now spans 9-6 to 9-7, so its day count becomes 2.
		assertTrue(texts(row(a, 0)).containsAll(Arrays.asList("9-6--9-7", "2天", "西湖边喝茶")));
	}

	@Test
	public void endTheUnfinishedGuideThenStartANewOne() {
		login("1", "13800138000");
		Gonglv_mian a = openGuides();
		waitFor(() -> "12".equals(field(a, "StringBack")));
		a.findViewById(R.id.tvRight).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_endYes).performClick();
		// The wait covers the end request that runs before the new publish screen is started.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("正在结束攻略...", lastToast());
		assertEquals("1", guide("12").get("finished"));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("test", 0));
		PublishedActivity p = start(PublishedActivity.class, next);
		assertEquals("写攻略", ((TextView) p.findViewById(R.id.tvCenter2)).getText().toString());
		pickTimeCityMood(p, "9-8", "14", "30", "苏州", "平江路很安静");
		p.findViewById(R.id.tvRight).performClick();
		// Time, city and mood are already set, so the missing title is the only check that fails.
		assertEquals("请输入攻略标题", lastToast());
		((EditText) p.findViewById(R.id.etGlTitle)).setText("苏州 & 杭州");
		p.findViewById(R.id.tvRight).performClick();
		waitFor(p::isFinishing);
		Map<String, String> g = Store.first("guides", "titel", "苏州 & 杭州");
		assertNotNull(g);
		assertEquals("0", g.get("finished"));
		assertEquals("1", g.get("userId"));
		// no unfinished guide now: 发布 opens a new one directly
		g.put("finished", "1");
		Gonglv_mian b = openGuides();
		// StringBack stays null when the user has no unfinished guide, and tvRight then starts
		// PublishedActivity with test 1 without showing the dialog.
		waitFor(() -> field(b, "StringBack") == null);
		b.findViewById(R.id.tvRight).performClick();
		assertEquals(1, shadowOf(b).getNextStartedActivity().getIntExtra("test", 0));
	}

	@Test
	public void publishingNeedsLoginTimeCityAndMood() {
		login("", "");
		Gonglv_mian a = openGuides();
		a.findViewById(R.id.tvRight).performClick();
		// While logged out, tvRight goes to LoginNewActivity before any dialog or publish screen.
		assertEquals(LoginNewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		login("1", "13800138000");
		PublishedActivity p = start(PublishedActivity.class, new Intent().putExtra("test", 1));
		((EditText) p.findViewById(R.id.etGlTitle)).setText("标题");
		p.findViewById(R.id.tvRight).performClick();
		// The time is checked before the mood. With neither set, the time toast shows; with a time
		// and an empty mood, the mood toast shows.
		assertEquals("请选择时间", lastToast());
		pickTimeCityMood(p, "9-8", "9", "0", "北京", "");
		p.findViewById(R.id.tvRight).performClick();
		assertEquals("请输入心情", lastToast());
		// Neither refused attempt adds a guide, so the table keeps its 12 rows.
		assertEquals(12, Store.table("guides").size());
	}

	@Test
	public void commentNeedsLogin() {
		login("", "");
		Gonglv_mian a = openGuides();
		row(a, 0).findViewById(R.id.tv_comment_bottom).performClick();
		// While logged out, the container stays INVISIBLE; it is not made VISIBLE or GONE.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.comment_cantainer_gl).getVisibility());
	}

	@Test
	public void pickDayAndTime() {
		WhellTrip w = start(WhellTrip.class, null);
		java.util.Calendar now = java.util.Calendar.getInstance();
		// Confirming without turning the wheels returns their defaults: today's date and the
		// current hour.
		w.findViewById(R.id.tvYes).performClick();
		assertTrue(w.isFinishing());
		Intent result = shadowOf(w).getResultIntent();
		// Calendar.MONTH counts from 0, hence the + 1. For 7 March, MONTH is 2 and the expected
		// string is 3-7.
		assertEquals((now.get(java.util.Calendar.MONTH) + 1) + "-" + now.get(java.util.Calendar.DAY_OF_MONTH),
				result.getStringExtra("month"));
		assertEquals(String.valueOf(now.get(java.util.Calendar.HOUR_OF_DAY)), result.getStringExtra("hour"));
	}

	@Test
	public void previewAndDeletePickedPhotos() throws Exception {
		login("1", "13800138000");
		PublishedActivity p = start(PublishedActivity.class, new Intent().putExtra("test", 1));
		pickPhoto(p);
		pickPhoto(p);
		GridView grid = p.findViewById(R.id.gridview);
		// Two picked photos plus the trailing add cell make 3 grid items.
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		Intent preview = shadowOf(p).getNextStartedActivity();
		ArrayList<String> photos = preview.getStringArrayListExtra("photos");
		TripViewpager2 v = start(TripViewpager2.class, preview);
		// Position 1 is the second photo, so the preview opens at 2/2.
		assertEquals("2/2", ((TextView) v.findViewById(R.id.tv_position)).getText().toString());
		v.findViewById(R.id.tv_delete).performClick();
		assertEquals("1/1", ((TextView) v.findViewById(R.id.tv_position)).getText().toString());
		Intent result = shadowOf(v).getResultIntent();
		assertEquals(Arrays.asList(photos.get(0)), result.getStringArrayListExtra("photos"));
		// Robolectric does not pass results between activities, so the preview's result is handed
		// to the publish screen by hand. The grid then holds one photo and the add cell.
		shadowOf(p).receiveResult(preview, Activity.RESULT_OK, result);
		assertEquals(2, grid.getAdapter().getCount());
	}

	/** Answers the time and city pickers as the user would, and types the mood. */
	static void pickTimeCityMood(PublishedActivity p, String day, String hour, String minute, String city, String mood) {
		p.findViewById(R.id.liner_day).performClick();
		// The started intent is only recorded, not run, so the wheel's answer is fed back through
		// receiveResult using the extras WhellTrip returns (see pickDayAndTime).
		Intent wheel = shadowOf(p).getNextStartedActivity();
		assertEquals(WhellTrip.class.getName(), wheel.getComponent().getClassName());
		shadowOf(p).receiveResult(wheel, Activity.RESULT_OK,
				new Intent().putExtra("month", day).putExtra("hour", hour).putExtra("minute", minute));
		p.findViewById(R.id.llGlCity).performClick();
		Intent cities = shadowOf(p).getNextStartedActivity();
		assertEquals(selectCtiyListActivity.class.getName(), cities.getComponent().getClassName());
		assertEquals(11, cities.getIntExtra("cityName", 0));
		// The reply carries a name and a cityId, like the city list's result. The city label must
		// then show exactly that name.
		shadowOf(p).receiveResult(cities, Activity.RESULT_OK, new Intent().putExtra("cityName", city).putExtra("cityId", "2"));
		assertEquals(city, ((TextView) p.findViewById(R.id.tvGlCity)).getText().toString());
		((EditText) p.findViewById(R.id.edit_mood)).setText(mood);
	}

	/** Adds a photo from the album: taps the add cell, 从相册中选择, and answers the picker. */
	static void pickPhoto(PublishedActivity p) throws Exception {
		GridView grid = p.findViewById(R.id.gridview);
		// The add cell is always the grid's last item, so its position is count - 1; with no
		// photos yet, that is 0.
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(null, add, add);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A real 40x30 PNG in a temp file gives the publish screen an image it can decode from the
		// file Uri it receives.
		File f = File.createTempFile("album", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	@Test
	public void aUsersGuidesInTheCentreArePraisedAndCommented() {
		login("1", "13800138000");
		datas.userId = "2";
		final CenterActivity c = start(CenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), CenterActivity.class));
		c.findViewById(R.id.riv2).performClick();
		// Idling lets the tab add its content. lvGlFragment can be null until then, which is why
		// the wait checks for it before counting rows.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// User 2 has six guides. Row 2 is guide 7, whose stored praise count then goes to 22.
		waitFor(() -> c.findViewById(R.id.lvGlFragment) != null && rows(c, R.id.lvGlFragment).getCount() == 6);
		View r = row(c, R.id.lvGlFragment, 2);
		assertTrue(texts(r).contains("厦门鼓浪屿慢时光"));
		TextView zan = r.findViewById(R.id.tv_zan_bottom);
		zan.performClick();
		assertEquals("已赞", zan.getText().toString());
		waitFor(() -> "22".equals(guide("7").get("praiseCount")));
		r.findViewById(R.id.tv_comment_bottom).performClick();
		// The centre has its own comment box and send button, separate from the list's etGl and
		// btnGlSend.
		assertEquals(View.VISIBLE, c.findViewById(R.id.comment_cantainer).getVisibility());
		((EditText) c.findViewById(R.id.etComment2)).setText("鼓浪屿的猫很多");
		c.findViewById(R.id.btnSCFragment).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(texts(row(c, R.id.lvGlFragment, 2)).toString().contains("138****8000:鼓浪屿的猫很多"));
		waitFor(() -> Store.where("guide_reviews", "strategyId", "7").size() == 1);
	}
}
