/*
 * Starts the game's Android activity and wires its SDK wrappers to it. onCreate hands this
 * activity and the shared ConfigParams to the payment, analytics and user wrappers, then starts
 * payment, Flurry and the user SDK. Push, BI analytics, the WeChat SDK and the version check start
 * only inside the payment init callback, so they wait until payInit reports it has finished.
 * Lifecycle callbacks forward to the user wrapper and, except onStart, to PluginWrapper before
 * calling super; activity results go to PluginWrapper and the payment wrapper instead.
 */
package com.cyledor.activity;

import android.content.Intent;
import android.os.Bundle;

import com.anysdk.framework.PluginWrapper;
import com.anysdk.framework.unity.AnySDKActivity;
import com.cyledor.analytics.AnalyticsWrapper;
import com.cyledor.constants.ConfigParams;
import com.cyledor.pay.IAPWrapper;
import com.cyledor.pay.wrapper.IAPSuperStarResult;
import com.cyledor.user.GameUserWrapper;
import com.cyledor.util.Logger;
import com.cyledor.util.ToolUtils;
import com.cyledor.util.VersionHandler;
import com.cyledor.util.VersionTask;
import com.cocos.CCPush;
import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayerNativeActivity;

public class SuperStarActivity extends UnityPlayerNativeActivity{

	static {
		// Runs once when the class is initialised, so the library is already loaded when onCreate
		// reaches the plugin calls.
		System.loadLibrary("PluginProtocol");
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		// Every request code is offered to both the plugin layer and the payment wrapper before
		// the Unity base class sees it.
		PluginWrapper.onActivityResult(requestCode, resultCode, resultData);
		IAPWrapper.getInstance().onActivityResult(requestCode, resultCode, resultData);
		super.onActivityResult(requestCode, resultCode, resultData);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PluginWrapper.init(this);
		
		AnySDKActivity.nativeLoadPlugins();
		// Must run before the init callback, which reads the push id, BI app id and app id from
		// this same instance, and before the Flurry key is read below.
		ConfigParams.getInstance().init(this);
		IAPWrapper.setActivity(this);
		AnalyticsWrapper.setActivity(this);
		// 支付初始化回调
		IAPWrapper.getInstance().setInitCallBack(new IAPWrapper.InitCallBack() {
			@Override
			public void onInitFinished() {
				Logger.d("setInitCallBack onInitFinished");
				ToolUtils.initWeiXinSDK();
				String channelId = ToolUtils.getChannelId();
				//coco push 初始化
				if (Logger.isDebuggable()) {
					CCPush.setDebugMode(true);
				}
				Logger.d("cocopush appid：" + ConfigParams.getInstance().getCocoPushID());
				CCPush.init(SuperStarActivity.this.getApplicationContext(), ConfigParams.getInstance().getCocoPushID(), channelId);
				CCPush.startPush(SuperStarActivity.this);
				//coco BI 初始化
				AnalyticsWrapper.getInstance().init(channelId, ConfigParams.getInstance().getBIAppid());
				//检测更新
				VersionHandler mHandler = new VersionHandler(SuperStarActivity.this);
				// The channel id read at the top of the callback feeds push, BI and this version
				// lookup, so all three report the same channel.
				String versioninstall = VersionTask.getVersionInstall(SuperStarActivity.this, ConfigParams.getInstance().getAppId(), channelId, false);
				VersionTask versiontask = new VersionTask(versioninstall, SuperStarActivity.this, mHandler);
				versiontask.execute();
			}
		});
		IAPWrapper.getInstance().payInit();
		IAPWrapper.setIAPResult(new IAPSuperStarResult());
		//flurry 初始化
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(this, ConfigParams.getInstance().getFlurryKey());
		// The session opened here is closed in onStop, after super.onStop has run.
		FlurryAgent.onStartSession(this);
		//平台
		GameUserWrapper.setActivity(this);
		GameUserWrapper.getInstance().SDKinit(this);
	}

	@Override
	protected void onDestroy() {
		PluginWrapper.onDestroy();
		GameUserWrapper.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		PluginWrapper.onNewIntent(intent);
		GameUserWrapper.getInstance().onNewIntent();
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		PluginWrapper.onPause();
		GameUserWrapper.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		PluginWrapper.onRestart();
		GameUserWrapper.getInstance().onRestart();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		PluginWrapper.onResume();
		GameUserWrapper.getInstance().onResume();
		super.onResume();
	}

	@Override
	protected void onStart() {
		// Unlike the other lifecycle methods, onStart does not call PluginWrapper.
		GameUserWrapper.getInstance().onStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		PluginWrapper.onStop();
		GameUserWrapper.getInstance().onStop();
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
