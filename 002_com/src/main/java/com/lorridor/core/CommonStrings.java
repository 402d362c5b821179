/*
 * Holds only public static final String constants: the element and attribute names for the XML
 * that stores beans, configurations, project options and code-generation records, plus dialog
 * keys, option labels and their help texts. It has no methods and cannot be instantiated, so every
 * use is a static reference such as CommonStrings.KWD_BEAN. Each value is a compile-time constant,
 * which Java copies into every class that reads it. A changed value therefore only reaches other
 * classes once they are recompiled, and it no longer matches names already written to stored XML.
 * Several constants share the same text, so a reader of stored keys cannot tell them apart by text
 * alone.
 */
package com.lorridor.core;

/**
 * This class contains frequently used keywords and external IDs of options. The external ID strings are used in Export/Import plugins stored in XML file so you
 * should be ready to changes in integration partners plugins.
 * 
 * <strong>Don't change the constants values !!!</strong>
 */
public class CommonStrings
{
  /**
   * The private constructor blocks instantiation and subclassing from outside; every member is
   * static, so an instance would carry no state.
   */
  private CommonStrings()
  {
  }

  // special virtual peripheral which is equal to pin settings
  public static final String PIN_SETTINGS_VIRTUAL_PERIPHERAL = "PinSettings";

  /**
   * Lowercase "true" and "false" are the texts that Boolean.toString writes and
   * Boolean.parseBoolean accepts, so values stored with these constants convert back into booleans
   * directly.
   */
  public static final String TRUE                                             = "true";
  /**
   * Compare values read from XML with equals rather than ==, because a parsed string is a
   * different object from the interned literal even when the text matches.
   */
  public static final String FALSE                                            = "false";

  // special string for clear init values
  public static final String EMPTY_STRING                                     = "";

  /**
   * These general keywords are plain CamelCase words, except the all-caps "CPU", so a lookup must
   * use this exact case.
   */
  public static final String KWD_BEAN = "Bean";
  public static final String KWD_CONFIGURATION = "Configuration";
  public static final String KWD_CPU = "CPU";
  public static final String KWD_PE_PROJECT = "PEproject";
  /**
   * "BeanType" and the "Bean" above are two separate names; matching on a prefix would confuse
   * them.
   */
  public static final String KWD_BEAN_TYPE = "BeanType";
  public static final String KWD_NAME = "Name";

