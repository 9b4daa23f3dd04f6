// Stand-in for the app's backend: attendance rules, clock-ins and statistics, on the in-process backend.
package com.talvarel.qiyunonline.server;

/** Routes for attendance rules, clock-ins and statistics; anything not routed here falls to the backend's collection store. */
final class AttendanceRoutes {

    private AttendanceRoutes() {
    }

    static void install(Backend b) {
    }
}
