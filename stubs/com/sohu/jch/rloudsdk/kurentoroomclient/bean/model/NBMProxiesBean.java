// Stand-in for the Sohu room SDK's proxy list (com.sohu.jch.rloudsdk.kurentoroomclient.bean.model.NBMProxiesBean).
package com.sohu.jch.rloudsdk.kurentoroomclient.bean.model;

import com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMWSAddress;

import java.util.List;

public class NBMProxiesBean {
    private List<NBMWSAddress> proxies;

    public List<NBMWSAddress> getProxies() {
        return proxies;
    }

    /** The proxy with the smallest measured delay, or null when none answered. */
    public NBMWSAddress getFasterProxy() {
        NBMWSAddress best = null;
        if (proxies != null) {
            for (NBMWSAddress a : proxies) {
                if (a.getDelay() != Long.MAX_VALUE && (best == null || a.getDelay() < best.getDelay())) best = a;
            }
        }
        return best;
    }
}
