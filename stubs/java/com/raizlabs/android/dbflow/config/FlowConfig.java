// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): FlowConfig, the context FlowManager opens its databases with.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public final class FlowConfig {

    private final Context context;

    FlowConfig(Builder builder) {
        context = builder.context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {

        final Context context;

        /**
         * The context is kept as given (not replaced by its application context): databases are
         * opened through it, so a ContextWrapper can give each user a separate database file.
         */
        public Builder(Context context) {
            // Null throws IllegalArgumentException here; DBFlow's builder throws
            // NullPointerException instead.
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null");
            }
            this.context = context;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
