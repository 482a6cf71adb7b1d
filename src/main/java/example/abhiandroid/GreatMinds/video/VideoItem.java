/*
 * Holds one speech row's five strings, filled by LoadDataTask and read by VideoAdapter.
 */
package example.abhiandroid.GreatMinds.video;

import org.json.JSONObject;

public class VideoItem {
    private String icon;
    private String name;
    private String speech;
    private String date;
    private String url;
    /**
     * Static, so the last parsed sheet is shared by every screen in the process and outlasts a
     * failed cache parse in LoadDataTask.
     */
    public static JSONObject data;


    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }



    public String getSpeech() {
        return speech;
    }



    public String getDate() {
        return date;
    }



    public String getUrl() {
        return url;
    }



    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }



    public void setSpeech(String speech) {
        this.speech = speech;
    }



    public void setDate(String date) {
        this.date = date;
    }


    public void setUrl(String url) {
        this.url = url;
    }

}
