/*
 * Builds a SubscriptionService and returns a SubscriptionController whatever category is given.
 */
package com.meltevo.vito.subscription;

import android.content.Context;

public class SubscriptionFactory {

    public static SubscriptionService create(Context context, MessageListener listener, String category) {
        return new SubscriptionController(context, listener);
    }
}
