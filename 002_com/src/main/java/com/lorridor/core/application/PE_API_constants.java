package com.lorridor.core.application;

import mhc.runtime.pas.SYSTEM;

import org.eclipse.swt.graphics.RGB;

/**
 * This header contain useful constants from PE_API.
 */
public class PE_API_constants {

    /**
     * Guards initializeModule. It is package-visible, so classes in this package can read or clear
     * it.
     */
    static boolean PE_API_constants_loaded = false;

    /**
     * Major version of the PE API.<br>
     * See {@link #PEMinorVersion}.
     */
    public static final int PEMajorVersion = 2;
    /**
     * See {@link #PEMajorVersion}.
     */
    public static final int PEMinorVersion = 0;
    /**
     * Object type IDs.
     */
    public static final int
                otANY=0,
                otFOLDER=1,
                otCONFIG=2,
                otCPU=4,
                otBEAN=8,
                otUSR_PROG=16,
                otGEN_PROG=32,
                otDOC=64,
                otPESL_MODULE=128,
                otUNSUPPORTED=1073741824;  // #$40000000
                        //Used when custom object item is unsupported.
		/*
		* Information levels.
		*/
	public static final int ilDEFAULT=0,
		   ilBASIC=1,
		   ilADVANCED=2,
		   ilEXPERT=3,
		   ilSIMULINK=4,
		   ilFULL=5;
	/**
	 * Project states are consecutive ordinals, not bit flags: psERR_SETTINGS|psERR_UNTITLED is 1|2
	 * = 3, which equals psOK_NOT_GENERATED.
	 */
	public static final int 
	   psERR_NO_CPU=0,
	   psERR_SETTINGS=1,
	   psERR_UNTITLED=2,
	   psOK_NOT_GENERATED=3,
	   psOK_GENERATED=4;
  /**
   * Generated file types: bits of the type mask that TProject.getGeneratedFiles reads (gtMAIN and gtGENDOCS stand
   * in IPEProject). A mask such as gtEXIST_BEANS | gtCPU = 5 selects several groups.
   */
  public static final int gtEXIST_BEANS = 0x1;
  public static final int gtCPU = 0x4;
  public static final int gtEXIST_LINKER = 0x8;
  public static final int gtGEN_MAKEFILE = 0x40;
  public static final int gtUSERPRGS = 0x200;
  public static final int gtUSERDOCS = 0x800;
  public static final int gtGENSHARED = 0x1000;
  public static final int gtGENEXTRA = 0x2000;
  public static final int gtEXTERN = 0x4000;
  public static final int gtGEN_INFO = 0x8000;

	/**
	 * Apart from etANY = 0, these are powers of two like the object type IDs, so etERROR|etWARNING
	 * = 3 differs from every single type.
	 */
	public static final int //Error types
	   etANY=0,
	   etERROR=1,
	   etWARNING=2,
	   etHINT=4; 
	/**
	 * Red color.
	 */
	public static final RGB RGB_COLOR_RED = new RGB(255,0,0);
	/**
	 * Empty string constant.
	 */
	public static final String EMPTY_STRING = "";
	/**
	 * Carriage return.
	 */
	public static final char CR = 13;
	/**
	 * Line feed.
	 */
	public static final char LF = 10;
	/**
	 * Line return - just merge of constants. See {@link #CR} and {@link #LF}.
	 */
	public static final String CRLF = ""+CR+LF;

	
	/**
	 * Kept apart from PEMajorVersion and PEMinorVersion, which read 2 and 0. Changing one does not
	 * change the other.
	 */
	public static final String COM_API_VERSION="2.00";
	
	/**
	 * Name of the owner of error messages returned by COM API.
	 */
	public static final String COM_API_DIAGNOSTIC_ERR_MSG_OWNR="Plug-in Diagnostics";

