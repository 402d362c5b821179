/*
 * Shows the environment-wide settings kept in PEApplication as an editable two-column table of
 * name and value, one PropertyLine per setting. createContents loads the settings, builds the rows
 * and binds them to the viewer, with PropertyEditingSupport on the value column. performDefaults
 * swaps in fixed default rows. performOk parses the rows back into PEApplication and saves them.
 * createContents must run first, because the other two methods use tableViewer and propertyData
 * without checking them.
 */
package com.lorridor.core.preferences;

import com.lorridor.core.PEApplication;
import com.lorridor.ui.Messages;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * <b>Property page for Properties > Environment Options</b>
 * 
 */
public class PEEnvironmentOptions extends PropertyPage implements IWorkbenchPreferencePage, ITableLabelProvider{

	/**
	 * Created in createContents; performDefaults calls it without a null check.
	 */
	TableViewer tableViewer ;
	/**
	 * The PropertyLine rows behind the table; performOk reads them by position, so the order
	 * autoConnectComp, enableNewComp, itemsViewLevel, showPopupHelp must be the same in
	 * createContents and performDefaults.
	 */
	Object[] propertyData;
	
	@Override
	protected Control createContents(Composite parent) {
		
		// Set the help context for this property page
		setContextHelp(parent);		
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new FillLayout());
		
		setTitle(Messages.PEEnvironmentOptions_Title);
				
		tableViewer = new TableViewer(panel,  SWT.FULL_SELECTION | SWT.BORDER);
		final Table table = tableViewer.getTable();
		table.setHeaderVisible(false);
		table.setLinesVisible(true);
		// The table has a single tooltip, which is replaced with the hovered row's hint; over
		// empty space the previous tooltip stays.
		table.addMouseMoveListener(new MouseMoveListener() {
			
			public void mouseMove(MouseEvent e) {
				TableItem item = table.getItem(new Point(e.x, e.y));
		        if (item != null) {
		            if (item.getData() instanceof PropertyLine) {
		            	table.setToolTipText(((PropertyLine) item.getData()).toolTipText);                        
		            }
		        }
			}
		});
		
		TableColumn tableColumn = new TableColumn(table,SWT.LEFT);
		tableColumn.setWidth(200);
		tableColumn.setResizable(true);
		
		// table Editor for value column
		TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, 65536);
		tableColumn = tableViewerColumn.getColumn();
		tableColumn.setWidth(200);
		tableColumn.setResizable(true);
		
		// The page is its own label provider: getColumnText hands each column to the row's
		// PropertyLine.
		tableViewer.setLabelProvider(this);
		tableViewer.setContentProvider(new ArrayContentProvider());
		
			
		//Load LorriDor common settings
		PEApplication.loadSettings();
		
		// Booleans are held as the text true/false and numbers as decimal text, the same forms
		// performOk parses back.
		propertyData = new Object[] {new PropertyLine ("autoConnectComp","Auto connect component",PEApplication.autoConnectNewComp() ?"true" : "false","Try to set component device allocation, when added to project.",1),
		new PropertyLine ("enableNewComp","Enable new component in configuration",String.valueOf(PEApplication.getEnableInConfigurationOption()),"Automatically enable new component in configuration, when added to project.",6),	
		new PropertyLine ("itemsViewLevel","Default items view level",String.valueOf(PEApplication.getItemsLevelDefault()),"Select items view level after workspace start-up.",7), 
		new PropertyLine ("showPopupHelp","Show pop-up help (tooltips)",PEApplication.showPopupHelp ?"true" : "false","Show pop-up help (tooltips) based on mouse position in Inspector, Project Panel, etc.",2)	};

		tableViewerColumn.setEditingSupport(new PropertyEditingSupport(tableViewer ,table));		
		
		tableViewer.setInput(propertyData);
		tableViewer.refresh();
		
		return panel;
	}
	
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
	
	/**
	 * Any element that is not a PropertyLine gets no text.
	 */
	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof PropertyLine)
			return ((PropertyLine) element).getColumnText(columnIndex);
		return null;	
	}
	
	@Override
	protected void performDefaults() {
		// Resets only the rows, to true, 0, 0, true; PEApplication is left unchanged until
		// performOk saves.
		propertyData = new Object[] {new PropertyLine ("autoConnectComp","Auto connect component","true","Try to set component device allocation, when added to project.",1),
				new PropertyLine ("enableNewComp","Enable new component in configuration","0","Automatically enable new component in configuration, when added to project.",6),
				new PropertyLine ("itemsViewLevel","Default items view level",String.valueOf(0),"Select items view level after workspace start-up.",7),				
				new PropertyLine ("showPopupHelp","Show pop-up help (tooltips)","true","Show pop-up help (tooltips) based on mouse position in Inspector, Project Panel, etc.",2)};
		
		tableViewer.setInput(propertyData);
		tableViewer.refresh();
		super.performDefaults();
	}

	@Override
	public boolean performOk() {
				
		int i = 0;
		
		// Only the exact text true counts as true. In the next two rows, Byte.valueOf throws
		// NumberFormatException for text outside -128..127 or not numeric; nothing catches it, so
		// saveSettings would then not run.
		PEApplication.autoConnectComp = "true".equals(((PropertyLine) propertyData[i++]).propertyValue);
		PEApplication.enableNewComp = Byte.valueOf(((PropertyLine) propertyData[i++]).propertyValue);
		PEApplication.setItemsLevelDefault(Byte.valueOf(((PropertyLine) propertyData[i++]).propertyValue));
		PEApplication.showPopupHelp = "true".equals(((PropertyLine) propertyData[i++]).propertyValue);
			
		// Persists the values assigned above; it has to follow all four assignments.
		PEApplication.saveSettings();		
		
		return super.performOk();
	}

	/**
	 * The listener methods are empty, so this provider never reports label changes;
	 * isLabelProperty returning false means a property change never forces a relabel.
	 */
	public void addListener(ILabelProviderListener listener) {
		
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
		
	}

	public void init(IWorkbench workbench) {
		
	}

	/**
	 * Set the help context id for this property page
	 */
	private void setContextHelp(final Composite panel) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(panel,
				"com.elnerix.lorridor.core" + "."  + "resource_info_property_page_context");
	}
	
}
