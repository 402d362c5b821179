package com.lorridor.core.pe;

import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringClass;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Static helpers that write the MCU block configuration into a storage and the list of supported
 * derivatives to file.
 */
public class PEserver
{
	/**
	 * Set by main on its first run so that the initialization chain executes only once.
	 */
	static boolean PEserver_loaded;

	// ===================================================================
	// Function: reportIOpins
	//
	// Input:    TStringList *Childs - sorted list of GPIO pins
	// 			  Cnt - structure size
	// 			  MainCpu - CpuDescriptor
	// 			  Strg - Pointer to TAbstractStorage, which has to handle all IO operations
	//
	// Output:   TStringList * - sorted list intended to report pin order to 'Interface' in case of
	//                         making CPU component for DIL package.
	// Body:
	// 			  The input list 'Childs' is sorted that means it includes pins from index 0 to N,
	// 			  where the first pin is connected to port at bit 0 and the last one (N-th pin) to
	// 			  the port's highest bit e.g. of 8 bit port. The output list also containes pins,
	// 			  so the pin index in list corresponds to bit at port -(index = 0,1,2,3,4,5,6,7).
	// 			  Bits without a pin are reported as "-".
	/**
	 * Save original port info and pin number - order in the internal list(Result) - intended
	 * to report pin order to 'Interface' in case of making CPU component for DIL package
	 * <p>
	 * Input: 
	 * - Childs - sorted stringlist of pins
	 * - Cnt - structure size 
	 * - MainCpu - CpuDescriptor
	 * - Strg - Pointer to TAbstractStorage, which has to handle all IO operations
	 * </p>
	 * <p>
	 * Output: 
	 * - sorted list intended to report pin order to 'Interface' in case of
	 * making CPU component for DIL package.<br>
	 * 			  The input list 'Childs' is sorted that means it includes pins from index 0 to N,
	 * 			  where the first pin is connected to port at bit 0 and the last one (N-th pin) to
	 * 			  the port's highest bit e.g. of 8 bit port. The output list also containes pins,
	 * 			  so the pin index in list corresponds to bit at port -(index = 0,1,2,3,4,5,6,7).
	 * 			  Bits without a pin are reported as "-".
	 * </p>
	 * @param Childs sorted list of pins, destroyed by this function
	 * @param Cnt structure size
	 * @param MainCpu CpuDescriptor
	 * @param Strg storage which handles all IO operations
	 * @return list of pins ordered by bit in port
	 */
	static TStringList reportIOpins(TStringList Childs, int Cnt, TCpu MainCpu, TAbstractStorage Strg)
	{
		TStringList result = null;
		int ind0;
		int chInd;
		int basePinNum;
		boolean checkAddr;

		try
		{
			result = new TStringList();
			// When the pin count differs from the port width, each bit must be matched by the
			// pin's number on the port. When they are equal, the list order is taken as the bit
			// order with no search.
			checkAddr = (Cnt != Childs.count());
			// Starting high lets the minimum below pick the lowest pin number on the port.
			basePinNum = 0xFFFF;
			for (chInd= Childs.count()-1; chInd>=0; chInd--)
				basePinNum = Utils_Convert.minI(basePinNum, MainCpu.getPinNumOnPort(Childs.get(chInd), ""));
			// 		basePinNum to integer multiple of 8:
			basePinNum = (basePinNum/8)*8;

			// basePinNum was rounded down to a multiple of 8, so bits count from the port's first
			// pin. Example: lowest pin number 13 gives base 8, and pin 13 lands at bit 5. The loop
			// yields exactly Cnt entries in the result and in storage.
			for (ind0=0; ind0<=(Cnt-1); ind0++)
			{
				if (checkAddr)
					chInd = Childs.count()-1;
				else
					chInd = ind0;

				while (true)
				{
					if (checkAddr)
					{
						if (MainCpu.getPinNumOnPort(Childs.get(chInd), "") == (basePinNum+ind0))
						{// pin found
							Strg.saveString(new StringBuffer("SubName").append(String.valueOf(ind0)).toString(), Childs.get(chInd));
							Strg.saveString(new StringBuffer("SubHint").append(String.valueOf(ind0)).toString(), MainCpu.getResHint(Childs.get(chInd)));
							result.add(Childs.get(chInd));
							 break;// break while
						}
						// Index 0 was already tested above, so reaching it means no pin sits on
						// this bit; the bit is reported as "-" to keep the indices aligned.
						if (chInd == 0)
						{
							Strg.saveString(new StringBuffer("SubName").append(String.valueOf(ind0)).toString(), "-");
							Strg.saveString(new StringBuffer("SubHint").append(String.valueOf(ind0)).toString(), "-");
							result.add(String.valueOf('-'));
							// pin not found
							break;// break while
						}
						chInd--;
						continue;
					}
					Strg.saveString(new StringBuffer("SubName").append(String.valueOf(ind0)).toString(), Childs.get(chInd));
					Strg.saveString(new StringBuffer("SubHint").append(String.valueOf(ind0)).toString(), MainCpu.getResHint(Childs.get(chInd)));
					result.add(Childs.get(chInd));
					break;// break while
				}
			}
		}
		finally
		{
			// Childs is owned by this method and destroyed even when an exception leaves; callers
			// must not use it afterwards.
			if (Childs != null)  Childs.Destroy();	Childs = null;
		}
		return result;
	}

	// ===================================================================
	// Function: getTimerChilds
	//
	// Input:    CounterName - name of the counter;
	//
	// Output:   TStringList * - compare, capture and free-running children of the counter;
	// 			              capture pins already present as compare pins are not duplicated
	//
	// Body:
	// 			Remove the duplicated pins from the lists. Return this new list.
	/**
	 * Remove the duplicated pins from the lists
	 * @param CounterName name of the counter
	 * @param MainCpu CpuDescriptor
	 * @return new list without duplicated pins
	 */
	static TStringList getTimerChilds(String CounterName, TCpu MainCpu)
	{
		TStringList result = null;
		int ind_0;

		// Result order is compare pins, then capture pins not already present, then free-running
		// pins. The caller owns the returned list.
		result = MainCpu.getChilds(CounterName, Devices.CPU_DEVICES_TimerCompare,  Devices.CPU_DEVICES_Interrupt_Pin_PinSignal, null);
		TStringList othr = MainCpu.getChilds(CounterName, Devices.CPU_DEVICES_TimerCapture,  Devices.CPU_DEVICES_Interrupt_Pin_PinSignal, null);
		try
		{
			ind_0 = othr.count();
			// Walking downwards keeps the indices still to visit valid after a delete.
			while (ind_0 > 0)
			{
				--ind_0;
				if (result.indexOf(othr.get(ind_0)) >= 0)
					othr.delete(ind_0);
			}
			result.addStrings(othr);
		}
		finally
		{
			othr.Destroy();
		}
		othr = MainCpu.getChilds(CounterName, Devices.CPU_DEVICES_TimerFree,  Devices.CPU_DEVICES_Interrupt_Pin_PinSignal, null);
		// Free-running pins are appended without a duplicate check.
		result.addStrings(othr);
		if (othr != null)  othr.Destroy();	othr = null;

		return result;
	}