	/**
	 * KWD_XML_COMMAND has the same value as CMD_XML_COMMAND, "Command", so the string alone cannot
	 * tell the two uses apart.
	 */
	public static final String
    KWD_XML_COMMAND="Command", KWD_XML_COMPRESSION="Compression", KWD_XML_COMP_ID="CompID", KWD_XML_COMP_NUMB="CompNumb",
    KWD_XML_ENCODING="Ecoding", KWD_XML_ERROR="Error", KWD_XML_FILE="File", KWD_XML_FOLDER="Folder",
    KWD_XML_HINT="Hint", KWD_XML_INDEX="Index", KWD_XML_LINE="Line", KWD_XML_NAME="Name",
    KWD_XML_PARAM1="Param1", KWD_XML_PARAM2="Param2", KWD_XML_RESULT="Result", KWD_XML_FILEAGE="FileAge";
	/**
	 * These spellings are built into SEN_XML_RESULT_TRUE and SEN_XML_RESULT_FALSE, giving
	 * <Result>true</Result> and <Result>false</Result>.
	 */
	public static final String
	   KWD_TRUE="true",
	   KWD_FALSE="false";
	public static final String
	   KWD_BASE64="base64",
	   KWD_NONE="none",
	   KWD_ZIP="zip";
    /**
     * All of these are compile-time constants and are copied into every class that reads them, so
     * after changing a value those classes must be recompiled too. Several also appear inside the
     * SEN_XML_ERR_* results further down.
     */
    public static final String
        ERR_UNK_COMMAND="Unknown command!", ERR_UNK_APP_INFO="Unknown PE application information request command!",
        ERR_UNK_CPU_INFO="Unknown CPU information request command!", ERR_NO_CPU="No CPU selected",
        ERR_INTERNAL="Internal error occured", ERR_NO_PROJECT="ErrorNoProject",
        ERR_NO_COMPONENT="ErrorNoSuchComponent", ERR_INVALID_PROJECT_ID="ErrorInvalidProjectID",
        ERR_NOT_IMPLEMENTED="###NOT IMPLEMENTED###", ERR_FILE_NOT_FOUND="###FILE NOT FOUND###",
        ERR_TYPE_NOT_FOUND="###TYPE NOT FOUND###", ERR_ITEM_NOT_FOUND="###ITEM NOT FOUND###",
        ERR_BEAN_NOT_FOUND="###BEAN NOT FOUND###", ERR_ITEM_HAS_NO_TIMING="###ITEM HAS NO TIMING###";
    public static final String
    ERR_INVALID_PARAMETERS="###INVALID PARAMETERS###", ERR_READING_FILE="###ERROR READING FILE###";
    /**
     * Also embedded in SEN_XML_ERR_NOT_GENERATED as <Result>###PROJECT IS NOT
     * GENERATED###</Result>.
     */
    public static final String //Do not localize this constant
     ERR_NOT_GENERATED="###PROJECT IS NOT GENERATED###";
    public static final String ERR_LOAD_PROJECT="###ERROR LOADING PROJECT###";
	
	
	/**
	 * Processor Expert project identification.
	 */
	public static final String KWD_PE_PROJECT="PEproject";
	
	/**
	 * Commands dealing with the system files.
	 */
	public static final String 
		    //Returns the content of a system file
			CMD_XML_GET_SYSTEM_FILE="GetSystemFile",
		    //Returns a system file as XML
		    CMD_XML_GET_SYSTEM_FILE_XML="GetSystemFileXml",
		    //Returns the list of system directories
		    CMD_XML_GET_SYSTEM_DIR_LIST="GetSystemDirList"
		    ;
	
