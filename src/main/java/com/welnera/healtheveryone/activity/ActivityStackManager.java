/*
 * Keeps the live activities in creation order; screens push themselves when created and are
 * removed when destroyed, lookups walk it from the top, and exitApp finishes every entry at once.
 */
package com.welnera.healtheveryone.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 管理打开的Activity：BaseActivity在onCreate时压栈，onDestroy时出栈
 */
public class ActivityStackManager {

    private final Stack<Activity> activityStack = new Stack<Activity>();

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public int getActivityStackSize() {
        return activityStack.size();
    }

    /**
     * 栈中最上面的该类的实例，没有时为null
     */
    public Activity getActivityFromStack(Class<?> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            // Only the exact class matches; an instance of a subclass is passed over.
            if (activityStack.get(i).getClass().equals(cls)) {
                return activityStack.get(i);
            }
        }
        return null;
    }

    /**
     * 关闭栈中所有Activity（不结束进程：调用者先启动了下一个页面）
     */
    public void exitApp() {
        // The stack is copied and emptied before any finish call, so later removals find nothing
        // and cannot change the list being walked.
        List<Activity> activities = new ArrayList<Activity>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
