/*
 * Drives BaseSplashActivity under Robolectric through the ad SDK's serve hook. Each test registers
 * the ads for the native position id and starts the splash. It then idles the main looper so the
 * posted load answers, and inspects the one view NativeStreamActivity puts in the container. The
 * cases cover the timed hand-off to MainActivity, the layout chosen by materialMode, and the
 * ad-mark fallback order. They also cover the app block and install button chosen by adType and
 * appStatus, click delivery, and the toasts for an empty or absent ad list.
 */
package com.galbeTec;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.other.sdk.R;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.wz.senddata.cj.MainActivity;

import org.cocos2dx.cpp.StartedActivities;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseSplashActivityTest {

    /**
     * Served ads sit in a static map that outlives a test, so each test first serves null, which
     * makes loadAd answer onNoAD until the test serves again.
     */
    @Before
    public void serveNothing() {
        serve(null);
    }

    private static void serve(List<NativeResponse> ads) {
        // Uses the same position id that the splash's load looks up through Constants.adList, so
        // the splash finds these ads.
        VivoNativeAd.serve(Constants.adList.get(Constants.NATIVE_AD), ads);
    }

    /**
     * The title carries materialMode (mode 3 gives 标题3) so tests can tell layouts apart. The file
     * URLs point nowhere, so no image loads. The 640x320 dimensions give the 2:1 ratio that the
     * height checks use.
     */
    private static NativeResponse ad(int materialMode, int adType, int appStatus) {
        NativeResponse ad = new NativeResponse();
        ad.materialMode = materialMode;
        ad.adType = adType;
        ad.appStatus = appStatus;
        ad.title = "标题" + materialMode;
        ad.desc = "描述";
        ad.iconUrl = "file:///nonexistent/icon.png";
        ad.imgUrl = Arrays.asList("file:///nonexistent/1.png", "file:///nonexistent/2.png", "file:///nonexistent/3.png");
        ad.imgDimensions = new int[]{640, 320};
        return ad;
    }

    /** Starts the splash with ad served, lays it out, and returns the one ad view in the container. */
    private static View showAd(NativeResponse ad) {
        serve(Collections.singletonList(ad));
        BaseSplashActivity splash = Robolectric.setupActivity(BaseSplashActivity.class);
        // loadAd posts its answer to the main looper; without idling it the container would still
        // be empty here.
        ShadowLooper.idleMainLooper();
        ViewGroup container = (ViewGroup) splash.findViewById(R.menu.main);
        // Exactly one child is required, so a leftover or doubled ad view fails here.
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    private static String text(View adView, int id) {
        return ((TextView) adView.findViewById(id)).getText().toString();
    }

    @Test
    public void splashShowsServedAdThenOpensMainActivity() throws Exception {
        long started = System.currentTimeMillis();
        View adView = showAd(ad(3, 1, 0));

        assertEquals("标题3", text(adView, R.id.tv_title));
        // The splash's Timer fires on its own thread after 3000 ms, so this waits in real time up
        // to 6 s, and the elapsed check below shows it did not go sooner.
        Intent next = StartedActivities.next(6000);
        assertTrue(System.currentTimeMillis() - started >= 3000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void materialModePicksLayout() {
        // Mode -1 is the layout without an image: the description shows and there is no iv_image
        // at all.
        View none = showAd(ad(-1, 1, 0));
        assertEquals("描述", text(none, R.id.tv_desc));
        assertNull(none.findViewById(R.id.iv_image));

        View multi = showAd(ad(1, 1, 0));
        LinearLayout row = (LinearLayout) multi.findViewById(R.id.ll_multi_image);
        // The tiles split the row's measured width less 2 dp of gaps. For example, a 722 px row at
        // density 1 gives (722 - 2) / 3 = 240 px per tile and a height of round(240 / 640 * 320) =
        // 120.
        int tile = (row.getMeasuredWidth() - NativeStreamActivity.dp2px(multi.getContext(), 2)) / 3;
        for (int id : new int[]{R.id.iv_image, R.id.iv_image1, R.id.iv_image2}) {
            ViewGroup.LayoutParams lp = multi.findViewById(id).getLayoutParams();
            assertEquals(tile, lp.width);
            assertEquals(Math.round((float) tile / 640 * 320), lp.height);
        }

        View large = showAd(ad(2, 1, 0));
        ImageView image = (ImageView) large.findViewById(R.id.iv_image);
        // Mode 2 places one image in a RelativeLayout, its height scaled from its measured width
        // by the 320/640 ratio.
        assertTrue(image.getParent() instanceof RelativeLayout);
        assertTrue(image.getMeasuredWidth() > 0);
        assertEquals(Math.round(image.getMeasuredWidth() / 640f * 320), image.getLayoutParams().height);

        // Any other mode (0 here) gives the small layout, which has an image but neither an app
        // block nor a description.
        View small = showAd(ad(0, 1, 0));
        assertNotNull(small.findViewById(R.id.iv_image));
        assertNull(small.findViewById(R.id.ll_app_info));
        assertNull(small.findViewById(R.id.tv_desc));
    }

    @Test
    public void adMarkShowsLogoElseTextElseTagElseDefault() {
        NativeResponse ad = ad(-1, 1, 0);
        ad.adMarkUrl = "file:///nonexistent/mark.png";
        ad.adMarkText = "推广";
        View adView = showAd(ad);
        assertEquals(View.VISIBLE, adView.findViewById(R.id.iv_ad_mark_logo).getVisibility());
        assertEquals(View.GONE, adView.findViewById(R.id.tv_ad_mark_text).getVisibility());

        ad.adMarkUrl = null;
        ad.adTag = "赞助";
        adView = showAd(ad);
        assertEquals(View.GONE, adView.findViewById(R.id.iv_ad_mark_logo).getVisibility());
        assertEquals("推广", text(adView, R.id.tv_ad_mark_text));

        ad.adMarkText = "";
        assertEquals("赞助", text(showAd(ad), R.id.tv_ad_mark_text));

        ad.adTag = null;
        assertEquals("广告", text(showAd(ad), R.id.tv_ad_mark_text));
    }

    @Test
    public void adTypeAndAppStatusPickAppBlockAndInstallButton() {
        // Both the three-image and large-image layouts carry the app block, so each is checked.
        for (int mode : new int[]{1, 2}) {
            View web = showAd(ad(mode, 1, 0));
            assertEquals(View.GONE, web.findViewById(R.id.ll_app_info).getVisibility());

            // adType 8 shows the app block with the title but hides the install button.
            View noButton = showAd(ad(mode, 8, 0));
            assertEquals("标题" + mode, text(noButton, R.id.tv_app_title));
            assertEquals(View.GONE, noButton.findViewById(R.id.btn_install).getVisibility());

            // backgrounds[status] is the drawable expected for appStatus 0, 1 and 2; a shared
            // ConstantState shows that the same resource was set.
            int[] backgrounds = {R.drawable.bbk_action_list_item_bg_normal,
                    R.drawable.bbk_action_list_item_bg_pressed, R.drawable.bbk_action_details_cancel_press};
            for (int status = 0; status < 3; status++) {
                View app = showAd(ad(mode, 2, status));
                Button install = (Button) app.findViewById(R.id.btn_install);
                assertEquals(View.VISIBLE, install.getVisibility());
                Drawable.ConstantState expected = app.getResources().getDrawable(backgrounds[status]).getConstantState();
                assertSame(expected, install.getBackground().getConstantState());
            }
        }
        // In the large layout the separate title shows for a web ad but is hidden for an app ad
        // (type 2).
        View largeWeb = showAd(ad(2, 1, 0));
        assertEquals("标题2", text(largeWeb, R.id.tv_title));
        View largeApp = showAd(ad(2, 2, 0));
        assertEquals(View.GONE, largeApp.findViewById(R.id.tv_title).getVisibility());
    }

    @Test
    public void clickOnAdAndInstallButtonReachesListener() {
        View adView = showAd(ad(2, 2, 0));
        // Clears the log so only the two clicks below are counted; the listener is expected to log
        // 广告click： under NativeStreamActivity's simple class name.
        ShadowLog.clear();
        adView.performClick();
        adView.findViewById(R.id.btn_install).performClick();

        int clicks = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(NativeStreamActivity.class.getSimpleName())) {
            if (item.msg.equals("广告click：")) {
                clicks++;
            }
        }
        // One click comes through the ad view and one through the install button, both wired by
        // registerView.
        assertEquals(2, clicks);
    }

    @Test
    public void emptyListAndNoAdShowToastsAndLeaveContainerEmpty() {
        // An empty list still reaches onADLoaded, which toasts 返回广告列表为空; serving null instead
        // makes loadAd call onNoAD, whose AdError text starts with AdError{.
        serve(Collections.<NativeResponse>emptyList());
        BaseSplashActivity splash = Robolectric.setupActivity(BaseSplashActivity.class);
        assertEquals("返回广告列表为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) splash.findViewById(R.menu.main)).getChildCount());

        serve(null);
        splash = Robolectric.setupActivity(BaseSplashActivity.class);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("广告加载失败：AdError{"));
        assertEquals(0, ((ViewGroup) splash.findViewById(R.menu.main)).getChildCount());
    }
}
