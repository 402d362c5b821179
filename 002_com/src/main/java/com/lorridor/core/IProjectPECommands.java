/*
 * Names the commands that can be sent through command, one string constant per command. The
 * constant is passed as cmd, with any arguments in the params text and an optional progress
 * monitor, and the method returns a boolean. Constants are grouped by their prefix, so CPU_INFO_
 * and CPU_ names ask about the CPU and its peripherals, pins, memory and database, PROJECT_INFO_
 * names ask about the project, and CMD_ names request an action. BEAN_NOT_FOUND is a fixed marker
 * string and is not itself a command name.
 */
package com.lorridor.core;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IProjectPECommands {

	
	//---- CPU commands ----
	public static final String CPU_INFO_BLOCK_DIAGRAM = "CpuBlockDiagram";
	/**
	 * The CPU commands query the CPU's structure, package, pins, memory map, peripherals and their
	 * properties; SetPeripheralUsername is the one that changes data.
	 */
	public static final String CPU_INFO_STRUCTURE = "CpuStructure";
	public static final String CPU_INFO_PACKAGE = "CpuPackage";
	public static final String CPU_INFO_PINS = "CpuPins";
	public static final String CPU_INFO_MEMORY_MAP = "MemoryMap";
	public static final String CPU_PERIPHERALS_FOR_INIT = "PeripheralsForInit";
	public static final String CPU_PERIPHERAL_FOR_COMP = "PeripheralForComp";
	public static final String CPU_USED_RESOURCES_STRUCTURE = "UsedResourcesStructure";
	public static final String CPU_INFO_BEAN_PERIPHERAL_CTRL_REGS = "GetBeanPeripheralCtrlRegs";	
	public static final String CPU_INFO_PERIPHERAL_PINS = "GetPeripheralPins";
	public static final String CPU_INFO_DEVICE_ALLOC = "GetDeviceAllocation";
	public static final String CPU_INFO_PERIPHERAL_PROPERTIES = "GetPeripheralProperties";
	public static final String CPU_INFO_PORT_PROPERTIES = "GetPortProperties";
	public static final String CPU_INFO_PIN_PROPERTIES = "GetPinProperties";
	public static final String CPU_INFO_PERIPHERAL_USER_NAME = "GetPeripheralUserName";
	public static final String CPU_INFO_SET_PERIPHERAL_USER_NAME = "SetPeripheralUsername";
	public static final String CPU_INFO_GET_VRNT_ITEM_POPUP_VALUES = "GetVariantItemPopupValues";
	public static final String CPU_INFO_GET_DB_VERSION = "GetDBVersion";
	
	//---- Project commands --
	public static final String PROJECT_INFO_USER_GEN_MODULES_CHANGES = "GetGenUserModulesSmartChangesDescr";
	public static final String CPU_INFO_GET_MCU_INIT_VARIANTS = "GetMCUinitVariants";
	//----
	
	
		public static final String BEAN_NOT_FOUND = "###BEAN NOT FOUND###";
	
	//---- others ---------
	public static final String CMD_AUTOCONNECT = "autoconnect";
	/**
	 * Action commands cover loading, importing and generating projects, renaming components,
	 * setting the destination compiler and used resources, allocating peripherals, and running the
	 * init change script.
	 */
	public static final String CMD_LOAD = "load";
	public static final String CMD_LOAD_PRJ_OPTIONS = "loadProjectOptions";
	public static final String CMD_IMPORT_PROJECT = "importProject";
	public static final String CMD_GEN_NEW_PROJECT = "generateNewCreatedProject";
	public static final String CMD_APPLY_REG_VALUE = "applyRegValueIntoBeanSettings";
	public static final String CMD_RENAME_COMP = "renameComp";
	public static final String CMD_SET_DEST_COMPILER = "setDestCompiler";
	public static final String CMD_SET_USED_RESOURCES = "setUsedResources";
	public static final String CMD_ALLOCATE_PERIPHERAL = "allocatePeripheral";
	public static final String CMD_EXEC_INIT_CHG_SCRIPT = "execInitChgScript";
	//--------------
	
	boolean command(String cmd, String params, IProgressMonitor monitor);
	
}
