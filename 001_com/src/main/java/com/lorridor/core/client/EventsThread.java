package com.lorridor.core.client;

import com.lorridor.debug.Logging;

import java.util.Iterator;

import org.jdom.Element;

/**
 * Events Thread
 * - thread that process events coming from the Processor Expert Service
 */
public class EventsThread extends Thread {

	// Events queue
	private java.util.ArrayList<Object> eventObjects = new java.util.ArrayList<Object>();
	/**
	 * FIFO of pending events, each a plain Element or an EventWithObject; every access to its
	 * contents is guarded by its own monitor.
	 */
	private java.util.ArrayList<Object> eventsQueue = new java.util.ArrayList<Object>();
	/**
	 * Projects that get idle() ticks while the queue is empty. Filled from eventObjects in run()
	 * and emptied in unRegisterClass().
	 */
	private java.util.ArrayList<ProjectPEclient> projectList = new java.util.ArrayList<ProjectPEclient>();

	// Wait for events time out
	private static final int TIMEOUT_MINUTE = 1000 * 60;

	// Flag for terminating the thread
	private boolean terminate = false;

	// Object used for wait/notify
	private Object runWaitObject = new Object();
	
	public EventsThread(String name) {
		super(name);
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		// The thread is built with a name only, so Thread.run() has no target and returns without
		// doing anything.
		super.run();

		// terminate ?
		while (terminate) {
			// Returns on the first pass if terminate is already set before processing starts.
			return;
		}

		// process
		while (true) {

			// terminate
			if (terminate)
				break;

			// any event ?
			if (!eventsQueue.isEmpty()) {

				// event
				Element message = null;
				// Targets taken from an EventWithObject. When the message has a Header, the lookup
				// below overrides them.
				PEApplicationClient peApplication = null;
				Object eventObject = null;
				ProjectPEclient projectPE = null;
				CompClient comp = null;

				// get information about event
				synchronized (eventsQueue) {

					// get first element
					Object event = eventsQueue.get(0);
					// A plain Element carries no target, so it is dispatched only if its Header
					// matches a registered object.
					if (event instanceof Element) {
						message = (Element) event;
					} else if (event instanceof EventWithObject) {
						message = ((EventWithObject) event).message;
						if (((EventWithObject) event).eventObject instanceof PEApplicationClient) {
							peApplication = (PEApplicationClient) ((EventWithObject) event).eventObject;
						} else if (((EventWithObject) event).eventObject instanceof ProjectPEclient) {
							projectPE = (ProjectPEclient) ((EventWithObject) event).eventObject;
						} else if (((EventWithObject) event).eventObject instanceof CompClient) {
							comp = (CompClient) ((EventWithObject) event).eventObject;
						}
					}

					// remove head of queue
					eventsQueue.remove(0);
				}

				// no active call have been found - look for object that has
				// listening
				// enabled and have specified object ID and class ID
				if (message != null) {

					// Header
					long objectEventID = 0;
					long classID = 0;

					// ObjectEventID and ClassID stay 0 when the Header or the child is missing or
					// the text does not parse.
					Element header = message.getChild("Header");
					if (header != null) {
						Element eventIDelement = header.getChild("ObjectEventID");
						objectEventID = 0;
						if (eventIDelement != null) {
							try {
								// NumberFormatException is an IllegalArgumentException, so text
								// like "abc" or "" gives 0. " 42 " gives 42 after trim().
								objectEventID = Long.valueOf(eventIDelement.getText().trim());
							} catch (IllegalArgumentException e) {
								objectEventID = 0;
							}
						}
						Element eventClassIDelement = header.getChild("ClassID");
						classID = 0;
						if (eventClassIDelement != null) {
							try {
								classID = Long.valueOf(eventClassIDelement.getText().trim());
							} catch (IllegalArgumentException e) {
								classID = 0;
							}
						}

						// look for object with given classID and objectEventID - that
						// object will obtain information about event
						synchronized (eventObjects) {
							// The first registered object whose IDs match wins. CompClient and
							// PEApplicationClient match on objectEventID alone, ProjectPEclient
							// also on classID. The targets are cleared on each pass, so only the
							// current candidate's type is set.
							for (Iterator<Object> iterator = eventObjects.iterator(); iterator.hasNext();) {
								eventObject = iterator.next();
								peApplication = null;
								projectPE = null;
								comp = null;
								if (eventObject instanceof CompClient) {
									comp = (CompClient) eventObject;
									if (comp.objectEventID == objectEventID) {
										break;
									}
									comp = null;
								} else if (eventObject instanceof ProjectPEclient) {
									projectPE = (ProjectPEclient) eventObject;
									if ((projectPE.objectEventID == objectEventID) && projectPE.classID == classID) {
										break;
									}
									projectPE = null;
								} else if (eventObject instanceof PEApplicationClient) {
									peApplication = (PEApplicationClient) eventObject;
									if (peApplication.objectEventID == objectEventID) {
										break;
									}
									peApplication = null;
								}
							}
						}
					}

					// Body
					String eventString = null;
					String param1 = null;
					String param2 = null;

					Element param1Element = null;
					Element param2Element = null;

					// A Body must contain Name, because getValue() is called on it directly. A
					// message that reaches a target needs a Body, since eventString.equals() is
					// called below.
					Element body = message.getChild("Body");
					if (body != null) {
						Element eventName = body.getChild("Name");
						eventString = eventName.getValue();
						param1Element = body.getChild("Param1");
						if (param1Element != null) {
							param1 = param1Element.getValue();
						}
						param2Element = body.getChild("Param2");
						if (param2Element != null) {
							param2 = param2Element.getValue();
						}
					}

					// log information
					if (PEApplicationClient.logDebugInformation) {
						// Without a Header, both IDs are logged as 0.
						Logging.logDebug("EventThread: event (" //$NON-NLS-1$
								+ "EventID: " + String.valueOf(objectEventID) //$NON-NLS-1$
								+ ", ClassID: " + String.valueOf(classID) //$NON-NLS-1$
								+ ", name: " + eventString //$NON-NLS-1$
								+ ", param1: " + param1 //$NON-NLS-1$
								+ ", param2: " + param2 //$NON-NLS-1$
								+ ")", "com.elnerix.lorridor.core.service"); //$NON-NLS-1$ //$NON-NLS-2$
					}

					// process events
					if (peApplication != null) {
						if (eventString.equals("showMessage")) { //$NON-NLS-1$
							peApplication.showMessage(param1);
						} else if (eventString.equals("closed")) { //$NON-NLS-1$
						}
					} else if (projectPE != null) {
						if (eventString.equals("activated")) { //$NON-NLS-1$
							projectPE.activated(projectPE);
						} else if (eventString.equals("saved")) { //$NON-NLS-1$
							projectPE.saved(projectPE);
						} else if (eventString.equals("queryClosing")) { //$NON-NLS-1$
							projectPE.queryClosing(projectPE);
						} else if (eventString.equals("queryGenerate")) { //$NON-NLS-1$
							projectPE.queryGenerate(projectPE);
						} else if (eventString.equals("queryReload")) { //$NON-NLS-1$
							projectPE.queryReload(projectPE);
						} else if (eventString.equals("closing")) { //$NON-NLS-1$
							projectPE.closing(projectPE);
						} else if (eventString.equals("generated")) { //$NON-NLS-1$
							// Boolean.valueOf gives true only for "true" in any case. Null or any
							// other text gives false.
							Boolean boolParam = Boolean.valueOf(param1);
							projectPE.generated(projectPE, boolParam);
						} else if (eventString.equals("objectAdded")) { //$NON-NLS-1$
							// param1 must be a decimal int, as ServiceProjectEvents sends it ("" +
							// ObjectType, e.g. "3"). Null or other text throws
							// NumberFormatException here.
							int intParam = Integer.valueOf(param1).intValue();
							projectPE.objectAdded(projectPE, intParam, param2);
						} else if (eventString.equals("objectDeleted")) { //$NON-NLS-1$
							int intParam = Integer.valueOf(param1).intValue();
							projectPE.objectDeleted(projectPE, intParam, param2);
						} else if (eventString.equals("changed")) { //$NON-NLS-1$
							projectPE.changed(projectPE);
						} else if (eventString.equals("reloaded")) { //$NON-NLS-1$
							projectPE.reloaded(projectPE);
						} else if (eventString.equals("showMessage")) { //$NON-NLS-1$
							// special event generated after call -- must be
							// handled precisely
							// get result of call from param 1 element
							Element res = projectPE.showMessage(param1Element);

							// remove param 1,2, and add result
							body.removeChild("Param1"); //$NON-NLS-1$
							// Param1, Param2 and any older Result are dropped and the call result
							// is added. The thread waiting in waitForResult then reads the result
							// from this same message.
							body.removeChild("Param2"); //$NON-NLS-1$
							body.removeChild("Result"); //$NON-NLS-1$
							body.addContent(res);

							// notify waiting thread - that result of call is
							// present
							synchronized (message) {
								// Wakes the caller blocked in waitForResult on this same message
								// instance.
								message.notify();
							}
						} else if (eventString.equals("checkCompleted")) {
							Boolean boolParam = Boolean.valueOf(param1);
							projectPE.checkCompleted(projectPE, boolParam);
						}
					} else if (comp != null) {
						if (eventString.equals("changed")) {
							// Component events are forwarded to the component object; only
							// "changed" is handled.
							comp.getComponent().changed(comp.getComponent());
						}
					}
				}
			} else {

				// if queue is empty - go through the list of projects in eclipse
				// and for
				// each project check if the client has try running some more actions
				// of notifications
				if (eventsQueue.isEmpty()) {

					// for each open project check idle procedure
					synchronized (projectList) {
						// Busy projects are skipped. An exception from one project is logged so
						// the remaining projects still get their idle tick.
						for (Iterator<ProjectPEclient> iterator = projectList.iterator(); iterator.hasNext();) {
							ProjectPEclient projectPE = iterator.next();
							try {
								if (!projectPE.isBusy()) {
									projectPE.idle();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Logging.logDebug(e.getMessage(), "com.elnerix.lorridor.core.service"); //$NON-NLS-1$
							}
						}
					}

					// for each registered client check if it is present in the
					// projectList
					// if it is not - add it
					synchronized (eventObjects) {
						// Locks nest as eventObjects, then projectList. Any code holding both must
						// take them in this order to avoid deadlock.
						for (Iterator<Object> iterator = eventObjects.iterator(); iterator.hasNext();) {
							Object eventObject = iterator.next();
							if (eventObject instanceof ProjectPEclient) {
								ProjectPEclient projectPE = (ProjectPEclient) eventObject;
								synchronized (projectList) {
									if (!projectList.contains(projectPE)) {
										projectList.add(projectPE);
									}
								}
							}
						}
					}
				}

				// if queue is empty - wait for events
				if (eventsQueue.isEmpty()) {
					try {
						synchronized (runWaitObject) {
							// The wait is bounded to 100 ms, so idle ticks keep running and an
							// event enqueued between the isEmpty() check and wait() is picked up
							// within 100 ms. enqueueEvent's notify ends the wait sooner.
							runWaitObject.wait(100);
						}
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/**
	 * Register class in events thread - that class can from now on receive events
	 * 
	 * @param classObj
	 */
	public void registerClass(Object classObj) {

		// Registering an object already present (by equals) is ignored, so an object is never
		// listed twice.
		synchronized (eventObjects) {
			if (!eventObjects.contains(classObj)) {
				eventObjects.add(classObj);
			}
		}
	}

	/**
	 * Unregister class from events thread, after this call, events should not be
	 * send to specific object
	 * 
	 * @param classObj
	 */
	public void unRegisterClass(Object classObj) {
		synchronized (eventObjects) {
			eventObjects.remove(classObj);
		}

		// remove from list of projects that are checked in event thread for idle
		// ticks
		synchronized (projectList) {
			// Also stops idle() calls for this project on later passes.
			if (projectList.contains(classObj)) {
				projectList.remove(classObj);
			}
		}
	}

	/**
	 * Enqueue event in events thread
	 * 
	 * @param eventElement -
	 *          event as XML element
	 */
	public void enqueueEvent(Element eventElement) {

		// add event to queue
		synchronized (eventsQueue) {
			// Called from other threads. The queue lock is released before the runner is notified.
			eventsQueue.add(eventElement);
		}

		// wakeup thread
		synchronized (runWaitObject) {
			runWaitObject.notify();
		}
	}

	/**
	 * Enqueue event in events thread
	 * 
	 * @param message -
	 *          event as XML element
	 * @param eventObject -
	 *          object the event is addressed to
	 */
	public void enqueueEvent(Element message, Object eventObject) {

		// add event to queue
		synchronized (eventsQueue) {
			// The carried object is the target unless the message has a Header.
			eventsQueue.add(new EventWithObject(message, eventObject));
		}

		// wakeup thread
		synchronized (runWaitObject) {
			runWaitObject.notify();
		}
	}

	/**
	 * Wait for the event to finish processing in main thread - this function
	 * should be called from inside the main GUI thread for example when showing
	 * messages as a reply to the service
	 * 
	 * @param eventElement
	 * @return
	 */
	public Element waitForResult(Element eventElement) {

		// wait for event to be executed
		synchronized (eventElement) {
			try {
				// Returns after run() notifies, after TIMEOUT_MINUTE (60000 ms) or on interrupt,
				// which is swallowed. The same element is returned either way; only after a notify
				// does its Body hold the added result.
				eventElement.wait(TIMEOUT_MINUTE);
			} catch (InterruptedException e) {
			}
		}
		return eventElement;
	}
}
