package com.callavex.dimapp.busi_claim.model;

import com.callavex.dimapp.main.base.model.response.BaseListResponse;

/**
 * 推修任务分页列表（未推修线索、接车列表）
 */
public class ResultRepairListBean extends BaseListResponse<TaskDetailBean> {

}
