/*
 * Base Runnable for the request classes here. The constructor turns a relative path into an
 * absolute one using the application's host and port, and subclasses override execHttps to perform
 * the request. run() turns the returned string into a handler Message, choosing success or error
 * by whether the result is non-empty, and attaches the raw string under the key "result".
 */
package cn.talreno.network.util.AndroidHttps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.talreno.network.NetApplication;
import cn.talreno.network.handler.BaseHandler;

import java.util.Map;

/**
 * HTTP请求/操作   基类Runnable，子类需要实现自己的方法
 */

public class BaseExecHttpsUtils implements ExecHttps, Runnable {
    protected String TAG = getClass().getSimpleName();

    protected String mPath; // 请求路径
    protected Map mParams; // 要请去的参数表

    protected Handler mHandler; // 请求完成消息回调

    /**
     * 参数初始化
     * 
     * @param handler 回调
     * @param path    路径
     * @param params  参数
     */
    public BaseExecHttpsUtils(Handler handler, String path, Map params) {
        mHandler = handler;
        mParams = params;
        // 如果是绝对路径就赋值，如果是相对路径，就拼装成绝对路径
        if (path.startsWith("http://") || path.startsWith("https://")) {
            mPath = path;
        } else {
            mPath = "http://" + NetApplication.getInstance().getHostIp() + ":"
                    + NetApplication.getInstance().getHostPort() + path;
        }
    }

    @Override
    public String execHttps() {
        // If a subclass does not override this, run() catches the exception and reports
        // MSG_HTTPS_ERROR.
        throw new RuntimeException("不能执行基类的execHttps");
    }

    @Override
    public void run() {
        // 执行请求
        String result = "";
        try {
            // Any exception from execHttps leaves result as "", so it is reported as an error. A
            // null return is also reported as an error.
            result = execHttps();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 返回消息体
        if (mHandler != null) {
            Message message = new Message();
            // Uses isEmpty, so a body of "null" still counts as success.
            if (result != null && !result.isEmpty()) {
                message.what = BaseHandler.MSG_HTTPS_SUCCESS; // 通知Handler可以送返回给调用方的消息类型了
            } else {
                message.what = BaseHandler.MSG_HTTPS_ERROR; // 请求失败返回值为101
            }
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }
}
