/*
 * Holds one saved keyword for the claim task search history as a row in the RepairTaskHistory
 * table.
 */
package com.callavex.dimapp.busi_claim.model.db.table;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 理赔任务搜索历史关键字
 */
@Table(name = "RepairTaskHistory")
public class RepairTaskHistory {
    /**
     * Key generated by the database; nothing in this class prevents the same keyStr from being
     * stored twice.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "keyStr")
    private String keyStr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyStr() {
        return keyStr;
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }
}