  // keywords for XML Serializer
  public static final String KWD_BEAN_STATE                                   = "BeanState";
  /**
   * The text "BoolList" also starts the hand-written literal of KWD_BOOL_LIST_BEAN_CONFIG below,
   * which does not follow if this value is changed.
   */
  public static final String KWD_BOOL_LIST                                    = "BoolList";
  /**
   * The value is longer than the constant name, so a search of stored files must use the full
   * "ComponentInitializationSequence".
   */
  public static final String KWD_COMP_INIT_SEQUENCE                           = "ComponentInitializationSequence";
  public static final String KWD_COUNT                                        = "Count";
  /**
   * Unlike KWD_CPU ("CPU"), this value is written in mixed case with an underscore ("Cpu_State"),
   * so the two cannot be derived from one another.
   */
  public static final String KWD_CPU_STATE                                    = "Cpu_State";
  /**
   * Has the same text as KWD_TEMPLATE_DESCRIPTION, so both name one and the same key when stored.
   */
  public static final String KWD_DESCRIPTION                                  = "Description";
  /**
   * Has the same text as DIR_DEFAULT_DOCUMENTATION, a default folder name, so equal text alone
   * does not show whether a keyword or a directory is meant.
   */
  public static final String KWD_DOCUMENTATION                                = "Documentation";
  public static final String KWD_HW_AUTOTEST_SCRIPTS                          = "HWautotestScripts";
  public static final String KWD_FOLDER                                       = "Folder";
  public static final String KWD_ITEM                                         = "Item";
  public static final String KWD_ITEM_ID                                      = "ItemId";
  /**
   * "Items" differs from KWD_ITEM only by the final "s"; a startsWith test on "Item" would match
   * both, as well as "ItemId".
   */
  public static final String KWD_ITEMS                                        = "Items";
  /**
   * "ListItem" is a separate name from "Item"; the two do not replace one another.
   */
  public static final String KWD_LIST_ITEM                                    = "ListItem";
  public static final String KWD_PROGRAM                                      = "Program";
  public static final String KWD_HEADER                                       = "Header";
  public static final String KWD_HINTS                                        = "Hints";
  public static final String KWD_INCLUDE_BEAN                                 = "IncludeBean";
  public static final String KWD_OPTIONS                                      = "Options";
  public static final String KWD_PROPERTIES                                   = "Properties";
  public static final String KWD_METHODS                                      = "Methods";
  public static final String KWD_EVENTS                                       = "Events";
  public static final String KWD_RESULT                                       = "Result";
  public static final String KWD_TEXT                                         = "Text";
  public static final String KWD_TITLE                                        = "Title";
  public static final String KWD_USER_FOLDER                                  = "UserFolder";
  public static final String KWD_USER_FOLDER_NAME                             = "UserFolderName";
  public static final String KWD_VALUE                                        = "Value";
  public static final String KWD_PROPERTY                                     = "Property";
  /**
   * The list keywords for properties, methods and events each add "List" to a singular word
   * ("Property" becomes "PropertyList").
   */
  public static final String KWD_PROPERTY_LIST                                = "PropertyList";
  public static final String KWD_METHOD_LIST                                  = "MethodList";
  public static final String KWD_EVENT_LIST                                   = "EventList";
  public static final String KWD_LINKS                                        = "Links";
  /**
   * The constant name contains ITEM, but the stored text is only "Link".
   */
  public static final String KWD_ITEM_LINK                                    = "Link";
  public static final String KWD_TYPE                                         = "Type";
  public static final String KWD_CLASS                                        = "Class";
  public static final String KWD_DEST_LANGUAGE                                = "DestLanguage";
  /**
   * Written "IVTtype", with a lowercase "type" after the capitals, so a case-sensitive match must
   * keep that exact form.
   */
  public static final String KWD_IVT_TYPE                                     = "IVTtype";
  public static final String KWD_HIGH_NUMBER_FORMAT                           = "HighNumberFormat";
  public static final String KWD_ASM_ADDR_FORMAT                              = "AsmAddrFormat";
  public static final String KWD_ASM_DATA_FORMAT                              = "AsmDataFormat";
  public static final String KWD_ASM_BITS_FORMAT                              = "AsmBitsFormat";
  public static final String KWD_DEST_DEBUGGER                                = "DestDebugger";
  /**
   * One of the few values here with an underscore; it is stored as "CPUDB_Settings" exactly.
   */
  public static final String KWD_CPUDB_SETTINGS                               = "CPUDB_Settings";
  public static final String KWD_REGISTRATION                                 = "Registration";
  /**
   * The value leaves out the TEMPLATE part of the constant name, so several template keys here are
   * stored as short, general words.
   */
  public static final String KWD_TEMPLATE_ONLY_FOR_INHERITANCE_SHARING        = "OnlyForInheritanceSharing";
  public static final String KWD_TEMPLATE_ICON                                = "Icon";
  /**
   * Same text as KWD_DESCRIPTION ("Description").
   */
  public static final String KWD_TEMPLATE_DESCRIPTION                         = "Description";
  public static final String KWD_TEMPLATE_VERSION                             = "Version";
  public static final String KWD_TEMPLATE_AUTHOR                              = "Author";
  /**
   * Same text as KWD_CATEGORY ("Category").
   */
  public static final String KWD_TEMPLATE_CATEGORY                            = "Category";
  /**
   * The stored text "PrphSettings4Cpu" does not follow the constant name, so a search by name will
   * not find it in files.
   */
  public static final String KWD_TEMPLATE_FOR_CPU                             = "PrphSettings4Cpu";
  public static final String KWD_FOLDER_TYPE                                  = "FolderType";
  public static final String KWD_EXPANDED_ALL                                 = "ExpandedAll";

