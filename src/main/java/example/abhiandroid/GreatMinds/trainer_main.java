/*
 * Shows a single-column list of quote texts for one entry picked by an integer sent as the string
 * extra "creatorName1". It can also show the quotes saved earlier (index 200) or a short about
 * list (index 300). onCreate applies the stored colour theme, sets up the toolbar and adapter,
 * then calls loadTrainerInfo and loadQuotes. loadTrainerInfo must run first, because it sets the
 * header, the source array and the index range that loadQuotes reads. Item clicks read static
 * flags on Quote to save a quote into the "MyPrefs1" preferences or to share it. Banner and
 * interstitial ads load unless "ADSHOWN" is "INVISIBLE".
 */
package example.abhiandroid.GreatMinds;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;

import example.abhiandroid.expandablelistviewexample.R;

/**
 * Receives list clicks through TrainerAdapter.ItemClickListener, registered in onCreate after the
 * adapter is built.
 */
public class trainer_main extends AppCompatActivity implements TrainerAdapter.ItemClickListener{

    /**
     * Built over the same quotes list that loadQuotes fills afterwards.
     */
    private TrainerAdapter adapter;
    /**
     * Used as the loop counter of loadQuotes; set to 1000 there to end the loop early.
     */
    public int currentIndex =0;
    /**
     * Inclusive upper bound for the regular and about lists: 150 for an entry, 1 for the about
     * page.
     */
    public int lastIndex =0;
    public int firstIndex =0;

    String[] details;
    /**
     * Holds the parsed intent extra; for a regular entry loadTrainerInfo lowers it by one, and
     * after that it indexes the name, image and detail arrays.
     */
    int trainerIndex;

    ImageView arrowRight;
    ImageView arrowLeft;
    View horizontalBackground;
    RelativeLayout backgroundLayout;
    LinearLayout addLayout;
    SharedPreferences prefs;
    ImageView backdrop;
    TextView trainerName;
    TextView profession;
    private ArrayList<Quote> quotes;
    private RecyclerView recyclerView;

