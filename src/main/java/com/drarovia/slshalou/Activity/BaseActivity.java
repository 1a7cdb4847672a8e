package com.drarovia.slshalou.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.drarovia.slshalou.AD.MyApp;

/**
 * Base of every screen: each open screen is known to MyApp, so exit() can close it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