  // XML keywords for component tree and component inspector
  public static final String KWD_AUTHOR                                       = "SavedBy";
  /**
   * All in lowercase, unlike the CamelCase keywords around it.
   */
  public static final String KWD_AUTO_CONNECT                                 = "autoconnect";
  public static final String KWD_BEAN_VERSION                                 = "BeanVersion";
  public static final String KWD_COMP_LIGHT_ERRORS_IGNORED                    = "LightErrorsIgnored";
  public static final String KWD_COMP_ENABLED                                 = "CompEnabled";
  /**
   * KWD_COMP_ID is stored as "CompNumb", while KWD_COMP_IDX below is stored as "compId"; the names
   * look alike but the stored texts differ.
   */
  public static final String KWD_COMP_ID                                      = "CompNumb";
  /**
   * Starts with a lowercase letter, the reverse of the "CompNumb" style next to it.
   */
  public static final String KWD_COMP_IDX                                     = "compId";
  public static final String KWD_COMP_ID_PROG                                 = "ProgNumb";
  /**
   * "ProjectCompNumb", "ProgNumb" and "CompNumb" are three different keys; each is its own
   * complete name.
   */
  public static final String KWD_COMP_ID_PROJ                                 = "ProjectCompNumb";
  public static final String KWD_COMMENT                                      = "Comment";
  public static final String KWD_CONF_ENABLED                                 = "CnfgEnabled";
  /**
   * Stored as "EnableInAllConfigs", which is not the same text as "CnfgEnabled"
   * (KWD_CONF_ENABLED).
   */
  public static final String KWD_ENABLE_ALL_CONFIGS                           = "EnableInAllConfigs";
  public static final String KWD_CONFIGURATION_COMMENT                        = "ConfigurationComment";
  public static final String KWD_DEST_COMPILER                                = "DestCompiler";
  public static final String KWD_COMPILER_PROPERTIES                          = "CompilerProperties";
  public static final String KWD_GEN_CODE_MODE                                = "GenCodeMode";
  public static final String KWD_INTERFACE                                    = "Interface";
  public static final String KWD_NEW_INITED_REGS                              = "NewInitedRegs";
  public static final String KWD_ORIENTATION                                  = "Orientation";
  public static final String KWD_REG_BASE                                     = "RegBase";
  public static final String KWD_TARGET_CPU                                   = "TargetCPU";
  public static final String KWD_TEMPLATE                                     = "Template";
  public static final String KWD_USED_RESOURCES                               = "UsedResources";
  public static final String KWD_SHARED_COMPONENT_TYPE                        = "SharedComponentType";

