/*
 * Carries the background a TemplateView applies; build() returns the same AdStyle the builder has
 * been filling.
 */
package example.abhiandroid.GreatMinds;

import android.graphics.drawable.ColorDrawable;

/**
 * How a TemplateView draws its native ad.
 */
public class AdStyle {
    ColorDrawable mainBackgroundColor;

    public static class Builder {
        private final AdStyle styles = new AdStyle();

        public Builder withBackgroundColor(ColorDrawable mainBackgroundColor) {
            styles.mainBackgroundColor = mainBackgroundColor;
            return this;
        }

        public AdStyle build() {
            return styles;
        }
    }
}
