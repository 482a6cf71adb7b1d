/*
 * Runs the home screen. It applies the saved theme, loads a native ad and an interstitial unless
 * ads were turned off, and routes button taps to other screens, sharing and the store. The back
 * key also drives a rate prompt: each press is saved under "count" in MyPrefs1, and on the sixth
 * press a RateDialog is shown instead of leaving, unless "count_disable" is set. onCreate must run
 * first because it fills the static prefs and rateCount that the back handler and
 * disableRateDialog read.
 */
package example.abhiandroid.GreatMinds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import example.abhiandroid.GreatMinds.video.Album_video_main;
import example.abhiandroid.expandablelistviewexample.R;

public class gridlayout extends AppCompatActivity {
    /**
     * Assigned in onCreate. disableRateDialog and onBackPressed read it, so they must not run
     * before onCreate.
     */
    static SharedPreferences prefs;
    /**
     * Back-press counter. It is loaded from preferences in onCreate and reset to 0 whenever the
     * rate dialog is shown.
     */
    public static int rateCount;
    public static int disableCount;
    static String appUrl;
    TemplateView adView;
    private InterstitialAd interstitialAd;
    /**
     * Preference value read in onCreate; "INVISIBLE" turns off all ad loading on this screen.
     */
    String adShownState = "0";

    private void shareText() {
        // Built from string resources: the app name, a "by" line, the name and book titles, a
        // download line, then the store link made from the appurl prefix plus this package name.
        String shareBody = "*" + getResources().getString(R.string.app_name) + "* \n by \n*" +
                getResources().getString(R.string.name_titile) + "*\n\n" + getResources().getString(R.string.book_titile) + "\n\n" +
                getResources().getString(R.string.download) + "\n" + getResources().getString(R.string.appurl) + getPackageName();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "AndroidSolved");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    public void disableRateDialog() {
        SharedPreferences.Editor editor = prefs.edit();
        // Any stored value of 1 or more stops onBackPressed from showing the rate dialog.
        editor.putString("count_disable", "2");
        editor.apply();
    }

    public void entrepreneurs(View view) {
        startActivity(new Intent(this, Album_main.class));
    }

    public void favourite(View view) {
        Intent intent = new Intent(this, trainer_main.class);
        intent.putExtra("creatorName1", "200");
        startActivity(intent);
    }

    public void moreapps(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        rateCount++;
        System.out.println("rate_count =  " + rateCount);
        // A local instance for the same MyPrefs1 file. The disable flag below is read through the
        // static field set in onCreate, which points at the same file.
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("count", String.valueOf(rateCount));
        editor.apply();
        disableCount = Integer.parseInt(gridlayout.prefs.getString("count_disable", "0"));
        System.out.println("count_disable tiday=" + disableCount);
        // Worked case: a stored count of "5" loads as 5, this press makes it 6, and with
        // count_disable "0" the dialog opens and the count resets. With count_disable "2", the
        // press at 6 exits normally and the counter keeps rising to 7, 8 and so on, so this
        // equality test does not match again.
        if ((rateCount == 6) & (!(disableCount >= 1))) {
            new RateDialog().showRateDialog(gridlayout.this, "", "");
            // Back is consumed here: the activity stays open behind the dialog, and the reset
            // count is written back.
            rateCount = 0;
            editor.putString("count", String.valueOf(rateCount));
            editor.apply();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated layout uses it.
        ThemeHelper.applyTheme(this, getApplicationContext());
        setContentView(R.layout.gridlayout);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        appUrl = getResources().getString(R.string.appurl) + getPackageName();
        prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        // Restores the persisted back-press count, which is stored as a string.
        rateCount = Integer.parseInt( prefs.getString("count", "0"));

        // Fetches the same preferences file already held in prefs.
        prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        adShownState = prefs.getString("ADSHOWN", "0");
        adView = findViewById(R.id.adView);
        // With ads off, the view is hidden and nothing is loaded. interstitialAd then stays null,
        // and the Up button simply closes the screen.
        if (adShownState.equals("INVISIBLE")) {
            adView.setVisibility(View.GONE);
            System.out.println("item has been purchased:" + adShownState);
        } else {
            System.out.println("item has not been purchased:" + adShownState);
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // The native ad unit id comes from a string resource. onNativeAdLoaded makes the view
            // visible and gives it the ad, styled with no background colour.
            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.nativeAd));

            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                    // Show the ad.
                    adView.setVisibility(View.VISIBLE);
                    AdStyle styles = new AdStyle.Builder().withBackgroundColor(null).build();
                    adView.setStyles(styles);
                    adView.setNativeAd(unifiedNativeAd);
                }
            });

            builder.build().loadAd(new AdRequest.Builder().build());

            AdRequest adRequest = new AdRequest.Builder().build();

            // Loads asynchronously. interstitialAd becomes non-null only in onAdLoaded and is
            // cleared on failure; onOptionsItemSelected checks it.
            InterstitialAd.load(this, getString(R.string.admob_interstitial_1), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            Log.i("TAG", loadAdError.getMessage());
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                            Log.i("TAG", "onAdLoaded");
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            // finish is requested first. The interstitial is shown only if it has finished
            // loading; otherwise the screen just closes.
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public void rateapp(View view) {
        // Local copy shadowing the static appUrl; both are built the same way.
        String appUrl = getResources().getString(R.string.appurl) + getPackageName();
        Intent ii = new Intent(android.content.Intent.ACTION_VIEW);
        ii.setData(Uri.parse(appUrl));
        startActivity(ii);

    }

    public void shareapp(View view) {
        shareText();
    }

    public void speeches(View v) {
        startActivity(new Intent(this, Album_video_main.class));
    }

    public void theme(View v) {
        startActivity(new Intent(this, theme.class));
    }
}
