// Stand-in for the app's backend: e-contracts and real-name verification, on the in-process backend.
package com.talvarel.qiyunonline.server;

/** Routes for e-contracts and real-name verification; anything not routed here falls to the backend's collection store. */
final class ContractRoutes {

    private ContractRoutes() {
    }

    static void install(Backend b) {
    }
}
