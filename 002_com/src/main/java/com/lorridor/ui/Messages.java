/*
 * Holds the localized user-interface strings as public static fields that Eclipse NLS fills from
 * the messages bundle when the class is initialized. The static initializer passes the bundle name
 * and this class to NLS.initializeMessages. That call reads the properties and assigns each value
 * to the field whose name equals its key. Callers just read a field such as
 * Messages.ProjectPE_loading_project, and no lookup happens at read time. Java runs the static
 * initializer before any field of the class can be read, so every value is already in place at the
 * first access from any thread.
 */
package com.lorridor.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Turns off the non-externalized string warnings for literals in this class; the bundle name is
 * the only such literal here.
 */
@SuppressWarnings("nls")
public class Messages extends NLS {
  /**
   * Base name NLS resolves to com/lorridor/ui/messages.properties through this class's
   * loader, with locale variants such as messages_de.properties taking precedence. Renaming this
   * string or moving the file without the other leaves every field unfilled.
   */
  private static final String BUNDLE_NAME = "com.lorridor.ui.messages"; //$NON-NLS-1$

  /**
   * NLS assigns these fields by reflection, so each must stay static and must not be made final.
   * The key in the properties file has to match the field name character for character. Respelling
   * only one side leaves the field without its text, and NLS fills it with a missing-message
   * placeholder instead.
   */
  public static String PEApplication_EnableNewComponentInConfigurationTitle;
  public static String PEApplication_EnableNewComponentInConfiguration;

  /**
   * The blank lines between groups are only layout. NLS matches by name and ignores declaration
   * order, so fields can be moved or regrouped without effect.
   */
  public static String PEBuilder_CodeGenBeforeBuildCommandMessage;

  public static String PEEnvironmentOptions_LabelErrorStatus;
  public static String PEEnvironmentOptions_Title;

