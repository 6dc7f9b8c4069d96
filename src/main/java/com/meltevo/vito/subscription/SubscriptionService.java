/*
 * Subscription operations: request a code, query status, and open login.
 */
package com.meltevo.vito.subscription;

import android.app.Activity;

public interface SubscriptionService {

    void subscribe(String mobile, Activity activity);

    String getStatus(String mobile);

    void launchLogin(Activity activity, String simType);
}
