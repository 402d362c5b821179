package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEBeanEventsListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 
 * Notify bean about changes in Bean Inspector
 */
public class ComponentEventNotifier implements Runnable
{
    private static final int THREAD_IDLE_SEC = 10;
    
    private Bean comp;
    private BlockingQueue<Integer> queue = new LinkedBlockingQueue<Integer>();
    /**
     * Guarded by the queue lock. At most one worker thread runs at a time.
     */
    private int threads = 0;
    
    public ComponentEventNotifier(Bean bean) {
        this.comp = bean;
    }
   
    private void startJobs() {
        // Start thread for the first use and then keep it alive for reuse.
        // The thread ends itself after being idle with no pending events.
        synchronized (queue) {
            if (threads <= 0) {
                Thread thread = new Thread(this, "Processor Expert Bean changed notifier"); //$NON-NLS-1$
                thread.start();
                threads++;
            }
        }
    }
    
    /**
     * Send new event
     * @param event number. Directly compare with previous to avoid the same event sending many times
     */
    public void sendEvent(int event) {
        // The event is queued before the worker check. A worker that has just found the queue
        // empty has already exited, so a new one is started.
        queue.add(Integer.valueOf(event));
        startJobs();
    }
    
    @Override
    public void run() {
        Thread myThrd = Thread.currentThread();
        // The loop ends when myThrd is cleared after an idle poll finds the queue empty.
        while (myThrd == Thread.currentThread()) {
            try {
                Integer event;
                try {
                    event = queue.poll(THREAD_IDLE_SEC, TimeUnit.SECONDS);
                } catch (InterruptedException ex) {
                    event = null;                    
                }
                if (event != null) {
                    // Consecutive duplicates are collapsed. For example, 5,5,5,7 notifies 5 once
                    // and then 7.
                    while (event.equals(queue.peek())) {
                        try {
                            queue.take();
                        } catch (InterruptedException ex) {
                            // nothing
                        }
                    }
                    // Listeners are copied first, so they may be added or removed during
                    // notification.
                    for (Object o : comp.listeners.toArray()) {
                        IPEBeanEventsListener l = (IPEBeanEventsListener)o;
                        l.beanChanged(comp, event);
                    }
                }
                else {
                    // check if still events occurred
                    synchronized (queue) {
                        if (queue.size() == 0) {
                            // no events - close self
                            myThrd = null;
                            threads--;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
