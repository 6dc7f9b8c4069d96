/*
 * Receives string signals from the subscription flow, such as progress and status.
 */
package com.meltevo.vito.subscription;

public interface MessageListener {
    public void onMessage(String message);
}
