package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TRegisterBunch;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.TStringClass;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TCpu extends TCompnt
{

	public boolean IsCPUmodelInited = false; 	

	TObjectList FSharedPeripheralItems; // List of TPrphItems that represent shared peripherals

	public StringBuffer GlobalPriority;
	
	char FPinFunctionsDelimiter;
	
	
	// The delimiter is '/' when more than a third of the pin names contain a slash, otherwise '_'
	public char getPinFunctionsDelimiter()
	{
		TStringList Pins;
		int Ind = 0;
		int NumSlashes = 0;
		
		// The value 0 means not yet computed. Before the CPU model is inited, 0 is returned and
		// nothing is cached.
		if (FPinFunctionsDelimiter==0 && IsCPUmodelInited)
		{
			FPinFunctionsDelimiter = '_';			
			NumSlashes = 0;
			Pins = getRes(CpuComponents.JUST_D_PIN, Devices.EMPTY_DEVICE, null);
			for (Ind = Pins.count() - 1;Ind >= 0;Ind--)
			{
				if (Pins.get(Ind).indexOf("/") + 1 > 0)
				{
					NumSlashes++;					
				}									
			}		
			// Integer division: with 10 pins, 4 slashed names give 4 > 3, so '/' is used, while 3
			// slashed names keep '_'.
			if (NumSlashes > Pins.count() / 3)
			{
				FPinFunctionsDelimiter = '/';
			}
			// The list returned by getRes belongs to the caller.
			Pins.Destroy();
		}		
		return FPinFunctionsDelimiter;
	}

	
	// Creates list of possible ordinary interrupt priorities
	public TStringList getIntPriorList(String IntName, int Pocet, TPLimit Limits)
	{
		// IntName is not used here.
		return DevsProc.default_getPriorList(Pocet,Limits,false,false);
	}

	// Creates list of possible event (RTOS) priorities
	public TPLimit getEventPriorList(SYSTEM_PLONGINT Pocet)
	{	

		return getPrescaler(GlobalPriority.toString(),Pocet,"",null); // Just a default implementation
	}


	public TStringList getEventPriorStrList(int Pocet, TPLimit Limits, boolean CanSameAsIntr)
	{
	    return DevsProc.devsproc_getEventPriorList(Pocet, Limits, CanSameAsIntr);
	}

	// Only CPU knows which peripheral items represent the shared (cooperating) peripherals
	public void sharedPeripheralItem(TInspItem Item, boolean Enabled)
	{
		int Ind = 0;
		if (Item!=null && FSharedPeripheralItems!=null)
		{
			// An item is stored at most once. Enabling it again or disabling an absent item
			// changes nothing, and a null item or list is ignored.
			Ind = FSharedPeripheralItems.indexOf(Item);
			if (Ind<0) // Do not contain
			{
				if (Enabled)
				{
					FSharedPeripheralItems.add(Item);
				}
			}
			else
			{
			if (!Enabled) // We meet something to delete
				{
					FSharedPeripheralItems.delete(Ind);
				}
			}
		}
	}

	// Returns all shared peripheral beans which refer to specified resource (ResName = peripheral name)
	// @link sharedPeripheralItem
	// @param ResName Name of peripheral resource for which beans are obtained @param ExceptItm  Returned objects to not contain the specified item. The parameter may be NULL
	// @returns Returned objects are instances of TCompnt descendants
	public TObjectList getSharedPeripheralBeans(String ResName, TInspItem ExceptItm)
	{
    TObjectList Result = null; // Just to avoid the compiler warning
    int Ind = 0;
    TPrphItem PrphItm = null;
    TCompnt Bean = null;

    // A new list is always returned, and it is empty when no item matches. The caller owns it.
    Result = TObjectList.create();
    if (FSharedPeripheralItems!=null)
    {
      Ind = FSharedPeripheralItems.count();
      while (Ind>0)
      {  {Ind--;}
        PrphItm = (TPrphItem)FSharedPeripheralItems.get(Ind);
        // ExceptItm is compared by reference.
        if (PrphItm!=ExceptItm)
        if (new String(PrphItm.getText()).contentEquals(ResName))
        if (PrphItm.isEnabled())
        {			
			Bean = Beans.getBeanFromItem(PrphItm);
			if (Bean!=null)
			if (Bean.getCompEnabled())
			{				
				// A bean reached through several items is listed once.
				if (Result.indexOf(Bean)<0)
				Result.add(Bean);
			}
        }
      }
    }
    return Result;
	}

	
	// Returns the list of visible peripheral modules for the IO map.
	// Cooperatives and children of visible modules and combined timers are removed,
	// timers are replaced by their timer modes.
	// @returns Strings in list are "address=name" of the peripherals. Objects are TPeripheralModuleInfo.
	public TStringList getPeripheralModulesForIOmap()
	{
		TStringList Result = null;
		TStringList PrphRegs = null;
		TStringList PrphAddrs = null;
		TStringList Peripherals = null;
		TStringList Childs = null;
		TStringList PrphRegsFunc = null;
    TStringList Specs = null;
		byte Twice = 0;
		int Ind = 0;
		int FInd = 0;
    int SInd = 0;
		int AInd = 0;
		int TmpInd = 0;
    int SpecFPos = 0;
    TRegisterBunch RC = new TRegisterBunch();
		StringBuffer CombPort = new StringBuffer();
		StringBuffer PrphHint = new StringBuffer();
		StringBuffer RegName = new StringBuffer();
		StringBuffer AddrStr = new StringBuffer();
		StringBuffer ChildPrph = new StringBuffer();
		StringBuffer CurModule = new StringBuffer();
		StringBuffer CurResPrph = new StringBuffer();
		StringBuffer CurPrph = new StringBuffer();
		StringBuffer PeripheralsStr = new StringBuffer();
    StringBuffer CurSpcRegNam = new StringBuffer();
    StringBuffer CurSpcRegVal = new StringBuffer();
		boolean AddFamChildren = false;
    boolean AllowDisabledRegs = false;
		byte Wanted = 0;
		byte[] WantedAccess = new byte[32];
		byte[] RegAccess = new byte[32];
		StringBuffer Rg = new StringBuffer();
		TPeripheralModuleInfo PMI = null;
		TStringClass RegSC = null;
    long ctrlValue = 0;
		TStringList AllRegs = getVolatileRegistersBuffered();
		TMemoryDef TotMem = getTotalMemory();
    TStringList SpecPrphDisabledRegs;
    TStringList SpecIOMapPrphs;
    boolean HasBunch = false;

		// Sorted, so indexOf and the deletions below work on an ordered list.
		Result = getRes(Devices.CPU_DEVICES_Visible,CpuComponents.D_INTERN_D_PIN_D_PINSIGNAL_D_INTERRUPT_D_MODULE,null); // Create a complete list

		Result.setSorted(true);

		// Remove peripherals which are cooperatives or children of visible modules
		TStringList Modules = getRes(Devices.CPU_DEVICES_Visible_Module,Devices.EMPTY_DEVICE,null);
    SpecPrphDisabledRegs = new TStringList();
		// Peripherals which must avoid analysing of implicit disabled registers
		SpecIOMapPrphs = getResSpec(Devices.CPU_DEVICES_Module,CpuComponents.JUST_D_VISIBLE,new StringBuffer("PE_PRPHREQ_").append("IOMAP").toString(),null);

		try
		{
		// The special IO map peripherals are treated as modules, so their cooperatives and
		// children are removed from Result and they are added back themselves at 225.
		Modules.addStrings(SpecIOMapPrphs);
		try
		{
		for (Ind = Modules.count();Ind > 0;Ind--)
		{
		for (Twice = 0;Twice <= 1;Twice++) // First cooperatives, then children of the module
		{
			if (Twice == 0)
			{
				Peripherals = getCooperatives(Modules.get(Ind-1),Devices.CPU_DEVICES_Visible,CpuComponents.D_INTERN_D_PIN_D_PINSIGNAL_D_INTERRUPT);
			}
			else
			{
				Peripherals = getChilds(Modules.get(Ind-1),Devices.CPU_DEVICES_Visible,CpuComponents.D_INTERN_D_PIN_D_PINSIGNAL_D_INTERRUPT,null);
			}
			for (FInd = Peripherals.count();FInd > 0;FInd--)
			{ 
				TmpInd = Result.indexOf(Peripherals.get(FInd-1));
				if (TmpInd >= 0)
				Result.delete(TmpInd);
			}
			Peripherals.Destroy();
		}
		}
		Result.addStrings(Modules);
		}
		finally
		{
		Modules.Destroy();
		}

    // Collect registers of the special IO map peripherals; other peripherals do not list them
    for (Ind = SpecIOMapPrphs.count();Ind > 0;Ind--)
    {
      HasBunch = getRegisterBunch(SpecIOMapPrphs.get(Ind-1),RC); //bunch
      if (HasBunch)
      if (RC.Names!=null)
        SpecPrphDisabledRegs.addStrings(RC.Names);
    }

		// Remove combined timers
		Modules = getCombinedTimers();
		for (Ind = Modules.count();Ind > 0;Ind--)
		{
			TmpInd = Result.indexOf(Modules.get(Ind-1));
			if (TmpInd >= 0)
			Result.delete(TmpInd);
		}
		Modules.Destroy();

		// Replace timers by their timer modes
		Modules = getTimerModes(); //Note: Childs referenced from TStringList
		for (Ind = Modules.count();Ind > 0;Ind--)
		{
			// The child lists of getTimerModes are either handed over to Result at 281 or
			// destroyed at 285.
			Childs = (TStringList) Modules.getObject(Ind-1);
			if (Childs!=null)
			{
				CurModule.setLength(0);
				CurModule.append(Modules.get(Ind-1));
				for (FInd = Childs.count();FInd > 0;FInd--)
				if (Result.indexOf(Childs.get(FInd-1))>=0)
				{
					// -1 marks that some child was found; without a match the loop leaves FInd at
					// 0.
					FInd = -1;
					break;
				}
				if (FInd == -1) // Some timer of the mode is in Result
				{
					for (FInd = Childs.count();FInd > 0;FInd--) // Disallow all of them
					{
					ChildPrph.setLength(0);
					ChildPrph.append(Childs.get(FInd-1));
					TmpInd = Result.indexOf(ChildPrph.toString());
					if (TmpInd<0)
					{
						// The exception passes through the finally at 503, which frees the helper
						// lists.
						throw ExceptionDelphi.Create(new StringBuffer("Timer ").append(ChildPrph).append(" was not found in list of peripherals of timer mode: ").append(CurModule).append(". It may be part of another module while another mode of the timer is not").toString());
					}
					else
					Result.delete(TmpInd);
					}
					// Include the timer mode instead of its timers
					Result.addObject(CurModule.toString(),Childs);
				}
				else // No timer of the mode is in Result
				{
					Childs.Destroy();
				}
				Modules.putObject(Ind-1,null); // Do not destroy those Childs twice
			}
		}
		Modules.Destroy();

		// Build the module info of every peripheral
		Result.setSorted(false);

		for (Ind = Result.count();Ind > 0;Ind--)
		{
			CurResPrph.setLength(0);
			CurResPrph.append(Result.get(Ind-1));
			if (SYSTEM.TestBit(getResAttr(CurResPrph.toString()),19,256)) // The item may be a PIN
			if (SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Devices.CPU_DEVICES_X_8,getResAttr(CurResPrph.toString()),32),new byte[32],32) != 0) // The item is a pin with functions
			if (TotMem.WordSize > 8)
			{
				CombPort.setLength(0);
				CombPort.append(getFather(CurResPrph.toString(),Devices.CPU_DEVICES_IOport_16));
				if (CombPort.length() == 0)
				{
				// Port that can be coupled from multiple ports
				CombPort.append(getFather(CurResPrph.toString(),Devices.CPU_DEVICES_IOport_X16));
				}
				if (CombPort.length() != 0) // We have CombPort which can be used only if CombPort has word access
				if (SYSTEM.TestBit(getResAttr(CombPort.toString()),165,256))
				{
					Result.delete(Ind-1);
					// Deleting at Ind-1 while walking backwards leaves the indices still to be
					// visited unchanged.
					continue;
				}
			}

			PrphAddrs = new TStringList(3);
			PrphAddrs.setSorted(true);
			// Duplicates are accepted because several registers may share one address key. The
			// keys are the decimal text of the addresses.
			PrphAddrs.duplicates = Classes.TDuplicates.dupAccept;

			PrphRegs = new TStringList();
			PrphRegsFunc = new TStringList();

			PrphHint.setLength(0);
			PrphHint.append(getResHint(CurResPrph.toString()));
			// A non-null object exists only for a timer mode added at 281. It is detached from
			// Result here and is destroyed at 464 as Peripherals.
			Peripherals = (TStringList) Result.getObject(Ind-1);
			if (Peripherals!=null)
			{
				Result.putObject(Ind-1,null);
				AddFamChildren = true; // Add also children of the family members to the current peripheral enumeration
				PeripheralsStr.setLength(0);
				PeripheralsStr.append(Peripherals.getCommaText());
				PrphHint.setLength(0);
				PrphHint.append(new StringBuffer("Timer ")); 
				PrphHint.append(CurResPrph);
				PrphHint.append(" operates in the following modes: ");
				PrphHint.append(PeripheralsStr);
        PrphHint.append('.');
			}
			else
			if (SYSTEM.TestBit(getResAttr(CurResPrph.toString()),69,256))
			{
				Peripherals = getCooperatives(CurResPrph.toString(),Devices.EMPTY_DEVICE,Devices.CPU_DEVICES_Pin_PinSignal_Interrupt);
				AddFamChildren = true; // Add also children of the family members to the current peripheral enumeration
			}
			else
			{
				Peripherals = getChilds(CurResPrph.toString(),Devices.EMPTY_DEVICE,Devices.EMPTY_DEVICE,null);
				AddFamChildren = false; // The children are already in the list
			}
			// The peripheral itself is included so its own registers are collected too.
			Peripherals.add(CurResPrph.toString());
			if (AddFamChildren)
			for (FInd = Peripherals.count();FInd > 0;FInd--)
			{
          Childs = getChilds(Peripherals.get(FInd-1),Devices.EMPTY_DEVICE,Devices.EMPTY_DEVICE, null);
          Peripherals.addStrings(Childs);
          if (Childs!=null) Childs.Destroy();
			}

      AllowDisabledRegs = SpecIOMapPrphs.indexOf(CurResPrph.toString())>=0; //Allow disabled registers for this peripheral

			// Collect registers of the peripheral and its children
			for (FInd = Peripherals.count();FInd > 0;FInd--)
			{
				CurPrph.setLength(0);
        		CurPrph.append(Peripherals.get(FInd-1));
        		HasBunch = getRegisterBunch(CurPrph.toString(),RC); //bunch
				if (HasBunch)
				{				
					for (TmpInd=RC.Cnt;TmpInd>0;TmpInd--)
					{
						// Entries with address -1 are skipped.
						if (RC.Addresses.a[TmpInd]!=-1L)
						{
							RegName.setLength(0);
							RegName.append(RC.Names.get(TmpInd-1));
							if (RegName.length() != 0)
							if (PrphRegs.indexOf(RegName.toString()) < 0)
								if (AllowDisabledRegs || SpecPrphDisabledRegs.indexOf(RegName.toString())<0)
								{
									PrphRegs.add(RegName.toString());
									RegSC = new TStringClass();
							    StringBuffer bunchDesc = new StringBuffer();
                  				bunchDesc.append(RegName);
                  				bunchDesc.append("=bunch");           	   
                  				RegSC.S.setLength(0);
                  				RegSC.S.append(bunchDesc);                  			
									PrphAddrs.addObject(String.valueOf(RC.Addresses.a[TmpInd]),RegSC); // To sort the registers by address
								}
						}
					}					
				}
				else // No bunch information
				for (Wanted = 0;SYSTEM.CMP_1(Wanted,(byte) -82) <= 0;Wanted++) // Create the map for the first found name acc. to FUNCTION preference
				{
					// Each pass sets exactly one access-function bit in WantedAccess, and the same
					// index selects the IOMAP_REG_FUNC_NAME text at 411.
					System.arraycopy(new byte[32],0,WantedAccess,0,32);
					SYSTEM.SetBitRange(WantedAccess,Wanted &0xff,Wanted &0xff,255);
					RegName.setLength(0);
					RegName.append(getRegisterName(CurPrph.toString(),WantedAccess)); // Let us use the path of CurPrph - regardless of CurResPrph - for register name
					if (RegName.length() != 0)
					if (PrphRegs.indexOf(RegName.toString()) < 0) // No such a register yet
					{					
						// The control value is used as the address key for this register.
						ctrlValue = getControl(CurPrph.toString(),WantedAccess,RegAccess); // Get CTRL value only once						
						if (AllowDisabledRegs || SpecPrphDisabledRegs.indexOf(RegName.toString())<0)
						{
							PrphRegs.add(RegName.toString());
							RegSC = new TStringClass();
							StringBuffer accessDesc = new StringBuffer();
              				accessDesc.append(RegName);
              				accessDesc.append('=');
              				accessDesc.append(CpuComponents.IOMAP_REG_FUNC_NAME[Wanted &0xff]);
              				RegSC.S.setLength(0);
              				RegSC.S.append(accessDesc);
							PrphAddrs.addObject(String.valueOf(ctrlValue),RegSC);
						}
					}
				}
            // Add special registers based on value
            Specs = getSpecialRegisters(CurPrph.toString());
            try
            {
            for (SInd = Specs.count(); SInd>0; SInd--)
            {          
              CurSpcRegNam.setLength(0);
              CurSpcRegNam.append(Specs.getName(SInd-1));
              CurSpcRegVal.setLength(0);
              CurSpcRegVal.append(Specs.getValue(SInd-1));
              // SpecFPos is the 1-based position of "(", or 0 when there is none. For
              // "ADC_CR(start)" it is 7, so RegName is "ADC_CR" and the text at 446 is "start".
              SpecFPos = 1+CurSpcRegNam.indexOf("(");
              RegName.setLength(0);
              RegName.append(SYSTEM.Copy(new StringBuffer().append(CurSpcRegNam),1,SpecFPos-1));
              if (!RegName.toString().startsWith("PE_PRPHREQ_"))
              if (!RegName.toString().startsWith("PE_PRPHFORBID_"))
              if (AllRegs.indexOf(RegName.toString())>=0) // Must be an existing register
              if (SysUtils.StrToInt64Def(CurSpcRegVal.toString(),-1L) != -1L)
                try
                {
                  if (RegName.length() != 0)
                  if (PrphRegs.indexOf(RegName.toString()) < 0) // No such a register yet
                    if (AllowDisabledRegs || SpecPrphDisabledRegs.indexOf(RegName.toString())<0)
                      {
                      PrphRegs.add(RegName.toString());
                      RegSC = new TStringClass();
                      StringBuffer specDesc = new StringBuffer();
                      specDesc.append(RegName);
                      specDesc.append('=');
                      specDesc.append(SYSTEM.Copy(new StringBuffer().append(CurSpcRegNam),SpecFPos+1,CurSpcRegNam.length()-SpecFPos-1));
                      RegSC.S.setLength(0);
                      RegSC.S.append(specDesc); 
                      PrphAddrs.addObject(CurSpcRegVal.toString(),RegSC);
                      }
                }
                catch(Exception e)
                {
                  if (PEDebug.isFSLdebug())
                    e.printStackTrace();
                }   	     
            }
            }
            finally
            {
              Specs.Destroy();
            }
		}
	Peripherals.Destroy();

	// PrphRegs is rebuilt in PrphAddrs order, so Regs, RegsFuncs and Addrs line up by index.
	PrphRegs.clear();

	// Convert PrphAddrs to PrphRegs and PrphRegsFunc
	for (AInd = 0;AInd<PrphAddrs.count();AInd++)
	{
	Rg.setLength(0);
	Rg.append( ((TStringClass)PrphAddrs.getObject(AInd)).S);
	PrphRegs.add(Utils_StrList.extractName(Rg.toString()));
	PrphRegsFunc.add(Utils_StrList.extractValue(Rg.toString()));
	((TStringClass)PrphAddrs.getObject(AInd)).Destroy();
	PrphAddrs.putObject(AInd,null);
	}
	PMI = new TPeripheralModuleInfo();
	PMI.Hint.setLength(0);
	PMI.Hint.append(PrphHint);
	PMI.Regs = PrphRegs;
	PMI.Addrs = PrphAddrs;
	PMI.RegsFuncs = PrphRegsFunc;
	Result.putObject(Ind-1,PMI);

	// A peripheral without registers gets address "0".
	if (PrphAddrs.count() == 0) // No register found
	{
	AddrStr.setLength(0);
	AddrStr.append('0');
	}
	else
	{
	AddrStr.setLength(0);
	AddrStr.append(PrphAddrs.get(0)); // The lowest address of the peripheral is chosen below
	for (AInd = 1;AInd<PrphAddrs.count();AInd++)
	if (SysUtils.StrToInt64Def(PrphAddrs.get(AInd),0L) < SysUtils.StrToInt64Def(AddrStr.toString(),0L))
	{
	AddrStr.setLength(0);
	AddrStr.append(PrphAddrs.get(AInd));
	}
	}
  	       
	// The default name is shown only when it is non-empty and differs from the resource name.
	if (!new String(getDefaultName(CurResPrph.toString())).contentEquals(CurResPrph) && getDefaultName(CurResPrph.toString()).length() > 0)
	Result.put(Ind-1,new StringBuffer().append(AddrStr).append('=').append(getDefaultName(CurResPrph.toString())).toString());
	else
	Result.put(Ind-1,new StringBuffer().append(AddrStr).append('=').append(CurResPrph).toString()); // We put address of first register of peripheral together with name of peripheral
	}
		}
		finally
		{
		// Result and the TPeripheralModuleInfo objects in it are returned to the caller, who then
		// owns them.
		SpecPrphDisabledRegs.Destroy();
		SpecIOMapPrphs.Destroy();
		TotMem.Destroy();
		}

		Result.sort();

		return Result;
	}


	}
