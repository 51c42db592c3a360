/*
 * Checks what AnalyticsBI forwards to the BI service for each AnalyticsWrapper call, read from
 * what the CCAnalyse library logs under its tag. sent returns the logged events and clears the
 * log. Each test therefore first calls sent to drop what the game's start logged, and each
 * assertion sees only the calls made since the previous one.
 */
package com.cyledor.analytics;

import static org.junit.Assert.assertEquals;

import com.coco.CCAnalyse;
import com.cyledor.StartedGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsBITest extends StartedGame
{
	/**
	 * The static singleton, the same object the game's code gets from getInstance.
	 */
	private static final AnalyticsWrapper BI = AnalyticsWrapper.getInstance();

	// The events the BI service got since the last call.
	private static List<String> sent()
	{
		List<String> events = new ArrayList<String>(logged(CCAnalyse.TAG));
		// Clearing drops every tag's log, not only the CCAnalyse one.
		ShadowLog.clear();
		return events;
	}

	private static Map<String, String> map(String... keyValues)
	{
		Map<String, String> map = new HashMap<String, String>();
		// Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on
		// the last key.
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	@Test
	public void setAccountParsesTheGamesString()
	{
		sent();
		BI.setAccount("Account_Id=42&Account_Name=Li&Account_Level=3&Server_Id=s1");
		// A missing Account_Type goes out as an empty type.
		assertEquals(Arrays.asList("accountLogin id=42 name=Li level=3 server=s1 type="), sent());
		// Account_Operate=1 logs the account out, and 2 sends nothing.
		BI.setAccount("Account_Id=42&Account_Operate=1");
		assertEquals(Arrays.asList("accountLogout"), sent());
		BI.setAccount("Account_Id=42&Account_Operate=2");
		assertEquals(Collections.emptyList(), sent());
		// A non-numeric level makes the whole call send nothing rather than a default.
		BI.setAccount("Account_Id=42&Account_Level=high");
		assertEquals(Collections.emptyList(), sent());
		// A pair without = is skipped; a missing id and level default to 1, and a missing name to
		// empty.
		BI.setAccount("Server_Id=s2&broken");
		assertEquals(Arrays.asList("accountLogin id=1 name= level=1 server=s2 type="), sent());
	}

	@Test
	public void chargesReportTheCashTimesAHundred() throws Exception
	{
		sent();
		JSONObject charge = new JSONObject(map("Order_Id", "o1", "Product_Name", "金币", "Currency_Amount", "6.00",
				"Currency_Type", "CNY", "Virtual_Currency_Amount", "60", "Payment_Type", "AnySDK"));
		BI.onChargeRequest(charge);
		BI.onChargeSuccess("o1");
		BI.onChargeFail(map("Order_Id", "o2", "Fail_Reason", "cancel"));
		// Currency_Amount 6.00 goes out as cash 600.0, multiplied by 100, and the virtual amount
		// 60 as the float 60.0.
		assertEquals(Arrays.asList(
				"chargeRequest order=o1 product=金币 cash=600.0 currency=CNY virtual=60.0 payment=AnySDK",
				"chargeSuccess order=o1", "chargeFailed order=o2 reason=cancel"), sent());
		// onChargeOnlySuccess sends the request and the success together for the same order.
		BI.onChargeOnlySuccess(charge);
		assertEquals(Arrays.asList(
				"chargeRequest order=o1 product=金币 cash=600.0 currency=CNY virtual=60.0 payment=AnySDK",
				"chargeSuccess order=o1"), sent());
	}

	@Test
	public void itemsReachTheServiceOnlyWithEveryKey() throws Exception
	{
		sent();
		BI.onPurchase(new JSONObject(map("Item_Id", "sword", "Item_Type", "weapon", "Item_Count", "3",
				"Vitural_Currency", "1.5", "Currency_Type", "gold")));
		BI.onReward(new JSONObject(map("Item_Id", "gold", "Item_Type", "coin", "Item_Count", "10", "Use_Reason", "task")));
		BI.onUse(new JSONObject(map("Item_Id", "potion", "Item_Type", "drug", "Item_Count", "2", "Use_Reason", "fight")));
		// Only some fields reach the service: purchase keeps item, count and price, reward sends
		// its count as a float amount, and use drops its reason.
		assertEquals(Arrays.asList("purchase item=sword count=3 price=1.5", "reward amount=10.0 reason=task type=coin",
				"use item=potion count=2"), sent());

		// Dropping one key from each call (Item_Type, Use_Reason, Item_Id) makes that call send
		// nothing.
		BI.onPurchase(new JSONObject(map("Item_Id", "sword", "Item_Count", "3", "Vitural_Currency", "1.5",
				"Currency_Type", "gold")));
		BI.onReward(new JSONObject(map("Item_Id", "gold", "Item_Type", "coin", "Item_Count", "10")));
		BI.onUse(new JSONObject(map("Item_Type", "drug", "Item_Count", "2", "Use_Reason", "fight")));
		assertEquals(Collections.emptyList(), sent());
	}

	@Test
	public void sessionsLevelsAndEventsReachTheService()
	{
		sent();
		BI.setDebugMode(true);
		BI.startSession();
		BI.stopSession();
		BI.startLevel(map("Level_Id", "1-1"));
		BI.finishLevel("1-1");
		BI.failLevel(map("Level_Id", "1-2", "Fail_Reason", "timeout"));
		BI.logEvent("open_shop");
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("type", "moments");
		BI.logEvent("share", params);
		BI.logTimedEventBegin("battle");
		BI.logTimedEventEnd("battle");
		// Each call maps to one event, in call order; debug mode is logged too, and a Hashtable's
		// parameters appear in its toString form.
		assertEquals(Arrays.asList("debugMode=true", "sessionStart", "sessionEnd", "missionBegin 1-1", "missionCompleted 1-1", "missionFailed 1-2 reason=timeout",
				"event open_shop", "event share {type=moments}", "eventBegin battle", "eventEnd battle"), sent());
	}
}
