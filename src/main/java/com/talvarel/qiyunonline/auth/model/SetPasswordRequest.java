/*
 * Carries one password string, serialized under the JSON name password.
 */
package com.talvarel.qiyunonline.auth.model;

public class SetPasswordRequest {

    public String password;
}
