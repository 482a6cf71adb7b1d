package example.abhiandroid.GreatMinds;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import example.abhiandroid.expandablelistviewexample.R;

/**
 * Opens the user's mail app with the app's name in the subject, and closes.
 */
public class feedback extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        startActivity(mail);
        finish();
    }
}
