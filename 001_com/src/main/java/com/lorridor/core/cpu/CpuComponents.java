/*
 * Keeps the static tables and helpers shared by CPU components: small enums, fixed device sets,
 * name tables, a converter from address-type masks to memory-type masks, setup and teardown for
 * control register lists, and a lookup of the target CPU for an inspector item. initializeModule
 * must run first. It fills the name and type tables that the other code reads. Before it runs, the
 * StringBuffer arrays hold only nulls and the int tables hold only zeros. The enums share the same
 * ordinal helpers, so values can be stepped and compared by declaration order.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.components.Progs;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.cpus.ModelCpuDataDriven;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.ModelBnd;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.Modeldev;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.HwEx_Items;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.InitSeqUtils;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXML;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;

public class CpuComponents {
	/**
	 * next() and prev() index values() by ordinal plus or minus one, so next() on the last
	 * constant and prev() on the first throw ArrayIndexOutOfBoundsException. The isLssThan,
	 * isLeqThan, isGtrThan and isGeqThan helpers compare ordinals only, so they accept a constant
	 * of any enum type, not just this one. The other enums below repeat this pattern unchanged.
	 */
	public enum TAnalogCompPin { acpPOS_INPUT, acpNEG_INPUT, acpOUTPUT ; public TAnalogCompPin next() {return values()[ordinal() + 1] ;} public TAnalogCompPin prev() {return values()[ordinal() - 1];}public boolean isLssThan   (Enum<?> X) {if (ordinal() < X.ordinal()) return true;return false; } public boolean isLeqThan   (Enum<?> X) {if (ordinal() <= X.ordinal()) return true;return false; } public boolean isGtrThan   (Enum<?> X) {if (ordinal() > X.ordinal()) return true;return false; } public boolean isGeqThan   (Enum<?> X) {if (ordinal() >= X.ordinal()) return true;return false; } } 

	public enum TChannelType { cht_ERROR, chtIO, chtAD_CHANNEL, chtIRQ ; public TChannelType next() {return values()[ordinal() + 1] ;} public TChannelType prev() {return values()[ordinal() - 1];}public boolean isLssThan   (Enum<?> X) {if (ordinal() < X.ordinal()) return true;return false; } public boolean isLeqThan   (Enum<?> X) {if (ordinal() <= X.ordinal()) return true;return false; } public boolean isGtrThan   (Enum<?> X) {if (ordinal() > X.ordinal()) return true;return false; } public boolean isGeqThan   (Enum<?> X) {if (ordinal() >= X.ordinal()) return true;return false; } } 
	public enum TDefineSymbType { defSYMBOL, defLIST_ITEM ; public TDefineSymbType next() {return values()[ordinal() + 1] ;} public TDefineSymbType prev() {return values()[ordinal() - 1];}public boolean isLssThan   (Enum<?> X) {if (ordinal() < X.ordinal()) return true;return false; } public boolean isLeqThan   (Enum<?> X) {if (ordinal() <= X.ordinal()) return true;return false; } public boolean isGtrThan   (Enum<?> X) {if (ordinal() > X.ordinal()) return true;return false; } public boolean isGeqThan   (Enum<?> X) {if (ordinal() >= X.ordinal()) return true;return false; } } 

	public enum TExternalInterruptInfo { eiiINT_VECTOR, eiiDEVICE_WITH_EDGES ; public TExternalInterruptInfo next() {return values()[ordinal() + 1] ;} public TExternalInterruptInfo prev() {return values()[ordinal() - 1];}public boolean isLssThan   (Enum<?> X) {if (ordinal() < X.ordinal()) return true;return false; } public boolean isLeqThan   (Enum<?> X) {if (ordinal() <= X.ordinal()) return true;return false; } public boolean isGtrThan   (Enum<?> X) {if (ordinal() > X.ordinal()) return true;return false; } public boolean isGeqThan   (Enum<?> X) {if (ordinal() >= X.ordinal()) return true;return false; } } 
	
	/**
	 * Package-private, unlike most enums here, so only code in com.lorridor.core.cpu can name it.
	 */
	enum TSetBeanList { sblNONE, sblRESET, sblADD ; public TSetBeanList next() {return values()[ordinal() + 1] ;} public TSetBeanList prev() {return values()[ordinal() - 1];}public boolean isLssThan   (Enum<?> X) {if (ordinal() < X.ordinal()) return true;return false; } public boolean isLeqThan   (Enum<?> X) {if (ordinal() <= X.ordinal()) return true;return false; } public boolean isGtrThan   (Enum<?> X) {if (ordinal() > X.ordinal()) return true;return false; } public boolean isGeqThan   (Enum<?> X) {if (ordinal() >= X.ordinal()) return true;return false; } } 

	public enum TShowAdditionallyModifiedRegs { DO_NOT_SHOW, EDITABLE, READONLY ; public TShowAdditionallyModifiedRegs next() {return values()[ordinal() + 1] ;} public TShowAdditionallyModifiedRegs prev() {return values()[ordinal() - 1];}public boolean isLssThan   (Enum<?> X) {if (ordinal() < X.ordinal()) return true;return false; } public boolean isLeqThan   (Enum<?> X) {if (ordinal() <= X.ordinal()) return true;return false; } public boolean isGtrThan   (Enum<?> X) {if (ordinal() > X.ordinal()) return true;return false; } public boolean isGeqThan   (Enum<?> X) {if (ordinal() >= X.ordinal()) return true;return false; } } 

	/**
	 * Its ordinals are the first index into ANLG_COMP_PINS_SPC_REG_NAMES, so its two constants
	 * match that array's first dimension of 2.
	 */
	enum TAnlgCompareSpcRegKits { srkDEFAULT, srkEXTENDED ; public TAnlgCompareSpcRegKits next() {return values()[ordinal() + 1] ;} public TAnlgCompareSpcRegKits prev() {return values()[ordinal() - 1];}public boolean isLssThan   (Enum<?> X) {if (ordinal() < X.ordinal()) return true;return false; } public boolean isLeqThan   (Enum<?> X) {if (ordinal() <= X.ordinal()) return true;return false; } public boolean isGtrThan   (Enum<?> X) {if (ordinal() > X.ordinal()) return true;return false; } public boolean isGeqThan   (Enum<?> X) {if (ordinal() >= X.ordinal()) return true;return false; } } 
	
	/**
	 * Groups of used peripherals: each group lists the devices with the required access and
	 * without the forbidden one, plus the variants with their own required and forbidden access.
	 */
	public enum TUsedPrphGroups {
		/**
		 * Arguments are, in order, required access, forbidden access, variant access and forbidden
		 * variant access. This group requires the IO-port pin set, forbids nothing, and gives the
		 * interrupt pin set as its variant.
		 */
		ugIOPINs(TAnyDevice.CPU_DEVICES_Pin_IOport, TAnyDevice.EMPTY_DEVICE, TAnyDevice.CPU_DEVICES_Pin_Interrupt, TAnyDevice.EMPTY_DEVICE),
		/**
		 * Requires the IO-port set and forbids the pin-signal set; it has no variant sets.
		 */
		ugPORTs(TAnyDevice.CPU_DEVICES_IOport, TAnyDevice.CPU_DEVICES_Pin_PinSignal, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE),
		ugTIMERs(TAnyDevice.CPU_DEVICES_Module_Visible, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE),
		/**
		 * Every set is EMPTY_DEVICE here, so this group sets no access rule in either direction.
		 */
		ugCHANELs(TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE);
		/**
		 * The constructor stores the sets by reference, so each group shares the same set
		 * instances as TAnyDevice.
		 */
		private final Set<TAnyDevice.TCPUDevices> requiredAccess, forbiddenAccess, variantAccess, forbiddenVariantAccess;
		TUsedPrphGroups(Set<TAnyDevice.TCPUDevices> required, Set<TAnyDevice.TCPUDevices> forbidden, Set<TAnyDevice.TCPUDevices> variant, Set<TAnyDevice.TCPUDevices> forbiddenVariant) {
			requiredAccess = required; forbiddenAccess = forbidden; variantAccess = variant; forbiddenVariantAccess = forbiddenVariant;
		}
		public Set<TAnyDevice.TCPUDevices> getRequiredAccess() { return requiredAccess; }
		public Set<TAnyDevice.TCPUDevices> getForbiddenAccess() { return forbiddenAccess; }
		public Set<TAnyDevice.TCPUDevices> getVariantAccess() { return variantAccess; }
		public Set<TAnyDevice.TCPUDevices> getForbiddenVariantAccess() { return forbiddenVariantAccess; }
		public TUsedPrphGroups next() {return values()[ordinal() + 1] ;} public TUsedPrphGroups prev() {return values()[ordinal() - 1];}public boolean isLssThan   (Enum<?> X) {if (ordinal() < X.ordinal()) return true;return false; } public boolean isLeqThan   (Enum<?> X) {if (ordinal() <= X.ordinal()) return true;return false; } public boolean isGtrThan   (Enum<?> X) {if (ordinal() > X.ordinal()) return true;return false; } public boolean isGeqThan   (Enum<?> X) {if (ordinal() >= X.ordinal()) return true;return false; } } 


	/**
	 * Guards initializeModule so that its body runs only once per class loader.
	 */
	static boolean CpuBeans_loaded = false;
	
	public static final String COMP_TYPE_TAG_CPU            = "CPU";
	
	static final String MAIN_TST_RGI_ERROR_OWNER             = "CPU ";

