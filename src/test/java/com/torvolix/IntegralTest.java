/*
 * Drives the points-shop screens end to end under Robolectric against a local server whose tables
 * are read back through Store. Each test first logs a seeded user in by writing the shared
 * preferences and the app-wide login flag. It then opens the points screen and waits for its
 * loading dialog to close. From there it walks through the shop, goods detail, order form, address
 * picker, success page, history and exchange records by clicking views and following the activity
 * each click starts. Assertions check both what the screens show and the server rows that changed,
 * such as a user's available points and a goods item's remaining count.
 */
package com.torvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvolix.activity.MainActivity3;
import com.torvolix.activity.integral.ExchangeDetailActivity;
import com.torvolix.activity.integral.IntegralActivity;
import com.torvolix.activity.integral.IntegralAddressActivity;
import com.torvolix.activity.integral.IntegralDetailActivity;
import com.torvolix.activity.integral.IntegralListActivity;
import com.torvolix.activity.integral.IntegralOrderActivity;
import com.torvolix.activity.integral.IntegralRecordActivity;
import com.torvolix.activity.integral.IntegralShopActivity;
import com.torvolix.activity.integral.IntegralSuccessActivity;
import com.torvolix.model.shareManager;
import com.torvolix.view.water.LazyScrollView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Store;

/** The points shop: balance, goods, history, exchange records, exchanging an item. */
public class IntegralTest extends AppTest {

	/**
	 * Sets the stored user id, the stored login state and the app-wide login flag together, so
	 * every screen opened afterwards runs as this user; the tests pass "1", whose balance they
	 * expect as 1200 available points, or "2", with 100.
	 */
	private static void login(String userId) {
		shareManager.getInstance(RuntimeEnvironment.getApplication()).setLoginUserId(userId);
		shareManager.getInstance(RuntimeEnvironment.getApplication()).setLogin(true);
		app.getInstance().setLoginAccount(true);
	}

	/**
	 * Gives the string form of every text collected under the decor view, so an assertion can use
	 * contains() without knowing which view holds a value.
	 */
	private static String shown(Activity a) {
		return texts(a.getWindow().getDecorView()).toString();
	}

	/** The goods cards of the shop's two columns. */
	private static List<View> cards(IntegralShopActivity shop) {
		List<View> out = new ArrayList<>();
		// like_ll holds one LinearLayout per column, and the cards are gathered column by column:
		// all of the first column, then all of the second. The result is not the display order, so
		// callers use only its size or look a card up by name.
		LinearLayout columns = shop.findViewById(R.id.like_ll);
		for (int i = 0; i < columns.getChildCount(); i++) {
			LinearLayout column = (LinearLayout) columns.getChildAt(i);
			for (int j = 0; j < column.getChildCount(); j++) {
				out.add(column.getChildAt(j));
			}
		}
		return out;
	}

	private static View card(IntegralShopActivity shop, String name) {
		// Matches the exact goods name; throwing AssertionError instead of returning null makes a
		// missing card fail at the lookup, which also lets a bare call serve as an existence
		// check.
		for (View v : cards(shop)) {
			if (name.equals(((TextView) v.findViewById(R.id.tvGoodsName)).getText().toString())) {
				return v;
			}
		}
		throw new AssertionError("no card " + name);
	}

	/** My points, once the balance has come. */
	private static IntegralActivity points() {
		IntegralActivity p = start(IntegralActivity.class, null);
		// The points screen shows a dialog while loading, and its closing is taken as the sign
		// that the balance has arrived; getLatestDialog must already hold a dialog here or the
		// wait fails.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return p;
	}

	/** The shop the points screen opened, with its first page of goods. */
	private static IntegralShopActivity shop(IntegralActivity from, int goods) {
		from.findViewById(R.id.rlInterShopEntry).performClick();
		final IntegralShopActivity shop = (IntegralShopActivity) follow(from);
		// Waiting until exactly `goods` cards are laid out keeps later lookups off a half-filled
		// page; the tests pass 12, the first page of seeded goods.
		waitFor(() -> cards(shop).size() == goods);
		return shop;
	}

