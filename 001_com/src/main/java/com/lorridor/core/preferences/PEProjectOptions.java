/*
 * Edits the options of the ProjectPE behind the Eclipse project that the page was opened on.
 * createContents has three outcomes: a "not loaded" label when no ProjectPE matches, a property
 * table of PropertyLine rows when getPEmode() is 1, and otherwise an McuInitSettings panel.
 * performDefaults and performOk branch the same way, so in mode 1 they work on propertyData and
 * tableViewer, and in any other mode they delegate to mcuInitSettings. The update-mode enum
 * ordinals are shown as shorter numbers, and performOk maps them back. performOk writes the first
 * four rows through setters, and the rest by public field name using reflection or special cases.
 */
package com.lorridor.core.preferences;

import com.lorridor.core.CommonStrings;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.debug.Logging;
import com.lorridor.ui.Messages;
import com.lorridor.ui.dialogs.McuInitSettings;

import java.lang.reflect.Field;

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
 * <b>Property page for Properties > Project Options</b>
 * 
 */
public class PEProjectOptions extends PropertyPage implements IWorkbenchPropertyPage, ITableLabelProvider {
	/**
	 * Text forms of booleans used in the rows; they are the values that reflection later stores
	 * into ProjectPE's String fields.
	 */
	private static final String TRUE = "true";
	private static final String FALSE = "false";
	
	/**
	 * Null when the project is not loaded; every later method checks this before touching the
	 * table or mcuInitSettings.
	 */
	protected ProjectPE projectPE;
	Object[] propertyData;
	TableViewer tableViewer ;
	McuInitSettings mcuInitSettings;
	
	protected Composite panel;
	
	
	@Override
	protected Control createContents(Composite parent) {
		panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout(1, true));
		
		IProject project = (IProject) getElement().getAdapter(IProject.class);
		
		// A null result selects the label-only page, and performDefaults/performOk then change
		// nothing but call super.
		projectPE = ProjectManager.getDefault().findProjectByEclipseProject(project);
		
		
		
		setTitle(Messages.PEProjectOptions_label_PEx_options);
		if(projectPE == null){
			final Label label;
			label =new Label(panel,SWT.NONE);
    		 		
    		label.setText(Messages.PEProjectOptions_ProjectNotLoaded);
		}else{		
			if(projectPE.getPEmode() == 1){
				setTitle(Messages.PEProjectOptions_TitleOptions);
						
				tableViewer = new TableViewer(panel,  SWT.FULL_SELECTION | SWT.BORDER);
				final Table table = tableViewer.getTable();
				table.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));
				table.setHeaderVisible(false);
				table.setLinesVisible(true);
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
				tableColumn.setWidth(250);
				tableColumn.setResizable(true);
				