  /**
   * Many options come as a base key paired with a key carrying the Hint suffix. Each half is
   * looked up on its own, so a new option needs both keys in the properties file, or the missing
   * one gets the placeholder.
   */
  public static String PEProjectOptions_AssignInitComponentNameToPrph;
  public static String PEProjectOptions_AssignInitComponentNameToPrphHint;
  public static String PEProjectOptions_DelUnusedEvents;
  public static String PEProjectOptions_DelUnusedEventsHint;
  public static String PEProjectOptions_DelUnusedPrevGenFiles;
  public static String PEProjectOptions_DocumentationDir;
  public static String PEProjectOptions_GenCodeDir;
  public static String PEProjectOptions_StaticCodeDir;
  public static String PEProjectOptions_GenerateCodeBeforeBuild;
  public static String PEProjectOptions_GenerateCodeBeforeBuildHint;
  public static String PEProjectOptions_SaveProjectCodeBeforeGeneration;
  public static String PEProjectOptions_SaveProjectCodeBeforeGenerationHint;
  public static String PEProjectOptions_GenerateCodeGenLog;
  public static String PEProjectOptions_GenerateCodeGenLogHint;
  public static String PEProjectOptions_GeneratedCodeFrozen;
  public static String PEProjectOptions_GeneratedCodeFrozenHint;
  public static String PEProjectOptions_GenerateISRs;
  public static String PEProjectOptions_GenerateISRsHint;
  public static String PEProjectOptions_MainEventsDir;
  public static String PEProjectOptions_MainEventsDirHint;
  public static String PEProjectOptions_MainModuleName;
  public static String PEProjectOptions_MainModuleNameHint;
  /**
   * Message and error texts sit in the same flat namespace as labels; NLS gives no key any special
   * treatment.
   */
  public static String PEProjectOptions_MsgReadOnlyProperty;
  public static String PEProjectOptions_ErrorOtherModulesUpdateMode;
  public static String PEProjectOptions_OptionName;
  public static String PEProjectOptions_OptionValue;
  public static String PEProjectOptions_OverwriteBeanDriver;
  public static String PEProjectOptions_UpdateMainModule;
  public static String PEProjectOptions_UpdateMainModuleHint;
  public static String PEProjectOptions_UpdateEventModules;
  public static String PEProjectOptions_UpdateEventModulesHint;
  public static String PEProjectOptions_UpdateOtherUserModules;
  public static String PEProjectOptions_UpdateOtherUserModulesHint;
  public static String PEProjectOptions_UpdateUserModuleIncludes;
  public static String PEProjectOptions_UpdateUserModuleIncludesHint;
  public static String PEProjectOptions_ProjectNotLoaded;
  public static String PEProjectOptions_ProjectSettingsDir;
  public static String PEProjectOptions_ProjectSettingsDirHint;
  public static String PEProjectOptions_ProjectSettingsDirectory;
  public static String PEProjectOptions_RenamePeripherals;
  public static String PEProjectOptions_ReviewCodeGenChanges;
  public static String PEProjectOptions_ReviewCommentChanges;
  public static String PEProjectOptions_TitleOptions;
  public static String PEProjectOptions_UseExistingModules;
  /**
   * The Value_ keys are plain option-value words rather than texts tied to one option, so editing
   * one entry changes it at every place that reads that field.
   */
  public static String PEProjectOptions_Value_AlwaysAsk;
  public static String PEProjectOptions_Value_AlwaysOverWrite;
  public static String PEProjectOptions_Value_Disabled;
  public static String PEProjectOptions_Value_DoNotChange;
  public static String PEProjectOptions_Value_DoNotGenerate;
  public static String PEProjectOptions_Value_Enabled;
  public static String PEProjectOptions_Value_InActiveConfigurationOnly;
  public static String PEProjectOptions_Value_InAllConfigurations;
  public static String PEProjectOptions_Value_No;
  public static String PEProjectOptions_Value_PromptToOverWrite;
  public static String PEProjectOptions_Value_SmartUpdate;
  public static String PEProjectOptions_Value_Yes;
  public static String PEProjectOptions_CodeGenerationReference;
  public static String PEProjectOptions_CodeGenerationReferenceHint;
  public static String PEProjectOptions_CustomViewPrefCustomView;
  public static String PEProjectOptions_CustomViewTabsView;
  public static String PEProjectOptions_CustomViewPrefTreeView;
  public static String PEProjectOptions_ErrorMainModuleUpdateMode;
  /**
   * These fields are assigned like all the others, so an error text is only as complete as its
   * entry in the properties file.
   */
  public static String PEProjectOptions_ErrorEmptyValue;
  public static String PEProjectOptions_ErrorEventModulesUpdateMode;
  public static String PEProjectOptions_ErrorNotANmuber;
  public static String PEProjectOptions_ErrorValueNotProjectFolder;
  public static String PEProjectOptions_label_PEx_options;
  public static String PEProjectOptions_title_DI_options;
  
  /**
   * In the ProjectPE_ group, infixes such as debug_, error_, log_, job_ and task_ sort the keys.
   * To NLS they are only part of the name and carry no structure.
   */
  public static String ProjectPE_closing_project;
  public static String ProjectPE_change_variang;
  public static String ProjectPE_debug_could_not_get_prj_file;
  public static String ProjectPE_debug_duplicated_listeners;
  public static String ProjectPE_debug_options_no_such_field;
  public static String ProjectPE_debug_unknown_section;
  public static String ProjectPE_error_firing_event;
  public static String ProjectPE_error_loading_project;
  public static String ProjectPE_error_loading_project_duplicated;
  public static String ProjectPE_error_parsing_project;
  public static String ProjectPE_error_reading_project;
  public static String ProjectPE_error_saving_project;
  public static String ProjectPE_failed_loading_file;
  
  public static String ProjectPE_job_switching_cpu;
  public static String ProjectPE_job_synchronizing_code_gen;
  
  public static String ProjectPE_label_save_project;
  public static String ProjectPE_loading_project;
  /**
   * NLS stores each value as written and does no formatting at load time. If a value contains
   * placeholders such as {0}, the code reading the field must fill them, for example with
   * NLS.bind.
   */
  public static String ProjectPE_log_addBeanOrTemplate;
  public static String ProjectPE_log_CDB_version;
  public static String ProjectPE_log_codeGen;
  public static String ProjectPE_log_configuration;
  public static String ProjectPE_log_documentation;
  public static String ProjectPE_log_header;
  public static String ProjectPE_log_no_change;
  public static String ProjectPE_log_no_info;
  public static String ProjectPE_log_option_changed;
  public static String ProjectPE_log_other_modified;
  public static String ProjectPE_log_PEx_header;
  public static String ProjectPE_log_shared_modified;
  public static String ProjectPE_log_target_CPU;
  public static String ProjectPE_log_total_summary;
  public static String ProjectPE_log_user_modules;
  public static String ProjectPE_modified_save_changed;
  public static String ProjectPE_msg_file_modified;
  public static String ProjectPE_msg_not_generated;
  public static String ProjectPE_ProjectPE_error_renaming_main;
  