//---------------------------------------------------------------------------------------------------------
// device sets

	static final Set<TAnyDevice.TCPUDevices> JUST_D_PIN        = Collections.unmodifiableSet(EnumSet.of(TAnyDevice.TCPUDevices.d_Pin));
	/**
	 * Wrapped in unmodifiableSet so that code sharing these static sets cannot change them. A
	 * write through any of them throws UnsupportedOperationException.
	 */
	static final Set<TAnyDevice.TCPUDevices> D_INTERN_D_PIN_D_PINSIGNAL_D_INTERRUPT_D_MODULE = Collections.unmodifiableSet(EnumSet.of(
		TAnyDevice.TCPUDevices.d_Intern, TAnyDevice.TCPUDevices.d_Pin, TAnyDevice.TCPUDevices.d_PinSignal, TAnyDevice.TCPUDevices.d_Interrupt, TAnyDevice.TCPUDevices.d_Module));
	static final Set<TAnyDevice.TCPUDevices> JUST_D_VISIBLE    = Collections.unmodifiableSet(EnumSet.of(TAnyDevice.TCPUDevices.d_Visible));
	static final Set<TAnyDevice.TCPUDevices> D_INTERN_D_PIN_D_PINSIGNAL_D_INTERRUPT = Collections.unmodifiableSet(EnumSet.of(
		TAnyDevice.TCPUDevices.d_Intern, TAnyDevice.TCPUDevices.d_Pin, TAnyDevice.TCPUDevices.d_PinSignal, TAnyDevice.TCPUDevices.d_Interrupt));
	
