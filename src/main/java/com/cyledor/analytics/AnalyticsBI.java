/*
 * Sends the game's analytics calls to the CCAnalyse BI library. Most methods log the call and pass
 * it to the matching CCAnalyse, CCMission, CCPurchase, CCVirtualCurrency or CCPayment call, using
 * the activity held in mActivity. init must run first, because it hands that activity and the ids
 * to CCAnalyse. setAccount parses a "key=value&key=value" string on the UI thread. The purchase,
 * reward, use and charge methods read fixed JSON keys and turn counts and amounts into numbers;
 * any failure there is caught and only its stack trace is printed. setCaptureUncaughtException,
 * setSessionContinueMillis and logError only log.
 */
package com.cyledor.analytics;

import com.cyledor.util.Logger;
import com.coco.CCAnalyse;
import com.coco.analyse.game.CCAccount;
import com.coco.analyse.game.CCMission;
import com.coco.analyse.game.CCPayment;
import com.coco.analyse.game.CCPurchase;
import com.coco.analyse.game.CCVirtualCurrency;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsBI extends AnalyticsWrapper{

	/**
	 * Holds the last value passed to setDebugMode; false until that is called.
	 */
	public boolean isDebug = false;
	
	@Override
	public void init(String channelId, String id) {
		// The wrapper receives (channelId, id), but CCAnalyse gets them in the order activity, id,
		// channelId.
		CCAnalyse.init(mActivity, id, channelId);
	}
	
	@Override
	public void setCaptureUncaughtException(boolean enabled){
		Logger.d("BI no support setCaptureUncaughtException");
	}
	
	@Override
	public void setDebugMode(boolean debug){
		isDebug = debug;
		CCAnalyse.setDebugMode(isDebug);
	}
	
	@Override
	public void setSessionContinueMillis(int milli){
		Logger.d("BI no support setSessionContinueMillis");
	}
	
	@Override
	public void startSession(){
		Logger.d("startSession invoked!");
		// A session start or stop is reported as the BI library's resume or pause for mActivity.
		CCAnalyse.onResume(mActivity);
	}
	
	@Override
	public void stopSession(){
		Logger.d("stopSession invoked!");
		CCAnalyse.onPause(mActivity);
	}
	
	@Override
	public void setAccount(final String jsonConf){
		// The parsing and report run later on the UI thread, so setAccount returns before the
		// account is sent.
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example "Account_Id=42&Account_Level=3&Account_Operate=0" becomes three map
                // entries. An item that does not split into exactly two parts is dropped: "a=b=c"
                // gives three parts, and "Account_Name=" gives one, because String.split removes
                // trailing empty strings. If a key repeats, the later value wins.
                String[] contents  = jsonConf.split("&"); 
                HashMap<String, String> imap = new HashMap<String,String>();
                for(String item : contents) {
                	String[] arr = item.split("=");
                	if (2 == arr.length) {
                		imap.put(arr[0], arr[1]);
                	}
                }
                JSONObject json;
                String strName;
                String strLevel;
                String strId;
                String strServer_id;
                String strOperate;
				try {
					json = new JSONObject(imap);
					Logger.d("setAccount  " + json.toString() + "invoked!");
	                // Defaults used for any key that is absent: id "1", level "1", operate "0"
	                // (login), and empty name and server.
	                strId = "1";
	                strName = "";
	                strLevel = "1";
	                strOperate = "0";
	                strServer_id = "";
	                if (json.has("Account_Id")) {
	                	strId = json.getString("Account_Id");
	                }
	                if (json.has("Account_Name")) {
	                	strName = json.getString("Account_Name");
	                }
	                if (json.has("Account_Level")) {
	                	strLevel = json.getString("Account_Level");
	                }
	                if (json.has("Account_Operate")) {
	                	strOperate = json.getString("Account_Operate");
	                }
	                if (json.has("Server_Id")) {
	                	strServer_id = json.getString("Server_Id");
	                }
	                // This check only logs; the report still goes ahead.
	                if (strId == null || strName == null || strLevel == null || strOperate == null || strServer_id == null ) {
	                	Logger.e("something is null ");
	                }
	                Logger.d("BI  id:" +strId+ "name:"
	                		+strName+ "level:"
	                		+ strLevel + "strServer_id:"
	                		+ strServer_id + "operate:"
	                		+ strOperate);
	                CCAccount account = CCAccount.createAccount(strId);
	    			account.setName(strName);
	    			// A non-numeric level such as "abc" throws NumberFormatException, which the
	    			// catch below handles, so neither login nor logout is reported.
	    			account.setLevel(Integer.valueOf(strLevel));
	    			account.setGameServer(strServer_id);
	    			account.setAccountType("");
	    			// Operate "0" logs the account in and "1" logs out. Any other number builds
	    			// the account but reports nothing.
	    			switch (Integer.valueOf(strOperate)) {
	                case 0: //登录
	                	CCAccount.accountLogin(account);
	                    break;
	                case 1: //退出
	                	CCAccount.accountLogout();
	                    break;
	                default:
	                    break;
	            	}
				} catch (Exception e) {
					e.printStackTrace();
				}

            }
		});
	}
	
	@Override
	public void startLevel(Map<String, String> kvs){
		Logger.d("startLevel  " + kvs.get("Level_Id") + "invoked!");
		// If Level_Id is missing from the map, null is passed on as the mission id.
		CCMission.onMissionBegin(kvs.get("Level_Id"));
	}
	
	@Override
	public void finishLevel(String levelId){
		Logger.d("finishLevel  " + levelId + "invoked!");
		CCMission.onMissionCompleted(levelId);
	}
	
	@Override
	public void failLevel(Map<String, String> kvs){
		Logger.d("failLevel Level_Id=>" + kvs.get("Level_Id") + "|Fail_Reason=>" + kvs.get("Fail_Reason") + " invoked!");
		CCMission.onMissionFailed(kvs.get("Level_Id"), kvs.get("Fail_Reason"));
	}
	
	@Override
	public void onPurchase(JSONObject json){
		Logger.d("onPurchase(" + json.toString() + ")invoked!");
		/*"Item_Id",
		"Item_Type",
		"Item_Count",
		"Vitural_Currency",
		"Currency_Type"*/		
		try {
			// JSONObject.getString throws when a key is missing, so all five keys are required
			// even though type and currency type are not sent. The key "Vitural_Currency" must be
			// spelled exactly as written here.
			String id = json.getString("Item_Id");
			String type = json.getString("Item_Type");
			String cnt = json.getString("Item_Count");
			String price = json.getString("Vitural_Currency");
			String ctype = json.getString("Currency_Type");
			if(id != null && type != null && cnt != null && price != null && ctype != null){
				// For example Item_Count "3" and Vitural_Currency "12.5" report onPurchase(id, 3,
				// 12.5).
				CCPurchase.onPurchase(id, Integer.valueOf(cnt), Double.valueOf(price));
			} else {
				Logger.e("something is null ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	//奖励
	public void onReward(JSONObject json){
		Logger.d("onReward(" + json.toString() + ")invoked!");
		/*"Item_Id",
		"Item_Type",
		"Item_Count",
		"Use_Reason"*/	
		try {
			String id = json.getString("Item_Id");
			String type = json.getString("Item_Type");
			String cnt = json.getString("Item_Count");
			String reason = json.getString("Use_Reason");
			if(id != null && type != null && cnt != null && reason != null){
				// The count is sent as a double along with the reason and type; the item id is
				// required but not sent.
				CCVirtualCurrency.onReward(Double.valueOf(cnt), reason, type);
			} else {
				Logger.e("something is null ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	//消费
	public void onUse(JSONObject json){
		Logger.d("onUse(" + json.toString() + ")invoked!");
		/*"Item_Id",
		"Item_Type",
		"Item_Count",
		"Use_Reason"*/	
		try {
			String id = json.getString("Item_Id");
			String type = json.getString("Item_Type");
			String cnt = json.getString("Item_Count");
			String reason = json.getString("Use_Reason");
			if(id != null && type != null && cnt != null && reason != null){
				// Only the id and the whole-number count are sent; type and reason must be present
				// but are not forwarded.
				CCPurchase.onUse(id, Integer.valueOf(cnt));
			} else {
				Logger.e("something is null ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*"Order_Id",
	"Product_Name",
	"Currency_Amount",
	"Currency_Type",
	"Virtual_Currency_Amount",
	"Payment_Type"*/
	@Override
    public void charge(JSONObject json, boolean success){
    	try {
    		String Order_Id = json.getString("Order_Id");
        	String Product_Name = json.getString("Product_Name");
        	String Currency_Amount = json.getString("Currency_Amount");
        	String Currency_Type = json.getString("Currency_Type");
        	String Payment_Type = json.getString("Payment_Type");
        	String Virtual_Currency_Amount = json.getString("Virtual_Currency_Amount");
        	if(Order_Id != null && Product_Name != null
        			&& Currency_Amount != null && Virtual_Currency_Amount != null 
        			&& Currency_Type != null  && Payment_Type != null ){
        		// Currency_Amount is scaled by 100, so "6.00" is sent as 600.0. The virtual amount
        		// is parsed and sent unscaled.
        		CCPayment.onChargeRequest(Order_Id, Product_Name, Double.valueOf(Currency_Amount) * 100, Currency_Type,
        				Double.valueOf(Virtual_Currency_Amount), Payment_Type);
        		// When success is true, the success event for the same order id follows right
        		// after the request.
        		if (success) {
        			CCPayment.onChargeSuccess(Order_Id);
        		}
        	} else {
        		Logger.e("something is null ");
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	@Override
	public void onChargeRequest(JSONObject json){
		Logger.d("onChargeRequest  " + json.toString() + "invoked!");
		// Both this and onChargeOnlySuccess report a charge request through charge(); the latter also its success.
		charge(json, false);
	}
	
	@Override
	public void onChargeOnlySuccess(JSONObject json){
		Logger.d("pay  " + json.toString() + "invoked!");
		charge(json,true);
	}
	
	@Override
	public void onChargeSuccess(String orderId){
		// A null orderId throws here, before anything is reported.
		Logger.d("onChargeSuccess(" + orderId.toString() + ")invoked!");
		CCPayment.onChargeSuccess(orderId);
	}
	
	@Override
	public void onChargeFail(Map<String, String> kvs){
		Logger.d("onChargeFail(Order_Id=>" + kvs.get("Order_Id") + "|Fail_Reason=>" +kvs.get("Fail_Reason") + ")invoked!");
		// Missing keys are passed on as null.
		CCPayment.onChargeFailed(kvs.get("Order_Id"), kvs.get("Fail_Reason"));
	}
	
	@Override
	public void logTimedEventBegin(String eventId){
		Logger.d("logTimedEventBegin " + eventId.toString() + "invoked!");
		CCAnalyse.onEventBegin(eventId, false);
	}
	
	@Override
	public void logTimedEventEnd(String eventId){
		Logger.d("logTimedEventEnd  " + eventId.toString() + "invoked!");
		CCAnalyse.onEventEnd(eventId);
	}
	
	@Override
	public void logEvent(String eventId){
		Logger.d("logEvent(" + eventId.toString() + ") invoked!");
		CCAnalyse.onEvent(eventId, false);
	}
	
	@Override
	public void logEvent(String eventId, Hashtable<String, String> imap){
		Logger.d("logEvent(" + eventId.toString() + imap.toString() + " )invoked!");
		// Copies every entry into a new HashMap, so the BI library receives a map separate from
		// the caller's table.
		Map<String,String> imap2 = new HashMap<String, String>();
		Iterator<String> it = imap.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			imap2.put(key, imap.get(key));
		}
		CCAnalyse.onEvent(eventId, imap2, false);
	}
	
	@Override
	public void logError(String strId, String strLabel){
		// Nothing is sent to the BI library. A null id or label throws at toString.
		Logger.d("logError(" + strId.toString() + "," +strLabel.toString()+ ")invoked!");
	}
}
