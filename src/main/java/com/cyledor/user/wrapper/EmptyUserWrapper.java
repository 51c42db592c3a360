package com.cyledor.user.wrapper;

import android.app.Activity;

import com.cyledor.user.GameUserWrapper;

/**
 * Editions without a platform user SDK: nothing to log in to or to pass the lifecycle on to.
 */
public class EmptyUserWrapper extends GameUserWrapper
{
	@Override
	public void userLogin() {}

	@Override
	public void onPause() {}

	@Override
	public void onResume() {}

	@Override
	public void onStop() {}

	@Override
	public void onRestart() {}

	@Override
	public void SDKinit(Activity activity) {}

	@Override
	public void GameExit()
	{
		getActivity().finish();
	}
}
