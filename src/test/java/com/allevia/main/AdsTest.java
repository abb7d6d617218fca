/*
 * Checks ads against a launched Main: where the banners go and what back then shows, that reaching
 * the ad-click limit removes every ad after a relaunch, and how query info for an ad request is
 * built. HelperClass's click counter is static, so clicks made in one launch still count in the
 * next, and the second test relies on that.
 */
package com.allevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.allevia.business.phone.ringtones.R;
import com.allevia.support.HelperClass;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.google.android.gms.ads.query.zza;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;

public class AdsTest extends AppTest {

    @Test
    public void bannersLoadAndTheExitBannerLetsBackShowTheExitDialog() {
        launch();
        // Ends the first activity while HelperClass's static state stays, as a relaunch within one
        // process would.
        controller.pause().stop().destroy();
        launch(); // not the first counted launch: no rate prompt
        ViewGroup bannerSpace = view(R.id.main_layout_banner_space);
        assertTrue(bannerSpace.getChildAt(0) instanceof IronSourceBannerLayout);
        assertEquals(View.VISIBLE, view(R.id.banner_space_wrapper).getVisibility());
        ViewGroup exitBannerHolder = view(R.id.exit_dialog_banner_holder);
        assertTrue(exitBannerHolder.getChildAt(0) instanceof AdView);

        main.onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.exit_dialog_layout).getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void adClicksUpToTheLimitStopAllAds() {
        launch();
        View exitBanner = ((ViewGroup) view(R.id.exit_dialog_banner_holder)).getChildAt(0);
        // With maxAdClicks at 3 the loop clicks twice, one short of the limit.
        for (int click = 1; click < HelperClass.maxAdClicks; click++) {
            click(exitBanner);
        }
        assertFalse(HelperClass.isAdFree());
        click(exitBanner);
        assertTrue(HelperClass.isAdFree());

        controller.pause().stop().destroy();
        launch();
        // Gives any delayed ad work time to run, so an empty holder shows that no ad came, not
        // that one came late.
        idle(4000);
        assertEquals(0, ((ViewGroup) view(R.id.main_layout_banner_space)).getChildCount());
        assertEquals(0, ((ViewGroup) view(R.id.exit_dialog_banner_holder)).getChildCount());
        assertEquals(View.GONE, view(R.id.banner_space_wrapper).getVisibility());
        // With ads off loadNativeAds is skipped, so the count is the ringtones alone, which this
        // test expects to be 55.
        assertEquals(55, MainListViews.recyclerView.getAdapter().getItemCount());
    }

    /** Runs zza as the SDK does and returns the query info its callback received. */
    private static QueryInfo generate(AdFormat format, AdRequest request) {
        // An array, so the anonymous callback can store into it; it stays null if onSuccess is not
        // called during run().
        QueryInfo[] received = new QueryInfo[1];
        new zza(RuntimeEnvironment.getApplication(), format, request, new QueryInfoGenerationCallback() {
            @Override
            public void onSuccess(QueryInfo queryInfo) {
                received[0] = queryInfo;
            }
        }).run();
        return received[0];
    }

    @Test
    public void queryInfoIsComputedFromContextFormatAndRequest() {
        AdRequest request = new AdRequest.Builder().build();
        QueryInfo info = generate(AdFormat.INTERSTITIAL, request);
        // Prefixing "?" lets Uri parse the bare query string, so its parameters can be read by
        // name.
        Uri query = Uri.parse("?" + info.getQuery());
        assertEquals(packageName, query.getQueryParameter("app"));
        assertEquals("INTERSTITIAL", query.getQueryParameter("format"));
        // The request id must equal the one the request holds under request_id, and the same id
        // must appear in the query.
        assertEquals(request.zza().getString("request_id"), info.getRequestId());
        assertEquals(info.getRequestId(), query.getQueryParameter("request_id"));

        // A null request is allowed and gives a query without a request.
        QueryInfo withoutRequest = generate(AdFormat.BANNER, null);
        assertEquals("app=" + packageName + "&format=BANNER", withoutRequest.getQuery());
        assertNull(withoutRequest.getRequestId());
    }
}
