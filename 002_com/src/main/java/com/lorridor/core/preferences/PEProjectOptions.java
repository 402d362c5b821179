/*
 * Builds a project property page for a PE project and writes the edits back on OK. createContents
 * looks up the ProjectPE for the selected Eclipse project. In classic mode it fills a two-column
 * table of PropertyLine rows from the project's current settings; in any other mode it passes the
 * panel to McuInitSettings. The class also acts as the table's label provider and takes each
 * cell's text from its PropertyLine. performDefaults replaces the rows with default values.
 * performOk copies the rows back to the project: the first four by position, the rest by public
 * field name, by module-update mode or as the code generation reference.
 */
package com.lorridor.core.preferences;

import com.lorridor.core.CommonStrings;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.defs.Types;
import com.lorridor.ui.Messages;
import com.lorridor.ui.dialogs.McuInitSettings;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.eclipse.core.resources.IProject;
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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Acts as both the property page and the label provider of its own table, so getColumnText serves
 * the viewer created in createContents.
 */
public class PEProjectOptions extends PropertyPage implements IWorkbenchPropertyPage, ITableLabelProvider 
{
	/**
	 * Boolean options are stored in PropertyLine values as the strings "true" and "false", not as
	 * booleans.
	 */
	private static final String FALSE = "false";
	private static final String TRUE = "true";
	TableViewer tableViewer;
	/**
	 * performOk depends on this order: indexes 0 to 3 are read by position as directories, and
	 * every later row is matched by its fieldName.
	 */
	Object[] propertyData;
	
	/**
	 * Stays null when the selected project is not loaded, and performOk then skips all updates.
	 */
	ProjectPE projectPE;
	/**
	 * Set only outside classic mode; in that mode tableViewer and propertyData stay null.
	 */
	McuInitSettings mcuInitSettings;
	
