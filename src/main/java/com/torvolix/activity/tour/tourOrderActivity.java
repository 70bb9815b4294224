/*
 * Shows one tour order and lets the user pay, cancel, refund or phone for it. getDatas fetches the
 * order named by datas.orderId, and onRegisterBack fills the views from the JSON reply. The tag
 * field links the two steps: the status in the reply sets tag, and tag then decides both the URL
 * that cancelOrder sends and how the next reply is read (0 is the detail load, 1 is a cancel, 2 is
 * a refund). Only one request runs at a time, because the shared task field is set when a request
 * starts and cleared in both callbacks.
 */
package com.torvolix.activity.tour;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.datas;
import com.torvolix.model.payInfo;
import com.torvolix.model.tourOrder;
import com.torvolix.model.tourOrderInfo;
import com.torvolix.task.asyncTask;
import com.torvolix.util.menuManager;
import com.torvolix.util.payController;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.stateManager;
import com.torvolix.util.textUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.cancelDialog;
import com.torvolix.view.messageDialog;

/**
 * 旅游订单界面
 *
 */
public class tourOrderActivity extends baseActivity implements View.OnClickListener,
        asyncTask.OnRegisterBackListener,
        payController.payCallBack, cancelDialog.CancelOrder {
    private menuManager mm;                    //menu manager

    private ImageView ivBack;                //返回
    private TextView tvTuOrderDate;            //订单日期
    private TextView tvOrderCancel;            //订单取消
    private LinearLayout cellSL1;            //订单状态
    private TextView tvTuNum;                //编号
    private TextView tvTuState;                //状态
    private TextView tvTuCount;                //订单总价
    private TextView tvTuRout;                //路线
    private TextView tvTuType;                //出行类型
    private TextView tvTuDate;                //出发日期
    private TextView tvTuPeo;                //人数
    private TextView tvTuTime;                //发车时间
    private TextView tvTuGether;            //集合地点描述
    private TextView tvTuMeal;                //餐饮
    private TextView tvTuHot;                //住宿
    private Button btnTuCall;                //拨打电话
    private Button btnPayCon;                //去支付

    private Button cancel;                    //取消
    private Button sure;                    //确定

    /**
     * Reusable dialog behind the call button; its OK and Cancel buttons are wired on each show.
     */
    private messageDialog dialog;

    /**
     * Parsed order detail, set only when the detail response is non-empty; the pay button reads
     * from it.
     */
    private tourOrderInfo order;

    private int payType;
    private String tn;
    private String orderId;
    private String price;
    private String title;
    private String cut;
    private int state;
    /**
     * Response mode: 0 until a detail load succeeds, then 1 for an unpaid order (cancel) or 2 for
     * a paid order (refund); statuses 3 and 11 to 14 leave it unchanged.
     */
    private int tag = 0;

    private stateManager sm = null;            //状态管理
    /**
     * In-flight request; non-null means a request is pending, and new requests are dropped until a
     * callback clears it.
     */
    private asyncTask task = null;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_tour_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mm = new menuManager(tourOrderActivity.this, R.id.bs15, R.id.ivMenu4);
        ivBack = (ImageView) getView(R.id.ivBack6);
        tvTuOrderDate = (TextView) getView(R.id.tvTuOrderDate);
        tvOrderCancel = (TextView) getView(R.id.tvOrderCancel);
        cellSL1 = (LinearLayout) getView(R.id.cellSL1);
        tvTuNum = (TextView) getView(R.id.tvTuNum);
        tvTuState = (TextView) getView(R.id.tvTuState);
        tvTuCount = (TextView) getView(R.id.tvTuCount);
        tvTuRout = (TextView) getView(R.id.tvTuRout);
        tvTuType = (TextView) getView(R.id.tvTuType);
        tvTuDate = (TextView) getView(R.id.tvTuDate);
        tvTuPeo = (TextView) getView(R.id.tvTuPeo);
        tvTuTime = (TextView) getView(R.id.tvTuTime);
        tvTuGether = (TextView) getView(R.id.tvTuGether);
        tvTuMeal = (TextView) getView(R.id.tvTuMeal);
        tvTuHot = (TextView) getView(R.id.tvTuHot);
        btnTuCall = (Button) getView(R.id.btnTuCall);
        btnPayCon = (Button) getView(R.id.btnPayCon);

        // Passes the state field as it is now; the real status is applied later through setState
        // or cancelState once the detail response is parsed.
        sm = new stateManager(cellSL1, 0, state);
        dialog = new messageDialog(this, R.layout.dialog_content);
    }

    @Override
    protected void setListener() {
        super.setListener();
        ivBack.setOnClickListener(this);
        btnTuCall.setOnClickListener(this);
        tvOrderCancel.setOnClickListener(this);
        btnPayCon.setOnClickListener(this);
    }

    @Override
    protected void getIntentInfo() {
        super.getIntentInfo();
    }

    @Override
    protected void getDatas() {
        super.getDatas();
        // The order id comes from the shared datas holder rather than from this activity's intent.
        String url = urlBuilder.getTourOrder(datas.orderId);
        // The guard skips the fetch while another request is still pending.
        if (task == null) {
            task = new asyncTask(this, url);
            task.setOnRegisterBackListener(this);
            task.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack6:
                tourOrderActivity.this.finish();
                break;
            case R.id.tvOrderCancel:
                cancelDialog dia = new cancelDialog(tourOrderActivity.this);
                dia.show();
                // The confirm text depends on tag: 1 asks about cancelling, 2 warns about a
                // refund, and any other value leaves the dialog's default text.
                switch (tag) {
                    case 1:
                        dia.setContent("确定要取消订单吗？");
                        break;
                    case 2:
                        dia.setContent("退款可能会给您带来损失,确定要退款吗");
                        break;
                }
                break;
            case R.id.btnTuCall:
                dialog.show();
                // The buttons are looked up after show() and bound to this listener, so their
                // clicks arrive in this same onClick under btnCancel and btnOk.
                cancel = (Button) dialog.findViewById(R.id.btnCancel);
                sure = (Button) dialog.findViewById(R.id.btnOk);
                cancel.setOnClickListener(this);
                sure.setOnClickListener(this);
                break;
            case R.id.btnPayCon:
                // order is set only by a successful detail load. The pay button is made visible
                // only for status 1.
                tourOrder orderPay = new tourOrder();
                orderPay.setChildNum(order.getChildNum());
                orderPay.setOrderId(order.getOrderId());
                orderPay.setTraListName(order.getRoute());
                orderPay.setGoType(order.getGoType());
                orderPay.setManNum(order.getManNum());
                orderPay.setOrderTotal(order.getOrderTotal());
                orderPay.setGoDate(order.getGoDate());
                // Hands the copied order fields to the pay screen under the key "tourOrder".
                skip("tourOrder", orderPay, tourPayActivity.class, true);
                break;
            case R.id.btnCancel:
                dialog.dismiss();
                break;
            case R.id.btnOk:
                dialog.dismiss();
                String num = "400-000-0000";
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 取消订单
     */
    public void cancelOrder() {
        String url = "";
        // tag 1 builds the cancel URL and tag 2 the refund URL, both keyed by datas.orderId.
        switch (tag) {
            case 1:
                url = urlBuilder.getTourCancel(datas.orderId);
                break;
            case 2:
                url = urlBuilder.refundT(datas.orderId);
                break;
        }
        // The reply comes back to onRegisterBack, where the same tag picks the cancel or refund
        // branch.
        requestData(url);
    }

    private void requestData(String url) {
        if (task == null) {
            task = new asyncTask(this, url);
            task.setOnRegisterBackListener(this);
            task.execute();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the menu is open, Back closes it and is consumed instead of leaving the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mm.isOpen()) {
            mm.quitMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRegisterBack(String result) {
        // Clears the pending task first, so a later cancel or refund request can start.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        // Example: after a detail load with status "2", tag is 2, so the next reply is read as a
        // refund result.
        switch (tag) {
            case 0:
                // A null result means there is no order data, so only a toast is shown and the
                // views keep their layout contents.
                String cut = realOrNoDataUtil.touchData(tourOrderActivity.this,
                        result, null);
                if (cut == null) {
                    Toast.makeText(tourOrderActivity.this,
                            "您还没有订单哦，赶快去下单吧", Toast.LENGTH_LONG).show();
                } else {
                    Gson gson = new Gson();
                    order = gson.fromJson(cut, tourOrderInfo.class);
                    payInfo pay = order.getPay();
                    tn = pay.getPaycode();
                    // Integer.parseInt throws NumberFormatException if the pay style id, or the
                    // status below, is not numeric.
                    payType = Integer.parseInt(pay.getPaystyleid());

                    tvTuOrderDate.setText("下单时间：" + order.getAnOrderDate());
                    tvTuNum.setText(order.getOrderId());

                    state = Integer.parseInt(order.getStruts());

                    // Any status not listed here leaves the status text, tag and button visibility
                    // unchanged, while the remaining fields below are still filled.
                    switch (state) {
                        case 1:
                            tvTuState.setText("未支付");
                            sm.setState(2);
                            // tag 1 means the next cancelOrder call sends a cancel request.
                            tag = 1;
                            tvOrderCancel.setVisibility(View.VISIBLE);
                            btnPayCon.setVisibility(View.VISIBLE);

                            title = order.getRoute();
                            price = order.getOrderTotal();
                            // Writes the unpaid order's id, total and pay data into the shared
                            // datas holder, where other code can read them.
                            datas.orderId = order.getOrderId();
                            datas.fee = order.getOrderTotal();

                            datas.t = pay.getPaystyleid();
                            datas.tradeNo = pay.getPaycode();
                            break;
                        case 2:
                            tvTuState.setText("已支付");
                            sm.setState(3);
                            // tag 2 turns the cancel link into a refund link, using the
                            // orderRefund string.
                            tag = 2;
                            tvOrderCancel.setVisibility(View.VISIBLE);
                            tvOrderCancel.setText(R.string.orderRefund);
                            btnPayCon.setVisibility(View.GONE);
                            break;
                        case 3:
                            tvTuState.setText("已完成");
                            sm.setState(4);
                            break;
                        case 11:
                            tvTuState.setText("已取消");
                            sm.cancelState();
                            btnPayCon.setVisibility(View.GONE);
                            break;
                        case 12:
                            tvTuState.setText("退款处理中");
                            sm.setState(3);
                            btnPayCon.setVisibility(View.GONE);
                            break;
                        case 13:
                            tvTuState.setText("退款成功");
                            sm.cancelState();
                            btnPayCon.setVisibility(View.GONE);
                            break;
                        case 14:
                            tvTuState.setText("退款失败");
                            sm.setState(3);
                            btnPayCon.setVisibility(View.GONE);
                            break;
                    }

                    tvTuCount.setText("￥" + order.getOrderTotal());
                    tvTuRout.setText(order.getRoute());
                    tvTuType.setText(order.getGoType());
                    tvTuDate.setText(textUtil.getOnlyDate(order.getGoDate()));
                    String cc = order.getChildNum();
                    // With manNum "2" and childNum "1" the text becomes "成人2   儿童1"; when the
                    // child count is empty, only the adult count is shown.
                    if ("".equals(textUtil.getString(cc))) {
                        tvTuPeo.setText("成人" + order.getManNum());
                    } else {
                        tvTuPeo.setText("成人" + order.getManNum() + "   儿童" + cc);
                    }
                    tvTuTime.setText(order.getGoTime());
                    tvTuGether.setText(order.getCollePlace());
                    tvTuMeal.setText(order.getBrestDesc());
                    // Only the exact string "0" shows "无"; any other value, including null, shows
                    // "有".
                    if ("0".equals(order.getStay())) {
                        tvTuHot.setText("无");
                    } else {
                        tvTuHot.setText("有");
                    }
                }
                break;
            case 1:
                // For a cancel, "Cb(0)" means success and "Cb(1)" failure; any other reply shows
                // nothing.
                if ("Cb(0)".equals(result)) {
                    toastUtil.showLong(tourOrderActivity.this, "订单取消成功");
                    tvTuState.setText("已取消");
                    tvOrderCancel.setVisibility(View.GONE);
                    btnPayCon.setVisibility(View.GONE);
                    sm.cancelState();
                } else if ("Cb(1)".equals(result)) {
                    toastUtil.showLong(tourOrderActivity.this, "订单取消失败");
                }
                break;
            case 2:
                // The refund codes are the other way round: "Cb(1)" means the refund request was
                // accepted and "Cb(0)" that it failed.
                if ("Cb(1)".equals(result)) {
                    toastUtil.showLong(tourOrderActivity.this, "已申请退款");
                    tvTuState.setText("退款处理中");
                    tvOrderCancel.setVisibility(View.GONE);
                } else if ("Cb(0)".equals(result)) {
                    toastUtil.showLong(tourOrderActivity.this, "申请退款失败");
                }
                break;
        }
    }

    @Override
    public void onRegisterBackFail(int code) {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        // Any code other than 200 shows the network-failure toast; a 200 code only clears the
        // task.
        if (code != 200) {
            Toast.makeText(tourOrderActivity.this, getString(R.string.netFail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void touchPayResult() {
        // Payment callback: once a pay result arrives, the screen moves on to the payment success
        // activity.
        tourOrderActivity.this.skip(tourPaySuccessActivity.class, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
