/*
 * Runs purchases through AnySDK's PayPlugin. init registers a listener that maps each result code
 * to the wrapper's success, cancel or failure callback, then reports initialisation finished.
 * buyItem remembers the item and passes the order, with the item's charge id, to the plugin. The
 * result carries only a code and a message, so the item reported with it is whatever buyItem
 * stored last.
 */
package com.cyledor.pay.wrapper;

import com.anysdk.framework.PayPlugin;
import com.cyledor.pay.IAP;
import com.cyledor.pay.IAPWrapper;
import com.cyledor.util.Logger;

import java.util.Hashtable;

/**
 * Pays through AnySDK (editions ANYSDK, COCO, BAIDU, UC, TUDOU).
 */
public class IAPCocosPayWrapper extends IAPWrapper
{
	// 正在支付的道具
	private String mItemId;

	@Override
	public void init()
	{
		PayPlugin.init(new PayPlugin.PayListener() {
			@Override
			public void onPayResult(int code, String msg) {
				Logger.i("AnySDK onPayResult:" + code + " " + msg);
				switch (code) {
				case PayPlugin.PAY_SUCCESS:
					sendPayCallBack(PayCallBackEnum.ECallBackSuccess, mItemId);
					break;
				case PayPlugin.PAY_CANCEL:
					sendPayCallBack(PayCallBackEnum.ECallBackCancel, mItemId);
					break;
				default:
					// Any code other than success or cancel, unknown ones included, counts as a
					// failure.
					sendPayCallBack(PayCallBackEnum.ECallBackFailed, mItemId);
					break;
				}
			}
		});
		mInitCallBack.onInitFinished();
	}

	@Override
	public void buyItem(String orderId, String itemId, String productName, String productPrice)
	{
		mItemId = itemId;
		Hashtable<String, String> productInfo = new Hashtable<String, String>();
		productInfo.put("Order_Id", orderId);
		// Product_Id is the configured charge id, not the game's item id; PurchaseTest expects
		// item01 to go out as 001.
		productInfo.put("Product_Id", IAP.getCyledorChargeID(itemId));
		productInfo.put("Product_Name", productName);
		productInfo.put("Product_Price", productPrice);
		PayPlugin.payForProduct(productInfo);
	}

	@Override
	public boolean isEtype()
	{
		return true;
	}

	@Override
	public int getPayType()
	{
		return EPayType.ETypeNO.ordinal();
	}
}
