/*
 * Shows one native feed ad from the vivo SDK inside the activity's content layout. The constructor
 * inflates the layout, makes it the activity content and finds mllContent. loadAd requests ads for
 * a position, and the listener keeps the first returned response in mNativeResponse, clears
 * mllContent and picks one of four renderers by the response's material mode. Each renderer
 * inflates its own item layout, fills text and Picasso images, adds the ad mark through
 * renderAdLogoAndTag, appends the view to mllContent and registers it with the response. The
 * constructor must run before loadAd, because the listener writes into mllContent without checking
 * it.
 */
package com.galbeTec;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.other.sdk.R;
import com.squareup.picasso.Picasso;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;

/**
 * A plain helper holding an Activity and a Context, not an Activity subclass; one instance drives
 * one container and shows at most one ad view at a time.
 */
public class NativeStreamActivity {
    private Activity myActivity;
    private Context myContext;

    private static final String TAG = NativeStreamActivity.class.getSimpleName();
    /**
     * Rebuilt on every loadAd call, so only the latest loader is referenced here.
     */
    private VivoNativeAd mVivoNativeAd;
    private LinearLayout mllContent;
    /**
     * The response currently shown; every renderer reads it, and so do the deferred layout
     * callbacks, which read the field at the time they run rather than a captured copy.
     */
    private NativeResponse mNativeResponse;

    /**
     * isAllRegister gates every registerView call, while isRegister is checked only by the large
     * and multi-image renderers to choose whether btnInstall is passed as the second argument;
     * both start true and nothing in this class changes them.
     */
    private boolean isRegister = true;
    private boolean isAllRegister = true;
    private View contentView;

    public NativeStreamActivity(Activity activity, Context context){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the attachToRoot flag has no effect, so the inflated layout's own root
        // is returned; it becomes the activity's content.
        contentView = inflater.inflate(R.layout.activity_main, null, true);
        activity.setContentView(contentView);
        // onADLoaded uses mllContent without a null check, so this lookup must find a LinearLayout
        // in the inflated layout.
        mllContent = (LinearLayout) contentView.findViewById(R.menu.main);
        myActivity = activity;
        myContext = context;
    }

    public void loadAd(String posId){
        // Constants.adList turns the caller's position key into the builder's argument; each call
        // creates a new VivoNativeAd with the shared listener.
        NativeAdParams.Builder builder = new NativeAdParams.Builder(Constants.adList.get(posId));
        mVivoNativeAd = new VivoNativeAd(myActivity, builder.build(), mNativeAdListener);
        mVivoNativeAd.loadAd();
    }

    private NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override public void onADLoaded(List<NativeResponse> list) {

            // Only the first response is used; a null list, an empty list or a null first entry
            // ends in a toast and nothing is rendered.
            if (list != null && list.size() > 0 && list.get(0) != null) {
                mNativeResponse = list.get(0);
                // Clearing earlier views first keeps a single ad in the container across repeated
                // loads.
                mllContent.removeAllViews();
                // Material mode -1 selects the no-image layout, 1 the multi-image layout and 2 the
                // large-image layout; any other value, for example 0 or 3, falls through to the
                // small-image layout.
                if (mNativeResponse.getMaterialMode() == -1) {
                    Log.e(TAG, "无图片样式信息流广告");
                    showNoneImageAd();
                } else if (mNativeResponse.getMaterialMode() == 1) {
                    Log.e(TAG, "组图样式信息流广告");
                    showMultiImageAd();
                } else if (mNativeResponse.getMaterialMode() == 2) {
                    Log.e(TAG, "大图样式信息流广告");
                    showLargeImageAd();
                } else {
                    Log.e(TAG, "小图样式信息流广告");
                    showTinyImageAd();
                }
            } else {
                Log.e(TAG, "返回广告列表为空");
                showTip("返回广告列表为空");
            }
        }

        // A failure only toasts and logs, so an ad view from an earlier successful load stays in
        // mllContent.
        @Override public void onNoAD(AdError error) {
            showTip("广告加载失败：" + error);
            Log.e(TAG, "广告加载失败：" + error);
        }

