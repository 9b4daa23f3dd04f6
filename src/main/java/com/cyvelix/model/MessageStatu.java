/*
 * Send state of a reply. Comment defaults to SUCCESS.
 */
package com.cyvelix.model;

/**
 * 回复的发送状态
 */
public enum MessageStatu {
    SENDING, SUCCESS, FAILED
}
