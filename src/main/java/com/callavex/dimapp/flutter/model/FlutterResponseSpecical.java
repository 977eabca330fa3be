/*
 * Holds a clause type string and a list of special clause beans with plain getters and setters;
 * the class does not link the two fields or check them.
 */
package com.callavex.dimapp.flutter.model;

import com.callavex.dimapp.busi_policy.model.OrderDetailBean;

import java.util.List;

public class FlutterResponseSpecical {
    /**
     * Free-form string; nothing here limits its values, and it stays null until setClauseType
     * runs.
     */
    private String clauseType;
    //特别约定
    private List<OrderDetailBean.ResultBean.SpecialClause> specialClauseList;

    public List<OrderDetailBean.ResultBean.SpecialClause> getSpecialClauseList() {
        return specialClauseList;
    }

    public void setSpecialClauseList(List<OrderDetailBean.ResultBean.SpecialClause> specialClauseList) {
        this.specialClauseList = specialClauseList;
    }

    public String getClauseType() {
        return clauseType;
    }

    public void setClauseType(String clauseType) {
        this.clauseType = clauseType;
    }
}
