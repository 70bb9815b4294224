/*
 * Robolectric tests that drive the day-tour screens from the tour list through booking, paying and
 * the order screens. They assert on views, started intents, toasts, dialogs and the order and
 * favourite rows that `Store` holds for the server side. Screens share state through the static
 * `datas` fields and the login kept in `shareManager`, and `freshTourState` resets both before
 * every test. Screens that return a result are started by hand from the captured intent, and their
 * result is handed back with `receiveResult`. Orders are seeded with `addOrder` and read back by
 * `orderId`, and status codes follow the assertions: 1 unpaid, 2 paid, 11 cancelled, 12 refund in
 * progress.
 */
package com.torvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torvolix.activity.login.loginActivity;
import com.torvolix.activity.order.tourOlistActivity;
import com.torvolix.activity.recomActivity;
import com.torvolix.activity.tour.insureActivity;
import com.torvolix.activity.tour.sideActivity;
import com.torvolix.activity.tour.tourAddSelActivity;
import com.torvolix.activity.tour.tourAvtivity;
import com.torvolix.activity.tour.tourBookActivity;
import com.torvolix.activity.tour.tourContactActivity;
import com.torvolix.activity.tour.tourDateActivity;
import com.torvolix.activity.tour.tourDetailActivity;
import com.torvolix.activity.tour.tourOrderActivity;
import com.torvolix.activity.tour.tourPayActivity;
import com.torvolix.activity.tour.tourPaySuccessActivity;
import com.torvolix.activity.tour.tourTypeActivity;
import com.torvolix.activity.tour.vcrActivity;
import com.torvolix.model.goDate;
import com.torvolix.model.shareManager;
import com.torvolix.model.tourOrder;
import com.torvolix.view.rollerActivity;
import com.torvolix.webView.webViewActivity;
import com.torvolix.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store;

/**
 * Day tours, first generation: list, city, categories, search, near me, detail, itinerary, share,
 * favourite, video, booking, travellers, paying, order detail, insurance, the tour
 * order list, the web page viewer and the WeChat pay result.
 */
public class TourTest extends AppTest {

	/**
	 * Application context, reassigned before each test and used to build intents and reach the
	 * location service.
	 */
	private Context ctx;

	@Before
	public void freshTourState() {
		// Screens read these shared fields instead of intent extras, so values left over from an
		// earlier test would change what a screen loads.
		ctx = RuntimeEnvironment.getApplication();
		// City "2" and type "1" are the baselines later asserts compare with: near me must leave
		// the city at "2", and opening a tour or a category must move the type away from "1".
		datas.cityId = "2";
		datas.tourType = "1";
		// Cleared so the booking screen's departures, which `price` reads back, come only from the
		// tour opened in this test.
		datas.goDates = null;
		datas.setAddes = null;
		datas.citys = null;
		datas.bookInfo = null;
		// Every test starts as a guest, so a test that needs an account calls `login(true)` before
		// opening its screen.
		login(false);
	}

	// ---------------------------------------------------------------- jobs

