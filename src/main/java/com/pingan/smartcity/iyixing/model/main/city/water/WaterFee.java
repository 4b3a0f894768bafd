/*
 * Holds one fee record as fifteen public String fields, grouped by blank lines, with getters and
 * setters and no constructor, so every field is null until set. The class is Serializable, so
 * instances can be written out and read back with Java serialization.
 */
package com.pingan.smartcity.iyixing.model.main.city.water;

import java.io.Serializable;

public class WaterFee implements Serializable {
	/**
	 * Fixed at 1 so the serialized form stays readable across changes Java treats as compatible,
	 * such as adding a field. Changing this number makes objects serialized earlier fail to
	 * deserialize with an InvalidClassException.
	 */
	public static final long serialVersionUID = 1l;

	  /**
	   * Dates, quantities and amounts here are all Strings, so comparison or arithmetic needs
	   * parsing. This class does not check or format the stored text.
	   */
	  public String custID;
	    public String payDate;
	    public String readDate;
	    public String oughtReadDate;

	    public String prevBalanc;
	    public String waterFee;
	    public String waterSum;
	    public String waterFeeAll;

	    public String accWaterSum;
	    public String meterData;
	    public String garbageFee;
	    public String feeFrac;

	    /**
	     * Because the id stays 1, fields added to this class later read back as null from objects
	     * serialized before they existed.
	     */
	    public String payPlace;
	    public String arrearage;
	    public String penalty;

		public String getAccWaterSum() {
			return accWaterSum;
		}

		public String getArrearage() {
			return arrearage;
		}

		public String getCustID() {
			return custID;
		}

		public String getFeeFrac() {
			return feeFrac;
		}

		public String getGarbageFee() {
			return garbageFee;
		}

		public String getMeterData() {
			return meterData;
		}

		public String getOughtReadDate() {
			return oughtReadDate;
		}

		public String getPayDate() {
			return payDate;
		}

		public String getPayPlace() {
			return payPlace;
		}

		public String getPenalty() {
			return penalty;
		}

		public String getPrevBalanc() {
			return prevBalanc;
		}

		public String getReadDate() {
			return readDate;
		}

		public String getWaterFee() {
			return waterFee;
		}

		public String getWaterFeeAll() {
			return waterFeeAll;
		}

		public String getWaterSum() {
			return waterSum;
		}

		public void setAccWaterSum(String accWaterSum) {
			this.accWaterSum = accWaterSum;
		}

		public void setArrearage(String arrearage) {
			this.arrearage = arrearage;
		}

		public void setCustID(String custID) {
			this.custID = custID;
		}

		public void setFeeFrac(String feeFrac) {
			this.feeFrac = feeFrac;
		}

		public void setGarbageFee(String garbageFee) {
			this.garbageFee = garbageFee;
		}

		public void setMeterData(String meterData) {
			this.meterData = meterData;
		}

		public void setOughtReadDate(String oughtReadDate) {
			this.oughtReadDate = oughtReadDate;
		}

		public void setPayDate(String payDate) {
			this.payDate = payDate;
		}

		public void setPayPlace(String payPlace) {
			this.payPlace = payPlace;
		}

		public void setPenalty(String penalty) {
			this.penalty = penalty;
		}

		public void setPrevBalanc(String prevBalanc) {
			this.prevBalanc = prevBalanc;
		}

		public void setReadDate(String readDate) {
			this.readDate = readDate;
		}

		public void setWaterFee(String waterFee) {
			this.waterFee = waterFee;
		}

		public void setWaterFeeAll(String waterFeeAll) {
			this.waterFeeAll = waterFeeAll;
		}

		public void setWaterSum(String waterSum) {
			this.waterSum = waterSum;
		}
	    
	
}
