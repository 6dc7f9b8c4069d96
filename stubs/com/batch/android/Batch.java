// Stand-in for the Batch push SDK (com.batch.android); not the real library.
// It only keeps the configuration the app hands it; no push messages are received.
package com.batch.android;

public final class Batch {
    private static Config config;

    private Batch() {
    }

    public static void setConfig(Config config) {
        Batch.config = config;
    }
}
