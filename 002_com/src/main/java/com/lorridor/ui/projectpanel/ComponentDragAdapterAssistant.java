/*
 * Fills SWT drag data for selections in the project navigator. For text transfer, setDragData
 * turns only the first selected element into a C-style snippet: a method or event becomes a call
 * statement, or its ANSI C signature on a copy drag; an event name becomes its routine text; a
 * component becomes its name; any other tree node builds its own text from a context map. For
 * plugin transfer, a selection made only of Comp objects is serialized by ComponentTransfer into
 * plugin transfer data.
 */
package com.lorridor.ui.projectpanel;

import com.lorridor.core.Comp;
import com.lorridor.core.IComponent;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.EventName;
import com.lorridor.core.items.MethodItem;
import com.lorridor.ui.projectpanel.dnd.ComponentTransfer;
import com.lorridor.utils.UtilsText;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.navigator.CommonDragAdapterAssistant;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.PluginTransferData;

/**
 * This class is responsible for dragging selected component (whole component, 
 * event, method, event name or function call). When dropping an item into put 
 * window, than a text signature of item is inserted.
 * 
 */
public class ComponentDragAdapterAssistant extends CommonDragAdapterAssistant {
	private final static String	SEMI_COLON	 = ";";
	private final static String	EMPTY_STRING = "";

	/**
	 * Returns transfer types.
	 * @return	-{@link TextTransfer} type supported
	 */
	@Override
	public Transfer[] getSupportedTransferTypes() {
		// PluginTransfer is not listed here, although setDragData also handles that type.
		return new Transfer[] { TextTransfer.getInstance() };
	}

	/**
	 * Sets text data to be dragged to event data.
	 * @param	anEvent	{@link DragSourceEvent} drag event action
	 * @param	selection {@link	IStructuredSelection} element to be dragged
	 * @return	true if signature was inserted, false otherwise
	 */
	@Override
	public boolean setDragData(DragSourceEvent anEvent, IStructuredSelection selection) {
		if (TextTransfer.getInstance().isSupportedType(anEvent.dataType)) {
			final Object element = selection.getFirstElement();

			if (element instanceof MethodItem) {
				MethodItem item = (MethodItem) element;
				// A copy drag yields the declaration-style signature ending in a semicolon; any
				// other operation yields a call statement instead.
				if (anEvent.detail == DND.DROP_COPY) {
					anEvent.data = item.getANSICMethodSignature() + SEMI_COLON;
				} else {
					String paramsSignature=EMPTY_STRING;
					// Only the first argument is filled from the component's script variable, with
					// a trailing comma when more parameters follow, e.g. a value "dev" and two
					// parameters give "Name(dev,);".
					if (item.getParameterList().size() > 0 && item.getCompOwner() instanceof IComponent) {
						IComponent comp = (IComponent) item.getCompOwner();
						String parName = comp.getScriptVariable("PEx_ComponentMethodFirstParam");
						if (parName != null && !EMPTY_STRING.equals(parName)) {
							paramsSignature = parName + (item.getParameterList().size()>1?",":"");
						}
					}
					anEvent.data = item.getFullMethodName() + "(" + paramsSignature + ");";
				}
				return true;
				
			} else if (element instanceof EventItem) {
				EventItem item = (EventItem) element;
				if (anEvent.detail == DND.DROP_COPY) {
					anEvent.data = item.getANSICEventSignature() + SEMI_COLON;
				} else {
					anEvent.data = item.getFullEventName() + "();";
				}
				return true;

			} else if (element instanceof EventName) {
				EventName item = (EventName) element;
				anEvent.data = item.getText();
				// An empty routine name becomes a placeholder, so the drop never inserts an empty
				// string.
				if (EMPTY_STRING.equals(anEvent.data)) {
					anEvent.data = "<no routine defined>";
				}
				return true;

			} else if (element instanceof IComponent) {
				IComponent comp = (IComponent) element;
				anEvent.data = comp.getName();
				return true;

			} else if (element instanceof IPEProjectTreeNode) {
				IPEProjectTreeNode treeNode = (IPEProjectTreeNode) element;
				// The map gets its "variables" and "component" keys only when the node adapts to
				// IComponent; otherwise getDragDropData receives an empty map.
				Map context = new HashMap();
				
				IComponent comp = (IComponent) treeNode.getAdapter(IComponent.class);
				if (comp!=null) {
					HashMap vars = new HashMap();
					context.put("variables", vars);

					String[] variableNames = {"PEx_PddMethodFirstParam", "PEx_PddPeripheries", "PEx_PddPeripheriesFirstParams"};
					for (String variable: variableNames) {
						String variableValue = comp.getScriptVariable(variable);
						if (!UtilsText.isEmpty(variable)) {
							vars.put(variable, variableValue);
						}
					}
					context.put("component", comp);
				}
				final Object dnd = treeNode.getDragDropData(context);
				// A result that is not a String leaves the event data untouched and falls through
				// to return false.
				if (dnd instanceof String) {
					anEvent.data = dnd;
					return true;
				}

			} else {
				anEvent.data = null;
			}

		} else if (PluginTransfer.getInstance().isSupportedType(anEvent.dataType)) {
			boolean allComps = true;
			Object[] selectedObjects = selection.toArray();
			for (Object o : selectedObjects) {
				// Once any element is not a Comp the flag stays false; an empty selection keeps it
				// true and produces an empty array.
				allComps &= o instanceof Comp;
			}
			if (allComps) {
				// The typed copy cannot throw ArrayStoreException because every element passed the
				// instanceof check above.
				final byte[] data = ComponentTransfer.getInstance().toByteArray(Arrays.copyOf(selectedObjects, selectedObjects.length, Comp[].class));
				anEvent.data = new PluginTransferData("com.lorridor.ui.projectpanel.dnd.Components", data);
				return true;
			}
		}
		return false;
	}

}