	// ===================================================================
	// Function: groupChilds
	//
	// Input:    TStringList *Childs - list of lists
	//           TCpu MainCpu;  - CpuDescriptor
	//
	// Output:   TStringList * -  list of pins will be group by the first chars
	//
	// Body:
	// 			Copy input list Childs to output group list.
	// 			Compare all childs with smaller string length, because the component name can be bigger.
	/**
	 *  Group all childs with smaller string length, because the component name can be bigger
	 * @param Childs list of lists
	 * @param MainCpu CpuDescriptor
	 * @return list of pins will be group by the first chars
	 */
	static TStringList groupChilds(TStringList Childs, TCpu MainCpu)
	{
		TStringList result = null;
		TStringList subChilds;
		int sInd;
		int tInd;
		int sLen;
		StringBuffer SName = new StringBuffer();
		TStringClass SC;
		int chInd;


		result = new TStringList();

		for(chInd=0; chInd<Childs.count(); chInd++)
		{
			subChilds = (TStringList)Childs.getObject(chInd);

			for(sInd=0; sInd<subChilds.count(); sInd++)
			{
				SName.setLength(0);
				SName.append(subChilds.get(sInd));
				sLen = SName.length();
				tInd=-1;
				// Names of three characters or fewer never group: prefixes shrink one character at
				// a time while longer than three. If a sibling in the same sublist shares the
				// prefix, sLen becomes 0 and the name stays separate. Otherwise, the first result
				// entry starting with the prefix absorbs it. Example: result holds "ABC1X" and
				// another sublist brings "ABC1Y"; the prefix "ABC1Y" fails, then "ABC1" matches,
				// so the entry becomes "ABC1X,ABC1Y".
				while (sLen>3)
				{
					for(tInd=subChilds.count(); tInd>0; tInd--)
					{
						if (tInd-1 == sInd)
							continue;
						if (subChilds.get(tInd-1).startsWith(SYSTEM.Copy(new StringBuffer().append(SName), 1, sLen).toString()))
						{
							sLen = 0;
							break;
						}
					}
					if (sLen == 0)
						break;
					// The match runs against the stored, possibly comma-joined entry name, so only
					// the prefix of its first member counts.
					for(tInd=result.count()-1; tInd>=0; tInd--)
						if (result.get(tInd).startsWith(SYSTEM.Copy(new StringBuffer().append(SName), 1, sLen).toString()))
							break;
					if (tInd>=0)
						break;
					sLen--;
				}
				if (sLen<=3)
				{
					SC = new TStringClass();
					SC.S.setLength(0);
					SC.S.append(MainCpu.getResHint(SName.toString()));
					result.addObject(SName.toString(), SC);
				}
				else
				{
					SC = (TStringClass)result.getObject(tInd);
					// A leading '\r' marks a hint that is already a merged list, so only the new
					// line is appended. The first merge rewrites the plain hint as "\r\n - first:
					// hint" followed by the new line.
					if (SC.S.length() != 0 && SC.S.charAt(0) == '\r')
					{
						StringBuffer scsBuf = new StringBuffer();
						scsBuf.append(SC.S);
						scsBuf.append("\r\n - ");
						scsBuf.append(SName);
						scsBuf.append(": ");
						scsBuf.append(MainCpu.getResHint(SName.toString()));
						SC.S.setLength(0);
						SC.S.append(scsBuf);
					}
					else
					{
						StringBuffer scsBuf = new StringBuffer("\r\n - ");
						scsBuf.append(result.get(tInd));
						scsBuf.append(": ");
						scsBuf.append(SC.S);
						scsBuf.append("\r\n - ");
						scsBuf.append(SName);
						scsBuf.append(": ");
						scsBuf.append(MainCpu.getResHint(SName.toString()));
						SC.S.setLength(0);
						SC.S.append(scsBuf);
					}
					// The entry name collects the grouped names separated by ','; the hint in its
					// TStringClass holds one line per member.
					result.put(tInd, new StringBuffer().append(result.get(tInd)).append(',').append(SName).toString());
				}
			}
		}

		return result;
	}

	// ===================================================================
	// Function: getAnalogPins
	//
	// Input:    String Analog - analog peripheral name
	// 			  TCpu MainCpu - CpuDescriptor
	//
	// Output:   TStringList * -  list of pins will be sorted without duplicated pins
	//
	// Body:
	// 			Find the set of ACPin of aTAnalogCompPin. If some of them are available,
	// 			add them to the output list. Sort output list.
	/**
	 * Find the set of ACPin of aTAnalogCompPin
	 * @param Analog analog peripheral name
	 * @param MainCpu CpuDescriptor
	 * @return sorted list of pins without duplicates
	 */
	static TStringList getAnalogPins(String Analog, TCpu MainCpu)
	{
		TStringList result = null;
		CpuComponents.TAnalogCompPin ACPin;
		TStringList pins = null;
		int F;

		result = new TStringList();
		// Pins of every comparator pin kind are pooled into one list before sorting.
		for (CpuComponents.TAnalogCompPin I : CpuComponents.TAnalogCompPin.values())
		{
			ACPin = I;
			pins = MainCpu.getAnalogComparePins(Analog, ACPin);
			result.addStrings(pins);
			if (pins != null)  pins.Destroy();
			pins = null;
		}
		result.duplicates = Classes.TDuplicates.dupIgnore;
		result.setSorted(true);
		F = result.count()-1;
		// Adjacent equal entries left after the sort are removed. Walking downwards keeps F+1
		// valid after a delete, and a list of 0 or 1 entries skips the loop.
		while (F>0)
		{
			--F;
			if (new String(result.get(F)).contentEquals(result.get(F+1)))
				result.delete(F);
		}

		return result;
	}
	
	// ===================================================================
	// Function: saveSupportedBeans
	//
	// Input:    String *Prph - peripheral name
	//           TCpu MainCpu - CpuDescriptor
	//
	// Body:
	// 			Save the count and names of applicable Beans for the input
	// 			peripheral to the storage.
	/**
	 * Save the count and names of applicable Beans for the input peripheral<BR>
	 * @param Prph peripheral name
	 * @param MainCpu cpuDescriptor
	 * @param Strg - Pointer to TAbstractStorage, which has to handle all IO operations
	 */
	static void saveSupportedBeans(String Prph, TCpu MainCpu, TAbstractStorage Strg)
	{
		int ind0;
		// The caller must have opened a section. This writes "SupportedBeans" and
		// "Bean0".."BeanN-1" using the name part of each entry, then frees the list.
		TStringList sBeans = CDB.cdb_getApplicableBeansAndAllocForCpu(MainCpu.getCompType(), Prph.toString());

		Strg.saveInteger("SupportedBeans", sBeans.count());
		for(ind0=0; ind0<=sBeans.count()-1; ind0++)
			Strg.saveString(new StringBuffer("Bean").append(String.valueOf(ind0)).toString(), sBeans.getName(ind0));

		sBeans.Destroy();
	}

