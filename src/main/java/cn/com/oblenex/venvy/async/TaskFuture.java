/*
 * Completion hook for an AsyncTask2 job: once the future finishes, its result is posted unless the
 * worker already posted it.
 */
package cn.com.oblenex.venvy.async;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask
{
  final AsyncTask2 asyncTask;

  TaskFuture(AsyncTask2 asyncTask, Callable callable)
  {
    super(callable);
    this.asyncTask = asyncTask;
  }

  protected final void done()
  {
    try
    {
      this.asyncTask.postResultIfNotInvoked(get());
      return;
    }
    catch (InterruptedException e)
    {
      Log.w("AsyncTask", e);
      return;
    }
    catch (ExecutionException e)
    {
      // A failure in the background work resurfaces as an unchecked exception carrying the
      // original cause.
      throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
    }
    catch (CancellationException e)
    {
      // A cancelled task still posts, with null as its result.
      this.asyncTask.postResultIfNotInvoked(null);
    }
  }
}
