package com.talvarel.qiyunonline.message.model;

public class CallBackBody {
    public String callbackHost;
    public String callbackBody;
    public String callbackBodyType;
    public String callbackUrl;
}