	// ===================================================================
	// Function: generateMcuBlockConfigurations
	//
	// Input:    PE_Sts - PE Status descriptor
	//           DataList - output user list 
	// 			  Strg - Pointer to TAbstractStorage, which has to handle all IO operations
	//
	// Body:
	// 			 Write all peripheral information (enumerate pins of peripheral, its name, all supported beans
	// 			 and their configuration info) to output.
	/**
	 * Write all peripheral information to output.
	 * @param PE_Sts PE Status descriptor
	 * @param DataList output user list
	 * @param Strg Pointer to TAbstractStorage, which has to handle all IO operations
	 */
	public static boolean generateMcuBlockConfigurations(TPE_Sts PE_Sts, TStringList DataList, TAbstractStorage Strg)
	{
		boolean result;

		TCpu MainCpu;
		TStringList res = null;
		TStringList childs = null;
		TStringList chlds2 = null;
		TStringList subChilds = null;
		TStringList grpChilds = null;
		TStringList fthrs = null;
		TStringList tmpList = null;

		int ind0;
		int chInd;
		int subInd;
		int subIndAll;
		StringBuffer NAME = new StringBuffer();
		StringBuffer hint = new StringBuffer();
		StringBuffer SName = new StringBuffer();
		StringBuffer SHint = new StringBuffer();
		StringBuffer Fthr = new StringBuffer();
		byte[] ResAttr = new byte [32];
		boolean KBI;
		TStringList Pins = null;
		TStringList PinSigs = null;

		int cnt;
		StringBuffer ResName = new StringBuffer();

		// Nothing is written without a CPU or a storage, and false is returned. Once writing
		// starts, only an unknown port size turns the result to false; exceptions propagate to the
		// caller.
		result = false;
		MainCpu = (TCpu)PE_Sts.TgtCpu;
		if (MainCpu == null) return result;
		
		if (Strg == null) return result;
		result = true;
		cnt = 0;

		try
		{
			// Opens the enclosing block; it is closed only by the finally at the end with the
			// "_end_" marker.
			Strg.saveSection("MCU_Block_Configuration", false);

			// The CPU gets a fixed one-slot structure with its component type as the only bean.
			Strg.saveSection("CPU", true);
			Strg.saveString("Name", MainCpu.getCpuVariant());
			Strg.saveString("Hint", MainCpu.getCpuVariant());
			Strg.saveInteger("Structure", 1);
			Strg.saveString("SubName0", MainCpu.getCpuVariant());
			Strg.saveString("SubHint0", MainCpu.get_Hint());
			Strg.saveInteger("SupportedBeans", 1);
			Strg.saveString("Bean0", MainCpu.getCompType());
			Strg.saveSectionEnd("", "CPU", false);

			res = MainCpu.getRes(Devices.CPU_DEVICES_IOport, Devices.CPU_DEVICES_Pin_PinSignal, null);
			try
			{
				for (ind0=0; ind0<res.count(); ind0++)
				{
					// The first 32 bytes of the attributes hold 256 bits, matching the bit range
					// passed to TestBit.
					System.arraycopy(MainCpu.getResAttr(res.get(ind0)), 0, ResAttr, 0, 32);
					// Size of port
					if (SYSTEM.TestBit(ResAttr, 110, 256)) cnt =  8;
					else
						if (SYSTEM.TestBit(ResAttr, 118, 256))  cnt =  16;
						else
							if (SYSTEM.TestBit(ResAttr, 119, 256))  cnt =  24;
							else
								if (SYSTEM.TestBit(ResAttr, 120, 256))  cnt =  32;
								else
									if (SYSTEM.TestBit(ResAttr, 121, 256))  cnt =  48;
									else
										if (SYSTEM.TestBit(ResAttr, 122, 256))  cnt =  64;
										else
											if (SYSTEM.TestBit(ResAttr, 123, 256))
											{// port size depends on its pin count: fewer than 8 pins means an 8-bit port
												childs = MainCpu.getChilds(res.get(ind0), Devices.CPU_DEVICES_Pin, Devices.EMPTY_DEVICE, null);
												if (childs.count()<8)
													cnt =  8;
												else
													cnt =  32;
												childs.Destroy();
												childs = null;
											}
											else
												if (SYSTEM.TestBit(ResAttr, 124, 256))  cnt =  16;
												else
													if (SYSTEM.TestBit(ResAttr, 125, 256))  cnt =  32;
													else
														if (SYSTEM.TestBit(ResAttr, 126, 256))
														{
															cnt =  64;
														}
														else
														{
															// A port of unknown size is skipped entirely: no
															// section and no DataList entry are written, and the
															// method returns false, but later ports are still
															// processed.
															String unknownName = res.get(ind0);
															((TErrorAdapter)(PE_Sts.ErrAdapter)).addOwnerError(1284, "MCU block config", new StringBuffer("Unknown port size: ").append(unknownName).toString());
															result = false;
															continue;// go to 'for' loop
														}

					Strg.saveSection(res.get(ind0), true);
					Strg.saveString("Name", res.get(ind0));
					Strg.saveString("Hint", MainCpu.getResHint(res.get(ind0)));
					Strg.saveInteger("Structure", cnt);

					// save original port info and pin number - order in the internal list
					// intended to report pin order to 'Interface' in case of making CPU component for DIL package
					if (DataList != null)
					{
						// Pins and pin signals go together to reportIOpins, which destroys the
						// combined list; the returned list becomes owned by DataList.
						Pins = MainCpu.getChilds(res.get(ind0), Devices.CPU_DEVICES_Pin, Devices.EMPTY_DEVICE, null);
						PinSigs = MainCpu.getChilds(res.get(ind0), Devices.CPU_DEVICES_PinSignal, Devices.EMPTY_DEVICE, null);
						Pins.addStrings(PinSigs);
						if (PinSigs != null)  PinSigs.Destroy();	PinSigs = null;
						DataList.addObject(res.get(ind0), reportIOpins(Pins, cnt, MainCpu, Strg));
					}

					saveSupportedBeans(res.get(ind0), MainCpu, Strg);
					Strg.saveSectionEnd("", res.get(ind0), false);
				}
			}
			finally
			{
				res.Destroy();
			}

			// save adconverters
			res = MainCpu.getRes(Devices.CPU_DEVICES_ADconverterDevice, Devices.CPU_DEVICES_Pin_PinSignal, null);
			try
			{
				for (ind0=0; ind0<res.count(); ind0++)
				{
					Strg.saveSection(res.get(ind0), true); //save a name of an adconverter
					Strg.saveString("Name", res.get(ind0));
					Strg.saveString("Hint", MainCpu.getResHint(res.get(ind0)));
					fthrs = new TStringList();
					chlds2 = new TStringList();
					childs = MainCpu.getChilds(res.get(ind0), Devices.CPU_DEVICES_ADconverter, Devices.CPU_DEVICES_Pin_PinSignal, null);
					tmpList = new TStringList();
					try
					{
						// Add pin to all subpins (of input analog device) to the list of available pins
						for(chInd=0; chInd<=(childs.count()-1); chInd++)
						{
							subChilds = MainCpu.getCooperatives(childs.get(chInd), Devices.CPU_DEVICES_Pin_ADconverter, Devices.EMPTY_DEVICE);
							// The first cooperative list is copied as a whole; later ones add only
							// pins not yet present, giving the union over all converter inputs.
							if (chlds2.count() != 0)
							{// save all other pins (from all input analog devices) to the common list
								for(subInd=0; subInd<=(subChilds.count()-1);subInd++)
									if (chlds2.indexOf(subChilds.get(subInd))<0)
										chlds2.add(subChilds.get(subInd));
							}
							else// this is first itteration
								chlds2.assign(subChilds);

							subChilds.Destroy();
						}
						// From here on, childs holds the union of pins, not the converter
						// children.
						childs.assign(chlds2);// copy common pin list to output list

						// save the father(IOport) name (of the analog device's pins)
						// to list 'fthrs' if it was not saved yet
						for(chInd=0; chInd<=(childs.count()-1); chInd++)
						{
							Fthr.setLength(0);
							Fthr.append(MainCpu.getFather(childs.get(chInd), Devices.CPU_DEVICES_IOport));
							if (Fthr.length() != 0)
								if (fthrs.indexOf(Fthr.toString())<0)
									fthrs.add(Fthr.toString());
						}

						// Pins spread over one or two IO ports are laid out by bit, 8 slots per
						// port. subInd/8 selects the port and subInd%8 the pin number on it; for
						// example, slot 11 is bit 3 of the second port. Empty slots get "-".
						if (fthrs.count()>=1 && fthrs.count()<=2)
							// save common IOPorst which supports individual pins in analog devices found previously
						{
							Strg.saveInteger("Structure", fthrs.count()*8);
							for(subInd=0; subInd<=((fthrs.count()*8)-1); subInd++)
							{//search of "subInd-th" bit (pin size = 1 bit) in Ports
								for(chInd=childs.count()-1; chInd>=0; chInd--)
								{//search port
									String fatherName = fthrs.get(subInd/8);
									if (new String(MainCpu.getFather(childs.get(chInd),
											Devices.CPU_DEVICES_IOport)).contentEquals(fatherName)
											&&
											(MainCpu.getPinNumOnPort(childs.get(chInd),
											"") == (subInd%8)))
									{//port found, pin in port found
										Strg.saveString(new StringBuffer("SubName").append(String.valueOf(subInd)).toString(), childs.get(chInd));
										Strg.saveString(new StringBuffer("SubHint").append(String.valueOf(subInd)).toString(), MainCpu.getResHint(childs.get(chInd)));
										tmpList.add(childs.get(chInd));
										break;// append next subInd to Strg
									}
									if (chInd == 0)
									{//pin not found
										Strg.saveString(new StringBuffer("SubName").append(String.valueOf(subInd)).toString(), "-");
										Strg.saveString(new StringBuffer("SubHint").append(String.valueOf(subInd)).toString(), "-");
										tmpList.add(String.valueOf('-'));
									}
								}
							}
						}
						else
						{// just copy childs (common analog device's pins) as is
							Strg.saveInteger("Structure", childs.count());
							for(chInd=0; chInd<=(childs.count()-1); chInd++)
							{
								Strg.saveString(new StringBuffer("SubName").append(String.valueOf(chInd)).toString(), childs.get(chInd));
								Strg.saveString(new StringBuffer("SubHint").append(String.valueOf(chInd)).toString(), MainCpu.getResHint(childs.get(chInd)));
								tmpList.add(childs.get(chInd));
							}
						}
					}
					finally
					{
						if (childs != null)  childs.Destroy();	childs = null;
						if (chlds2 != null)  chlds2.Destroy();	chlds2 = null;
						if (fthrs != null)  fthrs.Destroy();	fthrs = null;
					}

					saveSupportedBeans(res.get(ind0), MainCpu, Strg);
					Strg.saveSectionEnd("", res.get(ind0), false);
					if (DataList != null)
						DataList.addObject(res.get(ind0), tmpList);
				}
			}
			finally
			{
				if (res != null)  res.Destroy();	res = null;
			}

			// save analog comparators
			res = MainCpu.getRes(Devices.CPU_DEVICES_AnalogCompare, Devices.CPU_DEVICES_Pin_PinSignal, null);
			try
			{
				for(ind0=0; ind0<res.count(); ind0++)
				{
					childs = getAnalogPins(res.get(ind0), MainCpu);
					tmpList = new TStringList();
					try
					{
						Strg.saveSection(res.get(ind0), true);
						Strg.saveString("Name", res.get(ind0));
						Strg.saveString("Hint", MainCpu.getResHint(res.get(ind0)));
						Strg.saveInteger("Structure", childs.count());
						for(chInd=0; chInd<=(childs.count()-1); chInd++)
						{
							Strg.saveString(new StringBuffer("SubName").append(String.valueOf(chInd)).toString(), childs.get(chInd));
							SHint.setLength(0);
							SHint.append(MainCpu.getResHint(childs.get(chInd)));
							// An empty hint falls back to the pin name, so every SubHint has text.
							if ((SHint.length() == 0))
							{
								SHint.setLength(0);
								SHint.append(childs.get(chInd));
							}
							Strg.saveString(new StringBuffer("SubHint").append(String.valueOf(chInd)).toString(), SHint.toString());
							tmpList.add(childs.get(chInd));
						}
					}
					finally
					{
						childs.Destroy();
					}

					saveSupportedBeans(res.get(ind0), MainCpu, Strg);
					Strg.saveSectionEnd("", res.get(ind0), false);
					if (DataList != null)
						DataList.addObject(res.get(ind0), tmpList);
				}
			}
			finally
			{
				res.Destroy();
			}

			// save serial channels
			res = MainCpu.getRes(Devices.CPU_DEVICES_Serial_Visible, Devices.EMPTY_DEVICE, null);
			try
			{
				for(ind0=0; ind0<res.count(); ind0++)
				{
					Strg.saveSection(res.get(ind0), true);
					Strg.saveString("Name", res.get(ind0));
					Strg.saveString("Hint", MainCpu.getResHint(res.get(ind0)));
					// subChilds holds key/value pairs in alternation. They are flushed only after
					// "Structure" is known, because the count depends on every pin group below.
					subChilds = new TStringList();
					tmpList = new TStringList();
					subChilds.add("SubName0");
					subChilds.add(res.get(ind0));
					subChilds.add("SubHint0");
					subChilds.add(MainCpu.getResHint(res.get(ind0)));
					// Slot 0 is the channel itself, and pins follow in the order RxD/MISO, SCLK,
					// TxD/MOSI, SS. tmpList keeps the same order, so its indices match the SubName
					// numbers.
					subIndAll = 1;
					tmpList.add(res.get(ind0));

					// get RxD pins
					childs = null;
					// An SPI pin list found empty is destroyed and replaced by the RxD lookup
					// below.
					if (SYSTEM.TestBit(MainCpu.getResAttr(res.get(ind0)), 148, 256))
					{// if SPI interface exists, get 'MISO' (this pin is 'RxD')
						childs = MainCpu.getConnected(res.get(ind0), Devices.CPU_DEVICES_Pin_MISO, Devices.EMPTY_DEVICE, true);
						if (childs != null && (childs.count() == 0))
						{
							SysUtils.DestroyNotNil(childs);
							childs = null;
						}
					}
					if (childs == null)
						childs = MainCpu.getConnected(res.get(ind0), Devices.CPU_DEVICES_Pin_RxD, Devices.EMPTY_DEVICE, true);
					// A channel without a receive pin aborts the whole generation. The outer
					// finally still closes the MCU block section.
					if (childs.count()<1)
					{
						String serialName = res.get(ind0);
						throw ExceptionDelphi.Create(new StringBuffer("There are no RxD pins for serial channel: ").append(serialName).toString());
					}

					for(chInd=0; chInd<=(childs.count()-1);chInd++)
					{
						subChilds.add(new StringBuffer("SubName").append(String.valueOf(subIndAll)).toString());
						subChilds.add(childs.get(chInd));
						subChilds.add(new StringBuffer("SubHint").append(String.valueOf(subIndAll)).toString());
						subChilds.add(MainCpu.getResHint(childs.get(chInd)));
						tmpList.add(childs.get(chInd));
						subIndAll++;
					}
					childs.Destroy();

					// get SCLKs
					childs = MainCpu.getConnected(res.get(ind0), Devices.CPU_DEVICES_Pin_SCLK, Devices.EMPTY_DEVICE, false);
					if (childs.count() != 0)
					{
						for(chInd=0; chInd<=(childs.count()-1);chInd++)
						{
							subChilds.add(new StringBuffer("SubName").append(String.valueOf(subIndAll)).toString());
							subChilds.add(childs.get(chInd));
							subChilds.add(new StringBuffer("SubHint").append(String.valueOf(subIndAll)).toString());
							subChilds.add(MainCpu.getResHint(childs.get(chInd)));
							tmpList.add(childs.get(chInd));
							subIndAll++;
						}
					}
					SysUtils.DestroyNotNil(childs);
					childs = null;

					// get TxD pins
					childs = null;
					if (SYSTEM.TestBit(MainCpu.getResAttr(res.get(ind0)), 148, 256))
					{ // if SPI interface exists, get 'MOSI' (this pin is 'TxD')
						childs = MainCpu.getConnected(res.get(ind0), Devices.CPU_DEVICES_Pin_MOSI, Devices.EMPTY_DEVICE, true);
						if (childs != null && (childs.count() == 0))
						{
							SysUtils.DestroyNotNil(childs);
							childs = null;
						}
					}
					if (childs == null)// no MOSI pins: get 'TxD'
						childs = MainCpu.getConnected(res.get(ind0), Devices.CPU_DEVICES_Pin_TxD, Devices.EMPTY_DEVICE, true);
					String serialTxName = res.get(ind0);
					if (childs.count()<1)
						throw ExceptionDelphi.Create(new StringBuffer("There are no TxD pin for serial channel: ").append(serialTxName).toString());

					for(chInd=0; chInd<=(childs.count()-1);chInd++)
					{
						subChilds.add(new StringBuffer("SubName").append(String.valueOf(subIndAll)).toString());
						subChilds.add(childs.get(chInd));
						subChilds.add(new StringBuffer("SubHint").append(String.valueOf(subIndAll)).toString());
						subChilds.add(MainCpu.getResHint(childs.get(chInd)));
						tmpList.add(childs.get(chInd));
						subIndAll++;
					}
					childs.Destroy();

					// get SS
					if (SYSTEM.TestBit(MainCpu.getResAttr(res.get(ind0)), 148, 256))
					{
						childs = MainCpu.getConnected(res.get(ind0), Devices.CPU_DEVICES_Pin_SS, Devices.EMPTY_DEVICE, true);
						for(chInd=0; chInd<=(childs.count()-1);chInd++)
						{
							subChilds.add(new StringBuffer("SubName").append(String.valueOf(subIndAll)).toString());
							subChilds.add(childs.get(chInd));
							subChilds.add(new StringBuffer("SubHint").append(String.valueOf(subIndAll)).toString());
							subChilds.add(MainCpu.getResHint(childs.get(chInd)));
							tmpList.add(childs.get(chInd));
							subIndAll++;
						}
						childs.Destroy();
					}

					Strg.saveInteger("Structure", subIndAll);
					// Pairs are consumed two at a time from the front; the list always holds an
					// even number of entries.
					for(;subChilds.count()>0;)
					{
						Strg.saveString(subChilds.get(0), subChilds.get(1));
						subChilds.delete(0);
						subChilds.delete(0);
					}
					subChilds.Destroy();

					saveSupportedBeans(res.get(ind0), MainCpu, Strg);
					Strg.saveSectionEnd("", res.get(ind0), false);
					if (DataList != null)
						DataList.addObject(res.get(ind0), tmpList);
				}
			}
			finally
			{
				if (res != null)  res.Destroy();	res = null;
			}

			// save watch-dog
			res = MainCpu.getRes(Devices.CPU_DEVICES_WatchdogControl, Devices.EMPTY_DEVICE, null);
			try
			{
				if (res.count() == 1)
				{
					Strg.saveSection(res.get(0), true);
					Strg.saveString("Name", res.get(0));
					tmpList = new TStringList();
					Strg.saveString("Hint", MainCpu.getResHint(res.get(0)));
					Strg.saveInteger("Structure", 1);
					Strg.saveString("SubName0", res.get(0));
					Strg.saveString("SubHint0", MainCpu.getResHint(res.get(0)));
					tmpList.add(res.get(0));
					saveSupportedBeans(res.get(0), MainCpu, Strg);
					Strg.saveSectionEnd("", res.get(0), false);
					if (DataList != null)
						DataList.addObject(res.get(0), tmpList);
				}
			}
			finally
			{
				res.Destroy();
			}

			// save individual timers properties (in this mode the timer operates in one mode only):
			res = MainCpu.getRes(Devices.CPU_DEVICES_TimerCounter_1, Devices.CPU_DEVICES_16_8_WatchDog_Pin_PinSignal_Interrupt, null);
			try
			{
				for (ind0=0; ind0<res.count(); ind0++)
				{
					Strg.saveSection(res.get(ind0), true);
					Strg.saveString("Name", res.get(ind0));
					Strg.saveString("Hint", MainCpu.getResHint(res.get(ind0)));
					tmpList = new TStringList();

					// get the free-running timer child
					childs = MainCpu.getChilds(res.get(ind0), Devices.CPU_DEVICES_TimerFree, Devices.CPU_DEVICES_Interrupt, null);
					try
					{
						// Exactly one free-running child is the normal case. Otherwise all
						// children are listed: none raises an exception, and several only record
						// an error and continue.
						if (childs.count() != 1)// not exactly one free-running child: take all children
						{
							childs.Destroy();
							childs = MainCpu.getChilds(res.get(ind0), Devices.EMPTY_DEVICE, Devices.EMPTY_DEVICE, null);
							ResName.setLength(0);
							ResName.append(res.get(ind0));
							if (childs.count() == 0)
							{
								throw ExceptionDelphi.Create(new StringBuffer("Timer \"").append(ResName).append("\" has no children in CPU-DB").toString());
							}
							else
								((TErrorAdapter)(PE_Sts.ErrAdapter)).addOwnerError(1284, "MCU block config", new StringBuffer("Timer 1 \"").append(ResName).append("\" supports several childs").toString());
						}

						Strg.saveInteger("Structure", childs.count());
						for(subInd=0; subInd<=(childs.count()-1);subInd++)
						{
							Strg.saveString(new StringBuffer("SubName").append(String.valueOf(subInd)).toString(), childs.get(subInd));
							Strg.saveString(new StringBuffer("SubHint").append(String.valueOf(subInd)).toString(), MainCpu.getResHint(childs.get(subInd)));
							tmpList.add(childs.get(subInd));
						}
					}
					finally
					{
						childs.Destroy();
					}

					saveSupportedBeans(res.get(ind0), MainCpu, Strg);
					Strg.saveSectionEnd("", res.get(ind0), false);
					if (DataList != null)
						DataList.addObject(res.get(ind0), tmpList);
				}
			}
			finally
			{
				res.Destroy();
			}

			// save 'timers' properties with more operation modes:
			fthrs = MainCpu.getTimerModes();
			res = null;
			try
			{
				for (ind0=0; ind0<fthrs.count(); ind0++)
				{
					Strg.saveSection(fthrs.get(ind0), true);// save {name}
					// The object is an optional list of mode names; without it the timer is
					// handled as a single mode further down.
					childs = (TStringList)fthrs.getObject(ind0);
					if (childs != null)
					{
						NAME.setLength(0);
						NAME.append(fthrs.get(ind0));
						hint.setLength(0);
						hint.append(new StringBuffer("The timer ")); // 1. part
						hint.append(NAME);                           // 2. part
						hint.append(" operates in several modes");    // 3. part
						SName.setLength(0);
						SHint.setLength(0);

						for(chInd=0; chInd<childs.count(); chInd++)
						{
							ResName.setLength(0);
							ResName.append(childs.get(chInd));
							SName.append(ResName);
							SName.append(',');
							SHint.append(" - ");
							SHint.append(ResName);
							SHint.append(": ");
							SHint.append(MainCpu.getResHint(childs.get(chInd)));
							SHint.append("\r\n");
							// Each mode's object is replaced by its pin list, so groupChilds later
							// receives a list of lists.
							childs.putObject(chInd, getTimerChilds(childs.get(chInd), MainCpu));
						}

						// drop the trailing ','
						StringBuffer snameBuf = SYSTEM.Copy(new StringBuffer().append(SName), 1, SName.length()-1);
						SName.setLength(0);
						SName.append(snameBuf);
						StringBuffer shintBuf = new StringBuffer("Timer ");
						shintBuf.append(NAME);
						shintBuf.append(" in all operating modes:\r\n");
						shintBuf.append(SYSTEM.Copy(new StringBuffer().append(SHint), 1, SHint.length()-2));
						SHint.setLength(0);
						SHint.append(shintBuf);
					}
					else
					{
						NAME.setLength(0);
						NAME.append(fthrs.get(ind0));
						hint.setLength(0);
						hint.append(MainCpu.getResHint(fthrs.get(ind0)));
						SName.setLength(0);
						SName.append(NAME);
						SHint.setLength(0);
						SHint.append(hint);
					}

					Strg.saveString("Name", NAME.toString());
					// MCUnames is written only when the joined mode names differ from the timer
					// name, which never happens in the single-mode branch.
					if (!(new String(SName).contentEquals(NAME)))
						Strg.saveString("MCUnames", SName.toString()); // save {MCUnames}

					Strg.saveString("Hint", hint.toString());

					tmpList = new TStringList();
					if (childs != null)
					{
						grpChilds = groupChilds(childs, MainCpu);
						// A lone group whose attribute bit 7 is set is saved alone. Otherwise slot
						// 0 carries the joined mode names and the groups follow from slot 1.
						if (!((grpChilds.count() == 1 && SYSTEM.TestBit(MainCpu.getResAttr(grpChilds.get(0)), 7, 256))))
						{
							Strg.saveInteger("Structure", grpChilds.count()+1);
							Strg.saveString("SubName0", SName.toString());
							Strg.saveMultiString("SubHint0", SHint.toString());
							tmpList.add(SName.toString());

							for(chInd=1; chInd<=grpChilds.count(); chInd++)
							{
								Strg.saveString(new StringBuffer("SubName").append(String.valueOf(chInd)).toString(), grpChilds.get(chInd-1));
								Strg.saveMultiString(new StringBuffer("SubHint").append(String.valueOf(chInd)).toString(), ((TStringClass)grpChilds.getObject(chInd-1)).S.toString());
								tmpList.add(grpChilds.get(chInd-1));
							}
						}
						else
						{
							Strg.saveInteger("Structure", 1);
							Strg.saveString("SubName0", grpChilds.get(0));
							Strg.saveMultiString("SubHint0", ((TStringClass)grpChilds.getObject(0)).S.toString());
							tmpList.add(grpChilds.get(0));
						}
						SYSTEM_PPOINTER grpChildsPtr = new SYSTEM_PPOINTER(grpChilds);
						// Frees the groups with their TStringClass hints and the mode list with
						// its per-mode pin lists; the wrapper hands back the updated reference.
						Utils_Mem.freeStringsWithObjects(grpChildsPtr);
						grpChilds = (TStringList) grpChildsPtr.val;
						SYSTEM_PPOINTER childsPtr = new SYSTEM_PPOINTER(childs);
						Utils_Mem.freeStringsWithObjects(childsPtr);
						childs = (TStringList) childsPtr.val;
					}
					else//(childs==null)
					{
						childs = getTimerChilds(NAME.toString(), MainCpu);
						try
						{
							if ((!(childs.count() == 1 && SYSTEM.TestBit(MainCpu.getResAttr(childs.get(0)), 7, 256))))
							{
								Strg.saveInteger("Structure", childs.count()+1);
								Strg.saveString("SubName0", SName.toString());
								Strg.saveMultiString("SubHint0", SHint.toString());
								tmpList.add(SName.toString());

								for(subInd=0; subInd<=(childs.count()-1); subInd++)
								{
									Strg.saveString(new StringBuffer("SubName").append(String.valueOf(subInd+1)).toString(), childs.get(subInd));
									Strg.saveString(new StringBuffer("SubHint").append(String.valueOf(subInd+1)).toString(), MainCpu.getResHint(childs.get(subInd)));
									tmpList.add(childs.get(subInd));
								}
							}
							else
							{
								Strg.saveInteger("Structure", 1);
								Strg.saveString("SubName0", childs.get(0));
								Strg.saveString("SubHint0", MainCpu.getResHint(childs.get(0)));
								tmpList.add(childs.get(0));
							}
						}
						finally
						{
							childs.Destroy();
						}
					}

					saveSupportedBeans(fthrs.get(ind0), MainCpu, Strg);   // save {supportedBeans}
					Strg.saveSectionEnd("", fthrs.get(ind0), false);      // save [{name}]
					if (DataList != null)
						DataList.addObject(NAME.toString(), tmpList);// save {name} and timers for it

				}// end for (ind0=0; ind0<fthrs.count(); ind0++)
			}
			finally
			{
				if (res != null)  res.Destroy();	res = null;
				if (fthrs != null)  fthrs.Destroy();	fthrs = null;
			}

			// save wake-up device(s):
			if (MainCpu.existRes("WakeUp"))
			{
				childs = MainCpu.getChilds("WakeUp", Devices.CPU_DEVICES_Pin, Devices.EMPTY_DEVICE, null);
				try
				{
					Strg.saveSection("WakeUp", true);// save [{name}]
					Strg.saveString("Name", "WakeUp");// save {name}
					Strg.saveString("Hint", MainCpu.getResHint("WakeUp"));

					Strg.saveInteger("Structure", childs.count());

					tmpList = new TStringList();
					for(ind0=0; ind0<childs.count(); ind0++)
					{
						Strg.saveString(new StringBuffer("SubName").append(String.valueOf(ind0)).toString(), childs.get(ind0));
						Strg.saveString(new StringBuffer("SubHint").append(String.valueOf(ind0)).toString(), MainCpu.getResHint(childs.get(ind0)));
						tmpList.add(childs.get(ind0));
					}

					saveSupportedBeans("WakeUp", MainCpu, Strg);
					Strg.saveSectionEnd("", "WakeUp", false);

					if (DataList != null)
						DataList.addObject("WakeUp", tmpList);
				}
				finally
				{
					childs.Destroy();
				}
			}

			// save can devices
			res = MainCpu.getRes(Devices.CPU_DEVICES_CAN_Visible, Devices.CPU_DEVICES_Pin_PinSignal_Interrupt, null);
			try
			{
				for (ind0=0; ind0<res.count(); ind0++)
				{
					// A single CAN device is written under the section "CAN", while its Name and
					// DataList key keep the real name. Section open and close must use the same
					// name.
					if ((res.count() == 1))
						Strg.saveSection("CAN", true);// save [CAN section]
					else
						Strg.saveSection(res.get(ind0), true);// save [{name}]

					Strg.saveString("Name", res.get(ind0));// save {can alias}
					Strg.saveString("Hint", MainCpu.getResHint(res.get(ind0)));

					// {can pins, its count and can pins}
					childs = MainCpu.getChilds(res.get(ind0), Devices.CPU_DEVICES_Pin, Devices.EMPTY_DEVICE, null);
					tmpList = new TStringList();
					try
					{
						// When the device has no pin children, its cooperating pins are used
						// instead.
						if (childs.count() == 0)
						{
							childs.Destroy();
							childs = MainCpu.getCooperatives(res.get(ind0), Devices.CPU_DEVICES_Pin, Devices.EMPTY_DEVICE);
						}
						Strg.saveInteger("Structure", childs.count()+1);// +1 for can alias
						Strg.saveString("SubName0", res.get(ind0));// can alias
						Strg.saveString("SubHint0", MainCpu.getResHint(res.get(ind0)));// can alias
						tmpList.add(res.get(ind0));
						for(subInd=0; subInd<childs.count(); subInd++)// can pins
						{
							Strg.saveString(new StringBuffer("SubName").append(String.valueOf(subInd+1)).toString(), childs.get(subInd));
							Strg.saveString(new StringBuffer("SubHint").append(String.valueOf(subInd+1)).toString(), MainCpu.getResHint(childs.get(subInd)));
							tmpList.add(childs.get(subInd));
						}
					}
					finally
					{
						childs.Destroy();
					}

					saveSupportedBeans(res.get(ind0), MainCpu, Strg);
					if (DataList != null)
						DataList.addObject(res.get(ind0), tmpList);
					if ((res.count() == 1))
						Strg.saveSectionEnd("", "CAN", false);// section [CAN]...
					else
						Strg.saveSectionEnd("", res.get(ind0), false);// section [{name}]...
				}
			}
			finally
			{
				res.Destroy();
			}

			// save internal FLASH
			if (MainCpu.existRes("IntFLASH"))
			{
				Strg.saveSection("IntFLASH", true);// save [{name}]
				Strg.saveString("Name", "IntFLASH");// save {name}
				Strg.saveString("Hint", MainCpu.getResHint("IntFLASH"));// save {hint}

				tmpList = new TStringList();
				Strg.saveInteger("Structure", 1);
				Strg.saveString("SubName0", "IntFLASH");
				Strg.saveString("SubHint0", MainCpu.getResHint("IntFLASH"));
				tmpList.add("IntFLASH");

				saveSupportedBeans("IntFLASH", MainCpu, Strg);
				Strg.saveSectionEnd("", "IntFLASH", false);
				if (DataList != null)
					DataList.addObject("IntFLASH", tmpList);
			}

			// save internal EEPROM
			if (MainCpu.existRes("IntEEPROM"))
			{
				Strg.saveSection("IntEEPROM", true);// save [{name}]
				Strg.saveString("Name", "IntEEPROM");// save {name}
				Strg.saveString("Hint", MainCpu.getResHint("IntEEPROM"));// save {hint}

				tmpList = new TStringList();
				Strg.saveInteger("Structure", 1);
				Strg.saveString("SubName0", "IntEEPROM");
				Strg.saveString("SubHint0", MainCpu.getResHint("IntEEPROM"));
				tmpList.add("IntEEPROM");

				saveSupportedBeans("IntEEPROM", MainCpu, Strg);
				Strg.saveSectionEnd("", "IntEEPROM", false);
				if (DataList != null)
					DataList.addObject("IntEEPROM", tmpList);
			}

			// save visible timed universal devices
			res = MainCpu.getRes(Devices.CPU_DEVICES_Visible_TimedUniversal,
					Devices.CPU_DEVICES_Pin_PinSignal_Interrupt_CAN_RegisterDevice, null);
			try
			{
				// Devices are walked from last to first, so their sections appear in reverse order
				// of the resource list.
				for (ind0 = res.count();ind0 > 0;)
				{
					--ind0;
					Strg.saveSection(res.get(ind0), true);// save [{name}]
					Strg.saveString("Name", res.get(ind0));// save {name}
					Strg.saveString("Hint", MainCpu.getResHint(res.get(ind0)));
					// tmpList must mirror the SubName slots written to Strg, slot 0 being the
					// device itself.
					tmpList = new TStringList();
					childs = MainCpu.getChilds(res.get(ind0), Devices.EMPTY_DEVICE,
							Devices.CPU_DEVICES_Intern_RegisterDevice_Visible, null);
					if (childs.count() == 0)
					{ // no children: use cooperating pins
						childs.Destroy();
						childs = MainCpu.getCooperatives(res.get(ind0), Devices.CPU_DEVICES_Pin,
								Devices.CPU_DEVICES_Intern_RegisterDevice_Visible);
					}
					try
					{
						if (childs.count() > 0)
						{
							Strg.saveInteger("Structure", childs.count()+1);
							Strg.saveString("SubName0", res.get(ind0));
							Strg.saveString("SubHint0", MainCpu.getResHint(res.get(ind0)));
							tmpList.add(res.get(ind0)); // tmpList has to be the same as Strg
							for(subInd=0; subInd<=(childs.count()-1); subInd++)
							{
								Strg.saveString(new StringBuffer("SubName").append(String.valueOf(subInd+1)).toString(), childs.get(subInd));
								Strg.saveString(new StringBuffer("SubHint").append(String.valueOf(subInd+1)).toString(), MainCpu.getResHint(childs.get(subInd)));
								tmpList.add(childs.get(subInd));
							}
						}
						else
						{
							Strg.saveInteger("Structure", 1);
							Strg.saveString("SubName0", res.get(ind0));
							Strg.saveString("SubHint0", MainCpu.getResHint(res.get(ind0)));
							tmpList.add(res.get(ind0));
						}
					}
					finally
					{
						childs.Destroy();
					}
					saveSupportedBeans(res.get(ind0), MainCpu, Strg);
					Strg.saveSectionEnd("", res.get(ind0), false);
					if (DataList != null)
						DataList.addObject(res.get(ind0), tmpList);
				}
			}
			finally
			{
				res.Destroy();
			}

			// save the remaining visible devices
			res =  MainCpu.getRes(Devices.CPU_DEVICES_Visible, Devices.CPU_DEVICES_Pin_PinSignal_Interrupt_CAN_RegisterDevice_TimedUniversal_TimerCounter_IOPort_ADconverterDevice_Serial_AnalogCompare_Prescaler, null);
			try
			{
				for (ind0 = res.count();ind0 > 0;)
				{
					--ind0;
					String resName = res.get(ind0);
					// The CPU section is already written at the start, and writing it again would
					// duplicate the section.
					if ("CPU".contentEquals(resName))
						continue;// The CPU section is saved previously
					Strg.saveSection(res.get(ind0), true);// save [{name}]
					Strg.saveString("Name", res.get(ind0));// save {name}
					Strg.saveString("Hint", MainCpu.getResHint(res.get(ind0)));
					tmpList = MainCpu.getSpecialRegisters(res.get(ind0));
					// A device whose special registers include the keyboard entry lists its
					// cooperating pins as sub items, so "Structure" may be 0. Other devices get a
					// single slot naming themselves.
					KBI = tmpList.indexOfName("Keyboard(Keyboard)") >= 0;
					tmpList.Destroy();
					tmpList = new TStringList();
					if (KBI)
					{
						childs = MainCpu.getCooperatives(res.get(ind0), Devices.CPU_DEVICES_Pin,
								Devices.CPU_DEVICES_Intern_RegisterDevice_Visible);
						Strg.saveInteger("Structure", childs.count());
						for(subInd=0; subInd<=(childs.count()-1); subInd++)
						{
							Strg.saveString(new StringBuffer("SubName").append(String.valueOf(subInd)).toString(), childs.get(subInd));
							Strg.saveString(new StringBuffer("SubHint").append(String.valueOf(subInd)).toString(), MainCpu.getResHint(childs.get(subInd)));
							tmpList.add(childs.get(subInd));
						}
						childs.Destroy();
					}
					else
					{
						Strg.saveInteger("Structure", 1);
						Strg.saveString("SubName0", res.get(ind0));
						Strg.saveString("SubHint0", MainCpu.getResHint(res.get(ind0)));
						tmpList.add(res.get(ind0));
					}
					saveSupportedBeans(res.get(ind0), MainCpu, Strg);
					Strg.saveSectionEnd("", res.get(ind0), false);
					if (DataList != null)
						DataList.addObject(res.get(ind0), tmpList);
				}
			}
			finally
			{
				res.Destroy();
			}

		}
		finally
		{
			// The outer section is always closed, even when an exception leaves from one of the
			// device groups.
			Strg.saveSectionEnd("_end_", "MCU_Block_Configuration", false);
		}

		return result;
	}

