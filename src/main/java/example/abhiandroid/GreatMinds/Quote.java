package example.abhiandroid.GreatMinds;

/**
 * One row of TrainerAdapter: an entrepreneur in Album_main, or a quote in trainer_main, whose text
 * is the row's title. The two static flags tell trainer_main which button of a row was tapped.
 */
public class Quote {
    private static String saveFlag = "0";
    private static String shareFlag = "0";
    private String title;

    public Quote() {
    }

    /**
     * details is not shown: a row shows only its title.
     */
    public Quote(String title, String details) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getQuote() {
        return title;
    }

    public void setQuote(String quote) {
        this.title = quote;
    }

    public static String getSaveFlag() {
        return saveFlag;
    }

    public static void setSaveFlag(String flag) {
        saveFlag = flag;
    }

    public static String getShareFlag() {
        return shareFlag;
    }

    public static void setShareFlag(String flag) {
        shareFlag = flag;
    }
}
