/*
 * Callbacks through which a purchase's outcome, or an exit request, reaches the game.
 */
package com.cyledor.pay;

// 支付结果回调
public interface IResult
{
	public void purchaseSuccessful(Object o);
	public void purchaseFailed(Object o);
	public void purchaseCancel(Object o);
	public void exitApp(Object o);
}