	// ===================================================================
	// Function: generateSupportedDerivativesConfiguration
	//
	// Input:    PE_Sts - PE Status descriptor
	//           SaveSysDir - directory where should be the file saved.
	//
	// Body:
	// 			 Read data from list defined by 'CpuBeanList'. Save them with some other
	// 			 information to file "<SaveSysDir>\Config\SupportedDerivatives.xml"
	/**
	 * Read data from list defined by 'CpuBeanList'. Save them with some other information to file
	 * <br> "<SaveSysDir>\Config\SupportedDerivatives.xml"<br>
	 * @param PE_Sts PE Status descriptor
	 * @param SaveSysDir directory where should be the file saved
	 */
	public static void generateSupportedDerivativesConfiguration(TPE_Sts PE_Sts, String SaveSysDir)
	{
		final String NAME_SUPPORTED_DERIVATIVES = "SupportedDerivatives";
		final String SUPPORTED_DERIVATIVES_SEPARATOR = "-----------------------------------------";
		final String SUPPORTED_DERIVATIVES_USER_KEY = "-- ### user data ### lines below can be customized ###";
		final String SUPPORTED_DERIVATIVES_BEGIN = "[DERIVATIVES]";
		final String SECTION_END = "_end_";

		final String SD_FILE_XML_FORMAT_VERSION = "1.003";

		int ind;
		int vInd;
		TStringList vrnts = null;
		TStringList deriList = null;
		TStringList deriDescr = null;
		TStringList deriList_XML = null;
		TStringList cmpStrList = null;
		TSavedCpuDescr cpuDescr = null;
		StringBuffer FileName = new StringBuffer();
		StringBuffer RelFileNameWithoutExt = new StringBuffer();
		// These lists are created before the try so that the finally can always destroy them.
		TStringList XmlStrList = new TStringList();
		TStringList StrList = new TStringList();
		TStringList UserText = new TStringList();

		deriList = new TStringList();
		deriList_XML = new TStringList();
		RelFileNameWithoutExt.setLength(0);
		RelFileNameWithoutExt.append("Config\\");
		RelFileNameWithoutExt.append(NAME_SUPPORTED_DERIVATIVES);
		RelFileNameWithoutExt.append('.');

		try
		{
			XmlStrList.add("<"+NAME_SUPPORTED_DERIVATIVES+" filever=\""+SD_FILE_XML_FORMAT_VERSION+"\">");
			XmlStrList.add("<!--List of PE supported derivatives, this file is generated from PE-->");
			UserText.add("["+SECTION_END+"]");

			FileName.setLength(0);
			FileName.append(Config.SystemDirectory);
			FileName.append(RelFileNameWithoutExt);
			FileName.append("cfg");
			// User text is read from the system directory's file, not from SaveSysDir. Only lines
			// after the user key are kept; without the key, the default "[_end_]" line stays.
			if (SysUtils.FileExists(FileName.toString()))
			{
				// read the file and store user data
				StrList.loadFromFile(FileName.toString());
				while(StrList.count()>0)
				{
					if (!SUPPORTED_DERIVATIVES_USER_KEY.contentEquals(StrList.get(0)))
					{
						// Lines gathered here in debug mode are cleared below before the list is
						// reused.
						if (PEDebug.isFSLdebug())
							deriList.add(StrList.get(0));

						StrList.delete(0);
						continue;
					}
					// separator was recognized
					StrList.delete(0);
					if (StrList.count()>0)
						UserText.assign(StrList);
					break;
				}
				StrList.clear();

				deriList.clear();
			}

			FileName.setLength(0);
			FileName.append(SaveSysDir);
			FileName.append(RelFileNameWithoutExt);
			FileName.append("cfg");
			StrList.add(SUPPORTED_DERIVATIVES_SEPARATOR);
			StrList.add("-- List of supported derivatives");
			StrList.add("-- This file is generated from PE");
			StrList.add("-- FILE FORMAT V1.002:");
			StrList.add("--   CPU derivative");
			StrList.add("--   CPU component");
			StrList.add("--   CPU family");
			StrList.add("--   CPU producer");
			StrList.add("--   CPU database filename");
			StrList.add(SUPPORTED_DERIVATIVES_SEPARATOR);
			StrList.add("");
			StrList.add(SUPPORTED_DERIVATIVES_BEGIN);

			// Sorting only fixes the traversal order; the derivative lists are sorted by variant
			// name afterwards anyway.
			Config.CpuBeanList.sort();

			// Read all CPU derivatives of the known CPU beans
			ind = Config.CpuBeanList.count();
			while (ind > 0)
			{
				--ind;
				cpuDescr = (TSavedCpuDescr)Config.CpuBeanList.getObject(ind);
				if (cpuDescr == null)
					continue;

				if (cpuDescr.CpuVariants != null)
				{
					vrnts = cpuDescr.CpuVariants;
					vInd = vrnts.count();
					while (vInd > 0)
					{
						--vInd;

						// save derivative name to the list
						deriDescr = new TStringList();
						deriDescr.add("-- ### "+vrnts.get(vInd)+" ### ");    // comment
						deriDescr.add(vrnts.get(vInd));                      // CPU name
						deriDescr.add(Config.CpuBeanList.get(ind));          // CPU bean
						deriDescr.add(cpuDescr.Family.toString());           // CPU family
						deriDescr.add(cpuDescr.Producer.toString());         // CPU producer
						deriDescr.add(cpuDescr.CPUDB_FileName.toString());   // CPU database file name
						deriDescr.add("");                                   // empty line for end separator
						// The text and XML lists share the same variant keys and are sorted the
						// same way, so index ind refers to the same derivative in both.
						deriList.addObject(vrnts.get(vInd), deriDescr);

						// xml
						deriDescr = new TStringList();
						deriDescr.add("<CPU vrnt=\""+vrnts.get(vInd)+"\">");     // <CPU vrnt="derivative">
						deriDescr.add("  <BEAN name=\""+Config.CpuBeanList.get(ind)+"\"/>"); // bean name
						deriDescr.add("  <CPUDB file=\""+cpuDescr.CPUDB_FileName+"\" fam=\""+cpuDescr.Family+
								"\" subFam=\""+cpuDescr.SubFamily4Display+"\" prod=\""+cpuDescr.Producer+"\"/>");
						// The master tool name is taken by position, so it is written only when
						// that list has one entry per variant.
						if (cpuDescr.MasterToolMcuNames != null &&
								cpuDescr.MasterToolMcuNames.count() == vrnts.count())
							deriDescr.add("  <MASTER_TOOL CPUname=\""+cpuDescr.MasterToolMcuNames.get(vInd)+"\"/>");
						deriDescr.add("</CPU>");
						deriList_XML.addObject(vrnts.get(vInd), deriDescr);
					}
				}
			}

			deriList.sort();
			deriList_XML.sort();

			// Collect text and xml versions
			for(ind=0; ind<deriList.count(); ind++)
			{
				StrList.addStrings((TStringList)deriList.getObject(ind));
				XmlStrList.addStrings((TStringList)deriList_XML.getObject(ind));
			}

			// Close xml root element
			XmlStrList.add("</"+NAME_SUPPORTED_DERIVATIVES+">");

			// Write rest of the strings to the list, first of them will contains user key.
			StrList.add(SUPPORTED_DERIVATIVES_USER_KEY);
			StrList.addStrings(UserText);

			// Read the existing xml file (if exists), compare the lines and save the xml file
			// if these lines are NOT the same.
			cmpStrList = Config.loadAllUsersConfigFile(new StringBuffer().append(RelFileNameWithoutExt).append("xml").toString());
			// The XML file is written when no copy exists, or when its lines differ from the
			// generated ones; identical content is left untouched.
			if (cmpStrList == null)
				Idea2Text.saveToFileEnh(PE_Sts, XmlStrList, new StringBuffer().append(SaveSysDir).append(RelFileNameWithoutExt).append("xml").toString(), false, true);
			else
			{
				try
				{
					if (!Utils_StrList.compareStringLists(XmlStrList, cmpStrList))
					{// lines differ - the xml data have to be saved
						Idea2Text.saveToFileEnh(PE_Sts, XmlStrList, new StringBuffer().append(SaveSysDir).append(RelFileNameWithoutExt).append("xml").toString(), false, true);
					}
				}
				finally
				{
					cmpStrList.Destroy();	cmpStrList = null;
				}
			}
		}
		finally
		{
			// Both derivative lists own their per-variant string lists, which are freed together
			// with them.
			SYSTEM_PPOINTER deriListPtr = new SYSTEM_PPOINTER(deriList);
			Utils_Mem.freeStringsWithObjects(deriListPtr);
			deriList = (TStringList) deriListPtr.val;

			SYSTEM_PPOINTER deriListXmlPtr = new SYSTEM_PPOINTER(deriList_XML);
			Utils_Mem.freeStringsWithObjects(deriListXmlPtr);
			deriList_XML = (TStringList) deriListXmlPtr.val;

			if (StrList != null)  StrList.Destroy();	StrList = null;
			if (UserText != null)  UserText.Destroy();	UserText = null;
			if (XmlStrList != null)  XmlStrList.Destroy();	XmlStrList = null;
		}
	}

	public static void main(String[] args) {
		// The flag is set before the dependent initializers run, so a repeated or re-entrant call
		// returns at once.
		if (PEserver_loaded)
			return;
		PEserver_loaded = true;
		
		SYSTEM.main(args);
		PEtypes.main(args);
		PEstatus.main(args);
		Classes.main(args);
		Utils_Convert.main(args);
		Utils_StorageTxt.main(args);
		Utils_Text.main(args);
		SysUtils.main(args);
		Utils.main(args);
		Utils_StrList.main(args);
		Utils_Mem.main(args);
		Utils_Files.main(args);
		Devices.main(args);
		Config.main(args);
		Beans.main(args);
		CpuComponents.main(args);
		Idea2Text.main(args);
		PE_Compiler.main(args);
		CDB.main(args);
		Utils_System.main(args);
		Cmpnts.main(args);
		ErrorAdapter.main(args);
		Project.main(args);
		SimpleSyntax.main(args);
	}

}
