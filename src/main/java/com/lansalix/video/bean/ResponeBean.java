/*
 * Holds only the two common answer fields, and the empty constructor lets it be built without
 * arguments.
 */
package com.lansalix.video.bean;

/**
 * A plain server answer: status and message.
 */
public class ResponeBean {
    public String sts;
    public String msg;

    public ResponeBean() {
    }
}
