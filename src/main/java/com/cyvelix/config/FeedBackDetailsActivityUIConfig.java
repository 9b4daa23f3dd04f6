/*
 * Mutable settings object a host fills to restyle the ticket detail screen. It covers title and
 * attr text and visibility, reply box text, hint, colours and size, several int resource values,
 * and an optional callback that supplies a custom reply area. Every field has a plain getter and
 * setter with no validation, so any int, string or null is stored as given.
 * CYVELIXActivityUIManager can hold one instance for the screen to read.
 */
package com.cyvelix.config;

import com.cyvelix.config.api.FeedBackDetailTicketReplyUserFieldUICallBack;

/**
 * 工单详情页的界面配置；0、null 或与 ActivityUIConfigParamData 相同的值表示保持布局里的样式
 */
public class FeedBackDetailsActivityUIConfig {

    /**
     * Null unless the host registers its own reply-area builder.
     */
    private FeedBackDetailTicketReplyUserFieldUICallBack feedBackDetailTicketReplyUserFieldUICallBack;
    /**
     * The visibility flags start true, so only an explicit false changes them.
     */
    private boolean tvTitleVisible = true;
    /**
     * The String overrides start null, which is their unset value.
     */
    private String tvTitleContent;
    private boolean tvAttrVisible = true;
    private String tvAttrContent;
    /**
     * The int fields that start at 0 use 0 as their unset value, so a caller clearing an override
     * sets it back to 0.
     */
    private int tvSubmitTextColor = 0;
    private String tvSendText;
    private int tvSendBackgroundSource = 0;
    private String etContentHint;
    /**
     * These three copy ActivityUIConfigParamData's statics when this object is constructed.
     * Reassigning those statics later affects only configs built afterwards, and setting a field
     * back to the current default counts as no change.
     */
    private int etContentTextColor = ActivityUIConfigParamData.ET_CONTENT_TEXT_COLOR;
    private int etTextSize = ActivityUIConfigParamData.ET_TEXT_SIZE;
    private int etHintTextColor = ActivityUIConfigParamData.ET_HINT_TEXT_COLOR;
    private int etBackgroundSource = 0;
    private int showImageLayoutImageSource = 0;
    private int showChoiceImageDialogImageSource = 0;
    private int backContentLayoutImageSource = 0;

    public FeedBackDetailTicketReplyUserFieldUICallBack getFeedBackDetailTicketReplyUserFieldUICallBack() {
        return feedBackDetailTicketReplyUserFieldUICallBack;
    }

    public void setFeedBackDetailTicketReplyUserFieldUICallBack(FeedBackDetailTicketReplyUserFieldUICallBack callBack) {
        this.feedBackDetailTicketReplyUserFieldUICallBack = callBack;
    }

    public boolean isTvTitleVisible() {
        return tvTitleVisible;
    }

    public void setTvTitleVisible(boolean tvTitleVisible) {
        this.tvTitleVisible = tvTitleVisible;
    }

    public String getTvTitleContent() {
        return tvTitleContent;
    }

    public void setTvTitleContent(String tvTitleContent) {
        this.tvTitleContent = tvTitleContent;
    }

    public boolean isTvAttrVisible() {
        return tvAttrVisible;
    }

    public void setTvAttrVisible(boolean tvAttrVisible) {
        this.tvAttrVisible = tvAttrVisible;
    }

    public String getTvAttrContent() {
        return tvAttrContent;
    }

    public void setTvAttrContent(String tvAttrContent) {
        this.tvAttrContent = tvAttrContent;
    }

    public int getTvSubmitTextColor() {
        return tvSubmitTextColor;
    }

    public void setTvSubmitTextColor(int tvSubmitTextColor) {
        this.tvSubmitTextColor = tvSubmitTextColor;
    }

    public String getTvSendText() {
        return tvSendText;
    }

    public void setTvSendText(String tvSendText) {
        this.tvSendText = tvSendText;
    }

    public int getTvSendBackgroundSource() {
        return tvSendBackgroundSource;
    }

    public void setTvSendBackgroundSource(int tvSendBackgroundSource) {
        this.tvSendBackgroundSource = tvSendBackgroundSource;
    }

    public String getEtContentHint() {
        return etContentHint;
    }

    public void setEtContentHint(String etContentHint) {
        this.etContentHint = etContentHint;
    }

    public int getEtContentTextColor() {
        return etContentTextColor;
    }

    public void setEtContentTextColor(int etContentTextColor) {
        this.etContentTextColor = etContentTextColor;
    }

    public int getEtTextSize() {
        return etTextSize;
    }

    public void setEtTextSize(int etTextSize) {
        this.etTextSize = etTextSize;
    }

    public int getEtHintTextColor() {
        return etHintTextColor;
    }

    public void setEtHintTextColor(int etHintTextColor) {
        this.etHintTextColor = etHintTextColor;
    }

    public int getEtBackgroundSource() {
        return etBackgroundSource;
    }

    public void setEtBackgroundSource(int etBackgroundSource) {
        this.etBackgroundSource = etBackgroundSource;
    }

    public int getShowImageLayoutImageSource() {
        return showImageLayoutImageSource;
    }

    public void setShowImageLayoutImageSource(int showImageLayoutImageSource) {
        this.showImageLayoutImageSource = showImageLayoutImageSource;
    }

    public int getShowChoiceImageDialogImageSource() {
        return showChoiceImageDialogImageSource;
    }

    public void setShowChoiceImageDialogImageSource(int showChoiceImageDialogImageSource) {
        this.showChoiceImageDialogImageSource = showChoiceImageDialogImageSource;
    }

    public int getBackContentLayoutImageSource() {
        return backContentLayoutImageSource;
    }

    public void setBackContentLayoutImageSource(int backContentLayoutImageSource) {
        this.backContentLayoutImageSource = backContentLayoutImageSource;
    }
}
