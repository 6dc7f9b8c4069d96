// Stand-in for the Batch push SDK (com.batch.android); not the real library.
// Holds the API key given to it.
package com.batch.android;

public class Config {
    private final String apiKey;

    public Config(String apiKey) {
        this.apiKey = apiKey;
    }
}
