/*
 * Lets a JFace column viewer edit PropertyLine rows in place. The viewer asks canEdit first, then
 * getCellEditor for a new editor chosen by the row's type code, then getValue to fill that editor,
 * and setValue to write the result back. String, number and folder rows get a validated
 * TextCellEditor. List rows get a ComboBoxCellEditor over one of PropertyLine's arrays, and for
 * those rows the stored string is converted to and from an Integer selection index.
 */
package com.lorridor.core.preferences;

import com.lorridor.core.ProjectPE;
import com.lorridor.ui.Messages;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

class PropertyEditingSupport extends EditingSupport {

	private static final String TRUE = "true";
	private static final String FALSE = "false";
	private Table table;
	/**
	 * Must be assigned before any folder value is validated or saved, because isProjectFolder
	 * reads the project from it outside its try block.
	 */
	public ProjectPE projectPE;

	public PropertyEditingSupport(ColumnViewer viewer, Table table) {
		super(viewer);
		this.table = table; 
	}

	
	/**
	 * Read-only rows refuse editing. Elements that are not PropertyLine objects count as editable,
	 * but getCellEditor gives them no editor.
	 */
	protected boolean canEdit(Object element) {
		 
		if (element instanceof PropertyLine){
			return !((PropertyLine) element).isReadOnly();
		}

		return true;
	}

	

