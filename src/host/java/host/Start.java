package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: java host.Start [--sheet FILE|none] [TAP ...]. Launches the app under Robolectric,
 * performs the taps in order and prints the screen after each; see README.md.
 */
public class Start {
    public static void main(String[] args) {
        // The run happens in Robolectric's sandbox, whose classes are loaded anew: hand the taps on
        // as a property.
        System.setProperty(StartRun.TAPS, String.join("\n", args));
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
