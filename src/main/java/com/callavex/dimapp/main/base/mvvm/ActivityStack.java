/*
 * Keeps one process-wide, ordered list of activities and finishes them by instance, by class or by
 * simple name. addActivity appends, so the last element counts as the top of the stack. Only
 * removeActivity and popToActivity take entries out of the list; the other pop and finish methods
 * call finish() and leave the list as it is.
 */
package com.callavex.dimapp.main.base.mvvm;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {

    public static class ActivityStackInstance{
        /**
         * The holder class means the JVM creates INSTANCE only when getInstanse first touches it,
         * which gives lazy, thread-safe initialization.
         */
        private static final ActivityStack INSTANCE = new ActivityStack();
    }

    public static ActivityStack getInstanse(){
        return ActivityStackInstance.INSTANCE;
    }

    private List<Activity> activityList = new LinkedList<Activity>();//管理所有活动页面


    public List<Activity> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<Activity> activityList) {
        this.activityList = activityList;
    }

    public void addActivity(Activity activity){
        this.activityList.add(activity);
    }

    public void removeActivity(Activity activity){
        if (activity!=null){
            this.activityList.remove(activity);
        }
    }

    public void removeAllActivitys(){
        // Finishes every listed activity without removing any of them from the list.
        for (Activity activity:activityList) {
            activity.finish();
        }
    }

    /**
     * 根据activity的类名获取栈中实例
     * @param clazz
     * @return
     */
    public Activity getActivityByClass(Class clazz) {
        for (Activity activity:activityList) {
            // Compares fully qualified names, so a subclass does not match, and the oldest
            // matching entry is returned.
            if (clazz.getName().equals(activity.getClass().getName())) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 获取栈中最后一个类的类名
     * @return
     */
    public String getTopActivityName(){
        if(activityList==null||activityList.size()==0){
            return null;
        }else{
            return activityList.get(activityList.size()-1).getClass().getName();
        }
    }

    /**
     * 获取栈中的数目
     * @return 栈中的数目
     */
    public int getCount() {
        if(activityList==null){
            return 0;
        }
        return activityList.size();
    }

    /**
     * 弹出activity
     * @param activity
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 出栈
     * @param clazz
     */
    public void                                          popActivity(Class clazz) {
        Activity activity = getActivityByClass(clazz);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Activity 出栈
     * @param className activity名
     */
    public void                                          popActivity(String className) {
        for (Activity activity : activityList) {
            // Matches on simple name, so same-named classes from different packages all match, and
            // every match is finished.
            if (className.equals(activity.getClass().getSimpleName())){
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 返回至指定activity
     * @param clazz 要返回的activity
     */
    public void popToActivity(Class clazz){
        boolean isFind = false;
        ArrayList<Activity> outActivity = new ArrayList<Activity>();
        // Walks from the top down and collects each activity above the first match, which itself
        // stays. Example: with [A, B, C, D] and clazz B, D and then C are collected and the walk
        // stops at B. With no match, every activity is collected.
        for(int i = activityList.size()-1;i>=0;i--){
            Activity activity = activityList.get(i);
            if (clazz.getName().equals(activity.getClass().getName())) {
                isFind=true;
            }
            if(isFind){
                break;
            }else{
                outActivity.add(activity);
            }
        }
        // Entries are removed from the list before they are finished.
        activityList.removeAll(outActivity);
        for (Activity activity :outActivity){
            popActivity(activity);
        }
    }
}
