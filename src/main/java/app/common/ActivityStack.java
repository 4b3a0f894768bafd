/*
 * Two public static fields: a shared Activity stack and an instance slot.
 */
package app.common;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈
 */
public class ActivityStack {

    public static Stack<Activity> activityStack;

    public static ActivityStack instance;
}
