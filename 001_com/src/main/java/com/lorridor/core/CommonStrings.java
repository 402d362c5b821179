/*
 * Holds the string constants the core package shares as keyword names, option keys, default
 * directory names, dialog keys, and user-visible option labels and hints. Every member is a static
 * String field reached through the class name. The private constructor blocks instances, so there
 * is no per-object state. Some fields are final and the rest are plain static fields, which
 * changes how an edit to a value reaches other classes. Several constants share the same text, so
 * a lookup by value alone cannot tell those keys apart.
 */
package com.lorridor.core;

public class CommonStrings {
  /**
   * Private so that no other class can create an instance; all use goes through the static fields.
   */
  private CommonStrings() {
  };
  /**
   * These are the exact strings Boolean.toString produces for true and false, so values written
   * with them read back correctly through Boolean.parseBoolean.
   */
  public static final String TRUE = "true";
  public static final String FALSE = "false";
  /**
   * These are static final fields set from literals, which makes them compile-time constants. The
   * compiler copies each value into every class that uses it, so changing one here means
   * recompiling those classes too, or they keep the old text.
   */
  public static final String KWD_BEAN = "Bean";
  public static final String KWD_BEAN_STATE = "BeanState";
  public static final String KWD_BOOL_LIST = "BoolList";
  public static final String KWD_CONFIGURATION = "Configuration";
  public static final String KWD_COUNT = "Count";
  public static final String KWD_CPU = "CPU";
  public static final String KWD_CPU_STATE = "Cpu_State";
  /**
   * Has the same value as KWD_TEMPLATE_DESCRIPTION, so a comparison with equals cannot distinguish
   * the two keys.
   */
  public static final String KWD_DESCRIPTION = "Description";
  /**
   * Has the same text as DIR_DEFAULT_DOCUMENTATION, though that field names a default directory.
   */
  public static final String KWD_DOCUMENTATION = "Documentation";
  public static final String KWD_HW_AUTOTEST_SCRIPTS = "HWautotestScripts";
  public static final String KWD_FOLDER = "Folder";
  public static final String KWD_ITEM = "Item";
  public static final String KWD_ITEM_ID = "ItemId";
  public static final String KWD_ITEMS = "Items";
  public static final String KWD_LIST_ITEM = "ListItem";
  public static final String KWD_PROGRAM = "Program";
  public static final String KWD_HEADER = "Header";
  public static final String KWD_HINTS = "Hints";
  public static final String KWD_INCLUDE_BEAN = "IncludeBean";
  public static final String KWD_OPTIONS = "Options";
  public static final String KWD_PROPERTIES = "Properties";
  public static final String KWD_METHODS = "Methods";
  public static final String KWD_EVENTS = "Events";
  public static final String KWD_RESULT = "Result";
  public static final String KWD_TEXT = "Text";
  public static final String KWD_TITLE = "Title";
  public static final String KWD_USER_FOLDER = "UserFolder";
  public static final String KWD_USER_FOLDER_NAME = "UserFolderName";
  public static final String KWD_VALUE = "Value";
  /**
   * From here on the fields are not final, so they are not compile-time constants. Other classes
   * read the current value at run time, and any code that assigns a new one changes what every
   * later reader sees.
   */
  public static String KWD_PROPERTY = "Property";
  public static String KWD_PROPERTY_LIST = "PropertyList";
  public static String KWD_METHOD_LIST = "MethodList";
  public static String KWD_EVENT_LIST = "EventList";
  public static String KWD_LINKS = "Links";
  public static String KWD_TYPE = "Type";
  public static String KWD_CLASS = "Class";
  public static String KWD_DEST_LANGUAGE = "DestLanguage";
  public static String KWD_IVT_TYPE = "IVTtype";
  public static String KWD_HIGH_NUMBER_FORMAT = "HighNumberFormat";
  public static String KWD_ASM_ADDR_FORMAT = "AsmAddrFormat";
  public static String KWD_ASM_DATA_FORMAT = "AsmDataFormat";
  public static String KWD_ASM_BITS_FORMAT = "AsmBitsFormat";
  public static String KWD_DEST_DEBUGGER = "DestDebugger";
  public static String KWD_CPUDB_SETTINGS = "CPUDB_Settings";
  public static String KWD_REGISTRATION = "Registration";
  /**
   * These fields are final again, so they are copied into the classes that use them, like the
   * first group.
   */
  public static final String KWD_TEMPLATE_ONLY_FOR_INHERITANCE_SHARING = "OnlyForInheritanceSharing";
  public static final String KWD_TEMPLATE_ICON = "Icon";
  public static final String KWD_TEMPLATE_DESCRIPTION = "Description";
  /**
   * Has the same value as KWD_VERSION.
   */
  public static final String KWD_TEMPLATE_VERSION = "Version";
  /**
   * Its value is "Author", while KWD_AUTHOR below uses "SavedBy"; the two keys never match each
   * other.
   */
  public static final String KWD_TEMPLATE_AUTHOR = "Author";
  /**
   * Has the same value as KWD_CATEGORY.
   */
  public static final String KWD_TEMPLATE_CATEGORY = "Category";
  public static String KWD_FOLDER_TYPE = "FolderType";
  public static String KWD_EXPANDED_ALL = "ExpandedAll";
  public static String KWD_PE_PROJECT = "PEproject";
  /**
   * Has the same string as KWD_TEMPLATE_VERSION, so the two are interchangeable under equals.
   */
  public static String KWD_VERSION = "Version";
  /**
   * The field name and its value differ; stored data is matched against the value
   * "ModificationStamp", not the name.
   */
  public static String KWD_MOD5 = "ModificationStamp";
  public static String KWD_BEANS = "Beans";

