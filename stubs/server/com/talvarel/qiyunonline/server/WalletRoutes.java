// Stand-in for the app's backend: the wallet (payments always answer unpaid), on the in-process backend.
package com.talvarel.qiyunonline.server;

/** Routes for the wallet (payments always answer unpaid); anything not routed here falls to the backend's collection store. */
final class WalletRoutes {

    private WalletRoutes() {
    }

    static void install(Backend b) {
    }
}
