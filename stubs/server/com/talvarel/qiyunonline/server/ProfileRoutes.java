// Stand-in for the app's backend: profile, social security and settings, on the in-process backend.
package com.talvarel.qiyunonline.server;

/** Routes for profile, social security and settings; anything not routed here falls to the backend's collection store. */
final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void install(Backend b) {
    }
}
