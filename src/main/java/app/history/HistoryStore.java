/*
 * Builds an ArrayAdapter of saved history strings read from SharedPreferences. getInstance keeps
 * one shared instance bound to the first context, but resets the static preferences from each
 * caller's context. Because loadHistory reads those preferences, getInstance must be called before
 * it.
 */
package app.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryStore {
    public final Context context;
    static public HistoryStore getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryStore(context);
        }
        preferences = context.getSharedPreferences("spName", Context.MODE_PRIVATE);
        return instance;
    }

    public HistoryStore(Context context){
        this.context = context;
    }

    public ArrayAdapter<String> loadHistory(String arrayKey, String rotateCountKey) {
        // First come the numbered entries arrayKey+"0" up to arrayKey+(count-1), where count is
        // stored under rotateCountKey.
        int rotateCount = preferences.getInt(rotateCountKey, 0);

        ArrayList<String> list = new ArrayList<String>();

        for (int i = 0; i < rotateCount; i++) {
            list.add(preferences.getString(arrayKey + i, ""));
        }

        // Next, a JSON object stored under arrayKey is read. If it fails to parse, the error is
        // printed and only the numbered entries are used.
        String arrayJson = preferences.getString(arrayKey, "");
        try {
            JSONObject obj = new JSONObject(arrayJson);
            JSONArray array = obj.optJSONArray(arrayKey);
            int len = array.length();
            // At most 20 array items are taken, starting from the last one. With 25 items, indices
            // 24 down to 5 are added.
            len = len > 20 ? 20 : len;
            for (int i = 0; i < len; i++) {
                list.add(array.optString(array.length() - i - 1));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String[] tempList = new String[list.size()];

        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                tempList[i] = list.get(i);
            }
        }

        ArrayAdapter<String> history = new ArrayAdapter<String>(context, 2131427456, tempList);

        return history;
    }
    public static HistoryStore instance = null;
    
    public static SharedPreferences preferences = null;
}
