package com.lorridor.ui.inspector.graphical.swt.editors.table;

import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.IPropertyTransformer;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.PropertyTransformers;
import com.lorridor.ui.inspector.views.editors.TimingDlgEditor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class TimingCellEditor extends TimingDlgEditor {
    
	/**
	 * Class constructor
	 * 
	 * @param parent component parent
	 */
    public TimingCellEditor( Composite parent ) {
        super( parent );
    }

	/**
	 * Special class constructor
	 * 
	 * Creates the editor and sets its property element from the given item.
	 * 
	 * @param parent element parent
	 * @param property property value to edit
	 */
    public TimingCellEditor(final Composite parent, final InspItem property){
        // The widget is built before its property element is set.
        this(parent);
        // Property must not be null; its list selects the transformer.
        final IPropertyTransformer tr = PropertyTransformers.getPropertyTransformer(property.getList());
        // Display.getCurrent() is null off the UI thread, so call this constructor from the SWT UI
        // thread.
        final IPropertyView iProp = tr.transformOneProperty(Display.getCurrent(), property, 0);
        this.setPropertyElement(iProp);
    }

}
