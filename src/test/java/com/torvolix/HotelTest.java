/*
 * Drives the hotel screens end to end under Robolectric: each test starts an activity, taps its
 * views, and hands sub-screen results back with receiveResult. It waits on background loads with
 * waitFor, then checks the shown text and the rows kept in the in-process Store. Screens share
 * state through the static datas fields and the shareManager preferences, which freshHotelState
 * resets before every test. The private helpers at the end wrap the repeated paths: beijingList to
 * the result list, openHotel to a detail, reserve to a booking screen, and chooseRooms,
 * chooseStars and guest to fill the forms.
 */
package com.torvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.torvolix.activity.hotel.baiduMapActivity;
import com.torvolix.activity.hotel.bankSelActivity;
import com.torvolix.activity.hotel.creditEnsureActivity;
import com.torvolix.activity.hotel.hotelActivity;
import com.torvolix.activity.hotel.hotelDetailsActivity;
import com.torvolix.activity.hotel.hotelLevelActivity;
import com.torvolix.activity.hotel.hotelListActivity;
import com.torvolix.activity.hotel.hotelOrderActivity;
import com.torvolix.activity.hotel.hotelReservationActivity;
import com.torvolix.activity.hotel.hotelRouteActivity;
import com.torvolix.activity.hotel.hotelSecceesActivity;
import com.torvolix.activity.hotel.hotelSelActivity;
import com.torvolix.activity.hotel.hotelSelActivity2;
import com.torvolix.activity.hotel.hotelSortActivity;
import com.torvolix.activity.hotel.roomDetailActivity;
import com.torvolix.activity.hotel.routeDetailActivity;
import com.torvolix.activity.hotel.selectCtiyListActivity;
import com.torvolix.activity.order.hotelOlistActivity;
import com.torvolix.activity.tour.tourDetailActivity;
import com.torvolix.model.shareManager;
import com.torvolix.view.bidirSlidingLayout;
import com.torvolix.view.rollerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Store;

/** Hotels: search, near me, list, map, detail, route, room, booking, orders. */
public class HotelTest extends AppTest {

	/**
	 * Application context, reassigned before each test; used to build intents and to reach the
	 * location service and the preferences.
	 */
	private Context ctx;

	/**
	 * Runs before each test and clears the datas fields that the list, map, order and card screens
	 * read, so no test starts with hotels loaded, a keyword set or a half-filled guarantee form.
	 * It then logs in user 1 with account 13800138000, which the booking tests later find as the
	 * stored order's userId.
	 */
	@Before
	public void freshHotelState() {
		ctx = RuntimeEnvironment.getApplication();
		datas.hotels = null;
		datas.mapHotels = null;
		datas.hotelKey = "";
		datas.hotelOrderId = null;
		datas.bank = null;
		// One chained assignment sets all five card guarantee fields to the same empty string.
		datas.creditNum = datas.creditPeriod = datas.safeNum = datas.creditUser = datas.creditIde = "";
		shareManager.getInstance(ctx).setLoginUserId("1");
		shareManager.getInstance(ctx).setUserIdAccount("13800138000");
		app.getInstance().setLoginAccount(true);
	}

	// ---------------------------------------------------------------- jobs

	/** Pick a city, search, and the list shows that city's hotels. */
	@Test
	public void searchInAChosenCityListsItsHotels() {
		// The city picker is opened for a result, its intent is captured with forResult, and the
		// picker is started from that intent. Its result code and intent go back to the search
		// screen through receiveResult, the round trip every sub-screen in these tests follows.
		hotelActivity search = start(hotelActivity.class, new Intent(ctx, hotelActivity.class));
		search.findViewById(R.id.hotelDestination).performClick();
		ShadowActivity.IntentForResult pick = forResult(search);
		selectCtiyListActivity cities = start(selectCtiyListActivity.class, pick.intent);
		((EditText) cities.findViewById(R.id.filterEdit)).setText("shang");
		// Typing the filter narrows the city list so that row 0 is 上海市, the row the click below
		// picks.
		ListView cityList = cities.findViewById(R.id.country_lvcountry);
		assertTrue(rowTexts(cityList, 0).contains("上海市"));
		click(cityList, 0);
		shadowOf(search).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("上海市", ((TextView) search.findViewById(R.id.destinstionTxt)).getText().toString());

		search.findViewById(R.id.hotelSearch).performClick();
		// The search button starts the list directly, so follow turns the search screen's next
		// started intent into the list activity.
		hotelListActivity list = (hotelListActivity) follow(search);
		ListView rows = loaded(list);
		assertEquals("上海市", text(list, R.id.hotelInTitle));
		assertTrue(text(list, R.id.listTime).contains("入住"));
		assertEquals(names("上海外滩豪华酒店", "上海人民广场舒适酒店", "上海陆家嘴高档酒店"), hotelNames(rows));
		// Row 1 is the first hotel, the same offset hotelNames uses; its texts hold the price 880
		// and the address as separate strings.
		List<String> first = rowTexts(rows, 1);
		assertTrue(first.contains("880"));
		assertTrue(first.contains("上海市黄浦区中山东一路2号"));
	}

