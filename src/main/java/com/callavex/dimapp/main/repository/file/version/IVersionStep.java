package com.callavex.dimapp.main.repository.file.version;

/**
 * 版本检查后续步骤
 */
public interface IVersionStep {

    /**
     * 是否需要顺延执行下个任务
     *
     * @param isDoNext  正面按钮是否继续执行
     * @param isNormal  是否正常步骤
     */
    void doNext(boolean isDoNext, boolean isNormal);
}
