/*
 * Base for selector elements with at most one output and one parameter, where the parameter's text
 * chooses the active input as the input whose activation value equals it. checkDiagram extends the
 * graph walk with checks that the single parameter exists and has a mapping and that every input
 * has an activation value the parameter can convert to a property value. setActiveInput writes the
 * chosen input's activation value into the parameter, and the description prefers the parameter
 * property's hint.
 */
package com.lorridor.ui.inspector.custom.clockdiagram.model;

import com.lorridor.core.items.InspItem;

import java.util.List;

public abstract class ClockDiagramElementSelectPred extends ClockDiagramElement {

	protected int getMaxOutputLimit() {
		return 1;
	}

	protected int getMaxParameterLimit() {
		return 1;
	}

	protected Parameter getParameter(){
		// addParameter caps the count at one, so null here means no parameter was added.
		return getParameters().size() != 1 ? null : getParameters().get(0);
	}
	
	public void checkDiagram(List<String> problems, List<Object> reachedElements) {
		// Returning here stops the extra checks below from adding the same problems again when a
		// second consumer reaches this element.
		if(reachedElements.contains(this)){
			return; // the diagram element was already proceeded
		}
		super.checkDiagram(problems, reachedElements);
		Parameter param = getParameter();
		ParameterMapping mapping = null;
		if(param==null){
			problems.add("Diagram \"" + toString() + "\" does not specify one parameter");
		}else{
			mapping = param.getMapping();
			if(mapping == null){
				problems.add("Diagram \"" + toString() + "\" does not specify mapping for the parameter");
			}
		}
		for (InputSignal input : getInputs()) {
			// Only inputs that have an activation value go on to the property value check.
			if (input.getActivationParamValue() == null) {
				problems.add("Diagram \"" + toString() + "\" does not contain specification of activation value for input "+input.toString());
			}else
			if (param!=null && param.getPropertyValueFromParamValue(input.getActivationParamValue()) == null) {
				problems.add("Diagram \"" + toString() + "\" does not contain specification of property value for activation value in input "+input.toString());
			}
		}
	}
	
	public InputSignal getActiveInput(){
		Parameter param = getParameter();
		if (param == null) {
			return null;
		}
		// For parameter text "2" and inputs with activation values "1" and "2", the second input
		// is returned; null text or no match gives null.
		String paramVal = param.getText();
		if (paramVal != null) {
			for(InputSignal input : getInputs()){
				if(input.getActivationParamValue() != null && paramVal.contentEquals(input.getActivationParamValue())){
					return input;
				}
			}
		}
		return null;
	}
	
	public void setActiveInput(InputSignal input) {
		if (input == null) {
			return;
		}
		Parameter param = getParameter();
		if (param == null) {
			return;
		}
		param.setValue(input.getActivationParamValue());
	}
	
	protected boolean isInputActive(InputSignal input) {
		// An input is active only if the base rule holds and it is also the input the parameter
		// selects.
		if (super.isInputActive(input) && input.equals(getActiveInput())) {
			return true;
		}
		return false;
	}

	/**
	 * Determines whether given output is active. For selectors the output
	 * is active only when there is a defined active input.
	 * 
	 * @param out
	 * @return true if output is active and false when output is inactive
	 */
	public boolean isOutputActive(OutputSignal out) {
		if (super.isOutputActive(out) && getActiveInput()!=null) {
			return true;
		}
		return false;
	}

	/**
	 * When the parameter has a property, that property's hint replaces the base description, even
	 * if the hint is null.
	 */
	public String getDescription() {
		String result = super.getDescription();
		Parameter par = getParameter();
		if (par != null) {
			InspItem item = par.getProperty();
			if (item != null) {
				result = item.getItemHint();
			}
		}
		return result;
	}
}
