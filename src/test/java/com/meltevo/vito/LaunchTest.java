package com.meltevo.vito;

import com.meltevo.vito.activities.MainActivity;
import com.meltevo.vito.activities.MainNew;
import com.meltevo.vito.sign.LoginActivity;
import com.meltevo.vito.subscription.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class LaunchTest extends AppTestCase {

    @Test
    public void unpaidLaunchOpensSignUp() throws Exception {
        Robolectric.buildActivity(MainNew.class).setup();
        assertEquals(LoginActivity.class.getName(), follow().getClass().getName());
    }

    @Test
    public void paidLaunchSavesRegisterAndOpensMain() throws Exception {
        answerPaid();
        Robolectric.buildActivity(MainNew.class).setup();
        assertEquals(MainActivity.class.getName(), follow().getClass().getName());
        assertEquals("true", AppPreferences.getPreferences(RuntimeEnvironment.getApplication())
                .getString("register", ""));
    }
}
