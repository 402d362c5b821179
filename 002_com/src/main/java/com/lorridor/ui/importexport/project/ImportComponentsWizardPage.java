/*
 * Runs a wizard page that imports components from a chosen file into a chosen workspace project.
 * Typing or browsing to a file calls loadInputFile, which parses the file as XML or, if that
 * fails, as the older line-based project format. Selecting a project, or loading a file, calls
 * buildImportTable, which turns each child element into an ImportedObject row and matches it
 * against the target project's components. After every change, checkOKstatus checks the file, the
 * project and the row modes, sets the page message and decides whether the page can finish. The
 * file path and project selection are shared state read by all of these steps.
 */
package com.lorridor.ui.importexport.project;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.Bean;
import com.lorridor.core.Configuration;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.UtilsXML;
import com.lorridor.ui.importexport.Messages;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.files.UtilsFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Keeps the loaded root element, the selected project and the rows built from them; the two
 * selection fields and importedElements may be set before createControl through setSelecteProject
 * and setSelectedFile.
 */
public class ImportComponentsWizardPage extends WizardPage 
{

	private static final String INI_LOADER_COLON 					= ":"; //$NON-NLS-1$
	private static final String INI_LOADER_EQUALS 					= "="; //$NON-NLS-1$
	private static final String INI_LOADER_LBRACKET 				= "[";	 //$NON-NLS-1$	
	private static final String NO_PROJECT_SELECTED             	= Messages.ErrorNoProjectSelected;
	private static final String NO_INPUT_FILE_SELECTED 				= Messages.ImportComponentsWizardPage_NoInputFileSelected;
	private static final String NO_VALID_INPUT_FILE_SELECTED		= Messages.ImportComponentsWizardPage_NoValidInputFileSelected;
	private static final String EMPTY_STRING 						= ""; //$NON-NLS-1$
	/**
	 * Preference key under which getDefaultDir reads, and saveDefaultPath writes, the last used
	 * import directory.
	 */
	public		 String importExportTag;
	private Composite container;
	private IPEProject [] projects;
	private TableViewer projectsTableViewer;
	private Table projectsTable;
	protected TableViewer importMapTableViewer;
	/**
	 * Null when nothing is selected or when the selected workspace project has no project file
	 * found by projectManager; checkOKstatus reports the two cases with different errors.
	 */
	public IPEProject recentlySelectedProject = null;
	/**
	 * Name of the selected table item, used by checkProjectSelection to skip a rebuild when the
	 * same project is clicked again.
	 */
	private String recentlySelectedProjectName = null;
	protected Element importedElements = null;
	private Text selectedFile;
	protected String[] importFileExtensions;
	protected String FINISH_IMPORT_TEXT = Messages.FinishImportText;
	private Table importMapTable;
	/**
	 * Rebuilt from scratch on every buildImportTable call, so mode edits made in the table are
	 * lost when the file or project changes.
	 */
	public ArrayList<ImportedObject> itemsList;
	protected ProjectManager projectManager = ProjectManager.getDefault();
	public boolean isProjectOldFormat = false;
	/**
	 * Full text of a file read in the older format, with lines joined by CRLF; null after a
	 * successful XML load.
	 */
	private String oldProjectFileContent;


	
	
