// Stand-in for the app's backend: work logs, comments, thumbs-up and grades, on the in-process backend.
package com.talvarel.qiyunonline.server;

/** Routes for work logs, comments, thumbs-up and grades; anything not routed here falls to the backend's collection store. */
final class WorklogRoutes {

    private WorklogRoutes() {
    }

    static void install(Backend b) {
    }
}
