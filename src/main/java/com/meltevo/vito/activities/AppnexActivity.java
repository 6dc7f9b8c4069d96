/*
 * Empty AppCompat activity with no layout, views or behavior.
 */
package com.meltevo.vito.activities;

import android.support.v7.app.AppCompatActivity;

public class AppnexActivity extends AppCompatActivity {
}
