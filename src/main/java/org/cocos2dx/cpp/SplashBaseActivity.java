/*
 * Base for splash-style activities: onCreate runs the platform setup, then calls the subclass
 * hooks initViews and then initVariables.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

/**
 * 适用于启动闪屏Activity
 */
public abstract class SplashBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        initVariables();
    }

    protected abstract void initViews(Bundle savedInstanceState);
    protected abstract void initVariables();
}
