package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.ui.inspector.IPropertyTransformer;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.PropertyTransformers;
import com.lorridor.ui.inspector.views.editors.ICellEditorDoSetValue;
import com.lorridor.ui.inspector.views.editors.TimingDialog;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * This editor is almost the same as string
 * but instead of string editor we have also a dialog
 */
public class TimingGraphicalEditor extends StringGraphicalEditor {

  /**
   * Null until createEditControl runs; bindValues relies on that check.
   */
  Button btnDialog;
  
  /**
   * Creates the string editor of {@link StringGraphicalEditor} with a button
   * opening the timing dialog next to it.
   */
  @Override
  protected Control createEditControl(Composite parent) {
    //We will need an extra composite, as we want a text plus button (BUTTON_SIZE) in our group
    Composite composite = new Composite(parent, SWT.NULL);
    
    //Set a layout for our composite
    GridLayout gridLayout = new GridLayout();
    // Two columns: the base text editor, then the dialog button. No margins or spacing between
    // them.
    gridLayout.numColumns=2;
    gridLayout.marginHeight = 0;
    gridLayout.horizontalSpacing = 0;
    gridLayout.marginWidth =0;
    composite.setLayout(gridLayout);
    
    //Same layout as base editor, with some extra width
    GridDataFactory.swtDefaults().grab(true, false).hint(getTextWidth()+12, SWT.DEFAULT).applyTo(composite);
    //retrieve here the base editor
    Control editor       = super.createEditControl(composite);
        
    btnDialog = new Button(composite,SWT.PUSH);
    btnDialog.setText("...");  
    GridDataFactory.swtDefaults().hint(SWT.DEFAULT, BUTTON_SIZE).applyTo(btnDialog);
    
    btnDialog.addSelectionListener(new SelectionAdapter(){
      public void widgetSelected(SelectionEvent e) {
        TimingDialog td = new TimingDialog(btnDialog.getShell());
        // The dialog gets a view of this property built by the transformer for its list.
        IPropertyTransformer tr=PropertyTransformers.getPropertyTransformer(property.getList());
        IPropertyView iProp=tr.transformOneProperty(Display.getCurrent(),property,0);       
        td.setPropertyElement(iProp);
        // Empty on purpose: values chosen in the dialog are never written back to the property.
        td.setCellEditor(new ICellEditorDoSetValue(){

          @Override
          public void externDoSetValue(Object value) {
            //value is not taken over from the dialog
          }         
        });
        td.open();
      }
    });
    
    //Enable tool tips on both children
    enableTooltip(btnDialog);
    enableTooltip(editor);
    
    // The composite is returned, so layout and tooltip code treat text and button as one control.
    return composite;
  }
  
  @Override
  public void bindValues() {
    super.bindValues();
    if (btnDialog != null) {
      // Gives the button the same enablement binding as the rest of the editor.
      bindEnablement(btnDialog, dataBindingContext);
    }
  }
  
}