	/**
	 * Application and project commands and events.
	 */
	public static final String
	            CMD_XML_OPEN_PRJ="OpenProject", CMD_XML_CREATE_PRJ="CreateProject",
				CMD_XML_GET_APP_INFO="getAppInfo",
				EVNT_PE_APP_CLOSED="closed",
			    CMD_XML_CLOSE="Close", CMD_XML_CLOSE_PRJ="CloseProject",
				CMD_XML_COMMAND="Command",
				CMD_XML_LOAD_PRJ="Load",
				//Activates window with PE project
				CMD_XML_ACTIVATE="Activate",
				//Saves selected project
				CMD_XML_SAVE="Save",
				//Saves selected project with new name
				CMD_XML_SAVEAS="SaveAs",
				CMD_XML_SET_ABS_PATH="setClientAbsolutePath",
                //Returns the project ID
				CMD_XML_GET_ID="GetID",
				//Generates the project
				CMD_XML_GENERATE="Generate",
				//Get the content of the whole selected project
				CMD_XML_CONTENT_PRJ="Content",
				//Get the content changes of the whole selected project
				CMD_XML_CONTENT_PRJ_CHANGES="ContentChanges",
				//Information about the CPU used
				CMD_XML_CPU_INFO_PRJ="GetCPUinfo",
				CMD_XML_ADD_PRJ_OBJECT="AddProjectObject",
				CMD_XML_REMOVE_PRJ_OBJECT="RemoveProjectObject",
				CMD_XML_CHECK_PRJ="CheckProject",
				CMD_XML_GET_FILES_LIST="getProjectFilesList",
				CMD_XML_GET_PROJECT_FILE_CONTENT="getProjectFileContent",
				CMD_XML_SET_PROJECT_FILE_CONTENT="setProjetFileContent",
				CMD_XML_GET_ERRORS_COUNT="getErrorsCount",
				CMD_XML_GET_ERROR_MESSAGES="getErrorMessages",
				CMD_XML_SET_MACRO_SYMBOLS="setMacroSymbols",
				CMD_XML_SET_ACTIVE_CONFIGURATION="setActiveConfiguration";
	public static final String 
	    CMD_XML_PEAPP_COMPILERS_INDEX="GetCompilersIndex", CMD_XML_PEAPP_UPDATE_COMPS_LIST="UpdateComponentsList";
	public static final String
	   CMD_XML_CPU_BLOCK_DIAGRAM="CpuBlockDiagram",
	   CMD_XML_CPU_STRUCTURE="CpuStructure", CMD_XML_CPU_PACKAGE="CpuPackage", CMD_XML_CPU_INFO_PINS="CpuPins",
	   CMD_XML_CPU_INFO_MEMORY_MAP="MemoryMap", CMD_XML_CPU_PERIPHERALS_FOR_INIT="PeripheralsForInit",
	   CMD_XML_CPU_PERIPHERAL_FOR_COMP="PeripheralForComp", CMD_XML_CPU_USED_RESOURCES_STRUCTURE="UsedResourcesStructure",
	   CMD_XML_CPU_BEAN_PERIPHERAL_CTRL_REGS="GetBeanPeripheralCtrlRegs",
	   CMD_XML_CPU_PERIPHERAL_PINS="GetPeripheralPins", CMD_XML_CPU_DEVICE_ALLOC="GetDeviceAllocation",
	   CMD_XML_CPU_PERIPHERAL_PROPERTIES="GetPeripheralProperties", CMD_XML_CPU_PORT_PROPERTIES="GetPortProperties",
	   CMD_XML_CPU_PIN_PROPERTIES="GetPinProperties",
	   CMD_XML_CPU_PERIPHERAL_USER_NAME="GetPeripheralUserName",
	   CMD_XML_CPU_SET_PERIPHERAL_USER_NAME="SetPeripheralUsername",
	   CMD_XML_CPU_GET_VRNT_ITEM_POPUP_VALUES="GetVariantItemPopupValues",
	   CMD_XML_CPU_GET_MCU_INIT_VARIANTS="GetMCUinitVariants"
	   ,CMD_XML_CPU_GET_DB_VERSION="GetDBVersion"
	   ,CMD_XML_PROJECT_INFO_USER_GEN_MODULES_CHANGES="GetGenUserModulesSmartChangesDescr"
	;
	//Project commands
	public static final String
				CMD_XML_CMD_AUTOCONNECT="autoconnect";
	/**
	 * Deprecated constants still compile to their text in any class that uses them. Removing one
	 * breaks compilation of those users, not classes already built.
	 */
	@Deprecated
	public static final String
				CMD_XML_CMD_LOAD="load";
	@Deprecated
	public static final String
				CMD_XML_CMD_LOAD_PRJ_OPTIONS="loadProjectOptions";
	/**
	 * Project commands start lowercase, unlike most application commands such as "OpenProject", so
	 * each value must be used exactly as written.
	 */
	public static final String
				CMD_XML_CMD_GEN_NEW_PROJECT="generateNewCreatedProject",
				CMD_XML_CMD_APPLY_REG_VALUE="applyRegValueIntoBeanSettings",
				//Renames a component
				CMD_XML_CMD_RENAME_COMP="renameComp",
				//Sets the destination compiler
				CMD_XML_CMD_SET_DEST_COMPILER="setDestCompiler",
				//Restores the content of UsedResources structure from XML
				CMD_XML_CMD_SET_USED_RESOURCES="setUsedResources",
				CMD_XML_USED_RESOURCES="UsedResources", CMD_ALLOCATE_PERIPHERAL="allocatePeripheral",
				CMD_EXEC_INIT_CHG_SCRIPT ="execInitChgScript";
	/**
	 * Nested levels reuse element names: KWD_XML_CTRL_REGISTERS_NAME and
	 * KWD_XML_CTRL_REGISTERS_BITSGRP_NAME are both "Name", so the tag alone does not tell a
	 * register from a bits group.
	 */
	public static final String
		KWD_XML_BEAN_INIT_REGS="BeanInitializationRegisters",

