/*
 * Selects, creates and holds one payment wrapper subclass chosen by the configured operator type,
 * and relays payment results from that wrapper to a registered IResult. getInstance maps the type
 * to a class name and instantiates it by reflection. The constructor and the payment entry points
 * post their work to the UI thread through the static activity, so setActivity must be called
 * first. Subclasses report outcomes with sendPayCallBack, which queues a Message to EventHandle,
 * and EventHandle turns each event code into a call on the IResult set by setIAPResult.
 */
package com.cyledor.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cyledor.constants.ConfigParams;
import com.cyledor.util.Logger;

import java.util.HashMap;

public abstract class IAPWrapper
{
	public static interface InitCallBack
	{
		public void onInitFinished();
	}
	public  static IAPWrapper instance = null;
	public  static Activity _activity = null;
	protected static boolean isUnityDevelop = true;

	private static HashMap<String, String> classNameMap = null;

	public static Activity getActivity()
	{
		return _activity;
	}

	protected interface PayCallBackEnum
	{
		public static final int ECallBackError = 0;
		public static final int ECallBackPayed = 1;
		public static final int ECallBackSuccess = 2;
		public static final int ECallBackFailed = 3;
		public static final int ECallBackTimeOut = 4;
		public static final int ECallBackCancel = 5;
		public static final int ECallBackExitApp = 6;
	};
	private static IResult mIPayResult;
	public enum EPayType
	{
		ETypeCMCC,		//移动
		ETypeCUCC,		//联通
		ETypeCTCC,		//电信
		ETypeNO,
		ETypeError			//未识别

	}