	/**
	 * Starts with the "no input file" error, so the page shows that message until checkOKstatus
	 * replaces it.
	 */
	public ImportComponentsWizardPage(String pageName, IPEProject[] projects) 
	{
		super(pageName);
		this.projects = projects;
		setTitle(Messages.ImportComponentsWizardPage_Title);

		// Filter patterns for the browse dialog; the same list is shown as file types in the
		// FileDialog.
		importFileExtensions = new String[] { "*.pef", "*.peb", "*.pe" };
		setErrorMessage(NO_INPUT_FILE_SELECTED);
		importExportTag = "importExportComponentsPath"; //$NON-NLS-1$
	}

	
	@Override
	public void createControl(Composite parent) 
	{
		// create the desired layout for this wizard page
		container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Three equal columns: the file row spans all three, the project list takes one and the
		// import map takes two.
		GridLayout layout = new GridLayout(3, true);
		container.setLayout(layout);

		/*
		 * Select the input file
		 */
		Composite dirPanel = new Composite(container, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 3;
		dirPanel.setLayoutData(gridData);
		dirPanel.setLayout(new GridLayout(3, false));

		Label selectFileLabel = new Label(dirPanel, SWT.NONE);
		selectFileLabel.setText(Messages.SelectComponentsWizardPage_LabelSelectInputFile);
		
		selectedFile = new Text(dirPanel, SWT.BORDER);
		selectedFile.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Each edit of the path reloads and reparses the file, so a partly typed path simply
		// yields no element and leaves the previous importedElements in place.
		selectedFile.addModifyListener(new ModifyListener() 
		{
			public void modifyText(ModifyEvent e) 
			{
				checkInputFile();		
			}
		});
		
		Button browseButton = new Button(dirPanel, SWT.PUSH);
		browseButton.setText(Messages.SelectComponentsWizardPage_Browse);
		browseButton.addSelectionListener(new SelectionAdapter() 
		{
			@Override
		
			public void widgetSelected(SelectionEvent e) 
			{
				FileDialog fileDialog = new FileDialog(container.getShell(), SWT.OPEN);
				fileDialog.setFilterExtensions(importFileExtensions);
				/*
				 * Default Dir
				 */
				final String dir = getDefaultDir(); 
				fileDialog.setFilterPath(dir);
				
				/* 
				* Default file name
				*/
				String defaultName = selectedFile.getText();
				if (defaultName == null && recentlySelectedProjectName != null)
				{
					defaultName = recentlySelectedProjectName;
				} 
				if (defaultName != null) 
				{
					fileDialog.setFileName(defaultName);
				}
				
				String result = fileDialog.open();
				if (result != null) 
				{
					// Setting the text fires the modify listener, which loads the chosen file.
					selectedFile.setText(result);
				}
			}
		});

		/*
		 * Left panel project list
		 */
		Composite leftPanel = new Composite(container, SWT.NONE);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 1;
		gridData.widthHint = 100;		
		leftPanel.setLayout(new GridLayout(1, true));
		leftPanel.setLayoutData(gridData);

		Label label = new Label(leftPanel, SWT.NONE);
		label.setText(Messages.ImportComponentsWizardPage_LabelSelectTargetProject);
		
		projectsTableViewer = new TableViewer(leftPanel, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		projectsTableViewer.setLabelProvider(new ITableLabelProvider() 
		{
			public void addListener(ILabelProviderListener listener) 
			{
			}

			public void dispose() 
			{
			}

			// Shows the project icon only for workspace projects that projectManager can map to a
			// project; every other row gets the shared folder icon.
			public Image getColumnImage(Object element, int columnIndex) 
			{
				if (element instanceof IProject)
				{
					ProjectPE projectPE = projectManager.findProjectByEclipseProject((IProject)element);
					if (projectPE != null)
					{
						return ImportMapContentProvider.ICON_PE;
					}
				}
				return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
			}

			public String getColumnText(Object element, int columnIndex) 
			{
				if (element instanceof IProject)
				{
					return ((IProject)element).getName();
				}
				return null;
			}

			public boolean isLabelProperty(Object element, String property) 
			{
				return false;
			}

			public void removeListener(ILabelProviderListener listener) 
			{
			}
		});
		projectsTable = projectsTableViewer.getTable();
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 100;
		gridData.heightHint = 150;
		projectsTable.setLayoutData(gridData);
		
		projectsTable.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				checkProjectSelection();
			}
		});		
		
		// The first project passed to the constructor decides which workspace project is
		// preselected; with an empty array nothing is preselected.
		IProject activeProject = null;
		if (projects.length > 0)
		{
			activeProject = projects[0].getProjectFile().getProject();
		}
		
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject[] iProjects = workspace.getRoot().getProjects();
		int selected = -1;
		for (IProject project : iProjects)
		{ 	
			// Closed projects are not listed, so a closed active project stays unselected.
			if (project.isOpen()) 
			{
				projectsTableViewer.add(project);
				// Items are appended in order, so the new item's index is the count minus one.
				// Only the first open project equal to the active one is preselected.
				if (project.equals(activeProject) && selected == -1)
				{
					selected = projectsTable.getItemCount() - 1;
				}
			}
		}
		if (selected >= 0)
		{
			projectsTable.setSelection(selected);
			// Runs before the import map table exists; buildImportTable skips the viewer update
			// while importMapTableViewer is still null.
			checkProjectSelection();
		}

