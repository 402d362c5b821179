/*
 * Loads clock diagram configurations and diagrams from JDOM elements through ClockDiagramFactory
 * and checks how a diagram follows a component. A configuration is chosen by processor and maps a
 * peripheral to a diagram file. A diagram links its elements by signal names, each input naming a
 * signal that another element outputs. Once a component is set, a SELECT element's active input
 * follows the component property named by its parameter, and choosing an input writes the matching
 * value back to that property.
 */
package com.lorridor.ui.inspector.custom.clockdiagram.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.StringItem;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * The clock diagram page's model: the configuration picking the diagram of the peripheral, the
 * diagram read from its file, and the clock path chosen by the component's properties.
 */
public class ClockDiagramFactoryTest {

	private static Element xml(String text) throws Exception {
		return new SAXBuilder().build(new StringReader(text)).getRootElement();
	}

	/**
	 * Builds an IComponent whose findBySymbol returns the item stored under the given symbol;
	 * every other method call returns null.
	 */
	private static IComponent component(final Map<String, InspItem> items) {
		return (IComponent) Proxy.newProxyInstance(ClockDiagramFactoryTest.class.getClassLoader(), new Class<?>[] { IComponent.class },
				(proxy, method, args) -> "findBySymbol".equals(method.getName()) ? items.get(args[0]) : null);
	}

	/**
	 * The counter reads ftm, which the selector outputs. The selector's parameter maps its values
	 * Bus and External to the ClockSource texts "Bus clock" and "External clock", and each
	 * activation value picks the input fed by the bus or ext source.
	 */
	private static final String DIAGRAM = "<clock_diagram>"
			+ "<element type='CONSUMER' id='cnt' caption='Counter'><input signal='ftm'/></element>"
			+ "<element type='SELECT' id='sel' caption='Clock source'>"
			+ "  <input signal='bus' activation_value='Bus'/><input signal='ext' activation_value='External'/>"
			+ "  <output signal='ftm'/>"
			+ "  <parameter property='ClockSource'>"
			+ "    <value_mapping parameter_value='Bus' property_value='Bus clock'/>"
			+ "    <value_mapping parameter_value='External' property_value='External clock'/>"
			+ "  </parameter>"
			+ "</element>"
			+ "<element type='SOURCE' id='bus' caption='Bus clock'><output signal='bus'/></element>"
			+ "<element type='SOURCE' id='ext' caption='External clock'><output signal='ext'/></element>"
			+ "</clock_diagram>";

	@Test
	public void configurationOfTheActiveProcessor() throws Exception {
		Element root = xml("<clock_diagram_configurations>"
				+ "<configuration processor='MK20DX128' peripheral_property='Device'><diagram peripheral='FTM0' file='FTM_K20.xml'/></configuration>"
				+ "<configuration processor='MK64FN1M0' peripheral_property='Device'><diagram peripheral='FTM0' file='FTM_K64.xml'/></configuration>"
				+ "</clock_diagram_configurations>");
		// Picks the configuration whose processor attribute is MK64FN1M0, so FTM0 maps to the K64
		// file; a processor with no configuration yields null.
		ClockDiagramConfiguration configuration = ClockDiagramFactory.loadClockDiagramConfiguration(root, "MK64FN1M0");
		assertEquals("Device", configuration.getPeripheralPropertySymbol());
		assertEquals("FTM_K64.xml", configuration.getDiagramFileName("FTM0"));
		assertNull(ClockDiagramFactory.loadClockDiagramConfiguration(root, "MKL25Z128"));
	}

	@Test
	public void selectedPropertyValueChoosesTheActiveClockPath() throws Exception {
		ClockDiagram diagram = ClockDiagramFactory.loadClockDiagram(xml(DIAGRAM));
		StringItem clockSource = new StringItem();
		clockSource.setText("External clock");
		Map<String, InspItem> items = new HashMap<String, InspItem>();
		items.put("ClockSource", clockSource);
		diagram.setComponent(component(items));

		ClockDiagramElement select = diagram.getElement("sel");
		ClockDiagramElement counter = diagram.getElement("cnt");
		// "External clock" maps back to the parameter value External, whose input is fed by the
		// ext source, and the counter then takes its clock through the selector.
		assertSame(diagram.getElement("ext"), select.getActiveInput().getOutputSignal().getParent());
		assertSame(select, counter.getActiveInput().getOutputSignal().getParent());
		assertEquals("External", select.getParameters().get(0).getText());

		((ClockDiagramElementSelectPred) select).setActiveInput(diagram.findInputSignal("bus"));
		assertEquals("Bus clock", clockSource.getText());
		assertSame(diagram.getElement("bus"), select.getActiveInput().getOutputSignal().getParent());

		// a property value that no input is selected by leaves the selector's output without clock
		clockSource.setText("Unknown");
		// No mapping matches "Unknown", so the selector has no active input, its output goes
		// inactive and the counter loses its clock as well.
		assertNull(select.getActiveInput());
		assertFalse(select.getOutputs().iterator().next().isActive());
		assertNull(counter.getActiveInput());
	}

	@Test
	public void inconsistentDiagramIsRejected() throws Exception {
		// Each variant breaks one rule. The first has an input naming a signal that no element
		// outputs. The second has a selector input without an activation value. The third has an
		// element of type DIVIDER, fed from ftm and outputting ext, which closes a loop through
		// the selector. The fourth has an unknown element type.
		String[] broken = {
				DIAGRAM.replace("<input signal='ftm'/>", "<input signal='nowhere'/>"),
				DIAGRAM.replace("<input signal='ext' activation_value='External'/>", "<input signal='ext'/>"),
				DIAGRAM.replace("type='SOURCE' id='ext' caption='External clock'>", "type='DIVIDER' id='ext' caption='Divider'><input signal='ftm'/>"),
				DIAGRAM.replace("type='SOURCE' id='bus'", "type='GENERATOR' id='bus'") };
		for (String text : broken) {
			try {
				ClockDiagramFactory.loadClockDiagram(xml(text));
				fail(text);
			} catch (InvalidDiagramException e) {
				// Every refusal must carry a non-empty message.
				assertTrue(e.getMessage().length() > 0);
			}
		}
	}
}
