/*
 * Callback contract for the ticket detail screen. Each FeedBackDetailsPresenter request reports
 * back through one method here, with a result code and message. onError is used instead when no
 * answer arrives.
 */
package com.cyvelix.internet.presenter.response;

import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.model.Requester;

import java.util.List;

/**
 * 工单详情页请求的结果；在网络线程上调用，code 为 0 表示成功
 */
public interface FeedBackDetailsResponseAPI {

    void loadReplyTicketData(int resultCode, String message, int position, Requester requester);

    /**
     * @param nextPage 下一页页码，没有更多时为 -100
     */
    void loadTicketReplyDetailData(int resultCode, String message, int nextPage, List<Comment> commentList, Requester requester);

    /**
     * The tokens in these attachments are what replyTicket later sends in its uploads parameter.
     */
    void loadUploadAttachmentData(int resultCode, String message, List<Attachment> attachments);

    /**
     * 网络不通或服务器无应答
     */
    void onError();
}