	/** Picks a range in the shop's filter popup (opened by the cash or points button). */
	private static void filter(IntegralShopActivity shop, int mode, int range) {
		// mode is the view id of the cash button (rbCrash) or the points button (rbIntegral), and
		// range is a row position in the popup's lvSelArea list, passed as both position and id;
		// for example, rbCrash with 2 picks cash 20-50 yuan and rbIntegral with 5 picks points
		// 500-2000.
		shop.findViewById(mode).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) pop.getContentView().findViewById(R.id.lvSelArea)).performItemClick(null, range, range);
		// tvComplete applies the chosen range, and the popup must be dismissed by it.
		pop.getContentView().findViewById(R.id.tvComplete).performClick();
		assertFalse(pop.isShowing());
	}

	private static int rows(ListView lv) {
		// Counts data rows only, because getCount() includes header and footer views; a list of 4
		// items with one header gives 5 - 1 - 0 = 4.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static String balance(String userId) {
		// Reads the available points (avapoint) of the user's jifen_points row straight from the
		// server, so a test checks the stored balance and not just what a screen shows.
		return Store.first("jifen_points", "userId", userId).get("avapoint");
	}

	/** An exchange placed straight with the server (as another run of the app would). */
	private static String exchange(String query) throws Exception {
		// Sends the raw query to the exChangeChOrder endpoint and returns the reply body decoded
		// as UTF-8; try-with-resources closes the stream even when reading throws.
		try (InputStream in = new URL("http://www.tourbooking.example/ws/client/jifen.svc/exChangeChOrder?" + query)
				.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void myPointsOpenFromTheMeTab() {
		login("1");
		MainActivity3 home = start(MainActivity3.class, null);
		home.findViewById(R.id.appMe).performClick();
		// Idling the main looper runs the work posted by the tab switch before meIntegral is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.meIntegral).performClick();
		final Activity p = follow(home);
		assertTrue(p instanceof IntegralActivity);
		// The available figure arrives after the screen is shown, so it is waited for; user 1
		// holds 1200 available out of 3000 total points.
		waitFor(() -> "1200".equals(((TextView) p.findViewById(R.id.availJifen)).getText().toString()));
		assertEquals("3000", ((TextView) p.findViewById(R.id.totalJifen)).getText().toString());
		// datas.usedIntegral must hold the same 1200 once the balance has loaded.
		assertEquals(1200, datas.usedIntegral);
	}

	@Test
	public void shopListsGoodsPagesAndFilters() {
		login("1");
		final IntegralShopActivity shop = shop(points(), 12);
		// The shop header repeats the user's 1200 available points.
		assertEquals("1200", ((TextView) shop.findViewById(R.id.tvIntegral)).getText().toString());
		View pillow = card(shop, "旅行颈枕");
		// The pillow costs 300 points when paid in points only, or 150 points plus 15 in cash.
		assertEquals("300", ((TextView) pillow.findViewById(R.id.tvAllGral)).getText().toString());
		assertEquals("150", ((TextView) pillow.findViewById(R.id.tvCrashGral)).getText().toString());
		assertEquals("15", ((TextView) pillow.findViewById(R.id.tvCrashNum)).getText().toString());

		// the bottom asks for the page after the last card: there is none
		LazyScrollView sv = shop.findViewById(R.id.like_sv);
		// Layout is settled first; the scroll far past the end then asks for the next page, which
		// must end in the no-more-goods toast with the count still 12.
		shadowOf(Looper.getMainLooper()).idle();
		sv.scrollTo(0, 100000);
		waitFor(() -> "无更多商品展示".equals(lastToast()));
		assertEquals(12, cards(shop).size());

		// cash 20-50 yuan
		filter(shop, R.id.rbCrash, 2);
		// Only two seeded goods fall in the 20-50 cash range, and both are named below.
		waitFor(() -> cards(shop).size() == 2);
		card(shop, "旅行收纳袋四件套");
		card(shop, "不锈钢保温杯");
	}

	@Test
	public void aCardShowsTheGoodsAndExchangesIt() {
		login("1");
		IntegralShopActivity shop = shop(points(), 12);
		card(shop, "旅行颈枕").performClick();
		Activity detail = follow(shop);
		assertTrue(detail instanceof IntegralDetailActivity);
		// The detail screen shows both the goods description and the exchange terms.
		assertTrue(shown(detail).contains("U型记忆棉颈枕，可压缩收纳，长途飞行、火车出行必备。"));
		assertTrue(shown(detail).contains("可用纯积分或积分+现金兑换，兑换成功后7个工作日内发货，积分一经兑换不予退还。"));

		detail.findViewById(R.id.btnExchange).performClick();
		final IntegralOrderActivity order = (IntegralOrderActivity) follow(detail);
		assertTrue(shown(order).contains("旅行颈枕"));
		// ibAdd2 raises the count from 1 to 2, and the total is the points-only price times the
		// count: 300 × 2 = 600.
		order.findViewById(R.id.ibAdd2).performClick();
		assertEquals("2", ((TextView) order.findViewById(R.id.tvCount2)).getText().toString());
		assertEquals("600", ((TextView) order.findViewById(R.id.tvTotalJifen)).getText().toString());
		((EditText) order.findViewById(R.id.edtName)).setText("张三");
		((EditText) order.findViewById(R.id.edtPhone)).setText("13912345678");
		((EditText) order.findViewById(R.id.edtEmail)).setText("zhangsan@example.com");

		// the address picker: 广东 / 深圳 / 南山
		order.findViewById(R.id.rlAddressSel).performClick();
		// The request intent is kept so the picker's result can be delivered back against it
		// further down.
		Intent asked = shadowOf(order).peekNextStartedActivityForResult().intent;
		IntegralAddressActivity addr = (IntegralAddressActivity) follow(order);
		((Spinner) addr.findViewById(R.id.pSpinnerId)).setSelection(2);
		// The looper is idled after each spinner choice so the next spinner's items follow the one
		// chosen above it: province 2, then city 1, then district 2.
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) addr.findViewById(R.id.cSpinnerId)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) addr.findViewById(R.id.dSpinnerId)).setSelection(2);
		((EditText) addr.findViewById(R.id.edtAddress)).setText("科技园1号");
		// tvRight finishes the picker with a result, but it is not handed back on its own.
		// receiveResult passes the picker's result intent to the order form, which writes
		// province, city, district and street into edtJfAddress.
		addr.findViewById(R.id.tvRight).performClick();
		assertTrue(addr.isFinishing());
		shadowOf(order).receiveResult(asked, Activity.RESULT_OK, shadowOf(addr).getResultIntent());
		assertEquals("广东省深圳市南山县-科技园1号",
				((EditText) order.findViewById(R.id.edtJfAddress)).getText().toString());

		order.findViewById(R.id.btnSendOrder).performClick();
		// Sending is asynchronous; the wait ends once the form starts its next activity, which
		// must be the success page.
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		Activity done = follow(order);
		assertTrue(done instanceof IntegralSuccessActivity);
		// The exchange takes 1200 - 600 = 600 points, and the goods row for item 1 then reads 48
		// remaining.
		assertEquals("600", balance("1"));
		assertEquals("48", Store.first("jifen_goods", "goodsId", "1").get("rCounts"));
		// IntegralOrderActivity.back holds the id of the order just placed; it is used both to
		// find the stored order and to look for it on the order view.
		Map<String, String> placed = Store.first("jifen_orders", "orderId", IntegralOrderActivity.back);
		assertEquals("张三", placed.get("name"));
		assertEquals("广东省深圳市南山县-科技园1号", placed.get("address"));

		// view the order just placed
		done.findViewById(R.id.btnCheck).performClick();
		final Activity view = follow(done);
		// The order view fills in after a request, so the appearance of 待发货 marks it as loaded
		// before the id, name and amount are checked.
		waitFor(() -> shown(view).contains("待发货"));
		assertTrue(shown(view).contains(IntegralOrderActivity.back));
		assertTrue(shown(view).contains("张三"));
		assertTrue(shown(view).contains("600"));
	}

	@Test
	public void pointsHistoryListsMovementsNewestFirst() {
		login("1");
		IntegralActivity p = points();
		p.findViewById(R.id.rlIntelDetailEntry).performClick();
		final Activity list = follow(p);
		assertTrue(list instanceof IntegralListActivity);
		final ListView lv = list.findViewById(R.id.lvIntegralMx);
		// User 1 has four seeded movements; after they arrive, idling lets the list draw them so
		// their texts are in the view tree.
		waitFor(() -> rows(lv) == 4);
		shadowOf(Looper.getMainLooper()).idle();
		String rows = shown(list);
		// The -1800 row must appear before the +1700 row in the drawn text, and the whole text is
		// printed if it does not.
		assertTrue(rows, rows.indexOf("-1800") < rows.indexOf("+1700"));
		assertTrue(rows.contains("积分兑换"));
		assertTrue(rows.contains("已扣除"));
		assertFalse(rows.contains("+100,"));
	}

	@Test
	public void exchangeRecordsOpenTheTappedOrder() throws Exception {
		login("1");
		// An order for goods 3 is placed directly with the server before any screen opens. The
		// name and address are percent-encoded, each list field ends with a comma, and the reply
		// must report isSuccess 5.
		assertTrue(exchange("userId=1&goodsIdStr=3,&countsStr=1,&pTypeIdStr=1,&name=%E6%9D%8E%E5%9B%9B"
				+ "&tel=13800138000&plane=&email=&address=%E5%8C%97%E4%BA%AC&amount=0&isInvoice=0")
				.contains("\"isSuccess\":5"));
		IntegralActivity p = points();
		p.findViewById(R.id.rlInterExcRecEntry).performClick();
		final IntegralRecordActivity rec = (IntegralRecordActivity) follow(p);
		final ListView lv = rec.findViewById(R.id.lvGralRecord);
		// The new order and the seeded records make three rows.
		waitFor(() -> rows(lv) == 3);
		shadowOf(Looper.getMainLooper()).idle();
		String rows = shown(rec);
		assertTrue(rows, rows.contains("景区门票代金券50元"));
		assertTrue(rows.contains("双肩旅行背包"));
		assertTrue(rows.contains("1500"));

		// the first row is the new order, whatever row was drawn last
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		// performItemClick counts header rows, so getHeaderViewsCount() is the first data row.
		// That row is the newest order, so its detail must show the voucher and not the backpack
		// of another record.
		final Activity detail = follow(rec);
		assertTrue(detail instanceof ExchangeDetailActivity);
		waitFor(() -> shown(detail).contains("李四"));
		assertTrue(shown(detail).contains("景区门票代金券50元"));
		assertTrue(shown(detail).contains("电子券"));
		assertFalse(shown(detail).contains("双肩旅行背包"));
	}

	@Test
	public void orderFormChecksItsFieldsAndTooFewPointsAreRefused() {
		login("1");
		// The order form is started directly with goods extras: goods 9 costs 5000 points alone or
		// 2500 points plus 199 in cash, with 10 in stock.
		Intent goods = new Intent(RuntimeEnvironment.getApplication(), IntegralOrderActivity.class)
				.putExtra("goodsId", "9").putExtra("name", "蓝牙耳机").putExtra("chunjifen", "5000")
				.putExtra("jifen", "2500").putExtra("xianjin", "199").putExtra("sendTypeId", "快递包邮")
				.putExtra("rCounts", "10");
		final IntegralOrderActivity order = start(IntegralOrderActivity.class, goods);
		// With the count at 1, the total equals the points-only price.
		assertEquals("5000", ((TextView) order.findViewById(R.id.tvTotalJifen)).getText().toString());
		View send = order.findViewById(R.id.btnSendOrder);
		// Each send checks the fields in a fixed order (name, phone, email, then address) and
		// stops at the first bad one with its own toast; the Latin name Tom is refused just as an
		// empty one is.
		send.performClick();
		assertEquals("你填写的名字有误，请重新填写", lastToast());
		((EditText) order.findViewById(R.id.edtName)).setText("Tom");
		send.performClick();
		assertEquals("你填写的名字有误，请重新填写", lastToast());
		((EditText) order.findViewById(R.id.edtName)).setText("张三");
		((EditText) order.findViewById(R.id.edtPhone)).setText("1234");
		send.performClick();
		assertEquals("你填写的手机号码有误，请重新填写", lastToast());
		((EditText) order.findViewById(R.id.edtPhone)).setText("13912345678");
		((EditText) order.findViewById(R.id.edtEmail)).setText("zhangsan");
		send.performClick();
		assertEquals("你填写的电子邮箱有误，请重新填写", lastToast());
		((EditText) order.findViewById(R.id.edtEmail)).setText("zhangsan@example.com");
		send.performClick();
		assertEquals("配送地址不能为空", lastToast());

		// 5000 points asked, 1200 held: the server refuses and nothing is taken
		((EditText) order.findViewById(R.id.edtJfAddress)).setText("北京省北京市朝阳县-建国路1号");
		send.performClick();
		// The dialog closing marks the server's reply. What follows shows the refusal: no activity
		// started, the balance is still 1200 and the stock is still 10.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(order).peekNextStartedActivity());
		assertEquals("1200", balance("1"));
		assertEquals("10", Store.first("jifen_goods", "goodsId", "9").get("rCounts"));
	}

	@Test
	public void eachUserSeesOwnPointsAndThePointsFilter() {
		login("2");
		IntegralActivity p = points();
		// User 2 sees 100, so the balance follows the logged-in user.
		assertEquals("100", ((TextView) p.findViewById(R.id.availJifen)).getText().toString());

		// points 500-2000
		final IntegralShopActivity shop = shop(p, 12);
		// Position 5 of the points popup is the 500-2000 range, which three seeded goods match.
		filter(shop, R.id.rbIntegral, 5);
		waitFor(() -> cards(shop).size() == 3);
		card(shop, "景区门票代金券50元");
		card(shop, "酒店住宿抵用券100元");
		card(shop, "双肩旅行背包");
	}
}
