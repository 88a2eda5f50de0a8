package com.velrara.zozulya;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

/**
 * The launcher activity: shows the settings screen.
 */
public final class MainActivity extends ComponentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
