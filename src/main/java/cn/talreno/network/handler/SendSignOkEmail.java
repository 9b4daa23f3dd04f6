/*
 * Asks the server to send the completion email for a signed document; one constructor sends only
 * docId, the other also sends a payment method, and both post to the same URL through
 * HttpRequestTask with this handler receiving the reply.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.enums.EnumPayMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * SendSignOkEmail:(发送合同完成邮件).
 */
public class SendSignOkEmail extends BaseHandler {

    /**
     * ERR_CODE_ORDER_NO_EXIST:(订单号不存在).
     */
    public static final Integer ERR_CODE_ORDER_NO_EXIST = 10001;

    /**
     * ERR_CODE_ORDER_NO_LEFT:(没有订单可使用).
     */
    public static final Integer ERR_CODE_ORDER_NO_LEFT = 10002;
    /**
     * TAG:(日志标记).
     */
    private String TAG = this.getClass().getSimpleName();

    /**
     * SendSignOkEmail:(发送合同完成邮件).
     *
     * @param docId 文档编号
     * @param listener 回调接口
     */
    public SendSignOkEmail(int docId, TSealNetworkListener listener) {
        super(listener);
        String urlSendEmail = NetApplication
                .getInstance().getAllUrlInfo().urlSendEmail;
        Map<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("docId", docId);
        mRunnable = new HttpRequestTask(this, urlSendEmail, postParams,
                MSG_HTTPS_POST_MAP2JSON);
        // The task is posted with a 100 ms delay instead of being run inside the constructor, so
        // mRunnable has to be assigned before this call.
        postDelayed(mRunnable, 100);
    }

    /**
     * SendSignOkEmail:(发送合同完成邮件).
     *
     * @param docId  文档编号
     * @param payWay 付款方式
     * @param listener 回调接口
     */
    public SendSignOkEmail(int docId, EnumPayMethod payWay, TSealNetworkListener listener) {
        super(listener);
        String urlSendEmail = NetApplication
                .getInstance().getAllUrlInfo().urlSendEmail;
        Map<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("docId", docId);
        // payMethod carries payWay.value(), not the enum itself; a null payWay throws
        // NullPointerException before the task is built.
        postParams.put("payMethod", payWay.value());
        mRunnable = new HttpRequestTask(this, urlSendEmail, postParams,
                MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
