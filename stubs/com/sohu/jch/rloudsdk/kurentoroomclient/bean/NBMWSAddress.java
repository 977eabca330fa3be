// Stand-in for the Sohu room SDK's proxy address (com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMWSAddress).
package com.sohu.jch.rloudsdk.kurentoroomclient.bean;

public class NBMWSAddress {
    private String host;
    private int port;
    private transient volatile long delay = Long.MAX_VALUE;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
