/*
 * Checks PrivacyPolicyActivity's consent flow under Robolectric. It reads the stored preferences,
 * the lookdoc button and checkbox, the agreement dialog, and the activities started. A first
 * launch stores login 1, and agreeing in the dialog or ticking the box stores 2. A stored 2 locks
 * the controls. The step on to BaseSplashActivity runs on a timer, so tests wait in real time
 * through StartedActivities and check the delay.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galbeTec.BaseSplashActivity;
import com.other.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    /**
     * Robolectric gives each test a fresh application, so every test begins as a first launch
     * unless it writes preferences itself.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Dialog openAgreement(PrivacyPolicyActivity activity) {
        // lookdoc's click opens the agreement dialog, taken as the latest dialog shown.
        activity.lookdoc.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the splash and checks that it came no sooner than the code's delay. */
    private static void assertSplashAfter(long delayMillis, long since, PrivacyPolicyActivity activity)
            throws InterruptedException {
        // Allows 3 s beyond the code's delay for timer and thread scheduling.
        Intent next = StartedActivities.next(delayMillis + 3000);
        assertTrue(System.currentTimeMillis() - since >= delayMillis);
        assertEquals(BaseSplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchShowsConsentControlsAndRequestsPermissions() {
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);

        assertEquals(1, prefs("count").getInt("count", 0));
        assertEquals("1", prefs("VIVOKZYXPrivacydata").getString("login", null));
        assertTrue(activity.lookdoc.isEnabled());
        assertEquals("阅读协议", activity.lookdoc.getText().toString());
        assertTrue(activity.checkbox.isEnabled());
        assertFalse(activity.checkbox.isChecked());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // asList equality compares element by element, so the four permissions must be requested
        // in exactly this order.
        assertEquals(102, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        // A second launch counts on and keeps the user's "1".
        Robolectric.setupActivity(PrivacyPolicyActivity.class);
        assertEquals(2, prefs("count").getInt("count", 0));
        assertEquals("1", prefs("VIVOKZYXPrivacydata").getString("login", null));
    }

    @Test
    public void agreementDialogShowsAssetTextAtNinetyPercentAndKeepsBack() throws Exception {
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        Dialog dialog = openAgreement(activity);

        assertTrue(dialog.isShowing());
        assertEquals("用户使用协议及隐私政策",
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        StringBuilder expected = new StringBuilder();
        // readAllLines drops line endings and a newline is appended after every line, the last
        // included, so the dialog text must end with one too; the path is read relative to the
        // working directory.
        for (String line : Files.readAllLines(Paths.get("src/main/assets/yszc.txt"), StandardCharsets.UTF_8)) {
            expected.append(line).append("\n");
        }
        assertEquals(expected.toString(), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window is 90 % of the display, truncated: a 320x470 display gives 288x423.
        assertEquals((int) (dm.widthPixels * 0.9), dialog.getWindow().getAttributes().width);
        assertEquals((int) (dm.heightPixels * 0.9), dialog.getWindow().getAttributes().height);

        // Both halves of the back key are consumed and the dialog stays open, so back cannot
        // dismiss it.
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void agreeInDialogStoresConsentLocksBoxAndOpensSplash() throws Exception {
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        Dialog dialog = openAgreement(activity);
        long clicked = System.currentTimeMillis();
        // tv_cancle acts as agree: it stores login 2, checks and locks the box, and leads to the
        // splash after at least 300 ms.
        dialog.findViewById(R.id.tv_cancle).performClick();

        assertEquals("2", prefs("VIVOKZYXPrivacydata").getString("login", null));
        assertTrue(activity.checkbox.isChecked());
        assertFalse(activity.checkbox.isEnabled());
        assertSplashAfter(300, clicked, activity);
    }

    @Test
    public void disagreeInDialogStartsConsentScreenAfresh() throws Exception {
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        // tv_discancle restarts PrivacyPolicyActivity at once and finishes this one, leaving login
        // at 1.
        openAgreement(activity).findViewById(R.id.tv_discancle).performClick();

        Intent next = StartedActivities.next(0);
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("1", prefs("VIVOKZYXPrivacydata").getString("login", null));
        // Nothing else starts within 600 ms, so disagreeing does not also schedule the splash.
        assertNull(StartedActivities.next(600));
    }

    @Test
    public void tickingBoxStoresConsentAndOpensSplashUntickingGivesButtonBack() throws Exception {
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        long ticked = System.currentTimeMillis();
        activity.checkbox.performClick();

        assertEquals("2", prefs("VIVOKZYXPrivacydata").getString("login", null));
        assertFalse(activity.lookdoc.isEnabled());
        assertEquals("进入游戏", activity.lookdoc.getText().toString());
        // Unticking gives lookdoc back as 阅读协议, yet the splash scheduled by the tick still opens.
        activity.checkbox.performClick();
        assertTrue(activity.lookdoc.isEnabled());
        assertEquals("阅读协议", activity.lookdoc.getText().toString());
        assertSplashAfter(300, ticked, activity);
    }

    @Test
    public void returningUserIsLockedAndGoesToSplashAfterTwoSeconds() throws Exception {
        // commit writes synchronously, so the activity already reads 2 as it starts.
        prefs("VIVOKZYXPrivacydata").edit().putString("login", "2").commit();
        long launched = System.currentTimeMillis();
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);

        assertTrue(activity.checkbox.isChecked());
        assertFalse(activity.checkbox.isEnabled());
        assertFalse(activity.lookdoc.isEnabled());
        assertEquals("进入游戏中......", activity.lookdoc.getText().toString());
        // A returning user waits 2000 ms rather than the 300 ms that follows agreeing.
        assertSplashAfter(2000, launched, activity);
    }
}
