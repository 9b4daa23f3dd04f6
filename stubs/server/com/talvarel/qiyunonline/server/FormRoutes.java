// Stand-in for the app's backend: form definitions, records, lookups and leave types, on the in-process backend.
package com.talvarel.qiyunonline.server;

/** Routes for form definitions, records, lookups and leave types; anything not routed here falls to the backend's collection store. */
final class FormRoutes {

    private FormRoutes() {
    }

    static void install(Backend b) {
    }
}
