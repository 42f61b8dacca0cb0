/*
 * Unit of work run on the worker thread. It calls the Callable, then posts a ResultPoster carrying
 * the result to the given Handler, so the callback runs on that Handler's thread.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;

class ResultTask implements Runnable {

  final Callable callable;
  final Handler handler;
  final SerialWorker.ResultCallback callback;

  ResultTask(
      @SuppressWarnings("unused") SerialWorker reserved,
      Callable callable,
      Handler handler,
      SerialWorker.ResultCallback callback) {

    this.callable = callable;
    this.handler = handler;
    this.callback = callback;
  }

  @Override
  public void run() {
    Object result = null;
    try {
      // If call throws, result stays null and the callback still runs, receiving null.
      result = callable.call();
    } catch (Exception ignore) {

    }
    handler.post(new ResultPoster(this, result));
  }
}
