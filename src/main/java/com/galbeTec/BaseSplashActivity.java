package com.galbeTec;

import android.content.Intent;
import android.os.Bundle;

import com.wz.senddata.cj.MainActivity;

import org.cocos2dx.cpp.SplashBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏: shows the native feed ad in activity_main, then opens MainActivity after 3 s.
 */
public class BaseSplashActivity extends SplashBaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // NativeStreamActivity sets activity_main as this activity's content.
        new NativeStreamActivity(this, this).loadAd(Constants.NATIVE_AD);
        Intent it = new Intent(this, MainActivity.class);
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                BaseSplashActivity.this.finish();
                startActivity(it);
                timer.cancel();
            }
        };
        timer.schedule(task, 3000);
    }

    @Override
    protected void initVariables() {
    }
}
