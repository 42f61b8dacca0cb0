/*
 * Runnable posted to a Handler that hands the computed result to the task's callback on that
 * Handler's thread.
 */
package unnamed;

class ResultPoster implements Runnable {

  final ResultTask task;
  final Object result;

  ResultPoster(ResultTask task, Object result) {
    this.task = task;
    this.result = result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void run() {
    task.callback.onResult(result);
  }
}
