/*
 * Posts an empty parameter map to the version-check endpoint of the BUSI_MINE_APP module through
 * NetworkManager, passing the caller's callback straight through.
 */
package com.callavex.dimapp.main.repository.file.version;

import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

import java.util.HashMap;

/**
 * 版本存储库
 */
public class VersionRepository {

    /**
     * 请求版本校验
     *
     * @param callBack 返回对象
     */
    public void requestVersionCheck(final ICallBack callBack) {

        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_MINE_APP, "app/version/checkVersion", new HashMap(), callBack);
    }
}
