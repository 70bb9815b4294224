/*
 * Declares the callback that a payment flow calls once it finishes; it carries no result data.
 */
package com.torvolix.util;

/**
 * 跟团游订单的支付控制：支付流程结束后通过 payCallBack 通知界面
 */
public class payController {

	/**
	 * 支付结果回调，支付完成后调用
	 */
	public interface payCallBack {
		public void touchPayResult();
	}
}
