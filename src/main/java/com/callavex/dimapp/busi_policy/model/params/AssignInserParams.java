/*
 * Request body that carries a list of InsurerAssignResponse entries on top of what BaseParam
 * supplies.
 */
package com.callavex.dimapp.busi_policy.model.params;

import com.google.gson.annotations.Expose;
import com.callavex.dimapp.busi_policy.model.InsurerAssignResponse;
import com.callavex.dimapp.main.base.model.BaseParam;

import java.util.List;

public class AssignInserParams extends BaseParam {

    @Expose
    private List<InsurerAssignResponse> userList;

    public List<InsurerAssignResponse> getUserList() {
        return userList;

    }

    public void setUserList(List<InsurerAssignResponse> userList) {
        this.userList = userList;
    }
}
