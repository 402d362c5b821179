/*
 * Builds a directory editor by adding a "..." button to the string editor's text field. The button
 * opens a directory browser starting from the current text. A chosen path is written into the
 * field and sent to the model right away. bindValues adds enablement for the button on top of the
 * string editor's bindings.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.ui.inspector.views.editors.StandardDialogs;
import com.lorridor.utils.files.UtilsFile;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is an implementation of editor for item type Directory.
 *
 */
public class DirectoryGraphicalEditor extends StringGraphicalEditor
{
    /// Push button for showing the dialog to pick a directory.
    protected Button btnDialog;
    
    /*
     * (non-Javadoc)
     * @see com.lorridor.ui.inspector.graphical.swt.editors.StringGraphicalEditor#createEditControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createEditControl(Composite parent)
    {
      // Two columns with no margins or spacing: the inherited text field on the left and the
      // browse button on the right.
      Composite composite = new Composite(parent, SWT.NONE);
      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 2;
      gridLayout.marginHeight      = 0;
      gridLayout.horizontalSpacing = 0;
      gridLayout.marginWidth =  0;
      composite.setLayout(gridLayout);
      // The width hint is the text width plus 12, and -1 keeps the default height.
      GridDataFactory.swtDefaults().grab(true, false).hint(getTextWidth() + 12, -1).applyTo(composite);
      
      
      // Builds the inherited text field inside this composite, which also sets the text field used
      // by the button handler.
      Control editor = super.createEditControl(composite);
      
      btnDialog = new Button(composite, SWT.PUSH);
      btnDialog.setText("...");
      GridDataFactory.swtDefaults().hint(SWT.DEFAULT, BUTTON_SIZE).applyTo(btnDialog);
      btnDialog.addSelectionListener(new SelectionAdapter()
      {
        /*
         * (non-Javadoc)
         * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
         */
        public void widgetSelected(SelectionEvent event)
        {
          Shell parent         = btnDialog.getShell();
          // Converts the field's path to the operating system's format before using it as the
          // browser's starting directory.
          String initPath      = UtilsFile.convertToOSPathFormat(text.getText());
          String selected =  StandardDialogs.browseForDirectory(parent, initPath);
          // A null result leaves the field and the model unchanged.
          if (selected != null)
          {
            text.setText(selected);
            // Sends the new text to the model immediately, and skips this when no binding exists
            // yet.
            if (binding != null)
              binding.updateTargetToModel();
          }
        }
      });
      
      enableTooltip(btnDialog);
      enableTooltip(editor);
      
      return composite;
    }
    
    /*
     * (non-Javadoc)
     * @see com.lorridor.ui.inspector.graphical.swt.editors.StringGraphicalEditor#bindValues()
     */
    @Override
    public void bindValues()
    {
      // Binds the inherited text field first, then makes the button follow the property's enabled
      // state.
      super.bindValues();
      
      // btnDialog is null when createEditControl has not run.
      if (btnDialog != null)
      {
        bindEnablement(btnDialog, dataBindingContext); 
      }      
    }

}
