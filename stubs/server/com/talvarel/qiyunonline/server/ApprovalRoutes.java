// Stand-in for the app's backend: approvals (automation), on the in-process backend.
package com.talvarel.qiyunonline.server;

/** Routes for approvals (automation); anything not routed here falls to the backend's collection store. */
final class ApprovalRoutes {

    private ApprovalRoutes() {
    }

    static void install(Backend b) {
    }
}
