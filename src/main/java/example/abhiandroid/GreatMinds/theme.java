/*
 * Theme picker screen: each theme_N tap handler stores N as the string "themenumber" in MyPrefs1,
 * then restarts this activity through ThemeHelper. In the new instance's onCreate, applyTheme
 * reads that value and sets the matching style. apply() updates the in-memory preferences at once,
 * so the restarted activity sees the new number even if the disk write is still pending. Leaving
 * by Back or by any toolbar menu item starts MainActivity.
 */
package example.abhiandroid.GreatMinds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import example.abhiandroid.expandablelistviewexample.R;

public class theme extends AppCompatActivity {
    Toolbar toolbar;
    String currentTheme="0";

    @Override
    public void onBackPressed() {
        System.out.println("my  add   onBackPressed () "  );
        // MainActivity is started before the default handling finishes this screen, so Back lands
        // on MainActivity.
        Intent in = new Intent(this,MainActivity.class);
        startActivity(in);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the layout is inflated with the stored style.
        ThemeHelper.applyTheme(this, getApplicationContext());
        setContentView(R.layout.theme);



        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the Up button finishes this screen, but MainActivity is started for every menu
        // item, Up included.
        if (id == android.R.id.home) {
            finish();
        }
        Intent in = new Intent(this,MainActivity.class);
        startActivity(in);
        return super.onOptionsItemSelected(item);
    }



    /**
     * Selects the default style. The preference must be written before restartWithTheme, because
     * the restarted instance reads the preference rather than the number passed in.
     */
    public void theme_0(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber","0");
        editor.apply();
        // Recolours only this instance's toolbar just before it finishes. Only handlers 0 and 1 do
        // this; the new instance takes its colours from the style.
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // restartWithTheme already finishes this activity and starts a fresh one of the same
        // class; the finish call that follows repeats that request.
        ThemeHelper.restartWithTheme(this, 0);
        finish();
    }

    /**
     * Same steps as theme_0, with number 1 and a blue toolbar.
     */
    public void theme_1(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber","1");
        editor.apply();
        toolbar.setBackgroundColor(getResources().getColor(R.color.blue));
        ThemeHelper.restartWithTheme(this, 1);
        finish();
    }

    /**
     * In ThemeHelper.applyTheme, numbers 10 and 11 select the blue-grey and brown styles.
     */
    public void theme_10(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber","10");
        editor.apply();
        ThemeHelper.restartWithTheme(this, 10);
        finish();
    }

    public void theme_11(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber","11");
        editor.apply();
        ThemeHelper.restartWithTheme(this, 11);
        finish();
    }


    /**
     * Handlers 2 through 9 follow the same store, restart and finish steps without touching the
     * toolbar.
     */
    public void theme_2(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber","2");
        editor.apply();
        ThemeHelper.restartWithTheme(this, 2);
        finish();
    }

    public void theme_3(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber","3");
        editor.apply();
        ThemeHelper.restartWithTheme(this, 3);
        finish();
    }

    public void theme_4(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber","4");
        editor.apply();
        ThemeHelper.restartWithTheme(this, 4);
        finish();
    }

    public void theme_5(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber","5");
        editor.apply();
        ThemeHelper.restartWithTheme(this, 5);
        finish();
    }

    public void theme_6(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber","6");
        editor.apply();
        ThemeHelper.restartWithTheme(this, 6);
        finish();
    }

    public void theme_7(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber","7");
        editor.apply();
        ThemeHelper.restartWithTheme(this, 7);
        finish();
    }

    public void theme_8(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber","8");
        editor.apply();
        ThemeHelper.restartWithTheme(this, 8);
        finish();
    }

    /**
     * Number 9 selects the blue-pink style. Any number outside 1 to 11 would fall back to the
     * default style.
     */
    public void theme_9(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber","9");
        editor.apply();
        ThemeHelper.restartWithTheme(this, 9);
        finish();
    }
}
