/*
 * Runs the home screen: a navigation drawer, a native ad, and a one-time in-app purchase of the
 * entrepreneurmindset product that turns ads off. Two preference files are involved: MyPref holds
 * the boolean purchase flag, and MyPrefs1 holds the ADSHOWN string and the theme number. A
 * purchase goes from purchase(View) through queryProductDetails and the billing flow to
 * onPurchasesUpdated, then to processPurchases, which checks the signature, acknowledges, stores
 * the flag and recreates the activity. onCreate reads the flag to set the purchase UI and writes
 * ADSHOWN, which this screen and Album_main read on their next creation to decide whether to load
 * ads.
 */
package example.abhiandroid.GreatMinds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

import example.abhiandroid.expandablelistviewexample.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
		com.android.billingclient.api.PurchasesUpdatedListener {
	Toolbar toolbar;
	String adShownFlag = "0";
	TemplateView adView;
	TextView purchaseStatus;
	TextView purchaseStatusDetail;
	Button purchaseButton;
	private com.android.billingclient.api.BillingClient billingClient;

	/**
	 * Response code 0 is BillingResponseCode.OK. Only then is the flag stored and the activity
	 * recreated, so onCreate reads the new flag and switches the UI to the purchased state.
	 */
	com.android.billingclient.api.AcknowledgePurchaseResponseListener purchaseListener = new com.android.billingclient.api.AcknowledgePurchaseResponseListener() {
		@Override
		public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {
			if (billingResult.getResponseCode() == 0) {
				savePurchaseState(true);
				Toast.makeText(getApplicationContext(), "Item Purchased", Toast.LENGTH_SHORT).show();
				Toast.makeText(getApplicationContext(), "Restart App after Purchased", Toast.LENGTH_SHORT).show();
				recreate();
			}
		}
	};

	/**
	 * Opens the MyPref file, which is separate from MyPrefs1 where ADSHOWN and themes live. Both
	 * helpers must use the same name, or isPurchased would not read back the flag written here.
	 */
	private SharedPreferences.Editor getEditor() {
		return getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
	}

	private SharedPreferences getPreferences() {
		return getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	}

	/**
	 * Requests details for the single inapp product and launches the purchase flow with the first
	 * result. The outcome arrives in onPurchasesUpdated through the listener set on the client.
	 */
	private void queryProductDetails() {
		List<String> skuList = new ArrayList<>();
		skuList.add("entrepreneurmindset");
		com.android.billingclient.api.SkuDetailsParams.Builder params = com.android.billingclient.api.SkuDetailsParams.newBuilder();
		params.setSkusList(skuList).setType("inapp");
		billingClient.querySkuDetailsAsync(params.build(), new com.android.billingclient.api.SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(com.android.billingclient.api.BillingResult billingResult, List<SkuDetails> skuDetailsList) {
				if (billingResult.getResponseCode() == 0) {
					// A null or empty list means no matching product came back, so no flow starts.
					if (skuDetailsList != null && skuDetailsList.size() > 0) {
						com.android.billingclient.api.BillingFlowParams flowParams = com.android.billingclient.api.BillingFlowParams
								.newBuilder()
								.setSkuDetails(skuDetailsList.get(0))
								.build();
						billingClient.launchBillingFlow(MainActivity.this, flowParams);
					} else {
						Toast.makeText(getApplicationContext(), "Purchase Item not Found", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), " Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void savePurchaseState(boolean call) {
		// commit writes synchronously, so the flag is stored before the recreate that the callers
		// run next.
		getEditor().putBoolean("purchase", call).commit();
	}

	private void shareApp() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, "AndroidSolved");
		String strShareMessage = "*Entrepreneur Mindset* World Greatest Minds\n"
				+ "by\n"
				+ "Sample Studio\n";
		strShareMessage = strShareMessage + "Click here to Download App " + " https://www.samplestudio.example/2020/01/entrepreneur-mindset.html";
		share.putExtra(Intent.EXTRA_TEXT, strShareMessage);
		startActivity(Intent.createChooser(share, "Share via"));
	}

	/**
	 * Returns whatever SignatureVerifier reports for the key held in the base64 string resource.
	 * An IOException counts as a failed check.
	 */
	private boolean verifySignature(String signedData, String signature) {
		try {
			String base64 = getResources().getString(R.string.base64);
			System.out.println("base64:" + base64);

			return SignatureVerifier.verifyPurchase(base64, signedData, signature);
		} catch (IOException e) {
			return false;
		}
	}

	public boolean isPurchased() {
		return getPreferences().getBoolean("purchase", false);
	}

	/**
	 * Only the first SKU of each purchase is compared with the product id, and purchases whose
	 * first SKU differs are skipped.
	 */
	void processPurchases(List<Purchase> purchasesResult) {
		for (Purchase purchase : purchasesResult) {
			// purchase state 1: purchased
			if ("entrepreneurmindset".equals(purchase.getSkus().get(0)) && purchase.getPurchaseState() == 1) {

				// A failed check returns at once, so later purchases in the list are not
				// processed.
				if (!verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
					Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!purchase.isAcknowledged()) {
					com.android.billingclient.api.AcknowledgePurchaseParams acknowledgePurchaseParams = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
							.setPurchaseToken(purchase.getPurchaseToken())
							.build();
					billingClient.acknowledgePurchase(acknowledgePurchaseParams, purchaseListener);
				} else if (!isPurchased()) {
					savePurchaseState(true);
					Toast.makeText(getApplicationContext(), "Item Purchased", Toast.LENGTH_SHORT).show();
					Toast.makeText(getApplicationContext(), "Restart App after Purchased", Toast.LENGTH_SHORT).show();
					recreate();
				}
			// purchase state 2: pending
			} else if ("entrepreneurmindset".equals(purchase.getSkus().get(0)) && purchase.getPurchaseState() == 2) {
				Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
			// purchase state 0: unspecified
			} else if ("entrepreneurmindset".equals(purchase.getSkus().get(0)) && purchase.getPurchaseState() == 0) {
				// Clears the flag and restores the buy UI without recreating, so ADSHOWN changes
				// only on the next onCreate.
				savePurchaseState(false);
				purchaseStatus.setText(R.string.notpurchase);
				purchaseStatusDetail.setText(R.string.notpurchase_1);
				purchaseButton.setVisibility(View.VISIBLE);
				Toast.makeText(getApplicationContext(), "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchasesResult) {
		// Code 0 is OK. A null list with code 0 falls through to the final generic error toast.
		if (billingResult.getResponseCode() == 0 && purchasesResult != null) {
			processPurchases(purchasesResult);
		} else if (billingResult.getResponseCode() == 7) {
			// item already owned
			List<Purchase> purchases = billingClient.queryPurchases("inapp").getPurchasesList();
			if (purchases != null) {
				processPurchases(purchases);
			}
		} else if (billingResult.getResponseCode() == 1) {
			Toast.makeText(getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
		} else
			Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();
		Intent in;
		// The summary and savequotes items open trainer_main with the fixed values "300" and "200"
		// in creatorName1, instead of the 1-based row index that Album_main sends.
		if (id == R.id.summary) {
			in = new Intent(this, trainer_main.class);
			in.putExtra("creatorName1", "300");
			startActivity(in);

		} else if (id == R.id.savequotes) {
			in = new Intent(this, trainer_main.class);
			in.putExtra("creatorName1", "200");
			startActivity(in);

		} else if (id == R.id.feedback) {
			in = new Intent(this, feedback.class);
			startActivity(in);
		}
		// Day and night store themenumber "0" or "3" in MyPrefs1, have ThemeHelper restart with
		// that theme, then finish this instance.
		if (id == R.id.day) {
			SharedPreferences prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("themenumber", "0");
			editor.apply();
			toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			ThemeHelper.restartWithTheme(this, 0);
			finish();

		} else if (id == R.id.night) {
			SharedPreferences prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("themenumber", "3");
			editor.apply();
			toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			ThemeHelper.restartWithTheme(this, 3);
			finish();
		} else if (id == R.id.theme) {
			// This instance finishes before the theme screen starts, so going back from that
			// screen does not return here.
			finish();
			in = new Intent(this, theme.class);
			startActivity(in);
		}
		if (id == R.id.otherapps) {
			in = new Intent(Intent.ACTION_VIEW);
			in.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
			startActivity(in);
		} else if (id == R.id.rate) {
			in = new Intent(Intent.ACTION_VIEW);
			in.setData(Uri.parse("https://play.google.com/store/apps/details?id=example.abhiandroid.expandablelistviewexample"));
			startActivity(in);
		} else if (id == R.id.share) {
			shareApp();

		} else if (id == R.id.privacy) {
			in = new Intent(Intent.ACTION_VIEW);
			in.setData(Uri.parse("https://privacy.samplestudio.example/entrepreneur-mindset/"));
			startActivity(in);
		}

		// The drawer is closed for every item, including ids that matched no branch.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(Gravity.START);
		return true;
	}


	@Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Back first closes an open drawer, and leaves the activity only when the drawer is
		// already closed.
		if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START);
		} else {
			super.onBackPressed();
		}
		System.out.println("my  add   onBackPressed () ");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeHelper.applyTheme(this,getApplicationContext());
		setContentView(R.layout.activity_main);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);


		// Sets ThemeHelper's static prefs field to MyPrefs1 before ADSHOWN is read from it.
		ThemeHelper.prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
		// ADSHOWN is read before this onCreate writes it further down, so it reflects the previous
		// creation. On a first launch it is "0", and ads load.
		adShownFlag = ThemeHelper.prefs.getString("ADSHOWN", "0");


		adView = findViewById(R.id.adView);

		if (adShownFlag.equals("INVISIBLE")) {
			adView.setVisibility(View.GONE);
			System.out.println("item has been purchased:" + adShownFlag);
		} else {
			System.out.println("item has not been purchased:" + adShownFlag);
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
			adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();
		NavigationView navigationView = findViewById(R.id.nav_view);

		navigationView.setNavigationItemSelectedListener(this);

		ImageView supportimage = findViewById(R.id.supportimage);
		purchaseStatusDetail = findViewById(R.id.purchase_status_1);
		// Editor for MyPrefs1, used after the purchase check below to store ADSHOWN.
		SharedPreferences.Editor editor = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE).edit();


		purchaseStatus = findViewById(R.id.purchase_status);
		purchaseButton = findViewById(R.id.purchase_button);
		billingClient = com.android.billingclient.api.BillingClient.newBuilder(this)
				.enablePendingPurchases()
				.setListener(this)
				.build();

		// Setup is asynchronous, so the check against owned purchases finishes after the
		// isPurchased check below has already drawn the UI from the stored flag. A newly found
		// purchase reaches the UI through the recreate in processPurchases.
		billingClient.startConnection(
				new com.android.billingclient.api.BillingClientStateListener() {

					@Override
					public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
						if (billingResult.getResponseCode() == 0) {
							List<Purchase> purchases = billingClient.queryPurchases("inapp").getPurchasesList();
							if (purchases != null && purchases.size() > 0) {
								processPurchases(purchases);
							} else {
								// Having no owned purchases clears the flag, and the UI shows this
								// only on the next onCreate.
								savePurchaseState(false);
							}
						}
					}

					@Override
					public void onBillingServiceDisconnected() {
					}
				});


		// When purchased, the buy button and the ad are hidden and "INVISIBLE" is stored.
		// Otherwise both are shown, "VISIBLE" is stored and app-open ads are set up.
		if (isPurchased()) {
			purchaseButton.setVisibility(View.GONE);
			purchaseStatus.setText(R.string.purchase);
			purchaseStatusDetail.setText(R.string.purchase_1);
			supportimage.setImageResource(R.drawable.thankyou);
			adView.setVisibility(View.GONE);
			editor.putString("ADSHOWN", "INVISIBLE");
			editor.apply();
			System.out.println("ADSHOWN INVISIBLE ");

		} else {
			purchaseButton.setVisibility(View.VISIBLE);
			purchaseStatus.setText(R.string.notpurchase);
			purchaseStatusDetail.setText(R.string.notpurchase_1);
			supportimage.setImageResource(R.drawable.support);
			adView.setVisibility(View.VISIBLE);
			editor.putString("ADSHOWN", "VISIBLE");
			editor.apply();
			System.out.println("ADSHOWN VISIBLE ");
			// A new instance is created and registered on every unpurchased onCreate, including
			// each recreate, in place of the one registered before.
			new AppOpenManager(MainActivity.this);
		}

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Ends the connection of whichever client is current, including one rebuilt in purchase.
		super.onDestroy();

		if (billingClient != null)
			billingClient.endConnection();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		// The settings item ends the whole process instead of opening a settings screen.
		if (id == R.id.action_settings) {
			moveTaskToBack(true);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}

		// The share item in the options menu is consumed here without any action. The drawer's
		// share item is the one that calls shareApp.
		if (id == R.id.share) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void purchase(View view) {
		// When isReady() is false, a new client is built and the product query waits for its setup
		// callback to return 0.
		if (billingClient.isReady()) {
			queryProductDetails();
		} else {

			// The rebuilt client replaces the field and uses this activity as its listener, so
			// onPurchasesUpdated, queryProductDetails and onDestroy all use the new client.
			billingClient = com.android.billingclient.api.BillingClient.newBuilder(this)
					.enablePendingPurchases()
					.setListener(this)
					.build();
			billingClient.startConnection(
					new com.android.billingclient.api.BillingClientStateListener() {

						@Override
						public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
							if (billingResult.getResponseCode() == 0) {
								queryProductDetails();
							} else
								Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onBillingServiceDisconnected() {
						}
					});

		}

	}


	public void start(View view) {
		startActivity(new Intent(MainActivity.this, gridlayout.class));
	}

}
