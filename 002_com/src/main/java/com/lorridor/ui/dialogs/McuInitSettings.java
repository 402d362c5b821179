/*
 * Edits a project's MCU init code-generation options. It runs either as a modal stand-alone shell
 * with Generate and Cancel buttons (no-arg constructor, then setProject and run) or embedded in a
 * parent composite (Composite constructor, then performOK). createControls builds the widgets,
 * setUIFromProject copies the project's string fields into them, and applyUIToProject writes them
 * back and marks the project dirty. Boolean options are held in the project as the strings "true"
 * and "false".
 */
package com.lorridor.ui.dialogs;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.SharedPEImages;
import com.lorridor.ui.Messages;

import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class McuInitSettings {

  /**
   * Boolean options are read with TRUE_VALUE.equals(field), so a null or any other string reads as
   * unchecked.
   */
  private static final String FALSE_VALUE = "false"; //$NON-NLS-1$
  private static final String TRUE_VALUE = "true"; //$NON-NLS-1$

  /**
   * Initial shell bounds only; run() packs the shell, which resizes it to fit its content.
   */
  private static final int MIN_DIALOG_WIDTH = 500;
  private static final int MIN_DIALOG_HEIGHT = 350;

  private Display display;
  private Shell shell;
  private TabFolder tabFolder;
  /**
   * Set to true by the stand-alone constructor and by Cancel; only Generate or performOK set it to
   * false after applying the UI.
   */
  private boolean cancelled;
  /**
   * True only when embedded; then no shell, Generate or Cancel buttons exist.
   */
  private boolean isPropertyPage = false;

  public ProjectPE getProject() {
    return project;
  }

  /**
   * Refreshes the widgets at once, so the controls must already exist; both constructors create
   * them before a project can be set.
   */
  public void setProject(ProjectPE project) {
    this.project = project;    
    setUIFromProject();
  }

  /**
   * Does nothing without a project, leaving the default widget values in place.
   */
  private void setUIFromProject() {
    if (project == null)
      return;
    Collection<String> languages = project.getMcuInit_DestLanguagePossibilities();
    // An empty language list leaves enablement and the assembler label as created (relocatable
    // assembler).
    if (languages.size() > 0) {
      mrsC.setEnabled(languages.contains("c"));
      // The assembler radio covers both assembler kinds; its label says absolute when "abs_asm" is
      // offered, relocatable otherwise.
      mrAsm.setEnabled(languages.contains("asm") ||
          languages.contains("abs_asm"));
      if (languages.contains("abs_asm"))
        mrAsm.setText(Messages.McuInitSettings_AbsoluteAssembler);
      else
        mrAsm.setText(Messages.McuInitSettings_RelocAssembler);
    }
    // The project stores the inverse flag, so the checkbox is checked unless the field is exactly
    // "true".
    btnShowDialog.setSelection(!TRUE_VALUE.equals(project.McuInit_DoNotShowOptionsBeforeCodeGen));
    textModuleName.setText(project.McuInit_GenModuleName);
    mrsC.setSelection(IPEProject.gftANSIC.equals(project.McuInit_GenFileType));
    // Each radio pair is exclusive: any file type other than ANSI C, including the absolute
    // assembler include type, selects the assembler radio.
    mrAsm.setSelection(!mrsC.getSelection());
    mrAddToProject.setSelection(IPEProject.aagADD_TO_PRJ.equals(project.McuInit_ActAfterGen));
    // Any after-generation action other than add-to-project selects view-only.
    mrViewFile.setSelection(!mrAddToProject.getSelection());

    regOptResetValues.setChecked(TRUE_VALUE.equals(project.McuInit_OPT_RESET_VALUES));
    regGenerComments.setChecked(TRUE_VALUE.equals(project.McuInit_GENER_COMMENTS));
    regGenerIVT.setChecked(TRUE_VALUE.equals(project.McuInit_GENER_IVT));
    regGenerISR.setChecked(TRUE_VALUE.equals(project.McuInit_GENER_ISR));
    regWriteOnce.setChecked(TRUE_VALUE.equals(project.McuInit_GENER_WRITE_ONCE));
    regGenerFlash.setChecked(TRUE_VALUE.equals(project.McuInit_GENER_FLASH));
    regShowInstructions.setChecked(TRUE_VALUE.equals(project.McuInit_GENER_SHOW_INSTRUCTIONS));
  }
  private void applyUIToProject() {
    if (project == null)
      return;
    // Inverts the checkbox back into the do-not-show flag: checked stores "false".
    project.McuInit_DoNotShowOptionsBeforeCodeGen = btnShowDialog.getSelection() ? FALSE_VALUE : TRUE_VALUE;
    project.McuInit_GenModuleName = textModuleName.getText();
    // Provisional value; the block below overwrites the file type.
    project.McuInit_GenFileType = mrAsm.getSelection() ? IPEProject.gftRELOC_ASM : IPEProject.gftANSIC;
    project.McuInit_ActAfterGen = mrAddToProject.getSelection() ? IPEProject.aagADD_TO_PRJ : IPEProject.aagVIEW;

    project.McuInit_OPT_RESET_VALUES = regOptResetValues.getChecked() ? TRUE_VALUE : FALSE_VALUE;
    project.McuInit_GENER_COMMENTS = regGenerComments.getChecked() ? TRUE_VALUE : FALSE_VALUE;
    project.McuInit_GENER_IVT = regGenerIVT.getChecked() ? TRUE_VALUE : FALSE_VALUE;
    project.McuInit_GENER_ISR = regGenerISR.getChecked() ? TRUE_VALUE : FALSE_VALUE;
    project.McuInit_GENER_WRITE_ONCE = regWriteOnce.getChecked() ? TRUE_VALUE : FALSE_VALUE;
    project.McuInit_GENER_FLASH = regGenerFlash.getChecked() ? TRUE_VALUE : FALSE_VALUE;
    project.McuInit_GENER_SHOW_INSTRUCTIONS = regShowInstructions.getChecked() ? TRUE_VALUE : FALSE_VALUE;

    // The final type depends on the project's languages. For example, with languages
    // {"c","abs_asm"} and the assembler radio chosen, the type becomes gftABS_ASM_INCLUDE; without
    // "abs_asm" it becomes gftRELOC_ASM.
    if (mrsC.getSelection())
      project.McuInit_GenFileType = IPEProject.gftANSIC;
    else {
      Collection<String> languages = project.getMcuInit_DestLanguagePossibilities();
      if (languages.contains("abs_asm"))
        project.McuInit_GenFileType = IPEProject.gftABS_ASM_INCLUDE;
      else
        project.McuInit_GenFileType = IPEProject.gftRELOC_ASM;
    }
    // Marks the project dirty on every apply, even when no value changed.
    project.setDirty();  
  }
  
  /**
   * Builds a primary-modal shell over the active shell; with no active shell, parentShell is null
   * and the shell is top-level.
   */
  public McuInitSettings() {
    display = Display.getDefault();
    parentShell = display.getActiveShell();
    shell = new Shell(parentShell, SWT.SHELL_TRIM | SWT.PRIMARY_MODAL);
    shell.setText(Messages.McuInitSettings_DialogTitle);
    shell.setSize(MIN_DIALOG_WIDTH, 300);
    shell.setImage(SharedPEImages.getPEImage("pe.gif"));
    cancelled = true;
    GridLayout mainLayout = new GridLayout(1, false);
    shell.setLayout(mainLayout);
    shell.setLayoutData(new GridData(SWT.FILL));
    shell.setBounds(0, 0, MIN_DIALOG_WIDTH, MIN_DIALOG_HEIGHT);
    // Centers on the whole display; run() centers again relative to parentShell.
    shell.setLocation((display.getBounds().width - shell.getSize().x) / 2,
      (display.getBounds().height - shell.getSize().y) / 2);
    createControls(shell);
    
  }

  /**
   * Adds the controls straight into the given composite; display, shell and parentShell stay null,
   * so only performOK is usable in this mode.
   */
  public McuInitSettings(Composite parent) {
    isPropertyPage = true;
    createControls(parent);
  }

  /**
   * Adds a tab folder, then the show-dialog checkbox and, in stand-alone mode, a button row, all
   * directly into parent, whose layout places them in that order.
   */
  private void createControls(Composite parent) {
    tabFolder = new TabFolder(parent, SWT.NONE);
    GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
    tabFolder.setLayoutData(gridData);
    TabItem tabBasic = new TabItem(tabFolder, SWT.NULL);
    tabBasic.setText(Messages.McuInitSettings_TabBasic);
    tabBasic.setToolTipText(Messages.McuInitSettings_TabBasic_Tooltip);
    tabBasic.setControl(getBasicControl(tabFolder));

    TabItem tabAdvanced = new TabItem(tabFolder, SWT.NULL);
    tabAdvanced.setText(Messages.McuInitSettings_TabAdvanced);
    tabAdvanced.setToolTipText(Messages.McuInitSettings_TabAdvanced_Tooltip);
    tabAdvanced.setControl(getAdvancedControl(tabFolder));
    btnShowDialog = new Button(parent, SWT.CHECK);
    btnShowDialog.setText(Messages.McuInitSettings_ShowDialog);
    if (!isPropertyPage) {
      Composite buttonPanel = new Composite(parent, SWT.NONE);
      buttonPanel.setLayout(new RowLayout(SWT.HORIZONTAL));
      Button btnGenerate = new Button(buttonPanel, SWT.PUSH);
      btnGenerate.setText(Messages.McuInitSettings_BtnGenerate);
      btnGenerate.setImage(SharedPEImages.getPEImage("buttons/ok.gif")); //$NON-NLS-1$
      btnGenerate.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          performGenerate();
        }
      });
      Button btnCancel = new Button(buttonPanel, SWT.PUSH);
      btnCancel.setText(Messages.McuInitSettings_BtnCancel);
      btnCancel.setImage(SharedPEImages.getPEImage("buttons/close_cancel.gif")); //$NON-NLS-1$
      btnCancel.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          performCancel();
        }
      });
    }
    
  }
  /**
   * Leaves the project untouched.
   */
  protected void performCancel() {
    cancelled = true;
    shell.close();
  }

  /**
   * Applies before closing because close disposes the shell and its widgets, after which they can
   * no longer be read.
   */
  protected void performGenerate() {
    applyUIToProject();
    cancelled = false;
    shell.close();
  }

  /**
   * The embedded counterpart of Generate: applies the UI without closing anything.
   */
  public void performOK() {
    applyUIToProject();
    cancelled = false;
  }

  /**
   * Each checked state maps to one project string field in setUIFromProject and applyUIToProject.
   */
  private TableItem regOptResetValues;
  private TableItem regGenerComments;
  private TableItem regGenerIVT;
  private TableItem regGenerISR;
  private TableItem regWriteOnce;
  private TableItem regGenerFlash;
  private TableItem regShowInstructions;

  private Control getAdvancedControl(Composite parent) {
    Composite panel = new Composite(parent, SWT.NONE);
    panel.setLayout(new RowLayout(SWT.VERTICAL));
    Label lab = new Label(panel,SWT.NONE);
    lab.setText(Messages.McuInitSettings_LabelOptions);

    // SWT.CHECK gives every row a checkbox; rows start unchecked until a project is loaded.
    final Table checkTable = new Table(panel,SWT.CHECK | SWT.BORDER);

    regOptResetValues = new TableItem(checkTable,SWT.NONE);
    regOptResetValues.setText(Messages.McuInitSettings_OptionResetValues);
    regGenerComments = new TableItem(checkTable,SWT.NONE);
    regGenerComments.setText(Messages.McuInitSettings_OptionGenerateComments);
    regGenerIVT = new TableItem(checkTable,SWT.NONE);
    regGenerIVT.setText(Messages.McuInitSettings_OptionGenerateIVT);
    regGenerISR = new TableItem(checkTable,SWT.NONE);
    regGenerISR.setText(Messages.McuInitSettings_OptionGenerateISR);
    regWriteOnce = new TableItem(checkTable,SWT.NONE);
    regWriteOnce.setText(Messages.McuInitSettings_OptionWriteOnce);
    regGenerFlash = new TableItem(checkTable,SWT.NONE);
    regGenerFlash.setText(Messages.McuInitSettings_OptionGenerFlash);
    regShowInstructions = new TableItem(checkTable,SWT.NONE);
    regShowInstructions.setText(Messages.McuInitSettings_OptionShowInstructions);
    
    return panel;
  }

  private Button mrAsm;
  private Button mrsC;
  private Button mrAddToProject;
  private Button mrViewFile;
  private Text textModuleName;
  private Button btnShowDialog;
  private Shell parentShell;
  private ProjectPE project;
  /**
   * Two radio groups (file type, after-generation action) and a module-name field, stacked in one
   * column.
   */
  private Control getBasicControl(Composite parent) {
    Composite panel = new Composite(parent, SWT.NULL);
    panel.setLayout(new GridLayout(1, true));
    Group groupFileType = new Group(panel, SWT.NULL);
    groupFileType.setText(Messages.McuInitSettings_GroupFileType);
    groupFileType.setLayout(new RowLayout(SWT.VERTICAL));
    GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
    groupFileType.setLayoutData(gridData);
    mrAsm = new Button(groupFileType, SWT.RADIO);
    mrAsm.setText(Messages.McuInitSettings_RelocAssembler);
    mrsC = new Button(groupFileType, SWT.RADIO);
    mrsC.setText(Messages.McuInitSettings_ANSIC);
    Group groupAfterGeneration = new Group(panel, SWT.NULL);
    groupAfterGeneration.setText(Messages.McuInitSettings_GroupAfterGeneration);
    groupAfterGeneration.setLayout(new RowLayout(SWT.VERTICAL));
    groupAfterGeneration.setLayoutData(gridData);

    mrAddToProject = new Button(groupAfterGeneration, SWT.RADIO);
    mrAddToProject.setText(Messages.McuInitSettings_AddToProject);
    mrViewFile = new Button(groupAfterGeneration, SWT.RADIO);
    mrViewFile.setText(Messages.McuInitSettings_ViewFileOnly);
    Label label = new Label(panel, SWT.NONE);
    label.setText(Messages.McuInitSettings_Label_ModuleName);
    textModuleName = new Text(panel, SWT.BORDER);
    // Placeholder name shown until setUIFromProject replaces it with the project's value.
    textModuleName.setText(Messages.McuInitSettings_MCUInit);
    gridData = new GridData();
    gridData.widthHint = 150;
    textModuleName.setLayoutData(gridData);
    return panel;
    
  }
  /**
   * Packs, centers and opens the shell, loads the project values, then blocks in an event loop
   * until Generate, Cancel or the window's close button disposes the shell; closing the window
   * leaves cancelled true.
   */
  public void run() {
    shell.pack();
    shell.layout();
    ShellProvider.centerShell(shell,parentShell);
    shell.open();
    setUIFromProject();
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    
  }

  /**
   * True after Cancel or a window close in stand-alone mode; false after Generate or performOK.
   */
  public boolean isCancelled() {
    return cancelled;
  }
  
}
