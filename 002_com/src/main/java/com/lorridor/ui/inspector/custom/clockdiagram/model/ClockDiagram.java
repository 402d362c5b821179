/*
 * Holds an ordered list of clock diagram elements together with the component, description, file
 * name and peripheral name they belong to, and searches that list for elements, signals and
 * parameters by id. Adding through add links each element back to this diagram, which the element
 * needs in order to reach the component. checkDiagram is meant to run once all elements are added:
 * it first lets every element connect its signals, then walks backwards from each consumer element
 * through its inputs, collects problem texts, logs them when debugging is on, and throws
 * InvalidDiagramException if there were any.
 */
package com.lorridor.ui.inspector.custom.clockdiagram.model;

import com.lorridor.core.IComponent;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.debug.Logging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClockDiagram {
	private IComponent component;
	private String description;
	private String fileName;
	private String peripheralName;
	private ArrayList<ClockDiagramElement> elements;

	public ClockDiagram(){
		elements = new ArrayList<ClockDiagramElement>();
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription(){
		return description;
	}

	public String toString(){
		return "ClockDiagram [description="+description+", elements="+elements+", peripheral="+peripheralName+"]";
	}
	
	/**
	 * The back-link is set before storing; an element added to the list any other way keeps a null
	 * diagram, and its getComponent then throws a NullPointerException.
	 */
	public void add(ClockDiagramElement element) {
		element.setDiagram(this);
		elements.add(element);
	}

	/**
	 * Returns the list itself, so callers that add to it skip the back-link set by add.
	 */
	public Collection<ClockDiagramElement> getElements() {
		return elements;
	}
	
	/**
	 * @param id
	 *            - identifier of element to be found
	 * 
	 * @return ClockDiagramElement with given id or null if element is not
	 *         found.
	 * 
	 */
	public ClockDiagramElement getElement(String id) {
		// A null id is rejected outright instead of yielding null like a missing id.
		if (id == null) {
			throw new IllegalArgumentException("Null ID");
		}

		// Elements are scanned in insertion order, so with duplicate ids the first one added wins.
		for (ClockDiagramElement element : elements) {
			if (id.equals(element.getId())) {
				return element;
			}
		}
		return null;
	}
	
	public void setComponent(IComponent component) {
		this.component = component;
	}

	public IComponent getComponent() {
		return component;
	}

	/**
	 * Returns the first match found, asking the elements in the order they were added; null when
	 * no element has the signal.
	 */
	public OutputSignal findOutputSignal(String signal_id) {
		for(ClockDiagramElement element:elements){
			OutputSignal out = element.findOutputSignal(signal_id);
			if(out!=null){
				return out;
			}
		}
		return null;
	}

	public InputSignal findInputSignal(String signal_id) {
		for(ClockDiagramElement element:elements){
			InputSignal in = element.findInputSignal(signal_id);
			if(in!=null){
				return in;
			}
		}
		return null;
	}

	public Parameter findParameter(String param_id) {
		for(ClockDiagramElement element:elements){
			Parameter in = element.findParameter(param_id);
			if(in!=null){
				return in;
			}
		}
		return null;
	}
	
	public void checkDiagram() {
		// Both passes append to the same problem list, and reachedElements is shared by all walks
		// so an element reached from several consumers is checked once.
		List<String> problems = new ArrayList<String>();
		for(ClockDiagramElement element:elements){
			element.interConnectElements(problems);
		}		
		List<Object> reachedElements = new ArrayList<Object>();
		for(ClockDiagramElement element:elements){
			// Only consumer elements start a walk; an element that feeds no consumer is never
			// reached by this pass.
			if(element instanceof ClockDiagramElementConsumer){
				element.checkDiagram(problems,reachedElements);
			}
		}		
		for(String problem:problems){
			// The debug flag controls only the logging; the exception below is thrown whether or
			// not anything was logged.
			if(PEDebug.isCDEdebug()){
				Logging.log("Problem in Clock diagram: "+problem, null);
			}
		}		
		if(!problems.isEmpty()){
			throw new InvalidDiagramException("Invalid clock diagram");
		}
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setPeripheralName(String peripheralName) {
		this.peripheralName = peripheralName;
	}
	
	public String getPeripheralName() {
		return peripheralName;
	}
}