  // main options (Project dependent)
  public static final String KWD_OPTION_DIR_PRJ_SETTINGS                      = "ProjectSettingsDirectory";
  /**
   * This key ends in "Dir", while the keys of the directories around it end in "Directory".
   */
  public static final String KWD_OPTION_DIR_DOCUMENTATION                     = "DocumentationDir";
  public static final String KWD_OPTION_DIR_EVENTS                            = "EventsDirectory";
  public static final String KWD_OPTION_DIR_GENERATED_CODE                    = "GeneratedCodeDirectory";
  /**
   * These subdirectory keys end in "SubDir", set apart from the "Directory" keys above.
   */
  public static final String KWD_OPTION_DIR_DESTINATION_SUB_DIR               = "DestinationSubDir";
  public static final String KWD_OPTION_DIR_COMPILED_FILES_SUB_DIR            = "CompiledFilesSubDir";
  public static final String KWD_OPTION_DIR_TEMPORARY_DIR                     = "TemporaryDir";
  public static final String KWD_OPTION_DIR_STATIC_CODE                       = "StaticCodeDirectory";
  public static final String KWD_OPTION_UPDATE_OTHER_USER_MODULES             = "OverwriteEvents";       // "OverwriteUserModules"
  /**
   * The module update options are written noun-first ("MainModuleUpdate", "EventModulesUpdate"),
   * while UpdateUserModuleIncludes puts the verb first.
   */
  public static final String KWD_OPTION_UPDATE_MAIN_MODULE                    = "MainModuleUpdate";
  public static final String KWD_OPTION_UPDATE_EVENT_MODULES                  = "EventModulesUpdate";
  public static final String KWD_OPTION_UPDATE_USER_MODULE_INCLUDES           = "UpdateUserModuleIncludes";
  public static final String KWD_OPTION_GENERATE_ISRS                         = "GenerateISRs";
  public static final String KWD_OPTION_DELETE_UNUSED_EVENTS                  = "DeleteUnusedEvents";    // "DeleteUnusedUserModules"
  /**
   * The stored value shortens "Driver" to "Drv".
   */
  public static final String KWD_OPTION_OVERWRITE_BEAN_DRIVER                 = "OverwriteBeanDrv";
  public static final String KWD_OPTION_REVIEW_CODE_GEN_CHANGES               = "ReviewCodeGenChanges";
  public static final String KWD_OPTION_REVIEW_COMMENT_CHANGES                = "ReviewCommentChanges";
  public static final String KWD_OPTION_USE_EXISTING_MODULES                  = "UseExistingModules";
  public static final String KWD_OPTION_RENAME_PERIPHERALS                    = "RenamePeripheries";
  public static final String KWD_OPTION_AUTO_DEPENDENCY                       = "Autodependency";
  public static final String KWD_OPTION_DEL_UNUSED_PREV_GEN_FILES             = "DelUnusedPreviouslyGenFiles";
  /**
   * Stored as "GeneratedCodeFrozen", with the same words as the constant name.
   */
  public static final String KWD_OPTION_GENERATED_CODE_FROZEN                 = "GeneratedCodeFrozen";
  public static final String KWD_OPTION_GENERATE_CODE_BEFORE_BUILD            = "GenerateCodeBeforeBuild";
  public static final String KWD_OPTION_SAVE_PROJECT_BEFORE_GENERATION        = "SaveProjectBeforeGeneration";
  public static final String KWD_OPTION_GENERATE_CODE_GEN_LOG                 = "GenerateCodeGenLog";
  public static final String KWD_OPTION_USER_INTERFACE                        = "UserInterface";
  /**
   * The last of the project-dependent option keys; the MCU-dependent keys that follow start with
   * "McuInit_", except the first.
   */
  public static final String KWD_OPTION_DONT_WRITE_GENERATED_MODULES          = "DontWriteGeneratedModules";

