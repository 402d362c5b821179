/*
 * A background thread drains a first-in, first-out queue of XML event messages. For each message
 * it finds the registered listener whose IDs match the message header and calls the handler named
 * in the message body. Producers add messages with enqueueEvent, which also wakes the thread.
 * Listeners are added and removed through registerClass and unRegisterClass, and each list is
 * locked on itself. When the queue is empty the thread waits up to 250 ms and then calls idle() on
 * each registered project; a project "showMessage" reply is written into the message and wakes a
 * caller blocked in waitForResult.
 */
package com.lorridor.core.socketclient;

import com.lorridor.debug.Logging;

import java.util.ArrayList;
import java.util.Iterator;

import org.jdom.Element;

public class EventsThread extends Thread {

	/**
	 * Listeners; only CompRemote, ProjectPEremote and PEApplicationRemote entries are ever matched
	 * or called, and every access locks on this list.
	 */
	private ArrayList<Object> eventObjects = new ArrayList<Object>();

	/**
	 * Pending messages in arrival order; index 0 is the oldest and the next to be handled.
	 */
	private ArrayList<Element> eventsQueue = new ArrayList<Element>();

	private boolean terminate = false;

	/**
	 * Monitor for the idle wait in run, notified by enqueueEvent so a new message ends the wait
	 * early.
	 */
	private Object runWaitObject = new Object();

	public EventsThread(String name) {
		super(name);
	}

	/**
	 * 60000 ms, one minute: the longest waitForResult blocks for a reply.
	 */
	private static final int TIMEOUT_MINUTE = 60000;

