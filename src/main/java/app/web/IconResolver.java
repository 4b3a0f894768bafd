/*
 * Turns string keys into Android drawable ids, label text and color ids, reached through one
 * lazily created shared instance. Each lookup method builds a new HashMap on every call, fills it
 * with fixed pairs, and returns the mapped value or a fixed fallback when the key is absent.
 * getIconResIdByTime adds a time-of-day check that can return a night variant before the ordinary
 * lookup. Apart from the shared instance, nothing is kept between calls.
 */
package app.web;

import java.util.HashMap;
import app.util2.TextHelper;

public class IconResolver {
    /**
     * Set on the first getInstance call and returned unchanged by every later call.
     */
    public static IconResolver instance;
    public static IconResolver getInstance() {
        if(instance == null)instance = new IconResolver();
        return instance;
    }
    /**
     * The table is rebuilt on each call, and a put with a key equal to an earlier one replaces
     * that entry, as HashMap does. A key that was never put, including null, gets the cloud_done
     * drawable.
     */
    public int getIconResId(String ionicon){
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("", R.drawable.ic_ionic_md_outlet);
        map.put("", R.drawable.ic_ionic_md_cloud_done);
        map.put("", R.drawable.ic_ionic_md_notifications);
        map.put("", R.drawable.ic_ionic_md_person_add);
        map.put("", R.drawable.ic_ionic_md_person);
        map.put("", R.drawable.ic_ionic_md_add_circle);
        map.put("", R.drawable.ic_ionic_md_cart);
        map.put("", R.drawable.ic_ionic_md_key);
        map.put("", R.drawable.ic_ionic_md_command);
        return (map.containsKey(ionicon))?map.get(ionicon):R.drawable.ic_ionic_md_cloud_done;
    }

    public String getLabel(String ionicon){
        // Starts from the map TextHelper.pairMapFour returns for these four strings, then adds or
        // replaces entries with put, so that map must accept further puts.
        HashMap<String, String> map = TextHelper.pairMapFour("",
                                                         "",
                                                         "",
                                                         "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        // An unknown key gives empty text, never null from the fallback branch.
        return (map.containsKey(ionicon))?map.get(ionicon):"";
    }



    /**
     * The weather key selects an icon id, and time must be the hour of day as a decimal string.
     */
    public int getIconResIdByTime(String weather, String time) {

        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("", 2131166226);
        map.put("", 2131166227);
        map.put("", 2131166238);
        map.put("", 2131166249);
        map.put("", 2131166254);
        map.put("", 2131166255);
        map.put("", 2131166257);
        map.put("", 2131166258);
        map.put("", 2131166259);
        map.put("", 2131166260);
        map.put("", 2131166228);
        map.put("", 2131166229);
        map.put("", 2131166230);
        map.put("", 2131166231);
        map.put("", 2131166232);
        map.put("", 2131166233);
        map.put("", 2131166234);
        map.put("", 2131166235);
        map.put("", 2131166236);
        map.put("", 2131166237);
        map.put("", 2131166239);
        map.put("", 2131166258);
        map.put("", 2131166259);
        map.put("", 2131166260);
        map.put("", 2131166228);
        map.put("", 2131166229);
        map.put("", 2131166232);
        map.put("", 2131166233);
        map.put("", 2131166234);
        map.put("", 2131166248);
        map.put("", 2131166250);
        map.put("", 2131166251);
        map.put("", 2131166238);
        map.put("", 2131166238);
        map.put("", 2131166238);
        map.put("", 2131166261);
        map.put("", 2131166262);
        map.put("", 2131166273);
        map.put("", 2131166284);
        map.put("", 2131166289);
        map.put("", 2131166290);
        map.put("", 2131166292);
        map.put("", 2131166293);
        map.put("", 2131166294);
        map.put("", 2131166295);
        map.put("", 2131166263);
        map.put("", 2131166264);
        map.put("", 2131166265);
        map.put("", 2131166266);
        map.put("", 2131166267);
        map.put("", 2131166268);
        map.put("", 2131166269);
        map.put("", 2131166270);
        map.put("", 2131166271);
        map.put("", 2131166272);
        map.put("", 2131166274);
        map.put("", 2131166275);
        map.put("", 2131166276);
        map.put("", 2131166277);
        map.put("", 2131166278);
        map.put("", 2131166279);
        map.put("", 2131166280);
        map.put("", 2131166281);
        map.put("", 2131166282);
        map.put("", 2131166283);
        map.put("", 2131166285);
        map.put("", 2131166286);
        map.put("", 2131166287);
        map.put("", 2131166288);
        map.put("", 2131166291);
        // Concatenating with "" turns a null weather into the text "null", so the map is never
        // queried with a null key.
        String key = "" + weather;
        if (map.containsKey(key)) {
            // The hour is parsed only for a known key, and a non-numeric time throws
            // NumberFormatException, which is not caught here.
            int hours = Integer.parseInt(time);
            // Night is hours 0 to 5 and 18 to 23. For example, "5" is night, "6" is day and "18"
            // is night, while out-of-range values such as "24" or "-1" count as day.
            boolean isNight = (hours >= 0 && hours < 6) || (hours >= 18 && hours < 24);
            if (isNight) {
                // night variants of some icons
                if("".equals(key))return 2131166261;
                if("".equals(key))return 2131166262;
                if("".equals(key))return 2131166284;
                if("".equals(key))return 2131166266;
            }
        }
        // Daytime keys, night keys with no variant above and unknown keys all end here, and
        // unknown keys get the fixed fallback id.
        return (map.containsKey(key)) ? map.get(key) : 2131166238;
    }

    /**
     * Every entry and the fallback hold the same color id, so the result is the same for any
     * input, null included.
     */
    public int getColorResId(String icon) {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("", 2131165360);
        map.put("", 2131165360);
        map.put("", 2131165360);
        map.put("", 2131165360);
        map.put("", 2131165360);
        map.put("", 2131165360);
        map.put("", 2131165360);
        map.put("", 2131165360);
        map.put("", 2131165360);
        return (map.containsKey(icon))?map.get(icon):2131165360;
    }

}
