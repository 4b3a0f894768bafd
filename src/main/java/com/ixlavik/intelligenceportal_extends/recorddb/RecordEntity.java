/*
 * An ORMLite row of the ClientRecord table, with one column per annotated field. Every value
 * except the id and the exception flag is stored as a string. RecordManager fills the rows and
 * queries them by the exception flag.
 */
package com.ixlavik.intelligenceportal_extends.recorddb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One client operation log row, uploaded by UploadClientLog.
 */
@DatabaseTable(tableName = "ClientRecord")
public class RecordEntity {

	/**
	 * The database assigns the id on insert, and RecordManager orders by it to get rows oldest
	 * first.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String logClass;
	@DatabaseField
	public String timeStamp;
	@DatabaseField
	public String userId;
	@DatabaseField
	public String longitude;
	@DatabaseField
	public String latitude;
	@DatabaseField
	public String moduleId;
	@DatabaseField
	public String operator;
	@DatabaseField
	public String exceptionInfo;
	/**
	 * Exception rows are kept apart from the operation rows (the "new" records).
	 */
	@DatabaseField
	public boolean exception;

	public String getLogClass() {
		return logClass;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getUserId() {
		return userId;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getModuleId() {
		return moduleId;
	}

	public String getOperator() {
		return operator;
	}

	public String getExceptionInfo() {
		return exceptionInfo;
	}
}
