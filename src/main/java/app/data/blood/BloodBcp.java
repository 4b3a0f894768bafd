/*
 * ORMLite entity for the BloodBcpEntity table describing a blood donation point. It holds audit
 * fields, location, coordinates, working hours and phone, all as strings.
 */
package app.data.blood;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 献血点信息
 */
@DatabaseTable(tableName = "BloodBcpEntity")
public class BloodBcp {
	/**
	 * The integer key generated by ORMLite on insert, distinct from the string id field.
	 */
	@DatabaseField(generatedId=true)
	public int _ID;
	@DatabaseField
	public String id; //> ID
	@DatabaseField
	public String createTime; //> 创建时间
	@DatabaseField
	public String updateTime; //> 更新时间
	@DatabaseField
	public String createUser; //> 创建用户
	@DatabaseField
	public String updateUser; //> 更新用户
	@DatabaseField
	public String delFlag; //> 删除标识
	@DatabaseField
	public String pointName; //> 设置地点
	@DatabaseField
	public String longitude; //> 经度
	@DatabaseField
	public String latitude; //> 纬度
	@DatabaseField
	public String location; //> 区域
	@DatabaseField
	public String workTime; //> 时间安排
	@DatabaseField
	public String telePhone; //> 联系电话
	
	/**
	 * Builds a one-line dump of every column except _ID; the phone value is printed under the
	 * label telPhone, so log searches must use that spelling.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("BloodBcpEntity [id=").append(id).append(", createTime=")
				.append(createTime).append(", updateTime=").append(updateTime)
				.append(", createUser=").append(createUser)
				.append(", updateUser=").append(updateUser)
				.append(", delFlag=").append(delFlag).append(", pointName=")
				.append(pointName).append(", longitude=").append(longitude)
				.append(", latitude=").append(latitude).append(", location=")
				.append(location).append(", workTime=").append(workTime)
				.append(", telPhone=").append(telePhone).append("");
		return builder.toString();
	}
}
