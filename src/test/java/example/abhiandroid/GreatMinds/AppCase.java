package example.abhiandroid.GreatMinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.Host;

/** Runs the app through the host, as the start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    static final File SHEET = new File("stubs/server/sheets.json");
    Host host;

    /** Launches the app with the sheet stand-in serving data (null: the service is down). */
    Activity launch(File data) throws IOException {
        host = new Host(System.out, data);
        return host.launch();
    }

    Activity launch() throws IOException {
        return launch(SHEET);
    }

    @After
    public void close() {
        if (host != null) {
            host.close();
        }
    }

    Activity tap(String... taps) {
        for (String tap : taps) {
            host.tap(tap);
        }
        return host.top();
    }

    static SharedPreferences prefs() {
        return Host.app().getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
    }

    static File write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The one intent that left the app since the last call. */
    Intent sent() {
        assertEquals(1, host.external().size());
        Intent intent = host.external().remove(0);
        assertNotNull(intent);
        return intent;
    }
}