	/** "My side" locates and lists the nearby hotels with their distance. */
	@Test
	public void nearMeListsHotelsAroundMyPosition() {
		// The fix must exist before the tap, because the location lookup started by hotelMySide
		// reads it; with no fix the same tap toasts 定位失败, as nearMeWithoutAFixFails checks.
		setPosition(39.9005, 116.4012);
		hotelActivity search = start(hotelActivity.class, new Intent(ctx, hotelActivity.class));
		search.findViewById(R.id.hotelMySide).performClick();
		// The toast appears at once, but the list starts only after the lookup finishes, hence the
		// wait for a started activity.
		assertEquals("定位中...", lastToast());
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		hotelListActivity list = (hotelListActivity) follow(search);
		ListView rows = loaded(list);
		List<String> hotels = hotelNames(rows);
		assertTrue(hotels.contains("北京天安门广场酒店"));
		// The airport hotel is left out, so this search keeps only hotels near the fix at 39.9005,
		// 116.4012.
		assertFalse(hotels.contains("北京首都机场豪华酒店"));
		// The row index adds 1 to the name's index; the distance reads 0.05 km for the hotel
		// closest to the fix.
		assertTrue(rowTexts(rows, 1 + hotels.indexOf("北京天安门广场酒店")).contains("距我0.05km"));
		// Besides opening the list, the lookup sets the app city to 北京市 and datas.cityId to 2.
		assertEquals("北京市", app.getInstance().getCity());
		assertEquals("2", datas.cityId);
	}