		/*
		 * Right panel
		 */
		Composite rightPanel = new Composite(container, SWT.NONE);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;		
		rightPanel.setLayout(new GridLayout(1, true));
		rightPanel.setLayoutData(gridData);
		
		label = new Label(rightPanel, SWT.NONE);
		label.setText(Messages.ImportComponentsWizardPage_LabelSelectModeForImport);
		
		importMapTableViewer = new TableViewer(rightPanel, SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 480;

		importMapTable = importMapTableViewer.getTable();
		importMapTable.setLayoutData(gridData);
		TableColumn tableColumn = new TableColumn(importMapTable, SWT.LEFT);
		tableColumn.setText(Messages.ImportComponentsWizardPage_ColumnTextImportedComponent);
		tableColumn.setWidth(170);
		tableColumn.setResizable(true);

		TableViewerColumn tableViewerColumn = new TableViewerColumn(importMapTableViewer, SWT.LEFT);
		tableColumn = tableViewerColumn.getColumn();
		tableColumn.setText(Messages.ImportComponentsWizardPage_ColumnTextMode);
		tableColumn.setWidth(170);
		tableColumn.setResizable(false);
		// Only the middle column is editable; ModeEditingSupport receives this page so edits to a
		// row's mode can be reported back.
		tableViewerColumn.setEditingSupport(new ModeEditingSupport(importMapTableViewer, importMapTable, this));

		tableColumn = new TableColumn(importMapTable, SWT.LEFT);
		tableColumn.setText(Messages.ImportComponentsWizardPage_ColumnTextTargetComponent);
		tableColumn.setWidth(175);
		tableColumn.setResizable(true);

		importMapTable.setHeaderVisible(true);
		importMapTable.setLinesVisible(true);
		
		setControl(container);
		importMapTableViewer.refresh();
		// The page stays incomplete until a file and project have passed checkOKstatus.
		setPageComplete(false);
		setContextHelp();
	}

	
	/**
	 * Reads the single selected row and rebuilds the import map when the selection changed or was
	 * cleared. Reselecting the already selected name returns at once, so row mappings and edited
	 * modes survive a repeated click. Clearing the selection resets both the project and its name
	 * before the table is rebuilt, so checkOKstatus then reports that no project is selected.
	 */
	protected void checkProjectSelection()
	{
		int index = projectsTable.getSelectionIndex();
		if (index >= 0)
		{
			TableItem item = projectsTable.getItem(index);
			
			String prjName = item.getText();
			if (prjName.equals(recentlySelectedProjectName))
			{
				return;
			}
			
			recentlySelectedProjectName = prjName;					
			// Refreshes the row label so its icon reflects whether the project is recognised.
			projectsTableViewer.update(item.getData(), null);
		}
		else
		{
			recentlySelectedProject = null;
			recentlySelectedProjectName = null;
		}
		
		buildImportTable();				
		checkOKstatus();
		projectsTable.update();	
		
	}
	
	
	/**
	 * Builds one row per child of importedElements and then maps rows to the target project's
	 * components. CPU and Bean children are labelled name:type, Configuration children by their
	 * NodeName, and a PEproject child becomes a single project-import row. Other element names are
	 * skipped. Each row starts included with MODE_ADD_NEW_KEEP_EXISTING until completeMapping
	 * finds a match. A wait cursor is shown while the work runs, and the finally block restores
	 * the previous cursor even if the work fails.
	 */
	protected void buildImportTable()
	{
		Shell shell = getShell();
		Cursor cursor = null;
		if (shell != null)
		{
			cursor = getShell().getCursor();
		}
		
		try
		{
			if (shell != null)
			{
				shell.setCursor(new Cursor(getShell().getDisplay(), SWT.CURSOR_WAIT));
			}
			
			itemsList = new ArrayList<ImportedObject>();

			if (importedElements != null)
			{
				List<?> children = importedElements.getChildren();
				for (Object childObj : children)
				{
					ImportedObject obj = new ImportedObject();
					Element element = (Element)childObj;
					obj.content = element;
					obj.include = true;
					obj.mode = ImportedObject.MODE_ADD_NEW_KEEP_EXISTING;
					obj.isOld = isProjectOldFormat;
	
					
					// Rows without a CompNumb child keep the default compID of ImportedObject.
					String compIDstr = element.getChildTextTrim("CompNumb"); //$NON-NLS-1$
					if (compIDstr != null)
					{
						obj.compID = Integer.valueOf(compIDstr);
					}
					
					if ("CPU".equals(element.getName()) || "Bean".equals(element.getName())) //$NON-NLS-1$ //$NON-NLS-2$
					{
						String name = element.getChildTextTrim("Name"); //$NON-NLS-1$
						String type = element.getChildTextTrim("BeanType"); //$NON-NLS-1$
						obj.name = name;
						obj.component = type;
						obj.label = name + ":" + type; //$NON-NLS-1$
						obj.type = type;
						obj.createHeader();
						obj.header.cpubean = ("CPU".equals(element.getName())); //$NON-NLS-1$
						obj.header.icon = element.getChildTextTrim("IconName"); //$NON-NLS-1$
						itemsList.add(obj);
						obj.isCpu = "CPU".equals(element.getName()); //$NON-NLS-1$

						Element properties = element.getChild("Properties"); //$NON-NLS-1$
						if (properties != null)
						{
							List<?> children2 = properties.getChildren();
							Iterator<?> iterator = children2.iterator();
							while(iterator.hasNext())
							{
								Element property = (Element)iterator.next(); 
								// The first property whose ItemSymbol is CPU holds the variant;
								// for a component named Cpu1 with variant V2 the label becomes
								// Cpu1:V2 instead of Cpu1:type, and later properties are not
								// examined.
								if ("CPU".equals(property.getChildTextTrim("ItemSymbol"))) //$NON-NLS-1$ //$NON-NLS-2$
								{
									// variant property
									String variant = property.getChildTextTrim("Value"); //$NON-NLS-1$
									if (!UtilsText.isEmpty(variant))
									{
										// update the label
										obj.label = name + ":" + variant; //$NON-NLS-1$
									}
									break;
								}
							}
						}
					}
					else if ("Configuration".equals(element.getName())) //$NON-NLS-1$
					{
						String name = element.getChildTextTrim("NodeName"); //$NON-NLS-1$
						obj.name = name;
						obj.label = name;
						obj.type = "Configuration"; //$NON-NLS-1$
						obj.createHeader();
						obj.header.icon = "Configuration"; //$NON-NLS-1$
						obj.isConfiguration = true;
						itemsList.add(obj);
					}
					else if ("PEproject".equals(element.getName())) //$NON-NLS-1$
					{
						String name = element.getChildTextTrim("NodeName"); //$NON-NLS-1$
						obj.mode = ImportedObject.MODE_PRJ_IMPORT;
						// The project row names the target project rather than the imported one;
						// the imported project's NodeName is shown only in the label.
						obj.name = Messages.ImportComponentsWizardPage_Project + recentlySelectedProjectName;						
						obj.label = name;
						obj.createHeader();
						obj.isProject = true;
						itemsList.add(obj);
					}
				}
			}
	
			ImportMapContentProvider provider = new ImportMapContentProvider();
			provider.setItems(itemsList);
	
	
			// When the page has a table, the project is resolved from the selected row; before
			// createControl, a project set through setSelecteProject is used directly.
			if (recentlySelectedProjectName != null) 
			{ 	
				if (projectsTable != null)
				{
					int index = projectsTable.getSelectionIndex();
					TableItem tableItem = projectsTable.getItem(index); 
					if (tableItem != null)
					{
						Object project = tableItem.getData();
						
						IFile peProjectFile = projectManager.findPEProjectFile((IProject)project);
						// Old mappings are dropped first, so a row matched in a previous project
						// cannot keep that project's component when the new project matches
						// nothing.
						clearMapping(itemsList);
						if (peProjectFile != null)
						{
							ProjectPE projectPE = projectManager.getProject(peProjectFile);
							recentlySelectedProject = projectPE;
							completeMapping(recentlySelectedProject, itemsList);				
						}
						else
						{
							recentlySelectedProject = null;
						}
						projectsTableViewer.update(tableItem.getData(), null);									
					}
				}
				else if (recentlySelectedProject != null)
				{
					completeMapping(recentlySelectedProject, itemsList);
				}
			}		
			
			if (importMapTableViewer != null)
			{
				importMapTableViewer.setContentProvider(provider);
				importMapTableViewer.setLabelProvider(provider);
				importMapTableViewer.setInput(itemsList);
				importMapTableViewer.refresh();
				importMapTable.update();			
			}			
		}
		finally
		{
			if (shell != null)
			{
				shell.setCursor(cursor);
			}
		}
		
	}	
	
	
	/**
	 * A file that fails to load leaves the previous importedElements and table untouched; only the
	 * status is recomputed.
	 */
	protected void checkInputFile()
	{
		Element loadedElement = loadInputFile(selectedFile.getText());
		if (loadedElement != null) 
		{
			importedElements = loadedElement;			
			buildImportTable();
		}
		checkOKstatus();
	}
	
	
	/**
	 * Falls back to the user's home directory when the stored path is absent, no longer exists or
	 * is a plain file.
	 */
	protected String getDefaultDir() 
	{
		String defaultPath = System.getProperty("user.home"); //$NON-NLS-1$
		IEclipsePreferences prefs = PEConfiguration.getPreferenceStorage();

		String importPath = prefs.get(this.importExportTag, defaultPath);
		File dir = new File(importPath);
		if (!dir.exists() || !dir.isDirectory())
		{
			// use user.home
			importPath = defaultPath;
		}
		return importPath;		
	}