  // options for MCU-dependent ProjectSettings
  public static final String KWD_OPTION_ASSIGN_INIT_COMPONENT_NAME_TO_PERIPHERAL = "AssignInitComponentNameToPrph";
  /**
   * Each MCU init key starts with "McuInit_", and the GENER_ keys keep an uppercase tail after the
   * prefix.
   */
  public static final String KWD_OPTION_MCU_INIT_GEN_FILE_TYPE                   = "McuInit_GenFileType";
  public static final String KWD_OPTION_MCU_INIT_ACT_AFTER_GEN                   = "McuInit_ActAfterGen";
  public static final String KWD_OPTION_MCU_INIT_GEN_MODULE_NAME                 = "McuInit_GenModuleName";
  public static final String KWD_OPTION_MCU_INIT_OPT_RESET_VALUES                = "McuInit_OPT_RESET_VALUES";
  public static final String KWD_OPTION_MCU_INIT_GENER_COMMENTS                  = "McuInit_GENER_COMMENTS";
  public static final String KWD_OPTION_MCU_INIT_GENER_IVT                       = "McuInit_GENER_IVT";
  public static final String KWD_OPTION_MCU_INIT_GENER_ISR                       = "McuInit_GENER_ISR";
  public static final String KWD_OPTION_MCU_INIT_GENER_WRITE_ONCE                = "McuInit_GENER_WRITE_ONCE";
  public static final String KWD_OPTION_MCU_INIT_GENER_FLASH                     = "McuInit_GENER_FLASH";
  public static final String KWD_OPTION_MCU_INIT_GENER_SHOW_INSTRUCTIONS         = "McuInit_GENER_SHOW_INSTRUCTIONS";
  public static final String KWD_OPTION_MCU_INIT_DONT_SHOW_OPTIONS_BEFORE_CODE_GEN = "McuInit_DoNotShowOptionsBeforeCodeGen";
  /**
   * The two register map keys differ only in the final digit 0 or 1, so each one is its own
   * separate stored key.
   */
  public static final String KWD_OPTION_MCU_INIT_SHOW_REGISTER_MAP_0             = "McuInit_ShowRegisterMap_0";
  public static final String KWD_OPTION_MCU_INIT_SHOW_REGISTER_MAP_1             = "McuInit_ShowRegisterMap_1";
  public static final String KWD_OPTION_MCU_INIT_DEST_LANGUAGE_POSSIBILITIES     = "McuInit_DestLanguagePossibilities";

  // some values for options
  public static final String DIR_DEFAULT_SOURCES                              = "Sources";
  /**
   * This text is also the value of DIR_DEFAULT_STATIC_CODE, so by default generated and static
   * code share the "Generated_Code" folder.
   */
  public static final String DIR_DEFAULT_GEN_CODE                             = "Generated_Code";
  public static final String DIR_DEFAULT_PROJECT_SETTINGS                     = "Project_Settings";
  /**
   * Same text as KWD_DOCUMENTATION.
   */
  public static final String DIR_DEFAULT_DOCUMENTATION                        = "Documentation";
  /**
   * Set from DIR_DEFAULT_GEN_CODE, not from a literal of its own, so it resolves to
   * "Generated_Code" and follows any change to that constant when this class is recompiled.
   */
  public static final String DIR_DEFAULT_STATIC_CODE                          = DIR_DEFAULT_GEN_CODE;

  /**
   * Each configuration kind ends in "Config" ("FpgaConfig", "BeanConfig", "TaskConfig",
   * "ProgConfig").
   */
  public static final String KWD_CONFIGURATION_CONFIG_FPGA                    = "FpgaConfig";
  public static final String KWD_CONFIGURATION_CONFIG_BEAN                    = "BeanConfig";
  public static final String KWD_CONFIGURATION_CONFIG_TASK                    = "TaskConfig";
  public static final String KWD_CONFIGURATION_CONFIG_PROG                    = "ProgConfig";
  /**
   * The literal equals KWD_BOOL_LIST ("BoolList") plus "_" plus KWD_CONFIGURATION_CONFIG_BEAN
   * ("BeanConfig") but is written out by hand, so changing either of those leaves this value as it
   * is.
   */
  public static final String KWD_BOOL_LIST_BEAN_CONFIG                        = "BoolList_BeanConfig";

  /**
   * "Categories" is the plural of KWD_CATEGORY; they are two separate names.
   */
  public static final String KWD_CATEGORIES                                   = "Categories";
  /**
   * Same text as KWD_TEMPLATE_CATEGORY.
   */
  public static final String KWD_CATEGORY                                     = "Category";
  public static final String KWD_PE_PRJ_OBJ                                   = "PEObject";

  // Use KWD_ITEM, KWD_FOLDER and KWD_FOLDER_TYPE
  public static final String KWD_DLG_TYPE_MESSAGE                             = "ShowMessage";
  /**
   * Both dialog types start with "Show" ("ShowMessage", "ShowCheckList").
   */
  public static final String KWD_DLG_TYPE_CHECK_LIST                          = "ShowCheckList";

