/*
 * Holds one record as nine public String fields with getters and setters and no constructor, so
 * each field is null until set. It implements Serializable without declaring serialVersionUID, so
 * Java derives the id from the class structure. Adding, removing or retyping a member changes that
 * id, and objects serialized before the change then fail to read back.
 */
package com.pingan.smartcity.iyixing.model.main.city.water;

import java.io.Serializable;

public class WaterInfo implements Serializable {
	public String address;
	public String cardNo;
	public String chargeWater;
	public String id;
	public String penalty;
	public String status;
	public String waterPay;
	public String yearDate;
	public String companyName;

	public String getAddress() {
		return address;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getChargeWater() {
		return chargeWater;
	}

	public String getCompanyName() {
		return companyName;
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

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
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
