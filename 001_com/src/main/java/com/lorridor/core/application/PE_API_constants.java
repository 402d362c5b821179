/*
 * Collects the shared constants of the PE API. These are version numbers; integer codes for object
 * types, levels, project states, generation options and error kinds; and the element names,
 * command names, event names and error texts of its XML messages. Most values are literals. The
 * SEN_ strings are assembled at class initialization from those literals into ready-made XML tags
 * and one-element replies. main marks the unit as loaded once and then runs SYSTEM.main.
 */
package com.lorridor.core.application;

import mhc.runtime.pas.SYSTEM;

public class PE_API_constants {
  /**
   * Guard for main: it stays false until the first main call and is never reset in the shown code,
   * so later calls skip SYSTEM.main.
   */
  static boolean PE_API_constants_loaded = false;
  
  /**
   * These numbers agree with the COM_API_VERSION text "2.00" (major 2, minor 0), but nothing
   * derives one from the other, so each must be edited to stay in step.
   */
  public static final int PEMajorVersion = 2;
  public static final int PEMinorVersion = 0;
  
  /**
   * Object type codes are distinct powers of two, so several can be OR-ed into one int mask:
   * otFOLDER | otCPU = 1 | 4 = 5, tested with (mask & otCPU) != 0. otANY is 0, the empty mask.
   * otUNSUPPORTED is 1 << 30, the top bit below the int sign bit, so any mask that includes it
   * stays positive.
   */
  public static final int otANY = 0;
  public static final int otFOLDER = 1;
  public static final int otCONFIG = 2;
  public static final int otCPU = 4;
  public static final int otBEAN = 8;
  public static final int otUSR_PROG = 16;
  public static final int otGEN_PROG = 32;
  public static final int otDOC = 64;
  public static final int otPESL_MODULE = 128;
  public static final int otUNSUPPORTED = 1073741824;
  
  /**
   * Level codes run consecutively from 0 to 5 and overlap bitwise (ilEXPERT 3 equals ilBASIC |
   * ilADVANCED), so they can only be compared as whole values and cannot be OR-ed.
   */
  public static final int ilDEFAULT = 0;
  public static final int ilBASIC = 1;
  public static final int ilADVANCED = 2;
  public static final int ilEXPERT = 3;
  public static final int ilSIMULINK = 4;
  public static final int ilFULL = 5;
  
  /**
   * Project state codes are also consecutive single values, with the three error states first, so
   * a state >= psOK_NOT_GENERATED (3) is one of the two OK states.
   */
  public static final int psERR_NO_CPU = 0;
  public static final int psERR_SETTINGS = 1;
  public static final int psERR_UNTITLED = 2;
  public static final int psOK_NOT_GENERATED = 3;
  public static final int psOK_GENERATED = 4;
  
  /**
   * Generation options are flags on bits 0 to 14 (1 up to 16384) and combine by OR. For example,
   * gtCPU | gtMAIN | gtUSERPRGS = 2 + 128 + 256 = 386. gtANY is 0 and sets no bit.
   */
  public static final int gtANY = 0;
  public static final int gtEXIST_BEANS = 1;
  public static final int gtCPU = 2;
  public static final int gtEXIST_LINKER = 4;
  public static final int gtGEN_MAKEFILE = 8;
  public static final int gtGENSHARED = 16;
  public static final int gtGENEXTRA = 32;
  public static final int gtEXTERN = 64;
  public static final int gtMAIN = 128;
  public static final int gtUSERPRGS = 256;
  public static final int gtEVENTS = 512;
  public static final int gtGENDOCS = 1024;
  public static final int gtUSERDOCS = 2048;
  public static final int gtGEN_INFO = 4096;
  public static final int gtIGNORE_NONGEN_CPU = 8192;
  public static final int gtGEN_USERPRGS = 16384;
  
  /**
   * Error kinds use the same power-of-two scheme, so etERROR | etWARNING = 3 selects both, and
   * etANY 0 sets no bit.
   */
  public static final int etANY = 0;
  public static final int etERROR = 1;
  public static final int etWARNING = 2;
  public static final int etHINT = 4;
  
  public static final char CR = '\r';
  public static final char LF = '\n';
  /**
   * Built with StringBuffer, so this is the two-character "\r\n" but not a compile-time constant.
   * It is set during class initialization, and other classes read it from this class at run time.
   */
  public static final String CRLF = new StringBuffer().append(CR).append(LF).toString();
  public static final String COM_API_VERSION = "2.00";
  public static final String COM_API_DIAGNOSTIC_ERR_MSG_OWNR = "Plug-in Diagnostics";

