/*
 * Runs submitted tasks one at a time on a HandlerThread that starts on demand. Each task is queued
 * as a WORK message. After each task, a RELEASE message is scheduled idleTimeoutMs later. If no
 * WORK is pending when RELEASE fires, the thread quits and its fields are cleared, so the next
 * enqueue starts a new thread. submit returns the result on the caller's Looper, and
 * callWithTimeout blocks the caller until the result arrives or time runs out.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class SerialWorker {

  /**
   * Guards thread, handler and startCount, which enqueue, runTask and quitIfIdle all touch.
   */
  private final Object lock = new Object();
  private HandlerThread thread;
  private Handler handler;
  private final String threadName;
  private final int priority;
  private final int idleTimeoutMs;
  /**
   * Incremented each time a new HandlerThread is started.
   */
  private int startCount;

  public SerialWorker(String threadName, int priority, int idleTimeoutMs) {
    this.threadName = threadName;
    this.priority = priority;
    this.idleTimeoutMs = idleTimeoutMs;
    this.startCount = 0;
  }

  private void enqueue(Runnable task) {
    synchronized (lock) {
      // A null thread means none has started yet or the last one quit while idle, so a new one is
      // created.
      if (thread == null) {
        thread = new HandlerThread(threadName, priority);
        thread.start();
        handler = new Handler(thread.getLooper(), messageCallback);
        startCount++;
      }

      // Removing a pending RELEASE keeps the thread alive while new work is arriving.
      handler.removeMessages(Messages.RELEASE);
      handler.sendMessage(handler.obtainMessage(Messages.WORK, task));
    }
  }

  @SuppressWarnings("unchecked")
  public <T> void submit(final Callable<T> callable, final ResultCallback<T> callback) {
    // new Handler() binds to the calling thread's Looper, so submit needs a thread with a Looper,
    // and the callback runs on that thread.
    Handler handler = new Handler();
    enqueue(new ResultTask(this, callable, handler, callback));
  }

  /**
   * Returns the callable's result, or null if the callable threw. Throws
   * InterruptedException("timeout") after timeout milliseconds, or rethrows when the waiting
   * thread is interrupted.
   */
  public <T> T callWithTimeout(final Callable<T> callable, int timeout) throws InterruptedException {
    final ReentrantLock lock = new ReentrantLock();
    Condition condition = lock.newCondition();
    final AtomicReference<T> reference = new AtomicReference<>();
    // The flag tells a finished task apart from a wakeup without a signal, and from a task that
    // finished before this thread started waiting.
    final AtomicBoolean waiting = new AtomicBoolean(true);

    enqueue(new Runnable() {

      @Override
      public void run() {
        try {
          reference.set(callable.call());
        } catch (Exception ignore) {

        }

        lock.lock();
        try {
          waiting.set(false);
          condition.signal();
        } finally {
          lock.unlock();
        }
      }
    });

    lock.lock();
    try {
      // If the task already finished before the lock was taken, its signal was missed. This check
      // returns without waiting.
      if (!waiting.get()) {
        return reference.get();
      }

      // For example, a timeout of 500 ms becomes 500,000,000 ns. Each awaitNanos call lowers it by
      // the time spent waiting.
      long nanoTimeout = TimeUnit.MILLISECONDS.toNanos(timeout);
      do {
        try {
          // awaitNanos returns the time left. An interrupt ends the wait and reaches the caller.
          nanoTimeout = condition.awaitNanos(nanoTimeout);
        } catch (InterruptedException ex) {
          throw ex;
        }

        if (!waiting.get()) {
          return reference.get();
        }
      } while (nanoTimeout > 0L);

      // Reached once the remaining time drops to zero or below. The queued task still runs, but
      // its result is not returned.
      throw new InterruptedException("timeout");
    } finally {
      lock.unlock();
    }
  }

  void runTask(Runnable task) {
    task.run();
    // After every task, the idle timer restarts, so the thread quits idleTimeoutMs after the last
    // task ends.
    synchronized (lock) {
      handler.removeMessages(Messages.RELEASE);
      handler.sendMessageDelayed(handler.obtainMessage(Messages.RELEASE), idleTimeoutMs);
    }
  }

  void quitIfIdle() {
    synchronized (lock) {
      // More queued WORK keeps the thread alive. The RELEASE scheduled after that work will check
      // again.
      if (handler.hasMessages(Messages.WORK)) {
        return;
      }

      thread.quit();
      thread = null;
      handler = null;
    }
  }

  /**
   * WORK runs the attached Runnable, and RELEASE tries to shut down an idle thread. Every message
   * is reported as handled.
   */
  private Handler.Callback messageCallback = new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case Messages.WORK:
          runTask((Runnable) msg.obj);
          return true;
        case Messages.RELEASE:
          quitIfIdle();
          return true;
      }
      return true;
    }
  };

  static class Messages {
    private static final int RELEASE = 0;
    private static final int WORK = 1;
  }

  public interface ResultCallback<T> {

    void onResult(T result);
  }
}
