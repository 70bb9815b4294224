/*
 * Tests the second day-tour screens under Robolectric: list filters, detail, comments, favourites,
 * video, sharing, the three-step booking, payment, order list, order search, order detail and the
 * personal centre. Static helpers set the login through shareManager and open screens by intent.
 * Others read list rows past the pull-to-refresh header, and insert orders straight into the
 * Store's tour_orders table so the order screens have known data. The screens read static datas
 * fields such as tourId, currentCity and userId, so each test sets the ones it needs before
 * opening a screen.
 */
package com.torvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvolix.activity.hotel.hotelActivity;
import com.torvolix.activity.login.LoginNewActivity;
import com.torvolix.activity.me.MeInfalterActitivty;
import com.torvolix.activity.myStoreActivity;
import com.torvolix.activity.order.hotelOlistActivity;
import com.torvolix.activity.tour.tourPaySuccessActivity;
import com.torvolix.activity.tour2.CenterActivity;
import com.torvolix.activity.tour2.OrderDetailActivity;
import com.torvolix.activity.tour2.OrderListActivity;
import com.torvolix.activity.tour2.OrderSearchActivity;
import com.torvolix.activity.tour2.TourActivity;
import com.torvolix.activity.tour2.TourBookActivity;
import com.torvolix.activity.tour2.TourDetailActivity;
import com.torvolix.activity.tour2.TourPayActivity;
import com.torvolix.calendar.CalendarActivity;
import com.torvolix.model.shareManager;
import com.torvolix.model.tourOrder;
import com.torvolix.webView.webViewActivity;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.Store;

/** Day tours (second generation): list, detail, comments, booking, paying, orders, personal centre. */
public class Tour2Test extends AppTest {

	/**
	 * Stores the user id and account; user 1 gets nickname 小丫 and any other id an empty one, so
	 * login("", "") serves as logged out.
	 */
	static void login(String userId, String account) {
		shareManager s = shareManager.getInstance(RuntimeEnvironment.getApplication());
		s.setLoginUserId(userId);
		s.setUserIdAccount(account);
		s.setNickName("1".equals(userId) ? "小丫" : "");
	}