  /**
   * The check box keys are "CheckBoxText" and "CheckBoxValue"; "Checked" below is a third,
   * separate key.
   */
  public static final String KWD_DLG_CHECK_BOX_TEXT                           = "CheckBoxText";
  public static final String KWD_DLG_CHECK_BOX_VALUE                          = "CheckBoxValue";
  public static final String KWD_DLG_CHECKED                                  = "Checked";
  public static final String KWD_DLG_EXTRA_CMD_CAPTION                        = "ExtraCmdCaption";
  /**
   * Dialog flag keys such as "AllowOnlyOne" and "CannotCancel" keep the same words as their
   * constant names.
   */
  public static final String KWD_DLG_ALLOW_ONLY_ONE                           = "AllowOnlyOne";
  public static final String KWD_DLG_CANNOT_CANCEL                            = "CannotCancel";
  public static final String KWD_DLG_MESSAGE_TYPE                             = "MessageType";
  public static final String KWD_DLG_MESSAGE_BUTTONS                          = "MessageButtons";

  // constants for edited methods and events symbolic names
  public static final String SYM_EVENT_MODULE                                 = "EventModule";

  // constants for key identifiers in PlugInBundleName_COMPONENT_CODE_GENERATION section
  public static final String KWD_CODE_GEN_INFO                                = "CodeGenerationInfo";
  /**
   * Stored as "GeneratedFilesList", not the same text as "FileList" (KWD_FILE_LIST) three lines
   * below.
   */
  public static final String KWD_GENERATED_FILES_LIST                         = "GeneratedFilesList";
  public static final String KWD_GENERATED_BY_PE                              = "GeneratedByPE";
  public static final String KWD_GENERATED_BY_DI                              = "GeneratedByDI";
  public static final String KWD_FILE_LIST                                    = "FileList";
  public static final String KWD_FILE                                         = "File";
  /**
   * The three ATTR constants store no "Attr" suffix; "FileAge", "FileDate" and "FileType" are the
   * stored texts.
   */
  public static final String KWD_FILE_AGE_ATTR                                = "FileAge";
  public static final String KWD_FILE_DATE_ATTR                               = "FileDate";
  public static final String KWD_FILE_TYPE_ATTR                               = "FileType";
  /**
   * "CodeGenReference" shortens "Generation" to "Gen", unlike KWD_CODE_GEN_INFO, which stores
   * "CodeGenerationInfo".
   */
  public static final String KWD_CODE_GEN_REFERENCE                           = "CodeGenReference";
  public static final String KWD_SIMPLE_STATE                                 = "SimpleState";

  // use prefix for some custom identifiers
  public static final String KWD_CODE_GEN_INFO_G_C                            = "GenerationInfo_G_C";
  /**
   * Differs from KWD_CODE_GEN_INFO_G_C only in the last letter, so the whole value must be
   * compared.
   */
  public static final String KWD_CODE_GEN_INFO_G_A                            = "GenerationInfo_G_A";
  /**
   * These three values end in "_" and, in line with the comment above them, serve as prefixes; the
   * full key also holds the text placed after the underscore, so match with startsWith and not
   * equals.
   */
  public static final String KWD_CPU_ID_                                      = "CpuID_";
  public static final String KWD_COMPONENT_ID_                                = "ComponentID_";
  public static final String KWD_INHR_COM_ID_                                 = "InhrCompID_";
  public static final String KWD_GEN_COMP_NAME                                = "GenCompName";
  /**
   * Written as "GenExtraFilesCount", with a plural "Files", while KWD_EXTRA_FILE below stores the
   * singular "ExtraFile".
   */
  public static final String KWD_GEN_EXTRA_FILES_COUNT                        = "GenExtraFilesCount";
  public static final String KWD_EXTRA_FILE                                   = "ExtraFile"; // can be numbered ExtraFile0..ExtraFileXX or named
  /**
   * "GenDriverVersion" and "DBVersion" are two different version keys.
   */
  public static final String KWD_GEN_DRIVER_VERSION                           = "GenDriverVersion";
  public static final String KWD_DB_VERSION                                   = "DBVersion";