//---------------------------------------------------------------------------------------------------------
// Modules' function kinds
	static StringBuffer[] IOMAP_REG_FUNC_NAME = new StringBuffer[175];
//---------------------------------------------------------------------------------------------------------

	static final String CPU_DATABASE_TEXT_SETTINGS_DIVIDER   = "xxxxxxxxxxxxxxxx";


//---------------------------------------------------------------------------------------------------------
	static int[] RAM_ROM_ADDR_TYPE                             = new int[ 2 ];
	/**
	 * Two-entry tables, set to constant values in initializeModule and zero until then.
	 */
	static int[] RAM_ROM_MEM_TYPE                              = new int[ 2 ];
	/**
	 * Indexed by a TAddrType ordinal minus 2. The seven slots cover exactly the seven address
	 * types from addrRAM to addrIO that initializeModule fills.
	 */
	static int[] ADDRTYPE_TO_MEMTYPES                          = new int[ 7 ];	
	
	// Converts a bit mask of address types into a bit mask of memory types
	// (only address types from addrRAM upwards are mapped).
	static int addrType2MemType (int addrType) {
		// Walks the address types in ordinal order and shifts a one-bit mask left once per type.
		// Bit n of addrType therefore stands for the n-th type counted from addrEXTERNAL. For each
		// set bit whose type is addrRAM or later, the matching memory-type bits are ORed into the
		// result. Bits for types below addrRAM, and bits above the range, add nothing. An input of
		// 0 gives 0. For example, an input with only the addrRAM and addrIO bits set gives 1 | 64
		// = 65.
		int Result = 0;
		int mask;
		Result = 0;
		mask = 1;

		// EnumSet.range is inclusive at both ends and iterates in ordinal order. That order is
		// what ties each mask bit to its type.
		for ( PEtypes.TAddrType type : EnumSet.range( PEtypes.TAddrType.addrEXTERNAL, PEtypes.TAddrType.addrIO )) {
			// This check keeps the ordinal() - 2 index below in bounds, because types before
			// addrRAM would give a negative or wrong slot.
			if ( type.isGeqThan( PEtypes.TAddrType.addrRAM ) && (mask & addrType ) != 0 ) 
				Result |= ADDRTYPE_TO_MEMTYPES[type.ordinal() - 2];
			// The mask shifts on every type, including skipped ones, so bit positions stay aligned
			// with the full range.
			mask = mask << 1;
		}
		return Result;
	}
		
		
	/**
	 * Creates one list per register width slot of Regs.
	 */
	public static void initControlRegisterLists ( TControlRegisterLists Regs ) {
		// Any lists already in the slots are replaced without being destroyed, so pair each call
		// with freeControlRegisterLists before calling this again on the same Regs.
		int index = 0;

		for ( index = 0; index < TControlRegisterLists.CONTROL_REG_LISTS_NUM; index++ ) Regs.regLists[ index ] = new TStringList();
	}
	
		
	public static void freeControlRegisterLists ( TControlRegisterLists Regs ) {
		int index = 0;
    	
		// Each slot is set to null after DestroyNotNil, so later code sees null rather than a list
		// that has already been released.
		for ( index = 0; index < TControlRegisterLists.CONTROL_REG_LISTS_NUM; index++ ) {
			SysUtils.DestroyNotNil( Regs.regLists[ index ] );
			Regs.regLists[ index ] = null; 
		}
	}
	
	
	/**
	 * Returns the CPU for an inspector item. If the item's bean is a TCpu, it is returned only
	 * once its CPU model is inited; an uninited TCpu gives null and does not fall back. Any other
	 * bean, or no bean, falls back to the target CPU held in the item list's status. The result is
	 * null when the list or status is missing, and that TgtCpu may itself be null. A null Item
	 * fails the assertion.
	 */
	public static TCpu getTgtCpuFromItem( TInspItem Item ) {
		TCpu Result;
		DelphiSystem.Assert( Item != null, "getTgtCpuFromItem, Item <> nil" );
		
		TCompnt Bean = Beans.getBeanFromItem( Item );
		
		if (( Bean != null ) && ( Bean instanceof TCpu )) {
			if (( (TCpu) Bean ).IsCPUmodelInited ) 
				Result = (TCpu) Bean;				
			else 
				Result = null;	
			
		} else if (( Item.FList != null ) && ( Item.FList.PE_Sts != null )) 
			Result = Item.FList.PE_Sts.TgtCpu;
		
		else   	
			Result = null;	
		
		return Result;
	}

