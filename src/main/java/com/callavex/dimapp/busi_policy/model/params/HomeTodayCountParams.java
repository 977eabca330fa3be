/*
 * Holder for three daily counters shown on the home screen: reminders, square and records. Each is
 * an int that reads 0 until it is set.
 */
package com.callavex.dimapp.busi_policy.model.params;

public class HomeTodayCountParams {

    private int countRemind; //提醒

    private int countShop;//广场

    private int countRecord; //记录

    public int getCountRemind() {
        return countRemind;
    }

    public void setCountRemind(int countRemind) {
        this.countRemind = countRemind;
    }

    public int getCountShop() {
        return countShop;
    }

    public void setCountShop(int countShop) {
        this.countShop = countShop;
    }

    public int getCountRecord() {
        return countRecord;
    }

    public void setCountRecord(int countRecord) {
        this.countRecord = countRecord;
    }
}
