package app.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Events waiting for upload, in table t_stat (t_id, t_session, t_content, t_time). t_time holds
 * the seconds spent away that a later resume writes into a stored event.
 */
public class StatsStore extends SQLiteOpenHelper {

	public final SQLiteDatabase database;

	public StatsStore(Context context) {
		super(context, "stats.db", null, 1);
		database = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists t_stat (t_id integer primary key autoincrement,"
				+ " t_session text, t_content text, t_time integer default 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Returns the new record's id. */
	public synchronized String insertRecord(String session, String json) {
		ContentValues values = new ContentValues();
		values.put("t_session", session);
		values.put("t_content", json);
		return String.valueOf(database.insert("t_stat", null, values));
	}

	/**
	 * {"ids": [...], "contents": [...]} of every stored event; a stored time away goes into the
	 * event body as its behaviour duration ("dbd").
	 */
	public synchronized JSONObject loadPending() throws Exception {
		JSONArray ids = new JSONArray();
		JSONArray contents = new JSONArray();
		Cursor cursor = database.rawQuery("select t_id, t_content, t_time from t_stat order by t_id", null);
		try {
			while (cursor.moveToNext()) {
				JSONObject content = new JSONObject(cursor.getString(1));
				int time = cursor.getInt(2);
				if (time > 0 && content.optJSONObject("d") != null) {
					content.getJSONObject("d").put("dbd", time);
				}
				ids.put(cursor.getString(0));
				contents.put(content);
			}
		} finally {
			cursor.close();
		}
		JSONObject result = new JSONObject();
		result.put("ids", ids);
		result.put("contents", contents);
		return result;
	}

	public synchronized void deleteRecords(JSONArray ids) {
		for (int i = 0; i < ids.length(); i++) {
			database.delete("t_stat", "t_id=?", new String[]{ids.optString(i)});
		}
	}
}
