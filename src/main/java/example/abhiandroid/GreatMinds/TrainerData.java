/*
 * Three parallel arrays indexed by an entrepreneur's position. Index i gives the same person's
 * line, picture and quote array. All three must keep the same length and order.
 */
package example.abhiandroid.GreatMinds;

import example.abhiandroid.expandablelistviewexample.R;

/**
 * Each entrepreneur's line, picture and string-array of quotes, in R.array.Entrepreneur's order.
 */
public class TrainerData {
    public static String[] details = {
            "Founder of a neighbourhood bakery chain",
            "Builder of a logistics company",
            "Maker of tools for small workshops"
    };

    public static int[] imageResIds = {
            R.drawable.entrepreneur1,
            R.drawable.entrepreneur2,
            R.drawable.entrepreneur3
    };

    public static int[] detailArrayIds = {
            R.array.quotes_brightwell,
            R.array.quotes_oduya,
            R.array.quotes_fischer
    };
}