	public void run() {
		super.run();
		while (!terminate) {
			// In the shown code only run removes entries, so once this check sees a message, the
			// get(0) below still finds it.
			if (!eventsQueue.isEmpty()) {
				Element message = null;
				synchronized (eventsQueue) {
					message = eventsQueue.get(0);
					eventsQueue.remove(0);
				}
				if (message != null) {
					// Execute
					Element header = message.getChild("Header");
					if (header != null) {
						// A missing or non-numeric header value leaves the ID at 0;
						// NumberFormatException is an IllegalArgumentException, so " 12 " trims to
						// 12 while "x" stays 0.
						long objectEventID = 0;
						Element eventIDelement = header.getChild("ObjectEventID");
						if (eventIDelement != null) {
							try {
								objectEventID = Long.valueOf(eventIDelement.getText().trim());
							} catch (IllegalArgumentException e) {

							}
						}
						long classID = 0;
						Element eventClassIDelement = header.getChild("ClassID");
						if (eventClassIDelement != null) {
							try {
								classID = Long.valueOf(eventClassIDelement.getText().trim());
							} catch (IllegalArgumentException e) {

							}
						}
						PEApplicationRemote peApplication = null;
						Object eventObject = null;
						ProjectPEremote projectPE = null;
						CompRemote comp = null;
						boolean found = false;
						// The first match in registration order wins: components and applications
						// match on objectEventID alone, and projects need both objectEventID and
						// classID to match.
						synchronized (eventObjects) {
							Iterator<Object> iterator = eventObjects.iterator();
							while (iterator.hasNext()) {
								// Cleared on every pass so that after the loop only the matched
								// object's variable is set; the !found block clears whatever the
								// last unmatched entry left behind.
								peApplication = null;
								projectPE = null;
								comp = null;
								eventObject = iterator.next();
								if (eventObject instanceof CompRemote) {
									comp = (CompRemote) eventObject;
									if (comp.objectEventID == objectEventID) {
										found = true;
										break;
									}
								} else{
									if (eventObject instanceof ProjectPEremote) {
										projectPE = (ProjectPEremote) eventObject;
										if (projectPE.objectEventID == objectEventID
												&& projectPE.classID == classID) {
											found = true;
											break;
										}
									} else {
										if (eventObject instanceof PEApplicationRemote) {
											peApplication = (PEApplicationRemote) eventObject;
											if (peApplication.objectEventID == objectEventID) {
												found = true;
												break;
											}
										}
									}
								}
							}
						}
						// no registered object matches the event
						if (!found) {
							peApplication = null;
							projectPE = null;
							comp = null;
						}
						String eventString = null;
						String param1 = null;
						String param2 = null;
						Element param1element = null;
						Element param2element = null;
						Element body = message.getChild("Body");
						if (body != null) {
							Element eventName = body.getChild("Name");
							// Name is read as if always present under Body; with no Body,
							// eventString and both params stay null.
							eventString = eventName.getValue();
							param1element = body.getChild("Param1");
							if (param1element != null) {
								param1 = param1element.getValue();
							}
							param2element = body.getChild("Param2");
							if (param2element != null) {
								param2 = param2element.getValue();
							}
						}
						if (ClientThread.logDebugInformation) {
							Logging.logDebug("EventThread: event (EventID: "
									+ String.valueOf(objectEventID) + ", ClassID: "
									+ String.valueOf(classID) + ", name: " + eventString
									+ ", param1: " + param1 + ", param2: " + param2 + ")",
									"com.elnerix.lorridor.core");
						}
						if (peApplication != null) {
							if (eventString.equals("showMessage")) {
								peApplication.showMessage(param1);
							} else {
								if (eventString.equals("closed")) {
									peApplication.goOffline();
								}
							}
						} else
							if (projectPE != null) {
								if (eventString.equals("activated")) {
									projectPE.activated(projectPE);
								} else {
									if (eventString.equals("saved")) {
										projectPE.saved(projectPE);
									} else {
										if (eventString.equals("queryClosing")) {
											projectPE.queryClosing(projectPE);
										} else {
											if (eventString.equals("queryGenerate")) {
												projectPE.queryGenerate(projectPE);
											} else {
												if (eventString.equals("queryReload")) {
													projectPE.queryReload(projectPE);
												} else {
													if (eventString.equals("closing")) {
														projectPE.closing(projectPE);
													} else {
														if (eventString.equals("generated")) {
															// Boolean.valueOf gives true only for "true" in any
															// case, so null or other text gives false.
															projectPE.generated(projectPE, Boolean.valueOf(param1));
														} else {
															if (eventString.equals("objectAdded")) {
																// param1 must be a decimal integer here, because
																// NumberFormatException from Integer.valueOf is not
																// caught in this method.
																projectPE.objectAdded(projectPE,
																		Integer.valueOf(param1), param2);
															} else {
																if (eventString.equals("objectDeleted")) {
																	projectPE.objectDeleted(
																			projectPE, Integer.valueOf(param1), param2);
																} else {
																	if (eventString.equals("changed")) {
																		projectPE.changed(projectPE);
																	} else {
																		if (eventString.equals("reloaded")) {
																			projectPE.reloaded(projectPE);
																		} else {
																			if (eventString.equals("showMessage")) {
																				// The handler's returned element replaces Param1,
																				// Param2 and any earlier Result in the body before
																				// notify runs, so the thread woken in waitForResult
																				// reads the reply in the same message element.
																				Element res = projectPE.showMessage(param1element);
																				body.removeChild("Param1");
																				body.removeChild("Param2");
																				body.removeChild("Result");
																				body.addContent(res);
																				synchronized (message) {
																					message.notify();
																				}// reply
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							} else
								if (comp != null) {
									if (eventString.equals("changed")) {
										// Only "changed" is forwarded to components, and it goes
										// to the wrapped component.
										comp.getComponent().changed(comp.getComponent());
									}
								}
					}
				}
			} else {
				try {
					synchronized (runWaitObject) {
						// The 250 ms limit sets how often idle callbacks run while no events
						// arrive.
						runWaitObject.wait(250);
					}
				} catch (InterruptedException e) {
				}
				// Checked again so that idle callbacks are skipped when a message arrived during
				// the wait.
				if (eventsQueue.isEmpty()) {
					synchronized (eventObjects) {
						Iterator<Object> iterator = eventObjects.iterator();
						while (iterator.hasNext()) {
							Object eventObject = null;
							PEApplicationRemote peApplication = null;
							ProjectPEremote projectPE = null;
							eventObject = iterator.next();
							// Components get no idle call, and applications are cast but nothing
							// is called on them; idle failures are only logged, so one project's
							// exception does not stop the rest.
							if (eventObject instanceof CompRemote) {
							} else {
								if (eventObject instanceof ProjectPEremote) {
									projectPE = (ProjectPEremote) eventObject;
									try {
										projectPE.idle();
									} catch (Exception e) {
										Logging.logDebug(e.getMessage(),
												"com.elnerix.lorridor.core");
									}
								} else {
									if (eventObject instanceof PEApplicationRemote) {
										peApplication = (PEApplicationRemote) eventObject;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public void registerClass(Object classObj) {
		// An object already in the list is not added again, so registering it twice leaves one
		// entry.
		if (!eventObjects.contains(classObj)) {
			synchronized (eventObjects) {
				eventObjects.add(classObj);
			}
		}
	}

	public void unRegisterClass(Object classObj) {
		synchronized (eventObjects) {
			// Removes the first equal entry and does nothing if the object is absent.
			eventObjects.remove(classObj);
		}
	}

	public void enqueueEvent(Element eventElement) {
		synchronized (eventsQueue) {
			eventsQueue.add(eventElement);
		}
		// The queue lock is released before notifying; if the thread is not waiting, the notify
		// has no effect, but the loop checks the queue again anyway.
		synchronized (runWaitObject) {
			runWaitObject.notify();
		}
	}

	public Element waitForResult(Element eventElement) {
		// Returns the same element whether the event thread's notify, the timeout or an interrupt
		// ends the wait, so callers must check the body for the reply. A notify only wakes a
		// thread already waiting, so this must begin before the event thread handles the message.
		synchronized (eventElement) { // wait for response to event with
										// TIMEOUT_MINUTE timeout
			try {
				eventElement.wait(TIMEOUT_MINUTE);
			} catch (InterruptedException e) {
			}
		}
		return eventElement;
	}
}
