// Stand-in for the app's backend: message tips, messages and announcements, on the in-process backend.
package com.talvarel.qiyunonline.server;

/** Routes for message tips, messages and announcements; anything not routed here falls to the backend's collection store. */
final class MessageRoutes {

    private MessageRoutes() {
    }

    static void install(Backend b) {
    }
}
