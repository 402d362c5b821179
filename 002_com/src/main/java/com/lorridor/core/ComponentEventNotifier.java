package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEBeanEventsListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * This class notifies listeners registered for given component with a single thread. When the same event is queued
 * several times in a row, the repeated notifications are filtered out.
 */
public class ComponentEventNotifier implements Runnable
{
  private static final int THREAD_IDLE_SEC = 10;

  // shared data for all threads
  private Comp comp;
  private BlockingQueue<Integer> queue;
  private int threads;

  /**
   * Creates the event queue and the thread counter.
   */
  public ComponentEventNotifier(Comp comp)
  {
    queue = new LinkedBlockingQueue<>();
    threads = 0;
    this.comp = comp;
  }

  /**
   * Starts a notification thread when none is running. One started thread processes all
   * incoming events until its queue stays empty. The events should be pushed via instance of this object.
   */
  private void startJobs()
  {
    synchronized (queue)
    {
      // The check and the increment sit under the same lock as the exit check in run, so at most
      // one thread is started at a time.
      if (threads <= 0)
      {
        Thread thread = new Thread(this, "Processor Expert Bean changed notifier");
        thread.start();
        threads++;
      }
    }
  }

  /**
   * Push an event and notify all registered listeners. The listeners are notified
   * one after another in a separate thread.
   *
   * @param event event constant.
   */
  public void sendEvent(int event)
  {
    // Adding before startJobs means an event is never stranded: either the exiting thread's size
    // check sees it, or startJobs runs after that thread's decrement and starts a new one.
    queue.add(Integer.valueOf(event));
    startJobs();
  }

  /**
   * Notify all registered listeners about every component change. The thread ends after it has been idle
   * for THREAD_IDLE_SEC seconds with an empty queue.
   */
  @Override
  public void run()
  {
    Thread myThrd = Thread.currentThread();
    while (myThrd == Thread.currentThread())
    {
      try
      {
        Integer event;
        try
        {
          event = this.queue.poll(THREAD_IDLE_SEC, TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
          // An interrupt is treated like an idle timeout; the thread ends only if the queue is
          // empty.
          event = null;
        }
        if (event != null)
        {
          // drop directly following duplicates of the same event
          while (event.equals(this.queue.peek()))
          {
            try
            {
              this.queue.take();
            }
            catch (InterruptedException e)
            {
            }
          }
          // beanChanged takes a Bean, so only the listeners of a Bean (or CPU) hear the events; the
          // listeners of other components (configurations, folders, compilers) are passed over.
          if (this.comp instanceof Bean)
          {
            for (Object listenerObject : this.comp.listeners.toArray())
            {
              if (listenerObject instanceof IPEBeanEventsListener)
              {
                ((IPEBeanEventsListener) listenerObject).beanChanged((Bean) this.comp, event.intValue());
              }
            }
          }
        }
        else
        {
          synchronized (queue)
          {
            if (queue.size() == 0)
            {
              // Clearing myThrd ends the while loop.
              myThrd = null;
              threads--;
            }
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
