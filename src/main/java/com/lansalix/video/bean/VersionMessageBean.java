/*
 * Five public strings with no behavior; versionCode and force stay strings.
 */
package com.lansalix.video.bean;

public class VersionMessageBean {

    public String sts;
    public String desc;
    public String downUrl;
    public String versionCode;
    public String force;
}
