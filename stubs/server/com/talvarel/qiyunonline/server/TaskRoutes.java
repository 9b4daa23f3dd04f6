// Stand-in for the app's backend: tasks, points and legion wars, on the in-process backend.
package com.talvarel.qiyunonline.server;

/** Routes for tasks, points and legion wars; anything not routed here falls to the backend's collection store. */
final class TaskRoutes {

    private TaskRoutes() {
    }

    static void install(Backend b) {
    }
}
