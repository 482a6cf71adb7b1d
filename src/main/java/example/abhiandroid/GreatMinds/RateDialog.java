/*
 * Shows a dialog over the given activity that only its two buttons can close. Exit closes it and
 * sets gridlayout's static rateCount back to 0. Rate closes it, opens the app's store page and
 * calls disableRateDialog on a new gridlayout object.
 */
package example.abhiandroid.GreatMinds;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import example.abhiandroid.expandablelistviewexample.R;

public class RateDialog extends androidx.appcompat.app.AppCompatActivity {
	int dialogResult = 0;
	public void showRateDialog(final Activity context, String title, String messageText) {
		final Dialog dialog = new Dialog(context);
		// Must come before setContentView, since requesting a window feature after content is set
		// throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable: only the two buttons can close it.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.abc_dialog_screen);

		Button negativeButton = (Button) dialog.findViewById(R.id.btn_exit);
		Button positiveButton = (Button) dialog.findViewById(R.id.btn_rate);


		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Resets the shared counter gridlayout.rateCount to 0 when the user exits.
				gridlayout.rateCount = 0;
			}
		});

		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=example.abhiandroid.expandablelistviewexample"));
				v.getContext().startActivity(goToMarket);
				gridlayout grid = new gridlayout();
				// Runs after the store intent starts.
				grid.disableRateDialog();
			}
		});

		dialog.show();
	}


}
