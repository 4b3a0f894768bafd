/*
 * Serializable holder of twelve public String fields for stations, times, an amount, pictures, a
 * trip number, messages and button text; it has no methods, so each field stays null until
 * assigned.
 */
package com.selrotra.bspaymentplaformsdk.entity;

import java.io.Serializable;

public class BsBrushCodeResultEntity implements Serializable{

    public String outStation;
    public String inStation;
    public String amt;
    public String inTime;
    public String tripTypePic;
    public String sucPic;
    public String tripNo;
    public String desc;
    public String outTime;
    public String msg;
    public String totalTime;
    public String btn;
}
