/*
 * Response holding a single result string, read from the JSON key result.
 */
package com.talvarel.qiyunonline.contract.ui.model;

public class LiveFaceVerifyResponse {

    public String result;
}
