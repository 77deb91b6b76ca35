/*
 * Keeps one thread pool per name, created lazily on first use, so callers sharing a name share the
 * same pool and its queue.
 */
package com.veltatec.other;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager
{
  private static int corePoolSize = 3;
  private static HashMap<String, ThreadPoolExecutor> executors = new HashMap<String, ThreadPoolExecutor>();
  private static int keepAliveSeconds = 10000;
  private static int maxPoolSize = 100;

  private ThreadPoolManager() {}
  
  /**
   * Synchronized so that two threads asking for a new name at the same time cannot create two
   * pools.
   */
  private static synchronized ThreadPoolExecutor getExecutor(String name)
  {
    ThreadPoolExecutor executor = executors.get(name);
    if (executor == null)
    {
      // Threads beyond the 3 core threads start only once these 10 slots are full; if all 100
      // threads are busy and the queue is full, the executor's default policy rejects the task.
      ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(10);
      PoolThreadFactory threadFactory = new PoolThreadFactory();
      executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, queue, threadFactory);
      executors.put(name, executor);
    }
    return executor;
  }
  
  public static void execute(String name, Runnable runnable)
  {
    getExecutor(name).execute(runnable);
  }
}
