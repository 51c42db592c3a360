// Stand-in for WeChat's open SDK: an image shared by its file path.
package com.tencent.mm.sdk.openapi;

public class WXImageObject
{
	public String imagePath;

	public void setImagePath(String path)
	{
		imagePath = path;
	}
}
