/*
 * Bundles drawing settings and one chosen data series for a set of chart types. The constructor
 * reads most colours and pixel sizes from the app's Android resources through the given Context,
 * and the rest keep their field defaults. It also derives two blood circle widths from a third.
 * Each data setter stores its list or map and switches grapType to the matching TYPE_ code, so
 * grapType reflects the series set last, while earlier series stay stored. Every other member is a
 * public field with a getter and setter.
 */
package com.pingan.smartcity.iyixing.model.main.city.water;

import android.content.Context;
import android.graphics.Color;

import java.util.HashMap;
import java.util.List;

/**
 * 类的功能：图形的实体中心
 */
public class GraphicsEntity {

	/**
	 * These are the five codes the data setters put into grapType: water 0, electronic 1, gas 2,
	 * linear 3 (used by both setLinearData and setData) and block 4.
	 */
	public static final int TYPE_WATERVIEW = 0;
	public static final int TYPE_ELECTRONICVIEW = 1;
	public static final int TYPE_GASVIEW = 2;
	public static final int TYPE_LINEARVIEW = 3;
	public static final int TYPE_BLOCKVIEW = 4;
	public int bloodCircleBorderColor = Color.WHITE;
	/**
	 * These fields and the ones on the next two lines have no initializer, so they hold 0 until
	 * the constructor body fills them from resources.
	 */
	public int bloodpressuregreenColor, bloodpressureredColor;
	public int gasCircleWidth, bloodCircleWidth, waterFillColor, waterDarkColor, whiteColor,bloodCircleCenterWidth,bloodCircleBorderWidth;
	public int tempBackgroundColor, tempPointColor,bmiBackgroundColor,bmiPointColor;

	public int grapType = TYPE_WATERVIEW;// 用来区别类型图形的类型
	/**
	 * Each series field starts null. Nothing clears the others when one setter runs, so only the
	 * series set last matches grapType.
	 */
	public List<GrapDataEntity> waterData;
	public List<GrapDataEntity> elecData;
	public List<GrapDataEntity> gasData;
	public List<LinearDataEntity> linearData;
	/**
	 * Maps String keys to lists of Aqi4Year. setData gives it the same type code as linearData.
	 */
	public HashMap<String,List<Aqi4Year>> data;
	public List<BlockDataEntity> blockData;

	/**
	 * The fields from here to lineSize keep these starting values unless a setter changes them.
	 * The exceptions are outSideCircleColor, lineFillColor, curInfoTextColor, labelTextSize,
	 * valueTextSize and borderColor, which the constructor replaces with resource values.
	 */
	public int lineColor = 0;
	public int outSideCircleColor = Color.GREEN;
	public int innerSideCircleColor = 0;
	public int outSize = 3;
	public int innerSize = 0;
	public int lineFillColor = Color.BLUE;
	public int curInfoTextColor = Color.GRAY;
	public int valueTextColor = Color.GRAY;
	public int labelTextColor = Color.GRAY;
	public int labelTextSize = 18;
	public int valueTextSize = 20;
	public int borderColor = Color.GRAY;// 默认边框色是灰色
	public int lineSize = 2;// 线条的粗细默认是2

	/**
	 * The constructor replaces the first two of these with resource colours. The gap colour keeps
	 * its white default.
	 */
	public int electricAllColor = Color.RED;// 电线的填充色、总色
	public int electricValleyColor = Color.GREEN;// 电线的填充色、谷时色
	public int electricGapColor = Color.WHITE;// 间隙色

	/**
	 * The constructor replaces gasColor and gasBorderColor from resources. gasvLineColor keeps its
	 * gray default.
	 */
	public int gasColor = Color.RED;// 天然气的圆圈背景颜色
	public int gasvLineColor = Color.GRAY;// 直方图颜色
	public int gasBorderColor = Color.BLUE;// 天然气的圆圈边框颜色

	public double histoGramAdjust = 0.1;// 直方图的调节比例