  public static String KWD_PEVERSION = "PEversion";
  public static String KWD_DATE = "Date";
  public static String KWD_IDE = "IDE";
  /**
   * This is the only KWD_ value with a space in it, so it must be matched as one whole string.
   */
  public static String KWD_IDE_ECLIPSE = "Eclipse IDE";
  public static String KWD_AUTHOR = "SavedBy";
  /**
   * Unlike its neighbours, this value is all lower case. String.equals is case sensitive, so
   * "AutoConnect" would not match it.
   */
  public static String KWD_AUTO_CONNECT = "autoconnect";
  public static String KWD_BEAN_TYPE = "BeanType";
  public static String KWD_BEAN_VERSION = "BeanVersion";
  public static String KWD_COMP_LIGHT_ERRORS_IGNORED = "LightErrorsIgnored";
  public static String KWD_COMP_ENABLED = "CompEnabled";
  public static String KWD_COMP_ID = "CompNumb";
  public static String KWD_COMP_ID_PROG = "ProgNumb"; // component execution
                                                      // position/number in
                                                      // program (based on Tag
                                                      // list)
  public static String KWD_COMP_ID_PROJ = "ProjectCompNumb"; // component
                                                             // execution
                                                             // position/number
                                                             // in project tree
                                                             // (based on Items
                                                             // structure of
                                                             // project file)
  public static String KWD_COMMENT = "Comment";
  public static String KWD_CONF_ENABLED = "CnfgEnabled";
  public static String KWD_ENABLE_ALL_CONFIGS = "EnableInAllConfigs";
  public static String KWD_CONFIGURATION_COMMENT = "ConfigurationComment";
  public static String KWD_DEST_COMPILER = "DestCompiler";
  public static String KWD_COMPILER_PROPERTIES = "CompilerProperties";
  public static String KWD_GEN_CODE_MODE = "GenCodeMode";
  public static String KWD_ICON_NAME = "IconName";
  public static String KWD_INTERFACE = "Interface";
  /**
   * This value is capitalized, while KWD_COMPILER_NAME is "name"; under equals the two never
   * match.
   */
  public static String KWD_NAME = "Name";
  public static String KWD_NEW_INITED_REGS = "NewInitedRegs";

