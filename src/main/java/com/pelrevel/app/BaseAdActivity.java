/*
 * Counts created screens in static counters and, on a schedule, calls the show methods of two
 * static ad objects. The first onCreate while appActive is false builds the handler and the ad
 * objects, and onResume then sets appActive, so later onCreate calls take the scheduling branch.
 * onStop clears appActive only when isAnotherAppInForeground finds another package's activity on
 * top, so the next screen created repeats the set-up. The counters, ad objects and flag are
 * static, so every subclass instance shares them.
 */
package com.pelrevel.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.g_2;
import com.google.android.gms.ads.h_2;
import com.pelrevel.app.api.ApiClient;
import com.pelrevel.app.api2.ApiService;
import com.pelrevel.app.prefs.PrefsHelper;

import java.util.List;

public class BaseAdActivity extends AppCompatActivity {

    static g_2 interstitialAd;
    private static com.google.android.gms.ads.reward.b_2 rewardedVideoAd;
    com.google.android.gms.ads.c_2 interstitialRequest;
    com.google.android.gms.ads.c_2 videoRequest;
    ApiService apiService;
    static Boolean appActive = false;
    /**
     * Starting at -1 makes the first onCreate raise the counter to 0. A counter goes back to -1
     * only when its scheduled show finds a() false.
     */
    static int interstitialCounter = -1;
    static int videoCounter = -1;
    static Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClient.getRetrofit().create(ApiService.class);
        interstitialCounter = interstitialCounter + 1;
        videoCounter = videoCounter + 1;
        if (!appActive) {
            handler = new Handler();
            h_2.a(this, getResources().getString(R.string.admob_app_id));
            // Ad set-up and showing both require PrefsHelper to return exactly the fallback passed
            // in, compared ignoring case.
            if (PrefsHelper.getStringOr("adlibsaba","hkgjkgh").equalsIgnoreCase("hkgjkgh")) {
                interstitialAd = new g_2(this);
                interstitialAd.a(getResources().getString(R.string.interstitial_ad_unit_id));
                loadInterstitialAd();
                rewardedVideoAd = h_2.a(this);
                loadRewardedVideoAd();
            }
        } else {
            // every 10th screen shows a rewarded video, otherwise every 6th an interstitial
            if (PrefsHelper.getStringOr("adlibsaba","hkgjkgh").equalsIgnoreCase("hkgjkgh")) {
                // Example: the tenth screen after set-up makes videoCounter 10 and calls b() if
                // a() is true. If a() is false, the counter goes to -1, so the next screen makes
                // it 0 and tries again at once. When both counters divide evenly, such as 30 with
                // no resets, only the video branch runs.
                if (videoCounter % 10 == 0) {
                    if (rewardedVideoAd != null && rewardedVideoAd.a()) {
                        rewardedVideoAd.b();
                    } else {
                        videoCounter = -1;
                    }
                } else if (interstitialCounter % 6 == 0) {
                    if (interstitialAd != null && interstitialAd.a()) {
                        interstitialAd.b();
                    } else {
                        interstitialCounter = -1;
                    }
                }
            }
        }
    }

    private void loadInterstitialAd() {
        interstitialRequest = new com.google.android.gms.ads.c_2.a_2().a();
        interstitialAd.a(interstitialRequest);
        // Every c() callback resubmits the same stored interstitialRequest.
        interstitialAd.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void c() {
                super.c();
                interstitialAd.a(interstitialRequest);
            }
        });
    }

    private void loadRewardedVideoAd() {
        videoRequest =
                new com.google.android.gms.ads.c_2.a_2().a();
        rewardedVideoAd.a(getResources().getString(R.string.video_ad_unit_id),
                videoRequest);
        rewardedVideoAd.a(new com.google.android.gms.ads.reward.c_2() {
            @Override
            public void a() {

            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {
                // Load the next rewarded video ad.
                rewardedVideoAd.a(getResources().getString(R.string.video_ad_unit_id),
                        videoRequest);
            }

            @Override
            public void a(com.google.android.gms.ads.reward.a_2 rewardItem) {

            }

            @Override
            public void e() {

            }

            @Override
            public void a(int i) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!appActive) {
            appActive = true;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Moving between this app's own screens keeps appActive true, so the set-up branch does
        // not run again.
        if (isAnotherAppInForeground()) {
            System.out.println("Alex:onStop");
            appActive = false;
        }
    }

    public boolean isAnotherAppInForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // At most one task is asked for. An empty list gives false, and so does this app's own
        // package being on top.
        return !taskInfo.isEmpty() && !taskInfo.get(0).topActivity.getPackageName().equals(getPackageName());

    }
}
