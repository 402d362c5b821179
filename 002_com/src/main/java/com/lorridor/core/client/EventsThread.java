/*
 * Runs a background loop that delivers queued XML event messages to registered application,
 * project and component client objects, and runs idle work between events. Producers call
 * enqueueEvent with either a bare Element or one paired with a target. The loop removes the head
 * of the queue under its lock and locates the target by matching the header's ObjectEventID, plus
 * ClassID for projects, against the registered objects. It then calls the handler chosen by the
 * body's Name. For a project "showMessage", the reply is written into the message itself and a
 * thread blocked in waitForResult is woken. When the queue is empty, each registered project that
 * is neither busy nor being created gets idle(), and the loop then sleeps up to 100 ms or until an
 * enqueue notifies it.
 */
package com.lorridor.core.client;

import com.lorridor.debug.Logging;

import java.util.ArrayList;
import java.util.Iterator;

import org.jdom.Element;

public class EventsThread extends Thread {

  /**
   * One minute in milliseconds, the longest waitForResult blocks.
   */
  private static final int TIMEOUT_MINUTE = 60*1000;

/**
 * Registered event targets, searched by event ID on each message; any projects among them are
 * copied into projectList for idle processing.
 */
private ArrayList<Object> eventObjects;
  /**
   * FIFO of Element or EventWithObject entries, guarded by its own monitor.
   */
  private ArrayList<Object> eventsQueue;
  /**
   * Projects that receive idle calls; kept separate so the idle pass can iterate a clone without
   * holding eventObjects.
   */
  private ArrayList<ProjectPEclient> projectList;
  private boolean terminate;
  /**
   * Monitor the loop sleeps on, so enqueueEvent can wake it before the 100 ms timeout.
   */
  private Object runWaitObject;

  public EventsThread(String name) {
    super(name);
    eventObjects = new ArrayList<Object>();
    eventsQueue = new ArrayList<Object>();
    projectList = new ArrayList<ProjectPEclient>();
    terminate = false;
    runWaitObject = new Object();
  }