	@Override
	protected Control createContents(Composite parent) 
	{
		Composite panel = new Composite(parent, SWT.NONE);
	    
		panel.setLayout(new GridLayout(1, true));

		IProject project = getElement().getAdapter(IProject.class);
		projectPE = ProjectManager.getDefault().findProjectByEclipseProject(project);
        // This title is set before the loaded check so the "not loaded" page also has one; both
        // later branches replace it.
        setTitle("Processor Expert/Device Initialization Options");

		if (projectPE == null) {
			Label label = new Label(panel, SWT.NONE);
			label.setText(Messages.PEProjectOptions_ProjectNotLoaded);
			return panel;
		} 

		// The mode chosen here must match the mode that performOk tests, because each branch fills
		// different fields.
		if (projectPE.getPEmode() == IPEProject.pmCLASSIC) {

	        setTitle(Messages.PEProjectOptions_TitleOptions);

	        tableViewer = new TableViewer(panel, SWT.FULL_SELECTION | SWT.BORDER);
	        final Table table = tableViewer.getTable(); 
	        table.setLayoutData(new GridData(GridData.FILL_BOTH));

	        table.setHeaderVisible(false);
	        table.setLinesVisible(true);
	        // Changes the table's single tooltip to the hint of the row under the cursor. Over an
	        // empty area the item is null, so the last tooltip stays. A row with a null hint sets
	        // a null tooltip.
	        table.addMouseMoveListener(new MouseMoveListener() {
				
				@Override
				public void mouseMove(MouseEvent e) {
					TableItem item = table.getItem(new Point(e.x, e.y));
					if (item != null ) {
						if (item.getData() instanceof PropertyLine) {
							PropertyLine pl = (PropertyLine) item.getData();
							table.setToolTipText(pl.toolTipText);
						}
					}
				}
			}); 	
	
			/* Property name column */
			TableColumn tableColumn = new TableColumn(table, SWT.LEFT);
	
	        // The header is hidden, so these widths are the only sizing the two columns get.
	        tableColumn.setWidth(250);
	        tableColumn.setResizable(true);
			
			// The value column is created through a TableViewerColumn so that editing support can
			// be attached to it.
			TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, SWT.FULL_SELECTION);
			/* Property value column (editable) */
			tableColumn = tableViewerColumn.getColumn();
	        
	        tableColumn.setWidth(200);
	        tableColumn.setResizable(true);
	
	        // Cell text comes from getColumnText below; no images are shown.
	        tableViewer.setLabelProvider(this);
	        tableViewer.setContentProvider(new ArrayContentProvider());

	        // Values start from the project's current state. Module-update modes are stored as the
	        // string form of their index in MODULE_UPDATE_MODES; for example oweSMART becomes "1".
	        // Boolean getters are turned into TRUE or FALSE, and the code generation reference
	        // becomes a decimal string.
	        propertyData = new Object[] {
	        		new PropertyLine(CommonStrings.KWD_OPTION_DIR_EVENTS, Messages.PEProjectOptions_MainEventsDir, projectPE.getEventsDirectory(), Messages.PEProjectOptions_MainEventsDirHint, 0), 
	            		new PropertyLine(CommonStrings.KWD_OPTION_DIR_GENERATED_CODE, Messages.PEProjectOptions_GenCodeDir, projectPE.getGeneratedCodeDirectory(), null, 0), 
	            		new PropertyLine(CommonStrings.KWD_OPTION_DIR_DOCUMENTATION, Messages.PEProjectOptions_DocumentationDir, projectPE.getDocumentationDir(), null, 0), 
	            		new PropertyLine(CommonStrings.KWD_OPTION_DIR_PRJ_SETTINGS, Messages.PEProjectOptions_ProjectSettingsDir, projectPE.getProjectSettingsDirectory(), null, 0), 
	            		
	            		new PropertyLine(CommonStrings.KWD_OPTION_UPDATE_MAIN_MODULE, Messages.PEProjectOptions_UpdateMainModule, moduleUpdateIndex(projectPE.mainModuleUpdate), Messages.PEProjectOptions_UpdateMainModuleHint, 4), 
	            		new PropertyLine(CommonStrings.KWD_OPTION_UPDATE_EVENT_MODULES, Messages.PEProjectOptions_UpdateEventModules, moduleUpdateIndex(projectPE.eventModulesUpdate), Messages.PEProjectOptions_UpdateEventModulesHint, 4), 
	            		new PropertyLine(CommonStrings.KWD_OPTION_UPDATE_OTHER_USER_MODULES, Messages.PEProjectOptions_UpdateOtherUserModules, moduleUpdateIndex(projectPE.otherModulesUpdate), Messages.PEProjectOptions_UpdateOtherUserModulesHint, 4), 
	            		
	            		new PropertyLine(CommonStrings.KWD_OPTION_GENERATE_ISRS, Messages.PEProjectOptions_GenerateISRs, projectPE.GenerateISRs, Messages.PEProjectOptions_GenerateISRsHint, 1), 
	            		new PropertyLine(CommonStrings.KWD_OPTION_DELETE_UNUSED_EVENTS, Messages.PEProjectOptions_DelUnusedEvents, projectPE.DeleteUnusedEvents, Messages.PEProjectOptions_DelUnusedEventsHint, 1), 
	            		new PropertyLine(CommonStrings.KWD_OPTION_DEL_UNUSED_PREV_GEN_FILES, Messages.PEProjectOptions_DelUnusedPrevGenFiles, 
	            				projectPE.isDelUnusedPreviouslyGenFilesEnabled() ? TRUE : FALSE, null, 1), 
	
	            		new PropertyLine(CommonStrings.KWD_OPTION_GENERATED_CODE_FROZEN, Messages.PEProjectOptions_GeneratedCodeFrozen, 
	            				projectPE.isCodeGenerationFrozen() ? TRUE : FALSE, Messages.PEProjectOptions_GeneratedCodeFrozenHint, 1), 
	            		new PropertyLine(CommonStrings.KWD_OPTION_GENERATE_CODE_BEFORE_BUILD, Messages.PEProjectOptions_GenerateCodeBeforeBuild,
	            				projectPE.isCodeGenerationBeforeBuild() ? TRUE : FALSE, Messages.PEProjectOptions_GenerateCodeBeforeBuildHint, 1),
	            		new PropertyLine(CommonStrings.KWD_OPTION_GENERATE_CODE_GEN_LOG, Messages.PEProjectOptions_GenerateCodeGenLog, 
	            				projectPE.isCodeGenerationLogEnabled() ? TRUE : FALSE, Messages.PEProjectOptions_GenerateCodeGenLogHint, 1),
	            		
	            		new PropertyLine("CodeGenReference", Messages.PEProjectOptions_CodeGenerationReference, String.valueOf(projectPE.getCodeGenReference()), Messages.PEProjectOptions_CodeGenerationReferenceHint, 0) 
	        };
	        // Only the value column receives editing support; the name column stays read-only.
	        tableViewerColumn.setEditingSupport(new PropertyEditingSupport(tableViewer, table));
	        // ArrayContentProvider turns each array element into one table row, in array order.
	        tableViewer.setInput(propertyData);
	        tableViewer.refresh();
		} else {
	        setTitle("Device Initialization Project Options");
			// Set panel for built-in McuInit
			mcuInitSettings = new McuInitSettings(panel);
			mcuInitSettings.setProject(projectPE);
		}
		
