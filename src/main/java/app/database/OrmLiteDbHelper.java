/*
 * Defines the OrmLite SQLite file and its schema. SQLiteOpenHelper calls onCreate on a fresh file
 * to build one table per entity class, and calls onUpgrade when the file's stored version is below
 * the one passed to the constructor. DatabaseManager gets this helper through OpenHelperManager
 * and reads DAOs and the Cache table from it. Both callbacks log any SQLException through
 * AppLogger and return normally, so a failed step leaves a partial schema instead of failing the
 * open.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixlavik.intelligenceportal.net.Cache;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import app.data.WeatherIndex;
import app.data.entity.FamilyDetail;
import app.data.entity.FamilyRecord;
import app.data.entity.FeeRecord;
import app.data.entity.GasAccount;
import app.data.entity.GasBaseInfo;
import app.data.entity.WaterAccount;
import app.data.entity.WaterBaseInfo;
import app.data.bike.BikeStation;
import app.data.blood.BloodBcp;
import app.data.medicine.Medicine;
import app.data.calendar.CommCalendarList;
import app.data.calendar.MyCalendarEntity;
import app.data.calendar.MyCalendarList;
import app.data.fund.FundInfoList;
import app.data.fund.FundNewInfoEntity;
import app.data.fund.GongjijinBaseInfo;
import app.data.fund.GongjijinDetailItem;
import app.data.fund.GongjijinDetailMain;
import app.data.fund.GongjijinMain;
import app.model.insurance.InsuranceDetailEntity;
import app.model.insurance.InsuranceInputEntity;
import app.model.insurance.InsuranceOutputDataEntity;
import app.model.insurance.InsuranceOutputEntity;
import app.model.insurance.SocialInsuranceMainEntity;
import app.model.insurance.SocialItemEntity;
import app.data.profile.Events;
import app.data.profile.Fund;
import app.data.profile.MeInfo;
import app.data.profile.NetworkDisk;
import app.model.social.SocialListEntity;
import app.model.social.SocialSecurityDetailEntity;
import app.model.social.SocialSecurityInDetailEntity;
import app.model.social.SocialSecurityNewEntity;
import app.model.social.SocialSecurityOutDetailEntity;
import app.web.AppLogger;

import java.sql.SQLException;

public class OrmLiteDbHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Name of the database file, not of a table; the constructor passes it on as the file name.
	 */
	private final static String TABLE_NAME = "ipOrmlite.db";
	/**
	 * An existing file stored at 16 reaches onUpgrade only if this number is raised. The chain
	 * there has no branch for a stored 16, so raising this number alone runs only the four
	 * createTableIfNotExists calls.
	 */
	private final static int DATABASE_VERSION = 16;

	/**
	 * The null argument keeps SQLite's default cursor factory.
	 */
	public OrmLiteDbHelper(Context context) {
		super(context, TABLE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
		// All calls share one try, so if any createTable throws, every table after it in this list
		// is skipped.
		try {
			TableUtils.createTable(cs, MeInfo.class);
			TableUtils.createTable(cs, Events.class);
			TableUtils.createTable(cs, NetworkDisk.class);
			TableUtils.createTable(cs, Fund.class);
			TableUtils.createTable(cs, FamilyDetail.class);
			TableUtils.createTable(cs, FamilyRecord.class);
			TableUtils.createTable(cs, FeeRecord.class);
			TableUtils.createTable(cs, WaterAccount.class);
			TableUtils.createTable(cs, WaterBaseInfo.class);

			TableUtils.createTable(cs, GasAccount.class);
			TableUtils.createTable(cs, GasBaseInfo.class);
			TableUtils.createTable(cs, Medicine.class);
			TableUtils.createTable(cs, GongjijinMain.class);
			TableUtils.createTable(cs, GongjijinBaseInfo.class);
			TableUtils.createTable(cs, GongjijinDetailItem.class);
			TableUtils.createTable(cs, SocialInsuranceMainEntity.class);

			TableUtils.createTable(cs, SocialItemEntity.class);
			TableUtils.createTable(cs, InsuranceDetailEntity.class);
			TableUtils.createTable(cs, InsuranceInputEntity.class);

			TableUtils.createTable(cs, InsuranceOutputEntity.class);
			TableUtils.createTable(cs, InsuranceOutputDataEntity.class);

			TableUtils.createTable(cs, MyCalendarList.class);
			TableUtils.createTable(cs, MyCalendarEntity.class);
			TableUtils.createTable(cs, CommCalendarList.class);

			TableUtils.createTable(cs, FundInfoList.class);
			TableUtils.createTable(cs, FundNewInfoEntity.class);

			TableUtils.createTable(cs, SocialListEntity.class);
			TableUtils.createTable(cs, SocialSecurityDetailEntity.class);
			TableUtils.createTable(cs, SocialSecurityInDetailEntity.class);
			TableUtils.createTable(cs, SocialSecurityNewEntity.class);
			TableUtils.createTable(cs, SocialSecurityOutDetailEntity.class);

			TableUtils.createTable(cs, WeatherIndex.class);
			TableUtils.createTable(cs, BikeStation.class);
			TableUtils.createTable(cs, BloodBcp.class);
			TableUtils.createTable(cs, Cache.class);

		} catch (SQLException e) {
			// The exception is swallowed, so onCreate returns normally and the file is still
			// stamped with the current version. onUpgrade will not run again to add any tables
			// that were skipped.
			AppLogger.error(OrmLiteDbHelper.class.getName(), "创建数据库失败", e);
			e.printStackTrace();
		}
	}

	/**
	 * The branches form an else-if chain, so exactly one of them runs. For example, a database at
	 * version 7 takes only the oldVersion < 8 branch. Each branch must hold every step from its
	 * range up to 16 on its own, after the tables that every upgrade adds first. newVersion is not
	 * read. At version 16 or above nothing runs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs,
			int oldVersion, int newVersion) {
		// As in onCreate, one try covers every step, so the first failing call ends the whole
		// upgrade.
		try {
			// Medicine and the calendar tables are in no branch below, so every upgrade adds them here.
			TableUtils.createTableIfNotExists(cs, Medicine.class);
			TableUtils.createTableIfNotExists(cs, MyCalendarList.class);
			TableUtils.createTableIfNotExists(cs, MyCalendarEntity.class);
			TableUtils.createTableIfNotExists(cs, CommCalendarList.class);
			// For the oldest files every entity table is dropped and recreated empty, so their
			// rows are lost. Passing true for ignoreErrors lets a drop of a table that does not
			// exist pass silently.
			if (oldVersion < 5) {
				TableUtils.dropTable(cs, Cache.class, true);
				TableUtils.dropTable(cs, NetworkDisk.class, true);
				TableUtils.dropTable(cs, Fund.class, true);
				TableUtils.dropTable(cs, MeInfo.class, true);
				TableUtils.dropTable(cs, Events.class, true);
				TableUtils.dropTable(cs, GongjijinBaseInfo.class, true);
				TableUtils.dropTable(cs, GongjijinDetailItem.class, true);
				TableUtils.dropTable(cs, GongjijinDetailMain.class, true);
				TableUtils.dropTable(cs, GongjijinMain.class, true);
				TableUtils.dropTable(cs, InsuranceDetailEntity.class, true);
				TableUtils.dropTable(cs, InsuranceInputEntity.class, true);
				TableUtils.dropTable(cs, InsuranceOutputEntity.class, true);
				TableUtils.dropTable(cs, InsuranceOutputDataEntity.class, true);
				TableUtils
						.dropTable(cs, SocialInsuranceMainEntity.class, true);
				TableUtils.dropTable(cs, SocialItemEntity.class, true);
				TableUtils.dropTable(cs, FamilyRecord.class, true);
				TableUtils.dropTable(cs, FamilyDetail.class, true);
				TableUtils.dropTable(cs, FeeRecord.class, true);
				TableUtils.dropTable(cs, WaterAccount.class, true);
				TableUtils.dropTable(cs, WaterBaseInfo.class, true);

				TableUtils.dropTable(cs, GasAccount.class, true);
				TableUtils.dropTable(cs, GasBaseInfo.class, true);
				// WaterAccount was already dropped a few calls above; with ignoreErrors set to
				// true this second drop finds nothing and does not throw.
				TableUtils.dropTable(cs, WaterAccount.class, true);

				// Medicine and the calendar tables are neither dropped nor recreated in this
				// branch, so any rows they already hold survive.
				TableUtils.createTable(cs, NetworkDisk.class);
				TableUtils.createTable(cs, Fund.class);
				TableUtils.createTable(cs, MeInfo.class);
				TableUtils.createTable(cs, Events.class);
				TableUtils.createTable(cs, GongjijinBaseInfo.class);
				TableUtils.createTable(cs, GongjijinDetailItem.class);
				// GongjijinDetailMain is created here but not in onCreate, so only files upgraded
				// through this branch get that table.
				TableUtils.createTable(cs, GongjijinDetailMain.class);
				TableUtils.createTable(cs, GongjijinMain.class);
				TableUtils.createTable(cs, InsuranceDetailEntity.class);
				TableUtils.createTable(cs, InsuranceInputEntity.class);
				TableUtils.createTable(cs, InsuranceOutputEntity.class);
				TableUtils.createTable(cs, InsuranceOutputDataEntity.class);
				TableUtils.createTable(cs, SocialInsuranceMainEntity.class);
				TableUtils.createTable(cs, SocialItemEntity.class);
				TableUtils.createTable(cs, FamilyRecord.class);
				TableUtils.createTable(cs, FamilyDetail.class);
				TableUtils.createTable(cs, FeeRecord.class);
				TableUtils.createTable(cs, WaterAccount.class);
				TableUtils.createTable(cs, WaterBaseInfo.class);

				TableUtils.createTable(cs, GasAccount.class);
				TableUtils.createTable(cs, GasBaseInfo.class);

				// These tables and the ones below were not dropped first. A plain createTable
				// throws if the file already holds one of them, which would end the upgrade here.
				TableUtils.createTable(cs, FundInfoList.class);
				TableUtils.createTable(cs, FundNewInfoEntity.class);

				// Together with the create just above and the one just below, this drop leaves a
				// single empty WaterAccount table, the same result as one create.
				TableUtils.dropTable(cs, WaterAccount.class, true);

				TableUtils.createTable(cs, WaterAccount.class);

				// 社保卡相关得建表
				TableUtils.createTable(cs, SocialListEntity.class);
				TableUtils.createTable(cs, SocialSecurityDetailEntity.class);
				TableUtils.createTable(cs, SocialSecurityInDetailEntity.class);
				TableUtils.createTable(cs, SocialSecurityNewEntity.class);
				TableUtils.createTable(cs, SocialSecurityOutDetailEntity.class);

				// Same pattern as WaterAccount: created, dropped and created again, ending as one
				// empty table.
				TableUtils.dropTable(cs, SocialSecurityOutDetailEntity.class,
						true);
				TableUtils.createTable(cs, SocialSecurityOutDetailEntity.class);
				TableUtils.createTable(cs, WeatherIndex.class);
				TableUtils.createTable(cs, BikeStation.class);
				TableUtils.createTable(cs, BloodBcp.class);
				TableUtils.createTable(cs, Cache.class);

			} else if (oldVersion < 6) {
				TableUtils.createTable(cs, FundInfoList.class);
				TableUtils.createTable(cs, FundNewInfoEntity.class);

				TableUtils.createTableIfNotExists(cs, WaterAccount.class);
				// 社保卡相关得建表
				TableUtils.createTable(cs, SocialListEntity.class);
				TableUtils.createTable(cs, SocialSecurityDetailEntity.class);
				TableUtils.createTable(cs, SocialSecurityInDetailEntity.class);
				TableUtils.createTable(cs, SocialSecurityNewEntity.class);
				TableUtils.createTable(cs, SocialSecurityOutDetailEntity.class);
				TableUtils.dropTable(cs, SocialSecurityOutDetailEntity.class,
						true);
				TableUtils.createTable(cs, SocialSecurityOutDetailEntity.class);
				TableUtils.createTable(cs, WeatherIndex.class);
				TableUtils.createTable(cs, BikeStation.class);
				TableUtils.createTable(cs, BloodBcp.class);
				TableUtils.createTable(cs, Cache.class);

			} else if (oldVersion < 7) {

				TableUtils.dropTable(cs, WaterAccount.class, true);
				TableUtils.createTable(cs, WaterAccount.class);
				// 社保卡相关得建表
				TableUtils.createTable(cs, SocialListEntity.class);
				TableUtils.createTable(cs, SocialSecurityDetailEntity.class);
				TableUtils.createTable(cs, SocialSecurityInDetailEntity.class);
				TableUtils.createTable(cs, SocialSecurityNewEntity.class);
				TableUtils.createTable(cs, SocialSecurityOutDetailEntity.class);

				TableUtils.createTableIfNotExists(cs, WeatherIndex.class);

				TableUtils.dropTable(cs, SocialSecurityOutDetailEntity.class,
						true);
				TableUtils.createTable(cs, SocialSecurityOutDetailEntity.class);
				// The identical call a few lines up already made the table, so this one finds it
				// and does nothing.
				TableUtils.createTableIfNotExists(cs, WeatherIndex.class);
				TableUtils.createTable(cs, BikeStation.class);
				TableUtils.createTable(cs, BloodBcp.class);
				TableUtils.createTable(cs, Cache.class);

			} else if (oldVersion < 8) {
				TableUtils.dropTable(cs, WaterAccount.class, true);
				TableUtils.createTable(cs, WaterAccount.class);
				// 社保卡相关得建表
				TableUtils.createTable(cs, SocialListEntity.class);
				TableUtils.createTable(cs, SocialSecurityDetailEntity.class);
				TableUtils.createTable(cs, SocialSecurityInDetailEntity.class);
				TableUtils.createTable(cs, SocialSecurityNewEntity.class);
				TableUtils.createTable(cs, SocialSecurityOutDetailEntity.class);

				TableUtils.dropTable(cs, SocialSecurityOutDetailEntity.class,
						true);
				TableUtils.createTable(cs, SocialSecurityOutDetailEntity.class);
				TableUtils.createTable(cs, WeatherIndex.class);
				TableUtils.createTable(cs, BikeStation.class);
				TableUtils.createTable(cs, BloodBcp.class);
				TableUtils.createTable(cs, Cache.class);
			} else if (oldVersion < 9) {

				// 社保卡相关得建表
				TableUtils.createTable(cs, SocialListEntity.class);
				TableUtils.createTable(cs, SocialSecurityDetailEntity.class);
				TableUtils.createTable(cs, SocialSecurityInDetailEntity.class);
				TableUtils.createTable(cs, SocialSecurityNewEntity.class);
				TableUtils.createTable(cs, SocialSecurityOutDetailEntity.class);

				TableUtils.dropTable(cs, SocialSecurityOutDetailEntity.class,
						true);
				TableUtils.createTable(cs, SocialSecurityOutDetailEntity.class);
				TableUtils.createTable(cs, WeatherIndex.class);
				TableUtils.createTable(cs, BikeStation.class);
				TableUtils.createTable(cs, BloodBcp.class);
				TableUtils.createTable(cs, Cache.class);
			} else if (oldVersion < 10) {

				TableUtils.dropTable(cs, SocialSecurityOutDetailEntity.class,
						true);
				TableUtils.createTable(cs, SocialSecurityOutDetailEntity.class);
				TableUtils.createTable(cs, WeatherIndex.class);
				TableUtils.createTable(cs, BikeStation.class);

				TableUtils.createTable(cs, BloodBcp.class);
				TableUtils.createTable(cs, Cache.class);
			} else if (oldVersion < 11) {// 当数据库版本低于11的时候SQLite数据库更新需要添加的表
				TableUtils.createTable(cs, WeatherIndex.class);
				TableUtils.createTable(cs, BikeStation.class);
				TableUtils.createTable(cs, BloodBcp.class);
				TableUtils.createTable(cs, Cache.class);
			} else if (oldVersion < 12) {
				TableUtils.createTable(cs, BikeStation.class);
				TableUtils.createTable(cs, BloodBcp.class);
				TableUtils.createTable(cs, Cache.class);
			} else if (oldVersion < 13) {
				TableUtils.createTable(cs, BikeStation.class);
				TableUtils.createTable(cs, BloodBcp.class);
				TableUtils.createTable(cs, Cache.class);
			} else if (oldVersion < 14) {
				TableUtils.createTable(cs, BikeStation.class);
				TableUtils.createTable(cs, Cache.class);
			} else if (oldVersion < 15) {
				TableUtils.createTable(cs, BikeStation.class);
				TableUtils.createTable(cs, Cache.class);
			} else if (oldVersion < 16) {

				TableUtils.createTable(cs, BikeStation.class);
				TableUtils.createTable(cs, Cache.class);
			}

		} catch (SQLException e) {
			// Once the exception is swallowed, onUpgrade returns normally and SQLiteOpenHelper
			// records the new version. An upgrade that stopped partway is therefore not retried on
			// the next open.
			AppLogger.error(OrmLiteDbHelper.class.getName(), "更新数据库失败", e);
			e.printStackTrace();
		}
	}
}
