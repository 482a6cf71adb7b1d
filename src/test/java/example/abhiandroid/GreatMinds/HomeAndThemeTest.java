/*
 * Checks the grid's buttons, the rate dialog that repeated backs on the grid bring up, and the
 * theme picker. Taps run through the host, and the test reads the activities started, the intents
 * that left the app, and the MyPrefs1 preferences.
 */
package example.abhiandroid.GreatMinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import example.abhiandroid.GreatMinds.video.Album_video_main;
import example.abhiandroid.expandablelistviewexample.R;

public class HomeAndThemeTest extends AppCase {
    @Test
    public void homeGridButtonsOpenScreensAndLinks() throws Exception {
        launch();
        assertTrue(tap("start") instanceof gridlayout);
        assertTrue(tap("entrepreneurs") instanceof Album_main);
        Activity favourites = tap("back", "favourite");
        // The favourite button passes "200" as creatorName1.
        assertEquals("200", favourites.getIntent().getStringExtra("creatorName1"));
        assertTrue(tap("back", "speeches") instanceof Album_video_main);
        assertTrue(tap("back", "theme") instanceof theme);
        tap("back");
        // theme's back reopens MainActivity; come back to the grid.
        tap("start", "moreapps");
        // sent() asserts exactly one intent left since the last call and removes it.
        assertEquals(Intent.ACTION_VIEW, sent().getAction());
        tap("rateapp");
        assertEquals("https://play.google.com/store/apps/details?id=example.abhiandroid.expandablelistviewexample", sent().getDataString());
        tap("shareapp");
        assertTrue(sent().getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=example.abhiandroid.expandablelistviewexample"));
    }

    /** Opens the grid and presses back on it the given number of times, coming back each time. */
    private void backs(int presses) {
        for (int i = 0; i < presses; i++) {
            if (!(host.top() instanceof gridlayout)) {
                tap("start");
            }
            tap("back");
        }
    }

    @Test
    public void sixthBackShowsTheRateDialogUntilRated() throws Exception {
        launch();
        // Five backs leave MainActivity on top; the sixth instead shows the dialog over the grid.
        backs(5);
        assertTrue(host.top() instanceof MainActivity);
        backs(1);
        assertTrue(host.top() instanceof gridlayout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap("btn_exit");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Exit stores a count of "0", so the dialog comes back after six more backs.
        assertEquals("0", prefs().getString("count", null));

        backs(6);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap("btn_rate");
        assertEquals("https://play.google.com/store/apps/details?id=example.abhiandroid.expandablelistviewexample", sent().getDataString());
        // Rating stores count_disable "2", after which six more backs show no dialog.
        assertEquals("2", prefs().getString("count_disable", null));
        backs(6);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void themePickerStoresTheThemeReopensInItAndBackOpensMain() throws Exception {
        launch();
        Activity picker = tap("theme", "theme_7");
        assertTrue(picker instanceof theme);
        // theme_7 stores "7" and recolours the picker's toolbar purple.
        assertEquals("7", prefs().getString("themenumber", null));
        assertEquals(picker.getColor(R.color.purple), ((ColorDrawable) picker.findViewById(R.id.toolbar).getBackground()).getColor());
        // Back from the picker opens MainActivity, already in the stored theme.
        Activity main = tap("back");
        assertTrue(main instanceof MainActivity);
        assertEquals(main.getColor(R.color.purple), ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
    }
}
