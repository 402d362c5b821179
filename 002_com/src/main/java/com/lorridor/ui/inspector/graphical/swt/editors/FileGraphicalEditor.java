/*
 * Adds a "..." button beside the string editor's text field that opens a file browse dialog,
 * writes the chosen path into the field and pushes it to the model through the binding. The
 * dialog's masks come from setFilters, which gathers PropertyConstraintFile masks and otherwise
 * keeps the default "*.*". When the property is a FileItem with a non-empty filter, that single
 * filter replaces the masks at click time. bindValues adds an enablement binding for the button
 * after the superclass has bound the text field.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.items.FileItem;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraint;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraintFile;
import com.lorridor.ui.inspector.views.editors.StandardDialogs;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.files.UtilsFile;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class FileGraphicalEditor extends StringGraphicalEditor {
		
		/** 
		 * {@inheritDoc}
		 * Overriden to customize text field and aadd the additional dialog 
		 * invoke button.
		 * @return
		 */
		protected Control createEditControl(Composite parent){
			// Two columns with zero margins and zero horizontal spacing keep the text field and
			// button flush, so they read as one field.
			Composite comopsite = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout();		
			layout.numColumns = 2;
			layout.marginHeight = 0;
			layout.horizontalSpacing = 0;
			layout.marginWidth = 0;
			comopsite.setLayout(layout);
			// The width hint is getTextWidth() plus 12 and the height stays at SWT.DEFAULT (-1);
			// for example, a text width of 200 gives a 212-pixel hint.
			GridDataFactory.swtDefaults().grab(true, false).hint(getTextWidth()+12, -1).applyTo(comopsite);

			// The superclass text is created inside the composite, so it takes the first column
			// and the button the second. The composite, not the text, is returned to the caller
			// for layout.
			Control c = super.createEditControl(comopsite);
			btnDialog = new Button(comopsite, SWT.PUSH);
			btnDialog.setText("...");
			GridDataFactory.swtDefaults().hint(SWT.DEFAULT, BUTTON_SIZE).applyTo(btnDialog);
			btnDialog.addSelectionListener(new SelectionAdapter() {
				
				public void widgetSelected(SelectionEvent e) {
					IProject prj = (IProject) property.getAdapter(IProject.class);
					Shell shell = btnDialog.getShell(); 
					// The current field value, converted to OS path format, is the dialog's
					// starting path.
					String initPath = UtilsFile.convertToOSPathFormat(text.getText());
					// filterExt is the default; a FileItem whose own filter is non-empty narrows
					// the dialog to that one mask.
					String filter[] = filterExt;
					if (property instanceof FileItem) {
						String fileItemFilter = ((FileItem)property).filter;
						if (!UtilsText.isEmpty(fileItemFilter))
								filter = new String[]{fileItemFilter};
					}
					
					String newValue = StandardDialogs.browseForFile(shell, initPath, filter, prj);
					// A null result leaves both the text field and the model unchanged.
					if (newValue != null) {
						text.setText(newValue);
						// Push the new value to the model.
						if (binding != null)						
							binding.updateTargetToModel();
					}
				}
			});
			
			enableTooltip(btnDialog);
			enableTooltip(c);
			
			return comopsite;
		}
		
		
		/** 
		 * {@inheritDoc}
		 */
		public void bindValues(){
			super.bindValues();
			// btnDialog is only set once createEditControl has run, so this check skips the button
			// when no control was built.
			if (btnDialog != null)
				bindEnablement(btnDialog, dataBindingContext);
		}
		
		/**
		 * Sets extension filters to choose files.
		 * @param constraints 
		 */
		public void setFilters(PropertyConstraint[] constraints) {
			// A null array leaves the current masks as they are, which is "*.*" if setFilters was
			// never called.
			if (constraints == null)
				return;
			
			// Masks are collected in constraint order from every PropertyConstraintFile, and other
			// constraint types are ignored. If none match, filterExt becomes an empty array rather
			// than staying "*.*".
			Vector<String> filt = new Vector<String>();
			for (int i = 0; i < constraints.length; i++) {
				PropertyConstraint constraint = constraints[i];
				if (constraint instanceof PropertyConstraintFile) {
					String extensions[] = ((PropertyConstraintFile)constraint).getFileMask();
					for (int e = 0; e < extensions.length; e++) {
						filt.add(extensions[e]);
					}
				}
			} // for
			
			filterExt = new String[filt.size()];
			filt.copyInto(filterExt);
		} // setFilters()
	
		/** File filter mask */
		protected String[] filterExt = {"*.*"};
		/** Invoke dialog button */
		protected Button btnDialog;
		
	} // FileGraphicalEditor