  public static String ProjectPE_reloading_project;
  public static String ProjectPE_SaveFileBeforeGenerateTitle;
  public static String ProjectPE_saveTaskName;
  public static String ProjectPE_synchronizing_project;
  public static String ProjectPE_task_creating_code_gen_log;
  public static String ProjectPE_task_synchronizing_generated_files;
  public static String ProjectPE_thread_fire_project_event;
  public static String ProjectPE_UnknownError;
  
  /**
   * A key missing from a locale file such as messages_de.properties falls back to the base
   * messages.properties. A partial translation therefore still yields text for every field.
   */
  public static String ProjectPEremote_Error_CouldNotGetContent;
  public static String ProjectPEremote_Error_DuringLoadingProject;
  public static String ProjectPEremote_Error_DuringUpdatingMacroSymbols;
  public static String ProjectPEremote_Error_CreatingFolder;
  public static String ProjectPEremote_Generated_NOT;
  public static String ProjectPEremote_Generated_ProjectWas;
  public static String ProjectPEremote_Generated_SuccessfullyGenerated;
  public static String ProjectPEremote_Log_CodeGenerationStarted;
  public static String ProjectPEremote_LogError_CouldNotGenerateCode_Frozen;
  public static String ProjectPEremote_LogError_CouldNotGenerateCode_Offline;
  public static String ProjectPEremote_LogError_Generate_Aborted;
  public static String ProjectPEremote_LogError_Generate_Busy;
  public static String ProjectPEremote_SynchroFiles_Finish;
  
  /**
   * The SynchroFiles keys, like every other group, are read once at class initialization. Changing
   * the properties file while the program runs does not update these fields.
   */
  public static String ProjectPEremote_SynchroFiles_GeneratedFiles;
  public static String ProjectPEremote_SynchroFiles_MainEvents;
  public static String ProjectPEremote_SynchroFiles_Settings;
  public static String ProjectPEremote_SynchroFiles_Sources;
  public static String ProjectPEremote_SynchroFiles_External;
  public static String ProjectPEremote_SynchroFiles_Documentation;
  public static String ProjectPEremote_SynchroFiles_StaticFiles;
  public static String ProjectPEremote_Task_ConnectingImportedComponents;
  public static String ProjectPEremote_Task_SavingProject;
  public static String ProjectPEremote_Task_SynchronizingWithService;
  public static String ProjectPEremote_Task_WaitingForService;
  public static String ProjectPEremote_Task_WaitingForServiceUpdate;
  
  public static String ProjectPEremote_Task_CreatingProject;
  public static String ProjectPEremote_Task_OpeningProject;
  
  /**
   * The McuInitSettings_ group is loaded from the same bundle as the rest; no field chooses its
   * own file.
   */
  public static String McuInitSettings_AddToProject;
  public static String McuInitSettings_ANSIC;
  public static String McuInitSettings_BtnCancel;
  public static String McuInitSettings_BtnGenerate;
  public static String McuInitSettings_DialogTitle;
  public static String McuInitSettings_GroupAfterGeneration;
  public static String McuInitSettings_GroupFileType;
  public static String McuInitSettings_Label_ModuleName;
  public static String McuInitSettings_LabelOptions;
  public static String McuInitSettings_MCUInit;
  public static String McuInitSettings_OptionGenerateComments;
  public static String McuInitSettings_OptionGenerateISR;
  public static String McuInitSettings_OptionGenerateIVT;
  public static String McuInitSettings_OptionGenerFlash;
  public static String McuInitSettings_OptionResetValues;
  public static String McuInitSettings_OptionShowInstructions;
  public static String McuInitSettings_OptionWriteOnce;
  public static String McuInitSettings_AbsoluteAssembler;
  public static String McuInitSettings_RelocAssembler;
  public static String McuInitSettings_ShowDialog;
  public static String McuInitSettings_TabAdvanced;
  public static String McuInitSettings_TabAdvanced_Tooltip;
  public static String McuInitSettings_TabBasic;
  public static String McuInitSettings_TabBasic_Tooltip;
  public static String McuInitSettings_ViewFileOnly;
  
