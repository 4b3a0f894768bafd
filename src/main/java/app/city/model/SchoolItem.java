package app.city.model;

/**
 * One school banner of the education home (request 100076, catalog lunbo_xuexiaoxinxi).
 */
public class SchoolItem {
    public String androidImg;

    public String getAndroidImg() {
        return androidImg;
    }
}
