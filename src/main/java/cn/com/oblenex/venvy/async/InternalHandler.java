/*
 * Delivers an AsyncTaskResult, posted as a message, to its task on this handler's looper.
 */
package cn.com.oblenex.venvy.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class InternalHandler extends Handler
{
  public InternalHandler()
  {
  }

  public InternalHandler(Looper looper)
  {
    super(looper);
  }

  public final void handleMessage(Message message)
  {
    AsyncTaskResult result = (AsyncTaskResult)message.obj;
    // Code 1 finishes the task with the first datum; code 2 leaves the switch and reports all data
    // as progress; any other code is ignored.
    switch (message.what)
    {
    default:
      return;
    case 1:
      result.asyncTask.finish(result.data[0]);
      return;
    case 2:
    }
    AsyncTask2 asyncTask = result.asyncTask;
    Object[] data = result.data;
    asyncTask.onProgressUpdate(data);
  }
}
