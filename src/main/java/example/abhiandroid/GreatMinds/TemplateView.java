/*
 * Shows a native ad's headline in one TextView, added by the constructor as child 0, and sets the
 * frame's background from an AdStyle.
 */
package example.abhiandroid.GreatMinds;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The view that shows a native ad on the app's screens.
 */
public class TemplateView extends FrameLayout {
    private final TextView headlineView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headlineView = new TextView(context);
        addView(headlineView);
    }

    public void setStyles(AdStyle styles) {
        // A null mainBackgroundColor clears the background.
        setBackground(styles.mainBackgroundColor);
    }

    public void setNativeAd(NativeAd nativeAd) {
        headlineView.setText(nativeAd.getHeadline());
    }
}
