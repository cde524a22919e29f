/*
 * Callback interface that receives an ExitResult when it is invoked.
 */
package com.weldatra.sharesdk;

/**
 * 退出回调函数
 *
 */
public interface ExitObserver {

	void onExit(ExitResult result);
}
