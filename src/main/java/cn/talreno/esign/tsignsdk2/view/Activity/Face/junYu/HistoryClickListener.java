/*
 * Makes the history icon act as back: a click calls the activity's onBackPressed, which also plays
 * the exit slide.
 */
package cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu;

import android.view.View;

/**
 * 点击返回见历史按钮时候的响应事件.
 * 
 *
 */
class HistoryClickListener implements View.OnClickListener {

	final BaseActivity2 activity;

	// 只能通过构造方法注入的方式传入.
	HistoryClickListener(BaseActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 点击历史按钮就回退啊.
		activity.onBackPressed();
	}

}