  /**
   * The literal String constants from here on are compile-time constants, so their text is copied
   * into any class that uses them; changing a value means recompiling those classes too.
   */
  public static final String KWD_XML_COMMAND = "Command";
  public static final String KWD_XML_COMPRESSION = "Compression";
  public static final String KWD_XML_COMP_ID = "CompID";
  public static final String KWD_XML_COMP_NUMB = "CompNumb";
  public static final String KWD_XML_ENCODING = "Ecoding";
  public static final String KWD_XML_ERROR = "Error";
  public static final String KWD_XML_FILE = "File";
  public static final String KWD_XML_FOLDER = "Folder";
  public static final String KWD_XML_HINT = "Hint";
  public static final String KWD_XML_INDEX = "Index";
  public static final String KWD_XML_LINE = "Line";
  public static final String KWD_XML_NAME = "Name";
  public static final String KWD_XML_PARAM1 = "Param1";
  public static final String KWD_XML_PARAM2 = "Param2";
  public static final String KWD_XML_RESULT = "Result";
  public static final String KWD_XML_FILEAGE = "FileAge";
  
  /**
   * KWD_TRUE and KWD_FALSE supply the inner text of SEN_XML_RESULT_TRUE and SEN_XML_RESULT_FALSE
   * below.
   */
  public static final String KWD_TRUE = "true";
  public static final String KWD_FALSE = "false";
  public static final String KWD_BASE64 = "base64";
  public static final String KWD_NONE = "none";
  public static final String KWD_ZIP = "zip";
  
  /**
   * Readable error texts; each of these five has a prebuilt <Result> form among the SEN_XML_ERR_
   * constants at the end of the class.
   */
  public static final String ERR_UNK_COMMAND = "Unknown command!";
  public static final String ERR_UNK_APP_INFO = "Unknown PE application information request command!";
  public static final String ERR_UNK_CPU_INFO = "Unknown CPU information request command!";
 
  public static final String ERR_NO_CPU = "No CPU selected";
  public static final String ERR_INTERNAL = "Internal error occured";

  /**
   * Two styles of error marker: single-word tokens here, and texts framed by ### below. Of the ###
   * texts, only FILE_NOT_FOUND, READING_FILE, NOT_GENERATED and NOT_IMPLEMENTED have a prebuilt
   * <Result> form; the others have none in this class.
   */
  public static final String ERR_NO_PROJECT = "ErrorNoProject";
  public static final String ERR_NO_COMPONENT = "ErrorNoSuchComponent";
  public static final String ERR_INVALID_PROJECT_ID = "ErrorInvalidProjectID";
  public static final String ERR_NOT_IMPLEMENTED = "###NOT IMPLEMENTED###";
  public static final String ERR_FILE_NOT_FOUND = "###FILE NOT FOUND###";
  public static final String ERR_TYPE_NOT_FOUND = "###TYPE NOT FOUND###";
  public static final String ERR_ITEM_NOT_FOUND = "###ITEM NOT FOUND###";
  public static final String ERR_BEAN_NOT_FOUND = "###BEAN NOT FOUND###";
  public static final String ERR_ITEM_HAS_NO_TIMING = "###ITEM HAS NO TIMING###";
  public static final String ERR_READING_FILE = "###ERROR READING FILE###";
  public static final String ERR_NOT_GENERATED = "###PROJECT IS NOT GENERATED###";
  public static final String ERR_LOAD_PROJECT = "###ERROR LOADING PROJECT###";
  
  /**
   * Command texts mix capitalisation, such as "getAppInfo" next to "OpenProject". String.equals is
   * case-sensitive, so each one matches only with exactly the case stored.
   */
  public static final String KWD_PE_PROJECT = "PEproject"; 
  public static final String CMD_XML_GET_SYSTEM_FILE = "GetSystemFile";
  public static final String CMD_XML_GET_SYSTEM_FILE_XML = "GetSystemFileXml";
  public static final String CMD_XML_GET_SYSTEM_DIR_LIST = "GetSystemDirList";
  public static final String CMD_XML_OPEN_PRJ = "OpenProject";
  public static final String CMD_XML_CREATE_PRJ = "CreateProject";