  public void run() {
    super.run();
    while (!terminate) {
      // The emptiness check runs outside the lock; run is the only method that removes entries, so
      // the head still exists when it is taken below.
      if (!eventsQueue.isEmpty()) {
        Element message = null;
        PEApplicationClient peApplication = null;          
        Object eventObject = null;
        ProjectPEclient projectPE = null;
        CompClient comp = null;
        synchronized (eventsQueue) {
          Object event = eventsQueue.get(0);
          if (event instanceof Element)
            message = (Element) event;
          else if (event instanceof EventWithObject) {
            message = ((EventWithObject) event).message;
            if (((EventWithObject) event).eventObject instanceof PEApplicationClient) 
              peApplication = (PEApplicationClient)(((EventWithObject) event).eventObject);
            else if (((EventWithObject) event).eventObject instanceof ProjectPEclient) 
              projectPE = (ProjectPEclient)(((EventWithObject) event).eventObject);
            else if (((EventWithObject) event).eventObject instanceof CompClient) 
              comp = (CompClient)(((EventWithObject) event).eventObject);
          }
          eventsQueue.remove(0);
        }
        if (message != null) {
          Element header = message.getChild("Header");
          long classID = 0;
          long objectEventID = 0;
          if (header != null) {
            Element eventIDelement = header.getChild("ObjectEventID");
            if (eventIDelement != null) {
              // NumberFormatException is an IllegalArgumentException, so a non-numeric ID falls
              // back to 0.
              try {
                objectEventID = Long.valueOf(eventIDelement.getText().trim());
              }
              catch (IllegalArgumentException e) {
                objectEventID = 0;
              };
            }
            
            Element eventClassIDelement = header.getChild("ClassID");
            if (eventClassIDelement != null) {
              try {
                classID = Long.valueOf(eventClassIDelement.getText().trim());
              }
              catch (IllegalArgumentException e) {
                classID = 0;
              };
            }
            
            // When a header is present, the target is taken only from this search. The target
            // references are reset on every step, so an object attached through EventWithObject is
            // replaced, and the result is all null if nothing matches.
            synchronized (eventObjects) {
              Iterator<Object> iterator = eventObjects.iterator();
              while (iterator.hasNext()) {
                comp = null;
                projectPE = null;
                peApplication = null;
                eventObject = iterator.next();
                if (eventObject instanceof CompClient) {
                  comp = (CompClient)eventObject;
                  // Components and applications match on objectEventID alone; projects must also
                  // match ClassID. The first match ends the search.
                  if (comp.objectEventID == objectEventID) {
                    break;
                  }
                  comp = null;
                }
                else if (eventObject instanceof ProjectPEclient) {
                  projectPE = (ProjectPEclient)eventObject;
                  if ((projectPE.objectEventID == objectEventID) && (projectPE.classID == classID))
                    break;
                  projectPE = null;
                }
                else if (eventObject instanceof PEApplicationClient) {
                  peApplication = (PEApplicationClient)eventObject;
                  if (peApplication.objectEventID == objectEventID)
                      break;
                  peApplication = null;
                }
              }              
            }
          }
          String eventString = null;
          String param1 = null;
          String param2 = null;
          Element param1Element = null;
          Element param2Element = null;
          Element body = message.getChild("Body");
          if (body != null) {  
            Element eventName = body.getChild("Name");
            eventString = eventName.getValue();
            param1Element = body.getChild("Param1");
            if (param1Element != null)
              param1 = param1Element.getValue();
            param2Element = body.getChild("Param2");
            if (param2Element != null)
              param2 = param2Element.getValue();            
          }
          // The debug log shows the parsed IDs and parameters even when no target was found.
          if (PEApplicationClient.logDebugInformation)
            Logging.logDebug("EventThread: event (EventID: " + String.valueOf(objectEventID) + 
                ", ClassID: " + String.valueOf(classID) + ", name: " + eventString +
                ", param1: " + param1 + ", param2: " + param2 + ")",
                "com.elnerix.lorridor.core.service");
          if (peApplication != null) {
            // Application targets handle "showMessage"; "closed" is accepted and ignored, and any
            // other name is dropped.
            if (eventString.equals("showMessage")) {                                       
              peApplication.showMessage(param1);
            }
            else if (eventString.equals("closed")) {
              // no action on close
            }
          }
          else if (projectPE != null) {
            if (eventString.equals("activated")) {              
              projectPE.activated(projectPE);
            }
            else if (eventString.equals("saved")) {
              projectPE.saved(projectPE);
            }
            else if (eventString.equals("queryClosing")) {
              projectPE.queryClosing(projectPE);
            }
            else if (eventString.equals("queryGenerate")) {
              projectPE.queryGenerate(projectPE);
            }
            else if (eventString.equals("queryReload")) {
              projectPE.queryReload(projectPE);
            }
            else if (eventString.equals("closing")) {
              projectPE.closing(projectPE);
            }
            else if (eventString.equals("generated")) {
              // Boolean.valueOf yields true only for "true" in any case; a null or other text
              // gives false.
              Boolean boolParam = Boolean.valueOf(param1);
              projectPE.generated(projectPE, boolParam);
            }
            else if (eventString.equals("objectAdded")) {
              // Integer.valueOf throws NumberFormatException for a null or non-numeric Param1, and
              // nothing in run catches it.
              int intParam = Integer.valueOf(param1);
              projectPE.objectAdded(projectPE, intParam, param2);
            }
            else if (eventString.equals("objectDeleted")) {
              int intParam = Integer.valueOf(param1);
              projectPE.objectDeleted(projectPE, intParam, param2);
            }
            else if (eventString.equals("changed")) {
              projectPE.changed(projectPE);
            }
            else if (eventString.equals("reloaded")) {
              projectPE.reloaded(projectPE);
            }
            else if (eventString.equals("showMessage")) {
              // The handler's result replaces the Param1, Param2 and any old Result children. The
              // message is then notified so a caller blocked in waitForResult on this same element
              // resumes with the reply in its body.
              Element res = projectPE.showMessage(param1Element);
              body.removeChild("Param1");
              body.removeChild("Param2");
              body.removeChild("Result");              
              body.addContent(res);
              synchronized (message) {
                message.notify();
              }
              
            }
            else if (eventString.equals("checkCompleted")) {
              Boolean boolParam = Boolean.valueOf(param1);
              projectPE.checkCompleted(projectPE, boolParam);
            }
          }
          else if (comp != null) {
            // Components react only to "changed", which is forwarded to the wrapped component.
            if (eventString.equals("changed")) {  
              comp.getComponent().changed(comp.getComponent());
            }       
          }
        }
      }
      else {
        if (eventsQueue.isEmpty()) {
          ArrayList<ProjectPEclient> projectListCopy;
          synchronized (projectList) {
            // The clone is iterated so idle calls run without holding the projectList lock that
            // unRegisterClass needs.
            projectListCopy = (ArrayList<ProjectPEclient>) projectList.clone();
          }
          for (ProjectPEclient projectPE : projectListCopy) {
            try {
              // A failing idle call is printed and logged, and the remaining projects still get
              // their idle call.
              if (!projectPE.isBusy() && !projectPE.isProjectCreating())
                projectPE.idle();
            } catch (Exception e) {
              e.printStackTrace();
              Logging.logDebug(e.getMessage(), "com.elnerix.lorridor.core.service");
            }
          }
          // Projects registered since the last pass are copied into projectList here, so they
          // first get idle() on a later empty-queue pass.
          synchronized (eventObjects) {
            for (Object eventObject : eventObjects) {
              if (eventObject instanceof ProjectPEclient) {
                ProjectPEclient projectPE = (ProjectPEclient)eventObject;
                synchronized (projectList) {
                  if (!projectList.contains(projectPE))
                    projectList.add(projectPE);
                }                
              }
            }
          }
        }
        // The emptiness check is repeated because idle work may have taken time while events
        // arrived.
        if (eventsQueue.isEmpty()) {
          try {
            synchronized (runWaitObject) {
              runWaitObject.wait(100);
            }            
          } catch (InterruptedException e) {
          }
        }
      }
    }
  }

