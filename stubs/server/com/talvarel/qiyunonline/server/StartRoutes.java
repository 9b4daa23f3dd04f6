// Stand-in for the app's backend: config center, onboarding status and the dashboard calls of the start path, on the in-process backend.
package com.talvarel.qiyunonline.server;

/** Routes for config center, onboarding status and the dashboard calls of the start path; anything not routed here falls to the backend's collection store. */
final class StartRoutes {

    private StartRoutes() {
    }

    static void install(Backend b) {
    }
}
