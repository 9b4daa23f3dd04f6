// Stand-in for the app's backend: payroll and salary statistics, on the in-process backend.
package com.talvarel.qiyunonline.server;

/** Routes for payroll and salary statistics; anything not routed here falls to the backend's collection store. */
final class PayrollRoutes {

    private PayrollRoutes() {
    }

    static void install(Backend b) {
    }
}
