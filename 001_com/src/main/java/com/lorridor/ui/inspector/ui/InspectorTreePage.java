package com.lorridor.ui.inspector.ui;

import com.lorridor.core.IComponent;
import com.lorridor.core.InspList;
import com.lorridor.core.adapters.IInspectorDescriptor;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Inspector Tree Page
 *
 */
public class InspectorTreePage implements IInspectorCustomPage {

	/**
	 * Instance of inspector descriptor
	 *
	 * @see IInspectorDescriptor
	 */
	private IInspectorDescriptor descr;

	/**
	 * Instance of Control
	 *
	 * @see Control
	 */
	protected Control treeControl;

	/**
	 * Instance of component
	 *
	 * @see IComponent
	 */
	protected IComponent comp;


	/**
	 * Constructor for inspector tree page
	 *
	 * @param inspectorDescriptor
	 * @param treeControl the shared tree control
	 */
	public InspectorTreePage(IInspectorDescriptor inspectorDescriptor, Control treeControl) {
		// The tree control is shared and owned elsewhere; this page neither creates nor disposes
		// it.
		setDescr(inspectorDescriptor);
		this.treeControl = treeControl;
	}

	/**
	 *
	 * @return The name of the inspector descriptor.
	 */
	public String getName() {
		return getDescr().getName();
	}

	/**
	 *
	 * @param parent	Parameter, instance of Composite
	 *
	 * @return The shared tree control.
	 */
	public Control createControl(Composite parent) {
		// The parent is ignored and the shared control returned, so every tree tab shows the same
		// tree.
		return treeControl;
	}

	/**
	 *
	 * @param input Parameter, instance of IComponent
	 *
	 * @return True
	 */
	public boolean showFor(IComponent input) {
		// Tree pages are shown for any input, null included.
		return true;
	}

	/**
	 * Sets the input for the custom pages
	 *
	 * @param input Parameter, instance of IComponent
	 */
	public void setInput(IComponent input) {
		// The stored component is not used for the status.
		this.comp = input;
	}

	/**
	 * Returns the error status of custom page
	 *
	 * @return error status if the input list has error children, otherwise OK status
	 */
	public IStatus getStatus() {
		// Only an InspList input with at least one error child counts as an error; any other input
		// is OK.
		boolean hasErrors = getDescr().getInput() instanceof InspList &&
							((InspList) getDescr().getInput()).getErrorChildren().size() > 0;
		// ERROR severity here puts the error icon on this page's tab in the folder.
		return hasErrors ? new Status(IStatus.ERROR, "unknownId", IStatus.ERROR, "Error", null) :Status.OK_STATUS;
	}

	/**
	 * Nothing to dispose, the tree control is shared
	 */
	public void dispose() {
	}

	/**
	 * Set inspector descriptor
	 *
	 * @param descr
	 */
	public void setDescr(IInspectorDescriptor descr) {
		this.descr = descr;
	}

	/**
	 * Returns inspector descriptor
	 *
	 * @return instance od IInspectorDescriptor descr, descriptor
	 */
	public IInspectorDescriptor getDescr() {
		return descr;
	}
}