  public static String KWD_NODE_NAME = "NodeName";
  public static String KWD_ORIENTATION = "Orientation";
  public static String KWD_REG_BASE = "RegBase";
  public static String KWD_TARGET_CPU = "TargetCPU";
  public static String KWD_TEMPLATE = "Template";
  public static String KWD_USED_RESOURCES = "UsedResources";
  public static String KWD_SHARED_COMPONENT_TYPE = "SharedComponentType";

  /**
   * These are the option keys, each a single token without spaces. The field names after
   * KWD_OPTION_ do not always spell the value; for example, KWD_OPTION_UPDATE_OTHER_USER_MODULES
   * holds "OverwriteEvents".
   */
  public static String KWD_OPTION_DIR_PRJ_SETTINGS = "ProjectSettingsDirectory";
  public static String KWD_OPTION_DIR_DOCUMENTATION = "DocumentationDir";
  public static String KWD_OPTION_DIR_EVENTS = "EventsDirectory";
  public static String KWD_OPTION_DIR_GENERATED_CODE = "GeneratedCodeDirectory";
  public static String KWD_OPTION_DIR_DESTINATION_SUB_DIR = "DestinationSubDir";
  public static String KWD_OPTION_DIR_COMPILED_FILES_SUB_DIR = "CompiledFilesSubDir";
  public static String KWD_OPTION_DIR_TEMPORARY_DIR = "TemporaryDir";
  public static String KWD_OPTION_UPDATE_OTHER_USER_MODULES = "OverwriteEvents";
  public static String KWD_OPTION_UPDATE_MAIN_MODULE = "MainModuleUpdate";
  public static String KWD_OPTION_UPDATE_EVENT_MODULES = "EventModulesUpdate";
  public static String KWD_OPTION_UPDATE_USER_MODULE_INCLUDES = "UpdateUserModuleIncludes";
  public static String KWD_OPTION_GENERATE_ISRS = "GenerateISRs";
  public static String KWD_OPTION_DELETE_UNUSED_EVENTS = "DeleteUnusedEvents";
  public static String KWD_OPTION_OVERWRITE_BEAN_DRIVER = "OverwriteBeanDrv";
  public static String KWD_OPTION_REVIEW_CODE_GEN_CHANGES = "ReviewCodeGenChanges";
  public static String KWD_OPTION_REVIEW_COMMENT_CHANGES = "ReviewCommentChanges";
  public static String KWD_OPTION_USE_EXISTING_MODULES = "UseExistingModules";
  public static String KWD_OPTION_RENAME_PERIPHERALS = "RenamePeripheries";
  public static String KWD_OPTION_AUTO_DEPENDENCY = "Autodependency";
  public static String KWD_OPTION_DEL_UNUSED_PREV_GEN_FILES = "DelUnusedPreviouslyGenFiles";
  public static String KWD_OPTION_GENERATED_CODE_FROZEN = "GeneratedCodeFrozen";
  public static String KWD_OPTION_GENERATE_CODE_BEFORE_BUILD = "GenerateCodeBeforeBuild";
  public static String KWD_OPTION_GENERATE_CODE_GEN_LOG = "GenerateCodeGenLog";
  public static String KWD_OPTION_USER_INTERFACE = "UserInterface";
  public static String KWD_OPTION_DONT_WRITE_GENERATED_MODULES = "DontWriteGeneratedModules";
  public static String KWD_OPTION_ASSIGN_INIT_COMPONENT_NAME_TO_PERIPHERAL = "AssignInitComponentNameToPrph";
  /**
   * Every McuInit option key starts with the literal prefix "McuInit_", followed by either mixed
   * case or upper case words, and that prefix is part of the value that gets matched.
   */
  public static String KWD_OPTION_MCU_INIT_GEN_FILE_TYPE = "McuInit_GenFileType";
  public static String KWD_OPTION_MCU_INIT_ACT_AFTER_GEN = "McuInit_ActAfterGen";
  public static String KWD_OPTION_MCU_INIT_GEN_MODULE_NAME = "McuInit_GenModuleName";
  public static String KWD_OPTION_MCU_INIT_OPT_RESET_VALUES = "McuInit_OPT_RESET_VALUES";
  public static String KWD_OPTION_MCU_INIT_GENER_COMMENTS = "McuInit_GENER_COMMENTS";
  public static String KWD_OPTION_MCU_INIT_GENER_IVT = "McuInit_GENER_IVT";
  public static String KWD_OPTION_MCU_INIT_GENER_ISR = "McuInit_GENER_ISR";
  public static String KWD_OPTION_MCU_INIT_GENER_WRITE_ONCE = "McuInit_GENER_WRITE_ONCE";
  public static String KWD_OPTION_MCU_INIT_GENER_FLASH = "McuInit_GENER_FLASH";
  public static String KWD_OPTION_MCU_INIT_GENER_SHOW_INSTRUCTIONS = "McuInit_GENER_SHOW_INSTRUCTIONS";
  public static String KWD_OPTION_MCU_INIT_DONT_SHOW_OPTIONS_BEFORE_CODE_GEN = "McuInit_DoNotShowOptionsBeforeCodeGen";
  /**
   * The _0 and _1 endings are part of the key text, which gives two separate entries.
   */
  public static String KWD_OPTION_MCU_INIT_SHOW_REGISTER_MAP_0 = "McuInit_ShowRegisterMap_0";
  public static String KWD_OPTION_MCU_INIT_SHOW_REGISTER_MAP_1 = "McuInit_ShowRegisterMap_1";
  public static String KWD_OPTION_MCU_INIT_DEST_LANGUAGE_POSSIBILITIES = "McuInit_DestLanguagePossibilities";
  /**
   * These default directory names are plain names with no path separator, so they can be appended
   * to a parent path.
   */
  public static String DIR_DEFAULT_SOURCES = "Sources";
  public static String DIR_DEFAULT_GEN_CODE = "Generated_Code";
  public static String DIR_DEFAULT_PROJECT_SETTINGS = "Project_Settings";
  public static String DIR_DEFAULT_DOCUMENTATION = "Documentation";
  /**
   * All four configuration values end in "Config" and differ only in what comes before it.
   */
  public static String KWD_CONFIGURATION_CONFIG_FPGA = "FpgaConfig";
  public static String KWD_CONFIGURATION_CONFIG_BEAN = "BeanConfig";
  public static String KWD_CONFIGURATION_CONFIG_TASK = "TaskConfig";
  public static String KWD_CONFIGURATION_CONFIG_PROG = "ProgConfig";
  public static String KWD_CATEGORIES = "Categories";
  /**
   * Has the same value as KWD_TEMPLATE_CATEGORY.
   */
  public static String KWD_CATEGORY = "Category";
  /**
   * This field and the ones after it are final again, apart from SYM_EVENT_MODULE.
   */
  public static final String KWD_PE_PRJ_OBJ = "PEObject";
  /**
   * The two dialog type values begin with "Show"; the fields after them hold the keys for the
   * contents of those dialogs.
   */
  public static final String KWD_DLG_TYPE_MESSAGE = "ShowMessage";
  public static final String KWD_DLG_TYPE_CHECK_LIST = "ShowCheckList";
  public static final String KWD_DLG_CHECK_BOX_TEXT = "CheckBoxText";
  public static final String KWD_DLG_CHECK_BOX_VALUE = "CheckBoxValue";
  public static final String KWD_DLG_CHECKED = "Checked";
  public static final String KWD_DLG_EXTRA_CMD_CAPTION = "ExtraCmdCaption";
  public static final String KWD_DLG_ALLOW_ONLY_ONE = "AllowOnlyOne";
  public static final String KWD_DLG_CANNOT_CANCEL = "CannotCancel";

