/*
 * Starts drags from a tree of component headers and supplies the selected headers, either as an
 * array for the component-header transfer or as serialized bytes inside plugin transfer data.
 * dragStart cancels the drag unless every selected element is a header, and dragSetData relies on
 * that when it copies the selection into a header array.
 */
package com.lorridor.ui.selector.dnd;

import com.lorridor.core.IBaseBeanHeader;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.PluginTransferData;

/**
 * The drag source listener.
 * <br>
 */
public class HeaderDragSourceListener implements DragSourceListener {
	
	private TreeViewer viewer;

	public HeaderDragSourceListener(TreeViewer viewer) {
		this.viewer = viewer;
	}
	
	public void dragFinished(DragSourceEvent event) {
		if (!event.doit)
			return;
	}

	public void dragSetData(DragSourceEvent event) {
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		IBaseBeanHeader[] headers=(IBaseBeanHeader[])selection.toList().toArray(new IBaseBeanHeader[selection.size()]);
		if(ComponentHeaderTransfer.getInstance().isSupportedType(event.dataType))
			event.data = headers;
		else if(PluginTransfer.getInstance().isSupportedType(event.dataType)) {
			// Provide transfer data for this drop target.
			byte[] data = ComponentHeaderTransfer.getInstance().toByteArray(headers);
			// The id names the drop action extension that receives these bytes through an
			// IDropActionDelegate.
			event.data = new PluginTransferData("com.lorridor.ui.selector.dnd.ComponentHeader", data);
		}
	}

	public void dragStart(DragSourceEvent event) {
		// An empty selection cancels at once; the loop below also cancels on the first element
		// that is not a header.
		event.doit = !viewer.getSelection().isEmpty();

		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		for (Object o : selection.toArray()) {
			if (!(o instanceof IBaseBeanHeader)) {
				event.doit = false;
				return;
			}
		}
	}

}
