// Stand-in for WeChat's open SDK: a shared message with its thumbnail.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage
{
	public Object mediaObject;
	public byte[] thumbData;
}