		//Struct with list of peripheral control registers.
		KWD_XML_BEAN_INIT_REGS_PRPH="PeripheralRegisters",
		//Struct with registers related to an element other than Peripheral.
		KWD_XML_BEAN_INIT_REGS_ADDITONAL="AdditionalRegisters",
	KWD_XML_CTRL_REGISTERS="Register",
		//Register name.
		KWD_XML_CTRL_REGISTERS_NAME="Name",
		KWD_XML_CTRL_REGISTERS_DESCR="Description", KWD_XML_CTRL_REGISTERS_ADDR="Address", KWD_XML_CTRL_REGISTERS_WIDTH="Width",
		KWD_XML_CTRL_REGISTERS_AFTER_RESET="AfterResetMask", KWD_XML_CTRL_REGISTERS_INIT_VALUE="InitValueMask",
		KWD_XML_CTRL_REGISTERS_BITS="Bits", KWD_XML_CTRL_REGISTERS_BITS_GRP="BitsGroup",
			KWD_XML_CTRL_REGISTERS_BITSGRP_NAME="Name", KWD_XML_CTRL_REGISTERS_BITSGRP_DESCR="Description", KWD_XML_CTRL_REGISTERS_BITSGRP_OFFSET="Offset", KWD_XML_CTRL_REGISTERS_BITSGRP_WIDTH="Width", KWD_XML_CTRL_REGISTERS_BITSGRP_READONLY="ReadOnly" ;

/*Pin keywords.
*/
	public static final String 
		KWD_XML_PIN="Pin",
		KWD_XML_PINS="Pins",
		KWD_XML_COORDINATES="Coordinates",
		KWD_XML_SIGNAL="Signal";

// Items of package.
	public static final String
		KWD_XML_PACKAGE_TYPE="PcgType",
		KWD_XML_PACKAGE_WIDTH="PcgWidth", KWD_XML_PACKAGE_HEIGHT="PcgHeight", KWD_XML_PACKAGE_LT="PcgLT", KWD_XML_PACKAGE_LB="PcgLB",
		KWD_XML_PACKAGE_RT="PcgRT", KWD_XML_PACKAGE_RB="PcgRB", KWD_XML_PACKAGE_NUM_PINS_HORIZ="NPinsHoriz",
		KWD_XML_PACKAGE_NUM_PINS_VERT="NPinsVert", KWD_XML_PACKAGE_PIN_LEN="PinLen", KWD_XML_PACKAGE_PIN_WIDTH="PinWdth", KWD_XML_PACKAGE_PIN2PIN_HORIZ="Pin2PinHoriz",
		KWD_XML_PACKAGE_PIN2PIN_VERT="Pin2PinVert", KWD_XML_PACKAGE_PIN2EDGE_HORIZ="Pin2EdgeHoriz", KWD_XML_PACKAGE_PIN2EDGE_VERT="Pin2EdgeVert",
		KWD_XML_PACKAGE_CLOCK_NUMBERING="ClockNumbering", KWD_XML_PACKAGE_PIN1_SIDE="Pin1_Side", KWD_XML_PACKAGE_PIN1_POS="Pin1_Pos",
		KWD_XML_PACKAGE_SIGN_SIDE="Sign_Side", KWD_XML_PACKAGE_SIGN_SIZE="Sign_Size";
	
	public static final String
						  CMD_XML_INFO="Info",
			              CMD_XML_SETVALUE="SetValue",
			              CMD_XML_REMOVE_ITEM_FROM_LIST="RemoveItemFromList";
	public static final String
							CMD_XML_GET_TYPE_DEF="GetTypeDef",
	                        CMD_XML_GET_OBJECT_INFO="GetObjectInfo";
	public static final String
		//Item info - timing possibilities
		CMD_XML_GET_OBJECT_INFO_TIMING_POSSIBILITIES="ItemTimingPossibilities",
		//Item info - clock sources and prescalers
		CMD_XML_GET_OBJECT_INFO_TIMING_CLK_SOURSCE_PRESCS="ItemTimingClockSourcesAndPrescalers",
		//Item info - adjusted values
		CMD_XML_GET_OBJECT_INFO_ADJUSTED_VALUES="ItemTimingAdjustedValues",
		//Item info - timing clock path
		CMD_XML_GET_OBJECT_INFO_TIMING_CLOCK_PATH="ItemTimingClockPath",
		//Item info - script variable
		CMD_XML_GET_OBJECT_INFO_SCRIPT_VARIABLE="getScriptVariable";
	/**
	 * Each SEN_XML_* string is folded at compile time from the constants above; for example,
	 * SEN_XML_ERR_NO_CPU is <Result>No CPU selected</Result>. KWD_AUTO_CONNECT and
	 * CMD_XML_CMD_AUTOCONNECT share the value autoconnect, as do KWD_FOLDER and KWD_XML_FOLDER
	 * with Folder.
	 */
	public static final String 
	