	/** The city's tours, ten a page, load more, a tap opens the detail. */
	@Test
	public void tourListPagesAndOpensADetail() {
		tourAvtivity a = start(tourAvtivity.class, new Intent(ctx, tourAvtivity.class));
		ListView list = a.findViewById(R.id.tourListview);
		// The first page holds ten tours, and the count excludes header rows, as `names` shows by
		// adding the header count to each index.
		waitFor(() -> count(list) == 10);
		// Row positions include the list's headers, so position 2 here is a tour row and not the
		// top of the list.
		assertEquals(Arrays.asList("长城一日游", "￥280.00", "八达岭长城，含午餐"), rowTexts(list, 2));
		loadMore(list);
		// The second page adds two tours, for twelve in all; position 13 is the last of them
		// because positions count the headers too.
		waitFor(() -> count(list) == 12);
		assertEquals("雍和宫国子监游", rowTexts(list, 13).get(0));
		View more = footer(list).findViewById(R.id.load_more_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		loadMore(list);
		// A third request brings nothing, so the footer's load-more view is hidden and the count
		// stays at twelve.
		waitFor(() -> more.getVisibility() == View.GONE);
		assertEquals(12, count(list));

		click(list, 3);
		// The row at position 3 opens the detail of tour 102 with a share state of "0".
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(tourDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("tourId"));
		assertEquals("0", detail.getStringExtra("shareState"));
		// The tap also stores the tapped tour's type in `datas`, replacing the baseline "1" with
		// tour 102's "2".
		assertEquals("2", datas.tourType);
	}

	/** Picking another hot city titles the list with it and reloads its tours. */
	@Test
	public void switchingCityReloadsTheList() {
		tourAvtivity a = start(tourAvtivity.class, new Intent(ctx, tourAvtivity.class));
		ListView list = a.findViewById(R.id.tourListview);
		waitFor(() -> count(list) == 10);
		a.findViewById(R.id.tourTitle).performClick();
		ShadowActivity.IntentForResult pick = forResult(a);
		rollerActivity wheel = start(rollerActivity.class, pick.intent);
		// Index 1 on the wheel is the second hot city, and the wheel echoes the choice in its own
		// label before it is confirmed.
		spin(wheel.findViewById(R.id.country), 1);
		assertEquals("上海", text(wheel, R.id.roomCount));
		wheel.findViewById(R.id.tvRoomSure).performClick();
		shadowOf(a).receiveResult(pick.intent, shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
		assertEquals("上海", text(a, R.id.tourTitle));
		waitFor(() -> names(list).equals(Arrays.asList("外滩夜景游", "朱家角古镇一日游", "城隍庙小吃之旅")));
		// Confirming replaces the default city id, so later list loads use the new city.
		assertEquals("867", datas.cityId);
	}

	/** A category tile lists its tours; each filter change reloads the list. */
	@Test
	public void categoryFiltersReloadTheList() {
		tourAvtivity home = start(tourAvtivity.class, new Intent(ctx, tourAvtivity.class));
		home.findViewById(R.id.llYYTu).performClick();
		// The tile sets the type before the category screen opens, so that screen loads type "2"
		// tours.
		assertEquals("2", datas.tourType);
		tourTypeActivity a = (tourTypeActivity) follow(home);
		ListView list = a.findViewById(R.id.lvTour);
		waitFor(() -> names(list).equals(Arrays.asList("故宫深度游")));
		a.findViewById(R.id.rbScenery).performClick();
		waitFor(() -> names(list).equals(Arrays.asList("慕田峪长城一日游")));
		a.findViewById(R.id.rbFree).performClick();
		waitFor(() -> names(list).isEmpty());
		a.findViewById(R.id.rbGroup).performClick();
		waitFor(() -> names(list).equals(Arrays.asList("慕田峪长城一日游")));
		a.findViewById(R.id.rbNearby).performClick();
		waitFor(() -> names(list).equals(Arrays.asList("十三陵一日游")));
		click(list, 1);
		// Position 1 is the first data row of this list, which here is tour 106.
		assertEquals("106", shadowOf(a).getNextStartedActivity().getStringExtra("tourId"));
	}

	/** An empty key is refused; a key searches all cities' group tours. */
	@Test
	public void keywordSearchListsMatchingTours() {
		tourAvtivity a = start(tourAvtivity.class, new Intent(ctx, tourAvtivity.class));
		a.findViewById(R.id.btnSearch).performClick();
		assertEquals("请输入您要搜索的景点", lastToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		((EditText) a.findViewById(R.id.etSearch)).setText("长城");
		a.findViewById(R.id.btnSearch).performClick();
		recomActivity found = (recomActivity) follow(a);
		ListView list = found.findViewById(R.id.lvRecomm);
		// The three matches contain the key and include tour 109's two-day tour, so results are
		// not limited to day trips of the current city.
		waitFor(() -> names(list).equals(Arrays.asList("长城一日游", "慕田峪长城一日游", "古北水镇两日游")));
	}

	/** Near me locates, then lists the city's tours nearest first with the distance. */
	@Test
	public void nearMeListsTheNearestToursFirst() {
		// The fix must exist before the tap, because near me reads the last known position when it
		// is asked.
		setPosition(39.9087, 116.3975);
		tourAvtivity a = start(tourAvtivity.class, new Intent(ctx, tourAvtivity.class));
		a.findViewById(R.id.ivMySide).performClick();
		// The toast appears at once but the next screen opens only after locating, so the test
		// waits with `peekNextStartedActivity`, which leaves the intent in place for `follow`.
		assertEquals("定位中...", lastToast());
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		sideActivity side = (sideActivity) follow(a);
		ListView list = side.findViewById(R.id.sideListView);
		waitFor(() -> count(list) == 10);
		List<String> first = rowTexts(list, 1);
		assertEquals("故宫深度游", first.get(0));
		// The distance has two decimals in km; for a tour under one km it reads like "距我0.42km".
		assertTrue(first.get(2), first.get(2).matches("距我0\\.[0-9]{2}km"));
		// Near me lists the current city's tours without changing the stored city.
		assertEquals("2", datas.cityId);
		click(list, 1);
		// Position 1 here is the first data row and holds tour 102, so this list has a single
		// header row.
		assertEquals("102", shadowOf(side).getNextStartedActivity().getStringExtra("tourId"));
	}

	/** The detail shows the tour, its weekdays, stay and gallery; the stay folds open. */
	@Test
	public void detailShowsTheTourAndItsStay() {
		// Tour 109 runs on set weekdays and has a stay, which brings up the join button and the
		// stay section but no video.
		tourDetailActivity a = detail("109");
		assertEquals("古北水镇两日游", text(a, R.id.tvTourtitle));
		assertEquals("￥680", text(a, R.id.tvAdultPrice));
		assertEquals("￥340", text(a, R.id.tvChildPrice));
		assertEquals("跟团", text(a, R.id.tvTourType));
		assertEquals("周五、周六", text(a, R.id.tvTourDate));
		assertEquals("两早一正", text(a, R.id.tvTourMeal));
		assertEquals("民宿", text(a, R.id.tvLiveLevel));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnJoin).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.llVideo).getVisibility());
		// The stay content starts folded, and a tap on its header unfolds it.
		assertEquals(View.GONE, a.findViewById(R.id.llLiveContent).getVisibility());
		a.findViewById(R.id.llLiveInfo).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.llLiveContent).getVisibility());
		assertTrue(texts(a.findViewById(R.id.llLiveContent)).contains("古北水镇望京街民宿"));
		// Loading the detail stores tour 109's type "3" in `datas.tourType`.
		assertEquals("3", datas.tourType);

		tourDetailActivity daily = detail("101");
		assertEquals("天天有团", text(daily, R.id.tvTourDate));
		// Tour 101 runs daily and has no stay, so its whole stay block is hidden.
		assertEquals(View.GONE, daily.findViewById(R.id.live).getVisibility());
	}

	/** The itinerary opens as a titled page (type 0) fetched from the server. */
	@Test
	public void itineraryOpensAsAWebPage() {
		tourDetailActivity a = detail("101");
		a.findViewById(R.id.llTirp).performClick();
		webViewActivity page = (webViewActivity) follow(a);
		assertEquals("行程", text(page, R.id.tvTopCenter));
		WebView wv = page.findViewById(R.id.wv);
		// The page fetches its HTML before loading it with `loadDataWithBaseURL`, so the test
		// waits for the first such load.
		waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(wv).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("07:00集合出发"));

		// The same detail opens the refund rules as a second titled page fetched the same way.
		a.findViewById(R.id.llQuit).performClick();
		webViewActivity rules = (webViewActivity) follow(a);
		assertEquals("退改说明", text(rules, R.id.tvTopCenter));
		WebView wv2 = rules.findViewById(R.id.wv);
		waitFor(() -> shadowOf(wv2).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(wv2).getLastLoadDataWithBaseURL().data.contains("免费取消"));
	}

	/** Share shows the tour's title, intro and link. */
	@Test
	public void shareShowsTheTourAndItsLink() {
		tourDetailActivity a = detail("102");
		a.findViewById(R.id.detailShare).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		List<String> shown = texts(d.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("故宫深度游"));
		// The share text is the title, a newline, then the intro with the link appended directly
		// after it, with no separator.
		assertTrue(shown.toString(), shown.contains(
				"故宫深度游\n故宫、景山公园http://www.travel-site.example/page/dayTour/dDetail.aspx?id=102"));
	}

	/** A guest is sent to log in; a user adds the tour once, then it is already there. */
	@Test
	public void favouriteNeedsLoginAndIsAddedOnce() {
		tourDetailActivity a = detail("103");
		a.findViewById(R.id.detailShape).performClick();
		// A guest is sent to the login screen and nothing is stored.
		assertEquals(loginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The same detail screen now sees the account, so the login state is read at each tap and
		// not once when the screen opens.
		login(true);
		a.findViewById(R.id.detailShape).performClick();
		waitFor(() -> "收藏成功".equals(lastToast()));
		assertNotNull(favourite("1", "103"));
		assertEquals("颐和园休闲游", favourite("1", "103").get("name"));
		a.findViewById(R.id.detailShape).performClick();
		waitFor(() -> "已收藏".equals(lastToast()));
		// A second tap only reports that the tour is already saved, so the store keeps exactly one
		// row for tour 103.
		assertEquals(1, Store.where("store", "proId", "103").size());
	}

	/** The tour's video plays full screen with its time; pause stops it. */
	@Test
	public void videoPlaysWithItsTime() {
		tourDetailActivity a = detail("101");
		assertEquals(View.VISIBLE, a.findViewById(R.id.llVideo).getVisibility());
		assertEquals("长城一日游宣传片", text(a, R.id.tvVideoTitle));
		a.findViewById(R.id.llVideo).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		String url = play.getStringExtra("vcrUrl");
		assertEquals("http://www.tour-videos.example/vcr/tour101.mp4", url);
		// Registers a 150000 ms clip with zero preparation delay for the exact URL the detail
		// passed, which the player shows as 02:30.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(150000, 0));
		ActivityController<vcrActivity> c = Robolectric.buildActivity(vcrActivity.class, play).setup();
		vcrActivity v = c.get();
		SurfaceView sv = v.findViewById(R.id.svVcr);
		SurfaceHolder holder = sv.getHolder();
		// Robolectric's fake holder creates no surface, so each registered callback is told by
		// hand that the surface exists, which lets playback start.
		for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// After 4 s of main-looper time the position may read 2 to 5 s, which allows for when the
		// timer started and the rounding of its ticks.
		assertTrue(text(v, R.id.tvDuration), text(v, R.id.tvDuration).matches("00:0[2-5]/02:30"));
		v.findViewById(R.id.btnPause).performClick();
		String paused = text(v, R.id.tvDuration);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Three more seconds change nothing while paused, so the time label is updated only during
		// playback.
		assertEquals(paused, text(v, R.id.tvDuration));
		// leaving and coming back keeps it paused where it was
		c.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(paused, text(v, R.id.tvDuration));
	}

	/** Date, head count and pickup point; the total follows the prices of the date. */
	@Test
	public void bookingComputesTheTotalForTheChosenDate() {
		tourBookActivity book = book("101");
		assertEquals("长城一日游", text(book, R.id.tvTourName));
		// The first departure is preselected, and the departures list is in `datas.goDates` once
		// the booking screen has loaded.
		assertEquals(datas.goDates.get(0).getGroupdate(), text(book, R.id.tourTxtTime));
		int a0 = price(0, true), c0 = price(0, false);
		// The booking starts at one adult and no child, so the total is one adult price.
		assertEquals(String.valueOf(a0), text(book, R.id.tvTuTotal));
		book.findViewById(R.id.addPeople).performClick();
		book.findViewById(R.id.addChild).performClick();
		// After one more adult and one child the total is 2·adult + child; with prices 280 and 140
		// it would be 700.
		assertEquals(String.valueOf(2 * a0 + c0), text(book, R.id.tvTuTotal));

		int day = otherPriceDeparture();
		book.findViewById(R.id.tourTime).performClick();
		ShadowActivity.IntentForResult r = forResult(book);
		tourDateActivity dates = start(tourDateActivity.class, r.intent);
		// The date wheel's indices match `datas.goDates`, so index `day` shows that departure's
		// date.
		spin(dates.findViewById(R.id.country), day);
		assertEquals(datas.goDates.get(day).getGroupdate(), text(dates, R.id.roomCount));
		dates.findViewById(R.id.tvRoomSure).performClick();
		shadowOf(book).receiveResult(r.intent, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
		assertEquals(datas.goDates.get(day).getGroupdate(), text(book, R.id.tourTxtTime));
		assertEquals("￥" + price(day, true), text(book, R.id.tvTuPrice1));
		// Changing the date recomputes the unit price and the total for the head count already
		// chosen.
		assertEquals(String.valueOf(2 * price(day, true) + price(day, false)), text(book, R.id.tvTuTotal));
		assertTrue(price(day, true) != a0);

		// The first pickup point is shown by default, with two spaces after the time.
		assertEquals("06:30  德胜门箭楼", text(book, R.id.tvInfoCar));
		book.findViewById(R.id.tvMore).performClick();
		ShadowActivity.IntentForResult p = forResult(book);
		tourAddSelActivity points = start(tourAddSelActivity.class, p.intent);
		click(points.findViewById(R.id.lvAddress), 1);
		shadowOf(book).receiveResult(p.intent, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
		// The picker's second point comes back formatted with three spaces, and the exact spacing
		// is asserted.
		assertEquals("06:50   西直门地铁站A口", text(book, R.id.tvInfoCar));

		book.findViewById(R.id.reservationCommit).performClick();
		assertEquals(tourContactActivity.class.getName(),
				shadowOf(book).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2", datas.manNum);
		assertEquals("1", datas.childNum);
		assertEquals("西直门地铁站A口", datas.setAdd);
		// The committed total is stored as a string with ".00" appended to the integer sum.
		assertEquals((2 * price(day, true) + price(day, false)) + ".00", datas.orderTotal);
	}

	/** Each traveller's form and the contact, then the order is placed and paying opens. */
	@Test
	public void travellersAndContactPlaceTheOrder() {
		// A real account is needed here, because a guest's order is refused by the server, as
		// `bookingIsRefusedWithoutAnAccountOrWithAWrongTotal` shows.
		login(true);
		tourBookActivity book = book("101");
		book.findViewById(R.id.addPeople).performClick();
		book.findViewById(R.id.addChild).performClick();
		book.findViewById(R.id.reservationCommit).performClick();
		tourContactActivity c = (tourContactActivity) follow(book);
		assertEquals("订单填写", text(c, R.id.tvCenter));
		adult(c, 0, "张伟", R.id.rbMan, "13800138000");
		// The second adult is saved with an empty phone, so a phone is optional for travellers
		// after the first.
		adult(c, 1, "李娜", R.id.rbLady, "");
		// The two adult forms come first, so the child form is at index 2, and its save and name
		// controls carry different ids.
		View child = ((ViewGroup) c.findViewById(R.id.llPersonInfo)).getChildAt(2);
		child.findViewById(R.id.tvSaveOrEdit2).performClick();
		((EditText) child.findViewById(R.id.etName2)).setText("张小宝");
		child.findViewById(R.id.tvSaveOrEdit2).performClick();
		assertEquals("张小宝", ((TextView) child.findViewById(R.id.tvChildName)).getText().toString());
		((EditText) c.findViewById(R.id.etContactName)).setText("张伟");
		((EditText) c.findViewById(R.id.etContactPhone)).setText("13800138000");
		c.findViewById(R.id.tvCommit).performClick();

		// Placing the order is asynchronous, so the test waits until the pay screen intent
		// appears.
		waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
		Intent pay = shadowOf(c).getNextStartedActivity();
		assertEquals(tourPayActivity.class.getName(), pay.getComponent().getClassName());
		tourOrder o = (tourOrder) pay.getSerializableExtra("tourOrder");
		Map<String, String> row = Store.first("tour_orders", "orderId", o.getOrderId());
		// A new order is stored unpaid, with status "1".
		assertEquals("1", row.get("struts"));
		assertEquals("张伟,李娜", row.get("manNames"));
		assertEquals("张小宝", row.get("childNames"));
		// Sex and certificate codes are joined with a trailing comma per adult, with male as 1 and
		// female as 2, while names are joined without one.
		assertEquals("1,2,", row.get("sexStr"));
		assertEquals("1,1,", row.get("certificateStr"));
		assertEquals(datas.orderTotal, row.get("orderTotal"));
		tourPayActivity p = start(tourPayActivity.class, pay);
		assertEquals("长城一日游", text(p, R.id.tvOrderName));
		// The people line separates the adult and child counts with three spaces.
		assertEquals("2成人   1儿童", text(p, R.id.tvTourPeople));
		assertEquals("张伟", text(p, R.id.tvName2));
	}

	/** Paying by WeChat, the result screen, and the success page marks the order paid. */
	@Test
	public void payingMarksTheOrderPaid() {
		login(true);
		// A stored unpaid order of 280.00 is paid directly, without going through booking.
		String id = addOrder("1", "280.00");
		tourPayActivity p = pay(id);
		p.findViewById(R.id.btnPay).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.wxpay).performClick();
		// Makes the next WeChat payment succeed; without this call, as in
		// `unpaidPaymentLeavesTheOrderUnpaid`, the same steps end as a cancelled payment.
		WXAPIFactory.payNextRequest();
		d.findViewById(R.id.check_pay_btn).performClick();
		// Running the main looper delivers the payment response, which opens the WeChat result
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		WXPayEntryActivity wx = (WXPayEntryActivity) follow(p);
		assertEquals("恭喜您，支付成功", text(wx, R.id.tvWxResult));
		wx.findViewById(R.id.btnWxOk).performClick();
		tourPaySuccessActivity ok = (tourPaySuccessActivity) follow(wx);
		assertEquals("订单号：" + id, text(ok, R.id.tvPayOrderId));
		assertEquals("支付金额：￥280.00", text(ok, R.id.tvPayFee));
		// The paid status is written after the success page opens, so the test waits for it, and
		// the payment style is recorded as "2".
		waitFor(() -> "2".equals(Store.first("tour_orders", "orderId", id).get("struts")));
		assertEquals("2", Store.first("tour_orders", "orderId", id).get("payStyleId"));
		// The success page links on to the tour order list.
		ok.findViewById(R.id.llTourOrder).performClick();
		assertEquals(tourOlistActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
	}

	/** An unpaid order is cancelled, a paid one asks for a refund. */
	@Test
	public void orderDetailCancelsAndRefunds() {
		login(true);
		String unpaid = addOrder("1", "280.00");
		tourOrderActivity a = orderDetail(unpaid);
		assertEquals("未支付", text(a, R.id.tvTuState));
		assertEquals("成人1", text(a, R.id.tvTuPeo));
		// Only an unpaid order shows the continue-to-pay button.
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnPayCon).getVisibility());
		a.findViewById(R.id.tvOrderCancel).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定要取消订单吗？", ((TextView) d.findViewById(R.id.tvContent2)).getText().toString());
		// Confirming the dialog cancels the order; the label updates on screen and the stored
		// status becomes "11".
		d.findViewById(R.id.btnOk2).performClick();
		waitFor(() -> "订单取消成功".equals(lastToast()));
		assertEquals("已取消", text(a, R.id.tvTuState));
		assertEquals("11", Store.first("tour_orders", "orderId", unpaid).get("struts"));

		String paid = addOrder("2", "280.00");
		tourOrderActivity b = orderDetail(paid);
		assertEquals("已支付", text(b, R.id.tvTuState));
		assertEquals(View.GONE, b.findViewById(R.id.btnPayCon).getVisibility());
		// The same control on a paid order asks for a refund instead, with its own warning text.
		b.findViewById(R.id.tvOrderCancel).performClick();
		Dialog r = ShadowDialog.getLatestDialog();
		assertEquals("退款可能会给您带来损失,确定要退款吗", ((TextView) r.findViewById(R.id.tvContent2)).getText().toString());
		r.findViewById(R.id.btnOk2).performClick();
		waitFor(() -> "已申请退款".equals(lastToast()));
		assertEquals("退款处理中", text(b, R.id.tvTuState));
		// A refund request leaves the order at status "12", shown on screen as refund in progress.
		assertEquals("12", Store.first("tour_orders", "orderId", paid).get("struts"));
	}

	/** Pay from the order detail opens paying with that order. */
	@Test
	public void orderDetailPaysAnUnpaidOrder() {
		login(true);
		String id = addOrder("1", "280.00");
		tourOrderActivity a = orderDetail(id);
		a.findViewById(R.id.btnPayCon).performClick();
		tourPayActivity p = (tourPayActivity) follow(a);
		// The order number and price reach the pay screen from the detail, with the price shown as
		// the stored total plus a currency suffix.
		assertEquals(id, text(p, R.id.tvOrderNum3));
		assertEquals("280.00元", text(p, R.id.tvOrderPrice4));
		// The detail finishes itself after opening the pay screen, so going back does not return
		// to a stale unpaid view.
		assertTrue(a.isFinishing());
	}

	/** The insurance list opens a product's page (type 1). */
	@Test
	public void insuranceListOpensAProductPage() {
		insureActivity a = start(insureActivity.class, new Intent(ctx, insureActivity.class));
		assertEquals("购买保险", text(a, R.id.tvCenter));
		ListView list = a.findViewById(R.id.lvInsure);
		// The adapter holds three products and has no headers, so positions here are product
		// indices.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("旅行取消险", texts(list.getAdapter().getView(2, null, list)).get(0));
		click(list, 1);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(1, page.getIntExtra("type", 0));
		// Position 1 opens the page of the product whose query carries pId=1002, as type 1.
		assertTrue(page.getStringExtra("result").contains("pId=1002"));
		webViewActivity w = start(webViewActivity.class, page);
		assertEquals("保险详情", text(w, R.id.tvTopCenter));
		// A type 1 page loads the URL from the intent's "result" extra directly, whereas the type
		// 0 pages above load fetched HTML as data.
		assertEquals(page.getStringExtra("result"), shadowOf((WebView) w.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	/** My tour orders by status; a tap opens the order. */
	@Test
	public void orderListShowsMyOrdersByStatus() {
		login(true);
		// These two orders are added to the two that the test user already has in the store,
		// giving four rows.
		addOrder("12", "280.00");
		String unpaid = addOrder("1", "280.00");
		tourOlistActivity a = start(tourOlistActivity.class, new Intent(ctx, tourOlistActivity.class));
		ListView list = a.findViewById(R.id.tourOlistView);
		waitFor(() -> count(list) == 4);
		assertEquals(Arrays.asList("长城一日游", "未支付", "跟团", "￥280.00", "成人：1", "儿童：0", "预订日期：2031-06-01"),
				rowTexts(list, 1));
		assertEquals("退款处理中", rowTexts(list, 2).get(1));
		// Position 4 is one of the user's older orders, already completed.
		assertEquals("已完成", rowTexts(list, 4).get(1));
		a.findViewById(R.id.rbNoPay).performClick();
		// The unpaid filter leaves only the order added by this test.
		waitFor(() -> count(list) == 1);
		click(list, 1);
		// The tap passes the order to the detail through `datas.orderId` and not through an intent
		// extra.
		assertEquals(unpaid, datas.orderId);
		assertEquals(tourOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.rbPayed).performClick();
		// None of the user's orders is in the paid state, so the paid filter shows the empty view.
		waitFor(() -> a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
	}

	// ---------------------------------------------------------------- rules

	/** Over ten people ask to call; lines of type 2/3 warn of a price difference for several adults. */
	@Test
	public void headCountLimitAndPriceDifference() {
		tourBookActivity book = book("101");
		// Nine taps on top of the default adult make ten adults, the most the screen allows.
		for (int i = 0; i < 9; i++) {
			book.findViewById(R.id.addPeople).performClick();
		}
		assertEquals("10", text(book, R.id.manEd));
		book.findViewById(R.id.addChild).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("亲，超过10人致电小舟，VIP服务！", ((TextView) d.findViewById(R.id.tvContent)).getText().toString());
		// Adding a child would pass ten people, so the count stays at 0 and a dialog offers a
		// phone call.
		assertEquals("0", text(book, R.id.childEd));
		d.findViewById(R.id.btnOk).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(book).getNextStartedActivity().getAction());

		tourBookActivity two = book("102");
		two.findViewById(R.id.addPeople).performClick();
		// For tour 102, two adults bring a price difference dialog, and nothing opens until it is
		// confirmed.
		two.findViewById(R.id.reservationCommit).performClick();
		Dialog diff = ShadowDialog.getLatestDialog();
		assertNotNull(diff.findViewById(R.id.tvTuCommit));
		assertNull(shadowOf(two).getNextStartedActivity());
		diff.findViewById(R.id.tvTuCommit).performClick();
		assertEquals(tourContactActivity.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
	}

	/** A traveller needs a Chinese name, a sex and a valid phone; unsaved forms block the order. */
	@Test
	public void travellerFormChecks() {
		// `datas` gives the contact screen two adults and no child, so it builds adult forms with
		// ids 1010 and 1011.
		datas.manNum = "2";
		datas.childNum = "0";
		datas.orderTotal = "560.00";
		tourContactActivity c = start(tourContactActivity.class, new Intent(ctx, tourContactActivity.class));
		View first = c.findViewById(1010);
		assertEquals("保存", ((TextView) first.findViewById(R.id.tvSaveOrEdit)).getText().toString());
		// Only the first form starts open for editing; the second waits behind its fill-in label.
		assertEquals("填写", ((TextView) c.findViewById(1011).findViewById(R.id.tvSaveOrEdit)).getText().toString());
		((EditText) first.findViewById(R.id.etName)).setText("Tom");
		first.findViewById(R.id.tvSaveOrEdit).performClick();
		// Checks run in order: a name in Latin letters is refused first, then a missing sex, then
		// a badly formed phone.
		assertEquals("请输入真实的出游人姓名", lastToast());
		((EditText) first.findViewById(R.id.etName)).setText("张伟");
		first.findViewById(R.id.tvSaveOrEdit).performClick();
		assertEquals("请选择出游人性别", lastToast());
		first.findViewById(R.id.rbMan).performClick();
		((EditText) first.findViewById(R.id.etPhone)).setText("12345");
		first.findViewById(R.id.tvSaveOrEdit).performClick();
		assertEquals("手机号格式错误", lastToast());
		((EditText) first.findViewById(R.id.etPhone)).setText("");
		first.findViewById(R.id.tvSaveOrEdit).performClick();
		assertEquals("编辑", ((TextView) first.findViewById(R.id.tvSaveOrEdit)).getText().toString());
		c.findViewById(R.id.tvCommit).performClick();
		// The second form was never saved, so the order is blocked and no activity starts.
		assertEquals("出游人信息未保存", lastToast());
		assertNull(shadowOf(c).getNextStartedActivity());
	}

	/** A guest's booking and a wrong total are refused; the app says the order failed. */
	@Test
	public void bookingIsRefusedWithoutAnAccountOrWithAWrongTotal() {
		// Still a guest from `freshTourState`, so the server refuses the order.
		tourBookActivity book = book("101");
		book.findViewById(R.id.reservationCommit).performClick();
		tourContactActivity c = (tourContactActivity) follow(book);
		adult(c, 0, "张伟", R.id.rbMan, "");
		((EditText) c.findViewById(R.id.etContactName)).setText("张伟");
		((EditText) c.findViewById(R.id.etContactPhone)).setText("13800138000");
		c.findViewById(R.id.tvCommit).performClick();
		waitFor(() -> "订单生成失败".equals(lastToast()));
		// The user's orders are still the two already in the store, so the refusal adds no row.
		assertTrue(Store.where("tour_orders", "userId", "1").size() == 2);

		login(true);
		// A total of 1.00 does not match the booking, so the server refuses it even with an
		// account.
		datas.orderTotal = "1.00";
		tourContactActivity wrong = start(tourContactActivity.class, new Intent(ctx, tourContactActivity.class));
		adult(wrong, 0, "张伟", R.id.rbMan, "");
		((EditText) wrong.findViewById(R.id.etContactName)).setText("张伟");
		((EditText) wrong.findViewById(R.id.etContactPhone)).setText("13800138000");
		// Clears the earlier identical toast, so the wait below can only pass on this refusal.
		ShadowToast.reset();
		wrong.findViewById(R.id.tvCommit).performClick();
		waitFor(() -> "订单生成失败".equals(lastToast()));
		assertEquals(2, Store.where("tour_orders", "userId", "1").size());
	}

	/** Cancel answers 0 only for an unpaid order, refund answers 1 only for a paid one. */
	@Test
	public void cancelAndRefundRepliesFollowTheStatus() {
		login(true);
		String paid = addOrder("2", "280.00");
		datas.orderId = paid;
		tourOrderActivity a = orderDetail(paid);
		// a paid order can't be cancelled: the server refuses
		assertEquals("Cb(1)", get("oneDay.svc/cancelOrder?orderId=" + paid));
		String unpaid = addOrder("1", "280.00");
		// A refund of an unpaid order is refused with 0, and neither stored status changes.
		assertEquals("Cb(0)", get("oneDay.svc/refund?orderNo=" + unpaid));
		assertEquals("1", Store.first("tour_orders", "orderId", unpaid).get("struts"));
		assertEquals("2", Store.first("tour_orders", "orderId", paid).get("struts"));
		// The open screen is not refreshed by direct server calls.
		assertEquals("已支付", text(a, R.id.tvTuState));
	}

	/** A cancelled WeChat payment leaves the order unpaid; a payment with another trade number is refused. */
	@Test
	public void unpaidPaymentLeavesTheOrderUnpaid() {
		login(true);
		String id = addOrder("1", "280.00");
		tourPayActivity p = pay(id);
		p.findViewById(R.id.btnPay).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.wxpay).performClick();
		// Without `payNextRequest` the payment comes back cancelled.
		d.findViewById(R.id.check_pay_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		WXPayEntryActivity wx = (WXPayEntryActivity) follow(p);
		assertEquals("您已取消支付", text(wx, R.id.tvWxResult));
		wx.findViewById(R.id.btnWxOk).performClick();
		// The OK button only closes the result screen, with no success page, and the order stays
		// unpaid.
		assertTrue(wx.isFinishing());
		assertNull(shadowOf(wx).getNextStartedActivity());
		assertEquals("1", Store.first("tour_orders", "orderId", id).get("struts"));

		// A trade number other than the order's is refused.
		assertEquals("Cb(0)", get("oneDay.svc/isPayOk?orderNo=" + id + "&tradeNo=123&fee=280.00&t=2&type=1"));
		String tn = Store.first("tour_orders", "orderId", id).get("tn");
		// The right trade number with a fee different from the order total is also refused.
		assertEquals("Cb(0)", get("oneDay.svc/isPayOk?orderNo=" + id + "&tradeNo=" + tn + "&fee=1.00&t=2&type=1"));
		assertEquals("1", Store.first("tour_orders", "orderId", id).get("struts"));
		// A fee of "280" matches the stored "280.00", so the fee is compared as a number and not
		// as text; the order becomes paid.
		assertEquals("Cb(1)", get("oneDay.svc/isPayOk?orderNo=" + id + "&tradeNo=" + tn + "&fee=280&t=2&type=1"));
		assertEquals("2", Store.first("tour_orders", "orderId", id).get("struts"));
	}

	/** Near me without a position says the location failed. */
	@Test
	public void nearMeWithoutAPositionFails() {
		// No position was set, so locating fails with a toast and nothing is started.
		tourAvtivity a = start(tourAvtivity.class, new Intent(ctx, tourAvtivity.class));
		a.findViewById(R.id.ivMySide).performClick();
		waitFor(() -> "定位失败".equals(lastToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- helpers

	private void login(boolean in) {
		// Guest and user are told apart by an empty or a filled user id and account, and the app's
		// login flag is set to match.
		shareManager s = shareManager.getInstance(ctx);
		s.setLoginUserId(in ? "1" : "");
		s.setUserIdAccount(in ? "13800138000" : "");
		app.getInstance().setLoginAccount(in);
	}

	private tourDetailActivity detail(String id) {
		Intent i = new Intent(ctx, tourDetailActivity.class).putExtra("tourId", id).putExtra("shareState", "0");
		tourDetailActivity a = start(tourDetailActivity.class, i);
		// The detail loads asynchronously, so the screen counts as ready once its title is filled.
		waitFor(() -> ((TextView) a.findViewById(R.id.tvTourtitle)).length() > 0);
		return a;
	}

	/** The booking screen, opened from the tour's detail. */
	private tourBookActivity book(String id) {
		// Opening the detail first fills the shared `datas` fields, such as the tour type, that
		// the booking screen reads.
		tourDetailActivity d = detail(id);
		d.findViewById(R.id.btnJoin).performClick();
		return (tourBookActivity) follow(d);
	}

	/** The price of departure i (adult or child). */
	private static int price(int i, boolean adult) {
		goDate g = datas.goDates.get(i);
		// Prices are parsed as whole numbers, so a price with decimals would throw
		// `NumberFormatException` and fail the test.
		return Integer.parseInt(adult ? g.getaPrice() : g.getcPrice());
	}

	/** The first departure priced otherwise than the first one (weekday against weekend). */
	private static int otherPriceDeparture() {
		// Starts at 1 because departure 0 is the reference price.
		for (int i = 1; i < datas.goDates.size(); i++) {
			if (price(i, true) != price(0, true)) {
				return i;
			}
		}
		// Fails the test when every departure costs the same adult price, since the date-change
		// check could prove nothing.
		throw new AssertionError("no departure with another price");
	}

	/** Opens adult form i if needed, fills it and saves it. */
	private static void adult(Activity c, int i, String name, int sex, String phone) {
		// Adult forms carry ids 1010 plus the adult's index.
		View form = c.findViewById(1010 + i);
		TextView save = form.findViewById(R.id.tvSaveOrEdit);
		// A form that is not in edit mode is opened first, because clicking save on a closed form
		// would open it instead of saving.
		if (!"保存".equals(save.getText().toString())) {
			save.performClick();
		}
		((EditText) form.findViewById(R.id.etName)).setText(name);
		form.findViewById(sex).performClick();
		((EditText) form.findViewById(R.id.etNum)).setText("110101198001010011");
		((EditText) form.findViewById(R.id.etPhone)).setText(phone);
		save.performClick();
		// The edit label proves the form passed validation and was saved.
		assertEquals("编辑", save.getText().toString());
	}

	/** A stored order of the test user for tour 101 on 2031-06-01 (one adult) in the given status. */
	private static String addOrder(String struts, String total) {
		Map<String, String> o = new LinkedHashMap<>();
		o.put("userId", "1");
		o.put("account", "13800138000");
		o.put("traListId", "101");
		o.put("lineName", "长城一日游");
		o.put("goType", "跟团");
		o.put("goDate", "2031-06-01");
		o.put("goTime", "06:30");
		o.put("collePlace", "德胜门箭楼");
		o.put("manNum", "1");
		o.put("childNum", "0");
		o.put("manPrice", "280");
		o.put("childPrice", "140");
		o.put("orderTotal", total);
		o.put("struts", struts);
		o.put("manNames", "张伟");
		o.put("childNames", "");
		o.put("ocName", "张伟");
		o.put("ocTel", "13800138000");
		o.put("anOrderDate", "2031-05-20 10:00:00");
		o.put("brestDesc", "午餐");
		o.put("stay", "0");
		// Only a paid order, status "2", gets payment style "2"; every other status gets "0".
		o.put("payStyleId", "2".equals(struts) ? "2" : "0");
		// The store returns the generated id, which is kept in the order's `orderId` column.
		String id = Store.insert("tour_orders", "orderId", o);
		// The trade number is the order time's digits followed by the id.
		o.put("tn", "20310520100000" + id);
		return id;
	}

	private tourOrderActivity orderDetail(String id) {
		// The order detail takes its order from `datas.orderId`, so it must be set before the
		// screen starts.
		datas.orderId = id;
		tourOrderActivity a = start(tourOrderActivity.class, new Intent(ctx, tourOrderActivity.class));
		// The screen counts as ready once its order number is filled.
		waitFor(() -> ((TextView) a.findViewById(R.id.tvTuNum)).length() > 0);
		return a;
	}

	private tourPayActivity pay(String id) {
		// Builds the same `tourOrder` the contact screen passes on, taken from the stored row, so
		// paying can start without going through booking.
		Map<String, String> row = Store.first("tour_orders", "orderId", id);
		tourOrder to = new tourOrder();
		to.setOrderId(id);
		to.setTraListName(row.get("lineName"));
		to.setGoDate(row.get("goDate"));
		to.setManNum(row.get("manNum"));
		to.setChildNum(row.get("childNum"));
		to.setOrderTotal(row.get("orderTotal"));
		to.setOcName(row.get("ocName"));
		to.setOcTel(row.get("ocTel"));
		to.setTn(row.get("tn"));
		return start(tourPayActivity.class, new Intent(ctx, tourPayActivity.class).putExtra("tourOrder", to));
	}

	private static Map<String, String> favourite(String uId, String proId) {
		// A linear scan of the user's favourites; returns null when the tour was never saved.
		for (Map<String, String> s : Store.where("store", "uId", uId)) {
			if (proId.equals(s.get("proId"))) {
				return s;
			}
		}
		return null;
	}

	/** A request to the replacement server, as the app's services answer it. */
	private static String get(String path) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
					"http://www.tourbooking.example/ws/client/" + path).openConnection();
			// Reads the whole reply as UTF-8, and closes the stream even when reading fails.
			try (java.io.InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} catch (java.io.IOException e) {
			// Any failed request fails the test instead of being returned as text.
			throw new AssertionError(e);
		}
	}

	/** The first text of each data row. */
	private static List<String> names(ListView list) {
		// Header rows are skipped, so index 0 of the result is the first data row.
		int headers = list.getHeaderViewsCount();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < count(list); i++) {
			out.add(rowTexts(list, headers + i).get(0));
		}
		return out;
	}



	private void setPosition(double lat, double lon) {
		// Both location permissions are granted so the app may read the fix.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		// The current time keeps the fix from looking stale.
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

}
