/*
 * Runs the whole start as one Robolectric test on a 360x640 dp xhdpi screen, with native graphics
 * so the final screenshot has real pixels. It reads the taps from a system property, launches the
 * app, prints the screen, then taps and prints for each tap in turn.
 */
package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

/** Runs the start's taps inside Robolectric's sandbox. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    static final String TAPS = "start.taps";

    @Test
    public void run() throws Exception {
        String joined = System.getProperty(TAPS, "");
        // An empty property gives no taps; split on an empty string would give one empty tap.
        String[] taps = joined.isEmpty() ? new String[0] : joined.split("\n");
        File data = new File("stubs/server/sheets.json");
        // Only a leading --sheet pair is read; none means no data file.
        if (taps.length >= 2 && taps[0].equals("--sheet")) {
            data = taps[1].equals("none") ? null : new File(taps[1]);
            taps = Arrays.copyOfRange(taps, 2, taps.length);
        }
        Host host = new Host(System.out, data);
        try {
            host.launch();
            host.print();
            for (String tap : taps) {
                System.out.println("> " + tap);
                host.tap(tap);
                host.print();
            }
            host.screenshot(new File("target/screen.png"));
        } finally {
            host.close();
        }
    }
}
