package com.tordenix.rum.android.sdk.callbacks;

/**
 * Executes submitted tasks.
 */
public interface TaskExecutor {

    /**
     * Executes a task.
     *
     * @param command the task to execute
     */
    void execute(Runnable command);
}
