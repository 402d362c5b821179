/*
 * A cell editor that chooses one of three ways to edit a property. It opens a StandardDialogs
 * dialog, a modal GraphicalPropertyEditorDialog hosting the descriptor's delegate, or hands the
 * property to the graphical-area activator. The constructor assertions state which mix is needed:
 * the descriptor may be null only for standard-dialog properties, and a descriptor that is not
 * hosted in a dialog needs an activator. Only the standard dialog returns a value. The other paths
 * return null, and their changes reach the table through the property listener and viewer refresh.
 */
package com.lorridor.ui.inspector.views.editors;

import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.views.geditors.GraphicalPropertyEditorDescr;
import com.lorridor.ui.inspector.ui.GraphicalPropertyEditorDialog;
import com.lorridor.ui.inspector.ui.IGraphicalAreaActivator;
import com.lorridor.ui.inspector.ui.IInspectorGraphicalPropertyEditorModal;
import com.lorridor.ui.inspector.ui.PropertyModificationListener;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class GraphicalPropertyCellEditor extends TextCellEditorDlg {
    private final GraphicalPropertyEditorDescr fEditorDescr;

    private final IPropertyView fProperty;

    private IGraphicalAreaActivator fGraphicalModeActivator;

    private StructuredViewer fViewer;

    public GraphicalPropertyCellEditor(Composite parent, GraphicalPropertyEditorDescr editorDescr, IPropertyView property,IGraphicalAreaActivator graphicalModeActivator, StructuredViewer viewer) {
	super(parent);
	assert property != null;
	assert viewer != null;
	assert editorDescr != null || StandardDialogs.usesStandardDialog(property);
	assert StandardDialogs.usesStandardDialog(property)
		|| (editorDescr.hostInDialog || graphicalModeActivator != null);

	this.fEditorDescr = editorDescr;
	this.fProperty = property;
	this.fGraphicalModeActivator = graphicalModeActivator;
	this.fViewer = viewer;
    }

    @Override
    protected Object openDialogBox(Control parent) {
	if (StandardDialogs.usesStandardDialog(fProperty)) {
	    return StandardDialogs.openStandardDialogFor(parent.getShell(), fProperty);
	} else if (fEditorDescr.hostInDialog) {
	    // The listener watches fProperty while the modal dialog edits it and refreshes the changed
	    // element through fViewer. After the dialog returns, a final refresh is scheduled with
	    // 1000L.
	    Refreshable refreshable = new Refreshable(); 
            PropertyModificationListener listener = new PropertyModificationListener(refreshable, fProperty);
	    new GraphicalPropertyEditorDialog(parent.getShell(),
		    (IInspectorGraphicalPropertyEditorModal) fEditorDescr.delegate, fProperty).open();
	    listener.scheduleFinalRefresh(1000L);
	} else {
	    fGraphicalModeActivator.showPropertyInGraphicalArea(fProperty, fEditorDescr.delegate);
	}
	return null;
    }

    private class Refreshable implements PropertyModificationListener.IRefreshable {
	/**
	 * @see PropertyModificationListener.IRefreshable#refresh(Object)
	 */
	@Override
        public void refresh(Object element) {
	    fViewer.refresh(element);
	}
    }

    @Override
    public void dispose() {
	super.dispose();
	// The descriptor is null only for standard-dialog properties, and then there is no delegate to
	// dispose.
	if (fEditorDescr != null) {
	    fEditorDescr.delegate.dispose();
	}
    }
}
