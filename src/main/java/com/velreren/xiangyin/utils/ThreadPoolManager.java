/*
 * Hands out one lazily created ThreadPool shared by the app, with 3 core threads, a maximum of 6
 * and a 1000 ms keep-alive. Its executor is built on the first execute and rebuilt if it has been
 * shut down.
 */
package com.velreren.xiangyin.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager
{
	private static ThreadPool pool;

	public static ThreadPool getInstance()
	{
		if (pool == null)
		{
			synchronized (ThreadPool.class)
			{
				// This is checked again inside the lock, so two threads racing past the first
				// check create only one pool.
				if (pool == null)
				{
					pool = new ThreadPool(3, 6, 1000);
				}
			}
		}
		return pool;
	}

	public static class ThreadPool
	{
		private int corePoolSize;
		private int maxPoolSize;
		private long keepAliveTime;

		private ThreadPoolExecutor executor;

		public ThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime)
		{
			this.corePoolSize = corePoolSize;
			this.maxPoolSize = maxPoolSize;
			this.keepAliveTime = keepAliveTime;
		}

		public void execute(Runnable task)
		{
			// Null tasks are ignored.
			if (task != null)
			{
				if (executor == null || executor.isShutdown())
				{
					// With an unbounded queue, tasks beyond the three core threads wait in the
					// queue rather than starting extra threads.
					executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime,
							TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
							Executors.defaultThreadFactory());
				}
				executor.execute(task);
			}
		}
	}
}