  /**
   * Registration is skipped if an equal object is already present.
   */
  public void registerClass(Object classObj) {
    synchronized (eventObjects) {
      if (!eventObjects.contains(classObj))
        eventObjects.add(classObj);
    }
  }

  @SuppressWarnings("unchecked")
  public void unRegisterClass(Object classObj) {
    synchronized (eventObjects) {
      eventObjects.remove(classObj);
    }
    synchronized (projectList) {
      if (projectList.contains(classObj))
        projectList.remove(classObj);
    }
  }
  
  public void enqueueEvent(Element eventElement) {
    synchronized (eventsQueue) {
      eventsQueue.add(eventElement);
    }
    synchronized (runWaitObject) {
      // Wakes the loop if it is sleeping in its 100 ms wait.
      runWaitObject.notify();
    }
  }
  
  public void enqueueEvent(Element message, Object eventObject) {
    synchronized (eventsQueue) {
      eventsQueue.add(new EventWithObject(message, eventObject));
    }
    synchronized (runWaitObject) {
      runWaitObject.notify();
    }
  }

  /**
   * Blocks on the element's monitor for up to one minute. It returns the same element after a
   * notify, a timeout or an interrupt alike, so the body may still lack the reply.
   */
  public Element waitForResult(Element eventElement) {
    synchronized (eventElement) {
      try {
        eventElement.wait(TIMEOUT_MINUTE);
      } catch (InterruptedException e) {
      }
      return eventElement;
    }      
  }

  
 
}
