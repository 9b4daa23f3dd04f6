/*
 * Holds title-bar styling shared by the feedback screens, plus an optional host callback for
 * choosing attachments. All fields are plain values with unchecked getters and setters.
 */
package com.cyvelix.config;

import com.cyvelix.config.api.TicketChoiceAttachmentCallBack;

/**
 * 所有反馈界面共用的标题栏配置，默认值见 ActivityUIConfigParamData
 */
public class KF5ActivityUIConfig {

    /**
     * The background colour and both text sizes copy ActivityUIConfigParamData's statics at
     * construction. Later changes to those statics don't reach existing instances.
     */
    private int topBarBackground = ActivityUIConfigParamData.TITLEBAR_BG;
    /**
     * A height of 0 is the unset value.
     */
    private int topBarHeight = 0;
    private int tvTitleTextSize = ActivityUIConfigParamData.TV_TITLE_TEXT_SIZE;
    /**
     * The title colour starts at -1, not the 0 that the other unset ints use. Code testing this
     * field for an unset value must compare against -1.
     */
    private int tvTitleTextColor = -1;
    /**
     * This field holds whatever int the host passes, and starts at 0.
     */
    private int tvRightViewTextColorId = 0;
    private int tvRightViewTextSize = ActivityUIConfigParamData.TV_RIGHT_VIEW_TEXT_SIZE;
    private int backImgSource = 0;
    private int tvRightViewBackgroundSoure = 0;
    /**
     * Null unless the host supplies its own attachment chooser.
     */
    private TicketChoiceAttachmentCallBack ticketChoiceAttachmentCallBack;

    public int getTopBarBackground() {
        return topBarBackground;
    }

    public void setTopBarBackground(int topBarBackground) {
        this.topBarBackground = topBarBackground;
    }

    public int getTopBarHeight() {
        return topBarHeight;
    }

    public void setTopBarHeight(int topBarHeight) {
        this.topBarHeight = topBarHeight;
    }

    public int getTvTitleTextSize() {
        return tvTitleTextSize;
    }

    public void setTvTitleTextSize(int tvTitleTextSize) {
        this.tvTitleTextSize = tvTitleTextSize;
    }

    public int getTvTitleTextColor() {
        return tvTitleTextColor;
    }

    public void setTvTitleTextColor(int tvTitleTextColor) {
        this.tvTitleTextColor = tvTitleTextColor;
    }

    public int getTvRightViewTextColorId() {
        return tvRightViewTextColorId;
    }

    public void setTvRightViewTextColorId(int tvRightViewTextColorId) {
        this.tvRightViewTextColorId = tvRightViewTextColorId;
    }

    public int getTvRightViewTextSize() {
        return tvRightViewTextSize;
    }

    public void setTvRightViewTextSize(int tvRightViewTextSize) {
        this.tvRightViewTextSize = tvRightViewTextSize;
    }

    public int getBackImgSource() {
        return backImgSource;
    }

    public void setBackImgSource(int backImgSource) {
        this.backImgSource = backImgSource;
    }

    public int getTvRightViewBackgroundSoure() {
        return tvRightViewBackgroundSoure;
    }

    public void setTvRightViewBackgroundSoure(int tvRightViewBackgroundSoure) {
        this.tvRightViewBackgroundSoure = tvRightViewBackgroundSoure;
    }

    public TicketChoiceAttachmentCallBack getTicketChoiceAttachmentCallBack() {
        return ticketChoiceAttachmentCallBack;
    }

    public void setTicketChoiceAttachmentCallBack(TicketChoiceAttachmentCallBack ticketChoiceAttachmentCallBack) {
        this.ticketChoiceAttachmentCallBack = ticketChoiceAttachmentCallBack;
    }
}
