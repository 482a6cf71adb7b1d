/*
 * Checks ads through the host on screens reached by taps. Covered are a TemplateView whose first
 * child reads "Ad", an interstitial reported as an "Ad" toast on leaving a screen, and an app-open
 * ad as an "Ad" toast after home. None of these may appear once the purchase flag is set.
 */
package example.abhiandroid.GreatMinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import example.abhiandroid.expandablelistviewexample.R;
import host.Host;

public class AdsTest extends AppCase {
    /**
     * Child 0 is the headline TextView that TemplateView's constructor adds.
     */
    private static void assertNativeAd(Activity screen) {
        TemplateView adView = screen.findViewById(R.id.adView);
        assertEquals(screen.toString(), View.VISIBLE, adView.getVisibility());
        assertEquals("Ad", ((TextView) adView.getChildAt(0)).getText().toString());
    }

    @Test
    public void unpaidScreensShowTheirAdsAndInterstitialsOnBackAndUp() throws Exception {
        assertNativeAd(launch());
        for (String screen : new String[]{"entrepreneurs", "speeches"}) {
            assertNativeAd(tap("start", screen));
            // Cleared before back, so the assertion sees only what leaving this screen produced.
            host.toasts().clear();
            tap("back");
            assertEquals(Collections.singletonList("Ad"), host.toasts());
            tap("up");
        }
        assertNativeAd(tap("start"));
        assertNativeAd(tap("speeches", "0/itemclick"));
        Activity quotes = tap("back", "back", "entrepreneurs", "0/share");
        // The quotes screen's adView holds a banner group whose own first child carries the
        // headline.
        ViewGroup banner = (ViewGroup) ((ViewGroup) quotes.findViewById(R.id.adView)).getChildAt(0);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        host.toasts().clear();
        tap("up");
        assertEquals(Collections.singletonList("Ad"), host.toasts());
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesBack() throws Exception {
        launch();
        host.toasts().clear();
        tap("home");
        assertEquals(Collections.singletonList("Ad"), host.toasts());
        // The main screen made anew with the night theme: still one ad.
        tap("night", "home");
        assertEquals(Arrays.asList("Ad", "Ad"), host.toasts());
    }

    @Test
    public void paidHidesEveryAd() throws Exception {
        // Set before launch, so the first screen already reads it; this is the MyPref file, not
        // the MyPrefs1 that prefs() reads.
        Host.app().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("purchase", true).commit();
        Activity main = launch();
        assertEquals("INVISIBLE", prefs().getString("ADSHOWN", null));
        assertEquals(R.drawable.thankyou, shadowOf(((ImageView) main.findViewById(R.id.supportimage)).getDrawable()).getCreatedFromResId());
        assertTrue(host.texts().containsAll(Arrays.asList(main.getString(R.string.purchase), main.getString(R.string.purchase_1))));
        assertEquals(View.GONE, main.findViewById(R.id.purchase_button).getVisibility());
        for (Activity screen : new Activity[]{tap("start"), tap("entrepreneurs"), tap("0/share"), tap("back", "back", "speeches"),
                tap("0/itemclick")}) {
            View adView = screen.findViewById(R.id.adView);
            assertEquals(screen.toString(), View.GONE, adView.getVisibility());
            // TemplateView always keeps its headline child, so one child is subtracted; any other
            // ad container must be empty.
            assertEquals(0, ((ViewGroup) adView).getChildCount() - (adView instanceof TemplateView ? 1 : 0));
        }
        tap("back", "back", "back", "home");
        // Home with the purchase set must bring no app-open ad.
        assertEquals(Collections.emptyList(), host.toasts());
    }
}