//---------------------------------------------------------------------------------------------------------

	static StringBuffer[] /*size=2*/ CPU_MAKE_GLBDEF_IVT_TYPES = new StringBuffer[2];

	/**
	 * Slot 0 gets "little" and slot 1 gets "big" in initializeModule.
	 */
	static StringBuffer[] /*size=2*/ CPU_MAKE_GLBDEF_ENDIAN_NAME = new StringBuffer[2];

	/**
	 * Indexed by TTestAllProjectsMode ordinal; initializeModule fills six modes, and tapNONE maps
	 * to the empty string.
	 */
	static StringBuffer[] /*size=6*/ CPU_MAKE_GLBDEF_TEST_ALLPRJ_MODE_2_STR = new StringBuffer[6];

	
//---------------------------------------------------------------------------------------------------------
// Code symbols & Other constants

//---------------------------------------------------------------------------------------------------------------------

	static final String INIT_UNUSED_PIN_SYMBOL_PREFIX = "InitUnusedPin";
				

	/**
	 * First index is a TAnlgCompareSpcRegKits ordinal and second is a TAnalogCompPin ordinal,
	 * giving 2 kits by 3 pins.
	 */
	static StringBuffer[][] ANLG_COMP_PINS_SPC_REG_NAMES  = new StringBuffer[2][3];
