/*
 * Plays one speech video whose URL, speaker name, icon and title arrive as intent extras from the
 * list screen. It shows the same native and interstitial ads as the list unless ADSHOWN is
 * "INVISIBLE". Playback follows the lifecycle: onStart sets the URI and, once prepared, seeks to
 * playTime and plays when online; onStop stores the current position in playTime and releases the
 * player. onSaveInstanceState keeps that position across recreation, and onCreate reads it back. A
 * MediaController fixed to the video view gives the playback controls.
 */
package example.abhiandroid.GreatMinds.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import example.abhiandroid.GreatMinds.AdStyle;
import example.abhiandroid.GreatMinds.NetworkUtils;
import example.abhiandroid.GreatMinds.TemplateView;
import example.abhiandroid.GreatMinds.ThemeHelper;
import example.abhiandroid.expandablelistviewexample.R;

public class video_book extends AppCompatActivity {
    static SharedPreferences prefs;
    private VideoView videoView;
    private TextView netLabel;
    private String videoUrl;

    /**
     * Anchors once, in the constructor, and ignores every later setAnchorView call, so the
     * controls stay attached to the view given here.
     */
    public class CustomMediaController extends MediaController {

        public CustomMediaController(Context context, View anchor) {
            super(context);
            super.setAnchorView(anchor);
        }

        @Override
        public void setAnchorView(View view) {
        }

    }

    private boolean started=false;
    private final Handler handler = new Handler();
    private Handler uiHandler= new Handler();
    int pendingSeek=0;
    String adShown="0";
    TemplateView adView;
    ImageView speakerIcon;
    TextView speakerName;
    private InterstitialAd interstitialAd;

    /**
     * Parses value when URLUtil accepts it as a URL; otherwise it falls back to the videoUrl
     * field.
     */
    private Uri toUri(String value) {
        Uri uri = null;
        if (URLUtil.isValidUrl(value))
            uri = Uri.parse(value);
        else
            uri = Uri.parse(this.videoUrl);
        return uri;
    }

    private TextView statusText;
    private int playTime = 0;

    private void startPlayback(){

        // statusText, the R.id.net view, stays visible as a loading indicator until onPrepared
        // hides it.
        statusText.setVisibility(View.VISIBLE);

        Uri uri= toUri(videoUrl);

        videoView.setVideoURI(uri);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {


            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                statusText.setVisibility(View.INVISIBLE);
                // Seeks to playTime when it is set, else to 1 ms: a first start seeks to 1, and a
                // start after onStop saved 42000 resumes at 42 seconds.
                int pos = 1;
                if (playTime > 0) pos = playTime;
                videoView.seekTo(pos);
                videoView.start();

            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Rewinds to the start at the end, so the controller's play button restarts the
                // video; playTime is not changed here.
                videoView.seekTo(0);
            }
        });
    }

    private void stopPlayback() {
        videoView.stopPlayback();
    }



    @Override
    public void onBackPressed() {
        // Only "VISIBLE" shows the interstitial on Back, before super closes the screen.
        if (adShown.equals("VISIBLE")) {

            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }
        super.onBackPressed();
    }

    @SuppressLint({"ResourceAsColor", "MissingPermission"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        ThemeHelper.applyTheme(this, getApplicationContext());
        setContentView(R.layout.vediobook);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar (toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // netLabel and statusText both point to R.id.net, so the loading state and the offline
        // message share one view.
        netLabel=(TextView)findViewById(R.id.net);
        videoView=(VideoView)findViewById(R.id.videoview);
        statusText = (TextView)findViewById(R.id.net);
        // A recreated screen resumes from the saved position; a fresh one starts at 0, which
        // onPrepared turns into 1.
        if (savedInstanceState != null) {
            playTime = savedInstanceState.getInt("play_time");
        }
        Intent intent = getIntent();

        String videoUrl = intent.getStringExtra("creatorName2");
        String speakerTxt = intent.getStringExtra("creatorName1");
        String speakerImg = intent.getStringExtra("creatorName3");
        String titleTxt = intent.getStringExtra("creatorName4");
        // Kept in the field because toUri falls back to it and startPlayback reads it on each
        // onStart.
        this.videoUrl = videoUrl;

        setTitle(titleTxt);

        this.speakerName = (TextView) findViewById(R.id.speaker);
        this.speakerIcon = findViewById(R.id.iconspeaker);

        Glide.with(this)
                .load(speakerImg)
                .into(speakerIcon);

        speakerName.setText(speakerTxt);

        System.out.println("VIDEO_SAMPLE:" + videoUrl);

        videoView=(VideoView)findViewById(R.id.videoview);
        // The controller is anchored to the video view here, before setMediaController, and the
        // override keeps that anchor.
        CustomMediaController mediaController= new CustomMediaController(this, videoView);

        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);

//Ad checking
        prefs = getSharedPreferences("MyPrefs1",MODE_PRIVATE);
        adShown = prefs.getString("ADSHOWN", "0");


        adView = findViewById(R.id.adView);


        // Same ad setup as the list screen: "INVISIBLE" skips loading, leaving interstitialAd
        // null, so Back and Up just close.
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
            AdLoader adLoader = new AdLoader.Builder(video_book.this,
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

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            // Up finishes and shows any loaded interstitial, regardless of the ad setting.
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

    @Override
    protected void onPause() {
        super.onPause();

        // Below API 24 playback pauses here; from API 24 it keeps playing until onStop stops it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            videoView.pause();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Position in milliseconds, read back into playTime only in onCreate. From API 28 this runs
        // after onStop has released the player, so the position that onStop kept is saved.
        outState.putInt("play_time", Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? playTime : videoView.getCurrentPosition());
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The URI is set and playback started on every onStart, but only when online. Resuming
        // without recreation goes on from playTime, where onStop left playback.
        boolean status=NetworkUtils.isOnline (getApplicationContext());
        // Offline, no URI is set, statusText shows the message, and playTime keeps its value for
        // the next onStart.
        if(status==true)
        {
            startPlayback();
        }else{
            statusText.setText("No Internet connection !");
        }

    }
    @Override
    protected void onStop() {
        super.onStop();
        // After stopPlayback the video must be set again, which onStart does through
        // startPlayback, from the position kept here.
        playTime = videoView.getCurrentPosition();
        stopPlayback();
    }

}