				// table Editor for value column
				TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, 65536);
				tableColumn = tableViewerColumn.getColumn();
				tableColumn.setWidth(200);
				tableColumn.setResizable(true);
				
				tableViewer.setLabelProvider(this);
				tableViewer.setContentProvider(new ArrayContentProvider());
				
				// Maps the stored ordinal to the shown number: 0 stays 0, and n of 3 or more
				// becomes n-2 (3→1, 4→2). Ordinals 1 and 2 are shown as 3 and logged.
				int upd = projectPE.mainModuleUpdate.ordinal();
				if ((upd>0) && (upd<3)) {
					upd = 3; // hard reset, value(s) out of rule  
					Logging.log(Messages.PEProjectOptions_ErrorMainModuleUpdateMode, "com.elnerix.lorridor.core"); // report error
				}	
				else {
					if (upd==0)
						upd = 0;
					else 
						upd = upd-2;
				}
				String mainModuleUpdate  = String.valueOf(upd);
				
				upd = projectPE.eventModulesUpdate.ordinal();
				if ((upd>0) && (upd<3)) {
					upd = 3; // hard reset, value(s) out of rule  
					Logging.log(Messages.PEProjectOptions_ErrorEventModulesUpdateMode, "com.elnerix.lorridor.core"); // report error
				}	
				else {
					if (upd==0)
						upd = 0;
					else 
						upd = upd-2;
				}
				String eventModulesUpdate = String.valueOf(upd);		
				
				upd = projectPE.otherModulesUpdate.ordinal();
				// Same mapping as the main module; performOk reverses it by adding 2 to any
				// positive number.
				if ((upd>0) && (upd<3)) {
					upd = 3; // hard reset, value(s) out of rule  
					Logging.log(Messages.PEProjectOptions_ErrorOtherModulesUpdateMode, "com.elnerix.lorridor.core"); // report error
				}	
				else {
					if (upd==0)
						upd = 0;
					else 
						upd = upd-2;
				}
				String otherModulesUpdate = String.valueOf(upd);		
				
				// Rows 0–3 must stay the four directories, because performOk writes them by index.
				// Rows from index 4 on are matched by fieldName.
				propertyData = new Object[] {
						new PropertyLine (CommonStrings.KWD_OPTION_DIR_EVENTS,Messages.PEProjectOptions_MainEventsDir,projectPE.getEventsDirectory(),Messages.PEProjectOptions_MainEventsDirHint,0), 
						new PropertyLine (CommonStrings.KWD_OPTION_DIR_GENERATED_CODE,Messages.PEProjectOptions_GenCodeDir,projectPE.getGeneratedCodeDirectory(),null,0), 
						new PropertyLine (CommonStrings.KWD_OPTION_DIR_DOCUMENTATION,Messages.PEProjectOptions_DocumentationDir,projectPE.getDocumentationDir(),null,0), 
						new PropertyLine (CommonStrings.KWD_OPTION_DIR_PRJ_SETTINGS,Messages.PEProjectOptions_ProjectSettingsDir,projectPE.getProjectSettingsDirectory(),null,0),			 				
						new PropertyLine (CommonStrings.KWD_OPTION_ASSIGN_INIT_COMPONENT_NAME_TO_PERIPHERAL,Messages.PEProjectOptions_AssignInitComponentNameToPrph,projectPE.AssignInitComponentNameToPrph,Messages.PEProjectOptions_AssignInitComponentNameToPrphHint,1),
						new PropertyLine (CommonStrings.KWD_OPTION_UPDATE_MAIN_MODULE,Messages.PEProjectOptions_UpdateMainModule,mainModuleUpdate,Messages.PEProjectOptions_UpdateMainModuleHint,4),
						new PropertyLine (CommonStrings.KWD_OPTION_UPDATE_EVENT_MODULES,Messages.PEProjectOptions_UpdateEventModules,eventModulesUpdate,Messages.PEProjectOptions_UpdateEventModulesHint,4),
						new PropertyLine (CommonStrings.KWD_OPTION_UPDATE_OTHER_USER_MODULES,Messages.PEProjectOptions_UpdateOtherUserModules,otherModulesUpdate,Messages.PEProjectOptions_UpdateOtherUserModulesHint,5),
						new PropertyLine (CommonStrings.KWD_OPTION_GENERATE_ISRS,Messages.PEProjectOptions_GenerateISRs,projectPE.GenerateISRs,Messages.PEProjectOptions_GenerateISRsHint,1),
						new PropertyLine (CommonStrings.KWD_OPTION_DELETE_UNUSED_EVENTS,Messages.PEProjectOptions_DelUnusedEvents,projectPE.DeleteUnusedEvents,Messages.PEProjectOptions_DelUnusedEventsHint,1), 		
						new PropertyLine (CommonStrings.KWD_OPTION_DEL_UNUSED_PREV_GEN_FILES,Messages.PEProjectOptions_DelUnusedPrevGenFiles,projectPE.isDelUnusedPreviouslyGenFilesEnabled() ? TRUE : FALSE,null,1), 
						new PropertyLine (CommonStrings.KWD_OPTION_GENERATED_CODE_FROZEN,Messages.PEProjectOptions_GeneratedCodeFrozen,projectPE.isCodeGenerationFrozen() ? TRUE : FALSE,Messages.PEProjectOptions_GeneratedCodeFrozenHint,1), 
						new PropertyLine (CommonStrings.KWD_OPTION_GENERATE_CODE_BEFORE_BUILD,Messages.PEProjectOptions_GenerateCodeBeforeBuild,projectPE.isCodeGenerationBeforeBuild() ? TRUE : FALSE,Messages.PEProjectOptions_GenerateCodeBeforeBuildHint,1), 
						new PropertyLine (CommonStrings.KWD_OPTION_GENERATE_CODE_GEN_LOG,Messages.PEProjectOptions_GenerateCodeGenLog,projectPE.isCodeGenerationLogEnabled() ? TRUE : FALSE,Messages.PEProjectOptions_GenerateCodeGenLogHint,1), 
						new PropertyLine ("CodeGenReference",Messages.PEProjectOptions_CodeGenerationReference,String.valueOf(projectPE.getCodeGenReference()),Messages.PEProjectOptions_CodeGenerationReferenceHint,0),
				};				
			
				// Editing is attached only to the second column, so only values can be changed,
				// not names.
				tableViewerColumn.setEditingSupport(new PropertyEditingSupport(tableViewer ,table));
				tableViewer.setInput(propertyData);
				tableViewer.refresh();

			}else{
				//MCU init options panel for DI project
				setTitle(Messages.PEProjectOptions_title_DI_options);
				mcuInitSettings = new McuInitSettings(panel);
				mcuInitSettings.setProject(projectPE);
			}
		}		
		return panel;
	}
	
	
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
	
	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof PropertyLine)
			return ((PropertyLine) element).getColumnText(columnIndex);
		return null;
	}

	public void addListener(ILabelProviderListener listener) {
		
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
		
	}
	
	@Override
	protected void performDefaults() {
		if(projectPE !=null ){
			if(projectPE.getPEmode()==1){
				// The default for CodeGenReference is the project's current value, so Restore
				// Defaults leaves it unchanged.
				propertyData = new Object[] {
						new PropertyLine (CommonStrings.KWD_OPTION_DIR_EVENTS,Messages.PEProjectOptions_MainEventsDir,CommonStrings.DIR_DEFAULT_SOURCES,null,0), 
						new PropertyLine (CommonStrings.KWD_OPTION_DIR_GENERATED_CODE,Messages.PEProjectOptions_GenCodeDir,CommonStrings.DIR_DEFAULT_GEN_CODE,null,0), 
						new PropertyLine (CommonStrings.KWD_OPTION_DIR_DOCUMENTATION,Messages.PEProjectOptions_DocumentationDir,CommonStrings.DIR_DEFAULT_DOCUMENTATION,null,0), 
						new PropertyLine (CommonStrings.KWD_OPTION_DIR_PRJ_SETTINGS,Messages.PEProjectOptions_ProjectSettingsDirectory,CommonStrings.DIR_DEFAULT_PROJECT_SETTINGS,null,0),			 		
						new PropertyLine (CommonStrings.KWD_OPTION_ASSIGN_INIT_COMPONENT_NAME_TO_PERIPHERAL,Messages.PEProjectOptions_AssignInitComponentNameToPrph,"false",Messages.PEProjectOptions_AssignInitComponentNameToPrphHint,1),
						new PropertyLine (CommonStrings.KWD_OPTION_UPDATE_MAIN_MODULE,Messages.PEProjectOptions_UpdateMainModule,"1",Messages.PEProjectOptions_UpdateMainModuleHint,4),
						new PropertyLine (CommonStrings.KWD_OPTION_UPDATE_EVENT_MODULES,Messages.PEProjectOptions_UpdateEventModules,"1",Messages.PEProjectOptions_UpdateEventModulesHint,4),
						new PropertyLine (CommonStrings.KWD_OPTION_UPDATE_OTHER_USER_MODULES,Messages.PEProjectOptions_UpdateOtherUserModules,"1",Messages.PEProjectOptions_UpdateOtherUserModulesHint,5),
						new PropertyLine (CommonStrings.KWD_OPTION_GENERATE_ISRS,Messages.PEProjectOptions_GenerateISRs,"false",Messages.PEProjectOptions_GenerateISRsHint,1),					
						
						new PropertyLine (CommonStrings.KWD_OPTION_DELETE_UNUSED_EVENTS,Messages.PEProjectOptions_DelUnusedEvents,"true",Messages.PEProjectOptions_DelUnusedEventsHint,1), 		
						new PropertyLine (CommonStrings.KWD_OPTION_DEL_UNUSED_PREV_GEN_FILES,Messages.PEProjectOptions_DelUnusedPrevGenFiles,"true",null,1), 
						new PropertyLine (CommonStrings.KWD_OPTION_GENERATED_CODE_FROZEN,Messages.PEProjectOptions_GeneratedCodeFrozen,"false",Messages.PEProjectOptions_GeneratedCodeFrozenHint,1), 
						new PropertyLine (CommonStrings.KWD_OPTION_GENERATE_CODE_BEFORE_BUILD,Messages.PEProjectOptions_GenerateCodeBeforeBuild,"true",Messages.PEProjectOptions_GenerateCodeBeforeBuildHint,1), 
						new PropertyLine (CommonStrings.KWD_OPTION_GENERATE_CODE_GEN_LOG,Messages.PEProjectOptions_GenerateCodeGenLog,"false",Messages.PEProjectOptions_GenerateCodeGenLogHint,1), 
						new PropertyLine ("CodeGenReference",Messages.PEProjectOptions_CodeGenerationReference,String.valueOf(projectPE.getCodeGenReference()),Messages.PEProjectOptions_CodeGenerationReferenceHint,0),
				};

				// Only the rows are replaced; the project is not modified until performOk.
				tableViewer.setInput(propertyData);
				tableViewer.refresh();

			}else{
				// Non-PE projects reset through the MCU init panel, which exists whenever
				// projectPE is not null in this mode.
				mcuInitSettings.performDefaults();
			}
		}
		super.performDefaults();
	}


	@Override
	public boolean performOk() {
	
		if(projectPE !=null ){
			if(projectPE.getPEmode()==1){
			
				// Index-based writes; reordering the first four rows would send directories to the
				// wrong setters.
				projectPE.setEventsDirectory(((PropertyLine) propertyData[0]).propertyValue);
				projectPE.setGeneratedCodeDirectory(((PropertyLine) propertyData[1]).propertyValue);
				projectPE.setDocumentationDir(((PropertyLine) propertyData[2]).propertyValue);
				projectPE.setProjectSettingsDirectory(((PropertyLine) propertyData[3]).propertyValue);
				// store all properties into the project
			
				for(int i=4; i<propertyData.length; i++ ){
					PropertyLine propertyLine = (PropertyLine)propertyData[i];
					try {
						Field field = null;
						try {
							// Looks up a public field of ProjectPE named like the row's key; a
							// missing field falls through to the special cases below.
							field=projectPE.getClass().getField(propertyLine.fieldName);
						} catch (NoSuchFieldException e) {
							field=null;
						}
						if ( field != null ) {
							String origValue = null;
							// The field is read as a String; a field of another type throws
							// ClassCastException, and the outer catch reports it.
							origValue = (String) field.get(projectPE);
							// Writes and marks the project dirty only when the value really
							// changed, so an unchanged OK does not dirty the project.
							if (origValue == null || !origValue.equals(propertyLine.propertyValue)) {
								projectPE.getClass().getField(propertyLine.fieldName).set(projectPE, propertyLine.propertyValue);
								projectPE.setDirty();
							}							
						}
						// for property CodeGenReference add here processing 
						else if ("CodeGenReference".equals(propertyLine.fieldName)) {
							int codeRefNum = projectPE.getCodeGenReference();
							try {
								// Non-numeric text skips this row and keeps the previous
								// reference.
								codeRefNum = Integer.valueOf(propertyLine.propertyValue);
							} catch (Exception ex) {
								continue;
							}							
							projectPE.setCodeGenReference(codeRefNum); 
						}
						// for property OtherUserModules add here processing
						else if (CommonStrings.KWD_OPTION_UPDATE_OTHER_USER_MODULES.equals(propertyLine.fieldName)) {
							int mode = Integer.valueOf(propertyLine.propertyValue);
							// Two increments add 2 only to positive numbers, reversing the display
							// mapping: 1→3, 2→4, 0→0. A shown 3, from a bad ordinal 1 or 2,
							// becomes 5. A negative or unparsable value throws, and the catch
							// below reports it.
							if (mode>0) ++mode; if (mode>0) ++mode;
							projectPE.otherModulesUpdate = ProjectPE.TOverWriteUserModules.values()[mode];
						}
						// for property MainModule add here processing
						else if (CommonStrings.KWD_OPTION_UPDATE_MAIN_MODULE.equals(propertyLine.fieldName)) {
							int mode = Integer.valueOf(propertyLine.propertyValue);
							if (mode>0) ++mode; if (mode>0) ++mode;
							projectPE.mainModuleUpdate = ProjectPE.TOverWriteUserModules.values()[mode];
						}
						// for property EventModules add here processing
						else if (CommonStrings.KWD_OPTION_UPDATE_EVENT_MODULES.equals(propertyLine.fieldName)) {
							int mode = Integer.valueOf(propertyLine.propertyValue);
							if (mode>0) ++mode; if (mode>0) ++mode;
							projectPE.eventModulesUpdate = ProjectPE.TOverWriteUserModules.values()[mode];
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				
				// Runs once after all rows are applied.
				projectPE.updatePEOptions();			
			}else{
				// In non-PE mode, saving is delegated to the MCU init panel.
				mcuInitSettings.performOK();
			}
		}
		return super.performOk();
	}
}
