/*
 * Job base whose onResult does nothing, so subclasses override only the hooks they need.
 */
package com.veltatec.other;

/**
 * 基本回调
 *
 */
public abstract class BaseCallback implements Job {
    @Override
    public void onResult(Object result, TaskWorker callback) {

    }
}
