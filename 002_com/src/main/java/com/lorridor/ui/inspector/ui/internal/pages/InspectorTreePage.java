/*
 * Adapts a tree control built elsewhere into an inspector custom page, taking its name and its
 * input from an inspector descriptor. createControl hands back that same control rather than
 * building one. getStatus reports an error when the descriptor's input is an InspList with error
 * children. getAllPageProperties walks the elements that the inspector view's tree content
 * provider yields for that input and unwraps each property view into its InspItem.
 */
package com.lorridor.ui.inspector.ui.internal.pages;

import com.lorridor.core.IComponent;
import com.lorridor.core.InspList;
import com.lorridor.core.PEApplication;
import com.lorridor.core.adapters.IInspectorDescriptor;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.properties.PropertyView;
import com.lorridor.ui.inspector.ui.AbstractInspectorCustomPage;
import com.lorridor.ui.inspector.ui.InspectorHelper;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class InspectorTreePage extends AbstractInspectorCustomPage {

    /**
     * Supplies both the page name and the input whose errors and properties the page reports; the
     * IComponent given to setInput is stored separately in comp.
     */
    private IInspectorDescriptor descr;

	protected Control treeControl;

	protected IComponent comp;

	public InspectorTreePage(IInspectorDescriptor inspectorDescriptor,
			Control treeControl) {
		setDescr(inspectorDescriptor);
		this.treeControl = treeControl;
	}

	@Override
	public String getName() {
		return getDescr().getName();
	}

	@Override
	public Control createControl(Composite parent) {
		// The same control instance is returned on every call and is not reparented, so the parent
		// argument has no effect.
		return treeControl;
	}

	@Override
	public boolean showFor(IComponent input) {
		return true;
	}

	@Override
	public void setInput(IComponent input) {
		this.comp = input;
	}

	@Override
	public IStatus getStatus() {

		boolean hasErrors = false;
        // Any other input type, including null, leaves hasErrors false and yields OK_STATUS.
        if (getDescr().getInput() instanceof InspList) {

			// items level 3 is the debug level
			if (PEApplication.getItemsLevel() == 3) {
                hasErrors = ((InspList) getDescr().getInput()).getChildrenFlat(
						new InspList.FilterErrorItemsDebug(), true).size() > 0;
            } else {

                hasErrors = ((InspList) getDescr().getInput()).getErrorChildren().size() > 0;
			}
		}

		return hasErrors ? new Status(IStatus.ERROR, "unknownId",
				IStatus.ERROR, "Error", null) : Status.OK_STATUS;
	}

	@Override
	public void dispose() {
	}

    public void setDescr(IInspectorDescriptor descr) {
        this.descr = descr;
	}

    public IInspectorDescriptor getDescr() {
        return descr;
	}

	@Override
	public boolean supportsFocusingProperty() {
		return true;
	}

	@Override
	public Collection<InspItem> getAllPageProperties() {
		Collection<IPropertyView> properties = getAllPageProperties2();
		// Convert from IPropertyView to InspItem
		ArrayList<InspItem> result = new ArrayList<InspItem>(properties.size());
		for (IPropertyView prop : properties) {
			// Each traversed property is cast to PropertyView, so any IPropertyView of another
			// class makes this throw a ClassCastException.
			result.add(((PropertyView) prop).getRealProperty());
		}
		return result;
	}

	public Collection<IPropertyView> getAllPageProperties2() {
		// inspectorView must be an InspectorHelper whose viewer uses an ITreeContentProvider,
		// otherwise these casts fail.
		ITreeContentProvider treeProvider = (ITreeContentProvider) ((InspectorHelper) inspectorView)
				.getViewer().getContentProvider();
        Object input = descr.getInput();
		final ArrayList<IPropertyView> found = new ArrayList<IPropertyView>();
		if (input != null) {
			Object[] elements = treeProvider.getElements(input);
			IPropertyView.ElementsTraverseHelper helper = new IPropertyView.ElementsTraverseHelper(
					new IPropertyView.IElementsTraverseAction() {
						@Override
						public void processProperty(IPropertyView property) {
							found.add(property);
						}
					});

			// Collects the properties under the top-level elements into found through the action
			// above; with a null input the returned list is empty.
			helper.traverseAllProperties(elements, true);
		}
		return found;
	}

    @Override
    public void setFocus() {
        treeControl.setFocus();
	}
}
