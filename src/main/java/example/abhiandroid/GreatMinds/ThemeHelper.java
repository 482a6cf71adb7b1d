/*
 * Maps a theme number, stored as the string "themenumber" in the MyPrefs1 preferences, to one of
 * the app's styles and sets it on an activity. restartWithTheme finishes an activity and starts a
 * fresh one of the same class, so the new instance's onCreate can call applyTheme before
 * setContentView. sTheme and prefs are static and shared by every caller.
 */
package example.abhiandroid.GreatMinds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import example.abhiandroid.expandablelistviewexample.R;

public class ThemeHelper  extends MainActivity  {
    /**
     * Last theme number seen. applyTheme overwrites it from preferences, so the value given to
     * restartWithTheme only survives when that read fails.
     */
    private static int sTheme  = 0;
    static SharedPreferences prefs;

    /**
     * Stores the theme number and restarts the activity so it is applied.
     */
    public static void restartWithTheme(Activity activity, int theme) {
        sTheme = theme;
        activity.finish();
        activity.startActivity(new Intent(activity, activity.getClass()));
    }

    /**
     * Set the theme of the activity, according to the stored theme number.
     */
    public static void applyTheme(Activity activity, Context con) {
        try {
            prefs = con.getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
            // A missing key gives "0", which selects the default style. A non-numeric value makes
            // parseInt throw; the catch swallows it and sTheme keeps its previous value.
            sTheme = Integer.parseInt(prefs.getString("themenumber", "0"));
            System.out.println(" sTheme value =    " + sTheme );
        }
        catch (Exception e){
            System.out.println(" sTheme value =  none  ");
        }

        // Numbers 1 to 11 pick a coloured style. 0 and every other value fall to AppTheme, so "12"
        // yields the default.
        switch (sTheme) {
            case 1:
                activity.setTheme(R.style.AppTheme_blue);
                break;
            case 2:
                activity.setTheme(R.style.AppTheme_red);
                break;
            case 3:
                activity.setTheme(R.style.AppTheme_black);
                break;
            case 4:
                activity.setTheme(R.style.AppTheme_grey);
                break;
            case 5:
                activity.setTheme(R.style.AppTheme_green);
                break;
            case 6:
                activity.setTheme(R.style.AppTheme_yellow);
                break;
            case 7:
                activity.setTheme(R.style.AppTheme_purple);
                break;
            case 8:
                activity.setTheme(R.style.AppTheme_blue_green);
                break;
            case 9:
                activity.setTheme(R.style.AppTheme_blue_pink);
                break;
            case 10:
                activity.setTheme(R.style.AppTheme_blue_grey);
                break;

            case 11:
                activity.setTheme(R.style.AppTheme_brown);
                break;
            default:
                activity.setTheme(R.style.AppTheme);
                break;
        }
    }
}