	/**
	 * Every getColor and getDimensionPixelSize call looks up an id in the app's R class, so each
	 * id must exist or the lookup throws Resources.NotFoundException. A null context fails on the
	 * first call with a NullPointerException.
	 */
	public GraphicsEntity(Context context) {
		// ***********水******************
		outSideCircleColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.custom_ut_circle_out_green);
		lineFillColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.custom_ut_blue);
		borderColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.custom_ut_border_green);

		// **************电**********************

		electricValleyColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.custom_ut_electronic_valley_green);
		electricAllColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.custom_ut_electronic_all_red);
		// This reads the same colour id as electricAllColor, so both start equal but can later be
		// changed separately.
		curInfoTextColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.custom_ut_electronic_all_red);
		// Sizes come back as whole pixels for the device's screen density and replace the 20 and
		// 18 field defaults.
		valueTextSize = context.getResources().getDimensionPixelSize(com.pingan.smartcity.iyixing.R.dimen.custom_ut_electronic_valuetextsize);
		labelTextSize = context.getResources().getDimensionPixelSize(com.pingan.smartcity.iyixing.R.dimen.custom_ut_electronic_labeltextsize);

		// **************天然气*****************
		gasColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.custom_ut_gas_red);

		// **************血压*****************
		bloodpressureredColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.custom_ut_blood_circle_red);
		bloodpressuregreenColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.custom_ut_blood_circle_default_color);
		gasCircleWidth = context.getResources().getDimensionPixelSize(com.pingan.smartcity.iyixing.R.dimen.custom_ut_gas_circleWidth);
		gasBorderColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.custom_ut_gas_border);
		bloodCircleWidth = context.getResources().getDimensionPixelSize(com.pingan.smartcity.iyixing.R.dimen.custom_ut_blood_circleWidth);
		waterFillColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.custom_ut_water_fill_green);
		waterDarkColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.custom_ut_water_dark_green);
		whiteColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.white);
		// This has to run after bloodCircleWidth is read above, or it would derive from 0. The
		// code multiplies before dividing so the integer 4/5 split does not truncate to zero. For
		// a width of 25 the centre is 100/5 = 20 and the border 5. For a width of 7 the centre is
		// 28/5 = 5 and the border 2. Because the border is taken as the remainder, centre plus
		// border equals the full width.
		bloodCircleCenterWidth = bloodCircleWidth * 4/5;
		bloodCircleBorderWidth = bloodCircleWidth - bloodCircleCenterWidth;

		//**************体温*********************
		tempBackgroundColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.custom_ut_temperature_black);
		tempPointColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.custom_ut_temperature_red);
		//*************BMI*******************
		bmiBackgroundColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.custom_ut_bmi_black);
		bmiPointColor = context.getResources().getColor(com.pingan.smartcity.iyixing.R.color.custom_ut_bmi_point_yello);
	}

	/**
	 * Returns the stored list itself, or null if setBlockData was never called. The other series
	 * getters work the same way.
	 */
	public List<BlockDataEntity> getBlockData() {
		return blockData;
	}

	public int getBloodCircleBorderColor() {
		return bloodCircleBorderColor;
	}

	public int getBloodCircleBorderWidth() {
		return bloodCircleBorderWidth;
	}

	public int getBloodCircleCenterWidth() {
		return bloodCircleCenterWidth;
	}

	public int getBloodCircleWidth() {
		return bloodCircleWidth;
	}

	public int getBloodpressuregreenColor() {
		return bloodpressuregreenColor;
	}

	public int getBloodpressureredColor() {
		return bloodpressureredColor;
	}

	public int getBmiBackgroundColor() {
		return bmiBackgroundColor;
	}

	public int getBmiPointColor() {
		return bmiPointColor;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public int getCurInfoTextColor() {
		return curInfoTextColor;
	}

	public HashMap<String,List<Aqi4Year>> getData() {
		return data;
	}

	public List<GrapDataEntity> getElecData() {
		return elecData;
	}

	public int getElectricAllColor() {
		return electricAllColor;
	}

	public int getElectricGapColor() {
		return electricGapColor;
	}

	public int getElectricValleyColor() {
		return electricValleyColor;
	}

	public int getGasBorderColor() {
		return gasBorderColor;
	}

	public int getGasCircleWidth() {
		return gasCircleWidth;
	}

	public int getGasColor() {
		return gasColor;
	}

	public List<GrapDataEntity> getGasData() {
		return gasData;
	}

	public int getGasvLineColor() {
		return gasvLineColor;
	}

	public int getGrapType() {
		return grapType;
	}

	public double getHistoGramAdjust() {
		return histoGramAdjust;
	}

	public int getInnerSideCircleColor() {
		return innerSideCircleColor;
	}

	public int getInnerSize() {
		return innerSize;
	}

	public int getLabelTextColor() {
		return labelTextColor;
	}

	public int getLabelTextSize() {
		return labelTextSize;
	}

	public int getLineColor() {
		return lineColor;
	}

	public int getLineFillColor() {
		return lineFillColor;
	}

	public int getLineSize() {
		return lineSize;
	}

	public List<LinearDataEntity> getLinearData() {
		return linearData;
	}

	public int getOutSideCircleColor() {
		return outSideCircleColor;
	}

	public int getOutSize() {
		return outSize;
	}

	public int getTempBackgroundColor() {
		return tempBackgroundColor;
	}

	public int getTempPointColor() {
		return tempPointColor;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	public int getValueTextSize() {
		return valueTextSize;
	}

	public int getWaterDarkColor() {
		return waterDarkColor;
	}

	public List<GrapDataEntity> getWaterData() {
		return waterData;
	}

	public int getWaterFillColor() {
		return waterFillColor;
	}

	public int getWhiteColor() {
		return whiteColor;
	}

	/**
	 * Switches grapType to TYPE_BLOCKVIEW as well as storing the list, so this must be the last
	 * data setter called if grapType should end up as block. A null argument still changes the
	 * type.
	 */
	public void setBlockData(List<BlockDataEntity> blockData) {
		this.grapType = TYPE_BLOCKVIEW;
		this.blockData = blockData;
	}

	public void setBloodCircleBorderColor(int bloodCircleBorderColor) {
		this.bloodCircleBorderColor = bloodCircleBorderColor;
	}

	public void setBloodCircleBorderWidth(int bloodCircleBorderWidth) {
		this.bloodCircleBorderWidth = bloodCircleBorderWidth;
	}

	public void setBloodCircleCenterWidth(int bloodCircleCenterWidth) {
		this.bloodCircleCenterWidth = bloodCircleCenterWidth;
	}

	/**
	 * Only this width changes. The centre and border widths derived in the constructor are not
	 * recomputed, so set them as well when the total changes.
	 */
	public void setBloodCircleWidth(int bloodCircleWidth) {
		this.bloodCircleWidth = bloodCircleWidth;
	}

	public void setBloodpressuregreenColor(int bloodpressuregreenColor) {
		this.bloodpressuregreenColor = bloodpressuregreenColor;
	}

	public void setBloodpressureredColor(int bloodpressureredColor) {
		this.bloodpressureredColor = bloodpressureredColor;
	}

	public void setBmiBackgroundColor(int bmiBackgroundColor) {
		this.bmiBackgroundColor = bmiBackgroundColor;
	}

	public void setBmiPointColor(int bmiPointColor) {
		this.bmiPointColor = bmiPointColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void setCurInfoTextColor(int curInfoTextColor) {
		this.curInfoTextColor = curInfoTextColor;
	}

	/**
	 * 设置数据
	 * @param data
	 */
	public void setData(HashMap<String,List<Aqi4Year>> data) {
		// Uses the same TYPE_LINEARVIEW code as setLinearData, so grapType alone cannot tell
		// whether data or linearData was set last.
		this.grapType = TYPE_LINEARVIEW;
		this.data = data;
	}

	/**
	 * Switches grapType to TYPE_ELECTRONICVIEW. Any water, gas or other series set before stays in
	 * its field.
	 */
	public void setElecData(List<GrapDataEntity> elecData) {
		this.grapType = TYPE_ELECTRONICVIEW;
		this.elecData = elecData;
	}

	public void setElectricAllColor(int electricAllColor) {
		this.electricAllColor = electricAllColor;
	}

	public void setElectricGapColor(int electricGapColor) {
		this.electricGapColor = electricGapColor;
	}

	public void setElectricValleyColor(int electricValleyColor) {
		this.electricValleyColor = electricValleyColor;
	}

	public void setGasBorderColor(int gasBorderColor) {
		this.gasBorderColor = gasBorderColor;
	}

	public void setGasCircleWidth(int gasCircleWidth) {
		this.gasCircleWidth = gasCircleWidth;
	}

	public void setGasColor(int gasColor) {
		this.gasColor = gasColor;
	}

	/**
	 * Switches grapType to TYPE_GASVIEW along with storing the list.
	 */
	public void setGasData(List<GrapDataEntity> gasData) {
		this.grapType = TYPE_GASVIEW;
		this.gasData = gasData;
	}

	public void setGasvLineColor(int gasvLineColor) {
		this.gasvLineColor = gasvLineColor;
	}

	/**
	 * Overrides whatever code the data setters chose, without checking it against the five TYPE_
	 * constants. A later data setter overwrites it again.
	 */
	public void setGrapType(int grapType) {
		this.grapType = grapType;
	}

	public void setHistoGramAdjust(double histoGramAdjust) {
		this.histoGramAdjust = histoGramAdjust;
	}

	public void setInnerSideCircleColor(int innerSideCircleColor) {
		this.innerSideCircleColor = innerSideCircleColor;
	}

	public void setInnerSize(int innerSize) {
		this.innerSize = innerSize;
	}

	public void setLabelTextColor(int labelTextColor) {
		this.labelTextColor = labelTextColor;
	}

	public void setLabelTextSize(int labelTextSize) {
		this.labelTextSize = labelTextSize;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public void setLineFillColor(int lineFillColor) {
		this.lineFillColor = lineFillColor;
	}

	public void setLineSize(int lineSize) {
		this.lineSize = lineSize;
	}

	/**
	 * Switches grapType to TYPE_LINEARVIEW, the same code that setData uses.
	 */
	public void setLinearData(List<LinearDataEntity> linearData) {
		this.grapType = TYPE_LINEARVIEW;
		this.linearData = linearData;
	}

	public void setOutSideCircleColor(int outSideCircleColor) {
		this.outSideCircleColor = outSideCircleColor;
	}

	public void setOutSize(int outSize) {
		this.outSize = outSize;
	}

	public void setTempBackgroundColor(int tempBackgroundColor) {
		this.tempBackgroundColor = tempBackgroundColor;
	}

	public void setTempPointColor(int tempPointColor) {
		this.tempPointColor = tempPointColor;
	}

	public void setValueTextColor(int valueTextColor) {
		this.valueTextColor = valueTextColor;
	}

	public void setValueTextSize(int valueTextSize) {
		this.valueTextSize = valueTextSize;
	}

	public void setWaterDarkColor(int waterDarkColor) {
		this.waterDarkColor = waterDarkColor;
	}

	/**
	 * Sets grapType to TYPE_WATERVIEW, which is also the field's starting value, so an entity that
	 * was given no data at all reports the water type.
	 */
	public void setWaterData(List<GrapDataEntity> waterData) {
		this.grapType = TYPE_WATERVIEW;
		this.waterData = waterData;
	}

	public void setWaterFillColor(int waterFillColor) {
		this.waterFillColor = waterFillColor;
	}

	public void setWhiteColor(int whiteColor) {
		this.whiteColor = whiteColor;
	}
}
