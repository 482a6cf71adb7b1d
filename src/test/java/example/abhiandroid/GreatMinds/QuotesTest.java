/*
 * Checks the quote screens: the entrepreneur list, each person's quote screen, saving to
 * favourites, sharing, the about list and the background panel. Lists are compared with string
 * arrays from the app's own resources, read through the adapter's items, while host.texts() shows
 * that the same strings are on screen.
 */
package example.abhiandroid.GreatMinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import example.abhiandroid.expandablelistviewexample.R;
import host.Host;

public class QuotesTest extends AppCase {
    /**
     * Reads each row's title through TrainerAdapter.getItem, so every list checked here must use
     * that adapter type, or the cast fails.
     */
    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TrainerAdapter) list.getAdapter()).getItem(i).getTitle());
        }
        return rows;
    }

    /**
     * Resources come from Host.app(), so the expected lists are the same string arrays that the
     * app loads.
     */
    private static List<String> quotes(int arrayId) {
        return Arrays.asList(Host.app().getResources().getStringArray(arrayId));
    }

    @Test
    public void entrepreneursListsEveryName() throws Exception {
        launch();
        Activity list = tap("start", "entrepreneurs");
        assertEquals(quotes(R.array.Entrepreneur), rows(list));
        assertTrue(host.texts().containsAll(quotes(R.array.Entrepreneur)));
    }

    @Test
    public void tappingAnEntrepreneurOpensTheirQuotes() throws Exception {
        launch();
        // start, entrepreneurs and then 1/share open row 1's screen, which is expected to show
        // Marcus Oduya with the entrepreneur2 backdrop and the quotes_oduya array.
        Activity quotesScreen = tap("start", "entrepreneurs", "1/share");
        assertTrue(quotesScreen instanceof trainer_main);
        assertEquals("Marcus Oduya", ((TextView) quotesScreen.findViewById(R.id.trainer)).getText().toString());
        assertEquals(R.drawable.entrepreneur2,
                shadowOf(((ImageView) quotesScreen.findViewById(R.id.backdrop)).getDrawable()).getCreatedFromResId());
        assertEquals(quotes(R.array.quotes_oduya), rows(quotesScreen));
        assertTrue(host.texts().containsAll(quotes(R.array.quotes_oduya)));
    }

    @Test
    public void savedQuotesAreListedInFavouritesInOrder() throws Exception {
        launch();
        // Favourites start empty. The later saves are quote 1 on the screen reached by 2/save and
        // quote 0 on the screen reached by 0/share, and they must be listed in that order:
        // quotes_fischer 1, then quotes_brightwell 0.
        assertEquals(new ArrayList<String>(), rows(tap("start", "favourite")));
        tap("back", "entrepreneurs", "2/save");
        host.toasts().clear();
        tap("1/save");
        assertEquals(Arrays.asList("Quote saved to favourite Successfully"), host.toasts());
        tap("back", "0/share", "0/save", "back", "back", "favourite");
        assertEquals(Arrays.asList(quotes(R.array.quotes_fischer).get(1), quotes(R.array.quotes_brightwell).get(0)),
                rows(host.top()));
        // Saving is off in the favourites themselves.
        tap("0/save");
        // quotesnumber still reads 2 after the save tap inside favourites, so that tap added no
        // entry.
        assertEquals("2", prefs().getString("quotesnumber", null));
    }

    @Test
    public void shareSendsTheQuoteWithTheAppLink() throws Exception {
        launch();
        // 0/share opens the first person's screen and 2/share shares its third quote; the text is
        // the quote, two line breaks, then Read More and the app's store page.
        tap("start", "entrepreneurs", "0/share", "2/share");
        Intent share = sent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(quotes(R.array.quotes_brightwell).get(2)
                        + "\n\nRead More ? https://play.google.com/store/apps/details?id=example.abhiandroid.expandablelistviewexample",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsBothEntries() throws Exception {
        launch();
        assertEquals(quotes(R.array.aboutEntrepreneur), rows(tap("summary")));
    }

    @Test
    public void arrowsToggleThePanelAndBackgroundsChange() throws Exception {
        launch();
        Activity screen = tap("start", "entrepreneurs", "0/share");
        View panel = screen.findViewById(R.id.horizontal_backgroud);
        // Hiding uses INVISIBLE rather than GONE, and the left arrow itself stops being shown;
        // arrow_right brings the panel back.
        tap("arrow_left");
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertFalse(screen.findViewById(R.id.arrow_left).isShown());
        tap("arrow_right");
        assertEquals(View.VISIBLE, panel.getVisibility());
        View background = screen.findViewById(R.id.layout_background);
        // Click_3 and Click_10 set the drawables back3 and back10, while Click_0 sets the plain
        // backgroundtheme colour as a ColorDrawable.
        tap("Click_3");
        assertEquals(R.drawable.back3, shadowOf(background.getBackground()).getCreatedFromResId());
        tap("Click_10");
        assertEquals(R.drawable.back10, shadowOf(background.getBackground()).getCreatedFromResId());
        tap("Click_0");
        assertEquals(screen.getColor(R.color.backgroundtheme),
                ((android.graphics.drawable.ColorDrawable) background.getBackground()).getColor());
    }
}