	/**
	 * Dispatches queued pay events on the thread that created it. Error, failed and timeout codes
	 * all end in purchaseFailed, a payed code is only logged, and unknown codes are ignored.
	 * mIPayResult must be set before any event other than payed arrives.
	 */
	class EventHandle extends Handler
	{
		public void handleMessage(Message msg) {
			int eventid	= msg.what;
			Object o = msg.obj;
			switch (eventid) {
			case PayCallBackEnum.ECallBackError:
			case PayCallBackEnum.ECallBackFailed:
			case PayCallBackEnum.ECallBackTimeOut:
				mIPayResult.purchaseFailed(o);
				Logger.i("ECallBackCancel");
				break;
			case PayCallBackEnum.ECallBackPayed:
				Logger.i("已支付");
				break;
			case PayCallBackEnum.ECallBackSuccess:
				Logger.i("ECallBackSuccess");
				mIPayResult.purchaseSuccessful(o);
				break;
			case PayCallBackEnum.ECallBackCancel:
				Logger.i("ECallBackCancel");
				mIPayResult.purchaseCancel(o);
				break;
			case PayCallBackEnum.ECallBackExitApp:
				Logger.i("ECallBackExitApp");
				mIPayResult.exitApp(o);
				break;
			default:
				break;
			}

		}
	};
	protected EventHandle payHandler = null;
	/**
	 * The handler is built inside the UI-thread runnable so that it binds to that thread's looper.
	 * With no activity set, the runnable never runs and payHandler stays null, so sendPayCallBack
	 * depends on setActivity being called before construction.
	 */
	protected IAPWrapper()
	{
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (payHandler == null) {
					payHandler = new EventHandle();
				}
			}
		});
	}
	public void payInit()
	{
		Logger.i("payInit");
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				init();
			}
		});
	}

	//初始化支付方式
	public abstract void init();


	/**
	 * Builds the wrapper once from the operator type; for example, EDITON_COCO yields
	 * IAPCocosPayWrapper. A type with no map entry makes Class.forName fail. The exception is
	 * caught and logged, instance stays null, and the next call tries again.
	 */
	public static IAPWrapper getInstance()
	{
		if(instance == null)
		{
			initHashMap();
			String type = ConfigParams.getInstance().getOpType();
			try
			{
				instance = (IAPWrapper)Class.forName(classNameMap.get(type)).newInstance();
			}
			catch (Exception e)
			{
				Logger.i("exception occur in getInstance()" + e.toString());
			}
		}
		return instance;
	}

	private static void initHashMap()
	{
		classNameMap = new HashMap<String, String>();
		classNameMap.put("EDITON_CMGC", "com.cyledor.pay.wrapper.IAPCMWrapper");
		classNameMap.put("EDITON_EGAME", "com.cyledor.pay.wrapper.IAPDXWrapper");
		classNameMap.put("EDITON_CU", "com.cyledor.pay.wrapper.IAPCUWrapper");
		classNameMap.put("EDITON_MM", "com.cyledor.pay.wrapper.IAPMMWrapper");
		classNameMap.put("EDITON_NONE", "com.cyledor.pay.wrapper.IAPEmptyWrapper");
		classNameMap.put("EDITON_ANYSDK", "com.cyledor.pay.wrapper.IAPCocosPayWrapper");
		classNameMap.put("EDITON_COCO", "com.cyledor.pay.wrapper.IAPCocosPayWrapper");
		classNameMap.put("EDITON_BAIDU", "com.cyledor.pay.wrapper.IAPCocosPayWrapper");
		classNameMap.put("EDITON_UC", "com.cyledor.pay.wrapper.IAPCocosPayWrapper");
		classNameMap.put("EDITON_TUDOU", "com.cyledor.pay.wrapper.IAPCocosPayWrapper");
		classNameMap.put("EDITON_UCPAY", "com.cyledor.pay.wrapper.IAPUCPayWrapper");
	}
	
	public static void setActivity(Activity activity)
	{
		_activity = activity;
	}

	/**
	 * Runs only when isEtype returns true, then calls both buyItem overloads in order on the UI
	 * thread. The base versions do nothing, so a subclass overrides the one it supports.
	 */
	public void purchaseProduct( final String orderID, final String itemId, final String productName, final String productPrice)
	{
		Logger.i("orderID:"+orderID+ "itemId:" + itemId+"cyledorPayId:"+IAP.getCyledorChargeID(itemId));
		if (this.isEtype()) {
			runOnUiThread(new Runnable() {		
				@Override
				public void run() {
					buyItem(orderID,itemId);
					buyItem(orderID,itemId,productName,productPrice);
				}
			});
		}
	}
	/**
	 * 是否需要音效(默认开音效)
	 * @return true 开启音效, false 关闭音效
	 */
	public boolean isSound() {
		return true;
	}
	/**
	 * 调用子游戏支付某计费点的方法
	 */	
	public void buyItem(String orderId, String itemId,
			String productName, String productPrice){
		
	}	
	
	/**
	 * 调用子游戏支付某计费点的方法
	 */	
	public void buyItem(String strTradeID, String strItemID){
		
	}
	
	public void buyItem(String strTradeID){
		
	}	
	
	/**
	 * 调用子游戏推广游戏的方法
	 */	
	public void getMoreGame(){}

	/**
	 * 调用游戏退出方法
	 */	
	public void exitGame() {}


	public String getOpType() {
		return ConfigParams.getInstance().getOpType();
	}
	
	
	/**
	 * 判断是否是电信包
	 * @return true 电信包， false 非电信包
	 */		
	public abstract boolean isEtype() ;
	
	/**
	 * 获取支付包渠道， 用于区分不同渠道
	 */	
	public String getChannelId() {
		return "999999";
	}
	
	/**
	 * @return iPayType:某种支付的唯一标识
	 */
	public abstract int getPayType();	
	
	/**
	 * Silently drops the runnable when no activity is set.
	 */
	protected void runOnUiThread(Runnable runnable)
	{
		if(_activity != null)
		{
			_activity.runOnUiThread(runnable);
		}
	}
	
	/**
	 * Queues the message rather than calling directly, so the IResult callback runs on the
	 * handler's thread after the current code returns.
	 */
	protected void sendPayCallBack(int eventType, Object data)
	{
		Message message = new Message();
		message.what = eventType;
		message.obj = data;
		payHandler.sendMessage(message);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	public static void setIAPResult(IResult iPayResult) {
		mIPayResult = iPayResult;
	}

	protected InitCallBack mInitCallBack;
	public void setInitCallBack(InitCallBack iPayCallback)
	{
		mInitCallBack = iPayCallback;
	}
}
