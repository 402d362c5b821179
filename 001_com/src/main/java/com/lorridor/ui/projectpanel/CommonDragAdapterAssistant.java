/*
 * Supplies drag data for the project panel in two forms. As text, the first selected element
 * becomes a call statement, a component name or a tree node's string drop data. As plugin data, a
 * selection made only of components is serialized by ComponentTransfer.
 */
package com.lorridor.ui.projectpanel;

import com.lorridor.core.Comp;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.MethodItem;
import com.lorridor.ui.projectpanel.dnd.ComponentTransfer;

import java.util.Arrays;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.PluginTransferData;

/**
 * Drag assistant providing text or component data for dragged project panel
 * items (methods, events, components and tree nodes)
 * 
 */
public class CommonDragAdapterAssistant extends
		org.eclipse.ui.navigator.CommonDragAdapterAssistant {

	/**
	 * Only text transfer is advertised; the plugin branch of setDragData runs only if the event
	 * requests that type.
	 */
	@Override
	public Transfer[] getSupportedTransferTypes() {
		return new Transfer[] { TextTransfer.getInstance() };
	}

	@Override
	public boolean setDragData(DragSourceEvent anEvent,
			IStructuredSelection selection) {
		if (TextTransfer.getInstance().isSupportedType(anEvent.dataType)) {
			Object element = selection.getFirstElement();
			if (element instanceof MethodItem) {
				MethodItem item = (MethodItem) element;
				// A method item whose full name is a.b yields the text a.b(); and event items are
				// formatted the same way.
				anEvent.data = item.getFullMethodName() + "();"; //$NON-NLS-1$
				return true;
			} else if (element instanceof EventItem) {
				EventItem item = (EventItem) element;
				anEvent.data = item.getFullEventName() + "();"; //$NON-NLS-1$
				return true;
			} else if (element instanceof Comp) {
				Comp comp = (Comp) element;
				anEvent.data = comp.getName();
				return true;
			} else if (element instanceof IPEProjectTreeNode) {
				IPEProjectTreeNode treeNode = (IPEProjectTreeNode) element;
				// Tree node data is used only when it is a String; anything else falls through to
				// return false.
				Object dnd = treeNode.getDragDropData(new java.util.HashMap<String, Object>());
				if (dnd instanceof String) {
					anEvent.data = dnd;
					return true;
				}
			}
		} else if (PluginTransfer.getInstance()
				.isSupportedType(anEvent.dataType)) {
			Object[] objects = selection.toArray();
			boolean ok = true;
			// Any non-component element clears ok; an empty selection leaves it true and
			// serializes an empty array.
			for (Object o : objects) {
				ok &= (o instanceof Comp);
			}
			if (ok) {
				// selection array is typed Object[], copy it into a component array
				Comp[] comps = Arrays.copyOf(objects, objects.length, Comp[].class);
				byte[] saved = ComponentTransfer.getInstance().toByteArray(comps);
				anEvent.data = new PluginTransferData(
						"com.lorridor.ui.projectpanel.dnd.Components", saved); //$NON-NLS-1$
				return true;
			}
		}
		return false;
	}

}
