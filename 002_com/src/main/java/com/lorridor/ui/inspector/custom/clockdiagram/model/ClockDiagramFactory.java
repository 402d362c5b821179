package com.lorridor.ui.inspector.custom.clockdiagram.model;

import com.lorridor.ui.inspector.custom.clockdiagram.model.ClockDiagramElement.ClockElementType;
import com.lorridor.ui.inspector.custom.clockdiagram.model.mapping.DefaultValue;
import com.lorridor.ui.inspector.custom.clockdiagram.model.mapping.ValueMapping;

import java.util.List;

import org.jdom.Element;

/**
 * Reads the clock diagram files.
 * <p>The configuration file of a component ({@code <Type>_ClockDiagram4<cpu>.xml}) lists, per
 * processor, the property naming the peripheral and the diagram file of each peripheral:
 * <pre>
 * &lt;clock_diagram_configurations&gt;
 *   &lt;configuration processor="cpu type" peripheral_property="property symbol"&gt;
 *     &lt;diagram peripheral="peripheral name" file="diagram file"/&gt;
 *   &lt;/configuration&gt;
 * &lt;/clock_diagram_configurations&gt;
 * </pre>
 * A diagram file holds the elements with their signals and parameters:
 * <pre>
 * &lt;clock_diagram description="text"&gt;
 *   &lt;element type="SOURCE|SELECT|SWITCH|DIVIDER|MULTIPLIER|EXPRESSION|CONSUMER" id="id"
 *            caption="name" description="text" description_source="parameter ref_value"&gt;
 *     &lt;input signal="output signal id" activation_value="parameter value selecting it"/&gt;
 *     &lt;output signal="signal id"/&gt;
 *     &lt;parameter id="id" property="property symbol" ref_value="name"&gt;
 *       &lt;value_mapping parameter_value="value" property_value="property value"/&gt;
 *       &lt;default_value parameter_value="value" property_value="property value"/&gt;
 *     &lt;/parameter&gt;
 *   &lt;/element&gt;
 * &lt;/clock_diagram&gt;
 * </pre>
 */
public class ClockDiagramFactory {

	/**
	 * @param root root element of the configuration file
	 * @param processor the CPU type
	 * @return the configuration for the processor, null if the file has none
	 */
	@SuppressWarnings("unchecked")
	public static ClockDiagramConfiguration loadClockDiagramConfiguration(Element root, String processor) {
		for (Element elConfiguration : (List<Element>) root.getChildren("configuration")) { //$NON-NLS-1$
			if (processor != null && processor.equals(elConfiguration.getAttributeValue("processor"))) { //$NON-NLS-1$
				ClockDiagramConfiguration configuration = new ClockDiagramConfiguration();
				configuration.setProcessorComponent(processor);
				configuration.setPeripheralPropertySymbol(elConfiguration.getAttributeValue("peripheral_property")); //$NON-NLS-1$
				for (Element elDiagram : (List<Element>) elConfiguration.getChildren("diagram")) { //$NON-NLS-1$
					String peripheral = elDiagram.getAttributeValue("peripheral"); //$NON-NLS-1$
					String file = elDiagram.getAttributeValue("file"); //$NON-NLS-1$
					if (peripheral != null && file != null) {
						configuration.add(peripheral, file);
					}
				}
				return configuration;
			}
		}
		return null;
	}

	/**
	 * @param root root element of a diagram file
	 * @return the diagram with its signals connected
	 * @throws InvalidDiagramException if the diagram is not consistent
	 */
	@SuppressWarnings("unchecked")
	public static ClockDiagram loadClockDiagram(Element root) {
		ClockDiagram diagram = new ClockDiagram();
		diagram.setDescription(root.getAttributeValue("description")); //$NON-NLS-1$
		for (Element elElement : (List<Element>) root.getChildren("element")) { //$NON-NLS-1$
			ClockDiagramElement element = createElement(elElement.getAttributeValue("type")); //$NON-NLS-1$
			element.setId(elElement.getAttributeValue("id")); //$NON-NLS-1$
			element.setCaption(elElement.getAttributeValue("caption")); //$NON-NLS-1$
			element.setDescription(elElement.getAttributeValue("description")); //$NON-NLS-1$
			element.setDescriptionSource(elElement.getAttributeValue("description_source")); //$NON-NLS-1$
			for (Element elInput : (List<Element>) elElement.getChildren("input")) { //$NON-NLS-1$
				element.addInput(new InputSignal(elInput.getAttributeValue("signal"), elInput.getAttributeValue("activation_value"))); //$NON-NLS-1$ //$NON-NLS-2$
			}
			for (Element elOutput : (List<Element>) elElement.getChildren("output")) { //$NON-NLS-1$
				element.addOutput(new OutputSignal(elOutput.getAttributeValue("signal"))); //$NON-NLS-1$
			}
			for (Element elParameter : (List<Element>) elElement.getChildren("parameter")) { //$NON-NLS-1$
				element.addParameter(loadParameter(elParameter));
			}
			diagram.add(element);
		}
		diagram.checkDiagram();
		return diagram;
	}

	private static ClockDiagramElement createElement(String type) {
		ClockElementType elementType;
		try {
			elementType = ClockElementType.valueOf(type == null ? "" : type.toUpperCase()); //$NON-NLS-1$
		} catch (IllegalArgumentException e) {
			throw new InvalidDiagramException("Unknown clock diagram element type \"" + type + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		switch (elementType) {
		case SOURCE:
			return new ClockDiagramElementSource();
		case CONSUMER:
			return new ClockDiagramElementConsumer();
		case SELECT:
			return new ClockDiagramElementSelect();
		case SWITCH:
			return new ClockDiagramElementSwitch();
		default:
			return new ClockDiagramElementOperation(elementType);
		}
	}

	@SuppressWarnings("unchecked")
	private static Parameter loadParameter(Element elParameter) {
		String property = elParameter.getAttributeValue("property"); //$NON-NLS-1$
		String refValue = elParameter.getAttributeValue("ref_value"); //$NON-NLS-1$
		Parameter parameter = new Parameter(elParameter.getAttributeValue("id"), property, refValue != null ? refValue : property); //$NON-NLS-1$
		List<Element> elMappings = elParameter.getChildren();
		if (!elMappings.isEmpty()) {
			ParameterMapping mapping = new ParameterMapping();
			for (Element elMapping : elMappings) {
				ValueMapping valueMapping;
				if ("value_mapping".equals(elMapping.getName())) { //$NON-NLS-1$
					valueMapping = new ValueMapping();
				} else if ("default_value".equals(elMapping.getName())) { //$NON-NLS-1$
					valueMapping = new DefaultValue();
				} else {
					continue;
				}
				valueMapping.setParameterValue(elMapping.getAttributeValue("parameter_value")); //$NON-NLS-1$
				valueMapping.setPropertyValue(elMapping.getAttributeValue("property_value")); //$NON-NLS-1$
				mapping.add(valueMapping);
			}
			parameter.setMapping(mapping);
		}
		return parameter;
	}
}
