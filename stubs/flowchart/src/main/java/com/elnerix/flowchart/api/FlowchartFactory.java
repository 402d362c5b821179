/*
 * Stand-in for the flowchart library API (com.elnerix.flowchart.api), which no registry serves:
 * a plain diagram canvas written from the clock diagram page that uses it. Shapes are boxes with text, links are orthogonal lines between them.
 */
package com.elnerix.flowchart.api;

import java.util.HashMap;
import java.util.Map;

public class FlowchartFactory {
	private static final Map<String, IFlowchart> INSTANCES = new HashMap<String, IFlowchart>();
	static boolean consoleOutput;

	/** The flowchart kept under the id, made on first request. */
	public static synchronized IFlowchart getInstance(String id) {
		IFlowchart flowchart = INSTANCES.get(id);
		if (flowchart == null) {
			flowchart = new Flowchart();
			INSTANCES.put(id, flowchart);
		}
		return flowchart;
	}

	public static synchronized void removeInstance(String id) {
		INSTANCES.remove(id);
	}

	/** Whether the flowchart prints what it does to the console. */
	public static void printConsoleOutputMessages(boolean print) {
		consoleOutput = print;
	}
}
