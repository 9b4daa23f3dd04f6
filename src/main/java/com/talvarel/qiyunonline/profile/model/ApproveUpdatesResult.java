/*
 * Gson-mapped reply with a single success flag, which stays false when the key is absent.
 */
package com.talvarel.qiyunonline.profile.model;

public class ApproveUpdatesResult {
    public boolean success;
}