	/** Keyword, filter sheet, sort sheet and load more reload the list. */
	@Test
	public void refiningTheResultsReloadsTheList() {
		hotelListActivity list = beijingList();
		ListView rows = loaded(list);
		// The first page holds 8 hotels and the next load adds 2, giving 10. A third load finds
		// nothing and only toasts 加载无内容, leaving the 10 rows in place.
		assertEquals(8, hotelNames(rows).size());
		loadMore(rows);
		waitFor(() -> hotelNames(rows).size() == 10);
		loadMore(rows);
		waitFor(() -> "加载无内容".equals(lastToast()));
		assertEquals(10, hotelNames(rows).size());

		// The filter sheet with rbP2 chosen narrows the list to two hotels; the list reloads
		// through the sheet's returned result.
		list.findViewById(R.id.hotelScreen).performClick();
		ShadowActivity.IntentForResult f = forResult(list);
		hotelSelActivity2 sheet = start(hotelSelActivity2.class, f.intent);
		sheet.findViewById(R.id.rbP2).performClick();
		sheet.findViewById(R.id.tvSend).performClick();
		shadowOf(list).receiveResult(f.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
		waitFor(() -> hotelNames(rows).equals(names("北京三里屯舒适酒店", "北京望京公寓")));

		// Sort row 0 applies on top of the filter and reverses the order of the same two hotels.
		list.findViewById(R.id.hotelSort).performClick();
		ShadowActivity.IntentForResult s = forResult(list);
		hotelSortActivity sorter = start(hotelSortActivity.class, s.intent);
		click(sorter.findViewById(R.id.lvHSort), 0);
		shadowOf(list).receiveResult(s.intent, shadowOf(sorter).getResultCode(), shadowOf(sorter).getResultIntent());
		waitFor(() -> hotelNames(rows).equals(names("北京望京公寓", "北京三里屯舒适酒店")));

		((EditText) list.findViewById(R.id.selectHotel)).setText("三里屯");
		list.findViewById(R.id.selectBtn).performClick();
		// A keyword search from the list's own field leaves the one hotel whose name holds the
		// keyword.
		waitFor(() -> hotelNames(rows).equals(names("北京三里屯舒适酒店")));
	}

	/** The map shows a marker per hotel, re-searches by keyword, and a marker opens its hotel. */
	@Test
	public void theMapShowsTheHotelsAndAMarkerOpensOne() throws Exception {
		hotelListActivity list = beijingList();
		loaded(list);
		Thread.sleep(1100); // the map button ignores taps in the list's first second
		// Map button: the map opens with the loaded hotels.
		list.findViewById(R.id.listMap).performClick();
		baiduMapActivity map = (baiduMapActivity) follow(list);
		MapView mapView = map.findViewById(R.id.hotelMap);
		// One marker per hotel of the first page, 8 in all; markers finds them among the map's
		// child views.
		assertEquals(8, markers(mapView).size());
		// Tapping marker 2 opens the detail of datas.hotels entry 2 and leaves that index in
		// datas.mapIndex.
		markers(mapView).get(2).performClick();
		Activity detail = follow(map);
		assertTrue(detail instanceof hotelDetailsActivity);
		assertEquals(datas.hotels.get(2).getName(), text(detail, R.id.hotelListName));
		assertEquals(2, datas.mapIndex);

		((EditText) map.findViewById(R.id.etHotKey)).setText("王府井");
		// A keyword search on the map replaces the markers with the one matching hotel, whose
		// marker opens that hotel.
		map.findViewById(R.id.ivHotSea).performClick();
		waitFor(() -> markers(mapView).size() == 1);
		markers(mapView).get(0).performClick();
		follow(map);
		assertEquals("北京王府井大饭店", app.getInstance().getHotelName());

		((EditText) map.findViewById(R.id.etHotKey)).setText("没有这家");
		// An unknown keyword toasts 加载内容失败 and keeps the previous single marker rather than
		// emptying the map.
		map.findViewById(R.id.ivHotSea).performClick();
		waitFor(() -> "加载内容失败".equals(lastToast()));
		assertEquals(1, markers(mapView).size());
	}

	/** A list row opens the detail: photos, room types with prices, and the intro tab. */
	@Test
	public void theDetailShowsRoomsAndTheIntroduction() {
		hotelDetailsActivity detail = openHotel("北京天安门广场酒店");
		// The room list and the gallery photos load separately, so each gets its own wait before
		// being read.
		ListView rooms = detail.findViewById(R.id.detailsListView);
		waitFor(() -> rooms.getAdapter() != null && count(rooms) == 4);
		android.widget.Gallery gallery = detail.findViewById(R.id.detailsGallery);
		waitFor(() -> photo(gallery, 2) != null);
		assertEquals("http://www.tourbooking.example/images/hotel/102_3.jpg", photo(gallery, 2));
		// Room rows sit at positions 2 to 5 and position 1 is the header, as the click below
		// checks; row 2 is 标准间 at 520 without breakfast.
		assertTrue(rowTexts(rooms, 2).containsAll(names("标准间", "520", "预订", "  无早")));
		// Row 4 is a full 豪华套房 showing 满房, while row 5 is the same room type at 880 with a 预订
		// button.
		assertTrue(rowTexts(rooms, 4).containsAll(names("豪华套房", "满房")));
		assertTrue(rowTexts(rooms, 5).containsAll(names("豪华套房", "880", "预订")));
		click(rooms, 1); // the header opens nothing
		assertNull(shadowOf(detail).getNextStartedActivity());

		// The intro tab puts a single row in the same list; the wait also needs more than three
		// texts, because that row fills in after it appears.
		detail.findViewById(R.id.rbHotIntor).performClick();
		waitFor(() -> count(rooms) == 1 && rowTexts(rooms, 2).size() > 3);
		List<String> intro = rowTexts(rooms, 2);
		assertTrue(intro.get(1).startsWith("北京天安门广场酒店位于前门附近"));
		assertTrue(intro.contains("电话:010-65120002\n24小时前台、行李寄存、叫醒服务、洗衣服务、免费停车"));
		assertTrue(intro.get(intro.size() - 1).startsWith("北京市东城区前门东大街8号\n"));

		// Switching back shows the four room rows at once, with no load to wait for.
		detail.findViewById(R.id.rbHotBook).performClick();
		assertEquals(4, count(rooms));
	}

	/** From a nearby hotel's detail, the map icon shows the route with time, distance and taxi fare. */
	@Test
	public void theRouteToTheHotelShowsTimeDistanceAndFare() {
		// This test reaches the detail through the near-me list, the path on which the map icon
		// tvRight is checked to be visible.
		setPosition(39.9005, 116.4012);
		hotelActivity search = start(hotelActivity.class, new Intent(ctx, hotelActivity.class));
		search.findViewById(R.id.hotelMySide).performClick();
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		hotelListActivity list = (hotelListActivity) follow(search);
		ListView rows = loaded(list);
		int row = 1 + hotelNames(rows).indexOf("北京王府井大饭店");
		click(rows, row);
		hotelDetailsActivity detail = (hotelDetailsActivity) follow(list);
		View mapIcon = detail.findViewById(R.id.tvRight);
		assertEquals(View.VISIBLE, mapIcon.getVisibility());
		mapIcon.performClick();
		hotelRouteActivity route = (hotelRouteActivity) follow(detail);
		// Distance, fare and duration arrive after the route is computed; the distance ends in 公里,
		// between 1.0 and 1.9 here, and the taxi fare is 13 yuan.
		waitFor(() -> text(route, R.id.tvRouteMile).endsWith("公里"));
		assertTrue(text(route, R.id.tvRouteMile).matches("1\\.\\d公里"));
		assertEquals("打车13元", text(route, R.id.tvTaxiPrice));
		assertTrue(text(route, R.id.tvRouteDuration).length() > 0);
		MapView mapView = route.findViewById(R.id.hotelMapRout);
		assertFalse(mapView.getOverlays().isEmpty());
		// Choosing walking redraws the route; once the main looper is idle, one overlay remains on
		// the map.
		route.findViewById(R.id.rbWalk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, mapView.getOverlays().size());
	}

	/** A room row opens the room detail; a full room shows 满房 and can't be booked. */
	@Test
	public void theRoomDetailShowsTheRoomAndAFullOneCannotBeBooked() {
		hotelDetailsActivity detail = openHotel("北京天安门广场酒店");
		ListView rooms = detail.findViewById(R.id.detailsListView);
		waitFor(() -> rooms.getAdapter() != null && count(rooms) == 4);
		// Row 3 opens the room detail of 大床房 at 560, whose texts carry their leading spaces as
		// laid out.
		click(rooms, 3);
		roomDetailActivity room = (roomDetailActivity) follow(detail);
		List<String> shown = texts(room.getWindow().getDecorView());
		assertTrue(shown.containsAll(names("大床房", "￥ 560  ", "  含双早", "  3-15层", "  免费宽带", "  28平米",
				"  大床1.8米", "  不可加床", "预订")));
		room.findViewById(R.id.btnRoomBook).performClick();
		assertTrue(follow(room) instanceof hotelReservationActivity);

		// Row 4 is the full room: its book button reads 满房.
		click(rooms, 4);
		roomDetailActivity full = (roomDetailActivity) follow(detail);
		assertEquals("满房", text(full, R.id.btnRoomBook));
		// tap sends real touch events instead of performClick, so a button that takes no clicks
		// ignores it and nothing starts.
		tap(full.findViewById(R.id.btnRoomBook));
		assertNull(shadowOf(full).getNextStartedActivity());
	}

	/** Book a room with two guests: success screen, the order is stored. */
	@Test
	public void bookingARoomOpensTheSuccessScreen() {
		// reserve with row 2 picks the hotel's first room, 标准间 at 520, so one room shows ￥520.0.
		hotelReservationActivity book = reserve("北京天安门广场酒店", 2);
		assertEquals("北京天安门广场酒店", text(book, R.id.tvHotelName));
		assertEquals("￥520.0", text(book, R.id.tvOrderPrice3));
		// Two rooms double the price to ￥1040.0.
		chooseRooms(book, 2);
		assertEquals("￥1040.0", text(book, R.id.tvOrderPrice3));
		// "10 and above" is booked by phone: rooms and price stay
		chooseRooms(book, 10);
		assertEquals("￥1040.0", text(book, R.id.tvOrderPrice3));
		// Two rooms give two guest rows, filled through guest by index.
		guest(book, 0, "张三", "13800138000");
		guest(book, 1, "李四", "13912345678");
		book.findViewById(R.id.tvHotelNext).performClick();
		waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
		hotelSecceesActivity done = (hotelSecceesActivity) follow(book);
		assertTrue(texts(done.getWindow().getDecorView()).contains("恭喜您，酒店预订成功！"));
		// The stored order is found by the id the booking left in datas.hotelOrderId; guest names
		// are joined with a comma and the price is the two-room total.
		Map<String, String> order = Store.first("hotel_orders", "orderId", datas.hotelOrderId);
		assertEquals("1", order.get("userId"));
		assertEquals("2", order.get("numOfRoom"));
		assertEquals("张三,李四", order.get("names"));
		assertEquals("1040.0", order.get("price"));
	}

	/** Arriving after the hold time needs a card guarantee: wheel, card form, bank wheel. */
	@Test
	public void aLateArrivalIsBookedWithACardGuarantee() {
		hotelReservationActivity book = reserve("北京天安门广场酒店", 3);
		// Row 3 is 大床房; its default arrival time is 18:00 and the guarantee row stays hidden.
		assertEquals("18:00", text(book, R.id.tvArriveTime));
		assertEquals(View.GONE, book.findViewById(R.id.rlHotEnsure).getVisibility());

		book.findViewById(R.id.rlArrTime).performClick();
		ShadowActivity.IntentForResult r = forResult(book);
		rollerActivity wheel = start(rollerActivity.class, r.intent);
		assertEquals("选择到店时间", text(wheel, R.id.tvWheelTitle));
		// Eight steps on the arrival wheel show 20:00; once that time comes back, the booking
		// screen shows the guarantee row.
		spin(wheel.findViewById(R.id.country), 8);
		assertEquals("20:00", text(wheel, R.id.roomCount));
		wheel.findViewById(R.id.tvRoomSure).performClick();
		shadowOf(book).receiveResult(r.intent, shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
		assertEquals("20:00", text(book, R.id.tvArriveTime));
		assertEquals(View.VISIBLE, book.findViewById(R.id.rlHotEnsure).getVisibility());

		guest(book, 0, "张三", "13800138000");
		// Submitting with the guarantee row shown but unfilled is refused with a toast.
		book.findViewById(R.id.tvHotelNext).performClick();
		assertEquals("请填写担保信息~", lastToast());
		// the refused submit leaves the arrival time whole for the stay-time check that follows
		book.findViewById(R.id.rlStayTime).performClick();
		ShadowActivity.IntentForResult s = forResult(book);
		rollerActivity stay = start(rollerActivity.class, s.intent);
		// The stay-time wheel is confirmed unchanged; the arrival time must still read 20:00
		// afterwards.
		stay.findViewById(R.id.tvRoomSure).performClick();
		shadowOf(book).receiveResult(s.intent, shadowOf(stay).getResultCode(), shadowOf(stay).getResultIntent());
		assertEquals("20:00", text(book, R.id.tvArriveTime));

		book.findViewById(R.id.rlHotEnsure).performClick();
		ShadowActivity.IntentForResult c = forResult(book);
		creditEnsureActivity card = start(creditEnsureActivity.class, c.intent);
		card.findViewById(R.id.tvBankSel).performClick();
		ShadowActivity.IntentForResult b = forResult(card);
		bankSelActivity banks = start(bankSelActivity.class, b.intent);
		// Two steps on the bank wheel select 中国银行, which comes back to the card form's bank field.
		spin(banks.findViewById(R.id.bankView), 2);
		assertEquals("中国银行", text(banks, R.id.bankName));
		banks.findViewById(R.id.bankSure).performClick();
		shadowOf(card).receiveResult(b.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("中国银行", text(card, R.id.tvBankSel));
		((EditText) card.findViewById(R.id.etCardNum)).setText("6225880137001234");
		((EditText) card.findViewById(R.id.etPriod)).setText("08/29");
		((EditText) card.findViewById(R.id.etSafeNum)).setText("123");
		((EditText) card.findViewById(R.id.etCardName)).setText("张三");
		((EditText) card.findViewById(R.id.etCardSelf)).setText("11010519491231002X");
		// Confirming the card form returns its data to the booking screen, which can then submit.
		card.findViewById(R.id.tvHceSure).performClick();
		shadowOf(book).receiveResult(c.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());

		book.findViewById(R.id.tvHotelNext).performClick();
		waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
		assertTrue(follow(book) instanceof hotelSecceesActivity);
		// The stored order keeps the bank, only the last four card digits, and the arrival hour 20
		// as lateTime.
		Map<String, String> order = Store.first("hotel_orders", "orderId", datas.hotelOrderId);
		assertEquals("中国银行", order.get("bank"));
		assertEquals("****1234", order.get("bankNum"));
		assertEquals("20", order.get("lateTime"));
	}

	/** The success screen's "view order" shows the order; cancel it. */
	@Test
	public void theOrderCanBeViewedAndCancelled() {
		hotelReservationActivity book = reserve("北京天安门广场酒店", 2);
		guest(book, 0, "张三", "13800138000");
		book.findViewById(R.id.tvHotelNext).performClick();
		waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
		hotelSecceesActivity done = (hotelSecceesActivity) follow(book);
		done.findViewById(R.id.lookOrder).performClick();
		// order is final so the wait lambdas below can read it after the synchronized block
		// assigns it.
		final hotelOrderActivity order;
		synchronized (Store.class) {
			// the server holds the details until cancel is tapped: that tap sends nothing
			order = (hotelOrderActivity) follow(done);
			order.findViewById(R.id.tvhOrderCancel).performClick();
		}
		// The order details arrive only after the lock on Store.class is released.
		waitFor(() -> text(order, R.id.tvOrderNum).length() > 0);
		assertEquals(datas.hotelOrderId, text(order, R.id.tvOrderNum));
		assertEquals("订单提交", text(order, R.id.tvOrderState));
		assertEquals("北京天安门广场酒店", text(order, R.id.tvOrderhotel));
		assertEquals("￥520.0", text(order, R.id.tvOrderPrice));
		assertEquals("010-65120002", text(order, R.id.tvHotelTel));
		assertTrue(texts(order.findViewById(R.id.contactLay)).contains("张三 13800138000"));

		// This second tap sends the cancel: the toast confirms it, the state shows 已取消, the stored
		// state becomes 5 and the cancel button hides.
		order.findViewById(R.id.tvhOrderCancel).performClick();
		waitFor(() -> "订单取消成功".equals(lastToast()));
		assertEquals("已取消", text(order, R.id.tvOrderState));
		assertEquals(View.GONE, order.findViewById(R.id.tvhOrderCancel).getVisibility());
		assertEquals("5", Store.first("hotel_orders", "orderId", datas.hotelOrderId).get("state"));

		// The phone button opens a dialog that shows the service number.
		order.findViewById(R.id.btnHotelTel).performClick();
		assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("400-1234-567"));
	}

	/** My hotel orders, by status tab; a row opens the order. */
	@Test
	public void myHotelOrdersAreListedByStatus() {
		// The Store starts with two orders for user 1: a cancelled one at 上海外滩豪华酒店 and order 20001
		// at 北京王府井大饭店.
		hotelOlistActivity orders = start(hotelOlistActivity.class, new Intent(ctx, hotelOlistActivity.class));
		ListView rows = orders.findViewById(R.id.hotelOlistView);
		waitFor(() -> count(rows) == 2);
		assertTrue(rowTexts(rows, 1).containsAll(names("上海外滩豪华酒店", "￥920.0", "大床房", "取消", "入：2025-06-10",
				"离：2025-06-11", "预订日期：2025-06-01")));
		assertTrue(rowTexts(rows, 2).contains("北京王府井大饭店"));

		// The cancelled tab leaves only the Shanghai order; the all tab brings both back.
		orders.findViewById(R.id.cancelBt).performClick();
		waitFor(() -> count(rows) == 1);
		assertTrue(rowTexts(rows, 1).contains("上海外滩豪华酒店"));
		orders.findViewById(R.id.allBt).performClick();
		waitFor(() -> count(rows) == 2);
		// Tapping row 2 puts that order's id, 20001, in datas.hotelOrderId, which the order screen
		// then reads; that order shows 已离店.
		click(rows, 2);
		assertEquals("20001", datas.hotelOrderId);
		hotelOrderActivity order = (hotelOrderActivity) follow(orders);
		waitFor(() -> text(order, R.id.tvOrderState).length() > 0);
		assertEquals("已离店", text(order, R.id.tvOrderState));
	}

	/** The list's slide menu opens and its 酒店 item goes to the hotel search. */
	@Test
	public void theSlideMenuOpensAndNavigates() {
		hotelListActivity list = beijingList();
		bidirSlidingLayout menu = list.findViewById(R.id.bs17);
		// The right menu is hidden until hotelListMenu is tapped.
		assertFalse(menu.isRightLayoutVisible());
		list.findViewById(R.id.hotelListMenu).performClick();
		assertTrue(menu.isRightLayoutVisible());
		assertEquals(View.VISIBLE, list.findViewById(R.id.menu).getVisibility());
		// The 酒店 item starts the hotel search screen.
		list.findViewById(R.id.tvHotel).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(hotelActivity.class.getName(), next.getComponent().getClassName());
		// freshHotelState logs the user in, so the login item only toasts 您已登录.
		list.findViewById(R.id.tvLogin).performClick();
		assertEquals("您已登录", lastToast());
	}

	/** The screens nothing opens: each opens by its intent. */
	@Test
	public void theHiddenToursTabAndOrphanScreensOpen() {
		hotelDetailsActivity detail = openHotel("北京王府井大饭店");
		ListView list = detail.findViewById(R.id.detailsListView);
		waitFor(() -> list.getAdapter() != null && count(list) > 0);
		// The tours tab is hidden in the layout, so the test shows it before clicking it; the list
		// then holds 12 rows.
		detail.findViewById(R.id.rbHotTour).setVisibility(View.VISIBLE);
		detail.findViewById(R.id.rbHotTour).performClick();
		waitFor(() -> count(list) == 12);
		assertTrue(rowTexts(list, 2).contains("长城一日游"));
		// Row 2, 长城一日游, starts the tour detail with tourId 101 in its extras.
		click(list, 2);
		Intent tour = shadowOf(detail).getNextStartedActivity();
		assertEquals(tourDetailActivity.class.getName(), tour.getComponent().getClassName());
		assertEquals("101", tour.getExtras().getString("tourId"));

		// The level screen takes the choice flags as its tags extra and returns them with
		// RESULT_OK on confirm; index 2 stays set.
		boolean[] chosen = { false, false, true, false, false, false };
		hotelLevelActivity level = start(hotelLevelActivity.class,
				new Intent(ctx, hotelLevelActivity.class).putExtra("tags", chosen));
		level.findViewById(R.id.btnConfirm4).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(level).getResultCode());
		assertTrue(shadowOf(level).getResultIntent().getBooleanArrayExtra("tags")[2]);
		// hotelSelActivity needs no extras and lists 7 entries.
		hotelSelActivity sel = start(hotelSelActivity.class, new Intent(ctx, hotelSelActivity.class));
		assertEquals(7, ((ListView) sel.findViewById(R.id.lvHotelSel)).getAdapter().getCount());
		// The route detail opens with a bare intent and its back button runs.
		start(routeDetailActivity.class, new Intent(ctx, routeDetailActivity.class)).findViewById(R.id.ivBack5)
				.performClick();
	}

	// ---------------------------------------------------------------- rules

	/** Star levels and the price slider of the search screen narrow the list; an empty result says so. */
	@Test
	public void starsAndPriceNarrowTheSearchAndAnEmptyResultIsToasted() {
		hotelActivity search = start(hotelActivity.class, new Intent(ctx, hotelActivity.class));
		// Three and four stars give the label text and the comma-joined datas.starLevel 3,4.
		chooseStars(search, R.id.cbHotel3, R.id.cbHotel4);
		assertEquals("三星/舒适  四星/高档  ", text(search, R.id.tvStar));
		assertEquals("3,4", datas.starLevel);
		// the upper price thumb from the right end (不限) to the fourth mark (400)
		View bar = ((android.view.ViewGroup) search.findViewById(R.id.llHotPrice)).getChildAt(0);
		// The bar has no size until it is measured and laid out, here at 400 px wide, so drag's x
		// positions land on the bar's marks.
		bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		bar.layout(0, 0, 400, bar.getMeasuredHeight());
		drag(bar, 390, 290);
		assertEquals("0-400", datas.priceLimit);

		// Only 北京三里屯舒适酒店 has three or four stars at no more than 400.
		search.findViewById(R.id.hotelSearch).performClick();
		ListView rows = loaded((hotelListActivity) follow(search));
		assertEquals(names("北京三里屯舒适酒店"), hotelNames(rows));

		// After cbHotel5 is chosen on the star sheet, a new search finds nothing: the list toasts
		// 加载无内容 and holds no hotel rows.
		chooseStars(search, R.id.cbHotel5);
		search.findViewById(R.id.hotelSearch).performClick();
		hotelListActivity empty = (hotelListActivity) follow(search);
		waitFor(() -> "加载无内容".equals(lastToast()));
		assertEquals(0, hotelNames(empty.findViewById(R.id.hotelListView)).size());
	}

	/** Refusals: a wrong mobile is caught on the phone; the server refuses a guest who isn't logged in. */
	@Test
	public void aBookingIsRefusedWithItsReason() {
		hotelReservationActivity book = reserve("北京天安门广场酒店", 2);
		// A 7-digit mobile is refused on the phone with a toast, before anything is sent.
		guest(book, 0, "张三", "1380013");
		book.findViewById(R.id.tvHotelNext).performClick();
		assertEquals("您的号码或姓名有误,请核对", lastToast());

		// With the account cleared, the server refuses the order. No success screen starts and
		// hotel_orders keeps only its 2 earlier rows.
		shareManager.getInstance(ctx).setUserIdAccount("");
		guest(book, 0, "张三", "13800138000");
		book.findViewById(R.id.tvHotelNext).performClick();
		waitFor(() -> "请先登录,生成订单失败".equals(lastToast()));
		assertNull(shadowOf(book).getNextStartedActivity());
		assertEquals(2, Store.table("hotel_orders").size());
	}

	/** An order that has been stayed in can't be cancelled: the state stays. */
	@Test
	public void aStayedOrderCannotBeCancelled() {
		// Order 20001 is stored with state 4 and shows 已离店; cancelling it toasts 订单取消失败, and
		// neither the screen nor the stored state changes.
		datas.hotelOrderId = "20001";
		hotelOrderActivity order = start(hotelOrderActivity.class, new Intent(ctx, hotelOrderActivity.class));
		waitFor(() -> text(order, R.id.tvOrderState).length() > 0);
		assertEquals("已离店", text(order, R.id.tvOrderState));
		order.findViewById(R.id.tvhOrderCancel).performClick();
		waitFor(() -> "订单取消失败".equals(lastToast()));
		assertEquals("已离店", text(order, R.id.tvOrderState));
		assertFalse(texts(order.findViewById(R.id.cellSL2)).contains("已取消"));
		assertEquals("4", Store.first("hotel_orders", "orderId", "20001").get("state"));
	}

	/** Without a position fix, "my side" says it failed and opens nothing. */
	@Test
	public void nearMeWithoutAFixFails() {
		// No fix was set in this test, so the lookup fails and no list starts.
		hotelActivity search = start(hotelActivity.class, new Intent(ctx, hotelActivity.class));
		search.findViewById(R.id.hotelMySide).performClick();
		waitFor(() -> "定位失败".equals(lastToast()));
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- helpers

	private hotelListActivity beijingList() {
		// Searches with the search screen's default destination, which gives the Beijing list; it
		// returns without waiting, so callers use loaded before reading rows.
		hotelActivity search = start(hotelActivity.class, new Intent(ctx, hotelActivity.class));
		search.findViewById(R.id.hotelSearch).performClick();
		return (hotelListActivity) follow(search);
	}

	private hotelDetailsActivity openHotel(String name) {
		// Clicks 1 plus the name's index; a name not in the list gives index -1 and clicks
		// position 0.
		hotelListActivity list = beijingList();
		ListView rows = loaded(list);
		click(rows, 1 + hotelNames(rows).indexOf(name));
		return (hotelDetailsActivity) follow(list);
	}

	/** The booking screen of the given room row of a hotel (2 = its first room), through 预订. */
	private hotelReservationActivity reserve(String hotel, int row) {
		// Row 2 is the hotel's first room, row 3 its second, and so on.
		hotelDetailsActivity detail = openHotel(hotel);
		ListView rooms = detail.findViewById(R.id.detailsListView);
		waitFor(() -> rooms.getAdapter() != null && count(rooms) > 0);
		// The 预订 button sits inside the row view, so the row is built from the adapter and its
		// button clicked; clicking the row itself opens the room detail instead.
		rooms.getAdapter().getView(row, null, rooms).findViewById(R.id.detailItemSure).performClick();
		return (hotelReservationActivity) follow(detail);
	}

	private void chooseRooms(hotelReservationActivity book, int count) {
		// Spins count - 1 steps from the wheel's first entry, so 2 rooms is one step and 10 rooms
		// nine.
		book.findViewById(R.id.rlRoomCount).performClick();
		ShadowActivity.IntentForResult r = forResult(book);
		Activity wheel = start(com.torvolix.activity.hotel.roomSelActivity.class, r.intent);
		spin(wheel.findViewById(R.id.country), count - 1);
		wheel.findViewById(R.id.tvRoomSure).performClick();
		shadowOf(book).receiveResult(r.intent, shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
	}

	private static void guest(Activity book, int index, String name, String phone) {
		// Guest rows carry view ids 1000, 1001 and so on, in order, so index 0 is the first guest.
		View row = book.findViewById(1000 + index);
		((EditText) row.findViewById(R.id.etContactName)).setText(name);
		((EditText) row.findViewById(R.id.etContactPhone)).setText(phone);
	}

	private void chooseStars(hotelActivity search, int... boxes) {
		// Each given box is clicked once on the star sheet, which is then confirmed and its result
		// handed back to the search screen.
		search.findViewById(R.id.rlStar).performClick();
		ShadowActivity.IntentForResult st = forResult(search);
		Activity level = start(com.torvolix.activity.hotel.hotelLevelActivity2.class, st.intent);
		for (int box : boxes) {
			level.findViewById(box).performClick();
		}
		level.findViewById(R.id.btnConfirm4).performClick();
		shadowOf(search).receiveResult(st.intent, shadowOf(level).getResultCode(), shadowOf(level).getResultIntent());
	}

	private void setPosition(double lat, double lon) {
		// Grants both location permissions and sets a GPS last-known fix stamped with the current
		// time.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** The list once its first page is in. */
	private static ListView loaded(hotelListActivity list) {
		// Waits until datas.hotels is filled and the list has rows, so the first page is in before
		// any row is read.
		ListView rows = list.findViewById(R.id.hotelListView);
		waitFor(() -> datas.hotels != null && count(rows) > 0);
		return rows;
	}

	/** The hotel names of the list's rows, as shown. */
	private static List<String> hotelNames(ListView rows) {
		// Takes the first text of each row, starting at position 1; count gives how many hotel
		// rows there are.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < count(rows); i++) {
			out.add(rowTexts(rows, 1 + i).get(0));
		}
		return out;
	}



	/** The address of the gallery's photo i, null until the photos are in. */
	private static String photo(android.widget.Gallery gallery, int i) {
		// Returns null while the adapter has no item i, so waitFor can poll until the photos
		// arrive.
		try {
			return ((com.torvolix.model.hotelInfoImage) gallery.getAdapter().getItem(i)).getImageUrl();
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	/**
	 * The markers are the map's child views whose content description starts with item, kept in
	 * child order.
	 */
	private static List<View> markers(MapView map) {
		List<View> out = new ArrayList<>();
		for (int i = 0; i < map.getChildCount(); i++) {
			View v = map.getChildAt(i);
			if (v.getContentDescription() != null && v.getContentDescription().toString().startsWith("item")) {
				out.add(v);
			}
		}
		return out;
	}

	/**
	 * Wraps the arguments in a fixed-size list, compared by equals with lists of shown names.
	 */
	private static List<String> names(String... n) {
		return java.util.Arrays.asList(n);
	}

	/** A finger tap on a view (a view that doesn't take clicks ignores it). */
	private static void tap(View v) {
		// Down, then up 50 ms later at (1, 1); idling the main looper afterwards runs any click
		// the view posts.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A slow drag of a view from x to x2 along its middle. */
	private static void drag(View v, float x, float x2) {
		// Events go 100 ms apart with one move at the midpoint; unlike tap, drag does not idle the
		// looper, so callers read the result right away.
		float y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (x + x2) / 2, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x2, y, 0));
	}
}
