/*
 * Event object carrying one public list of strings, activityIgnore.
 */
package com.talvarel.qiyunonline.event;

import java.util.List;

public class FinishActivityEvent {

    public List<String> activityIgnore;
}