//---------------------------------------------------------------------------------------------------------------------

	public static void initializeModule() {
		// The flag is set before any dependent module is initialized, so a call that comes back
		// into this method during the chain returns at once instead of recursing.
		if( CpuBeans_loaded ) return;
		CpuBeans_loaded = true;

		// The setLength and append calls further down assume every slot of these arrays holds a
		// StringBuffer after these calls.
		SYSTEM.InitArray(IOMAP_REG_FUNC_NAME);
		SYSTEM.InitArray(CPU_MAKE_GLBDEF_IVT_TYPES);
		SYSTEM.InitArray(CPU_MAKE_GLBDEF_ENDIAN_NAME);
		SYSTEM.InitArray(CPU_MAKE_GLBDEF_TEST_ALLPRJ_MODE_2_STR);
		SYSTEM.InitArray(ANLG_COMP_PINS_SPC_REG_NAMES);

		// Dependent modules are initialized before any table here is filled, and the filling below
		// reads PEtypes enum ordinals.
		SYSTEM.initializeModule();
		PEtypes.initializeModule();
		Insp.initializeModule();
		InspItms.initializeModule();
		IOTypes.initializeModule();
		Cmpnts.initializeModule();
		Classes.initializeModule();
		Contnrs.initializeModule();
		MemMapView.initializeModule();
		ComponentItems.initializeModule();
		PE_Compiler.initializeModule();
		PEstatus.initializeModule();
		Devices.initializeModule();
		Cnfgrtns.initializeModule();
		Beans.initializeModule();
		InitSeqUtils.initializeModule();
		Utils.initializeModule();
		Utils_StrList.initializeModule();
		Utils_StorageTxt.initializeModule();
		Utils_StorageXML.initializeModule();
		Utils_Console.initializeModule();
		Utils_StorageXMLDOC.initializeModule();
		Utils_System.initializeModule();
		DelphiSystem.initializeModule();
		SysUtils.initializeModule();
		CDB.initializeModule();
		Config.initializeModule();
		Idea2Text.initializeModule();
		CompClsReg.initializeModule();
		CompntUtils.initializeModule();
		Utils_Text.initializeModule();
		Utils_Files.initializeModule();
		Utils_Mem.initializeModule();
		Utils_Convert.initializeModule();
		ErrorAdapter.initializeModule();
		Progs.initializeModule();
		Macros.initializeModule();
		Project.initializeModule();
		CpuItems.initializeModule();
		Hw_Items.initializeModule();
		HwEx_Items.initializeModule();
		Tmg_Items.initializeModule();
		DevsProc.initializeModule();
		CpuCnct.initializeModule();
		ModelBnd.initializeModule();
		Modeldev.initializeModule();
		Messgs.initializeModule();
		ModelCpuDataDriven.initializeModule();
		
	    // Empties all 175 entries first, so indexes that are never assigned below, such as 9 to
	    // 16, read as empty strings.
	    for ( int index = 0; index < IOMAP_REG_FUNC_NAME.length; index++ ) IOMAP_REG_FUNC_NAME[index].setLength(0);
	    IOMAP_REG_FUNC_NAME[0].append("Compare");
	    IOMAP_REG_FUNC_NAME[1].append("Counter");
	    IOMAP_REG_FUNC_NAME[2].append("Control");
	    IOMAP_REG_FUNC_NAME[3].append("FlipFlop");
	    IOMAP_REG_FUNC_NAME[4].append("Mode");
	    IOMAP_REG_FUNC_NAME[5].append("Capture");
	    IOMAP_REG_FUNC_NAME[6].append("Edge");
	    IOMAP_REG_FUNC_NAME[7].append("FreeRun");
	    IOMAP_REG_FUNC_NAME[8].append("Run");
	    // Several indexes carry the same text, such as "Control" at 2, 17, 20, 25, 36 and 59, so a
	    // lookup by text does not identify a single index.
	    IOMAP_REG_FUNC_NAME[17].append("Control");
	    IOMAP_REG_FUNC_NAME[18].append("Mode");
	    IOMAP_REG_FUNC_NAME[19].append("Data");
	    IOMAP_REG_FUNC_NAME[20].append("Control");
	    IOMAP_REG_FUNC_NAME[21].append("Function");
	    IOMAP_REG_FUNC_NAME[24].append("AD");
	    IOMAP_REG_FUNC_NAME[25].append("Control");
	    IOMAP_REG_FUNC_NAME[36].append("Control");
	    IOMAP_REG_FUNC_NAME[37].append("IntRequest");
	    IOMAP_REG_FUNC_NAME[38].append("IntEdge");
	    IOMAP_REG_FUNC_NAME[39].append("IntPriority");
	    IOMAP_REG_FUNC_NAME[57].append("InputBuffer");
	    IOMAP_REG_FUNC_NAME[58].append("OutputBuffer");
	    IOMAP_REG_FUNC_NAME[59].append("Control");
	    IOMAP_REG_FUNC_NAME[60].append("Mode");
	    IOMAP_REG_FUNC_NAME[61].append("BaudRate");
	    IOMAP_REG_FUNC_NAME[72].append("Prescaler");
	    IOMAP_REG_FUNC_NAME[98].append("Pull");
	    IOMAP_REG_FUNC_NAME[99].append("ODE");
	    IOMAP_REG_FUNC_NAME[100].append("ODE_Enable");

	    // Fixed constants for the two-entry RAM/ROM tables.
	    RAM_ROM_ADDR_TYPE[0] = 520;
	    RAM_ROM_ADDR_TYPE[1] = 1028;
	    RAM_ROM_MEM_TYPE[0] = 32770;
	    RAM_ROM_MEM_TYPE[1] = 32769;

	    // Slots use ordinal() - 2, the same offset addrType2MemType reads with. Each type gets a
	    // distinct single-bit value, so ORing several types never merges two of them into one bit.
	    ADDRTYPE_TO_MEMTYPES[PEtypes.TAddrType.addrRAM.ordinal() - 2] = 1;
	    ADDRTYPE_TO_MEMTYPES[PEtypes.TAddrType.addrROM.ordinal() - 2] = 2;
	    ADDRTYPE_TO_MEMTYPES[PEtypes.TAddrType.addrFLASH.ordinal() - 2] = 8;
	    ADDRTYPE_TO_MEMTYPES[PEtypes.TAddrType.addrFLASH_CONFIG.ordinal() - 2] = 16;
	    ADDRTYPE_TO_MEMTYPES[PEtypes.TAddrType.addrEEPROM.ordinal() - 2] = 32;
	    ADDRTYPE_TO_MEMTYPES[PEtypes.TAddrType.addrFIRMWARE.ordinal() - 2] = 256;
	    ADDRTYPE_TO_MEMTYPES[PEtypes.TAddrType.addrIO.ordinal() - 2] = 64;
		
	    // Indexed by TIVTtype ordinal; the array has two slots, so only ordinals 0 and 1 fit.
	    CPU_MAKE_GLBDEF_IVT_TYPES[PEtypes.TIVTtype.ivttype_ROM.ordinal()].setLength(0);
	    CPU_MAKE_GLBDEF_IVT_TYPES[PEtypes.TIVTtype.ivttype_ROM.ordinal()].append("ROM" ); 
	    CPU_MAKE_GLBDEF_IVT_TYPES[PEtypes.TIVTtype.ivttype_RAM.ordinal()].setLength(0); 
	    CPU_MAKE_GLBDEF_IVT_TYPES[PEtypes.TIVTtype.ivttype_RAM.ordinal()].append("RAM" ); 

	    CPU_MAKE_GLBDEF_ENDIAN_NAME[0].setLength(0); 
	    CPU_MAKE_GLBDEF_ENDIAN_NAME[0].append("little" );
	    CPU_MAKE_GLBDEF_ENDIAN_NAME[1].setLength(0); 
	    CPU_MAKE_GLBDEF_ENDIAN_NAME[1].append("big" );

	    // tapNONE is cleared and given no text, so that mode maps to the empty string.
	    CPU_MAKE_GLBDEF_TEST_ALLPRJ_MODE_2_STR[PEtypes.TTestAllProjectsMode.tapNONE.ordinal()].setLength(0);
	    CPU_MAKE_GLBDEF_TEST_ALLPRJ_MODE_2_STR[PEtypes.TTestAllProjectsMode.tapMAKE.ordinal()].setLength(0);
	    CPU_MAKE_GLBDEF_TEST_ALLPRJ_MODE_2_STR[PEtypes.TTestAllProjectsMode.tapMAKE.ordinal()].append("MAKE" );
	    CPU_MAKE_GLBDEF_TEST_ALLPRJ_MODE_2_STR[PEtypes.TTestAllProjectsMode.tapOPEN.ordinal()].setLength(0); 
	    CPU_MAKE_GLBDEF_TEST_ALLPRJ_MODE_2_STR[PEtypes.TTestAllProjectsMode.tapOPEN.ordinal()].append("OPENnCLOSE" );
	    CPU_MAKE_GLBDEF_TEST_ALLPRJ_MODE_2_STR[PEtypes.TTestAllProjectsMode.tapGENnMAKE.ordinal()].setLength(0); 
	    CPU_MAKE_GLBDEF_TEST_ALLPRJ_MODE_2_STR[PEtypes.TTestAllProjectsMode.tapGENnMAKE.ordinal()].append("GENnMAKE" );
	    CPU_MAKE_GLBDEF_TEST_ALLPRJ_MODE_2_STR[PEtypes.TTestAllProjectsMode.tapGEN4CMP.ordinal()].setLength(0);
	    CPU_MAKE_GLBDEF_TEST_ALLPRJ_MODE_2_STR[PEtypes.TTestAllProjectsMode.tapGEN4CMP.ordinal()].append("GEN4CMP" );
	    CPU_MAKE_GLBDEF_TEST_ALLPRJ_MODE_2_STR[PEtypes.TTestAllProjectsMode.tapCOMPARE.ordinal()].setLength(0); 
	    CPU_MAKE_GLBDEF_TEST_ALLPRJ_MODE_2_STR[PEtypes.TTestAllProjectsMode.tapCOMPARE.ordinal()].append("COMPARE" );



	    // Default kit names the three comparator pins separately as PosInput, NegInput and Output.
	    ANLG_COMP_PINS_SPC_REG_NAMES[TAnlgCompareSpcRegKits.srkDEFAULT.ordinal()][TAnalogCompPin.acpPOS_INPUT.ordinal()].setLength(0); 
	    ANLG_COMP_PINS_SPC_REG_NAMES[TAnlgCompareSpcRegKits.srkDEFAULT.ordinal()][TAnalogCompPin.acpPOS_INPUT.ordinal()].append("PosInput");
	    
	    ANLG_COMP_PINS_SPC_REG_NAMES[TAnlgCompareSpcRegKits.srkDEFAULT.ordinal()][TAnalogCompPin.acpNEG_INPUT.ordinal()].setLength(0);
	    ANLG_COMP_PINS_SPC_REG_NAMES[TAnlgCompareSpcRegKits.srkDEFAULT.ordinal()][TAnalogCompPin.acpNEG_INPUT.ordinal()].append("NegInput" );
	    
	    ANLG_COMP_PINS_SPC_REG_NAMES[TAnlgCompareSpcRegKits.srkDEFAULT.ordinal()][TAnalogCompPin.acpOUTPUT.ordinal()].setLength(0); 
	    ANLG_COMP_PINS_SPC_REG_NAMES[TAnlgCompareSpcRegKits.srkDEFAULT.ordinal()][TAnalogCompPin.acpOUTPUT.ordinal()].append("Output" );
	    
	    // Extended kit names both inputs "Input", so the two inputs cannot be told apart by name.
	    ANLG_COMP_PINS_SPC_REG_NAMES[TAnlgCompareSpcRegKits.srkEXTENDED.ordinal()][TAnalogCompPin.acpPOS_INPUT.ordinal()].setLength(0);
	    ANLG_COMP_PINS_SPC_REG_NAMES[TAnlgCompareSpcRegKits.srkEXTENDED.ordinal()][TAnalogCompPin.acpPOS_INPUT.ordinal()].append("Input");
	    
	    ANLG_COMP_PINS_SPC_REG_NAMES[TAnlgCompareSpcRegKits.srkEXTENDED.ordinal()][TAnalogCompPin.acpNEG_INPUT.ordinal()].setLength(0);
	    ANLG_COMP_PINS_SPC_REG_NAMES[TAnlgCompareSpcRegKits.srkEXTENDED.ordinal()][TAnalogCompPin.acpNEG_INPUT.ordinal()].append("Input");
	    
	    // The extended output entry is cleared and given no text, so it reads as the empty string.
	    ANLG_COMP_PINS_SPC_REG_NAMES[TAnlgCompareSpcRegKits.srkEXTENDED.ordinal()][TAnalogCompPin.acpOUTPUT.ordinal()].setLength(0);
	}

	/**
	 * Only triggers initializeModule; it is marked deprecated and takes no arguments into account.
	 */
	@Deprecated
	public static void main(String[] _args) {
		initializeModule();
	}
}
