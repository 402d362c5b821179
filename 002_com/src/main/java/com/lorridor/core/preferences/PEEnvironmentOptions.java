/*
 * Shows the application's environment settings as a two-column table of name and value, lets the
 * user edit the value column, and writes the edited values back to the static settings on
 * PEApplication. createContents loads the stored settings and builds one PropertyLine row per
 * setting, and the page itself serves as the table's label provider. performDefaults swaps in rows
 * holding default values without touching PEApplication. performOk reads the rows back by position
 * and saves them, so the row order must match in all three methods.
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

public class PEEnvironmentOptions extends PropertyPage implements
	IWorkbenchPreferencePage, ITableLabelProvider {
	
	/**
	 * Default value string for the enableNewComp row in performDefaults.
	 */
	private final static String ZERO_INDEX = "0";
	/**
	 * Rows currently shown in the table; performOk reads them by array index, so each row's
	 * position is fixed.
	 */
	Object[] propertyData;
	TableViewer tableViewer;

        protected Control createContents(Composite parent) {
        setContextHelp(parent);
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new FillLayout());
        setTitle(Messages.PEEnvironmentOptions_Title);
        
        tableViewer = new TableViewer(panel, SWT.FULL_SELECTION | SWT.BORDER);
        
        Table table = tableViewer.getTable();
        table.setHeaderVisible(false);
        table.setLinesVisible(true);
        // Shows the hovered row's tooltip; over empty space or a non-PropertyLine item the table
        // keeps the last tooltip text.
        table.addMouseMoveListener(new MouseMoveListener() { 
//    		Show the tool tip of the property line under the mouse
        	public void mouseMove(MouseEvent e) {
        	    TableItem item = table.getItem(new Point(e.x, e.y));
        	    if (item!=null && item.getData() instanceof PropertyLine) {
        	    	table.setToolTipText(((PropertyLine)item.getData()).toolTipText);
        	    }
        	}
        });

        
        // This first column is a plain TableColumn with no editing support, so the setting names
        // cannot be edited.
        TableColumn tableColumn = new TableColumn(table, SWT.LEFT);
        tableColumn.setWidth(200);
        tableColumn.setResizable(true);
    	
		// Only this second column gets PropertyEditingSupport below, so values are edited here.
		TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, SWT.FULL_SELECTION);

		tableColumn = tableViewerColumn.getColumn();
		tableColumn.setWidth(200);
		tableColumn.setResizable(true);
    	
        // The page itself returns the cell text through getColumnText.
        tableViewer.setLabelProvider(this);
        tableViewer.setContentProvider(new ArrayContentProvider());
        
        // Loads the stored settings before the PEApplication getters and fields below are read, so
        // the rows show saved values.
        PEApplication.loadSettings();

		// The order here (autoConnectComp, enableNewComp, itemsViewLevel, showPopupHelp,
		// customViewPreference, graphicalInspectorColumns) is the order performOk reads back. The
		// column count is shown minus one: a stored count of 3 appears as "2".
		propertyData = new Object[] { 
				new PropertyLine("autoConnectComp", "Auto connect component", 
						PEApplication.autoConnectNewComp()?"true":"false", "Try to set component device allocation, when added to project.", 1),
				new PropertyLine("enableNewComp", "Enable new component in configuration", 
						String.valueOf(PEApplication.getEnableInConfigurationOption()), "Automatically enable new component in configuration, when added to project.", 6),
				new PropertyLine("itemsViewLevel", "Default items view level", 
						String.valueOf(PEApplication.getItemsLevelDefault()), "Select items view level after workspace start-up.", 7),
				new PropertyLine("showPopupHelp", "Show pop-up help (tooltips)",
						PEApplication.showPopupHelp ? "true": "false", "Show pop-up help (tooltips) based on mouse position in Inspector, Project Panel, etc.", 2),
				new PropertyLine("customViewPreference", "Preferred inspector views",
						String.valueOf(PEApplication.customViewsPreference), "Prefer either classic view (tree-based inspector),  custom view (if supported for edited component) or Tabs View (graphical-based inspector)", 10),
				new PropertyLine("graphicalInspectorColumns", "Inspector columns count",
						String.valueOf(PEApplication.graphicalInspectorColumns-1), "Default number of property columns in the Inspector - Tabs View mode. The number is applied if the layout is not specified in the component.", 11)
		};

		tableViewerColumn.setEditingSupport(new PropertyEditingSupport(tableViewer, table));

		// Sets the rows as the input; ArrayContentProvider turns each array entry into one table
		// row.
		tableViewer.setInput(propertyData);
        tableViewer.refresh();
                       
        return panel;
    }

	public void init(IWorkbench workbench) {}

	public void addListener(ILabelProviderListener listener) {}

	public boolean isLabelProperty(Object element, String property) { return false; }

	public void removeListener(ILabelProviderListener listener) {}

	public Image getColumnImage(Object element, int columnIndex) { return null; }

	/**
	 * Delegates to the row's own getColumnText with the column index; any element that is not a
	 * PropertyLine gets null.
	 */
	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof PropertyLine) return ((PropertyLine)element).getColumnText(columnIndex);
		return null;
	}
	
	@Override
	protected void performDefaults() {
		// Only replaces what the table shows; PEApplication keeps its values until performOk runs.
		// The rows keep the same order as in createContents. A default column count of "0" is
		// saved as 1 because performOk adds one.
		propertyData = new Object[] { 
				new PropertyLine("autoConnectComp", "Auto connect component", 
						"true", "Try to set component device allocation, when added to project.", 1),
				new PropertyLine("enableNewComp", "Enable new component in configuration",
						ZERO_INDEX, "Automatically enable new component in configuration, when added to project.", 6),
				new PropertyLine("itemsViewLevel", "Default items view level",
						String.valueOf(0), "Select items view level after workspace start-up.", 7),
				new PropertyLine("showPopupHelp", "Show pop-up help (tooltips)", "true",
						"Show pop-up help (tooltips) based on mouse position in Inspector, Project Panel, etc.", 2),
				new PropertyLine("customViewPreference", "Preferred inspector views",
						String.valueOf(PEApplication.customViewsPreferenceProduct), "Prefer either classic view (tree-based inspector),  custom view (if supported for edited component) or Tabs View (graphical-based inspector)", 10),
				new PropertyLine("graphicalInspectorColumns", "Inspector columns count",
						String.valueOf(0), "Default number of property columns in the Inspector - Tabs View mode. The number is applied if the layout is not specified in the component.", 11)
		};

		// A new input is needed because the array is replaced, not changed in place.
		tableViewer.setInput(propertyData);
        tableViewer.refresh();
		super.performDefaults();
	}
	
	@Override
	public boolean performOk() {
		// Walks the rows in the fixed order built in createContents or performDefaults; each
		// increment moves to the next setting.
		int index = 0;
		PEApplication.autoConnectComp = "true".equals(((PropertyLine)propertyData[index++]).propertyValue);
		// Byte.valueOf and Integer.valueOf throw NumberFormatException if an edited value is not a
		// whole number in range, and then saveSettings is not reached.
		PEApplication.enableNewComp = Byte.valueOf(((PropertyLine)propertyData[index++]).propertyValue);
		PEApplication.setItemsLevelDefault(Byte.valueOf(((PropertyLine)propertyData[index++]).propertyValue));
		PEApplication.showPopupHelp = "true".equals(((PropertyLine)propertyData[index++]).propertyValue);
        PEApplication.customViewsPreference = Integer.valueOf(((PropertyLine)propertyData[index++]).propertyValue);
        // Adds back the one subtracted for display: an entered "2" is stored as 3 columns.
        PEApplication.graphicalInspectorColumns = Integer.valueOf(((PropertyLine)propertyData[index++]).propertyValue)+1;
		// Saves only after every field has been assigned, so all six values are saved together.
		PEApplication.saveSettings();
		return super.performOk();
	}

    private void setContextHelp(Composite panel) {
        // Links the panel to this context help ID in the workbench help system.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(panel, "com.elnerix.lorridor.core.resource_info_property_page_context");
    }
}
