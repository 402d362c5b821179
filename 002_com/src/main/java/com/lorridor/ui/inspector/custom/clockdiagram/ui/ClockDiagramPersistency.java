package com.lorridor.ui.inspector.custom.clockdiagram.ui;

import com.elnerix.flowchart.api.interaction.IFlowchartShape;
import com.lorridor.debug.Logging;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;

public class ClockDiagramPersistency {

	private final static String CLOCK_DIAGRAM_REF = "clock_diagram_ref";

	/**
	 * Saves given clock elements graphical layout information to the xml element
	 *
	 * @param objects collection of clock elements
	 * @param root parent xml element when graphical element layout information should be saved
	 */
	public void save(Collection<ClockDiagramObject> objects, Element root) {
		for (ClockDiagramObject obj : objects) {
			// The ID is the only key that restore uses to match saved layout, so an element
			// without one is logged and skipped.
			if (obj.getElement().getId() == null) {
				Logging.logDebug(
						MessageFormat
								.format("The clock diagram element caption={0} does not have ID",
										obj.getElement().getCaptionText()), null);
				continue;
			}
			Element el = new Element(CLOCK_DIAGRAM_REF);
			root.addContent(el);
			saveElement(obj, el);
		}
	}

	/**
	 * @param clockElement the clock diagram element
	 * @param element xml element which should contains graphical layout informations
	 */
	private void saveElement(ClockDiagramObject clockElement, Element element) {
		IFlowchartShape shape = clockElement.getShape();
		element.setAttribute("id", clockElement.getElement().getId());
		// Only the position is written. Size is restored only from height and width attributes
		// that this method never writes.
		element.setAttribute("x", String.valueOf(shape.getTopLeftCornerPositionX()));
		element.setAttribute("y", String.valueOf(shape.getTopLeftCornerPositionY()));
	}

	/**
	 * @param objects the clock diagram elements which should restore
	 * @param root the root xml element from which graphical elements informations will be retrieved
	 * @return true if restored successfully
	 */
	public boolean restore(Collection<ClockDiagramObject> objects, Element root) {
		boolean success = true;
		for (ClockDiagramObject obj : objects) {

			if (obj.getElement().getId() == null) {
				Logging.logDebug(
						MessageFormat
								.format("The clock diagram element caption={0} does not have ID",
										obj.getElement().getCaptionText()), null);
				continue;
			}
			@SuppressWarnings("unchecked")
			List<Element> elems = root.getChildren(CLOCK_DIAGRAM_REF);
			Element el = null;
			for (Element e : elems) {
				if (obj.getElement().getId().equals(e.getAttributeValue("id"))) {
					el = e;
					break;
				}
			}
			if (el == null) {
				Logging.logDebug(
						MessageFormat.format(
								"The clock diagram layout does not contain location for id={0}",
								obj.getElement().getId()), null);
				// A missing entry marks the restore as failed, but the loop continues so other
				// elements still get their layout. Skipped elements without an ID do not affect
				// the result.
				success = false;
			} else {
				loadElement(obj, el);
			}
		}
		return success;
	}

	/**
	 * @param clockElement the clock diagram element which should restored
	 * @param element the xml element from which should retrieve the graphical elements information
	 */
	private void loadElement(ClockDiagramObject clockElement, Element element) {
		IFlowchartShape shape = clockElement.getShape();
		// A missing or non-numeric x or y makes parseInt throw NumberFormatException, which is not
		// caught here and stops the whole restore.
		int xTopLeft = Integer.parseInt(element.getAttributeValue("x"));
		int yTopLeft = Integer.parseInt(element.getAttributeValue("y"));
		shape.setTopLeftCornerPosition(xTopLeft, yTopLeft);

		// Size is applied only when height is present, and width must then be present and numeric
		// too.
		if (element.getAttributeValue("height") != null) {
			int height = Integer.parseInt(element.getAttributeValue("height"));
			int width = Integer.parseInt(element.getAttributeValue("width"));
			shape.setSize(width, height);
		}
	}
}
