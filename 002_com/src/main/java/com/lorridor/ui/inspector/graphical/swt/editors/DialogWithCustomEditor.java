/*
 * Shows an inspector graphical property editor inside a resizable JFace tray dialog.
 * createButtonsForButtonBar adds buttons only when the editor supports apply and restore, and then
 * only Apply and Restore. The editor's dirty notifications turn those two buttons on and off. The
 * property given to setProperty is passed to the editor when the dialog area is built, so it must
 * be set before that happens.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.ui.IInspectorGraphicalPropertyEditor;
import com.lorridor.ui.inspector.ui.IInspectorPropertyApplyRestore;
import com.lorridor.ui.inspector.ui.IInspectorPropertyDirtyListener;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A class that shows a dialog with a custom graphical editor in it.
 *
 */
public class DialogWithCustomEditor extends TrayDialog 
{
  /**
   * The hosted editor; it builds its controls in createDialogArea.
   */
  private IInspectorGraphicalPropertyEditor editor;
  
  /**
   * Both buttons stay null when the editor does not implement IInspectorPropertyApplyRestore.
   */
  private Button fRestoreButton;
  private Button fApplyButton;
  
  /**
   * Optional input for the editor. When it is null, setInput is not called.
   */
  private IPropertyView property;
  
  /**
   * 
   * @param property
   */
  public void setProperty(IPropertyView property)
  {
    // Takes effect only if called before createDialogArea runs, because that is the only place the
    // property is read.
    this.property = property;
  }
  
  /**
   * 
   * @param shell
   * @param editor
   */
  public DialogWithCustomEditor(Shell shell, IInspectorGraphicalPropertyEditor editor) 
  {
    super(shell);
    this.editor = editor;
    // Turns off the tray dialog's help control.
    setHelpAvailable(false);
  }

  /**
   * Creates Apply/Restore buttons in case the
   * underneath editor implements IInspectorPropertyApplyRestore;
   * no other buttons are created.
   */
  @Override
  protected void createButtonsForButtonBar(Composite parent) 
  {
    // The button bar's grid layout needs one column per button, so the column count is raised
    // before each button is added.
    if (editor instanceof IInspectorPropertyApplyRestore)
    {
      ((GridLayout)parent.getLayout()).numColumns++;
      
      fApplyButton = new Button(parent, SWT.PUSH);
      fApplyButton.setText(com.lorridor.ui.inspector.ui.Messages.InspectorHelper_Apply);
      fApplyButton.addSelectionListener(new SelectionAdapter()
      {
        /*
         * (non-Javadoc)
         * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
         */
        public void widgetSelected(SelectionEvent e) 
        {
          ((IInspectorPropertyApplyRestore)editor).apply();
          // Apply closes the dialog after applying, while Restore leaves it open.
          close();
        }}
      );
      
      ((GridLayout)parent.getLayout()).numColumns++;
      
      fRestoreButton = new Button(parent, SWT.PUSH);
      fRestoreButton.setText(com.lorridor.ui.inspector.ui.Messages.InspectorHelper_Restore);
      fRestoreButton.addSelectionListener(new SelectionAdapter()
      {
        /*
         * (non-Javadoc)
         * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
         */
        public void widgetSelected(SelectionEvent e) 
        {
          ((IInspectorPropertyApplyRestore)editor).restore();
        }}
      );
      
    }
  }
  
  @Override
  protected Control createDialogArea(Composite parent) 
  {
    Composite composite = (Composite)super.createDialogArea(parent);
    
    // Sets up the dirty listener before the editor builds its controls.
    if (editor instanceof IInspectorPropertyApplyRestore)
    {
      ((IInspectorPropertyApplyRestore)editor).init(new IInspectorPropertyDirtyListener() {
        
        /*
         * Enabling/disabling of apply/restore button based on value.
         */
        public void markDirty(boolean value)
        {
          // JFace builds the dialog area before the button bar, so early markDirty calls arrive
          // while the buttons are still null. The null and dispose checks cover that case.
          if (fApplyButton != null && !fApplyButton.isDisposed())
            fApplyButton.setEnabled(value);
          
          if (fRestoreButton != null && !fRestoreButton.isDisposed())
            fRestoreButton.setEnabled(value);
        }
      });
    }
    
    // Controls must exist before setInput is called.
    editor.createControl(composite);
    if(property != null)
      editor.setInput(property);
    
    return composite;
  }  
  
  protected boolean isResizable()
  {
    // Lets the user resize the dialog.
    return true;
  }
  
}
