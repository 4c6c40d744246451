// Stand-in for the compute engine's configuration (com.tmall.android.dai).
package com.tmall.android.dai;

import android.content.Context;

import com.tmall.android.dai.adapter.DAIUserAdapter;

public class DAIConfiguration {

    public final DAIUserAdapter userAdapter;
    public final boolean debugMode;

    private DAIConfiguration(DAIUserAdapter userAdapter, boolean debugMode) {
        this.userAdapter = userAdapter;
        this.debugMode = debugMode;
    }

    public static class Builder {
        private DAIUserAdapter userAdapter;
        private boolean debugMode;

        Builder(Context context) {
        }

        public Builder setUserAdapter(DAIUserAdapter userAdapter) {
            this.userAdapter = userAdapter;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public DAIConfiguration create() {
            return new DAIConfiguration(userAdapter, debugMode);
        }
    }
}
