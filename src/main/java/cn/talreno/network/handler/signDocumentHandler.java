package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过保密计算个人签署文档
 */

public class signDocumentHandler extends BaseHandler {
    /**
     * 个人签署构造器
     * @param docId     doc唯一标识
     * @param signPwd   保密计算密码
     * @param sealId    印章id
     * @param posPage   签署位置页码
     * @param posX      x坐标
     * @param posY      y坐标
     * @param listener  TSeal SDK网络请求部分的回调监听接口
     */
    public signDocumentHandler(int docId, String signPwd, String sealId, int posPage, float posX, float posY, TSealNetworkListener listener){
        super(listener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlSign;  //获取接口url

        Map<String, Object> params = new HashMap<>();   //添加参数
        params.put("docId",docId);
        params.put("sealId",sealId);
        params.put("posType",0);
        params.put("signType",1);   //设定为个人盖章
        params.put("posPage",posPage);
        params.put("posX",posX);
        params.put("posY",posY);
        // signPwd is sent as an ordinary map entry next to the position fields.
        params.put("signPwd", signPwd);

        mRunnable = new HttpRequestTask(this,url, params, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable,100L);
    }

    /**
     * 个人签署构造器
     * @param docId doc的唯一标识
     * @param email 被签用户邮箱
     * @param signPwd   保密计算密码
     * @param sealId    印章id
     * @param posPage   签署位置页码
     * @param posX      x坐标
     * @param posY      y坐标
     * @param listener  TSeal SDK网络请求部分的回调监听接口
     */
    public signDocumentHandler(int docId, String email, String signPwd, String sealId, int posPage, float posX, float posY, TSealNetworkListener listener){
        super(listener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlSign;  //获取接口url

        Map<String, Object> params = new HashMap<>();   //添加参数
        params.put("docId",docId);
        // A null email still adds the key, since HashMap accepts null values.
        params.put("email", email);
        params.put("sealId",sealId);
        params.put("posType",0);
        params.put("signType",1);   //设定为个人盖章
        params.put("posPage",posPage);
        params.put("posX",posX);
        params.put("posY",posY);
        params.put("signPwd", signPwd);

        mRunnable = new HttpRequestTask(this,url, params, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable,100L);
    }
}