  public static final String CMD_XML_GET_APP_INFO = "getAppInfo";
  public static final String EVNT_PE_APP_CLOSED = "closed";
  public static final String CMD_XML_CLOSE = "Close";
  public static final String CMD_XML_CLOSE_PRJ = "CloseProject"; 
  /**
   * Same text, "Command", as KWD_XML_COMMAND, so either field matches the same string.
   */
  public static final String CMD_XML_COMMAND = "Command";


  /**
   * Several project command names mirror IPEProject methods: SaveAs and saveAs, Generate and
   * generate, CheckProject and checkProject, getErrorsCount. CMD_XML_LOAD_PRJ "Load" differs from
   * CMD_XML_CMD_LOAD "load" only in the case of its first letter.
   */
  public static final String CMD_XML_LOAD_PRJ = "Load";
  public static final String CMD_XML_ACTIVATE = "Activate";
  public static final String CMD_XML_SAVE = "Save";
  public static final String CMD_XML_SAVEAS = "SaveAs";
  public static final String CMD_XML_SET_ABS_PATH = "setClientAbsolutePath";
  public static final String CMD_XML_GET_ID = "GetID";
  public static final String CMD_XML_GENERATE = "Generate";
  public static final String CMD_XML_CONTENT_PRJ = "Content";
  public static final String CMD_XML_CONTENT_PRJ_CHANGES = "ContentChanges";
  public static final String CMD_XML_CPU_INFO_PRJ = "GetCPUinfo";
  public static final String CMD_XML_ADD_PRJ_OBJECT = "AddProjectObject";
  public static final String CMD_XML_REMOVE_PRJ_OBJECT = "RemoveProjectObject";
  public static final String CMD_XML_CHECK_PRJ = "CheckProject";
  public static final String CMD_XML_GET_FILES_LIST = "getProjectFilesList";
  public static final String CMD_XML_GET_PROJECT_FILE_CONTENT = "getProjectFileContent";
  public static final String CMD_XML_SET_PROJECT_FILE_CONTENT = "setProjetFileContent";
  public static final String CMD_XML_GET_ERRORS_COUNT = "getErrorsCount";
  public static final String CMD_XML_GET_ERROR_MESSAGES = "getErrorMessages";
  public static final String CMD_XML_SET_MACRO_SYMBOLS = "setMacroSymbols";
  public static final String CMD_XML_SET_ACTIVE_CONFIGURATION = "setActiveConfiguration";
  
  /**
   * These sub-command texts all start lower-case. CMD_XML_CMD_AUTOCONNECT has the same text,
   * "autoconnect", as KWD_AUTO_CONNECT.
   */
  public static final String CMD_XML_CMD_AUTOCONNECT = "autoconnect";
  public static final String CMD_XML_CMD_LOAD = "load";
  public static final String CMD_XML_CMD_LOAD_PRJ_OPTIONS = "loadProjectOptions";
  public static final String CMD_XML_CMD_GEN_NEW_PROJECT = "generateNewCreatedProject";
  public static final String CMD_XML_CMD_APPLY_REG_VALUE = "applyRegValueIntoBeanSettings";
  public static final String CMD_XML_CMD_RENAME_COMP = "renameComp";

  public static final String CMD_XML_CMD_SET_DEST_COMPILER = "setDestCompiler";
  public static final String CMD_XML_CMD_SET_USED_RESOURCES = "setUsedResources";
  public static final String CMD_XML_USED_RESOURCES = "UsedResources";
  public static final String CMD_ALLOCATE_PERIPHERAL = "allocatePeripheral";


  public static final String CMD_XML_PEAPP_COMPILERS_INDEX = "GetCompilersIndex";
  public static final String CMD_XML_PEAPP_UPDATE_COMPS_LIST = "UpdateComponentsList";  

  public static final String CMD_XML_CPU_BLOCK_DIAGRAM = "CpuBlockDiagram";
  public static final String CMD_XML_CPU_STRUCTURE = "CpuStructure";
  public static final String CMD_XML_CPU_PACKAGE = "CpuPackage";
  public static final String CMD_XML_CPU_INFO_PINS = "CpuPins";
  public static final String CMD_XML_CPU_INFO_MEMORY_MAP = "MemoryMap";
  public static final String CMD_XML_CPU_PERIPHERALS_FOR_INIT = "PeripheralsForInit";
  public static final String CMD_XML_CPU_PERIPHERAL_FOR_COMP = "PeripheralForComp";
  public static final String CMD_XML_CPU_USED_RESOURCES_STRUCTURE = "UsedResourcesStructure";