  // options strings
  public static final String OPTION_AUTO_OPEN_INSPECTOR                       = "Auto open component Inspector";
  /**
   * These option strings are readable labels with spaces and punctuation, not XML-style keywords,
   * so the exact text with its spaces and case counts.
   */
  public static final String OPTION_AUTO_CONNECT_COMPONENT                    = "Auto connect component";
  public static final String OPTION_ENABLE_NEW_COMP                           = "Enable new component in configuration";
  /**
   * Each OPTION_ label has a HINT_ text with the same name after the HINT_ prefix; there are nine
   * labels and nine hints.
   */
  public static final String OPTION_ITEMS_VIEW_LEVEL                          = "Default items view level";
  public static final String OPTION_SHOW_POPUP_HELP                           = "Show pop-up help (tooltips)";
  public static final String OPTION_PRJ_AUTO_OPEN                             = "Auto-open PEx project";
  public static final String OPTION_PRJ_AUTO_CLOSE                            = "Auto-close PEx project";
  public static final String OPTION_CUSTOM_VIEW_PREF                          = "Preferred inspector views";
  /**
   * The last of the nine option labels.
   */
  public static final String OPTION_GRAPHICAL_INSP_COLUMNS_PREF               = "Inspector columns count";

  // Option hints (help strings)
  public static final String HINT_OPTION_AUTO_OPEN_INSPECTOR                  = "Automatically open Inspector, when clicked on component in project tree.";
  /**
   * Each hint is a full sentence that belongs to the OPTION_ constant of the same name.
   */
  public static final String HINT_OPTION_AUTO_CONNECT_COMPONENT               = "Try to set component device allocation, when added to project.";
  public static final String HINT_OPTION_ENABLE_NEW_COMP                      = "Automatically enable new component in configuration, when added to project.";
  public static final String HINT_OPTION_ITEMS_VIEW_LEVEL                     = "Select items view level after workspace start-up.";
  public static final String HINT_OPTION_SHOW_POPUP_HELP                      = "Show pop-up help (tooltips) based on mouse position in Inspector, Project Panel, etc.";
  public static final String HINT_OPTION_PRJ_AUTO_OPEN                        = "Automatically opens PEx project when the project is selected in the Components View.";
  public static final String HINT_OPTION_PRJ_AUTO_CLOSE                       = "Automatically closes unused PEx project when the project is not selected in the Components View to save the memory.";
  /**
   * The hint names three inspector views, classic, custom and Tabs View, in one sentence.
   */
  public static final String HINT_OPTION_CUSTOM_VIEW_PREF                     = "Prefer either classic view (tree-based inspector),  custom view (if supported for edited component) or Tabs View (graphical-based inspector)";
  public static final String HINT_OPTION_GRAPHICAL_INSP_COLUMNS_PREF          = "Default number of property columns in the Inspector - Tabs View mode. The number is applied if the layout is not specified in the component.";

  /**
   * The trailing comment marks this as a tag; it is CamelCase, while the compiler keys under it
   * are all lowercase.
   */
  public static final String KWD_TOOL_CHAIN_SETTINGS                          = "ToolchainSettings";     // xml tag
  /**
   * These four compiler keys are all lowercase ("option", "name", "value", "values"), unlike most
   * keywords in this class.
   */
  public static final String KWD_COMPILER_OPTION                              = "option";
  public static final String KWD_COMPILER_NAME                                = "name";
  public static final String KWD_COMPILER_VALUE                               = "value";
  /**
   * "values" is the plural of KWD_COMPILER_VALUE; they are two separate names.
   */
  public static final String KWD_COMPILER_VALUES                              = "values";

  // time and date tokens which are replaced on generation
  public static final String DATE_TIME_ID                                     = "{#(@GENdate,@GENtime]#}";
}
