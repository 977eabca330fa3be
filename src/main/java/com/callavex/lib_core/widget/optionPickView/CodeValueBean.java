/*
 * Plain mutable holder with no logic. The three-argument constructor sets code, name and
 * selection; startTime and endTime are set separately and stay null otherwise.
 */
package com.callavex.lib_core.widget.optionPickView;

/**
 * One option of a picker or filter: a code sent to the server, the name shown, and whether it is
 * selected. Time filters also carry the range they stand for.
 */
public class CodeValueBean {

    private String code;
    private String name;
    /**
     * False unless set, including after the no-argument constructor.
     */
    private boolean select;
    /**
     * Kept as the strings the caller gives; nothing here parses or checks their format or order.
     */
    private String startTime;
    private String endTime;

    public CodeValueBean() {
    }

    public CodeValueBean(String code, String name, boolean select) {
        this.code = code;
        this.name = name;
        this.select = select;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
