/*
 * Lets the mode column be changed through a read-only combo box that lists the row's getAllModes
 * entries. The combo works with list positions, which getModeIndex and setModeIndex turn into
 * modes. Each change refreshes the row and asks the wizard page to recheck its OK status.
 */
package com.lorridor.ui.importexport.project;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;

// cell editor
// edit cell data
class ModeEditingSupport extends EditingSupport {
    private Table table;
    private ImportComponentsWizardPage importComponentsWizardPage;
	
    public ModeEditingSupport(ColumnViewer viewer, Table myTable, ImportComponentsWizardPage myImportComponentsWizardPage) {
        super(viewer);
        table = myTable;
        importComponentsWizardPage=myImportComponentsWizardPage;
    }

    @Override
    protected boolean canEdit(Object element) {
        // When the wizard page reports an old-format project, only the project row may be edited;
        // otherwise every ImportedObject row may.
        if (element instanceof ImportedObject) 
        {
        	// in an old format project only the project item is editable
        	if (((ImportedObject)element).isProject || !importComponentsWizardPage.isProjectOldFormat)   
        	             return true;
        	return false;
        }
        return false;
    }

    @Override
    protected CellEditor getCellEditor(Object element) {
    	ComboBoxCellEditor cellEditor=null;
        if (element instanceof ImportedObject) { 
            cellEditor = new ComboBoxCellEditor(table, ((ImportedObject)element).getAllModes(), SWT.DROP_DOWN | SWT.READ_ONLY);
        
            // Presets the selection from the current mode, as a position in the same list that the
            // combo shows.
            cellEditor.setValue(getValue(element));       
            return cellEditor;
        } 
        return null;
    }

    @Override
    protected Object getValue(Object element) {
        if (element instanceof ImportedObject) {
        	return ((ImportedObject)element).getModeIndex();
        }
        return null;
    }

    @Override
    protected void setValue(Object element, Object value) {
        if (element instanceof ImportedObject)
        	 ((ImportedObject)element).setModeIndex((Integer)value);
 		// The row is refreshed even when the element is not an ImportedObject, and the page
 		// recheck runs after the mode is stored, so it sees the new value.
 		getViewer().update(element, null); // update table
 		importComponentsWizardPage.checkOKstatus(); // check OK status
    }
}