  public static final String CMD_XML_CPU_BEAN_PERIPHERAL_CTRL_REGS = "GetBeanPeripheralCtrlRegs";
  public static final String CMD_XML_CPU_PERIPHERAL_PINS = "GetPeripheralPins";

  public static final String CMD_XML_CPU_DEVICE_ALLOC = "GetDeviceAllocation";

  public static final String CMD_XML_CPU_PERIPHERAL_PROPERTIES = "GetPeripheralProperties";
  public static final String CMD_XML_CPU_PORT_PROPERTIES = "GetPortProperties";
  public static final String CMD_XML_CPU_PIN_PROPERTIES = "GetPinProperties";

  public static final String CMD_XML_CPU_PERIPHERAL_USER_NAME = "GetPeripheralUserName";
  public static final String CMD_XML_CPU_SET_PERIPHERAL_USER_NAME = "SetPeripheralUsername";

  public static final String CMD_XML_CPU_GET_VRNT_ITEM_POPUP_VALUES = "GetVariantItemPopupValues";
  public static final String CMD_XML_CPU_GET_MCU_INIT_VARIANTS = "GetMCUinitVariants";

  public static final String CMD_XML_CPU_GET_DB_VERSION = "GetDBVersion";
  public static final String CMD_XML_PROJECT_INFO_USER_GEN_MODULES_CHANGES = "GetGenUserModulesSmartChangesDescr";


  /**
   * Name, Description and Width appear with the same text both as KWD_XML_CTRL_REGISTERS_ and as
   * KWD_XML_CTRL_REGISTERS_BITSGRP_ constants, so the element text alone does not tell which of
   * the two a tag belongs to.
   */
  public static final String KWD_XML_BEAN_INIT_REGS = "BeanInitializationRegisters";
  public static final String KWD_XML_BEAN_INIT_REGS_PRPH = "PeripheralRegisters";
  public static final String KWD_XML_BEAN_INIT_REGS_ADDITONAL = "AdditionalRegisters";

  public static final String KWD_XML_CTRL_REGISTERS = "Register";
  public static final String KWD_XML_CTRL_REGISTERS_NAME = "Name";
  public static final String KWD_XML_CTRL_REGISTERS_DESCR = "Description";
  public static final String KWD_XML_CTRL_REGISTERS_ADDR = "Address";
  public static final String KWD_XML_CTRL_REGISTERS_WIDTH = "Width";
  public static final String KWD_XML_CTRL_REGISTERS_AFTER_RESET = "AfterResetMask";
  public static final String KWD_XML_CTRL_REGISTERS_INIT_VALUE = "InitValueMask";

  public static final String KWD_XML_CTRL_REGISTERS_BITS = "Bits";

  public static final String KWD_XML_CTRL_REGISTERS_BITS_GRP = "BitsGroup";
  public static final String KWD_XML_CTRL_REGISTERS_BITSGRP_NAME = "Name";
  public static final String KWD_XML_CTRL_REGISTERS_BITSGRP_DESCR = "Description";
  public static final String KWD_XML_CTRL_REGISTERS_BITSGRP_OFFSET = "Offset";
  public static final String KWD_XML_CTRL_REGISTERS_BITSGRP_WIDTH = "Width";
  public static final String KWD_XML_CTRL_REGISTERS_BITSGRP_READONLY = "ReadOnly";

  public static final String KWD_XML_PIN = "Pin";
  public static final String KWD_XML_PINS = "Pins";
  public static final String KWD_XML_COORDINATES = "Coordinates";
  public static final String KWD_XML_SIGNAL = "Signal";