	/**
	 * Starts a screen with a bare intent, for screens that take their input from datas.
	 */
	static <T extends Activity> T open(Class<T> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** Rows of a list, without its pull-to-refresh header. */
	static ListAdapter rows(Activity a, int list) {
		// Unwraps a HeaderViewListAdapter so index 0 is the first data row; a list without header
		// views is returned unchanged.
		ListAdapter ad = ((ListView) a.findViewById(list)).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/**
	 * One string per row, the row's texts joined by single spaces, each built from a fresh adapter
	 * view.
	 */
	static List<String> rowTexts(Activity a, int list) {
		List<String> out = new ArrayList<>();
		Adapter ad = rows(a, list);
		for (int i = 0; i < ad.getCount(); i++) {
			out.add(String.join(" ", texts(ad.getView(i, null, (ListView) a.findViewById(list)))));
		}
		return out;
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Idles the main looper after the click, so posted work such as toasts, popups and step
	 * changes runs before the test checks.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps row i of a list with a header row (position i+1). */
	static void tapRow(Activity a, int list, int i) {
		ListView lv = a.findViewById(list);
		// performItemClick with a null view: the listener receives position i + 1 and id i + 1.
		lv.performItemClick(null, i + 1, i + 1);
	}

	/**
	 * Sets the tour id and city the detail reads, then waits until the line name shows, which
	 * marks the detail as loaded.
	 */
	static TourDetailActivity openDetail(String id) {
		datas.tourId = id;
		datas.currentCity = "北京";
		final TourDetailActivity a = open(TourDetailActivity.class);
		waitFor(() -> text(a, R.id.tvLineName).length() > 0);
		return a;
	}

	static Map<String, String> order(String orderId) {
		return Store.first("tour_orders", "orderId", orderId);
	}

	/** A tour order of user 1 made for a test; returns its id. */
	static String addOrder(String struts, String tour, String line, String goDate, String man, String child,
			String total, String names, String tels) {
		// Inserts a full order row for user 1 with adult price 180 and child price 90. struts is
		// the state: 1 unpaid, 2 paid, 12 refund pending, as the tests read it.
		Map<String, String> o = new java.util.LinkedHashMap<>();
		o.put("userId", "1");
		o.put("account", "13800138000");
		o.put("traListId", tour);
		o.put("lineName", line);
		o.put("goType", "跟团");
		o.put("goDate", goDate);
		o.put("goTime", "08:00");
		o.put("collePlace", "天安门东地铁站B口");
		o.put("manNum", man);
		o.put("childNum", child);
		o.put("manPrice", "180");
		o.put("childPrice", "90");
		o.put("orderTotal", total);
		o.put("struts", struts);
		o.put("manNames", names);
		o.put("tels", tels);
		o.put("childNames", "");
		o.put("ocName", "王明");
		o.put("ocTel", "13800138000");
		o.put("anOrderDate", "2031-04-01 09:30:00");
		o.put("payStyleId", "0");
		o.put("tn", "");
		return Store.insert("tour_orders", "orderId", o);
	}

	/** Three more orders of user 1: paid with a company invoice, refund pending, unpaid. */
	static String[] addOrders() {
		// The paid order gets a company invoice row with invoiceOwner 2, which the order detail
		// shows. The array comes back as paid, refund, unpaid.
		String paid = addOrder("2", "102", "故宫深度游", "2031-05-01", "2", "1", "450.00", "王明,李丽",
				"13800138000,13900139000");
		Map<String, String> inv = new java.util.LinkedHashMap<>();
		inv.put("orderId", paid);
		inv.put("lookUpName", "示例科技有限公司");
		inv.put("invoiceOwner", "2");
		Store.table("tour2_invoices").add(inv);
		String refund = addOrder("12", "101", "长城一日游", "2031-05-20", "1", "0", "280.00", "王明", "13800138000");
		String unpaid = addOrder("1", "101", "长城一日游", "2031-06-01", "1", "0", "280.00", "王明", "13800138000");
		return new String[] {paid, refund, unpaid};
	}

	static List<String> names(Activity a) {
		// Reads each tour name from the unwrapped adapter's items, not from the row views.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows(a, R.id.plvTour).getCount(); i++) {
			out.add(((com.torvolix.model.Tour2) rows(a, R.id.plvTour).getItem(i)).getTraListName());
		}
		return out;
	}

	@Test
	public void browseToursByTypeAndPrice() {
		// The list loads for 北京 and cityId 2 and shows 故宫深度游 first.
		datas.currentCity = "北京";
		datas.cityId = "2";
		final TourActivity a = open(TourActivity.class);
		waitFor(() -> rows(a, R.id.plvTour).getCount() > 0);
		assertEquals("北京", text(a, R.id.tvTCenter));
		assertEquals(Arrays.asList("故宫深度游", "十三陵一日游", "慕田峪长城一日游"), names(a));
		View row = rows(a, R.id.plvTour).getView(0, null, (ListView) a.findViewById(R.id.plvTour));
		// A row shows the name, then the comment, share and favourite labels, each followed by its
		// count.
		assertEquals(Arrays.asList("故宫深度游", "评论 ", "1", "分享 ", "8", "收藏 ", "1"), texts(row));
		// price from high to low
		click(a, R.id.tvSelect);
		// tvSelect shows the filter popup, the app's latest popup window; win keeps working after
		// each confirm, so the price bands below reuse it.
		PopupWindow win = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(win.isShowing());
		win.getContentView().findViewById(R.id.rbDesc).performClick();
		win.getContentView().findViewById(R.id.btnConfirm9).performClick();
		waitFor(() -> names(a).get(0).equals("慕田峪长城一日游"));
		assertEquals(Arrays.asList("慕田峪长城一日游", "十三陵一日游", "故宫深度游"), names(a));
		// the side menu's second type
		click(a, R.id.ivSide);
		// The side menu's second entry is 多日游; choosing it lists the two multi-day tours.
		assertEquals("多日游", text(a, R.id.riv2));
		click(a, R.id.riv2);
		waitFor(() -> names(a).contains("古北水镇两日游"));
		assertEquals(Arrays.asList("古北水镇两日游", "颐和园休闲游"), names(a));
		// price bands: none between 200 and 500, one from 100 to 200
		win.getContentView().findViewById(R.id.rbPrice3).performClick();
		// Band rbPrice3 leaves no tour, band rbPrice2 leaves one, 颐和园休闲游.
		win.getContentView().findViewById(R.id.btnConfirm9).performClick();
		waitFor(() -> rows(a, R.id.plvTour).getCount() == 0);
		win.getContentView().findViewById(R.id.rbPrice2).performClick();
		win.getContentView().findViewById(R.id.btnConfirm9).performClick();
		waitFor(() -> rows(a, R.id.plvTour).getCount() == 1);
		assertEquals(Arrays.asList("颐和园休闲游"), names(a));
		// a row opens its detail
		tapRow(a, R.id.plvTour, 0);
		// Tapping row 0 puts that tour's id, 103, in datas.tourId and starts the detail.
		assertEquals("103", datas.tourId);
		assertEquals(TourDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	// keyword
	@Test
	public void searchByKeyword() {
		datas.currentCity = "北京";
		datas.cityId = "2";
		final TourActivity a = open(TourActivity.class);
		waitFor(() -> rows(a, R.id.plvTour).getCount() > 0);
		// ivSearch alternates: the first tap shows the field, the next one searches with its text.
		// That is why the second keyword needs the tap that reopens the field.
		click(a, R.id.ivSearch);
		assertEquals(View.VISIBLE, a.findViewById(R.id.etSearch2).getVisibility());
		type(a, R.id.etSearch2, "长城");
		click(a, R.id.ivSearch);
		waitFor(() -> rows(a, R.id.plvTour).getCount() == 1);
		assertEquals(Arrays.asList("慕田峪长城一日游"), names(a));
		click(a, R.id.ivSearch);
		type(a, R.id.etSearch2, "西湖");
		click(a, R.id.ivSearch);
		// A keyword no tour matches leaves the list empty.
		waitFor(() -> rows(a, R.id.plvTour).getCount() == 0);
	}

	// the list's bottom bar and its fan menu
	@Test
	public void bottomBarAndFanMenu() {
		login("1", "13800138000");
		datas.currentCity = "北京";
		datas.cityId = "2";
		TourActivity a = open(TourActivity.class);
		// tv3 stays hidden until the fan button ivShortCut opens the menu with its items.
		assertEquals(View.GONE, a.findViewById(R.id.tv3).getVisibility());
		click(a, R.id.ivShortCut);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv2).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv3).getVisibility());
		click(a, R.id.tv3);
		assertEquals(com.torvolix.activity.video.VideoListActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(a, R.id.tv5);
		assertEquals(hotelActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// datas.userId is set to another user first, to show that the centre button resets it to
		// the logged-in user 1 and that user's nickname.
		datas.userId = "2";
		click(a, R.id.tvCenter3);
		assertEquals(CenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", datas.userId);
		assertEquals("小丫", datas.nickName);
		// The home button finishes the list.
		click(a, R.id.tvHome2);
		assertTrue(a.isFinishing());
	}

	@Test
	public void detailShowsTheTour() {
		TourDetailActivity a = openDetail("102");
		// The price shows the starting price followed by 元起, and tvTopRight, the booking button,
		// is visible for this tour.
		assertEquals("180元起", text(a, R.id.tvPrice4));
		assertEquals("周一、周二、周三、周四、周五、周六", text(a, R.id.tvTourDate4));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvTopRight).getVisibility());
		assertTrue(rowTexts(a, R.id.mlvLine).containsAll(Arrays.asList("长城一日游", "颐和园休闲游")));
		List<String> comments = rowTexts(a, R.id.mlvCommment);
		assertTrue(comments.get(0).contains("讲解很细致，值得一去"));
		assertTrue(comments.toString(), comments.get(1).contains("@旅行家 同感，景山上看得很清楚"));
		// Unfolding shows the hidden part with the sights.
		click(a, R.id.llFold);
		assertEquals(View.VISIBLE, a.findViewById(R.id.llUnfold).getVisibility());
		assertEquals("故宫、景山公园", text(a, R.id.tvChar));
		// rlFeeInfo starts the web screen with title 费用说明 and a URL ending in traListId=102&tag=3.
		// Starting that screen loads the page and writes it through loadDataWithBaseURL, which the
		// wait polls.
		click(a, R.id.rlFeeInfo);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(webViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("费用说明", web.getStringExtra("title"));
		assertTrue(web.getStringExtra("result").endsWith("htmlCont?traListId=102&tag=3"));
		final Activity page = start(webViewActivity.class, web);
		waitFor(() -> shadowOf((android.webkit.WebView) page.findViewById(R.id.wv)).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data.contains("<h3>故宫深度游</h3>"));
		// a recommended line opens that tour
		((ListView) a.findViewById(R.id.mlvLine)).performItemClick(null, 0, 0);
		assertEquals("101", datas.tourId);
	}

	@Test
	public void commentAndReply() {
		login("1", "13800138000");
		final TourDetailActivity a = openDetail("102");
		type(a, R.id.etTour, "下次还来");
		// A sent comment becomes the first row, under the sender's nickname, and the field is
		// cleared.
		click(a, R.id.tvReply);
		waitFor(() -> rowTexts(a, R.id.mlvCommment).get(0).contains("下次还来"));
		assertEquals("", text(a, R.id.etTour));
		assertTrue(rowTexts(a, R.id.mlvCommment).get(0).contains("小丫"));
		// the reply link of a comment puts "@nick" in the hint, the reply shows under it
		ListView lv = a.findViewById(R.id.mlvCommment);
		View second = lv.getAdapter().getView(1, null, lv);
		second.findViewById(R.id.tvResponse).performClick();
		assertEquals("@旅行家 ", ((EditText) a.findViewById(R.id.etTour)).getHint().toString());
		type(a, R.id.etTour, "谢谢推荐");
		click(a, R.id.tvReply);
		// A reply is appended at the end, making four rows, and the hint returns to 在此评论.
		waitFor(() -> rowTexts(a, R.id.mlvCommment).size() == 4);
		assertTrue(rowTexts(a, R.id.mlvCommment).get(3).contains("@旅行家 谢谢推荐"));
		assertEquals("在此评论", ((EditText) a.findViewById(R.id.etTour)).getHint().toString());
		// Text holding & is sent and shown whole.
		type(a, R.id.etTour, "好玩 & 便宜");
		click(a, R.id.tvReply);
		waitFor(() -> rowTexts(a, R.id.mlvCommment).get(0).contains("好玩 & 便宜"));
	}

	// nothing is sent without text or without a user
	@Test
	public void emptyCommentOrNoLoginSendsNothing() throws Exception {
		login("1", "13800138000");
		TourDetailActivity a = openDetail("101");
		// Blank text sends nothing; after logging out, the typed text stays in the field, and the
		// review table keeps its 2 rows.
		type(a, R.id.etTour, "   ");
		click(a, R.id.tvReply);
		login("", "");
		type(a, R.id.etTour, "没登录的评论");
		click(a, R.id.tvReply);
		// The sleep and the idle give any request time to reach the Store before the count is
		// checked.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, Store.table("tour2_reviews").size());
		assertEquals("没登录的评论", text(a, R.id.etTour));
	}

	@Test
	public void addToFavourites() {
		login("1", "13800138000");
		TourDetailActivity a = openDetail("103");
		// The first tap stores the favourite; a second tap toasts 已收藏 and adds no second row for
		// product 103.
		click(a, R.id.tvStore2);
		waitFor(() -> "收藏成功".equals(lastToast()));
		assertEquals(1, Store.where("store", "proId", "103").size());
		click(a, R.id.tvStore2);
		waitFor(() -> "已收藏".equals(lastToast()));
		assertEquals(1, Store.where("store", "proId", "103").size());
	}

	// the detail's first page plays the tour's video; a tour without one has none
	@Test
	public void playTheTourVideo() throws Exception {
		// Tour 102 has a video, so its pager has 4 pages, the first holding the player.
		TourDetailActivity a = openDetail("102");
		android.support.v4.view.ViewPager vp = a.findViewById(R.id.vpTour);
		assertEquals(4, vp.getAdapter().getCount());
		View page = (View) vp.getAdapter().instantiateItem(vp, 0);
		com.torvolix.media.VideoView vv = page.findViewById(R.id.vvTour);
		// Tapping the player shows the loader and fetches the file; the loop idles up to 100
		// times, 500 ms of looper time each, until a path is set.
		vv.performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.pbLoading).getVisibility());
		for (int i = 0; i < 100 && shadowOf(vv).getVideoPath() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
			Thread.sleep(20);
		}
		// The player gets the local path of the download, and that file is not empty.
		String path = com.torvolix.util.VideoFileManager.getLocPath("http://www.tour-videos.example/vcr/tour102.mp4");
		assertEquals(path, shadowOf(vv).getVideoPath());
		assertTrue(new java.io.File(path).length() > 0);
		// onPrepared is timed to return within 200 ms; playback then starts, and after 500 ms the
		// cover fivTour hides.
		long t = System.nanoTime();
		shadowOf(vv).getOnPreparedListener().onPrepared(null);
		assertTrue("the main thread is not held up", System.nanoTime() - t < 200_000_000L);
		assertTrue(vv.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		assertEquals(View.GONE, page.findViewById(R.id.fivTour).getVisibility());
		// A second tap pauses and shows the play icon.
		vv.performClick();
		assertFalse(vv.isPlaying());
		assertEquals(View.VISIBLE, page.findViewById(R.id.ivTourPlay).getVisibility());
		a.finish();
		// Tour 103 has no video: datas.video is null and the pager has 3 pages.
		TourDetailActivity b = openDetail("103");
		assertNull(datas.video);
		assertEquals(3, ((android.support.v4.view.ViewPager) b.findViewById(R.id.vpTour)).getAdapter().getCount());
	}

	@Test
	public void shareTheTour() {
		TourDetailActivity a = openDetail("101");
		// Sharing opens a dialog whose texts include the tour name.
		click(a, R.id.tvShare);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(texts(d.getWindow().getDecorView()).toString().contains("长城一日游"));
	}

	@Test
	public void bookInThreeSteps() {
		login("1", "13800138000");
		TourDetailActivity d = openDetail("102");
		click(d, R.id.tvTopRight);
		final TourBookActivity a = (TourBookActivity) follow(d);
		assertEquals("故宫深度游", text(a, R.id.tvTourName2));
		// The booking screen takes the first departure date and its prices from datas.goDates.
		assertEquals(datas.goDates.get(0).getGroupdate(), text(a, R.id.tvTourDate2));
		assertEquals("08:00  天安门东地铁站B口", text(a, R.id.tvTourAdd));
		int adult = Integer.parseInt(datas.goDates.get(0).getaPrice()), child = Integer.parseInt(datas.goDates.get(0).getcPrice());
		// step 1: two adults and a child
		click(a, R.id.ivTourPlus);
		// One tap adds an adult to the one shown at start and the other adds a child, so two adult
		// entries need filling.
		click(a, R.id.ivTourPlus2);
		assertEquals("2", text(a, R.id.tvManNum));
		LinearLayout adults = a.findViewById(R.id.llAdultInfo);
		fill(adults.getChildAt(0), "王明", "13800138000");
		// tvTopRight moves to the next step only when the current step's checks pass; with one of
		// two adults filled it toasts 您的成人信息填写不全.
		click(a, R.id.tvTopRight);
		assertEquals("您的成人信息填写不全", lastToast());
		fill(adults.getChildAt(1), "李丽", "13900139000");
		click(a, R.id.tvTopRight);
		// step 2: the contact
		type(a, R.id.etContactName2, "王明");
		// A 7-digit phone fails the contact check with 请输入真实的手机号.
		type(a, R.id.etContactPhone2, "1380013");
		click(a, R.id.tvTopRight);
		assertEquals("请输入真实的手机号", lastToast());
		type(a, R.id.etContactPhone2, "13800138000");
		click(a, R.id.tvTopRight);
		// step 3: fees
		assertEquals((2 * adult + child) + "元", text(a, R.id.tvOrderTotal));
		// The total is two adult prices plus one child price; prices of 180 and 90 would give
		// 450元.
		assertEquals(2 * adult + "元", text(a, R.id.tvAdultFee));
		// The third tap submits. The order is stored unpaid, struts 1, and the payment screen
		// shows its id, the people and the total with .00.
		click(a, R.id.tvTopRight);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		TourPayActivity pay = (TourPayActivity) follow(a);
		Map<String, String> o = Store.first("tour_orders", "ocName", "王明");
		assertEquals("1", o.get("struts"));
		assertEquals("王明,李丽", o.get("manNames"));
		assertEquals(o.get("orderId"), text(pay, R.id.tvOrderNum3));
		assertEquals("2成人   1儿童", text(pay, R.id.tvTourPeople));
		assertEquals((2 * adult + child) + ".00元", text(pay, R.id.tvOrderPrice4));
		assertEquals("13800138000", text(pay, R.id.tvPhone));
	}

	static void fill(View entry, String name, String phone) {
		((EditText) entry.findViewById(R.id.etName3)).setText(name);
		((EditText) entry.findViewById(R.id.etPhone2)).setText(phone);
	}

	/** The booking screen at its fee step, with one adult filled in. */
	static TourBookActivity bookToFees() {
		// Tour 101 with the one default adult, taken through the adult and contact steps to the
		// fee step.
		login("1", "13800138000");
		TourDetailActivity d = openDetail("101");
		click(d, R.id.tvTopRight);
		TourBookActivity a = (TourBookActivity) follow(d);
		fill(((LinearLayout) a.findViewById(R.id.llAdultInfo)).getChildAt(0), "王明", "13800138000");
		click(a, R.id.tvTopRight);
		type(a, R.id.etContactName2, "王明");
		type(a, R.id.etContactPhone2, "13800138000");
		click(a, R.id.tvTopRight);
		return a;
	}

	// the invoice choice and its checks
	@Test
	public void invoiceNeedsReceiverTitleAndCompany() {
		final TourBookActivity a = bookToFees();
		// Ticking cbTicket shows the invoice form. Each submit checks, in order, the receiver, the
		// title type and then the company name.
		click(a, R.id.cbTicket);
		assertEquals(View.VISIBLE, a.findViewById(R.id.llInvoice).getVisibility());
		click(a, R.id.tvTopRight);
		assertEquals("请填写收件人姓名", lastToast());
		type(a, R.id.etAccept, "王明");
		type(a, R.id.etContactType, "13800138000");
		type(a, R.id.etAcceptAdd, "北京市朝阳区建国路1号");
		click(a, R.id.tvTopRight);
		assertEquals("请选择发票抬头类别", lastToast());
		// Title row 1 is 公司, which shows the company field; type row 0 is 旅游服务费, stored as
		// invoiceTypeId 1.
		pick(a, R.id.tvTitle3, 1);
		assertEquals("公司", text(a, R.id.tvTitle3));
		assertEquals(View.VISIBLE, a.findViewById(R.id.llComName).getVisibility());
		pick(a, R.id.tvInvoiceType, 0);
		assertEquals("旅游服务费", text(a, R.id.tvInvoiceType));
		click(a, R.id.tvTopRight);
		assertEquals("请输入公司名称", lastToast());
		type(a, R.id.etCompany, "示例科技有限公司");
		click(a, R.id.tvTopRight);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// The invoice is saved with the order, whose total is one adult price with .00, since
		// bookToFees books one adult.
		Map<String, String> inv = Store.first("tour2_invoices", "lookUpName", "示例科技有限公司");
		assertEquals("2", inv.get("invoiceOwner"));
		assertEquals("1", inv.get("invoiceTypeId"));
		assertEquals(datas.goDates.get(0).getaPrice() + ".00", order(inv.get("orderId")).get("orderTotal"));
	}

	/** Opens an invoice dialog by its field and confirms row i. */
	static void pick(Activity a, int field, int i) {
		click(a, field);
		Dialog d = ShadowDialog.getLatestDialog();
		ListView lv = d.findViewById(R.id.lvSelType);
		// Row i is chosen with performItemClick, then btnConfirm8 confirms it.
		lv.performItemClick(null, i, i);
		d.findViewById(R.id.btnConfirm8).performClick();
	}

	// another departure date from the calendar (only departure days), and leaving asks first
	@Test
	public void pickAnotherDateAndLeave() throws Exception {
		login("1", "13800138000");
		TourDetailActivity d = openDetail("102");
		click(d, R.id.tvTopRight);
		TourBookActivity a = (TourBookActivity) follow(d);
		click(a, R.id.ivTourDate);
		ShadowActivity.IntentForResult cal = shadowOf(a).getNextStartedActivityForResult();
		// The calendar receives one date per goDates entry in its dates extra; day cells are found
		// by their Date tag.
		ArrayList<String> dates = cal.intent.getStringArrayListExtra("dates");
		assertEquals(datas.goDates.size(), dates.size());
		CalendarActivity c = (CalendarActivity) start(CalendarActivity.class, cal.intent);
		View month = c.findViewById(R.id.calendarView);
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
		// the tour has no Sunday departures
		java.util.Calendar sunday = java.util.Calendar.getInstance();
		// Starting at the first departure date, moves forward one day at a time to the next
		// Sunday.
		sunday.setTime(f.parse(dates.get(0)));
		while (sunday.get(java.util.Calendar.DAY_OF_WEEK) != java.util.Calendar.SUNDAY) {
			sunday.add(java.util.Calendar.DATE, 1);
		}
		// A day without a departure toasts and keeps the calendar open; a listed date finishes it
		// and returns that date.
		month.findViewWithTag(sunday.getTime()).performClick();
		assertEquals("该日期没有出团，请重新选择", lastToast());
		assertFalse(c.isFinishing());
		month.findViewWithTag(f.parse(dates.get(2))).performClick();
		assertTrue(c.isFinishing());
		shadowOf(a).receiveResult(cal.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals(dates.get(2), text(a, R.id.tvTourDate2));
		// The chosen date's adult price becomes datas.manPrice.
		assertEquals(datas.goDates.get(2).getaPrice(), datas.manPrice);
		// The back key asks before leaving, and confirming finishes the booking screen.
		a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要放弃填写？", ((TextView) ask.findViewById(R.id.tvContent2)).getText().toString());
		ask.findViewById(R.id.btnOk2).performClick();
		assertTrue(a.isFinishing());
	}

	static TourPayActivity openPay(String orderId, String total) {
		// Builds the order by hand and passes it as the tourOrder extra; datas.bookInfo is cleared
		// first, while unpaidOrderPayOrCancel sets it instead.
		tourOrder to = new tourOrder();
		to.setOrderId(orderId);
		to.setTraListName("长城一日游");
		to.setGoDate("2031-06-01");
		to.setManNum("1");
		to.setChildNum("0");
		to.setOrderTotal(total);
		to.setOcName("王明");
		to.setOcTel("13800138000");
		datas.bookInfo = null;
		return start(TourPayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TourPayActivity.class).putExtra("tourOrder", to));
	}

	@Test
	public void payByCard() {
		login("1", "13800138000");
		final String id = addOrders()[2];
		final TourPayActivity a = openPay(id, "280.00");
		assertEquals("280.00元", text(a, R.id.tvOrderPrice4));
		// Paying starts the card plugin PayActivity for a result, carrying the tn stored on the
		// order.
		click(a, R.id.btnPay);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.check_pay_btn).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult plugin = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(PayActivity.class.getName(), plugin.intent.getComponent().getClassName());
		assertEquals(order(id).get("tn"), plugin.intent.getStringExtra("tn"));
		// The result is set to success before the plugin starts.
		UPPayAssistEx.setNextResult("success");
		PayActivity p = start(PayActivity.class, plugin.intent);
		shadowOf(a).receiveResult(plugin.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		// On success the success screen opens and the order becomes paid, struts 2, with
		// payStyleId 1.
		assertTrue(follow(a) instanceof tourPaySuccessActivity);
		waitFor(() -> "2".equals(order(id).get("struts")));
		assertEquals("1", order(id).get("payStyleId"));
	}

	// the card stand-in answers unpaid; a free order needs no payment
	@Test
	public void unpaidCardStaysUnpaidAndFreeOrderSkipsPaying() {
		login("1", "13800138000");
		String id = addOrders()[2];
		final TourPayActivity a = openPay(id, "280.00");
		click(a, R.id.btnPay);
		ShadowDialog.getLatestDialog().findViewById(R.id.check_pay_btn).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult plugin = shadowOf(a).getNextStartedActivityForResult();
		// With no preset result the plugin answers unpaid. 支付失败！ is toasted, the next started
		// intent still names PayActivity, and the order stays at struts 1.
		PayActivity p = start(PayActivity.class, plugin.intent);
		shadowOf(a).receiveResult(plugin.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertEquals("支付失败！", lastToast());
		assertEquals(PayActivity.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
		assertEquals("1", order(id).get("struts"));
		// A total of 0.00 skips the plugin: paying opens the success screen at once and sets
		// datas.t to 0.
		TourPayActivity free = openPay("9999", "0.00");
		click(free, R.id.btnPay);
		assertTrue(follow(free) instanceof tourPaySuccessActivity);
		assertEquals("0", datas.t);
	}

	/** The personal centre of the logged-in user 1. */
	static CenterActivity openOwnCentre() {
		// Own centre: user 1 is logged in and datas.userId names the same user.
		login("1", "13800138000");
		datas.userId = "1";
		return open(CenterActivity.class);
	}

	@Test
	public void myTourOrders() {
		String[] ids = addOrders();
		CenterActivity c = openOwnCentre();
		click(c, R.id.tvOrderTour);
		final OrderListActivity a = (OrderListActivity) follow(c);
		waitFor(() -> rows(a, R.id.plvOrderList).getCount() > 0);
		// Five rows: the three added orders plus a cancelled and a completed one already stored.
		// Each row shows state, total, name, date and people.
		List<String> r = rowTexts(a, R.id.plvOrderList);
		assertEquals(5, r.size());
		assertEquals("未支付 280.00元 长城一日游 2031-06-01 成人1  儿童0", r.get(0));
		assertTrue(r.get(1).startsWith("退款处理中"));
		assertEquals("已支付 450.00元 故宫深度游 2031-05-01 成人2  儿童1", r.get(2));
		assertTrue(r.get(3).startsWith("已取消"));
		assertTrue(r.get(4).startsWith("已完成"));
		// Row 2 is the paid order, whose id goes to the detail as the oid extra.
		tapRow(a, R.id.plvOrderList, 2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ids[0], next.getStringExtra("oid"));
	}

	/** The order search, opened from the order list. */
	static OrderSearchActivity openSearch() {
		// The list opens with type 0, and its tvTopRight starts the search.
		login("1", "13800138000");
		OrderListActivity l = start(OrderListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("type", 0));
		click(l, R.id.tvTopRight);
		return (OrderSearchActivity) follow(l);
	}

	// by state
	@Test
	public void findOrdersByState() {
		addOrders();
		final OrderSearchActivity a = openSearch();
		// The search opens on the unpaid tab with one row. Each state tab reloads: refund gives
		// one row, paid gives two with the completed one last, and cancelled includes order 1002.
		waitFor(() -> rows(a, R.id.plvOrderList2).getCount() == 1);
		assertTrue(rowTexts(a, R.id.plvOrderList2).get(0).startsWith("未支付"));
		click(a, R.id.rbRefund);
		waitFor(() -> rowTexts(a, R.id.plvOrderList2).toString().contains("退款处理中"));
		assertEquals(1, rows(a, R.id.plvOrderList2).getCount());
		click(a, R.id.rbPayed);
		waitFor(() -> rows(a, R.id.plvOrderList2).getCount() == 2);
		assertTrue(rowTexts(a, R.id.plvOrderList2).get(1).startsWith("已完成"));
		click(a, R.id.rbCancel);
		waitFor(() -> rowTexts(a, R.id.plvOrderList2).toString().contains("已取消"));
		tapRow(a, R.id.plvOrderList2, 0);
		assertEquals("1002", shadowOf(a).getNextStartedActivity().getStringExtra("oid"));
	}

	// by number, then by month (the second search shows only its own rows)
	@Test
	public void findOrdersByNumberThenByMonth() {
		String paid = addOrders()[0];
		final OrderSearchActivity a = openSearch();
		((RadioButton) a.findViewById(R.id.riv2)).setChecked(true);
		// riv2 switches to search by number; an empty number toasts 请输入订单号.
		shadowOf(Looper.getMainLooper()).idle();
		click(a, R.id.btnConfirm7);
		assertEquals("请输入订单号", lastToast());
		type(a, R.id.etNum2, paid);
		click(a, R.id.btnConfirm7);
		// plvOrderList3 exists only after a search, so the wait checks that it is there first.
		waitFor(() -> a.findViewById(R.id.plvOrderList3) != null && rows(a, R.id.plvOrderList3).getCount() == 1);
		assertTrue(rowTexts(a, R.id.plvOrderList3).get(0).contains("故宫深度游"));
		// Back returns from the results to the search choices.
		a.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		((RadioButton) a.findViewById(R.id.riv3)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		Spinner year = a.findViewById(R.id.spinner1), month = a.findViewById(R.id.spinner2);
		// 2025年 is looked up in the year array and month index 4 is May, giving beginDate
		// 2025-05-01.
		year.setSelection(Arrays.asList(a.getResources().getStringArray(R.array.spinnerYear)).indexOf("2025年"));
		month.setSelection(4);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		click(a, R.id.btnConfirm6);
		assertEquals("2025-05-01", datas.beginDate);
		// Only the May 2025 order shows, none of the rows from the number search.
		waitFor(() -> rowTexts(a, R.id.plvOrderList3).toString().contains("长城一日游 2025-05-01"));
		assertEquals(1, rows(a, R.id.plvOrderList3).getCount());
	}

	static OrderDetailActivity openOrder(String oid) {
		login("1", "13800138000");
		final OrderDetailActivity a = start(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("oid", oid));
		// tvNum exists only once the detail is laid out, so the wait checks for the view before
		// its text.
		waitFor(() -> a.findViewById(R.id.tvNum) != null && text(a, R.id.tvNum).length() > 0);
		return a;
	}

	// a paid order, its three tabs and a refund
	@Test
	public void orderDetailAndRefund() {
		String id = addOrders()[0];
		final OrderDetailActivity a = openOrder(id);
		assertEquals("450.00元", text(a, R.id.tvPrice3));
		assertEquals("已支付", text(a, R.id.tvState2));
		assertEquals("2031-04-01 09:30:00", text(a, R.id.tvDate3));
		// Tab riv1 shows price, state, booking time and adults; riv2 shows the tour; riv3 shows
		// fees and the invoice.
		assertTrue(rowTexts(a, R.id.lvAdultInfo).containsAll(Arrays.asList("王明 13800138000", "李丽 13900139000")));
		((RadioButton) a.findViewById(R.id.riv2)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("故宫深度游", text(a, R.id.tvTourName3));
		((RadioButton) a.findViewById(R.id.riv3)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		// The fees come from the stored prices: 2 adults at 180 give 360.00元, and 1 child at 90
		// gives 90.00元.
		assertEquals("360.00元", text(a, R.id.tvAdultFee2));
		assertEquals("90.00元", text(a, R.id.tvChildFee2));
		assertEquals(View.VISIBLE, a.findViewById(R.id.llTicket).getVisibility());
		assertEquals("示例科技有限公司", text(a, R.id.tvCompanyName));
		assertEquals("申请退款", text(a, R.id.tvTopRight));
		assertEquals(View.GONE, a.findViewById(R.id.btnPayOrder).getVisibility());
		// A paid order offers a refund; confirming sets struts 12, hides tvTopRight, and riv1 then
		// shows 退款处理中.
		click(a, R.id.tvTopRight);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("退款可能会给您带来损失,确定要退款吗", ((TextView) d.findViewById(R.id.tvContent2)).getText().toString());
		d.findViewById(R.id.btnOk2).performClick();
		waitFor(() -> "已申请退款".equals(lastToast()));
		assertEquals("12", order(id).get("struts"));
		waitFor(() -> a.findViewById(R.id.tvTopRight).getVisibility() == View.GONE);
		((RadioButton) a.findViewById(R.id.riv1)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("退款处理中", text(a, R.id.tvState2));
	}

	// an unpaid order is paid from its detail or cancelled
	@Test
	public void unpaidOrderPayOrCancel() {
		String id = addOrders()[2];
		datas.bookInfo = new com.torvolix.model.BookInfo();
		final OrderDetailActivity a = openOrder(id);
		// An unpaid order offers 取消订单 and a pay button; paying opens the payment screen with the
		// order's id, contact and total.
		assertEquals("取消订单", text(a, R.id.tvTopRight));
		click(a, R.id.btnPayOrder);
		TourPayActivity pay = (TourPayActivity) follow(a);
		assertEquals(id, text(pay, R.id.tvOrderNum3));
		assertEquals("王明", text(pay, R.id.tvName2));
		assertEquals("280.00元", text(pay, R.id.tvOrderPrice4));
		// Cancelling after confirmation sets struts 11, shows 已取消 and hides the pay button.
		click(a, R.id.tvTopRight);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk2).performClick();
		waitFor(() -> "订单取消成功".equals(lastToast()));
		waitFor(() -> a.findViewById(R.id.tvState2) != null && "已取消".equals(text(a, R.id.tvState2)));
		assertEquals("11", order(id).get("struts"));
		assertEquals(View.GONE, a.findViewById(R.id.btnPayOrder).getVisibility());
	}

	@Test
	public void personalCentreLinksAndLogout() {
		CenterActivity c = openOwnCentre();
		assertEquals("小丫", text(c, R.id.tvCenterNick));
		assertEquals("个人中心", text(c, R.id.tvTopCenter));
		// The hotel orders link starts the hotel order list; the password link passes key 2, and
		// the favourites link starts the favourites screen.
		click(c, R.id.tvOrderHotel);
		assertEquals(hotelOlistActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		click(c, R.id.tvPass);
		Intent pass = shadowOf(c).getNextStartedActivity();
		assertEquals(MeInfalterActitivty.class.getName(), pass.getComponent().getClassName());
		assertEquals(2, pass.getIntExtra("key", 0));
		click(c, R.id.tvStore3);
		assertEquals(myStoreActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		// The invoice-title item only toasts.
		click(c, R.id.tvTicketTitle);
		assertEquals("发票抬头", lastToast());
		// the side menu: guides, then follows and fans
		assertEquals(Arrays.asList("我的", "视频", "攻略", "粉丝"), Arrays.asList(text(c, R.id.riv1), text(c, R.id.riv2),
				text(c, R.id.riv3), text(c, R.id.riv4)));
		((RadioButton) c.findViewById(R.id.riv3)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, c.findViewById(R.id.lvGlFragment).getVisibility());
		((RadioButton) c.findViewById(R.id.riv4)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, c.findViewById(R.id.lvFensi).getVisibility());
		// On the fans tab the own-page item tvOrderTour is not shown.
		assertFalse(c.findViewById(R.id.tvOrderTour).isShown());
		((RadioButton) c.findViewById(R.id.riv1)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		// Logging out finishes the centre and clears the stored user id.
		click(c, R.id.tvLoginout);
		assertTrue(c.isFinishing());
		assertEquals("", shareManager.getInstance(c).getUserId());
		// another user logs in: the centre that opens is that user's own, and its logout ends the login
		LoginNewActivity login = open(LoginNewActivity.class);
		((EditText) login.findViewById(R.id.tvAccount)).setText("13912345678");
		((EditText) login.findViewById(R.id.tvPwd)).setText("123456");
		// Logging in as 13912345678 opens that user's own centre, nicknamed 旅行家.
		click(login, R.id.tvNext);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		CenterActivity mine = (CenterActivity) follow(login);
		assertEquals("个人中心", text(mine, R.id.tvTopCenter));
		assertEquals("旅行家", text(mine, R.id.tvCenterNick));
		// This logout also clears the app's login flag.
		click(mine, R.id.tvLoginout);
		assertFalse(app.getInstance().getLoginAccount());
	}

	// another user's centre has no own page
	@Test
	public void anotherUsersCentre() {
		login("1", "13800138000");
		// User 1 is logged in while datas.userId names user 2. That centre lacks tvOrderTour,
		// starts on the 视频 tab, lists user 2's videos and sets datas.openType2 to 1.
		datas.userId = "2";
		datas.nickName = "旅行家";
		datas.photoUrl = "/img/im/head/u2.png";
		final CenterActivity c = open(CenterActivity.class);
		assertEquals("旅行家", text(c, R.id.tvCenterNick));
		assertNull(c.findViewById(R.id.tvOrderTour));
		assertEquals("视频", text(c, R.id.riv1));
		waitFor(() -> rows(c, R.id.lvVideo2).getCount() > 0);
		assertEquals("2", c.getUserId_2());
		assertEquals(1, datas.openType2);
	}
}
