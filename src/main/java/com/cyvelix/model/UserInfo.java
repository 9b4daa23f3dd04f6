/*
 * Mutable public fields that SDKPreference saves and loads as one group.
 */
package com.cyvelix.model;

/**
 * 当前反馈用户
 */
public class UserInfo {

    public String name;
    public String email;
    public String userToken;
}