    /**
     * Key of the last saved quote, built as "quote" plus the new count in onItemClick.
     */
    public String savedQuoteKey="0";
    public String pendingKey="0";
    public String currentQuoteText="0" ;
    /**
     * Copy of the stored "quotesnumber" count, increased by one on each save.
     */
    public int favouriteCount = 0;
    int savedQuoteCount = 0;
    int themeNumber = 0;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Read from the "ADSHOWN" preference; "INVISIBLE" hides all ads, and only "VISIBLE" makes back
     * presses show the interstitial.
     */
    String adStatus = "0";
    String[]  trainerNames;
    private FrameLayout adContainer;
    /**
     * Returns an anchored adaptive banner size whose width in dp matches the full screen width.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp: for example 1080 px at density 2.625 gives 411.43, cut to 411.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }

    /**
     * Shows a title only when the app bar is fully collapsed and clears it when the bar opens
     * again.
     */
    private void setupToolbar(){
        //collapsing toolbar
        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        final AppBarLayout appbar = (AppBarLayout)this.findViewById(R.id.appbar);
        appbar.setExpanded(true);
        // hiding & showing the title when toolbar expanded & collapsed
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener(){
            // Remembers the last state, so the title is cleared only on the change from collapsed
            // to expanded and not on every scroll step.
            boolean wasCollapsed = false;
            // -1 marks the range as not yet read; it is read once, on the first offset callback.
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                boolean isCollapsed;

                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }

                // The offset is negative while scrolling up; with a range of 400, an offset of
                // -400 gives 0, which means fully collapsed.
                if (totalScrollRange + verticalOffset == 0) {
                    // saved quotes (200) and the about page (300) use the app name as title
                    if(trainerIndex!=200 && trainerIndex!=300){
                     // trainerNames is filled by loadTrainerInfo, and by then trainerIndex has
                     // already been lowered to the array index.
                     collapsingToolbar.setTitle(trainerNames[trainerIndex]);
                    }
                    else{
                     collapsingToolbar.setTitle(getString(R.string.app_name));
                    }
                    isCollapsed = true;
                }
                else
                {
                    // Still expanded and never collapsed, so the title is left as it is.
                    if(wasCollapsed==false){
                        return;
                    }
                    // A single space keeps the title blank while the bar is expanded.
                    collapsingToolbar.setTitle(" ");
                    isCollapsed = false;
                }

                wasCollapsed = isCollapsed;
            }
        });
    }
    /**
     * Chooses the header image, the name and the details array, plus the index range that
     * loadQuotes will walk.
     */
    private void loadTrainerInfo(){
         trainerNames = getResources().getStringArray(R.array.Entrepreneur);

        if(trainerIndex==200) {

            prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
            // Number of saved quotes, stored as a string; loadQuotes reads keys quote1 up to this
            // count.
            savedQuoteCount = Integer.parseInt(prefs.getString("quotesnumber", "0"));
            backdrop.setImageResource(R.drawable.header);
            trainerName.setText(getString(R.string.app_name));

        } else if (trainerIndex==300){
            // Range 0 to 1 inclusive, so at most the first two about entries are listed.
            lastIndex =  0 + 1;
            firstIndex = 0;

            backdrop.setImageResource(R.drawable.header);
            trainerName.setText(getString(R.string.app_name));
            details = getResources().getStringArray(R.array.aboutEntrepreneur);
        }else {
            lastIndex = 150;
            firstIndex = 0;
            // The extra counts from 1, so extra "3" becomes index 2 for imageResIds,
            // detailArrayIds and trainerNames.
            trainerIndex = trainerIndex - 1;
            backdrop.setImageResource(TrainerData.imageResIds[trainerIndex]);

            trainerName.setText(trainerNames[trainerIndex]);
            details=getResources().getStringArray(TrainerData.detailArrayIds[trainerIndex]);
        }
    }
    private void loadQuotes(){
        if(trainerIndex!=200){
            // Runs from firstIndex to lastIndex inclusive. When the index passes the end of
            // details, the catch sets currentIndex to 1000 to end the loop, and the Quote built in
            // that pass, which has no text, is not added.
            for(currentIndex = firstIndex; currentIndex <= lastIndex; currentIndex++) {
                // With firstIndex 0, lastIndex 150 and a details array of 40 items, indexes 0 to
                // 39 are added; index 40 throws, currentIndex becomes 1000, and the loop's
                // increment to 1001 ends it.
                Quote quote = new Quote();
                System.out.println("home5_1 new  ="+currentIndex);
                try {
                    currentQuoteText=details[currentIndex];
                    quote.setQuote(currentQuoteText);
                    quotes.add(quote);
                }catch (Exception e){
                    // past the end of the array: stop the loop
                    currentIndex=1000;
                }

            }
        }else {
            try {
                // Keys run from quote1 to quoteN, matching how onItemClick numbers saved quotes; a
                // count of 0 adds nothing.
                for (int i = 1; i <= savedQuoteCount; i++) {
                    String key = "quote" + String.valueOf(i);
                    Quote c = new Quote();
                    // A key that is not stored gives an empty quote instead of a missing item.
                    c.setQuote(prefs.getString(key, ""));
                    quotes.add(c);
                    System.out.println("savequotes  = " + key);
                }
            } catch (Exception e) {

            }
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow that onCreate enables on the action bar.
        int id = item.getItemId();
        //action when toolbar back button is pressed
        if (id == android.R.id.home) {
            finish(); // close this activity and return to preview activity (if there is any)
            // interstitialAd stays null when ads are hidden, because it is only set by the load
            // callback in onCreate.
            if(interstitialAd !=null){
                interstitialAd.show(this);
            }else{
                Log.d("TAG","The interstitial ad wasn't ready yet.");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this,getApplicationContext());
        setContentView(R.layout.trainer_main);
        backdrop = (ImageView)findViewById(R.id.backdrop);
        trainerName = (TextView)findViewById(R.id.trainer);
        profession = (TextView)findViewById(R.id.profession);
        backgroundLayout = (RelativeLayout) findViewById(R.id.layout_background);
        addLayout = (LinearLayout) findViewById(R.id.addlayout);
        prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        // Stored as a string; values 0 to 11 each select a colour for the ad strip, and any other
        // value leaves its layout background.
        themeNumber = Integer.parseInt(prefs.getString("themenumber", "0"));
        if(themeNumber==0 )
        {addLayout.setBackgroundResource(R.color.colorPrimary);}

        if(themeNumber==1 )
        {addLayout.setBackgroundResource(R.color.blue);}

        if(themeNumber==2 )
        {addLayout.setBackgroundResource(R.color.red);}

        if(themeNumber==3 )
        {addLayout.setBackgroundResource(R.color.black1);}

        if(themeNumber==4 )
        {addLayout.setBackgroundResource(R.color.grey);}

        if(themeNumber==5 )
        {addLayout.setBackgroundResource(R.color.green);}

        if(themeNumber==6 )
        {addLayout.setBackgroundResource(R.color.yellow);}

        if(themeNumber==7 )
        {addLayout.setBackgroundResource(R.color.purple);}

        if(themeNumber==8 )
        {addLayout.setBackgroundResource(R.color.blue_green);}

        if(themeNumber==9 )
        {addLayout.setBackgroundResource(R.color.blue_pink);}

        if(themeNumber==10 )
        {addLayout.setBackgroundResource(R.color.blue_grey);}

        if(themeNumber==11 )
        {addLayout.setBackgroundResource(R.color.brown);}
        arrowRight = (ImageView) findViewById(R.id.arrow_right);
        arrowLeft = (ImageView) findViewById(R.id.arrow_left);
        horizontalBackground = (View) findViewById(R.id.horizontal_backgroud);
        // Starts with only the left arrow shown; Click_left and Click_right swap the two arrows.
        arrowRight.setVisibility(View.GONE);
        // trainer index passed by the calling activity
        Intent i = getIntent();
        // The extra is a number in string form, such as "3", 200 or 300.
        trainerIndex = Integer.parseInt(i.getStringExtra("creatorName1"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The offset listener reads trainerNames and trainerIndex later, when the user scrolls,
        // after loadTrainerInfo has set them.
        setupToolbar();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        quotes = new ArrayList<>();
        adapter = new TrainerAdapter(this,  quotes);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);

        // Must come before loadQuotes, which uses the details, range, count and prefs set here.
        loadTrainerInfo();
        loadQuotes();
        prefs=getSharedPreferences("MyPrefs1",MODE_PRIVATE);
        // The default "0" loads ads but does not meet the "VISIBLE" test in onBackPressed.
        adStatus=prefs.getString("ADSHOWN","0");
        adContainer = (FrameLayout) findViewById(R.id.adView);
        System.out.println("item has not been purchased:"+adStatus);
        if(adStatus.equals("INVISIBLE")){
            adContainer.setVisibility(View.GONE);

            System.out.println("item has been purchased:"+adStatus);
        }else{
            adContainer.setVisibility(View.VISIBLE);

            System.out.println("item has not been purchased:"+adStatus);
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // Create an AdView object.
            adView = new AdView(this);
            // The ad unit id must be set before loadBannerAd calls loadAd.
            adView.setAdUnitId(getString(R.string.banner1));
            adContainer.addView(adView);
            loadBannerAd();
            AdRequest adRequest = new AdRequest.Builder().build();
            //Prepare the mInterstitialAd, and load an Ad
            InterstitialAd.load(this,getString(R.string.admob_interstitial_1), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            Log.i("TAG", loadAdError.getMessage());
                            // Keeps the reference null, so the home and back handlers only log
                            // instead of showing an ad.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAdInstance) {
                            interstitialAd = interstitialAdInstance;
                            Log.i("TAG", "onAdLoaded");
                        }
                    });

        }
    }
    /**
     * Hides the left arrow and the strip and shows the right arrow; Click_right does the reverse.
     */
    public void Click_left(View view){
        arrowRight.setVisibility(View.VISIBLE);
        arrowLeft.setVisibility(View.GONE);
        horizontalBackground.setVisibility(View.INVISIBLE);
    } public void Click_right(View view){
        arrowRight.setVisibility(View.GONE);
        arrowLeft.setVisibility(View.VISIBLE);
        horizontalBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Click_1 to Click_10 each set one background drawable on the main layout; Click_0 goes back
     * to the theme colour.
     */
    public void Click_1(View view){
        backgroundLayout.setBackgroundResource(R.drawable.back1);
    }
    public void Click_2(View view){
        backgroundLayout.setBackgroundResource(R.drawable.back2);
    }
    public void Click_3(View view){
        backgroundLayout.setBackgroundResource(R.drawable.back3);
    }
    public void Click_4(View view){
        backgroundLayout.setBackgroundResource(R.drawable.back4);
    }
    public void Click_5(View view){
        backgroundLayout.setBackgroundResource(R.drawable.back5);
    }
    public void Click_6(View view){
        backgroundLayout.setBackgroundResource(R.drawable.back6);
    }
    public void Click_7(View view){
        backgroundLayout.setBackgroundResource(R.drawable.back7);
    }
    public void Click_8(View view){
        backgroundLayout.setBackgroundResource(R.drawable.back8);
    }
    public void Click_9(View view){
        backgroundLayout.setBackgroundResource(R.drawable.back9);
    }
    public void Click_10(View view){
        backgroundLayout.setBackgroundResource(R.drawable.back10);
    }
    public void Click_0(View view){
        backgroundLayout.setBackgroundResource(R.color.backgroundtheme);
    }

    /**
     * Needs adView already created and given its unit id, as done in onCreate.
     */
    void loadBannerAd() {

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Get the adaptive ad size.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }
    @Override
    public void onItemClick(int position) {
        // position comes from the adapter and indexes the same quotes list that loadQuotes filled.
        Quote quote = quotes.get(position);
        System.out.println("getname share  aa 1 =   " + Quote.getShareFlag());
        String flag ;

        /*
         * save to favourite
         * */
        System.out.println("getname save   bb 1=   " + Quote.getSaveFlag());

        /**
         * Saved quotes (index 200) are shown here too, so saving is skipped for them.
         */
        if(trainerIndex!=200){
            // The save and share flags are static on Quote, so they are shared across all items
            // and reset to "0" after use.
            flag = Quote.getSaveFlag();
        System.out.println("getname save   bb 2 =   " + flag );
            if (flag.equals("1")) {

                SharedPreferences.Editor editor;
                editor = getSharedPreferences("MyPrefs1", MODE_PRIVATE).edit();
                prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
                // With "quotesnumber" at "4", the quote is stored under "quote5" and the count
                // becomes "5"; the two values are written in one apply.
                favouriteCount = Integer.parseInt(prefs.getString("quotesnumber", "0"));
                favouriteCount = favouriteCount + 1;
                savedQuoteKey = "quote" + String.valueOf(favouriteCount);
                editor.putString(savedQuoteKey, quote.getQuote());
                editor.putString("quotesnumber", String.valueOf(favouriteCount));
                editor.apply();
                // Clearing the flag stops the next click on any item from saving again.
                Quote.setSaveFlag("0");
                Toast.makeText(this, "Quote saved to favourite Successfully", Toast.LENGTH_LONG).show();
            }
        }
        /*
         * share the selected quotes
         * */

        flag=Quote.getShareFlag();

            System.out.println("getname share  aa  2=   " + flag);
            // Runs even after a save in the same click, so both actions can happen on one click
            // when both flags are "1".
            if (flag.equals("1")) {

                // The shared text ends with the app link, made from the appurl string plus this
                // package name.
                String shareurl = "Read More ? " + getResources().getString(R.string.appurl) + getPackageName();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Quote Share");
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, quote.getQuote() + "\n\n" + shareurl);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                Quote.setShareFlag("0");
            }
        }
    @Override
    public void onBackPressed(){
        // show the interstitial only when the ad status is "VISIBLE"
        if(adStatus.equals("VISIBLE")){
            // Shown before the default back handling, which then closes the activity.
            if(interstitialAd !=null){
                interstitialAd.show(this);
            }else{
                Log.d("TAG","The interstitial ad wasn't ready yet.");
            }
        }
        super.onBackPressed();

    }
}
