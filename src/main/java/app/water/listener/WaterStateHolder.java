package app.water.listener;

/**
 * All fields are static, shared by every user, and start at 0 or null.
 */
public class WaterStateHolder {

    public static int stateFlag;
    public static int stateCode;
    public static int stateIndex;
    /** Today's date when the water detail last worked out a due date. */
    public static int year;
    public static int month;
    public static int day;
    public static WaterStateHolder instance;
}
