/*
 * Drives each flight screen under Robolectric. Every screen is started with no intent extras, and
 * each test checks the labels the screen shows, the visibility changes its own controls make, and
 * that its back controls finish it. Two helpers are shared: shown flattens all texts under an
 * activity into one string for contains checks, and back presses the left icon of a given top-bar
 * cell. The airline picker test idles the main looper after each click, so that posted adapter and
 * selection updates run before the assertions read them.
 */
package com.torvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.torvolix.activity.plane.fgtCpyActivity;
import com.torvolix.activity.plane.fgtDetailActivity;
import com.torvolix.activity.plane.fgtListActivity;
import com.torvolix.activity.plane.fgtSearchActivity;
import com.torvolix.activity.plane.tkBackActivity;
import com.torvolix.activity.plane.tkBothBookActivity;
import com.torvolix.activity.plane.tkBothPayActivity;
import com.torvolix.activity.plane.tkDetailActivity;
import com.torvolix.activity.plane.tkGoActivity;
import com.torvolix.activity.plane.tkListActivity;
import com.torvolix.activity.plane.tkOrderActivity;
import com.torvolix.activity.plane.tkOrderBothActivity;
import com.torvolix.activity.plane.tkOrderDetailActivity;
import com.torvolix.activity.plane.tkOrderListActivity;
import com.torvolix.activity.plane.tkPayActivity;
import com.torvolix.activity.plane.tkPsgActivity;
import com.torvolix.activity.plane.tkPsgListActivity;
import com.torvolix.view.bidirSlidingLayout;

import org.junit.Test;

import java.time.Duration;

/**
 * The flight screens. The app marks flights as under construction: the screens
 * hold no flight data, so each is opened by its intent and its own controls are used.
 */
public class PlaneTest extends AppTest {

	/**
	 * Joins every text found under the window's decor view into one string through the list's
	 * toString, so a label can be matched with contains wherever it sits in the layout.
	 */
	private static String shown(Activity a) {
		return texts(a.getWindow().getDecorView()).toString();
	}

	/**
	 * The top bars are separate cells, each with its own ivLeft, so the icon is looked up inside
	 * the given cell; on the activity alone findViewById would return the first ivLeft in the
	 * tree.
	 */
	private static void back(Activity a, int cell) {
		a.findViewById(cell).findViewById(R.id.ivLeft).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void flightStatusSearchSwitchesModesAndSwapsCities() {
		// Search by flight number is the starting mode, so its block is shown and the route block
		// is hidden until rbFgtCity switches them over.
		fgtSearchActivity search = start(fgtSearchActivity.class, null);
		View byNumber = search.findViewById(R.id.llFghNum);
		View byRoute = search.findViewById(R.id.llFgtCity);
		assertTrue(byNumber.isShown());
		assertFalse(byRoute.isShown());
		search.findViewById(R.id.rbFgtCity).performClick();
		assertFalse(byNumber.isShown());
		assertTrue(byRoute.isShown());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.ivPlane).getVisibility());
		// The swap button is only checked for starting an animation on both city labels, not for
		// the final order of the cities.
		search.findViewById(R.id.ivConvert).performClick();
		assertNotNull(search.findViewById(R.id.tvFromCity).getAnimation());
		assertNotNull(search.findViewById(R.id.tvToCity).getAnimation());
		((EditText) search.findViewById(R.id.etFgtNum)).setText("CA1234");
		search.findViewById(R.id.ivBack11).performClick();
		assertTrue(search.isFinishing());

