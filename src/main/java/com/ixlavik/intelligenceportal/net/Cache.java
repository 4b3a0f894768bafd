package com.ixlavik.intelligenceportal.net;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One cached response, keyed by the MD5 of its request.
 */
@DatabaseTable(tableName = "Cache")
public class Cache {

	@DatabaseField(id = true)
	public String key;
	@DatabaseField
	public String responseResult;
	@DatabaseField
	public long time;
}
