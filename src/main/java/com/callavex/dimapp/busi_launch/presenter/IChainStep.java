package com.callavex.dimapp.busi_launch.presenter;

/**
 * des:启动环节
 */
public interface IChainStep {

    /**
     * 开始部分步骤
     */
    void doStep(LaunchChain nextChain);
}