        return panel;
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Elements that are not PropertyLine objects get null text.
		if (element instanceof PropertyLine) {
			return ((PropertyLine) element).getColumnText(columnIndex);
		}
		return null;
	}

	/**
	 * No listeners are kept, so label changes reach the table only through the explicit refresh
	 * calls.
	 */
	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		// Returning false means no property change triggers a label update by itself.
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
	}

	@Override
	protected void performDefaults() 
	{
		// Builds a new array, so unsaved edits are discarded. The project itself is not changed
		// until performOk. Each module-update default "1" selects MODULE_UPDATE_MODES[1], which is
		// oweSMART. CodeGenReference keeps the project's current value instead of a fixed default.
		if (projectPE != null && projectPE.getPEmode() == IPEProject.pmCLASSIC) {
	        propertyData = new Object[] {new PropertyLine(CommonStrings.KWD_OPTION_DIR_EVENTS, Messages.PEProjectOptions_MainEventsDir, CommonStrings.DIR_DEFAULT_SOURCES, null, 0), 
	        		new PropertyLine(CommonStrings.KWD_OPTION_DIR_GENERATED_CODE, Messages.PEProjectOptions_GenCodeDir, CommonStrings.DIR_DEFAULT_GEN_CODE, null, 0), 
	        		new PropertyLine(CommonStrings.KWD_OPTION_DIR_DOCUMENTATION, Messages.PEProjectOptions_DocumentationDir, CommonStrings.DIR_DEFAULT_DOCUMENTATION, null, 0), 
	        		new PropertyLine(CommonStrings.KWD_OPTION_DIR_PRJ_SETTINGS, Messages.PEProjectOptions_ProjectSettingsDirectory, CommonStrings.DIR_DEFAULT_PROJECT_SETTINGS, null, 0), 
	
	        		new PropertyLine(CommonStrings.KWD_OPTION_UPDATE_MAIN_MODULE, Messages.PEProjectOptions_UpdateMainModule, "1", Messages.PEProjectOptions_UpdateMainModuleHint, 4), 
	        		new PropertyLine(CommonStrings.KWD_OPTION_UPDATE_EVENT_MODULES, Messages.PEProjectOptions_UpdateEventModules, "1", Messages.PEProjectOptions_UpdateEventModulesHint, 4), 
	        		new PropertyLine(CommonStrings.KWD_OPTION_UPDATE_OTHER_USER_MODULES, Messages.PEProjectOptions_UpdateOtherUserModules, "1", Messages.PEProjectOptions_UpdateEventModulesHint, 4), 
	
	        		new PropertyLine(CommonStrings.KWD_OPTION_GENERATE_ISRS, Messages.PEProjectOptions_GenerateISRs, FALSE, Messages.PEProjectOptions_GenerateISRsHint, 1), 
	        		new PropertyLine(CommonStrings.KWD_OPTION_DELETE_UNUSED_EVENTS, Messages.PEProjectOptions_DelUnusedEvents, TRUE, Messages.PEProjectOptions_DelUnusedEventsHint, 1), 
	        		new PropertyLine(CommonStrings.KWD_OPTION_DEL_UNUSED_PREV_GEN_FILES, Messages.PEProjectOptions_DelUnusedPrevGenFiles, TRUE, null, 1), 
	        		
	        		new PropertyLine(CommonStrings.KWD_OPTION_GENERATED_CODE_FROZEN, Messages.PEProjectOptions_GeneratedCodeFrozen, FALSE, Messages.PEProjectOptions_GeneratedCodeFrozenHint, 1), 
	
	        		new PropertyLine(CommonStrings.KWD_OPTION_GENERATE_CODE_BEFORE_BUILD, Messages.PEProjectOptions_GenerateCodeBeforeBuild, TRUE, Messages.PEProjectOptions_GenerateCodeBeforeBuildHint, 1), 
	        		new PropertyLine(CommonStrings.KWD_OPTION_GENERATE_CODE_GEN_LOG, Messages.PEProjectOptions_GenerateCodeGenLog, FALSE, Messages.PEProjectOptions_GenerateCodeGenLogHint, 1), 
	
	        		new PropertyLine("CodeGenReference", Messages.PEProjectOptions_CodeGenerationReference, String.valueOf(projectPE.getCodeGenReference()), Messages.PEProjectOptions_CodeGenerationReferenceHint, 0) 
	        };
	        // Giving the viewer the new array is needed, because the old rows are no longer
	        // referenced by propertyData.
	        tableViewer.setInput(propertyData);
			tableViewer.refresh();
		}

		// Called in every mode, including when the project is not loaded.
		super.performDefaults();
	}

	/**
	 * Module update modes in the order of PropertyLine.typeModuleUpdateMainEvents.
	 */
	private static final Types.TOverWriteUserModules[] MODULE_UPDATE_MODES = {
		Types.TOverWriteUserModules.oweNEVER, Types.TOverWriteUserModules.oweSMART, Types.TOverWriteUserModules.oweDONT_GENERATE};

	/**
	 * Converts a mode to its position as a string, for example oweDONT_GENERATE to "2". A mode not
	 * in the array, including null, gives "-1".
	 */
	private static String moduleUpdateIndex(Types.TOverWriteUserModules mode) {
		return String.valueOf(Arrays.asList(MODULE_UPDATE_MODES).indexOf(mode));
	}

	@Override
	public boolean performOk() 
	{
		int i;
		
		// When no project was found, nothing is written and only the superclass result is
		// returned.
		if (projectPE != null) {
			if (projectPE.getPEmode() == IPEProject.pmCLASSIC) {
				// These four rows are read by position, so their order in createContents and
				// performDefaults must stay the same.
				projectPE.setEventsDirectory(((PropertyLine)propertyData[0]).propertyValue);
				projectPE.setGeneratedCodeDirectory(((PropertyLine)propertyData[1]).propertyValue);
				projectPE.setDocumentationDir(((PropertyLine)propertyData[2]).propertyValue);
				projectPE.setProjectSettingsDirectory(((PropertyLine)propertyData[3]).propertyValue);

				// Remaining lines map to public fields of ProjectPE by name, except CodeGenReference
				for (i = 4; i < propertyData.length; i++) {
					// Each row after the directories goes through three tests in turn: a matching
					// public String field, then the module-update type, then the CodeGenReference
					// name.
					PropertyLine propertyLine = (PropertyLine)propertyData[i];
					try {
						Field field = null;
						try {
							// getField finds only public fields, inherited ones included. A
							// missing field sends the row on to the enum and reference branches.
							field = projectPE.getClass().getField(propertyLine.fieldName);
						} catch (java.lang.NoSuchFieldException e) {
							field = null;
						}
						if (field != null) {
							// The cast assumes a String field. Any other type throws, and the
							// catch below prints the error and skips the row.
							String origValue = (String) field.get(projectPE);
							// The field is written and the project marked dirty only when the
							// value differs, so unchanged options leave the dirty flag alone.
							if (origValue == null || !origValue.equals(propertyLine.propertyValue)) {
								projectPE.getClass().getField(propertyLine.fieldName).set(projectPE, propertyLine.propertyValue);
								projectPE.setDirty();
							}
						} else if (propertyLine.type == PropertyLine.TYPE_MODULE_UPDATE_MAIN_EVENTS) {
							// The module update modes are enums of ProjectPE, not String fields.
							Types.TOverWriteUserModules mode = MODULE_UPDATE_MODES[Integer.parseInt(propertyLine.propertyValue)];
							// The row's fieldName decides which of the three mode fields is
							// updated. Dirty is set only when the mode actually changes.
							if (CommonStrings.KWD_OPTION_UPDATE_MAIN_MODULE.equals(propertyLine.fieldName) && projectPE.mainModuleUpdate != mode) {
								projectPE.mainModuleUpdate = mode;
								projectPE.setDirty();
							} else if (CommonStrings.KWD_OPTION_UPDATE_EVENT_MODULES.equals(propertyLine.fieldName) && projectPE.eventModulesUpdate != mode) {
								projectPE.eventModulesUpdate = mode;
								projectPE.setDirty();
							} else if (CommonStrings.KWD_OPTION_UPDATE_OTHER_USER_MODULES.equals(propertyLine.fieldName) && projectPE.otherModulesUpdate != mode) {
								projectPE.otherModulesUpdate = mode;
								projectPE.setDirty();
							}
						} else
							if ("CodeGenReference".equals(propertyLine.fieldName)) {
								// Starts from the current reference. If the value does not parse
								// as an integer, continue skips the row and leaves the project
								// unchanged.
								int codeRefNum = projectPE.getCodeGenReference();
								try {
									codeRefNum = Integer.valueOf(propertyLine.propertyValue);
								} catch (Exception e) {
									continue;
								}
								// Called without comparing to the current value and without
								// setDirty.
								projectPE.setCodeGenReference(codeRefNum);
							}
					} catch (Exception e) {
						// A failing row is printed and skipped, and the loop continues with the
						// remaining rows.
						e.printStackTrace();
					}
				}
				
				// Runs once, after every row has been applied.
				projectPE.updatePEOptions();
			} else {
				// Outside classic mode, all saving is handed to the McuInitSettings panel created
				// in createContents.
				mcuInitSettings.performOK();
			}
		}
		// The page's result is always the superclass result; errors in individual rows do not
		// change it.
		return super.performOk();
	}
}
