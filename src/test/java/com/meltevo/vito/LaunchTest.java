package com.meltevo.vito;

import com.meltevo.vito.activities.MainNew;
import com.meltevo.vito.sign.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class LaunchTest extends AppTestCase {

    @Test
    public void unpaidLaunchOpensSignUp() throws Exception {
        Robolectric.buildActivity(MainNew.class).setup();
        assertEquals(LoginActivity.class.getName(), follow().getClass().getName());
    }
}
