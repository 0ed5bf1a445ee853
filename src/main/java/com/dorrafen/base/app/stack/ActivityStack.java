/*
 * Lazily created singleton over one static Stack of activities. push adds an activity on top, and
 * pop removes that activity from wherever it sits, first occurrence only.
 */
package com.dorrafen.base.app.stack;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 堆栈
 *
 */
public class ActivityStack {
    private static ActivityStack instance;
    private final static Stack<Activity> activities = new Stack<>();
    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void pop(Activity activity) {
        activities.remove(activity);
    }
}