	/**
	 * A path containing a "./" or ".\" segment is refused at once. Any other path is accepted when
	 * asking the project for a folder handle by that name returns without throwing. For example,
	 * "./gen" fails before the project is consulted.
	 */
	boolean isProjectFolder(String value) {
		// first test for relative "./ .\"
		if( value.contains("./") || value.contains(".\\")){
			return false;
		}
		
		boolean result = false;
		IProject project = projectPE.getProjectFile().getProject();
		// Any exception from getFolder becomes a false result, so it does not escape into the
		// validator or into setValue.
		try {
			project.getFolder(value);
			result = true;	
		} catch (Exception e) {		
			result = false;
		}
		
		return result;
	}

	
	/**
	 * A row whose type matches no case, and any element that is not a PropertyLine, gets null, so
	 * no editor is opened for it.
	 */
	protected CellEditor getCellEditor(Object element) {
		
		ComboBoxCellEditor  comboBoxCellEditor = null;
		
		if (element instanceof PropertyLine){
				switch(((PropertyLine) element).type){
				
				case PropertyLine.TYPE_STRING :	
									
					TextCellEditor textCellEditor =  new TextCellEditor((Composite) table);
					textCellEditor.setValidator(new ICellEditorValidator()
					{
						public String isValid(Object value)
						{
							// A null result from the validator marks the text valid. A returned
							// message marks it invalid and becomes the editor's error message.
							if (value !=null && !"".equals(value)){
						      return null;
							} else
						      return Messages.PEProjectOptions_ErrorEmptyValue;
					    }
					});
					return textCellEditor;				
					
				case PropertyLine.TYPE_FOLDER :	
					TextCellEditor textCellEditor1 = new TextCellEditor((Composite) table);
					textCellEditor1.setValidator(new ICellEditorValidator()
					{
						public String isValid(Object value)
						{

							// Empty input is rejected first, so isProjectFolder never receives an
							// empty string.
							if (value !=null && !"".equals(value)){								
								if (!isProjectFolder((String) value)){
									return Messages.PEProjectOptions_ErrorValueNotProjectFolder;
								}
								return null;								
							} else
						      return Messages.PEProjectOptions_ErrorEmptyValue;
					    }
					});
					return textCellEditor1;				

					
				case PropertyLine.TYPE_YES_NO :
					// Index 0 of typeTrueFalse is Yes and index 1 is No, which matches the index
					// getValue returns for this type. Seeding the editor with that index opens the
					// drop-down on the stored choice.
					comboBoxCellEditor = new ComboBoxCellEditor((Composite) table,
		                        PropertyLine.typeTrueFalse,
		                        12);
					comboBoxCellEditor.setActivationStyle(ComboBoxCellEditor.DROP_DOWN_ON_MOUSE_ACTIVATION);
					comboBoxCellEditor.setValue(getValue(element));
					return comboBoxCellEditor;
					
				case PropertyLine.TYPE_ENABLE_DISABLE:
					comboBoxCellEditor = new ComboBoxCellEditor((Composite) table,
		                        PropertyLine.typeEnaDisabled,
		                        12);
					comboBoxCellEditor.setActivationStyle(ComboBoxCellEditor.DROP_DOWN_ON_MOUSE_ACTIVATION);
					comboBoxCellEditor.setValue(getValue(element));			
					return comboBoxCellEditor;
					
				// Uses the same Yes/No list as TYPE_YES_NO, but the stored value is already the
				// index.
				case PropertyLine.TYPE_INTEGER_YES_NO	:
					comboBoxCellEditor = new ComboBoxCellEditor((Composite) table,
		                        PropertyLine.typeTrueFalse,
		                        12);
					comboBoxCellEditor.setActivationStyle(ComboBoxCellEditor.DROP_DOWN_ON_MOUSE_ACTIVATION);
					comboBoxCellEditor.setValue(getValue(element));					
					return comboBoxCellEditor;

				case PropertyLine.TYPE_MODULE_UPDATE_MAIN_EVENTS	:
					comboBoxCellEditor = new ComboBoxCellEditor((Composite) table,
		                        PropertyLine.typeModuleUpdateMainEvents,
		                        12);
					comboBoxCellEditor.setActivationStyle(ComboBoxCellEditor.DROP_DOWN_ON_MOUSE_ACTIVATION);
					comboBoxCellEditor.setValue(getValue(element));					
					return comboBoxCellEditor;

				case PropertyLine.TYPE_MODULE_UPDATE_OTHER	:
					comboBoxCellEditor= new ComboBoxCellEditor((Composite) table,
		                        PropertyLine.typeModuleUpdateOther,
		                        12);
					comboBoxCellEditor.setValue(getValue(element));					
					return comboBoxCellEditor;

				case PropertyLine.TYPE_ENABLE_NEW_CNF	:
					comboBoxCellEditor= new ComboBoxCellEditor((Composite) table,
		                        PropertyLine.typeEnableNewComp,
		                        12);
					comboBoxCellEditor.setActivationStyle(ComboBoxCellEditor.DROP_DOWN_ON_MOUSE_ACTIVATION);
					comboBoxCellEditor.setValue(getValue(element));			
					return comboBoxCellEditor;

				case PropertyLine.TYPE_BASIC_ADVANCED_EXPERT	:
					comboBoxCellEditor= new ComboBoxCellEditor((Composite) table,
		                        PropertyLine.typeViewLevel,
		                        12);
					comboBoxCellEditor.setActivationStyle(ComboBoxCellEditor.DROP_DOWN_ON_MOUSE_ACTIVATION);					
					comboBoxCellEditor.setValue(getValue(element));					
					return comboBoxCellEditor;

				case PropertyLine.TYPE_NUMBER:
					
					TextCellEditor textCellEditor2 = new TextCellEditor((Composite) table);
					
					textCellEditor2.setValidator(new ICellEditorValidator()
					{
						public String isValid(Object value)
						{
							// Integer.parseInt decides validity. "42" and "-7" pass, while "4.2",
							// " 42", "12a" or a number beyond the int range yield the not-a-number
							// message.
							if (value !=null && !"".equals(value)){
								try{
								    Integer.parseInt(value.toString());
							    } catch(NumberFormatException e){
							    	return Messages.PEProjectOptions_ErrorNotANmuber;
							    }
						      return null;
							} else
						      return Messages.PEProjectOptions_ErrorEmptyValue;
					    }
					});
					return textCellEditor2;
					
		            
				case PropertyLine.TYPE_CUSTOM_VIEW_PREF	:
					comboBoxCellEditor= new ComboBoxCellEditor((Composite) table,
		                        PropertyLine.customViewPref,
		                        12);
					comboBoxCellEditor.setActivationStyle(ComboBoxCellEditor.DROP_DOWN_ON_MOUSE_ACTIVATION);					
					comboBoxCellEditor.setValue(getValue(element));					
					return comboBoxCellEditor;

				case PropertyLine.TYPE_GRAPHICAL_INSP_COLUMNS	:
					comboBoxCellEditor= new ComboBoxCellEditor((Composite) table,
		                        PropertyLine.graphicalInspColumns,
		                        12);
					comboBoxCellEditor.setActivationStyle(ComboBoxCellEditor.DROP_DOWN_ON_MOUSE_ACTIVATION);					
					comboBoxCellEditor.setValue(getValue(element));					
					return comboBoxCellEditor;
		            
		            
				}
		}
		return null;
	}

	
	/**
	 * Text types return the stored string as it stands. Every combo type returns an Integer
	 * selection index.
	 */
	protected Object getValue(Object element) {
		
		if (element instanceof PropertyLine){
			switch(((PropertyLine) element).type){
			case PropertyLine.TYPE_STRING :
		    case PropertyLine.TYPE_NUMBER:		    	
		        return ((PropertyLine) element).propertyValue;
		    
			case PropertyLine.TYPE_YES_NO :
				// Only the exact string "false" maps to index 1 (No). "true" and any other text
				// map to index 0 (Yes).
				if (((PropertyLine) element).propertyValue.equals(PropertyEditingSupport.FALSE)){
					return 1;
				}else{
					return 0;
				}
		        
		    case PropertyLine.TYPE_ENABLE_DISABLE :
				if (((PropertyLine) element).propertyValue.equals(PropertyEditingSupport.FALSE)){
					return 1;
				}else{
					return 0;
				}

		    // These types store the index as a decimal string, so "2" becomes Integer 2. A
		    // non-numeric string throws NumberFormatException.
		    case PropertyLine.TYPE_INTEGER_YES_NO	:
		    case PropertyLine.TYPE_MODULE_UPDATE_MAIN_EVENTS	:
		    case PropertyLine.TYPE_MODULE_UPDATE_OTHER	:
		    case PropertyLine.TYPE_ENABLE_NEW_CNF	:
		    case PropertyLine.TYPE_BASIC_ADVANCED_EXPERT	:
		    	return Integer.valueOf(((PropertyLine) element).propertyValue);
		    	
			case PropertyLine.TYPE_FOLDER :		
				return ((PropertyLine) element).propertyValue;
			
			case PropertyLine.TYPE_CUSTOM_VIEW_PREF :
				return Integer.valueOf(((PropertyLine) element).propertyValue);
				
			case PropertyLine.TYPE_GRAPHICAL_INSP_COLUMNS :
				return Integer.valueOf(((PropertyLine) element).propertyValue);				
			}
		}
		
		return null;
	}
	

	
	/**
	 * The row is refreshed in the viewer at the end even when the value was rejected and the row
	 * was left unchanged.
	 */
	protected void setValue(Object element, Object value) {
		
		if (element instanceof PropertyLine){
			switch(((PropertyLine) element).type){


			case PropertyLine.TYPE_STRING :
		    case PropertyLine.TYPE_NUMBER:
		    	// An empty or null result keeps the previous value, so clearing a text cell never
		    	// blanks the property.
		    	if ("".equals(value) || value == null){
		    		// do nothing
		    	}else                    
		    		((PropertyLine) element).propertyValue = (String)value;
				break;		    	

		    // Reverses getValue: index 0 is stored as "true" and any other index as "false". The
		    // value must be an Integer.
		    case PropertyLine.TYPE_YES_NO :
		    	((PropertyLine) element).propertyValue = 
		    		(((Integer)value).intValue() == 0) ? PropertyEditingSupport.TRUE : PropertyEditingSupport.FALSE;
		    	break;
		        
		    case PropertyLine.TYPE_ENABLE_DISABLE :
		    	((PropertyLine) element).propertyValue = 
		    		(((Integer)value).intValue() == 0) ? PropertyEditingSupport.TRUE : PropertyEditingSupport.FALSE;
		    	break;
		    	
		    // The index is stored as its decimal string, so 1 becomes "1", which getValue and
		    // getColumnText parse back.
		    case PropertyLine.TYPE_INTEGER_YES_NO	:
		    case PropertyLine.TYPE_MODULE_UPDATE_MAIN_EVENTS	:
		    case PropertyLine.TYPE_MODULE_UPDATE_OTHER	:	
		    case PropertyLine.TYPE_ENABLE_NEW_CNF	:
		    case PropertyLine.TYPE_BASIC_ADVANCED_EXPERT	:
		    	((PropertyLine) element).propertyValue = String.valueOf(((Integer)value));
		    	break;
		    	
			case PropertyLine.TYPE_FOLDER :
				// The folder is checked again here, so a path failing isProjectFolder is dropped
				// without notice and the old path is kept.
				if ("".equals(value) || value == null){
		    		// do nothing
	    		} else if (isProjectFolder((String) value)){ 
    				((PropertyLine) element).propertyValue = (String) value;	    			
		    	}			
				break;
				
			case PropertyLine.TYPE_CUSTOM_VIEW_PREF  :
				
				((PropertyLine) element).propertyValue = String.valueOf(((Integer)value));
		    	break;	
		    	
			case PropertyLine.TYPE_GRAPHICAL_INSP_COLUMNS :
				((PropertyLine) element).propertyValue = String.valueOf(((Integer)value));
			
			}
		}
		
		// Passing null as the changed properties asks the viewer for a full update of this row.
		getViewer().update(element, null);
	}
	
}
