/*
 * Checks the Speeches list and the video screen against sheet data that a local SheetServer serves
 * over HTTP. sheet() writes data files in that server's layout for launch(file), while launch()
 * yields two speeches and launch(null) yields none. host.sheet().requests() counts fetches, which
 * tells cached openings from refreshes, and one test takes over the AsyncTask executor to decide
 * when a load runs.
 */
package example.abhiandroid.GreatMinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import example.abhiandroid.GreatMinds.video.video_book;
import example.abhiandroid.expandablelistviewexample.R;

public class SpeechesTest extends AppCase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The first row names the columns A1 to A6, so SheetServer answers every later row, including
     * the site row and the column-title row, as an object keyed A1 to A6; only the per-speech rows
     * are expected in the list. With no arguments the sheet has no speech rows.
     */
    private static String sheet(String... speeches) {
        StringBuilder rows = new StringBuilder("[\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\"],"
                + "[\"site\",\"Main\",\"https://main.example/\",\"\",\"\",\"\"],[\"no\",\"Speaker\",\"Title\",\"Date\",\"Icon\",\"Video\"]");
        for (String speech : speeches) {
            rows.append(",[\"1\",\"").append(speech).append("\",\"Talk of ").append(speech)
                    .append("\",\"2024-01-01\",\"/files/icon1.png\",\"/files/talk.mp4\"]");
        }
        // The spreadsheet key and the sheet name GM must match the id and sheet the app asks for,
        // or the server answers 404.
        return "{\"SHEET_ID_PLACEHOLDER\":{\"GM\":[" + rows + "]}}";
    }

    private static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void speechesListEachRowOfTheSheet() throws Exception {
        launch();
        Activity speeches = tap("start", "speeches");
        assertTrue(host.texts().containsAll(Arrays.asList(
                "Ada Brightwell", "Start with one customer", "2024-03-12",
                "Marcus Oduya", "Habits of a fast team", "2024-06-30")));
        // Two speeches give exactly two adapter items, and the site row's address is stored as
        // URLMAIN.
        assertEquals(2, rows(speeches));
        assertEquals("https://www.samplestudio.example/", prefs().getString("URLMAIN", null));
        RecyclerView list = speeches.findViewById(R.id.recycler_view);
        // The icon of row 1 must hold a drawable, so its /files/ icon address, which the server
        // expands to a full address, led to an image.
        assertNotNull(((ImageView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.icon1)).getDrawable());
    }

    @Test
    public void secondOpeningReadsTheCacheAndRefreshFetchesAgain() throws Exception {
        File data = write(folder.newFile(), sheet("One"));
        launch(data);
        // Leaving and reopening speeches must not fetch again: one request in total means that the
        // second opening came from the cache.
        tap("start", "speeches", "back", "speeches");
        assertEquals(1, host.sheet().requests());
        assertTrue(host.texts().contains("One"));

        // The data file is rewritten; SheetServer reads it on each request, so the lastread
        // refresh sees the second speech and the request count rises to 2.
        write(data, sheet("One", "Two"));
        Activity speeches = tap("lastread");
        assertEquals(2, host.sheet().requests());
        assertEquals(2, rows(speeches));
        assertTrue(host.texts().contains("Talk of Two"));
    }

    @Test
    public void noDataShowsTheSnackbarAndAnEmptyList() throws Exception {
        // No data and an empty sheet both end in the snackbar text and an empty list; host.close()
        // ends the first app before the second launch.
        launch(null);
        Activity speeches = tap("start", "speeches");
        assertTrue(host.texts().contains("Check Internet ! No Data Found"));
        assertEquals(0, rows(speeches));
        host.close();

        launch(write(folder.newFile(), sheet()));
        speeches = tap("start", "speeches");
        // The empty case still makes one request, so the empty answer, not a skipped fetch, is
        // what leads to the message.
        assertEquals(1, host.sheet().requests());
        assertTrue(host.texts().contains("Check Internet ! No Data Found"));
        assertEquals(0, rows(speeches));
    }

    @Test
    public void aRowOpensTheVideoWhichPlays() throws Exception {
        launch();
        Activity video = tap("start", "speeches", "1/itemclick");
        assertTrue(video instanceof video_book);
        assertEquals("Habits of a fast team", video.getTitle().toString());
        assertEquals("Marcus Oduya", ((TextView) video.findViewById(R.id.speaker)).getText().toString());
        assertNotNull(((ImageView) video.findViewById(R.id.iconspeaker)).getDrawable());
        VideoView view = video.findViewById(R.id.videoview);
        ShadowVideoView player = shadowOf(view);
        // The video address comes from the second row's video cell and must end with
        // /files/talk2.mp4; the net message stays INVISIBLE while online.
        assertTrue(player.getVideoURIString().endsWith("/files/talk2.mp4"));
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.INVISIBLE, video.findViewById(R.id.net).getVisibility());

        // After a seek to 5000 ms and a home tap, the position must still be 5000 and the state
        // still START.
        view.seekTo(5000);
        tap("home");
        assertEquals(5000, view.getCurrentPosition());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void aLoadFillsTheListOnTheUiThreadAndEndsWithItsScreen() throws Exception {
        launch();
        tap("start");
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask background parts are collected instead of run, so the test decides when a load
        // happens.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        tap("speeches");
        Dialog loading = ShadowDialog.getLatestDialog();
        // After rotate, the loading dialog from the first screen must no longer be showing.
        tap("rotate");
        assertFalse(loading.isShowing());
        // The loads' background parts, run here; their ends wait for the UI thread.
        loads.forEach(Runnable::run);
        // Right after the background parts run, the top screen still has 0 rows; only
        // host.settle() lets the results reach it, which gives 2 rows and no dialog showing.
        assertEquals(0, rows(host.top()));
        host.settle();
        assertEquals(2, rows(host.top()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineTheVideoScreenSaysSo() throws Exception {
        launch();
        // With offline tapped before the row, the video screen shows the no-connection text and
        // sets no video address.
        Activity video = tap("start", "speeches", "offline", "0/itemclick");
        assertTrue(video instanceof video_book);
        assertEquals("No Internet connection !", ((TextView) video.findViewById(R.id.net)).getText().toString());
        assertEquals(null, shadowOf((VideoView) video.findViewById(R.id.videoview)).getVideoURIString());
    }
}
