/*
 * Sends a click on the title bar cancel view to the activity's onBackPressed, which also plays the
 * exit slide.
 */
package cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu;

import android.view.View;

/**
 * 点击取消按钮时候的响应事件.
 * 
 *
 */
class CancelClickListener implements View.OnClickListener {

	final BaseActivity2 activity;

	// 只能通过构造方法注入的方式传入.
	CancelClickListener(BaseActivity2 activity) {
		this.activity = activity;
	}

	// 单击返回按钮,取消这个操作
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