		fgtListActivity list = start(fgtListActivity.class, null);
		assertTrue(shown(list).contains("航班动态"));
		final fgtDetailActivity detail = start(fgtDetailActivity.class, null);
		assertTrue(shown(detail).contains("航班详情"));
		// Nothing moves the seek bar here, so progress passing 5 shows that the detail screen
		// advances it by itself over time.
		waitFor(() -> ((SeekBar) detail.findViewById(R.id.sbFgt)).getProgress() > 5);
	}

	@Test
	public void oneWayListAirlinePanelAndFareDetail() {
		tkListActivity list = start(tkListActivity.class, null);
		assertTrue(shown(list).contains("暂无航班信息"));
		list.findViewById(R.id.rbOverStop).performClick();
		assertTrue(((RadioButton) list.findViewById(R.id.rbOverStop)).isChecked());
		back(list, R.id.cellTop2);

		fgtCpyActivity cpy = start(fgtCpyActivity.class, null);
		ListView airlines = cpy.findViewById(R.id.lvCpy);
		// The adapter fills through posted work, so the looper is idled before the row count of 12
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12, airlines.getAdapter().getCount());
		// Selection is single choice: after row 1 is tapped and the looper idled, only row 1's
		// radio is checked and row 0's is cleared.
		airlines.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) airlines.getChildAt(1).findViewById(R.id.rbRi)).isChecked());
		assertFalse(((RadioButton) airlines.getChildAt(0).findViewById(R.id.rbRi)).isChecked());
		cpy.findViewById(R.id.tvCpySure).performClick();
		// The confirm button finishes the picker after a delay, so the clock is moved one second
		// forward before checking isFinishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(cpy.isFinishing());

		tkDetailActivity detail = start(tkDetailActivity.class, null);
		assertTrue(shown(detail).contains("机票详情"));
	}

	@Test
	public void roundTripPicksOutboundReturnAndReviews() {
		tkGoActivity go = start(tkGoActivity.class, null);
		assertTrue(shown(go).contains("选择去程"));
		// Each round-trip screen has its own top-bar cell id, so the matching cell has to be
		// passed to back.
		back(go, R.id.cellTop5);
		tkBackActivity ret = start(tkBackActivity.class, null);
		assertTrue(shown(ret).contains("选择返程"));
		back(ret, R.id.cellTop6);
		tkBothBookActivity both = start(tkBothBookActivity.class, null);
		assertTrue(shown(both).contains("去程退改签说明"));
		back(both, R.id.cellTop3);
	}

	@Test
	public void ticketOrderFormsAndPassengers() {
		tkOrderActivity one = start(tkOrderActivity.class, null);
		assertTrue(shown(one).contains("+ 添加乘机人"));
		// Submitting with no passenger is expected to leave the screen running without throwing;
		// nothing further is asserted on it.
		one.findViewById(R.id.tvTkOrderCmit).performClick();
		tkOrderBothActivity both = start(tkOrderBothActivity.class, null);
		assertTrue(shown(both).contains("返程退改签说明"));
		tkPsgListActivity psgs = start(tkPsgListActivity.class, null);
		assertTrue(shown(psgs).contains("选择乘机人"));
		tkPsgActivity psg = start(tkPsgActivity.class, null);
		EditText name = psg.findViewById(R.id.etPsgName);
		name.setText("张三");
		((EditText) psg.findViewById(R.id.etCarNum)).setText("110101199001011234");
		psg.findViewById(R.id.btnPsgAdd).performClick();
		// After the add button the name field still holds what was typed, which is all this step
		// checks.
		assertEquals("张三", name.getText().toString());
	}

	@Test
	public void ticketPaymentChoosesAPayType() {
		tkPayActivity pay = start(tkPayActivity.class, null);
		assertTrue(shown(pay).contains("支付宝支付"));
		tkBothPayActivity both = start(tkBothPayActivity.class, null);
		// The credit radio lives inside the cellPt2 include, so it is found through that cell.
		RadioButton credit = both.findViewById(R.id.cellPt2).findViewById(R.id.rbCredit);
		credit.performClick();
		assertTrue(credit.isChecked());
		both.findViewById(R.id.tvTkOrderCmit).performClick();
		assertTrue(shown(both).contains("往返支付"));
	}

	@Test
	public void ticketOrdersSlideMenuAndDetail() {
		tkOrderListActivity orders = start(tkOrderListActivity.class, null);
		bidirSlidingLayout menu = orders.findViewById(R.id.bs33);
		// The right icon of cellTop13 opens the sliding layout's right side, and the second press
		// at the end closes it again.
		orders.findViewById(R.id.cellTop13).findViewById(R.id.ivRight).performClick();
		assertTrue(menu.isRightLayoutVisible());
		orders.findViewById(R.id.tvTicket).performClick();
		assertEquals("正在建设中...", lastToast());
		orders.findViewById(R.id.cellTop13).findViewById(R.id.ivRight).performClick();
		assertFalse(menu.isRightLayoutVisible());
		tkOrderDetailActivity detail = start(tkOrderDetailActivity.class, null);
		assertTrue(shown(detail).contains("拨打客服电话"));
	}
}