  /**
   * Each tag text is an abbreviation (PcgWidth, PinWdth, Pin1_Side) rather than the field name, so
   * the text cannot be rebuilt from the field name.
   */
  public static final String KWD_XML_PACKAGE_TYPE = "PcgType";
  public static final String KWD_XML_PACKAGE_WIDTH = "PcgWidth";
  public static final String KWD_XML_PACKAGE_HEIGHT = "PcgHeight";
  public static final String KWD_XML_PACKAGE_LT = "PcgLT";
  public static final String KWD_XML_PACKAGE_LB = "PcgLB";
  public static final String KWD_XML_PACKAGE_RT = "PcgRT";
  public static final String KWD_XML_PACKAGE_RB = "PcgRB";
  public static final String KWD_XML_PACKAGE_NUM_PINS_HORIZ = "NPinsHoriz";
  public static final String KWD_XML_PACKAGE_NUM_PINS_VERT = "NPinsVert";
  public static final String KWD_XML_PACKAGE_PIN_LEN = "PinLen";
  public static final String KWD_XML_PACKAGE_PIN_WIDTH = "PinWdth";
  public static final String KWD_XML_PACKAGE_PIN2PIN_HORIZ = "Pin2PinHoriz";
  public static final String KWD_XML_PACKAGE_PIN2PIN_VERT = "Pin2PinVert";
  public static final String KWD_XML_PACKAGE_PIN2EDGE_HORIZ = "Pin2EdgeHoriz";
  public static final String KWD_XML_PACKAGE_PIN2EDGE_VERT = "Pin2EdgeVert";
  public static final String KWD_XML_PACKAGE_CLOCK_NUMBERING = "ClockNumbering";
  public static final String KWD_XML_PACKAGE_PIN1_SIDE = "Pin1_Side";
  public static final String KWD_XML_PACKAGE_PIN1_POS = "Pin1_Pos";
  public static final String KWD_XML_PACKAGE_SIGN_SIDE = "Sign_Side";
  public static final String KWD_XML_PACKAGE_SIGN_SIZE = "Sign_Size";


  
  /**
   * SetValue, RemoveItemFromList, GetTypeDef and GetObjectInfo share their names with
   * IPEProjectObject methods, differing only in the case of the first letter.
   */
  public static final String CMD_XML_INFO = "Info";
  public static final String CMD_XML_SETVALUE = "SetValue";
  public static final String CMD_XML_REMOVE_ITEM_FROM_LIST = "RemoveItemFromList";
  public static final String CMD_XML_GET_TYPE_DEF = "GetTypeDef";
  public static final String CMD_XML_GET_OBJECT_INFO = "GetObjectInfo";
  public static final String CMD_XML_GET_OBJECT_INFO_TIMING = "ItemTimingPossibilities";
  
  public static final String EVNT_PE_PRJ_ACTIVATED = "activated"; 
  public static final String EVNT_PE_PRJ_SAVED = "saved"; 
  public static final String EVNT_PE_PRJ_QUERY_CLOSING = "queryClosing"; 
  public static final String EVNT_PE_PRJ_QUERY_GENERATE = "queryGenerate"; 
  public static final String EVNT_PE_PRJ_CLOSING = "closing"; 
  public static final String EVNT_PE_PRJ_GENERATED = "generated";
  public static final String EVNT_PE_PRJ_OBJECT_ADDED = "objectAdded";
  public static final String EVNT_PE_PRJ_OBJECT_DELETED = "objectDeleted";
  public static final String EVNT_PE_PRJ_CHANGED = "changed";
  public static final String EVNT_PE_PRJ_QUERY_RELOAD = "queryReload";
  public static final String EVNT_PE_PRJ_RELOADED = "reloaded";
  public static final String EVNT_PE_PRJ_SHOW_MESSAGE = "showMessage";
  
