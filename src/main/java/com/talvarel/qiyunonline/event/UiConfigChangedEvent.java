package com.talvarel.qiyunonline.event;

/**
 * 界面配置发生了改变。
 *
 * */
public class UiConfigChangedEvent {
}
