// Stand-in for the app's backend: schedules, points mall and addresses, on the in-process backend.
package com.talvarel.qiyunonline.server;

/** Routes for schedules, points mall and addresses; anything not routed here falls to the backend's collection store. */
final class ScheduleMallRoutes {

    private ScheduleMallRoutes() {
    }

    static void install(Backend b) {
    }
}