  /**
   * KWD_FOLDER has the same text, "Folder", as KWD_XML_FOLDER, from which SEN_XML_FOLDER_END is
   * built.
   */
  public static final String KWD_PE_OBJECT = "PEObject";
  public static final String KWD_AUTO_CONNECT = "autoconnect";
  public static final String KWD_BEAN_TYPE = "BeanType";
  public static final String KWD_ENABLE_ALL_CONFIGS = "EnableInAllConfigs";
  public static final String KWD_FOLDER = "Folder";
  public static final String KWD_FOLDER_TYPE = "FolderType";
  public static final String KWD_ITEM = "Item";
  public static final String KWD_ITEM_STATE = "ItemState";
  /**
   * Joining '<', "ItemState" and '>' at class initialization gives "<ItemState>".
   */
  public static final String KWD_ITEM_STATE_XML = new StringBuffer().append('<').append(KWD_ITEM_STATE).append('>').toString(); 
  /**
   * Tags are assembled from the element-name constants: SEN_XML_COMPID is "<CompID>" and
   * SEN_XML_COMPID_END is "</CompID>", so renaming an element constant changes its tags too. The
   * referenced names are compile-time literals, so their values are available whatever the
   * declaration order.
   */
  public static final String SEN_XML_COMPID = new StringBuffer().append('<').append(PE_API_constants.KWD_XML_COMP_ID).append('>').toString();
  public static final String SEN_XML_COMPID_END = new StringBuffer().append("</").append(PE_API_constants.KWD_XML_COMP_ID).append('>').toString();
  public static final String SEN_XML_FOLDER_END = new StringBuffer().append("</").append(PE_API_constants.KWD_XML_FOLDER).append('>').toString();
  /**
   * Complete reply elements: "<Result>true</Result>" here and "<Result>false</Result>" on the next
   * line.
   */
  public static final String SEN_XML_RESULT_TRUE = new StringBuffer().append('<').append(PE_API_constants.KWD_XML_RESULT).append('>').append(PE_API_constants.KWD_TRUE).append("</").append(PE_API_constants.KWD_XML_RESULT).append('>').toString();
  public static final String SEN_XML_RESULT_FALSE = new StringBuffer().append('<').append(PE_API_constants.KWD_XML_RESULT).append('>').append(PE_API_constants.KWD_FALSE).append("</").append(PE_API_constants.KWD_XML_RESULT).append('>').toString();
  /**
   * "<Result>" and "</Result>", reused by every SEN_XML_ERR_ constant below.
   */
  public static final String SEN_XML_RESULT = new StringBuffer().append('<').append(PE_API_constants.KWD_XML_RESULT).append('>').toString();
  public static final String SEN_XML_RESULT_END = new StringBuffer().append("</").append(PE_API_constants.KWD_XML_RESULT).append('>').toString();
  public static final String SEN_XML_PE_OBJECT = new StringBuffer().append('<').append(PE_API_constants.KWD_PE_OBJECT).append('>').toString();
  public static final String SEN_XML_PE_OBJECT_END = new StringBuffer().append("</").append(PE_API_constants.KWD_PE_OBJECT).append('>').toString();
  
  /**
   * Each error reply wraps an ERR_ text in Result tags; for example SEN_XML_ERR_NO_CPU is
   * "<Result>No CPU selected</Result>". These refer by simple name to SEN_XML_RESULT and
   * SEN_XML_RESULT_END, which are not compile-time constants, so those two must stay declared
   * above this point. The compiler rejects a simple-name reference to a later static field as an
   * illegal forward reference.
   */
  public static final String SEN_XML_ERR_UNK_COMMAND = new StringBuffer().append(SEN_XML_RESULT).append(ERR_UNK_COMMAND).append(SEN_XML_RESULT_END).toString();
  public static final String SEN_XML_ERR_UNK_APP_INFO = new StringBuffer().append(SEN_XML_RESULT).append(ERR_UNK_APP_INFO).append(SEN_XML_RESULT_END).toString();
  public static final String SEN_XML_ERR_UNK_CPU_INFO = new StringBuffer().append(SEN_XML_RESULT).append(ERR_UNK_CPU_INFO).append(SEN_XML_RESULT_END).toString();
  public static final String SEN_XML_ERR_NO_CPU = new StringBuffer().append(SEN_XML_RESULT).append(ERR_NO_CPU).append(SEN_XML_RESULT_END).toString();
  public static final String SEN_XML_ERR_INTERNAL = new StringBuffer().append(SEN_XML_RESULT).append(ERR_INTERNAL).append(SEN_XML_RESULT_END).toString();

  public static final String SEN_XML_ERR_FILE_NOT_FOUND = new StringBuffer().append(SEN_XML_RESULT).append(ERR_FILE_NOT_FOUND).append(SEN_XML_RESULT_END).toString();
  public static final String SEN_XML_ERR_READING_FILE = new StringBuffer().append(SEN_XML_RESULT).append(ERR_READING_FILE).append(SEN_XML_RESULT_END).toString();
  public static final String SEN_XML_ERR_NOT_GENERATED = new StringBuffer().append(SEN_XML_RESULT).append(ERR_NOT_GENERATED).append(SEN_XML_RESULT_END).toString();
  public static final String SEN_XML_ERR_NOT_IMPLEMENTED = new StringBuffer().append(SEN_XML_RESULT).append(ERR_NOT_IMPLEMENTED).append(SEN_XML_RESULT_END).toString();


  /**
   * Sets the flag before SYSTEM.main, so a call that re-enters main while SYSTEM.main runs returns
   * at once instead of repeating it; args is passed through unchanged.
   */
  public static void main(String args[]) {
    if (PE_API_constants_loaded)
      return;
    PE_API_constants_loaded = true;
    SYSTEM.main(args);
   }

}
