/*
 * Wraps one Token, given at construction, in a public field.
 */
package com.talvarel.qiyunonline.event;

import com.talvarel.qiyunonline.auth.model.Token;

public class SwitchCompanyEvent {
    public Token token;

    public SwitchCompanyEvent(Token token) {
        this.token = token;
    }
}
