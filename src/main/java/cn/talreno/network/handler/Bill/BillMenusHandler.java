/*
 * Lists bill menus page by page with a GET whose query string holds only the filters the caller
 * set.
 */
package cn.talreno.network.handler.Bill;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.Bill.EnumBillType;
import cn.talreno.network.enums.Bill.EnumBoolean;
import cn.talreno.network.enums.Bill.EnumState;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.util.androidCommonMaster.StringUtils;
import android.net.Uri;

public class BillMenusHandler extends BaseHandler {

    public BillMenusHandler(String name, long createTimeS, long createTimeE, EnumBillType billType,
                            EnumState state, EnumBoolean noFree, int page, int pageSize, TSealNetworkListener listener){
        super(listener);
        // Each optional filter is appended only when given: name must be non-empty and is
        // percent-encoded, the times must be above zero, and the enums must be non-null. For
        // example, name "", createTimeS 0, all enums null, page 1 and pageSize 20 yield
        // ...&equipId=<id>&page=1&pageSize=20, since page and pageSize are always sent.
        String url = NetApplication.getInstance().getAllUrlInfo().urlBillMenus
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+ NetApplication.getInstance().getDeviceUuid()
                +(!StringUtils.isEmpty(name)?"&name="+Uri.encode(name):"")
                +(createTimeS>0?"&createTimeS="+createTimeS:"")
                +(createTimeE>0?"&createTimeE="+createTimeE:"")
                +(billType!=null?"&type="+billType.value():"")
                +(state!=null?"&state="+state.value():"")
                +(noFree!=null?"&noFree="+noFree.value():"")
                +"&page="+page+"&pageSize="+pageSize;
        mRunnable = new HttpRequestTask(this, url, null, MSG_HTTPS_GET);
        postDelayed(mRunnable, 100L);
    }

}
