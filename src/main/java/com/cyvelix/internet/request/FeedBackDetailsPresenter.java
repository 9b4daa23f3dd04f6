package com.cyvelix.internet.request;

import java.io.File;
import java.util.Map;

/**
 * 工单详情页的网络请求；结果交给 FeedBackDetailsResponseAPI
 */
public interface FeedBackDetailsPresenter {

    /**
     * 取工单的回复列表（分页）
     *
     * @param showDialog 是否显示等待框
     * @param message    等待框文字
     */
    void getTicketReplyDetail(boolean showDialog, String message, String ticketId, int page, int perPage);

    /**
     * 回复工单
     *
     * @param position 本地列表中这条回复的位置，原样交回结果回调
     * @param params   content、uploads（附件 token 的 JSON 数组）、ticket_id
     */
    void replyTicket(boolean showDialog, String message, int position, Map<String, String> params);

    /**
     * 上传一个附件，得到附件 token
     */
    void uploadAttachment(boolean showDialog, String message, File file);
}
