package app.water.listener;

/**
 * All fields are static, shared by every user, and start at 0 or null.
 */
public class WaterStateHolder {

    public static int stateFlag;
    public static int stateCode;
    public static int stateIndex;
    public static WaterStateHolder instance;
}
