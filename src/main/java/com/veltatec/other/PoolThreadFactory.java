/*
 * Thread factory that names each new thread with a running counter from 0: "myThreadPool
 * thread:0", then ":1", and so on.
 */
package com.veltatec.other;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** 线程池线程工厂类，每次建立一个新的线程都加以编号 */
final class PoolThreadFactory implements ThreadFactory {

    /**
     * AtomicInteger keeps the numbers unique when several threads ask for new threads at once.
     */
    private final AtomicInteger threadCount = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "myThreadPool thread:" + threadCount.getAndIncrement());
    }

}