  public static final String KWD_DLG_MESSAGE_TYPE = "MessageType";
  public static final String KWD_DLG_MESSAGE_BUTTONS = "MessageButtons";
  /**
   * Unlike the final fields around it, this one is not final, so its value is read at run time.
   */
  public static String SYM_EVENT_MODULE = "EventModule";
  public static final String KWD_CODE_GEN_INFO = "CodeGenerationInfo";
  public static final String KWD_GENERATED_FILES_LIST = "GeneratedFilesList";
  public static final String KWD_GENERATED_BY_PE = "GeneratedByPE";
  public static final String KWD_GENERATED_BY_DI = "GeneratedByDI";
  public static final String KWD_FILE_LIST = "FileList";
  public static final String KWD_FILE = "File";
  /**
   * These three keys end in "Attr" only in the field name; the values themselves have no such
   * ending.
   */
  public static final String KWD_FILE_AGE_ATTR = "FileAge";
  public static final String KWD_FILE_DATE_ATTR = "FileDate";
  public static final String KWD_FILE_TYPE_ATTR = "FileType";
  public static final String KWD_CODE_GEN_REFERENCE = "CodeGenReference";
  public static final String KWD_SIMPLE_STATE = "SimpleState";
  public static final String KWD_CODE_GEN_INFO_G_C = "GenerationInfo_G_C";
  public static final String KWD_CODE_GEN_INFO_G_A = "GenerationInfo_G_A";
  /**
   * The trailing underscore belongs to the value itself, so anything built from this key keeps it.
   */
  public static final String KWD_CPU_ID_ = "CpuID_";
  public static final String KWD_COMPONENT_ID_ = "ComponentID_";
  public static final String KWD_GEN_COMP_NAME = "GenCompName";
  public static final String KWD_GEN_EXTRA_FILES_COUNT = "GenExtraFilesCount";
  public static final String KWD_EXTRA_FILE = "ExtraFile";
  public static final String KWD_GEN_DRIVER_VERSION = "GenDriverVersion";
  public static final String KWD_DB_VERSION = "DBVersion";
  /**
   * Unlike the keyword constants, these are full phrases with spaces and mixed case, so any match
   * against them must use the exact wording.
   */
  public static final String OPTION_AUTO_OPEN_INSPECTOR = "Auto open component Inspector";
  public static final String OPTION_AUTO_CONNECT_COMPONENT = "Auto connect component";
  public static final String OPTION_ENABLE_NEW_COMP = "Enable new component in configuration";
  public static final String OPTION_ITEMS_VIEW_LEVEL = "Default items view level";
  public static final String OPTION_SHOW_POPUP_HELP = "Show pop-up help (tooltips)";
  /**
   * Each HINT_ sentence pairs with the OPTION_ field whose name follows the HINT_ prefix, such as
   * HINT_OPTION_SHOW_POPUP_HELP with OPTION_SHOW_POPUP_HELP. Keep all five pairs in step when
   * editing or adding one.
   */
  public static final String HINT_OPTION_AUTO_OPEN_INSPECTOR = "Automatically open Inspector, when clicked on component in project tree.";
  public static final String HINT_OPTION_AUTO_CONNECT_COMPONENT = "Try to set component device allocation, when added to project.";
  public static final String HINT_OPTION_ENABLE_NEW_COMP = "Automatically enable new component in configuration, when added to project.";
  public static final String HINT_OPTION_ITEMS_VIEW_LEVEL = "Select items view level after workspace start-up.";
  public static final String HINT_OPTION_SHOW_POPUP_HELP = "Show pop-up help (tooltips) based on mouse position in Inspector, Project Panel, etc.";
  public static final String KWD_TOOL_CHAIN_SETTINGS = "ToolchainSettings";
  /**
   * The compiler keys are lower case, so they differ from KWD_NAME and KWD_VALUE, which are
   * capitalized.
   */
  public static final String KWD_COMPILER_OPTION = "option";
  public static final String KWD_COMPILER_NAME = "name";

  public static final String KWD_COMPILER_VALUE      = "value";
  /**
   * The plural "values" is a separate key from the singular "value" above it.
   */
  public static final String KWD_COMPILER_VALUES     = "values";
  /**
   * This is a single literal with braces, hash signs and an unbalanced bracket. Any comparison
   * must match it character for character.
   */
  public static final String DATE_TIME_ID = "{#(@GENdate,@GENtime]#}";
}
