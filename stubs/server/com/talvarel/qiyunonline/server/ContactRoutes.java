// Stand-in for the app's backend: contacts and organization (hr), on the in-process backend.
package com.talvarel.qiyunonline.server;

/** Routes for contacts and organization (hr); anything not routed here falls to the backend's collection store. */
final class ContactRoutes {

    private ContactRoutes() {
    }

    static void install(Backend b) {
    }
}
