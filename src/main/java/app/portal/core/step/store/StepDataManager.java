package app.portal.core.step.store;

import android.content.Context;
import android.content.SharedPreferences;

import app.web.CryptoUtils;

import java.text.SimpleDateFormat;

/**
 * The hardware step counter's readings, kept encrypted: the last reading (the baseline), today's
 * steps and the time of the last reading.
 */
public class StepDataManager {

    public static final String PREFS_NAME = "step_data";
    public static final String DATE_KEY = "step_date";
    public static final String RECORD_KEY = "step_record";
    public static final String COUNT_KEY = "step_count";
    public static final String HISTORY_KEY = "step_history";
    public static final String DETAIL_KEY = "step_detail";
    public static final String CIPHER_KEY = "step_cipher";

    public static StepDataManager instance;
    /** The last reading seen in this process, -1 before the first. */
    public static int lastSteps = -1;

    public final SharedPreferences preferences;
    public String savedDate;
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public StepDataManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String encrypt(String value) {
        return CryptoUtils.encrypt(value, CIPHER_KEY);
    }

    public final int readInt(String key) {
        String value = CryptoUtils.decrypt(preferences.getString(key, ""), CIPHER_KEY);
        return "".equals(value) ? 0 : Integer.parseInt(value);
    }

    public final void writeInt(String key, int value) {
        preferences.edit().putString(key, encrypt(String.valueOf(value))).commit();
    }

    public void saveRecordedSteps(int steps) {
        writeInt(RECORD_KEY, steps);
    }

    public int getRecordedSteps() {
        return readInt(RECORD_KEY);
    }

    /**
     * Adds to today's steps; a reading with no new steps adds 0.
     */
    public void saveTodaySteps(int steps) {
        writeInt(COUNT_KEY, readInt(COUNT_KEY) + steps);
    }

    public void saveDate(String date) {
        preferences.edit().putString(DATE_KEY, encrypt(date)).commit();
    }
}
