/*
 * Runs startup steps as a singly linked list. Each LaunchChain node holds one step and the node
 * after it. startChain hands that next node to the step, which decides whether and when to
 * continue. The Builder puts the first added step in its own slot and appends each later step as a
 * one-step node at the tail, so steps run in the order addChain was called.
 */
package com.callavex.dimapp.busi_launch.presenter;

/**
 * des:启动链子
 */
public class LaunchChain {
    private LaunchChain nextChain;
    private IChainStep chainStep;

    public LaunchChain(Builder builder) {
        this.chainStep = builder.chainStep;
        this.nextChain = builder.nextChain;
    }

    /**
     * 开始链子
     */
    public void startChain() {
        // On the last node nextChain is null, so the final step receives null and has nothing to
        // start.
        chainStep.doStep(nextChain);
    }

    /**
     * build
     */
    public static final class Builder {

        private LaunchChain nextChain;
        private IChainStep chainStep;

        public Builder() {
        }

        public Builder addChain(IChainStep step) {

            if (this.chainStep == null) {
                this.chainStep = step;
            } else {
                LaunchChain.Builder childBuiler = new LaunchChain.Builder().addChain(step);

                if (this.nextChain == null) {
                    this.nextChain = childBuiler.build();
                } else {
                    LaunchChain launchChain = this.nextChain;

                    // Walks from the first linked node to the tail on every add, so each new step
                    // goes after all earlier ones.
                    while (launchChain.nextChain != null) {
                        launchChain = launchChain.nextChain;
                    }

                    launchChain.nextChain = childBuiler.build();
                }
            }

            return this;
        }

        public LaunchChain build() {
            return new LaunchChain(this);
        }

    }

}
