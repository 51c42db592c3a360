/*
 * Maps a game item id to its charge id from ConfigParams' charge.<itemId> setting.
 */
package com.cyledor.pay;

import com.cyledor.constants.ConfigParams;

public class IAP
{
	// 道具对应的计费点 id
	public static String getCyledorChargeID(String itemId)
	{
		return ConfigParams.getInstance().getChargeID(itemId);
	}
}
