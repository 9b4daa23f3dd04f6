/*
 * Supplies the shared base for this package's screens. It keeps the screen on and gives key events
 * to App first. On the first onResume it finds the title bar views, calls the subclass hooks
 * loadData, setupListeners and setupViews in that order, then colours the title bar from TESeal's
 * Custom. Subclasses must set their layout in onCreate, because the view lookups and colour calls
 * run after it. It also owns a reusable progress dialog, a debug toast showing the class name, a
 * global one-second double-click guard, and fade or slide transitions when screens open and close.
 */
package cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talreno.esign.tsignsdk2.R;
import cn.talreno.esign.tsignsdk2.SDKApplication;
import cn.talreno.esign.tsignsdk2.TESeal;
import cn.talreno.esign.tsignsdk2.custom.Custom;
import cn.talreno.esign.tsignsdk2.util.jun_yu.instance.SharedPrefCfgInstance;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.App;
import cn.talreno.esign.tsignsdk2.view.base.BaseCallback;
import cn.talreno.network.util.MyLog1;

public abstract class BaseActivity2 extends ActivityGroup implements BaseCallback {
	protected Dialog progressDialog;
	/**
	 * Built from the runtime class, so each subclass logs under its own simple name plus the
	 * suffix.
	 */
	protected final String TAG = getClass().getSimpleName() + ":sampledev";
	private TextView progressMessage;

	/** 上次点击的时间 */
	private static long lastClickTime;

	/**
	 * Returns true when less than 1000 ms have passed since the last accepted click; a rejected
	 * click does not move lastClickTime. Example: clicks at 5000, 5600 and 6100 ms give false,
	 * true, false, since 6100 is measured against 5000. The field is static and the method
	 * synchronized, so every screen and thread shares one guard.
	 */
	public static synchronized boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** 只有一个返回按钮的标题栏组件 */
	protected TextView cancelView;
	/** 顶部大标题 */
	protected TextView titleView;
	/** 可以说一两个字的按钮 */
	public TextView checkButton;
	/** 历史记录图标 */
	protected ImageView historyIcon;

	protected abstract void setupListeners();

	protected abstract void loadData();

	protected abstract void setupViews();

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(String errorMessage) {
	}

	/** 确保只初始化一次. */
	private boolean initialized = false;

	/**
	 * Any of the four title views may be missing from a layout, and listeners are attached only to
	 * those found. Both the history and cancel buttons end in onBackPressed.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitleText);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		checkButton = (TextView) findViewById(R.id.tvTitleCheckButton);
		historyIcon = (ImageView) findViewById(R.id.ivHistoryHref);

		if (historyIcon != null) {
			historyIcon.setOnClickListener(new HistoryClickListener(this));
		}
		if (cancelView != null) {
			cancelView.setOnClickListener(new CancelClickListener(this));
		}

		if (SDKApplication.getInstance().isDebug()) {
			if (titleView != null) {
				showToast(this.getClass().getSimpleName());
			}
		}
	}

	/**
	 * Reads colour resource ids from TESeal's Custom and resolves them through getResources; runs
	 * once, after setupViews.
	 */
	private void applyTitleColors() {
		Custom custom = TESeal.getInstance().getmCustom();
		/** 标题栏背景色 **/
		findViewById(R.id.top_relative).setBackgroundColor(
				getResources().getColor(custom.getTitleBackgroundColor()));
		/** 标题栏文字颜色 **/
		cancelView.setTextColor(getResources().getColor(custom.getTitleTextColor()));
		titleView.setTextColor(getResources().getColor(custom.getTitleTextColor()));
		/** 标题按钮文字颜色 **/
		checkButton.setTextColor(getResources().getColor(custom.getTitleTextColor()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the display awake while any subclass screen is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Creates the shared preferences singleton with this context only if none exists yet;
		// onResume later calls Init on it once.
		if (null == SharedPrefCfgInstance.getInstance()) {
			SharedPrefCfgInstance.getInstance(this);
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// App sees the event first, and returning true there consumes it so the framework never
		// gets it.
		if (App.dispatchKeyEvent(this, event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public void showToast(String sMessage) {
		SDKApplication.getInstance().midToast(sMessage);
	}

	/**
	 * The dialog is built on the first call and reused, so bCancelable only takes effect then, and
	 * a null message keeps the previous text. Any failure, such as showing after the window is
	 * gone, is only logged.
	 */
	public void showProgress(String sMessage, boolean bCancelable) {
		try {
			if (progressDialog == null) {
				progressDialog = new Dialog(this, R.style.progress_dialog);
				progressDialog.setContentView(R.layout.tsign_progress_dialog);
				progressDialog.setCancelable(bCancelable);
				progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				progressMessage = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
			}
			if (sMessage != null) {
				progressMessage.setText(sMessage);
			}
			progressDialog.show();
		} catch (Exception e) {
			MyLog1.e(TAG, e.toString());
		}
	}

	public void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}

	// R.anim can't keep its number in the built table (type 1 is attr there), so the framework slide is used.
	public void playExitAnimation() {
		overridePendingTransition(0, android.R.anim.slide_out_right);
	}

	public void showDebugToast() {
		if (SDKApplication.getInstance().isDebug()) {
			showToast(this.getClass().getSimpleName());
		}
	}

	@Override
	public void onBackPressed() {
		// The transition is set after super so it applies to the finish that super triggers.
		super.onBackPressed();
		playExitAnimation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (App.onKeyDown(this, keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the true call in onResume, so the lock state follows whether the screen is
		// visible.
		App.setLockScreenAndPattern(this, false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		showDebugToast();

		// initialized limits this block to the first resume; later resumes only repeat the debug
		// toast, the lock call and the preference check.
		if (!initialized) {
			initialized = true;

			initViews();// 第一
			loadData();// 第二
			setupListeners();// 第三
			setupViews();// 第四

			applyTitleColors();
		}

		App.setLockScreenAndPattern(this, true);
		if (null != SharedPrefCfgInstance.getInstance() && !SharedPrefCfgInstance.getInstance().IsInit()) {
			SharedPrefCfgInstance.getInstance().Init();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every screen launched from a subclass fades in and out instead of using the default
		// transition.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
