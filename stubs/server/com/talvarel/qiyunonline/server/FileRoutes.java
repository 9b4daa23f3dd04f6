// Stand-in for the app's backend: shared files, OSS init and the OSS object store, on the in-process backend.
package com.talvarel.qiyunonline.server;

/** Routes for shared files, OSS init and the OSS object store; anything not routed here falls to the backend's collection store. */
final class FileRoutes {

    private FileRoutes() {
    }

    static void install(Backend b) {
    }
}
