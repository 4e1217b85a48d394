/*
 * Background body of an AsyncTask2: marks the task invoked, drops to background thread priority,
 * runs doInBackground with the stored params and posts its result.
 */
package cn.com.oblenex.venvy.async;

import android.os.Process;

final class WorkerCallable extends WorkerRunnable
{
  final AsyncTask2 asyncTask;

  WorkerCallable(AsyncTask2 asyncTask)
  {
    super((byte)0);
    this.asyncTask = asyncTask;
  }

  public final Object call()
  {
    this.asyncTask.taskInvoked.set(true);
    Process.setThreadPriority(10);
    AsyncTask2 task = this.asyncTask;
    return this.asyncTask.postResult(task.doInBackground(this.params));
  }
}
