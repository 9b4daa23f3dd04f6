/*
 * Starts seal requests on TESealNetwork and routes the asynchronous replies through listeners that
 * hold this service and read its callback when a response arrives. addEventCertFileSeal answers
 * through SealJsonListener, and techMergeSeal answers through SealDataListener.
 */
package cn.talreno.esign.tsignsdk2.network;

import cn.talreno.esign.tsignsdk2.api.ResultCallback;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.enums.EnumHandSignColor;

/**
 * 印章相关
 */
public class SealService extends BaseController {
    ResultCallback callback;

    public SealService(ResultCallback callback) {
        super(callback);
        // Kept with its ResultCallback type so the listeners can call its seal-specific methods.
        this.callback=callback;
    }

    /**
     * 创建文件印章并关联到事件证书
     */
    public void addEventCertFileSeal(String accountId,String imgB64,String shortCertId,String color){
        TESealNetwork.addFileSealByEventCert(accountId,imgB64,shortCertId,color,new SealJsonListener(this));
    }

    /**
     * 通过Tech接口合成印章
     */
    public void techMergeSeal(String accountId,String fileUrlTab,String fileName,String width,
                              String height,EnumHandSignColor color){
        TESealNetwork.TechMergeSeal(accountId,fileUrlTab,fileName,width,height,color, new SealDataListener(this));
    }
}