  /**
   * The key is ErrrorMessage_ exactly as spelled here, and the properties entry must use the same
   * spelling.
   */
  public static String ErrrorMessage_TypeSpecFileNotFound;
  public static String ErrrorMessage_InvalidCompNumb;
  
  /**
   * A key listed twice in the properties file leaves the later value in the field. A field
   * declared twice here would not compile.
   */
  public static String GenerationHelper_GeneratingCodeTask;
  public static String GenerationHelper_JobTitleGeneratinCode;
  public static String GenerationHelper_NoProjectDialogText;
  public static String GenerationHelper_NoProjectDialogTitle;
  public static String ImportComponentsWizard_PageName;
  public static String ImportComponentsWizard_WizardTitle;
  public static String ImportPackageUtils_CompetedActionName;
  public static String ImportPackageUtils_CompleteActionDialogMessage;
  public static String ImportPackageUtils_CompleteActionDialogTitle;
  public static String ImportPackageUtils_CompleteConsoleMessage;
  public static String ImportPackageUtils_JobNameImportPackages;
  public static String ImportPackageUtils_TaskImportPackages;
  /**
   * Any field without an entry in the bundle still gets a non-null string, the placeholder, so
   * code reading these fields need not check for null.
   */
  public static String SaveGlobalTemplateDialog_CategoryTooltip;
  
  public static String SaveGlobalTemplateDialog_ComboCategoryHint;
  public static String SaveGlobalTemplateDialog_DecorationErrorTemplateName;
  public static String SaveGlobalTemplateDialog_DeleteSystemTemplateError;
  public static String SaveGlobalTemplateDialog_DeleteTemplateConfirmation;
  public static String SaveGlobalTemplateDialog_DeleteTemplateDialogTitle;
  public static String SaveGlobalTemplateDialog_DialogTitle;
  public static String SaveGlobalTemplateDialog_LabelCategoryText;
  public static String SaveGlobalTemplateDialog_LabelTemplateAuthor;
  public static String SaveGlobalTemplateDialog_LabelTemplateDescription;
  public static String SaveGlobalTemplateDialog_LabelTemplateName;
  public static String SaveGlobalTemplateDialog_TemplateNameIdentifierToolTip;
  public static String SaveGlobalTemplateDialog_ErrorDeleteTemplateDialogTitle;
  public static String SaveGlobalTemplateDialog_ErrorSaveTemplateMessage;
  
  
  public static String SaveGlobalTemplateDialog_ErrorSaveTemplateTitle;
  public static String SaveGlobalTemplateDialog_FileNotFound;
  public static String SaveGlobalTemplateDialog_OverwriteTemplateConfirmation;
  public static String SaveGlobalTemplateDialog_OverwriteTemplateDialogTitle;
  /**
   * The ErrMsg1 to ErrMsg3 keys are separate fields. NLS does not treat numbered names as a list.
   */
  public static String SelectPeUpdPage_ButtonBrowse;
  
  public static String SelectPeUpdPage_ErrMsg1;
  public static String SelectPeUpdPage_ErrMsg2;
  public static String SelectPeUpdPage_ErrMsg3;
  public static String SelectPeUpdPage_PageDescription;
  public static String SelectPeUpdPage_PageTitle;
  public static String SharedComponentDialog_DialogTitle;
  public static String SharedComponents_TaskSwitchingToDistinct;
  public static String SharedComponents_TaskSwitchingToShared;
  public static String CheckListBox_Button_Cancel;
  public static String CheckListBox_Button_OK;
  /**
   * NLS ignores a properties key that has no matching field here. A field can be removed without
   * breaking loading, though its key then lingers unused in the file.
   */
  public static String ProjectBusyProgressDialog_TaskName;
  
  
  
  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * The private constructor prevents instantiation. All access goes through the static fields,
   * which NLS fills without needing an instance.
   */
  private Messages() {
  }
}
