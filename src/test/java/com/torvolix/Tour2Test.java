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
import android.widget.AdapterView;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.Store;

/** Day tours (second generation): list, detail, comments, booking, paying, orders, personal centre (J-TOUR2-1..13). */
public class Tour2Test extends AppTest {

	static void login(String userId, String account) {
		shareManager s = shareManager.getInstance(RuntimeEnvironment.getApplication());
		s.setLoginUserId(userId);
		s.setUserIdAccount(account);
		s.setNickName("1".equals(userId) ? "小丫" : "");
	}

	static <T extends Activity> T open(Class<T> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** Rows of a list, without its pull-to-refresh header. */
	static ListAdapter rows(Activity a, int list) {
		ListAdapter ad = ((ListView) a.findViewById(list)).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	static List<String> rowTexts(Activity a, int list) {
		List<String> out = new ArrayList<>();
		Adapter ad = rows(a, list);
		for (int i = 0; i < ad.getCount(); i++) {
			out.add(String.join(" ", texts(ad.getView(i, null, (ListView) a.findViewById(list)))));
		}
		return out;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps row i of a list with a header row (position i+1). */
	static void tapRow(Activity a, int list, int i) {
		ListView lv = a.findViewById(list);
		lv.performItemClick(null, i + 1, i + 1);
	}

	static TourDetailActivity openDetail(String id) {
		datas.tourId = id;
		datas.currentCity = "北京";
		final TourDetailActivity a = open(TourDetailActivity.class);
		waitFor(() -> text(a, R.id.tvLineName).length() > 0);
		return a;
	}

	static Map<String, String> order(String orderId) {
		return Store.first("tour2_orders", "orderId", orderId);
	}

	// J-TOUR2-1
	@Test
	public void browseToursByTypeKeywordAndPrice() {
		datas.currentCity = "北京";
		datas.cityId = "2";
		final TourActivity a = open(TourActivity.class);
		waitFor(() -> rows(a, R.id.plvTour).getCount() > 0);
		assertEquals(1, rows(a, R.id.plvTour).getCount());
		View row = rows(a, R.id.plvTour).getView(0, null, (ListView) a.findViewById(R.id.plvTour));
		assertEquals(Arrays.asList("故宫深度游", "评论 ", "1", "分享 ", "8", "收藏 ", "1"), texts(row));
		// the side menu's second type
		click(a, R.id.ivSide);
		assertEquals("多日游", text(a, R.id.riv2));
		click(a, R.id.riv2);
		waitFor(() -> rowTexts(a, R.id.plvTour).toString().contains("颐和园休闲游"));
		assertEquals(1, rows(a, R.id.plvTour).getCount());
		// a price band without tours of this type
		click(a, R.id.tvSelect);
		PopupWindow win = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(win.isShowing());
		win.getContentView().findViewById(R.id.rbPrice4).performClick();
		win.getContentView().findViewById(R.id.btnConfirm9).performClick();
		waitFor(() -> rows(a, R.id.plvTour).getCount() == 0);
		// a row opens its detail
		win.getContentView().findViewById(R.id.rbPrice2).performClick();
		win.getContentView().findViewById(R.id.btnConfirm9).performClick();
		waitFor(() -> rows(a, R.id.plvTour).getCount() == 1);
		tapRow(a, R.id.plvTour, 0);
		assertEquals("103", datas.tourId);
		assertEquals(TourDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	// J-TOUR2-1: keyword
	@Test
	public void searchByKeyword() {
		datas.currentCity = "北京";
		datas.cityId = "2";
		final TourActivity a = open(TourActivity.class);
		waitFor(() -> rows(a, R.id.plvTour).getCount() > 0);
		click(a, R.id.ivSearch);
		type(a, R.id.etSearch2, "长城");
		click(a, R.id.ivSearch);
		waitFor(() -> rows(a, R.id.plvTour).getCount() == 0);
		click(a, R.id.ivSearch);
		type(a, R.id.etSearch2, "故宫");
		click(a, R.id.ivSearch);
		waitFor(() -> rowTexts(a, R.id.plvTour).toString().contains("故宫深度游"));
	}

	// J-TOUR2-2
	@Test
	public void detailShowsTheTour() {
		TourDetailActivity a = openDetail("102");
		assertEquals("180元起", text(a, R.id.tvPrice4));
		assertEquals("周二、周四、周六", text(a, R.id.tvTourDate4));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvTopRight).getVisibility());
		assertTrue(rowTexts(a, R.id.mlvLine).containsAll(Arrays.asList("长城一日游", "颐和园休闲游")));
		List<String> comments = rowTexts(a, R.id.mlvCommment);
		assertTrue(comments.get(0).contains("讲解很细致，值得一去"));
		assertTrue(comments.toString(), comments.get(1).contains("@旅行家 同感，景山上看得很清楚"));
		click(a, R.id.llFold);
		assertEquals(View.VISIBLE, a.findViewById(R.id.llUnfold).getVisibility());
		assertTrue(text(a, R.id.tvChar).startsWith("跟随讲解员"));
		click(a, R.id.rlFeeInfo);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(webViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("费用说明", web.getStringExtra("title"));
		assertTrue(web.getStringExtra("result").endsWith("htmlCont?traListId=102&tag=3"));
		// a recommended line opens that tour
		((ListView) a.findViewById(R.id.mlvLine)).performItemClick(null, 0, 0);
		assertEquals("101", datas.tourId);
	}

	// J-TOUR2-3
	@Test
	public void commentAndReply() {
		login("1", "13800138000");
		final TourDetailActivity a = openDetail("102");
		type(a, R.id.etTour, "下次还来");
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
		waitFor(() -> rowTexts(a, R.id.mlvCommment).size() == 4);
		assertTrue(rowTexts(a, R.id.mlvCommment).get(3).contains("@旅行家 谢谢推荐"));
		assertEquals("在此评论", ((EditText) a.findViewById(R.id.etTour)).getHint().toString());
	}

	// J-TOUR2-3: nothing is sent without text or without a user
	@Test
	public void emptyCommentOrNoLoginSendsNothing() throws Exception {
		login("1", "13800138000");
		TourDetailActivity a = openDetail("101");
		type(a, R.id.etTour, "   ");
		click(a, R.id.tvReply);
		login("", "");
		type(a, R.id.etTour, "没登录的评论");
		click(a, R.id.tvReply);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, Store.table("tour2_reviews").size());
		assertEquals("没登录的评论", text(a, R.id.etTour));
	}

	// J-TOUR2-5
	@Test
	public void shareTheTour() {
		TourDetailActivity a = openDetail("101");
		click(a, R.id.tvShare);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(texts(d.getWindow().getDecorView()).toString().contains("长城一日游"));
	}

	// J-TOUR2-7
	@Test
	public void bookInThreeSteps() {
		login("1", "13800138000");
		TourDetailActivity d = openDetail("102");
		click(d, R.id.tvTopRight);
		final TourBookActivity a = (TourBookActivity) follow(d);
		assertEquals("故宫深度游", text(a, R.id.tvTourName2));
		assertEquals(datas.goDates.get(0).getGroupdate(), text(a, R.id.tvTourDate2));
		assertEquals("08:00  故宫午门广场", text(a, R.id.tvTourAdd));
		// step 1: two adults and a child
		click(a, R.id.ivTourPlus);
		click(a, R.id.ivTourPlus2);
		assertEquals("2", text(a, R.id.tvManNum));
		LinearLayout adults = a.findViewById(R.id.llAdultInfo);
		fill(adults.getChildAt(0), "王明", "13800138000");
		click(a, R.id.tvTopRight);
		assertEquals("您的成人信息填写不全", lastToast());
		fill(adults.getChildAt(1), "李丽", "13900139000");
		click(a, R.id.tvTopRight);
		// step 2: the contact
		type(a, R.id.etContactName2, "王明");
		type(a, R.id.etContactPhone2, "1380013");
		click(a, R.id.tvTopRight);
		assertEquals("请输入真实的手机号", lastToast());
		type(a, R.id.etContactPhone2, "13800138000");
		click(a, R.id.tvTopRight);
		// step 3: fees
		assertEquals("450元", text(a, R.id.tvOrderTotal));
		assertEquals("360元", text(a, R.id.tvAdultFee));
		click(a, R.id.tvTopRight);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		TourPayActivity pay = (TourPayActivity) follow(a);
		Map<String, String> o = Store.where("tour2_orders", "ocName", "王明").get(Store.where("tour2_orders", "ocName", "王明").size() - 1);
		assertEquals("1", o.get("orderStatu"));
		assertEquals("王明,李丽", o.get("manNames"));
		assertEquals(o.get("orderId"), text(pay, R.id.tvOrderNum3));
		assertEquals("2成人   1儿童", text(pay, R.id.tvTourPeople));
		assertEquals("450.00元", text(pay, R.id.tvOrderPrice4));
		assertEquals("13800138000", text(pay, R.id.tvPhone));
	}

	static void fill(View entry, String name, String phone) {
		((EditText) entry.findViewById(R.id.etName3)).setText(name);
		((EditText) entry.findViewById(R.id.etPhone2)).setText(phone);
	}

	/** The booking screen at its fee step, with one adult filled in. */
	static TourBookActivity bookToFees() {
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

	// J-TOUR2-7: the invoice choice and its checks
	@Test
	public void invoiceNeedsReceiverTitleAndCompany() {
		final TourBookActivity a = bookToFees();
		click(a, R.id.cbTicket);
		assertEquals(View.VISIBLE, a.findViewById(R.id.llInvoice).getVisibility());
		click(a, R.id.tvTopRight);
		assertEquals("请填写收件人姓名", lastToast());
		type(a, R.id.etAccept, "王明");
		type(a, R.id.etContactType, "13800138000");
		type(a, R.id.etAcceptAdd, "北京市朝阳区建国路1号");
		click(a, R.id.tvTopRight);
		assertEquals("请选择发票抬头类别", lastToast());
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
		Map<String, String> o = Store.where("tour2_orders", "lookUpName", "示例科技有限公司").get(1);
		assertEquals("2", o.get("invoiceOwner"));
		assertEquals("1", o.get("invoiceTypeId"));
		assertEquals("280.00", o.get("orderTotal"));
	}

	/** Opens an invoice dialog by its field and confirms row i. */
	static void pick(Activity a, int field, int i) {
		click(a, field);
		Dialog d = ShadowDialog.getLatestDialog();
		ListView lv = d.findViewById(R.id.lvSelType);
		lv.performItemClick(null, i, i);
		d.findViewById(R.id.btnConfirm8).performClick();
	}

	// J-TOUR2-7: another departure date from the calendar, and leaving asks first
	@Test
	public void pickAnotherDateAndLeave() {
		login("1", "13800138000");
		TourDetailActivity d = openDetail("101");
		click(d, R.id.tvTopRight);
		TourBookActivity a = (TourBookActivity) follow(d);
		click(a, R.id.ivTourDate);
		ShadowActivity.IntentForResult cal = shadowOf(a).getNextStartedActivityForResult();
		ArrayList<String> dates = cal.intent.getStringArrayListExtra("dates");
		assertEquals(datas.goDates.size(), dates.size());
		CalendarActivity c = (CalendarActivity) start(CalendarActivity.class, cal.intent);
		c.OnGetClickDate(java.sql.Date.valueOf(dates.get(2)));
		assertTrue(c.isFinishing());
		shadowOf(a).receiveResult(cal.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals(dates.get(2), text(a, R.id.tvTourDate2));
		a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要放弃填写？", ((TextView) ask.findViewById(R.id.tvContent2)).getText().toString());
		ask.findViewById(R.id.btnOk2).performClick();
		assertTrue(a.isFinishing());
	}

	static TourPayActivity openPay(String orderId, String total) {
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

	// J-TOUR2-8
	@Test
	public void payByCard() {
		login("1", "13800138000");
		final TourPayActivity a = openPay("D202506200006", "280.00");
		assertEquals("280.00元", text(a, R.id.tvOrderPrice4));
		click(a, R.id.btnPay);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.check_pay_btn).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult plugin = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(PayActivity.class.getName(), plugin.intent.getComponent().getClassName());
		String tn = order("D202506200006").get("tn");
		assertEquals(tn, plugin.intent.getStringExtra("tn"));
		UPPayAssistEx.setNextResult("success");
		PayActivity p = start(PayActivity.class, plugin.intent);
		shadowOf(a).receiveResult(plugin.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		Activity ok = follow(a);
		assertTrue(ok instanceof tourPaySuccessActivity);
		waitFor(() -> "2".equals(order("D202506200006").get("orderStatu")));
		assertEquals("1", order("D202506200006").get("payType"));
	}

	// J-TOUR2-8: the card stand-in answers unpaid; a free order needs no payment
	@Test
	public void unpaidCardStaysUnpaidAndFreeOrderSkipsPaying() {
		login("1", "13800138000");
		final TourPayActivity a = openPay("D202506200006", "280.00");
		click(a, R.id.btnPay);
		ShadowDialog.getLatestDialog().findViewById(R.id.check_pay_btn).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult plugin = shadowOf(a).getNextStartedActivityForResult();
		PayActivity p = start(PayActivity.class, plugin.intent);
		shadowOf(a).receiveResult(plugin.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertEquals("支付失败！", lastToast());
		assertEquals(PayActivity.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
		assertEquals("1", order("D202506200006").get("orderStatu"));
		TourPayActivity free = openPay("D000", "0.00");
		click(free, R.id.btnPay);
		assertTrue(follow(free) instanceof tourPaySuccessActivity);
		assertEquals("0", datas.t);
	}

	/** The personal centre of the logged-in user 1. */
	static CenterActivity openOwnCentre() {
		login("1", "13800138000");
		datas.userId = "1";
		return open(CenterActivity.class);
	}

	// J-TOUR2-9
	@Test
	public void myTourOrders() {
		CenterActivity c = openOwnCentre();
		click(c, R.id.tvOrderTour);
		final OrderListActivity a = (OrderListActivity) follow(c);
		waitFor(() -> rows(a, R.id.plvOrderList).getCount() > 0);
		List<String> r = rowTexts(a, R.id.plvOrderList);
		assertEquals(5, r.size());
		assertTrue(r.get(0).startsWith("未支付 280.00元 长城一日游 2031-06-01 成人1  儿童0"));
		assertTrue(r.get(1).startsWith("退款处理中"));
		assertTrue(r.get(2).startsWith("已取消"));
		assertTrue(r.get(3).startsWith("已支付 450.00元 故宫深度游"));
		tapRow(a, R.id.plvOrderList, 3);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("D202504100002", next.getStringExtra("oid"));
	}

	/** The order search, opened from the order list. */
	static OrderSearchActivity openSearch() {
		login("1", "13800138000");
		OrderListActivity l = start(OrderListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("type", 0));
		click(l, R.id.tvTopRight);
		return (OrderSearchActivity) follow(l);
	}

	// J-TOUR2-10: by state
	@Test
	public void findOrdersByState() {
		final OrderSearchActivity a = openSearch();
		waitFor(() -> rows(a, R.id.plvOrderList2).getCount() == 1);
		assertTrue(rowTexts(a, R.id.plvOrderList2).get(0).startsWith("未支付"));
		click(a, R.id.rbRefund);
		waitFor(() -> rowTexts(a, R.id.plvOrderList2).toString().contains("退款处理中"));
		assertEquals(1, rows(a, R.id.plvOrderList2).getCount());
		click(a, R.id.rbPayed);
		waitFor(() -> rows(a, R.id.plvOrderList2).getCount() == 2);
		click(a, R.id.rbCancel);
		waitFor(() -> rowTexts(a, R.id.plvOrderList2).toString().contains("已取消"));
		tapRow(a, R.id.plvOrderList2, 0);
		assertEquals("D202505060003", shadowOf(a).getNextStartedActivity().getStringExtra("oid"));
	}

	// J-TOUR2-10: by number, then by month (the second search shows only its own rows)
	@Test
	public void findOrdersByNumberThenByMonth() {
		final OrderSearchActivity a = openSearch();
		((RadioButton) a.findViewById(R.id.riv2)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		click(a, R.id.btnConfirm7);
		assertEquals("请输入订单号", lastToast());
		type(a, R.id.etNum2, "D202504100002");
		click(a, R.id.btnConfirm7);
		waitFor(() -> a.findViewById(R.id.plvOrderList3) != null && rows(a, R.id.plvOrderList3).getCount() == 1);
		assertTrue(rowTexts(a, R.id.plvOrderList3).get(0).contains("故宫深度游"));
		a.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		((RadioButton) a.findViewById(R.id.riv3)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		Spinner year = a.findViewById(R.id.spinner1), month = a.findViewById(R.id.spinner2);
		year.setSelection(Arrays.asList(a.getResources().getStringArray(R.array.spinnerYear)).indexOf("2025年"));
		month.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		click(a, R.id.btnConfirm6);
		assertEquals("2025-05-01", datas.beginDate);
		waitFor(() -> rows(a, R.id.plvOrderList3).getCount() == 2);
		List<String> r = rowTexts(a, R.id.plvOrderList3);
		assertTrue(r.get(0).contains("2025-05-25"));
		assertTrue(r.get(1).contains("2025-05-10"));
	}

	static OrderDetailActivity openOrder(String oid) {
		login("1", "13800138000");
		final OrderDetailActivity a = start(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("oid", oid));
		waitFor(() -> a.findViewById(R.id.tvNum) != null && text(a, R.id.tvNum).length() > 0);
		return a;
	}

	// J-TOUR2-11: a paid order, its three tabs and a refund
	@Test
	public void orderDetailAndRefund() {
		final OrderDetailActivity a = openOrder("D202504100002");
		assertEquals("450.00元", text(a, R.id.tvPrice3));
		assertEquals("已支付", text(a, R.id.tvState2));
		assertEquals("2025-04-10 09:30:00", text(a, R.id.tvDate3));
		assertTrue(rowTexts(a, R.id.lvAdultInfo).containsAll(Arrays.asList("王明 13800138000", "李丽 13900139000")));
		((RadioButton) a.findViewById(R.id.riv2)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("故宫深度游", text(a, R.id.tvTourName3));
		((RadioButton) a.findViewById(R.id.riv3)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("360.00元", text(a, R.id.tvAdultFee2));
		assertEquals("90.00元", text(a, R.id.tvChildFee2));
		assertEquals(View.VISIBLE, a.findViewById(R.id.llTicket).getVisibility());
		assertEquals("示例科技有限公司", text(a, R.id.tvCompanyName));
		assertEquals("申请退款", text(a, R.id.tvTopRight));
		assertEquals(View.GONE, a.findViewById(R.id.btnPayOrder).getVisibility());
		click(a, R.id.tvTopRight);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("退款可能会给您带来损失,确定要退款吗", ((TextView) d.findViewById(R.id.tvContent2)).getText().toString());
		d.findViewById(R.id.btnOk2).performClick();
		waitFor(() -> "已申请退款".equals(lastToast()));
		assertEquals("12", order("D202504100002").get("orderStatu"));
		waitFor(() -> a.findViewById(R.id.tvTopRight).getVisibility() == View.GONE);
		((RadioButton) a.findViewById(R.id.riv1)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("退款处理中", text(a, R.id.tvState2));
	}

	// J-TOUR2-11: an unpaid order is paid from its detail or cancelled
	@Test
	public void unpaidOrderPayOrCancel() {
		datas.bookInfo = new com.torvolix.model.BookInfo();
		final OrderDetailActivity a = openOrder("D202506200006");
		assertEquals("取消订单", text(a, R.id.tvTopRight));
		click(a, R.id.btnPayOrder);
		TourPayActivity pay = (TourPayActivity) follow(a);
		assertEquals("D202506200006", text(pay, R.id.tvOrderNum3));
		assertEquals("王明", text(pay, R.id.tvName2));
		assertEquals("280.00元", text(pay, R.id.tvOrderPrice4));
		click(a, R.id.tvTopRight);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk2).performClick();
		waitFor(() -> "订单取消成功".equals(lastToast()));
		waitFor(() -> "已取消".equals(text(a, R.id.tvState2)));
		assertEquals("11", order("D202506200006").get("orderStatu"));
		assertEquals(View.GONE, a.findViewById(R.id.btnPayOrder).getVisibility());
	}

	// J-TOUR2-12
	@Test
	public void personalCentreLinksAndLogout() {
		CenterActivity c = openOwnCentre();
		assertEquals("小丫", text(c, R.id.tvCenterNick));
		assertEquals("个人中心", text(c, R.id.tvTopCenter));
		click(c, R.id.tvOrderHotel);
		assertEquals(hotelOlistActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		click(c, R.id.tvPass);
		Intent pass = shadowOf(c).getNextStartedActivity();
		assertEquals(MeInfalterActitivty.class.getName(), pass.getComponent().getClassName());
		assertEquals(2, pass.getIntExtra("key", 0));
		click(c, R.id.tvStore3);
		assertEquals(myStoreActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		click(c, R.id.tvTicketTitle);
		assertEquals("发票抬头", lastToast());
		click(c, R.id.tvLoginout);
		assertTrue(c.isFinishing());
		assertEquals("", shareManager.getInstance(c).getUserId());
	}

	// J-TOUR2-12 and 13: another user's centre has no own page and no deleting
	@Test
	public void anotherUsersCentre() {
		login("1", "13800138000");
		datas.userId = "2";
		datas.nickName = "旅行家";
		datas.photoUrl = "/img/im/head/u2.png";
		final CenterActivity c = open(CenterActivity.class);
		assertEquals("旅行家", text(c, R.id.tvCenterNick));
		assertNull(c.findViewById(R.id.tvOrderTour));
		assertEquals("视频", text(c, R.id.riv1));
		waitFor(() -> rows(c, R.id.lvVideo2).getCount() > 0);
		assertNull(((ListView) c.findViewById(R.id.lvVideo2)).getOnItemLongClickListener());
		assertEquals("2", c.getUserId_2());
		assertEquals(1, datas.openType2);
	}
}
