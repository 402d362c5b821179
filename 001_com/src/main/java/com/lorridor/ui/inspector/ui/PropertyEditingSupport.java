/*
 * Provides cell editing for the inspector tree. canEdit accepts IPropertyView elements that are
 * not read-only, and getCellEditor picks an editor by property view type or standard-dialog use.
 * getValue and setValue translate between the property and the editor value; for list properties
 * this is an index. setValue shows the new value at once as a temporary UI value, then passes the
 * real write to AbstractGraphicalPropertyEditor.WRITER. After writing, backgroundSetValue posts
 * expansion changes, listener notification and refresh back to the display thread. An optional
 * change listener hears when editing starts and ends and when a property changes.
 */
package com.lorridor.ui.inspector.ui;

import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.views.geditors.CustomPropertyEditorExtension;
import com.lorridor.ui.inspector.views.geditors.GraphicalPropertyEditorDescr;
import com.lorridor.ui.inspector.views.editors.ComboBoxCellEditorAdvanced;
import com.lorridor.ui.inspector.views.editors.ExternalLibraryDialog;
import com.lorridor.ui.inspector.views.editors.GraphicalPropertyCellEditor;
import com.lorridor.ui.inspector.views.editors.NumberCellEditor;
import com.lorridor.ui.inspector.views.editors.PlusMinusEditor;
import com.lorridor.ui.inspector.views.editors.StandardDialogs;
import com.lorridor.ui.inspector.views.editors.StringsEditor;
import com.lorridor.ui.inspector.views.editors.TimingDlgEditor;
import com.lorridor.ui.inspector.views.geditors.DatePropertyEditor;
import com.lorridor.ui.inspector.views.geditors.TimePropertyEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class PropertyEditingSupport extends EditingSupport
{
	/**
	 * Optional; while null, no editing or change notifications are sent.
	 */
	private IPropertyChangedEvent changeListener = null;
	
	public IPropertyChangedEvent getChangeListener()
	{
		return changeListener;
	}
	
	public void setChangeListener(IPropertyChangedEvent changeListener)
	{
		this.changeListener = changeListener;
	}

	/**
	 * Handed to the graphical cell editors built for custom, date and time properties.
	 */
	private IGraphicalAreaActivator fGraphicalModeActivator;
	
	public PropertyEditingSupport(ColumnViewer viewer, IGraphicalAreaActivator graphicalModeActivator)
	{
		super(viewer);
		fGraphicalModeActivator = graphicalModeActivator;
	}
	
	@Override
	protected boolean canEdit(Object element)
	{
		if (!(element instanceof IPropertyView))
			return false;
		
		return !((IPropertyView)element).isReadOnly();
	}

	@Override
	protected CellEditor getCellEditor(Object element)
	{
		if (!(element instanceof IPropertyView))
			return null;
		final IPropertyView prop = (IPropertyView)element;
		Object _editor = null;
		
		// The viewer is cast to TreeViewer, so this support works only with a tree; another
		// ColumnViewer would throw ClassCastException.
		Composite parnt = ((TreeViewer) getViewer()).getTree();
		
		// A standard dialog takes precedence over the type switch and is opened without a
		// descriptor or activator.
		if (StandardDialogs.usesStandardDialog(prop))
			return new GraphicalPropertyCellEditor(parnt, null, prop, null, getViewer());
		
		switch (prop.getPropertyViewType())
		{
			case IPropertyView.PROPERTY_UNKNOWN:	
			case IPropertyView.PROPERTY_NON_EDITABLE:
			case IPropertyView.PROPERTY_EXPANDED_AND_HIDDEN:
				// A null editor means the cell cannot be edited for these types.
				_editor = null; 
				break;
			case IPropertyView.PROPERTY_STRING:
				_editor = new TextCellEditor(parnt);
				break;	
			case IPropertyView.PROPERTY_INT:
			case IPropertyView.PROPERTY_REAL:
			case IPropertyView.PROPERTY_ADDR:
				_editor = new NumberCellEditor(parnt, prop);
				break;
			case IPropertyView.PROPERTY_PLUS_MINUS:
				_editor = new PlusMinusEditor(parnt);
				break;
			case IPropertyView.PROPERTY_LIST:
			{
				String[] allPossibleValues = prop.getAllPossibleValues();
				// When a custom value is allowed and present, it is added as a last entry. For
				// values {A, B, C} the entry "Custom Value: x" gets index 3, the same index
				// getValue returns for such a property.
				if (prop.isAbleOverrideValue() && prop.getExtraValue(0) != null) {
					List<String> vals = new ArrayList<String>(Arrays.asList(allPossibleValues));
					vals.add("Custom Value: " + (String)prop.getExtraValue(0));
					allPossibleValues = vals.toArray(new String[vals.size()]);
				}
				_editor = new ComboBoxCellEditorAdvanced(parnt, allPossibleValues, prop.getErrorValues(), 12);
				break;
			}
			case IPropertyView.PROPERTY_TIMING:
				_editor = new TimingDlgEditor(parnt);
				((TimingDlgEditor)(_editor)).setPropertyElement(element);
				break;			
			case IPropertyView.PROPERTY_STRINGS:
				_editor = new StringsEditor(parnt);
				((StringsEditor)(_editor)).setPropertyElement((IPropertyView)element);
				break;			
			case IPropertyView.PROPERTY_RUN_EXTERNAL_LIB:		
				_editor = new ExternalLibraryDialog(parnt);
				((ExternalLibraryDialog)(_editor)).setPropertyElement(element);
				break;
			case IPropertyView.PROPERTY_CUSTOM:
			{
				// A custom editor is created only for a non-empty id whose registered descriptor
				// exists and is not marked required; in every other case the cell gets no editor.
				String editorId = prop.getCustomEditorId();
				_editor = null;
				if (editorId != null && editorId.length() > 0) {
					GraphicalPropertyEditorDescr editorDescr = CustomPropertyEditorExtension.getEditor(editorId);
					if (editorDescr != null && !editorDescr.required) {
						_editor = new GraphicalPropertyCellEditor(parnt,
								editorDescr, prop, fGraphicalModeActivator, getViewer());
					}
				}
				break;
			}
			case IPropertyView.PROPERTY_DATE:
			{
				// Date and time editors get a fresh descriptor with a fixed id on every call.
				GraphicalPropertyEditorDescr editorDescr = new GraphicalPropertyEditorDescr("com.elnerix.lorridor.inspector.geditor.Date", new DatePropertyEditor(), false, false);
				_editor = new GraphicalPropertyCellEditor(parnt,
						editorDescr, prop, fGraphicalModeActivator, getViewer());
				break;
			}
			case IPropertyView.PROPERTY_TIME:
			{
				GraphicalPropertyEditorDescr editorDescr = new GraphicalPropertyEditorDescr("com.elnerix.lorridor.inspector.geditor.Time", new TimePropertyEditor(), false, false);
				_editor = new GraphicalPropertyCellEditor(parnt,
						editorDescr, prop, fGraphicalModeActivator, getViewer());
				break;
			}
			default: _editor = null; 
		}

		// editingStarted fires before the editor is returned. The listener added here reports the
		// end of editing, with true for cancel and false for apply; an exception from the change
		// listener is caught and ignored, so the editor is still returned.
		if (changeListener != null && _editor != null) {
			try {
				changeListener.editingStarted(prop, (CellEditor)_editor);
				final Object finalEditor = _editor;
				((CellEditor)_editor).addListener(new ICellEditorListener() {
					public void cancelEditor() {
						changeListener.editingEnded(prop, (CellEditor)finalEditor, true);
					}
					
					public void applyEditorValue() {
						changeListener.editingEnded(prop, (CellEditor)finalEditor, false);
					}
					
					public void editorValueChanged(boolean oldValidState, boolean newValidState) {}
				});
			} catch (Exception e) {} 
		}
		
		return (CellEditor)_editor;
	}

	@Override
	protected Object getValue(Object element)
	{
		// For list properties the combo editor works with indexes, so the index is returned
		// instead of the value.
		IPropertyView property = (IPropertyView)element;
		if (property.getPropertyViewType() == IPropertyView.PROPERTY_LIST) {
			if (property.isAbleOverrideValue() && property.getExtraValue(0) != null)
				return new Integer(property.getAllPossibleValues().length);
			else
				return new Integer(property.getValueIndex());
		} else
		return property.getValue();

	}

	@Override
	protected void setValue(Object element, Object value)
	{
		final IPropertyView prop = (IPropertyView)element;
		
		// Comparing with getValue means list properties compare index with index.
		Object previousValue = getValue(prop);
		// An unchanged value is not written, but the row is still refreshed and the listener is
		// still told.
		if (previousValue != null && previousValue.equals(value)) {
			getViewer().refresh(prop);
			if (changeListener != null) {
				try {
					changeListener.propertyChanged(prop);
				} catch (Exception e) {}
			}		
			return;
		}
		
		// The temporary UI value lets the row show the new value before the real write completes.
		prop.setTemporaryUIValue(value);
		getViewer().refresh(prop);
		
		final Object valueParam = value;
		// The write is handed to WRITER; any UI work that follows it is posted with
		// Display.asyncExec.
		AbstractGraphicalPropertyEditor.WRITER.execute(new Runnable() {
			public void run() {
				backgroundSetValue(prop, valueParam);	
			}
		});
	}
	
	private void backgroundSetValue(final IPropertyView prop, Object value)
	{
		// A combo selection arrives as an Integer and is set as an index; any other value is set
		// directly.
		if (prop.getPropertyViewType() == IPropertyView.PROPERTY_LIST) {
			if (value instanceof Integer)
				prop.setValueIndex(((Integer)value).intValue());
			else
			prop.setValue(value);
		} else
		prop.setValue(value);
		
		// Tree changes are posted to the default Display thread and run after this write returns.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				ColumnViewer viewer = getViewer();
				// The tree may be closed before this runnable runs; then nothing is done.
				if (viewer.getControl().isDisposed())
					return;				
				// A result of 1 marks the property expanded and opens one level, 2 marks it
				// collapsed and closes it, and any other result leaves expansion unchanged; both
				// need a tree viewer.
				switch (prop.shouldCollapseExpand())
				{					
					case 1:
						if (getViewer() instanceof AbstractTreeViewer){
							AbstractTreeViewer treeV = (AbstractTreeViewer) getViewer();
							prop.setExpanded(true);
							treeV.expandToLevel(prop, 1);
						}
						break;
					case 2:
						if (getViewer() instanceof AbstractTreeViewer){
							AbstractTreeViewer treeV = (AbstractTreeViewer) getViewer();
							prop.setExpanded(false);
							treeV.collapseToLevel(prop, 1);
						}
						break;									
				}
				if (changeListener != null)
				{
					try {
						changeListener.propertyChanged(prop);
					} catch (Exception e) {}
				}
				// The row is refreshed first, then its labels are updated through its tree path.
				viewer.refresh(prop);	
				viewer.update(prop.getTreePath(), null);
			}
		});	
	}
}
