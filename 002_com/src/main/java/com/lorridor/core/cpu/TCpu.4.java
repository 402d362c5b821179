package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TSpecial;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public abstract class TCpu extends TCompnt implements	IPeripheralsModel {

	//Показывать изменяемые в процессе настройки процессора другие регистры
	public CpuComponents.TShowAdditionallyModifiedRegs showAdditionallyModifiedRegs = CpuComponents.TShowAdditionallyModifiedRegs.DO_NOT_SHOW;

	//PE_SPEC_MCU_INIT_REGISTER_MAP_TYPE
	//Индекс "карты" регистров (какие из них отображать в окне инициализации, какие прятать)
	public byte McuInitRegisterMapIndex;


	public boolean IsCPUmodelInited;

	public boolean BigEndian;

	//Версия мануала, из свойства микроконтроллера PE_SPEC_MANUAL_VERSION
	public StringBuffer ManualVersion;


	public int RegistersPrgGenRevAfter;

	/* Поддержка свапа приоритетов */
	public boolean PrioritySwap;

	//"Менее" или "более" важные (у приоритета)
	public boolean PriorityLess;

	/* Поддержка приоритетов */
	public boolean PrioritySupported;

	private String globalPriorityDeviceName = "";

	public boolean BitNumbersInversed;//Для тех, у которых нумерация битов по вертикали

	/* Если у устройства несколько ресурсов - то каждый назначаем отдельной функции */
	public boolean SeparateFunctionsOfBitOfRegister;

	/* Не соединять бины дискретных выходов порта в битконтейнер */
	public boolean DontBitsGroupToBitsForIOMap;

	private int allowPinSharingType;

	public boolean AllowInputOutputSharing;

	private boolean automotiveUserInterface = false;

	/**
	 * Reads CPU-wide settings from the single "Global Priority" device. Flags not named by that
	 * device's PE_SPEC_ entries keep their previous values.
	 */
	public void initCPUmodel() {
		TStringList StrList;
		int Pocet;
		TSpecial Special;
		TPLimit Limit;

		// Set first, so the model counts as inited even when the device check below throws.
		IsCPUmodelInited = true;

		StrList = getRes(TAnyDevice.CPU_DEVICES_PriorityGlobal, TAnyDevice.EMPTY_DEVICE, null);
		if (StrList != null) {
			try {
				// Exactly one non-blank device name is accepted. Zero or several names throw, and
				// the finally block still releases the list.
				if ((StrList.count() == 1) && (StrList.get(0).trim().length() != 0))
					globalPriorityDeviceName = StrList.get(0);
				else {
					throw ExceptionDelphi.Create("\"Global Priority\" device not found in the CPU");
				}
				PrioritySwap = getResAttr(globalPriorityDeviceName.toString()).contains(TAnyDevice.TCPUDevices.d_PrioritySwap);
				BigEndian = getResAttr(globalPriorityDeviceName.toString()).contains(TAnyDevice.TCPUDevices.d_BigEndian);
				// If neither endian attribute is present, the error is only logged and BigEndian
				// stays false.
				if (!BigEndian && !getResAttr(globalPriorityDeviceName.toString()).contains(TAnyDevice.TCPUDevices.d_LittleEndian)) {
					Utils_Console.logConsoleError_Internal(new StringBuilder("Endian is not defined in the processor component: ").append(getNodeNameWithType()).toString());
				}
				{
					Pocet = 0;
					// getPrescaler returns the count through the reference, so it is copied back
					// after the call.
					SYSTEM_PLONGINT refPocet = new SYSTEM_PLONGINT(Pocet);
					Limit = getPrescaler(globalPriorityDeviceName.toString(), refPocet, "", null);
					Pocet = refPocet.val;
					// Priority is unsupported only for exactly one prescaler limit with range
					// 0..1. A count of 2, a null limit or a range of 0..3 all count as supported.
					PrioritySupported = (Pocet != 1) || (Limit == null) || (Limit.getCurFrom() != 0) || (Limit.getCurTill() != 1);
					SysUtils.DestroyNotNil(Limit);
				}
				Limit = null;
				SeparateFunctionsOfBitOfRegister = false;
				for (TSpecial special : getTSpecialRegisters(globalPriorityDeviceName.toString())) {
					Special = special;
					String specRegNameFuncStr = new StringBuilder(String.valueOf(Special.getName())).append('(').append(Special.getRole()).append(')').toString();
					String specRegValStr = Special.getValue().toString();
					// Entries are matched on "name(role)". A blank name gives "(role)", so both
					// forms are listed.
					if (specRegNameFuncStr.equalsIgnoreCase("(PE_SPEC_AUTOMOTIVE_UI)") || specRegNameFuncStr.equalsIgnoreCase("(PE_SPEC_FEATURE_AUTOMOTIVE_UI)") || specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_AUTOMOTIVE_UI(PE_SPEC_AUTOMOTIVE_UI)") || specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_FEATURE_AUTOMOTIVE_UI(PE_SPEC_FEATURE_AUTOMOTIVE_UI)")) {
						automotiveUserInterface = true;
					} else if (specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_ALLOW_PIN_SHARING()") || specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_ALLOW_PIN_SHARING(PE_SPEC_ALLOW_PIN_SHARING)")) {
						// Values "3" and "4" store 4 and 8, so the field always holds 0, 1, 2, 4
						// or 8.
						if (specRegValStr.equals("1"))
							allowPinSharingType = 1;
						else if (specRegValStr.equals("2"))
							allowPinSharingType = 2;
						else if (specRegValStr.equals("3"))
							allowPinSharingType = 4;
						else if (specRegValStr.equals("4"))
							allowPinSharingType = 8;
						else
							allowPinSharingType = 0;//нет
					} else if (specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_ALLOW_INPUT_OUTPUT_SHARING()") || specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_ALLOW_INPUT_OUTPUT_SHARING(PE_SPEC_ALLOW_INPUT_OUTPUT_SHARING)")) {
						AllowInputOutputSharing = specRegValStr.contentEquals("1");
					} else if (specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_SEPARATE_FUNCTIONS_OF_BIT_OF_REGISTER()") || specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_SEPARATE_FUNCTIONS_OF_BIT_OF_REGISTER(PE_SPEC_SEPARATE_FUNCTIONS_OF_BIT_OF_REGISTER)")) {
						// Any value except "0" turns this on, while the neighbouring flags need
						// exactly "1".
						SeparateFunctionsOfBitOfRegister = !specRegValStr.contentEquals("0");
					} else if (specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_BIT_NUMBERS_INVERSED()") || specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_BIT_NUMBERS_INVERSED(PE_SPEC_BIT_NUMBERS_INVERSED)")) {
						BitNumbersInversed = specRegValStr.contentEquals("1");
					} else if (specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_MCU_INIT_REGISTER_MAP_TYPE(PE_SPEC_MCU_INIT_REGISTER_MAP_TYPE)")) {
						McuInitRegisterMapIndex = (byte) SysUtils.StrToInt(specRegValStr.toString());
						// Only map indexes 0 and 1 are expected.
						DelphiSystem.Assert(McuInitRegisterMapIndex <= 1, "TCpu.initCPUmodel, McuInitRegisterMapIndex <= 1");
					} else if (specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_NOT_BITS_GROUP_TO_BITS_IN_IO_MAP()") || specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_NOT_BITS_GROUP_TO_BITS_IN_IO_MAP(PE_SPEC_NOT_BITS_GROUP_TO_BITS_IN_IO_MAP)")) {
						DontBitsGroupToBitsForIOMap = specRegValStr.equals("1");
					} else if (Utils_Text.beginsWith_CaseInsens(specRegNameFuncStr, "PE_SPEC_MANUAL_VERSION(")) {
						// The existing buffer is reused. It takes the role text, not the value.
						ManualVersion.setLength(0);
						ManualVersion.append(Special.getRole());
					} else if (specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_MCU_INIT_SHOWS_MODIFIED_REGS(PE_SPEC_MCU_INIT_SHOWS_MODIFIED_REGS)") || specRegNameFuncStr.equals("PE_SPEC_SHOW_ADDITIONALLY_MODIFIED_REGS(PE_SPEC_SHOW_ADDITIONALLY_MODIFIED_REGS)") || specRegNameFuncStr.equals("PE_SPEC_SHOW_ADDITIONALLY_MODIFIED_REGS()")) {
						if ("1".equals(specRegValStr))
							showAdditionallyModifiedRegs = CpuComponents.TShowAdditionallyModifiedRegs.EDITABLE;
						else if ("128".equals(specRegValStr))
							showAdditionallyModifiedRegs = CpuComponents.TShowAdditionallyModifiedRegs.READONLY;
						else if ("0".equals(specRegValStr))
							showAdditionallyModifiedRegs = CpuComponents.TShowAdditionallyModifiedRegs.DO_NOT_SHOW;
						else {
							// An unknown value is queued as error 1312 and falls back to
							// DO_NOT_SHOW.
							ErrorAdapter.enqueueError(1312, getNodeNameWithType(), new StringBuilder("Invalid value of ").append(specRegNameFuncStr).append(": ").append(specRegValStr).toString());
							showAdditionallyModifiedRegs = CpuComponents.TShowAdditionallyModifiedRegs.DO_NOT_SHOW;
						}
					} else if (Utils_Text.beginsWith_CaseInsens(specRegNameFuncStr, "PE_SPEC_INTOSC_")) {
						//PE_SPEC_INTOSC_ принимаются без обработки
					} else if (specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_REGISTERSPRG()") || specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_REGISTERSPRG(PE_SPEC_REGISTERSPRG)")) {
						RegistersPrgGenRevAfter = SysUtils.StrToInt(specRegValStr.toString());
					} else {//Если не нашли имени из перечисления выше
						// Unknown entries without a PE_SPEC_ prefix are ignored silently.
						if (Utils_Text.beginsWith_CaseInsens(specRegNameFuncStr, "PE_SPEC_") || Utils_Text.beginsWith_CaseInsens(specRegNameFuncStr, "(PE_SPEC_"))
							Utils_Console.logConsoleError_Internal(new StringBuilder("Unsupported PE_SPEC_ register used in 'Global Priority' device: ").append(specRegNameFuncStr).toString());
					}
				}
			} finally {
				// Runs on the exception path too, so the list is always destroyed once it has been
				// obtained.
				StrList.Destroy();
				StrList = null;
			}
		} else
			Utils_Console.logConsoleError_Internal(new StringBuilder("\"Global Priority\" device not found in the CPU").append(getNodeNameWithType()).toString());

		// PriorityLess is only ever set to true here, never cleared.
		if (PrioritySupported)
			PriorityLess = true;

		FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;

	}

	@Deprecated
	public boolean do_initCPUmodel(StringBuffer ErrorStr) {
		return do_initCPUmodel(true, ErrorStr);
	}

}
