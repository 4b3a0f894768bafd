/*
 * Holds one record as eleven public String fields with getters and setters and no constructor, so
 * each field is null until set. Its first nine fields match WaterInfo by name and type, but the
 * two classes share no supertype, so moving data between them means copying field by field.
 */
package com.pingan.smartcity.iyixing.model.main.city.water;

/**
 * 水费详情 实体类
 */
public class WaterDetailInfo {
	public String address;
	public String cardNo;
	/**
	 * This value, penalty and waterPay are Strings, so any numeric use needs parsing that copes
	 * with null or non-numeric text.
	 */
	public String chargeWater;
	public String id;
	public String penalty;
	public String status;
	public String waterPay;
	public String yearDate;
	public String companyName;
	/**
	 * Unlike WaterInfo, this class is not Serializable, and it adds these two fields.
	 */
	public String companyAddress;//缴费点
	public String companyTel ;//联系方式
	
	public String getAddress() {
		return address;
	}
	public String getCardNo() {
		return cardNo;
	}
	public String getChargeWater() {
		return chargeWater;
	}
	public String getCompanyAddress() {
		return companyAddress;
	}
	public String getCompanyName() {
		return companyName;
	}
	public String getCompanyTel() {
		return companyTel;
	}
	public String getId() {
		return id;
	}
	public String getPenalty() {
		return penalty;
	}
	public String getStatus() {
		return status;
	}
	public String getWaterPay() {
		return waterPay;
	}
	public String getYearDate() {
		return yearDate;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setChargeWater(String chargeWater) {
		this.chargeWater = chargeWater;
	}
	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPenalty(String penalty) {
		this.penalty = penalty;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setWaterPay(String waterPay) {
		this.waterPay = waterPay;
	}
	public void setYearDate(String yearDate) {
		this.yearDate = yearDate;
	}
	
}
