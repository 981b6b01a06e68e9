/*
 * Exercises MainActivity's three buttons against a local HTTP server. Each test starts the server
 * on the port from senddata_server with one redeem code, 4353453. It clicks a button and polls the
 * main looper until the reply shows in the text view. The last test stops the server first, to
 * check that the connection error's message is shown.
 */
package com.wz.senddata.cj;

import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.other.sdk.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.senddata.SenddataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts the stub server on the port of the app's senddata_server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        server = SenddataServer.start(Uri.parse(activity.getString(R.string.senddata_server)).getPort(), "4353453");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Clicks the button and waits for the reply that the main thread's handler puts in the text view. */
    private String replyTo(int buttonId) throws InterruptedException {
        TextView tv = (TextView) activity.findViewById(R.dimen.bbkDailogItemTextSize);
        // Cleared so a leftover reply cannot end the wait loop below early.
        tv.setText("");
        activity.findViewById(buttonId).performClick();
        long end = System.currentTimeMillis() + 5000;
        // The reply reaches the main looper from Manager's worker thread and runs only when idled
        // here. After 5 s the loop gives up and returns whatever text is shown.
        while (tv.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return tv.getText().toString();
    }

    @Test
    public void lotteryShowsTheDraw() throws Exception {
        assertTrue(replyTo(R.dimen.order_top_bar_spacing_s).startsWith("抽奖结果："));
    }

    @Test
    public void contactInfoShowsWhatTheServerStored() throws Exception {
        assertEquals("联系方式已保存：ID 000000，手机号 13000000000", replyTo(R.dimen.bbk_pay_type_height));
    }

    @Test
    public void redeemCodeShowsItRedeemed() throws Exception {
        assertEquals("兑换成功：4353453", replyTo(R.dimen.bbk_pay_type_left));
    }

    @Test
    public void failedRequestShowsItsMessage() throws Exception {
        server.stop(0);
        // With nothing listening the connect fails, and Manager passes the IOException's message
        // on unchanged.
        assertEquals("Connection refused", replyTo(R.dimen.order_top_bar_spacing_s));
    }
}
