/*
 * Runs tasks directly on AsyncTask2's shared thread pool while fewer threads than the core size
 * are active. Otherwise it parks them in a bounded queue, and next() releases one at a time,
 * newest first by default.
 */
package cn.com.oblenex.venvy.async;

import java.util.concurrent.Executor;

final class SerialExecutor
  implements Executor
{
  private static int corePoolSize;
  private static int maxQueueSize;
  private TaskQueue<Runnable> taskQueue = new TaskQueue<>(maxQueueSize);
  private ExecutionOrder order = ExecutionOrder.LIFO;
  private int poolSize = AsyncTask2.CORE_POOL_SIZE;

  public SerialExecutor()
  {
    this.poolSize = AsyncTask2.CORE_POOL_SIZE;
    corePoolSize = this.poolSize;
    // The queue bound scales with the pool size: a pool size of 2 gives (1 + 2 + 2) * 16 = 80.
    maxQueueSize = (1 + this.poolSize + 2) * 16;
  }

  public final synchronized void execute(Runnable runnable)
  {
    // Each task is wrapped together with a reference to this executor.
    SerialRunnable serialRunnable = new SerialRunnable(this, runnable);
    if (AsyncTask2.THREAD_POOL_EXECUTOR.getActiveCount() < corePoolSize)
    {
      AsyncTask2.THREAD_POOL_EXECUTOR.execute(serialRunnable);
      return;
    }
    // pool is busy: queue the task, dropping the oldest one when the queue is full
    if (this.taskQueue.size() >= maxQueueSize)
      this.taskQueue.pollFirst();
    this.taskQueue.offerLast(serialRunnable);
  }

  public final synchronized void next()
  {
    Runnable runnable;
    switch (this.order)
    {
    case FIFO:
      runnable = (Runnable)this.taskQueue.pollFirst();
      break;
    case LIFO:
    default:
      runnable = (Runnable)this.taskQueue.pollLast();
    }
    if (runnable != null)
      AsyncTask2.THREAD_POOL_EXECUTOR.execute(runnable);
  }
}
