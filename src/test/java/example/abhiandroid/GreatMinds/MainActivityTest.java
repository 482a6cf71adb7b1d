/*
 * Drives the app's main screen through the AppCase helpers as these tests use them: launch starts
 * the app, tap presses the named views or items in order and returns the screen then on top, and
 * sent, prefs and host give the last outgoing intent, the stored preferences and the recorded
 * texts and toasts. The checks cover the unpaid first run, a refused purchase, drawer links, theme
 * switching, back handling, the feedback mail and exit, which runs in a JVM of its own.
 */
package example.abhiandroid.GreatMinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;

import example.abhiandroid.expandablelistviewexample.R;

public class MainActivityTest extends AppCase {
    @Test
    public void opensUnpaidWithToolbarDrawerAndPurchaseCard() throws Exception {
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        assertNotNull(main.findViewById(R.id.toolbar));
        assertNotNull(main.findViewById(R.id.nav_view));
        // shadowOf reads the resource id that the drawable was created from, which a plain
        // Drawable does not expose, so the support image must come from R.drawable.support.
        assertEquals(R.drawable.support, shadowOf(((ImageView) main.findViewById(R.id.supportimage)).getDrawable()).getCreatedFromResId());
        assertTrue(host.texts().containsAll(java.util.Arrays.asList(main.getString(R.string.notpurchase), main.getString(R.string.notpurchase_1))));
        assertEquals(View.VISIBLE, main.findViewById(R.id.purchase_button).getVisibility());
        // On an unpaid run the app records ADSHOWN as VISIBLE in preferences, alongside the
        // visible purchase button.
        assertEquals("VISIBLE", prefs().getString("ADSHOWN", null));
    }

    @Test
    public void purchaseIsUnavailableAndAReportedPurchaseWithoutKeyIsRefused() throws Exception {
        MainActivity main = (MainActivity) launch();
        // Tapping purchase must yield exactly one toast, the one naming the billing service as
        // unavailable; a singleton list means no other toast may appear.
        tap("purchase");
        assertEquals(Collections.singletonList("Error Billing service unavailable on device."), host.toasts());

        // Toasts are cleared so that the next assertion sees only what the reported purchase
        // causes.
        host.toasts().clear();
        // A purchase in state 0 for the app's product, reported with an OK response, must still be
        // refused: the test expects the invalid-purchase toast and no purchase entry in the MyPref
        // preferences.
        Purchase purchase = new Purchase("{\"productId\":\"entrepreneurmindset\",\"purchaseState\":0,\"purchaseToken\":\"t\"}", "c2ln");
        main.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        host.settle();
        assertEquals(Collections.singletonList("Error : Invalid Purchase"), host.toasts());
        assertFalse(main.getSharedPreferences("MyPref", Context.MODE_PRIVATE).contains("purchase"));
    }

    @Test
    public void drawerItemsOpenScreensAndLinks() throws Exception {
        launch();
        // Each tap sequence starts from the main screen, and back returns to it before the next
        // item; the summary screen gets creatorName1 300 and the saved-quotes screen gets 200.
        assertEquals("300", tap("summary").getIntent().getStringExtra("creatorName1"));
        assertEquals("200", tap("back", "savequotes").getIntent().getStringExtra("creatorName1"));
        assertTrue(tap("back", "theme") instanceof theme);
        tap("back");
        // Each pair is a drawer item and a fragment that its ACTION_VIEW address must contain;
        // sent() is read right after each tap, so every check sees that item's own intent.
        for (String[] link : new String[][]{{"otherapps", "developer?id=Sample+Studio"},
                {"rate", "details?id=example.abhiandroid.expandablelistviewexample"},
                {"privacy", "privacy.samplestudio.example"}}) {
            tap(link[0]);
            Intent intent = sent();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertTrue(intent.getDataString().contains(link[1]));
        }
        tap("share");
        assertTrue(sent().getStringExtra(Intent.EXTRA_TEXT).contains("*Entrepreneur Mindset* World Greatest Minds"));
    }

    @Test
    public void dayAndNightStoreTheThemeAndReopenInIt() throws Exception {
        launch();
        // tap returns the screen on top after the switch, so main is reassigned and the toolbar
        // colour is read from it: night stores themenumber 3 with black1, and day stores 0 with
        // colorPrimary.
        Activity main = tap("night");
        assertEquals("3", prefs().getString("themenumber", null));
        assertEquals(main.getColor(R.color.black1), ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        main = tap("day");
        assertEquals("0", prefs().getString("themenumber", null));
        assertEquals(main.getColor(R.color.colorPrimary), ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test
    public void backClosesAnOpenDrawer() throws Exception {
        Activity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The up button opens the drawer at the start edge; the following back must close it and
        // leave the same activity on top instead of finishing it.
        tap("up");
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals(main, tap("back"));
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void feedbackSendsAMailAndReturns() throws Exception {
        launch();
        // After the mail intent goes out, the main screen must still be the top activity.
        Activity top = tap("feedback");
        Intent mail = sent();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Entrepreneur Mindset", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(top instanceof MainActivity);
    }

    @Test
    public void exitItemEndsTheProcess() throws Exception {
        // Exit ends the process, so it runs in a child JVM on the same class path; running it in
        // this JVM would end the test run too. host.Start gets the taps action_settings, then
        // start.
        Process start = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Drobolectric.usePreinstrumentedJars=false", "-cp", System.getProperty("java.class.path"),
                "host.Start", "action_settings", "start").redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        // The output is read to its end before waitFor, so the child can't stall on a full pipe;
        // redirectErrorStream folds stderr into the same stream.
        try (BufferedReader lines = new BufferedReader(new InputStreamReader(start.getInputStream()))) {
            for (String line; (line = lines.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        // Exit code 1, output that shows MainActivity, and no trace of the start tap together show
        // that the process ended at action_settings before the next tap ran; the output doubles as
        // the assertion message.
        assertEquals(1, start.waitFor());
        assertTrue(out.toString(), out.toString().contains("== MainActivity"));
        assertFalse(out.toString(), out.toString().contains("> start"));
    }
}
