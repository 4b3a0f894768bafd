package com.ixlavik.intelligenceportal_extends.recorddb;

import android.content.Context;

import com.ixlavik.intelligenceportal.IpApplication;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import app.database.DatabaseManager;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stores the client operation log in the ORMLite database until UploadClientLog sends it. Operation
 * rows (module in/out, logins) and exception rows ("new" records) are queried, deleted and capped
 * separately.
 */
public class RecordManager {

	/** Rows handed to one upload. */
	public static final long PAGE_SIZE = 100;
	/** Rows kept per kind; older ones are dropped by checkMax. */
	public static final long MAX_COUNT = 1000;

	public static RecordManager instance;

	public Dao<RecordEntity, Integer> recordDao;

	@SuppressWarnings("unchecked")
	public RecordManager(Context context) {
		try {
			recordDao = DatabaseManager.getInstance().getDao(context.getApplicationContext(), RecordEntity.class);
			TableUtils.createTableIfNotExists(recordDao.getConnectionSource(), RecordEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static synchronized RecordManager getInstance(Context context) {
		if (instance == null) {
			instance = new RecordManager(context);
		}
		return instance;
	}

	/**
	 * Logs an operation: type is the log class (e.g. moduleIn), module the module key, info the
	 * content.
	 */
	public void addRecord(String type, String module, String info) {
		save(newRecord(type, module, info, "", false));
	}

	public void addLogin(String type, String content) {
		save(newRecord(type, "", content, "", false));
	}

	/**
	 * Logs an authorization given to another app through the account.
	 */
	public void add3PartLogin(String appName) {
		save(newRecord("thirdPartLogin", appName, appName, "", false));
	}

	public void addException(String exceptionInfo) {
		save(newRecord("exception", "", "", exceptionInfo, true));
	}

	public List<RecordEntity> queryRecord() {
		return query(false);
	}

	public List<RecordEntity> queryRecordNew() {
		return query(true);
	}

	public void deleteRecord(List<RecordEntity> records) {
		delete(records);
	}

	public void deleteRecordNew(List<RecordEntity> records) {
		delete(records);
	}

	public void checkMax() {
		trim(false);
	}

	public void checkMaxNew() {
		trim(true);
	}

	public final RecordEntity newRecord(String type, String module, String info, String exceptionInfo,
			boolean exception) {
		IpApplication application = IpApplication.getInstance();
		RecordEntity record = new RecordEntity();
		record.logClass = type;
		record.timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		record.userId = application.getCurrentUserId();
		record.longitude = application.longitude;
		record.latitude = application.latitude;
		record.moduleId = module;
		record.operator = info;
		record.exceptionInfo = exceptionInfo;
		record.exception = exception;
		return record;
	}

	public final synchronized void save(RecordEntity record) {
		try {
			recordDao.create(record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final synchronized List<RecordEntity> query(boolean exception) {
		try {
			return recordDao.queryBuilder().orderBy("id", true).limit(PAGE_SIZE)
					.where().eq("exception", exception).query();
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<RecordEntity>();
		}
	}

	public final synchronized void delete(List<RecordEntity> records) {
		try {
			recordDao.delete(records);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the newest MAX_COUNT rows of one kind.
	 */
	public final synchronized void trim(boolean exception) {
		try {
			long count = recordDao.queryBuilder().where().eq("exception", exception).countOf();
			if (count > MAX_COUNT) {
				List<RecordEntity> oldest = recordDao.queryBuilder().orderBy("id", true)
						.limit(count - MAX_COUNT).where().eq("exception", exception).query();
				recordDao.delete(oldest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
