package com.talvarel.qiyunonline.message;

import com.talvarel.qiyunonline.message.model.SystemMessageBean;
import com.talvarel.qiyunonline.message.model.param.MessageTips;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoints of the "messagev2" service: unread tips per message category, the paged
 * messages of one category, and clearing a category's tips.
 */
public interface MessageV2Service {

    /**
     * Unread counts of every category (announcement, sysmsg, filemsg with its department and public
     * folders, reward) in one object.
     */
    @GET("tips")
    Observable<MessageTips> getMessageTips();

    /**
     * type is one of sysmsg, filemsg or reward; offset is the start index, not a page number.
     */
    @GET("messages")
    Observable<Responze<SystemMessageBean>> getSystemMessageByType(@Query("offset") int offset,
                                                                   @Query("limit") int limit,
                                                                   @Query("type") String type);

    /**
     * The body names the category whose tips are cleared, e.g. {"target": "sysmsg"}.
     */
    @POST("tips/clear")
    Observable<Void> clearTips(@Body Map<String, String> target);
}