	/**
	 * Applies the checks in a fixed order, and the first failure sets the error message: empty
	 * path, path not naming a file, no project selected, selected project not recognised, then
	 * every row set to MODE_IGNORE. Only when all pass is the error cleared and a warning or
	 * normal finish message shown, with the warning used when the file was read in the older
	 * format.
	 */
	protected void checkOKstatus()
	{
		boolean OK = false;
		
		// fileName
		String fileName = selectedFile.getText();
		if (fileName != null && !"".equals(fileName)) //$NON-NLS-1$
		{
			File file = new File(fileName);
			OK = file.isFile();
			if (!OK)
			{
				setErrorMessage(NO_VALID_INPUT_FILE_SELECTED);
			}
		}
		else
		{
			setErrorMessage(NO_INPUT_FILE_SELECTED);
			OK = false;
		}
		
		if (OK)
		{
			if (recentlySelectedProjectName == null)
			{
				OK = false;
				setErrorMessage(NO_PROJECT_SELECTED);						
			}
			else if (recentlySelectedProject == null)
			{
				OK = false;
				setErrorMessage(Messages.ImportComponentsWizardPage_ErrorSelectedProjectIsNotPE);															
			}
		}
		
		if (OK)
		{
			// A single row in any mode other than MODE_IGNORE is enough to allow finishing.
			boolean allIgnored = true;
			for (ImportedObject obj : itemsList)
			{
				if (obj.mode != ImportedObject.MODE_IGNORE)
				{
					allIgnored = false;
					break;
				}
			}
			if (allIgnored)
			{
				OK = false;
				setErrorMessage(Messages.ImportComponentsWizardPage_ErrorNothingToImport);						
			}			
		}


		
		if (OK)
		{
			setErrorMessage(null);
			if (isProjectOldFormat)
			{
				setMessage(Messages.ImportComponentsWizardPage_MessageImportingOldPrjFormat, WizardPage.WARNING);
			}
			else
			{
				setMessage(FINISH_IMPORT_TEXT, WizardPage.NONE);
			}
		}
		setPageComplete(OK);
		
	} //checkOKstatus	
	
	
	/**
	 * Stores the directory part of the current path under importExportTag and flushes the
	 * preferences; a flush failure is only printed and the path may not persist.
	 */
	public void saveDefaultPath()
	{
		if (selectedFile == null)
		{
			return;
		}
		String fileName = selectedFile.getText();
		IEclipsePreferences prefs = PEConfiguration.getPreferenceStorage();
		String filePath = UtilsFile.getFilePath(fileName);
		prefs.put(importExportTag, filePath);

		try 
		{
			prefs.flush();
		} catch (BackingStoreException e) 
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns the root element of the file, or null when the path is not a file or neither format
	 * can be read. XML parse errors fall through to loadOldProjectFormat, while read errors end
	 * the attempt. The old-format flag and content are reset first, so a flag from an earlier file
	 * cannot remain after a later XML load.
	 */
	protected Element loadInputFile(String fileName)
	{
		File file = new File(fileName);
		
		if (!file.isFile())
		{
			return null;
		}
		
		SAXBuilder builder = new SAXBuilder();				
		// do not resolve external entities of the imported file
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		Document doc = null;
		Element root = null;
		
		isProjectOldFormat = false;
		oldProjectFileContent = null;
		try 
		{
			doc = builder.build(file);
		} 
		catch(JDOMException e)
		{
			root = loadOldProjectFormat(fileName);
			if (root == null)
			{
				e.printStackTrace();
				return null;
			}
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			return null;
		}
		
		if (root == null)
		{
			if (doc == null)
			{
				return null;
			}
			root = doc.getRootElement();
		}
		return root;
	} //loadInputFile
	
	
	/**
	 * Converts a line-based file into the same element tree the XML format yields: a PEComponents
	 * root, a PEproject child named after the file, and one CPU or Bean child per section header.
	 * Returns null unless the first line starts with the expected signature text, in which case
	 * the old-format flag stays false. All lines read are kept in oldProjectFileContent.
	 */
	private Element loadOldProjectFormat(String fileName)
	{
		File file = new File(fileName);
		
		if (!file.exists())
		{
			return null;
		}
		
		BufferedReader reader = 
			new BufferedReader(new InputStreamReader(UtilsFile.readFile(fileName)));
		
		/*
		 * First line
		 */	
		String line;
		try 
		{
			line = reader.readLine();
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
			return null;
		}

		Element result = null;
		if (line != null && line.startsWith("Processor Expert")) //$NON-NLS-1$
		{
			isProjectOldFormat = true;
			
			StringBuilder contentStr = new StringBuilder();
			contentStr.append(line + "\r\n"); //$NON-NLS-1$
			
			result = new Element("PEComponents"); //$NON-NLS-1$
			
			Element projElement = new Element("PEproject");	 //$NON-NLS-1$
			result.addContent(projElement);			
			UtilsXML.writeElement(projElement, "NodeName", UtilsFile.getFileNameWithExtension(fileName)); //$NON-NLS-1$
			// Set when the inner loop stops on the next section header, so the outer loop handles
			// that line instead of reading past it.
			boolean headerPending = false;
			do
			{
				try 
				{
					if (headerPending)
					{
						headerPending = false;
					}
					else
					{
						line = reader.readLine();
					}
				} 
				catch (IOException e) 
				{
					line = null;
				}
				if (line != null)
				{
					// Every line is appended exactly once: section headers here, body lines in the
					// inner loop, which does not append the header it stops on.
					contentStr.append(line + "\r\n"); //$NON-NLS-1$
					int pos = -1;
					// A header looks like [LED1:BitIO]; pos is the index of the first colon,
					// giving name LED1 and type BitIO with the last character, expected to be the
					// closing bracket, dropped.
					if (line.startsWith(INI_LOADER_LBRACKET) && (pos = line.indexOf(INI_LOADER_COLON)) > 0)
					{
						Element comp = null;
						String compName = line.substring(1, pos);
						String compType = line.substring(pos + 1, line.length()-1);
						// The match ignores case, so [Cpu1:cpu] also creates a CPU element while
						// keeping the type text as written.
						if ("CPU".equalsIgnoreCase(compType)) //$NON-NLS-1$
						{
							comp = new Element("CPU"); //$NON-NLS-1$
						}
						else
						{
							comp = new Element("Bean"); //$NON-NLS-1$
						}
						result.addContent(comp);
						UtilsXML.writeElement(comp, "BeanType", compType); //$NON-NLS-1$
						UtilsXML.writeElement(comp, "Name", compName); //$NON-NLS-1$	

						// Reads the section body up to the next header or end of file; only
						// IconName lines are copied into the element.
						do
						{
							try 
							{
								line = reader.readLine();
							} 
							catch (IOException e) 
							{
								line = null;
							}
							if (line != null && !line.startsWith(INI_LOADER_LBRACKET))
							{
								contentStr.append(line + "\r\n"); //$NON-NLS-1$
								// For IconName=chip the stored value is chip, the text after the
								// first equals sign; with no equals sign pos is -1 and the whole
								// line is stored.
								if (line.startsWith("IconName")) //$NON-NLS-1$
								{
									//1.first get parameter name
									pos = line.indexOf(INI_LOADER_EQUALS);
									//2.next get the value
									UtilsXML.writeElement(comp, "IconName", line.substring(pos + 1, line.length())); //$NON-NLS-1$
								}
							}
						} while(line != null && !line.startsWith(INI_LOADER_LBRACKET));
						// True only when the inner loop stopped on a header; at end of file the
						// outer loop ends as well.
						headerPending = (line != null);
					}
				}
			} while(line != null);
			this.oldProjectFileContent = contentStr.toString();
		}
		
		return result;
	}

	public String getOldProjectFileContent()
	{
		return oldProjectFileContent;
	}

	public String getRecentlySelectedProjectName() {
		return recentlySelectedProjectName;
	}

	/**
	 * Clears only the matched component; modes set by an earlier completeMapping call stay as they
	 * were.
	 */
	protected void clearMapping(ArrayList<ImportedObject> importedItems)
	{
		if (importedItems == null)
		{
			return;
		}
		for (ImportedObject obj : importedItems)
		{
			obj.comp = null;		
		}
	}
	
	
	/**
	 * Matches rows to project components in three passes of falling priority: same type and
	 * component ID, then same type and name, then, for configuration rows only, a configuration
	 * with the same ID or name. A matched row gets that component, its component ID, and a replace
	 * mode. Each pass skips rows already matched, so a row matched by ID is never rematched by
	 * name. Example: a Bean row of type BitIO with ID 4 matches an existing BitIO bean with ID 4
	 * even if a BitIO bean of the same name exists. Configurations from the older format stay in
	 * add mode.
	 */
	protected void completeMapping(IPEProject project, ArrayList<ImportedObject> importedItems)
	{
		if (importedItems == null)
		{
			return;
		}
		// come first: components with the same component ID
		project.waitForUpdated(false, 10000);
		for (ImportedObject obj : importedItems)
		{
			for (Bean bean : project.getBeansCopy())
			{
				if (obj.comp == null && bean.getType().equals(obj.type) && bean.getCompID() == obj.compID)
				{
					obj.comp = bean;
					obj.mode = ImportedObject.MODE_REPLACE_SETTINGS;
					obj.newCompID = bean.getCompID();
					break;
				}
			}
		}

		for (ImportedObject obj : importedItems)
		{
			if (obj.comp != null)
			{
				continue;
			}
			for (Bean bean : project.getBeansCopy())
			{
				if (obj.comp == null && bean.getType().equals(obj.type) && bean.getName().equals(obj.name))
				{
					obj.comp = bean;
					obj.mode = ImportedObject.MODE_REPLACE_SETTINGS;
					obj.newCompID = bean.getCompID();
					break;
				}
			}
		}

		for (ImportedObject obj : importedItems)
		{
			if (obj.comp != null || !obj.isConfiguration)
			{
				continue;
			}
			for (Configuration conf : project.getConfigurations())
			{
				if (conf.getCompID() == obj.compID || conf.getName().equals(obj.name)) 
				{
					obj.comp = conf;
					obj.mode = isProjectOldFormat? ImportedObject.MODE_ADD_NEW_KEEP_EXISTING: ImportedObject.MODE_REPLACE_SETTINGS;
					obj.newCompID = conf.getCompID();
					break;
				}
			}
		}
		
	}
	
	
	/**
	 * Links the page container to a workbench help context.
	 */
	protected void setContextHelp()
	{
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "com.elnerix.lorridor.ui.importexport.project.import_settings"	); //$NON-NLS-1$		
	}


	/**
	 * Loads the file but neither rebuilds the table nor updates status; the loaded element is used
	 * by the next buildImportTable call.
	 */
	public void setSelectedFile(File importedFile)
	{
		Element loadedElement = loadInputFile(importedFile.toString());
		if (loadedElement != null) 
		{
			importedElements = loadedElement;			
		}		
	}


	/**
	 * Sets both the project and its name, so selecting the same name later in the table does not
	 * rebuild the map; the argument must not be null.
	 */
	public void setSelecteProject(IPEProject selectedProject)
	{
		recentlySelectedProject = selectedProject;
		recentlySelectedProjectName = selectedProject.getProjectFile().getProject().getName();
	}
	
}
