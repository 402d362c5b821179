/*
 * Embeds a custom editor, found by the property's editor id, inside a filling composite and keeps
 * it refreshed when the owning component changes. createControl resolves the descriptor, creates
 * the delegate's controls and feeds it a view of the property built by the list's transformer, or
 * shows just the item name when no descriptor is registered. bindValues registers this object as a
 * listener on the owning component and dispose removes it, so each bound editor must be disposed
 * to detach from the component.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.Bean;
import com.lorridor.core.Comp;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.ui.inspector.IPropertyTransformer;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.PropertyTransformers;
import com.lorridor.ui.inspector.ui.IInspectorGraphicalPropertyEditor;
import com.lorridor.ui.inspector.views.geditors.CustomPropertyEditorExtension;
import com.lorridor.ui.inspector.views.geditors.GraphicalPropertyEditorDescr;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class LegacyInspectorGraphicalEditor extends AbstractSWTPropertyEditor<Composite> implements IPEBeanEventsListener{

	Composite mainComposite;
	/**
	 * Stays null when no descriptor matches the id, which is why the refresh runnable checks it.
	 */
	IInspectorGraphicalPropertyEditor editor;
	
	@Override
	public Composite createControl(Composite parent) {
		mainComposite = new Composite(parent, SWT.NONE);
		
		mainComposite.setLayout(new FillLayout());
		GridDataFactory.fillDefaults().grab(true, false).span(3, 1).applyTo(mainComposite);
		
		GraphicalPropertyEditorDescr editorDescr = CustomPropertyEditorExtension.getEditor(property.getEditorId());
		if(editorDescr != null)
		{ 
			editor = editorDescr.delegate;
			editor.createControl(mainComposite);
			// The transformer for the property's list turns the property at index 0 into the view
			// object that the delegate takes as input.
			IPropertyTransformer tr = PropertyTransformers.getPropertyTransformer(property.getList()); 
	        IPropertyView iProp = tr.transformOneProperty(Display.getCurrent(), property, 0);
	        editor.setInput(iProp);
		}else
		{
			Label l = new Label(mainComposite, SWT.NONE);
			l.setText(property.getItemName());
		}
		
		return mainComposite;
	}

	@Override
	public Composite getEditControl() {
		// There is no single edit control; the delegate owns its own widgets.
		return null;
	}

	public void bindValues() {
		// The listener is added before super.bindValues so that updates during binding already
		// trigger a refresh.
		Comp component = (Comp)property.getCompOwner();
		if(component!=null){
			 component.addListener(this);
		}
		super.bindValues();
	}
	
	public void dispose() {
		Comp component = (Comp)property.getCompOwner();
		if(component!=null){
			 component.removeListener(this);
		}
		super.dispose();
	}
	
	/**
	 * EVENT_UPDATED schedules a refresh on the UI thread and all other types are ignored. The
	 * runnable checks disposal again because the widget may go away before it runs.
	 */
	@Override
	public void beanChanged(Bean component, int changeType) {
		// Events that arrive after the composite is disposed are dropped before any runnable is
		// queued.
		if(mainComposite.isDisposed()){
			return;
		}
		switch(changeType){
		case EVENT_UPDATED:
			mainComposite.getDisplay().asyncExec(new Runnable() {
				
				@Override
				public void run() {
					if(mainComposite.isDisposed() || editor == null)
						return;
					editor.refresh();
				}
			});
		
		default:
			break;
		}
		
		
	}
}
