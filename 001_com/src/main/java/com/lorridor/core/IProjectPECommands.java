package com.lorridor.core;

/**
 * Interface that includes command strings for {@link #command(String,String)}.
 *
 */
public interface IProjectPECommands {


// Specification of known PE commands which can be requested to CPU Bean 
	String CPU_INFO_BLOCK_DIAGRAM = "CpuBlockDiagram";
	/**
	 * These strings identify requests to the CPU bean. Changing the text of a constant changes the
	 * request it names.
	 */
	String CPU_INFO_STRUCTURE = "CpuStructure";
	String CPU_INFO_PACKAGE = "CpuPackage";
	String CPU_INFO_PINS = "CpuPins";
	String CPU_INFO_MEMORY_MAP = "MemoryMap";
	
	String CPU_PERIPHERALS_FOR_INIT = "PeripheralsForInit";
	/** Get Automaticaly selected peripheral for bean passed as attribute */
	String CPU_PERIPHERAL_FOR_COMP = "PeripheralForComp";
	String CPU_USED_RESOURCES_STRUCTURE = "UsedResourcesStructure";

	String CPU_INFO_BEAN_PERIPHERAL_CTRL_REGS = "GetBeanPeripheralCtrlRegs";
	String CPU_INFO_PERIPHERAL_PINS = "GetPeripheralPins";
	String CPU_INFO_DEVICE_ALLOC = "GetDeviceAllocation";
	String CPU_INFO_PERIPHERAL_PROPERTIES = "GetPeripheralProperties";
	String CPU_INFO_PORT_PROPERTIES = "GetPortProperties";
	String CPU_INFO_PIN_PROPERTIES = "GetPinProperties";
	String CPU_INFO_PERIPHERAL_USER_NAME = "GetPeripheralUserName";
	/**
	 * The text differs in case from the getter's string just above. Keep each value exactly as
	 * written.
	 */
	String CPU_INFO_SET_PERIPHERAL_USER_NAME = "SetPeripheralUsername";

	String CPU_INFO_GET_VRNT_ITEM_POPUP_VALUES = "GetVariantItemPopupValues";

	String CPU_INFO_GET_DB_VERSION = "GetDBVersion";

	/** Get shared component changes in generated files */
	String PROJECT_INFO_USER_GEN_MODULES_CHANGES = "GetGenUserModulesSmartChangesDescr"; 

	String CPU_INFO_GET_MCU_INIT_VARIANTS = "GetMCUinitVariants";


// support for calling of Bean commands
	
	String BEAN_NOT_FOUND = "###BEAN NOT FOUND###";

	/**
	 * These CMD_ strings are meant as the id argument of command.
	 */
	String CMD_AUTOCONNECT = "autoconnect";
	String CMD_LOAD = "load";
	String CMD_LOAD_PRJ_OPTIONS = "loadProjectOptions";
	String CMD_GEN_NEW_PROJECT = "generateNewCreatedProject";
	String CMD_APPLY_REG_VALUE = "applyRegValueIntoBeanSettings";
	String CMD_RENAME_COMP = "renameComp";
	String CMD_SET_DEST_COMPILER = "setDestCompiler";
	String CMD_SET_USED_RESOURCES = "setUsedResources";

	String CMD_ALLOCATE_PERIPHERAL = "allocatePeripheral";
	
	/**
	 * id is one of the command strings above, and switches carries any extra arguments for it.
	 */
	public abstract boolean command(String id, String switches);

}
