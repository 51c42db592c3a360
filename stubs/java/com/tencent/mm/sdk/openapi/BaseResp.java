// Stand-in for WeChat's open SDK: WeChat's answer, whose code comes in the intent extra EXTRA_ERR_CODE.
package com.tencent.mm.sdk.openapi;

public class BaseResp
{
	public static final String EXTRA_ERR_CODE = "wx_errcode";

	public int errCode;
}
