/*
 * Base for one block of a clock diagram: it owns input signals, output signals and parameters,
 * each added through a method that enforces a subclass limit and sets the child's parent link.
 * Elements reach the component through the ClockDiagram that holds them. After
 * interConnectElements has linked signals, checkDiagram walks from an element back through the
 * elements driving its inputs, reporting cycles and elements lacking inputs. Subclasses supply the
 * type and the active input and may restrict counts or activity, and the description can come from
 * a referenced parameter's property hint instead of the stored text.
 */
package com.lorridor.ui.inspector.custom.clockdiagram.model;

import com.elnerix.flowchart.api.IFlowchart;
import com.lorridor.core.IComponent;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.items.InspItem;
import com.lorridor.debug.Logging;
import com.lorridor.ui.inspector.custom.clockdiagram.ui.ClockDiagramObject;
import com.lorridor.utils.UtilsText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ClockDiagramElement {

	public enum ClockElementType {
		CONSUMER, EXPRESSION, DIVIDER, MULTIPLIER, SELECT, SOURCE, SWITCH
	};

	private String id;
	private String caption;
	private String description;

	private ArrayList<InputSignal> inputs = new ArrayList<InputSignal>();
	private ArrayList<OutputSignal> outputs = new ArrayList<OutputSignal>();
	private ArrayList<Parameter> parameters = new ArrayList<Parameter>();
	private ClockDiagram diagram;
	private ClockDiagramObject diagramObject;
	private String descriptionSource;
	/** True while checkDiagram walks the inputs of this element */
	private boolean checking;

	public void setCaption(String name) {
		this.caption = name;
	}

	protected String getCaption() {
		return caption;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * When a description source is set, returns the hint of the first parameter whose reference
	 * value matches it ignoring case and whose property has a non-null hint; otherwise falls back
	 * to the stored description. For example, source "div" and a parameter with ref value "DIV"
	 * whose property hint is "Bus divider" gives "Bus divider".
	 */
	public String getDescription() {
		ArrayList<Parameter> params = getParameters();
		if (isDescriptionSourceDefined()) {
			for (Parameter param : params) {
				if (param.getRefValue().equalsIgnoreCase(getDescriptionSource())) {
					InspItem item = param.getProperty();
					String itemDescription = (item != null ? item.getItemHint() : null);
					if (itemDescription != null) {
						return itemDescription;
					}
				}
			}
			if (PEDebug.isFSLdebug()) {
				String problem = "Description source \"" + getDescriptionSource() + "\" for elemnt " + getCaptionText() + "(" + getId()
						+ ") was not found => use description from xml";
				Logging.log(problem, "PEx Clock diagram");
			}
		}
		return description;
	}

	public Collection<InputSignal> getInputs() {
		return inputs;
	}

	/**
	 * A limit of -1 means unlimited; with a limit of 2 the third call throws because the size
	 * already equals 2. The check comes before setParent, so a rejected signal is not re-parented.
	 */
	public void addInput(InputSignal signal) {
		int limit = getMaxInputLimit();
		if (limit != -1 && inputs.size() == limit) {
			throw new IllegalArgumentException("Diagram '" + getCaption() + "' adding more input signals than allowed");
		}
		signal.setParent(this);
		inputs.add(signal);
	}

	protected int getMaxInputLimit() {
		return -1;
	}

	protected int getMaxOutputLimit() {
		return -1;
	}

	public Collection<OutputSignal> getOutputs() {
		return outputs;
	}

	public void addOutput(OutputSignal signal) {
		int limit = getMaxOutputLimit();
		if (limit != -1 && outputs.size() == limit) {
			throw new IllegalArgumentException("Diagram '" + getCaption() + "' adding more output signals than allowed");
		}
		signal.setParent(this);
		outputs.add(signal);
	}

	public String toString() {
		StringBuilder result = new StringBuilder(this.getClass().getSimpleName());
		result.append(" [name=");
		result.append(getCaptionText());
		result.append(" id=");
		result.append(getId());
		if (description != null) {
			result.append(", description=" + description);
		}
		result.append(" inputs:[");
		for (InputSignal input : getInputs()) {
			result.append(input.toString());
		}
		result.append("] outputs:[");
		for (OutputSignal output : getOutputs()) {
			result.append(output.toString());
		}
		result.append("]]");

		return result.toString();
	}

	protected int getMaxParameterLimit() {
		return -1;
	}

	public void addParameter(Parameter param) {
		int limit = getMaxParameterLimit();
		// The check runs before the parameter is stored or linked, so a rejected parameter is left
		// untouched.
		if (limit != -1 && parameters.size() >= limit) {
			throw new IllegalArgumentException("Diagram '" + getCaption() + "' adding more parameters than allowed");
		}

		parameters.add(param);
		param.setParentElement(this);
	}

	public ArrayList<Parameter> getParameters() {
		return parameters;
	}

	/**
	 * Return text for diagram element name
	 * 
	 * @return string
	 */
	public String getCaptionText() {
		return getCaption() == null ? "" : getCaption();
	}

	/**
	 * Returns text for hint
	 * 
	 * @return string
	 */
	public String getHintText() {
		// Falls back to the caption text, so the hint is never null; it becomes the empty string
		// when both description and caption are null.
		return getDescription() == null ? getCaptionText() : getDescription();
	}

	/**
	 * Return the error messages of the parameters joined by "; ",
	 * utilized for diagram setting validation
	 * 
	 * @return string or null when there is no error
	 */
	public String getErrorText() {
		// Parameters without errors are skipped; errors "A", null and "B" give "A; B".
		StringBuilder errMsg = null;
		for (Parameter param : getParameters()) {
			String err = param.getErrorText();
			if (err != null) {
				if (errMsg == null) {
					errMsg = new StringBuilder(err);
				} else {
					errMsg.append("; ");
					errMsg.append(err);
				}
			}
		}
		return errMsg == null ? null : errMsg.toString();
	}

	protected void setDiagram(ClockDiagram diagram) {
		this.diagram = diagram;
	}

	public ClockDiagram getDiagram() {
		return diagram;
	}

	public IComponent getComponent() {
		// Valid only after the element was added with ClockDiagram.add.
		return diagram.getComponent();
	}
	
	public OutputSignal findOutputSignal(String signal_id) {
		for (OutputSignal out : outputs) {
			// Matches by exact content; the id is dereferenced for each output, so it must be
			// non-null whenever there are outputs.
			if (signal_id.contentEquals(out.getSignalId())) {
				return out;
			}
		}
		return null;
	}

	public InputSignal findInputSignal(String signal_id) {
		for (InputSignal in : inputs) {
			if (signal_id.contentEquals(in.getSignal())) {
				return in;
			}
		}
		return null;
	}
	
	public Parameter findParameter(String param_id) {
		for (Parameter in : parameters) {
			// Parameters without an id are skipped instead of failing the comparison.
			if (in.getId()!=null && param_id.contentEquals(in.getId())) {
				return in;
			}
		}
		return null;
	}
	
	/**
	 * Each signal resolves its own link and appends any failure to the shared problem list.
	 */
	public void interConnectElements(List<String> problems) {
		for (InputSignal input : inputs) {
			input.interConnectElements(problems);
		}
		for (OutputSignal out : outputs) {
			out.interConnectElements(problems);
		}
	}
	
	/**
	 * Depth-first walk: reachedElements holds finished elements and checking marks those on the
	 * current path. Tracing A fed by B and B fed by A: A sets checking and walks B, B sets
	 * checking and walks A, A is still checking so a cycle is reported, then B and A finish and
	 * are recorded.
	 */
	public void checkDiagram(List<String> problems, List<Object> reachedElements) {
		if(reachedElements.contains(this)){
			return; // the diagram element was already proceeded
		}
		if (checking) {
			// reached again while its inputs are being walked
			problems.add("Diagram \"" + toString() + "\" is linked in a cycle");
			return;
		}
		checking = true;
		if(inputs.size()!=0){
			for(InputSignal input:inputs){
				// an unconnected input is already reported by interConnectElements
				if (input.getOutputSignal() == null) {
					continue;
				}
				ClockDiagramElement element = input.getOutputSignal().getParent();
				element.checkDiagram(problems,reachedElements);
			}
		}else if(getMaxInputLimit() != 0){
			problems.add("Diagram \"" + toString() + "\" does not contain any input");
		}
		checking = false;
		if(reachedElements.contains(this)){
			problems.add("Diagram \"" + toString() + "\" is linked in a cycle");
		}else{
			// Recording the finished element lets later walks from other consumers return at the
			// first check.
			reachedElements.add(this);
		}
	}
	
	/**
	 * Method must be overridden by a specific diagram block
	 * 
	 * @return diagram type
	 */
	public abstract ClockElementType getType();

	/**
	 * The UI object is created lazily once and cached, so the flowchart passed on later calls is
	 * ignored.
	 */
	public ClockDiagramObject getDiagramObject(IFlowchart flowchart) {
		if (diagramObject == null) {
			diagramObject = new ClockDiagramObject(flowchart, this);
		}
		return diagramObject;
	}

	/**
	 * Determines, whether given input is active
	 * 
	 * @param input
	 * @return true for active input
	 */
	protected boolean isInputActive(InputSignal input) {
		// The base rule treats an input as active when the element has no outputs or at least one
		// active output; subclasses narrow it further.
		if (outputs.isEmpty()) {
			return true;
		}
		for (OutputSignal out : outputs) {
			if (out.isActive()) {
				return true;
			}
		}
		return false;
	}

	protected boolean isOutputActive(OutputSignal out) {
		return true;
	}

	public String getId() {
		return id;
	}

	protected void setId(String id) {
		this.id = id;
	}

	/**
	 * Method must be overridden by all active diagram blocks
	 * 
	 * @return active input or null if none
	 */
	public abstract InputSignal getActiveInput();

	public void setDescriptionSource(String referenceValue) {
		this.descriptionSource = referenceValue;
	}

	public String getDescriptionSource() {
		return descriptionSource;
	}

	public boolean isDescriptionSourceDefined() {
		return !UtilsText.isEmpty(getDescriptionSource());
	}
}
