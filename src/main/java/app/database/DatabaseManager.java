/*
 * Lazily creates one shared manager holding a single OrmLite helper, which is fetched from
 * OpenHelperManager on the first clearCache or getDao call and reused until release hands it back.
 * Because release also clears the field, the next call fetches a helper again.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class DatabaseManager {
	public OrmLiteDbHelper helper = null;
	public static DatabaseManager instance = null;

	public static DatabaseManager getInstance() {
		if (null == instance) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	public void release() {
		if (helper != null) {
			OpenHelperManager.releaseHelper();
			helper = null;
		}
	}

	public synchronized void clearCache(Context context) {// 清除缓存数据
		if (helper == null) {
			helper = (OrmLiteDbHelper) OpenHelperManager.getHelper(context,
					OrmLiteDbHelper.class);
		}
		SQLiteDatabase db =helper.getWritableDatabase();
		// Removes every row of the Cache table but keeps the table itself.
		String sql = "delete from Cache";
		db.execSQL(sql);            
	}

	@SuppressWarnings("rawtypes")
	public synchronized Dao getDao(Context context, Class clazz)
			throws SQLException {
		Dao dao = null;
		if (helper == null) {
			helper = (OrmLiteDbHelper) OpenHelperManager.getHelper(context,
					OrmLiteDbHelper.class);
		}
		dao = helper.getDao(clazz);
		return dao;
	}
}
