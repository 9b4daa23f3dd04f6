/*
 * Screens here find their layout, views and strings by resource name through ResourceIDFinder
 * rather than by generated R fields. onCreate fixes the order: it records itself, initialises the
 * finder, reads the title bar config, drops the window title, inflates the named layout, and only
 * then runs the two hooks. A subclass must supply the layout name and may override the hooks. The
 * helpers add toasts and one- or two-button alert dialogs whose buttons forward to an
 * OnDialogBtnClickCallBack.
 */
package com.valvavia.cyvelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.KF5ActivityUIConfig;
import com.cyvelix.utils.ResourceIDFinder;

/**
 * 反馈界面的基类：按名称加载布局（getLayoutName），再依次调用 initView 与 setUpData
 */
public abstract class BaseActivity extends Activity {

    /**
     * Set to this at the start of onCreate, so it is null before then.
     */
    protected Activity activity;
    /**
     * 宿主登记的标题栏配置，可能为 null
     */
    protected KF5ActivityUIConfig kf5ActivityUiConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Initialised here, ahead of the layout lookup below that goes through it.
        ResourceIDFinder.init(this);
        kf5ActivityUiConfig = CYVELIXActivityUIManager.getKF5ActivityUIConfig();
        // This must come before setContentView, because the platform rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutId = getResLayoutID(getLayoutName());
        // A zero id is taken to mean no such layout, and creation stops with the layout name in
        // the message.
        if (layoutId == 0) {
            throw new IllegalArgumentException("布局" + getLayoutName() + "不存在！");
        }
        setContentView(layoutId);
        // initView runs before setUpData, so data loading can rely on the views already being
        // found.
        initView();
        setUpData();
    }

    /**
     * 控件找到之后调用，用来加载数据
     */
    protected void setUpData() {
    }

    /**
     * 布局加载之后调用，用来找控件
     */
    protected void initView() {
    }

    /**
     * 布局文件名
     */
    protected abstract String getLayoutName();

    /**
     * Looks the view up in the current content view by the name of its id.
     */
    protected View getWidgetByName(String name) {
        return findViewById(getResID(name));
    }

    protected int getResLayoutID(String name) {
        return ResourceIDFinder.getResLayoutID(name);
    }

    protected int getResID(String name) {
        return ResourceIDFinder.getResIdID(name);
    }

    protected String getResString(String name) {
        int id = ResourceIDFinder.getResStringID(name);
        // A string name that matches nothing gives "" instead of a lookup by id 0.
        return id != 0 ? getString(id) : "";
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 一个按钮的提示框，按下时调用 callBack.onRightBtnClick（callBack 可为 null）
     */
    protected void showDialogWithOneBtn(String title, String message, String btnText, final OnDialogBtnClickCallBack callBack) {
        // Nothing is shown on a finishing activity, and in that case the callback never runs.
        if (isFinishing()) {
            return;
        }
        // The dialog is not cancelable, so back cannot close it and the button is the only way
        // out; it dismisses first, then calls back.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.onRightBtnClick();
                        }
                    }
                })
                .show();
    }

    /**
     * 两个按钮的提示框：左按钮调用 onLeftBtnClick，右按钮调用 onRightBtnClick
     */
    protected void showDialogWithTwoBtn(String title, String message, String leftText, String rightText,
                                       final OnDialogBtnClickCallBack callBack) {
        if (isFinishing()) {
            return;
        }
        // Left as cancelable, the builder default, so a back press closes it without calling
        // either callback.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.onLeftBtnClick();
                        }
                    }
                })
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.onRightBtnClick();
                        }
                    }
                })
                .show();
    }

    /**
     * 服务器返回错误时的提示
     */
    protected void showInternetRequestNotOkDialog(String message) {
        // A null or empty server message falls back to generic text, and the button has no
        // callback.
        showDialogWithOneBtn("温馨提示", TextUtils.isEmpty(message) ? "请求失败，请稍后重试" : message, "确定", null);
    }

    /**
     * 网络不通时的提示
     */
    protected void showInternetErrorToast() {
        showToast("网络连接失败，请检查网络");
    }
}
