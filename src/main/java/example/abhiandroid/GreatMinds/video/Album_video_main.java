/*
 * Shows a one-column list of speeches built from a JSON sheet, with native and interstitial ads
 * unless the stored ad setting is "INVISIBLE". onCreate wires a RecyclerView to a VideoAdapter
 * that shares videoList, then starts a LoadDataTask. The task either parses the copy cached in the
 * MyPrefs1 preferences or fetches the sheet anew, turns its GM rows into VideoItems and appends
 * them on the UI thread. The parsed sheet lives in the static VideoItem.data. The openAppFirst
 * flag picks cache or network: the task sets it to "yes" after a good load, and lastread sets it
 * to "no" and reloads. Tapping a row opens video_book through the adapter.
 */
package example.abhiandroid.GreatMinds.video;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.snackbar.Snackbar;

import example.abhiandroid.GreatMinds.AdStyle;
import example.abhiandroid.GreatMinds.JsonFetcher;
import example.abhiandroid.GreatMinds.TemplateView;
import example.abhiandroid.GreatMinds.ThemeHelper;
import example.abhiandroid.expandablelistviewexample.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Album_video_main extends AppCompatActivity implements VideoAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private List<VideoItem> videoList;
    Toolbar toolbar;
    /**
     * Set in onCreate before the first task starts; doInBackground reads the openAppFirst flag and
     * the cached sheet from it off the UI thread.
     */
    static SharedPreferences sharedPrefs;
    /**
     * Ad setting read from ADSHOWN: "INVISIBLE" skips all ad loading, "VISIBLE" also shows the
     * interstitial on Back, and any other value, such as the default "0", loads ads but leaves
     * Back without the interstitial.
     */
    String adShown = "0";
    TemplateView adView;
    private InterstitialAd interstitialAd;
    /**
     * The task most recently started; onDestroy cancels and dismisses only this one.
     */
    private LoadDataTask loadTask;

    private  String jsonUrl = "https://script.google.com/macros/s/SCRIPT_ID_PLACEHOLDER/exec?id=SHEET_ID_PLACEHOLDER&sheet=GM";

    /**
     * Forces a fresh download: with openAppFirst set to "no", the next doInBackground skips the
     * cached JSON and calls JsonFetcher. The list is emptied and the adapter told before the new
     * task starts, so the new rows replace the old ones rather than following them.
     */
    public void lastread(View v) {

        SharedPreferences pref = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = pref.edit();

        editor2.putString("openAppFirst", "no");
        editor2.apply();


        videoList.removeAll(videoList);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        loadTask = new LoadDataTask();
        loadTask.execute();
    }

    @Override
    public void onBackPressed() {
        // Only the "VISIBLE" setting shows the interstitial here, before super closes the screen;
        // when no ad has loaded yet, Back just closes.
        if (adShown.equals("VISIBLE")) {

            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ThemeHelper.applyTheme(this, getApplicationContext());
        setContentView(R.layout.album_video_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        setTitle("Speeches");
        // The sheet's address can be pointed elsewhere by a setting; the address above is the default.
        jsonUrl = getSharedPreferences("MyPrefs1", MODE_PRIVATE).getString("jsonUrl", jsonUrl);



        recyclerView =  findViewById(R.id.recycler_view);
        // The adapter keeps this same list. LoadDataTask's onPostExecute appends to it and notifies
        // the adapter.
        videoList = new ArrayList<>();
        adapter = new VideoAdapter(this, videoList);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

//Ad checking

        sharedPrefs = getSharedPreferences("MyPrefs1",MODE_PRIVATE);
        adShown = sharedPrefs.getString("ADSHOWN", "0");
        adView = findViewById(R.id.adView);


        // With "INVISIBLE" no ad is requested, so interstitialAd stays null and both Back and Up
        // simply close the screen.
        if (adShown.equals("INVISIBLE")) {
            adView.setVisibility(View.GONE);
            System.out.println("item has been purchased:" + adShown);
        } else {
            System.out.println("item has not been purchased:" + adShown);
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // The native ad view is made visible only once an ad has arrived; until then it keeps
            // the visibility the layout gives it.
            AdLoader adLoader = new AdLoader.Builder(Album_video_main.this,
                    getString(R.string.nativeAd))

                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                            // Show the ad.

                            adView.setVisibility(View.VISIBLE);

                            AdStyle styles = new AdStyle.Builder().withBackgroundColor(null).build();
                            adView.setStyles(styles);
                            // Show the ad.


                            adView.setNativeAd(unifiedNativeAd);

                        }
                    })

                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());

            AdRequest adRequest = new AdRequest.Builder().build();
            // Loads asynchronously; interstitialAd stays null until onAdLoaded, and the Up and
            // Back handlers check for null before showing it.
            InterstitialAd.load(
                    this,
                    getString(R.string.admob_interstitial_1),
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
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


       // Started only after the adapter is attached, since onPostExecute appends to videoList and
       // notifies that adapter.
       loadTask = new LoadDataTask();
       loadTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running is cancelled, so it never reaches this ended screen, and its dialog
        // is closed with the screen.
        loadTask.cancel(false);
        loadTask.progressDialog.dismiss();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            // Up finishes the screen and then shows the interstitial if one has loaded, whatever
            // the ad setting, while Back shows it only for "VISIBLE".
            case android.R.id.home:

                finish();
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * doInBackground runs off the UI thread and fills the task's own list. onPreExecute and
     * onPostExecute run on the UI thread, and only onPostExecute adds the rows to videoList and
     * notifies the adapter.
     */
    class LoadDataTask extends AsyncTask<Void, Void, Void> {

        int index;
        ProgressDialog progressDialog;
        private final List<VideoItem> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Album_video_main.this);
            // Not cancelable, so the dialog stays until onPostExecute or onDestroy dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
                // "yes" means an earlier load succeeded and cached the sheet, so it is parsed from
                // JSONObjectdata instead of downloaded. If that parse fails, the static
                // VideoItem.data keeps whatever an earlier load left in it, or null.
                if (Objects.equals(sharedPrefs.getString("openAppFirst", "0"), "yes")) {

                    System.out.println("check 3");

                    String json = sharedPrefs.getString("JSONObjectdata", "0");
                    System.out.println("check 4");
                    try {
                        System.out.println("check 5");
                        VideoItem.data = new JSONObject(json);
                        System.out.println("DATA_save from JSONObjectdata=): " + VideoItem.data);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    System.out.println("2nd time =yes");
                } else {

                    System.out.println("1st time =yes");
                    // The default "0" and the "no" written by lastread both take this network
                    // path.
                    VideoItem.data = JsonFetcher.fetch(jsonUrl);
                }

                System.out.println("DATA 01(): "+VideoItem.data);

            try {
                // A null or empty object, a missing GM array or an empty array all leave loaded
                // empty, so onPostExecute shows the no-data Snackbar.
                if (VideoItem.data!=null) {
                    if (VideoItem.data.length() > 0) {
                        JSONArray dataArray = VideoItem.data.getJSONArray("GM");
                        int arrSize = dataArray.length();

                        if (arrSize > 0) {

                            //store the data again
                            SharedPreferences pref = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
                            SharedPreferences.Editor editor2 = pref.edit();
                            // Row 0's A3 becomes URLMAIN. If row 0 or its A3 is missing, getString
                            // throws before apply, so neither the cache nor the flag is written
                            // and nothing is loaded.
                            JSONObject firstRow = dataArray.getJSONObject(0);
                            String mainUrl= firstRow.getString("A3");
                            editor2.putString("JSONObjectdata", String.valueOf(VideoItem.data));
                            editor2.putString("openAppFirst", "yes");
                            editor2.putString("URLMAIN",  mainUrl);
                            editor2.apply();
                            System.out.println("URLMAIN==" + mainUrl);
                            //getting data; rows start at offset 2, reading past the end ends the loop via JSONException
                            for (index = 0; index < arrSize; index++) {
                                VideoItem item = new VideoItem();
                                JSONObject dataJSONObject = dataArray.getJSONObject(index+2);
                                // optString gives an empty string for a missing column, so a short
                                // row still yields an item.
                                String name = dataJSONObject.optString("A1");
                                String speech = dataJSONObject.optString("A2");
                                String url = dataJSONObject.optString("A3");
                                String date = dataJSONObject.optString("A4");
                                String icon = dataJSONObject.optString("A5");
                                String key = dataJSONObject.optString("A6");

                                // The item's name takes A2, speech A3, date A4, icon A5 and url
                                // A6.
                                item.setName(speech);
                                item.setSpeech(url);
                                item.setDate(date);
                                item.setIcon(icon);
                                item.setUrl(key);
                                editor2.apply();
                                loaded.add(item);

                            }
                        }
                    }
                }
            } catch (JSONException ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Not called for a task cancelled in onDestroy, since AsyncTask then calls onCancelled
            // instead.
            progressDialog.dismiss();
            videoList.addAll(loaded);
            System.out.println("albumList.size()= "+videoList.size());
            // Only a non-empty list notifies the adapter. An empty one, from no network, a bad
            // cache or a sheet under three rows, gets the Snackbar instead.
            if (videoList.size()> 0) {
                adapter.notifyDataSetChanged();
            }
            else {
                Snackbar.make(findViewById(R.id.parentLayout1), "Check Internet ! No Data Found", Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
