/*
 * Shows a one-column list that pairs entries of the Entrepreneur string array with
 * TrainerData.details, and opens trainer_main for a tapped row. Ad behaviour depends on the
 * ADSHOWN string in the MyPrefs1 preferences, which MainActivity writes. The value "INVISIBLE"
 * hides the native ad view and loads nothing. Any other value loads a native ad into adView, plus
 * an interstitial that back and up navigation show once it has loaded. onCreate must set titles
 * before populateItems runs.
 */
package example.abhiandroid.GreatMinds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import example.abhiandroid.expandablelistviewexample.R;

import java.util.ArrayList;
import java.util.List;

public class Album_main extends androidx.appcompat.app.AppCompatActivity implements TrainerAdapter.ItemClickListener {
	private List<Quote> items;
	private RecyclerView recyclerView;
	private TrainerAdapter adapter;
	Toolbar toolbar;
	String adShownState = "0";
	static SharedPreferences sharedPrefs;
	TemplateView adView;
	private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

	String[] titles;


	/**
	 * Builds at most 100 rows, pairing titles[i] with details[i]. The first index that either
	 * array lacks throws and ends the loop, so with 40 titles and 60 details the list gets 40
	 * rows.
	 */
	private void populateItems() {
		for (int i = 0; i<100;i++) {
			try {
				String t = titles[i];
				String d= TrainerData.details[i];


				Quote item = new Quote(t, d);
				items.add(item);
			} catch (Exception e) {
				break;
			}
		}
		// Called once after the loop, so the adapter is notified once for the whole batch.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Only the stored value "VISIBLE" shows the interstitial here. The default "0", read
		// before MainActivity has written anything, does not.
		if (adShownState.equals("VISIBLE")){
			if (interstitialAd != null) {
				interstitialAd.show(Album_main.this);
			} else {
				Log.d("TAG", "The interstitial ad wasn't ready yet.");
			}}
		// Back navigation goes ahead whether or not an ad was shown.
		super.onBackPressed();
	}

	@Override
	@SuppressLint("MissingPermission")
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ThemeHelper.applyTheme(this,getApplicationContext());

		setContentView(R.layout.album_main);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			//show back button on toolbar
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		setTitle("Entrepreneurs");
		recyclerView = findViewById(R.id.recycler_view);
		items = new ArrayList<>();
		adapter = new TrainerAdapter(this, items);

		// With one span, the grid lays its rows out as a single column.
		final GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		adapter.setItemClickListener(this);

		sharedPrefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
		// Holds whatever MainActivity.onCreate last stored, or "0" if it has never stored
		// anything.
		adShownState = sharedPrefs.getString("ADSHOWN","0");
		adView = findViewById(R.id.adView);

		if (adShownState.equals("INVISIBLE")){
			adView.setVisibility(View.GONE);
			System.out.println("item has been purchased:" + adShownState);
		}

		else
		{
			System.out.println("item has not been purchased:"+adShownState);
			MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
				}
			});
			com.google.android.gms.ads.AdLoader adLoader = new com.google.android.gms.ads.AdLoader.Builder(this, getString(R.string.nativeAd))
					.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
						@Override
						public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {

							adView.setVisibility(View.VISIBLE);
							AdStyle styles = new AdStyle.Builder().withBackgroundColor(null).build();
							adView.setStyles(styles);
							adView.setNativeAd(unifiedNativeAd);

						}
					})
					.build();
			// The native and interstitial loads both run asynchronously, and adView only becomes
			// visible when the native callback fires.
			adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
			com.google.android.gms.ads.interstitial.InterstitialAd.load(
					this, getString(R.string.admob_interstitial_1),
					adRequest,
					new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							Log.i("TAG", loadAdError.getMessage());
							// While this field is null, back and up navigation only write the log
							// line.
							interstitialAd = null;
						}

						@Override
						public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
							interstitialAd = ad;
							Log.i("TAG", "onAdLoaded");
						}
					});
		}

		// This must come before populateItems, which reads titles. If the order were reversed, the
		// null array would end the loop at once and leave the list empty.
		titles = getResources().getStringArray(R.array.Entrepreneur);

		populateItems();
	}

	@Override
	public void onItemClick(int position) {
		// trainer_main reads a 1-based index.
		Intent intent = new Intent(this, trainer_main.class);
		// Tapping the first row (position 0) sends "1".
		intent.putExtra("creatorName1", String.valueOf(position + 1));
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				// Unlike onBackPressed, this does not check adShownState. When ads are hidden no
				// interstitial load was started, so the field stays null and only the log runs.
				if (interstitialAd != null) {
					interstitialAd.show(Album_main.this);
				} else {
					Log.d("TAG", "The interstitial ad wasn't ready yet.");
				}
				break;
		}

		return super.onOptionsItemSelected(item);
	}
}