        @Override public void onClick(NativeResponse nativeResponse) {

            Log.e(TAG, "广告click：");
        }
    };

    /**
     * 无图样式
     */
    private void showNoneImageAd() {
        // Reads only the title, description and icon URL, never the image list, so this path works
        // for responses that carry no images.
        View adView = LayoutInflater.from(myContext).inflate(R.layout.bbk_activity_payment_s, null);
        ImageView ivIcon = (ImageView) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.iv_icon);
        TextView tvTitle = (TextView) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.tv_title);
        TextView tvDesc = (TextView) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.tv_desc);
        tvTitle.setText(mNativeResponse.getTitle());
        tvDesc.setText(mNativeResponse.getDesc());
        Picasso.with(myContext).load(mNativeResponse.getIconUrl()).into(ivIcon);
        renderAdLogoAndTag(adView);
        mllContent.addView(adView);
        if (isAllRegister) {
            mNativeResponse.registerView(adView, null);
        }
    }

    /**
     * 小图
     */
    private void showTinyImageAd() {
        // Reads getImgUrl().get(0), so this path needs at least one image URL in the response.
        View adView = LayoutInflater.from(myContext).inflate(R.layout.bbk_activity_recharge, null);
        ImageView ivImage = (ImageView) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.iv_image);
        TextView tvTitle = (TextView) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.tv_title);
        Picasso.with(myContext).load(mNativeResponse.getImgUrl().get(0)).into(ivImage);
        tvTitle.setText(mNativeResponse.getTitle());
        renderAdLogoAndTag(adView);
        mllContent.addView(adView);
        if (isAllRegister) {
            mNativeResponse.registerView(adView, null);
        }
    }

    /**
     * 大图
     */
    @SuppressWarnings("deprecation") private void showLargeImageAd() {
        final View adView = LayoutInflater.from(myContext).inflate(R.layout.bbk_activity_game_card, null);
        final ImageView ivImage = (ImageView) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.iv_image);
        ImageView ivIcon = (ImageView) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.iv_icon);
        LinearLayout llAppInfo = (LinearLayout) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.ll_app_info);
        TextView tvAppTitle = (TextView) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.tv_app_title);
        Button btnInstall = (Button) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.btn_install);
        TextView tvTitle = (TextView) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.tv_title);
        Log.e(TAG, "1");
        // Image sizing is deferred to a layout pass, because ivImage has no measured width until
        // adView has been added to mllContent and laid out; measured earlier, the width would be
        // 0.
        ViewTreeObserver vto = adView.getViewTreeObserver();
        if (vto.isAlive()) {
            Log.e(TAG, "00000000");
        }
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                Log.e(TAG, "2");
                // Removing the listener on its first call makes the resize and image load run once
                // instead of on every later layout; the version branch is needed because
                // removeOnGlobalLayoutListener exists only from Jelly Bean.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Log.e(TAG, "3");
                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    Log.e(TAG, "4");
                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int width = mNativeResponse.getImgDimensions()[0];
                int height = mNativeResponse.getImgDimensions()[1];
                float measuredWidth = ivImage.getMeasuredWidth();
                // Keeps the image's aspect ratio at the measured width: for image dimensions
                // 1280x720 and a measured width of 1080, 1080 / 1280 * 720 = 607.5, which rounds
                // to 608 pixels; measuredWidth is a float, so the division is not truncated.
                int imgHeight = Math.round(measuredWidth / width * height);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
                lp.height = imgHeight;
                ivImage.setLayoutParams(lp);
                // The height is set before the load, so Picasso fills a view that is already sized
                // to the ratio.
                Picasso.with(myContext).load(mNativeResponse.getImgUrl().get(0)).noFade().into(ivImage);
                Log.e(TAG, "5");
            }
        });
        // The icon is requested only when the icon URL is non-empty.
        if (!TextUtils.isEmpty(mNativeResponse.getIconUrl())) {
            Log.e(TAG, "6");
            Picasso.with(myContext).load(mNativeResponse.getIconUrl()).into(ivIcon);
        }
        // Ad type 1 puts the title in tvTitle and hides the app block; any other type hides
        // tvTitle and puts the title in tvAppTitle, and then type 8 hides the install button while
        // every other type gets a background from setButton.
        if (mNativeResponse.getAdType() == 1) {
            Log.e(TAG, "7");
            llAppInfo.setVisibility(View.GONE);
            tvTitle.setText(mNativeResponse.getTitle());
        } else {
            Log.e(TAG, "8");
            tvTitle.setVisibility(View.GONE);
            tvAppTitle.setText(mNativeResponse.getTitle());
            Log.e(TAG, mNativeResponse.getTitle());
            if (mNativeResponse.getAdType() == 8) {
                Log.e(TAG, "9");
                btnInstall.setVisibility(View.GONE);
            } else {
                Log.e(TAG, "10");
                setButton(btnInstall);
            }
        }
        renderAdLogoAndTag(adView);
        mllContent.addView(adView);
        // With isRegister set, the install button is passed as registerView's second argument;
        // otherwise null is passed.
        if (isAllRegister) {
            if (isRegister) {
                Log.e(TAG, "11");
                mNativeResponse.registerView(adView, btnInstall);
            } else {
                Log.e(TAG, "12");
                mNativeResponse.registerView(adView, null);
            }
        }
    }

    /**
     * 组图
     */
    @SuppressWarnings("ResultOfMethodCallIgnored") private void showMultiImageAd() {
        @SuppressWarnings("deprecation") final View adView =
                LayoutInflater.from(myContext).inflate(R.layout.bbk_activity_payment, null);
        final LinearLayout llMultiImage = (LinearLayout) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.ll_multi_image);
        final ImageView ivImage = (ImageView) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.iv_image);
        final ImageView ivImage1 = (ImageView) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.iv_image1);
        final ImageView ivImage2 = (ImageView) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.iv_image2);
        LinearLayout llAppInfo = (LinearLayout) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.ll_app_info);
        TextView tvAppTitle = (TextView) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.tv_app_title);
        Button btnInstall = (Button) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.btn_install);
        ViewTreeObserver vto = adView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Splits the row into three equal cells: with llMultiImage 1000 pixels wide and 2
                // dp equal to 6 pixels at density 3, (1000 - 6) / 3 = 331 by integer division;
                // with image dimensions 3x2, 331f / 3 * 2 = 220.67, which rounds to 221, so each
                // image view becomes 331x221.
                int width = mNativeResponse.getImgDimensions()[0];
                int height = mNativeResponse.getImgDimensions()[1];
                int llWidth = llMultiImage.getMeasuredWidth();
                int adWidth = (llWidth - dp2px(myContext, 2)) / 3;
                int adHeight = Math.round((float) adWidth / width * height);

                LinearLayout.LayoutParams adLayoutParams = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
                adLayoutParams.width = adWidth;
                adLayoutParams.height = adHeight;
                ivImage.setLayoutParams(adLayoutParams);

                LinearLayout.LayoutParams adLayoutParams1 = (LinearLayout.LayoutParams) ivImage1.getLayoutParams();
                adLayoutParams1.width = adWidth;
                adLayoutParams1.height = adHeight;
                ivImage1.setLayoutParams(adLayoutParams1);

                LinearLayout.LayoutParams adLayoutParams2 = (LinearLayout.LayoutParams) ivImage2.getLayoutParams();
                adLayoutParams2.width = adWidth;
                adLayoutParams2.height = adHeight;
                ivImage2.setLayoutParams(adLayoutParams2);

                // Reads indexes 0, 1 and 2 of getImgUrl() inside the layout callback, so this path
                // needs at least three image URLs; with fewer, List.get throws.
                Picasso.with(myContext).load(mNativeResponse.getImgUrl().get(0)).noFade().into(ivImage);
                Picasso.with(myContext).load(mNativeResponse.getImgUrl().get(1)).noFade().into(ivImage1);
                Picasso.with(myContext).load(mNativeResponse.getImgUrl().get(2)).noFade().into(ivImage2);
            }
        });

        // Unlike the large layout, type 1 here only hides the app block, because this layout has
        // no separate title view to fill.
        if (mNativeResponse.getAdType() == 1) {
            llAppInfo.setVisibility(View.GONE);
        } else {
            tvAppTitle.setText(mNativeResponse.getTitle());
            if (mNativeResponse.getAdType() == 8) {
                btnInstall.setVisibility(View.GONE);
            } else {
                setButton(btnInstall);
            }
        }
        renderAdLogoAndTag(adView);
        mllContent.addView(adView);
        if (isAllRegister) {
            if (isRegister) {
                mNativeResponse.registerView(adView, btnInstall);
            } else {
                mNativeResponse.registerView(adView, null);
            }
        }
    }

    /**
     * Scales dp by the display density and truncates through the int cast: 3 dp at density 1.5
     * gives 4.5, which is returned as 4.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    @SuppressWarnings("deprecation")
    private void setButton(Button btn_adInstall) {
        // App status 0 and status 1 each get a fixed background; every other status value uses a
        // third drawable.
        switch (mNativeResponse.getAPPStatus()) {
            case 0:
                btn_adInstall.setBackgroundDrawable(myContext.getResources()
                        .getDrawable(R.drawable.bbk_action_list_item_bg_normal));
                break;
            case 1:
                btn_adInstall.setBackgroundDrawable(myContext.getResources()
                        .getDrawable(R.drawable.bbk_action_list_item_bg_pressed));
                break;
            default:
                btn_adInstall.setBackgroundDrawable(myContext.getResources()
                        .getDrawable(R.drawable.bbk_action_details_cancel_press));
                break;
        }
    }

    /**
     * 渲染广告标识
     */
    private void renderAdLogoAndTag(View adView) {
        ImageView ivAdMarkLogo = (ImageView) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.iv_ad_mark_logo);
        TextView tvAdMarkText = (TextView) adView.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.tv_ad_mark_text);
        // Exactly one of the logo and the text ends up visible. A non-empty mark URL wins and is
        // loaded into the logo; otherwise the text uses the mark text, then the ad tag, and then
        // the literal default.
        if (!TextUtils.isEmpty(mNativeResponse.getAdMarkUrl())) {
            ivAdMarkLogo.setVisibility(View.VISIBLE);
            tvAdMarkText.setVisibility(View.GONE);
            Picasso.with(myContext).load(mNativeResponse.getAdMarkUrl()).into(ivAdMarkLogo);
        } else {
            String adMarkText = "广告";
            if (!TextUtils.isEmpty(mNativeResponse.getAdMarkText())) {
                adMarkText = mNativeResponse.getAdMarkText();
            } else if (!TextUtils.isEmpty(mNativeResponse.getAdTag())) {
                adMarkText = mNativeResponse.getAdTag();
            }
            tvAdMarkText.setVisibility(View.VISIBLE);
            ivAdMarkLogo.setVisibility(View.GONE);
            tvAdMarkText.setText(adMarkText);
        }
    }

    /**
     * Shows a short toast through the stored context, used for empty ad lists and load failures.
     */
    protected void showTip(String msg) {
        Toast.makeText(myContext, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Returns true for either argument value.
     */
    public boolean needStatistics(boolean isOnStartCall) {
        return true;
    }
}
