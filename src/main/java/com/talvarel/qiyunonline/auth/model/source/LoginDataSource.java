/*
 * Login operations: fetch a Token, connect to the message server, set up the user's database, list
 * the user's companies, and queue data sync for a tenant; only login and the company list return
 * Observables.
 */
package com.talvarel.qiyunonline.auth.model.source;

import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Tenant;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.utils.Responze;

import rx.Observable;

public interface LoginDataSource {

    Observable<Token> login(AuthToken authToken);

    void connectToMessageServer(String accessToken);

    void initDatabase(String userId);

    Observable<Responze<Tenant>> getUserCompanyList();

    void sync(String tenantId);
}