				EVNT_PE_PRJ_ACTIVATED="activated",
				EVNT_PE_PRJ_SAVED="saved",
				EVNT_PE_PRJ_QUERY_CLOSING="queryClosing",
				EVNT_PE_PRJ_QUERY_GENERATE="queryGenerate",
				EVNT_PE_PRJ_CLOSING="closing",
				EVNT_PE_PRJ_GENERATED="generated",
				EVNT_PE_PRJ_OBJECT_ADDED="objectAdded",
				EVNT_PE_PRJ_OBJECT_DELETED="objectDeleted",
				EVNT_PE_PRJ_CHANGED="changed",
				EVNT_PE_PRJ_QUERY_RELOAD="queryReload",
				EVNT_PE_PRJ_RELOADED="reloaded",
				EVNT_PE_PRJ_SHOW_MESSAGE="showMessage",
				KWD_PE_OBJECT="PEObject",
				
				KWD_AUTO_CONNECT="autoconnect",
				KWD_BEAN_TYPE="BeanType",
				KWD_ENABLE_ALL_CONFIGS="EnableInAllConfigs",
				KWD_FOLDER="Folder", 
				KWD_FOLDER_TYPE="FolderType", 
				
				KWD_ITEM="Item",
				KWD_ITEM_STATE="ItemState", KWD_ITEM_STATE_XML="<ItemState>",
				
				//XML tags
				SEN_XML_COMPID="<CompID>", SEN_XML_COMPID_END="</CompID>",             
				SEN_XML_FOLDER_END="</Folder>",
				
				SEN_XML_RESULT_TRUE="<Result>"+KWD_TRUE+"</Result>",
				SEN_XML_RESULT_FALSE="<Result>"+KWD_FALSE+"</Result>",
				SEN_XML_RESULT="<Result>", SEN_XML_RESULT_END="</Result>",             
				
				SEN_XML_PE_OBJECT="<PEObject>", SEN_XML_PE_OBJECT_END="</PEObject>",
				
				//Errors Static constants.
				
				SEN_XML_ERR_UNK_COMMAND="<Result>"+ERR_UNK_COMMAND+"</Result>", SEN_XML_ERR_UNK_APP_INFO="<Result>"+ERR_UNK_APP_INFO+"</Result>",             
				SEN_XML_ERR_UNK_CPU_INFO="<Result>"+ERR_UNK_CPU_INFO+"</Result>", SEN_XML_ERR_NO_CPU="<Result>"+ERR_NO_CPU+"</Result>",
				SEN_XML_ERR_INTERNAL="<Result>"+ERR_INTERNAL+"</Result>", SEN_XML_ERR_FILE_NOT_FOUND="<Result>"+ERR_FILE_NOT_FOUND+"</Result>", 
				SEN_XML_ERR_READING_FILE="<Result>"+ERR_READING_FILE+"</Result>", SEN_XML_ERR_NOT_GENERATED="<Result>"+ERR_NOT_GENERATED+"</Result>", SEN_XML_ERR_NOT_IMPLEMENTED="<Result>"+ERR_NOT_IMPLEMENTED+"</Result>";
	/**
	 * Only a call that finds the flag clear runs SYSTEM.initializeModule. Every later call returns
	 * without effect.
	 */
	public static void initializeModule()
		{
			if(PE_API_constants_loaded != true)
			{
				// The flag is set before SYSTEM.initializeModule runs, so a call that re-enters
				// from there returns at once. If that step throws, later calls do not retry it.
				PE_API_constants_loaded = true;
				SYSTEM.initializeModule();
			}
		}
/**
 * Initializes the module.
 * @param _args
 */
	@Deprecated
	public static void main(String[] _args) {
		// Entry point that only performs the module initialization. No arguments are read.
		initializeModule();
	}

}
