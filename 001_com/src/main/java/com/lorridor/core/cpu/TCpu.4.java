/*
 * Initializes the CPU model of a CPU component once, then reports how that went. Around
 * `initCPUmodel` it keeps the main prescaler values, sets the interrupt flags, replays model state
 * that was buffered earlier, moves the clock value into a lone disabled XTAL item, and in debug
 * mode checks pin counts and fixed-clock prescaler symbols. Until a successful initialization,
 * `do_loadCpuModelState` and `do_saveCpuModelState` buffer the state as string lines in
 * `FCPUmodelState`; after it, they call the overridable `loadCpuModelState` and
 * `saveCpuModelState` hooks directly. A cloned CPU reports the component, subfamily and variant
 * names of its `clonedSource`. Symbol lookup and error clearing also cover the separate
 * `CompilerProperties` list.
 */
package com.lorridor.core.cpu;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TCpuFreqItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStoredPositionFromStringsStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCpu extends TCompnt 
{
	/**
	 * Model state lines held while the model is not initialized; `do_initCPUmodel` replays them
	 * and then destroys the list and sets it to null.
	 */
	public TStringList FCPUmodelState;
	public TClonedSource
			clonedSource;
	/**
	 * `IsCPUmodelInited` is set after any attempt that returns or ends in an Exception, so later
	 * calls to `do_initCPUmodel` only report `CPUmodelInitedSuccessfuly`.
	 */
	public boolean IsCPUmodelInited,
		CPUmodelInitedSuccessfuly; 
	/**
	 * A second inspector list, besides `PropList`, that `findBySymbol` and `clearErrors` also
	 * cover and that is told to refresh after initialization.
	 */
	public TCompntList CompilerProperties;

	public StringBuffer
			FSubFamily;

	/**
	 * Each flag is derived in `do_initCPUmodel`; `NoInterrupts` is only ever set to true there,
	 * never reset.
	 */
	public boolean 
			NoInterrupts,
			NoInterruptPriority,
			SpeedModeList;

	/**
	 * Returns true when initialization succeeds. On an Exception it returns false and writes the
	 * exception message into `ErrorStr`.
	 */
	public boolean do_initCPUmodel(StringBuffer ErrorStr)
	{
		boolean Result = false;

		TAbstractStorage Strg = null;
		TCpuFreqItem ContainsDisabledXtalItem = null;
		StringBuffer[]
				MainPresc = new StringBuffer[3];
		StringBuffer
				NodeName = new StringBuffer();

		TObjectList List = null;
		int Ind = 0;

		TStringList IntVects = null;
		int Pocet = 0;

		TPLimit Prior = null;

		TCpuLookup CpuLookup = new TCpuLookup();
		TInspItem Itm = null;

		boolean TgtCpu;

		// The slots are indexed by speed-mode ordinal and filled for each mode from `speedHIGH` to
		// `speedSLOW`.
		SYSTEM.InitArray(MainPresc);
		ErrorStr.setLength(0);
		Pocet = 0;
		// A repeated call, or any call on a `TUnsupportedCpu`, returns the stored outcome; only a
		// supported CPU whose earlier attempt failed gets an error text.
		if (IsCPUmodelInited || this instanceof TUnsupportedCpu)
		{
			Result = CPUmodelInitedSuccessfuly;
			if (!Result && !(this instanceof TUnsupportedCpu))
			{
				ErrorStr.setLength(0);
				ErrorStr.append("previous initialization attempt failed");
			}
			return Result;
		}

		TgtCpu = this == FPE_Sts_PrjNode.TgtCpu;
		NodeName.setLength(0);
		NodeName.append(getNodeNameWithType());
		try
		{
			// keep the main prescaler values across the model initialization
			for (PEtypes.TSpeedModeEx Spd : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW))
			{
				MainPresc[Spd.ordinal()].setLength(0);
				MainPresc[Spd.ordinal()].append(getMainPrescalerValue(Spd));
			}

			// `initCPUmodel` runs between saving and restoring the main prescalers, so user values
			// survive it; empty saved values are not written back.
			initCPUmodel();
			for (PEtypes.TSpeedModeEx Spd : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW))
			{
				if (MainPresc[Spd.ordinal()].length()!=0)
					setMainPrescalerValue(Spd,
							MainPresc[Spd.ordinal()].toString());
			}

			// Passing null tells each list to refresh as a whole after the model changed.
			if (EvntList !=null) EvntList.itemChanged(null);

			if (MthdList!=null) MthdList.itemChanged(null);

			if (PropList!=null) PropList.itemChanged(null);

			if (CompilerProperties!=null) CompilerProperties.itemChanged(null);

			// The special feature is read from the "CPU" resource, and from "Core" only when no
			// "CPU" resource exists.
			if (!existRes("CPU"))
			{
				if (existRes("Core"))
				{
					if (getSpecialRegisterFunction("Core", "PE_SPEC_FEATURE_NOT_INT").length()!=0)
						NoInterrupts = true;
				}
			}
			else
			{
				if (getSpecialRegisterFunction("CPU", "PE_SPEC_FEATURE_NOT_INT").length()!=0)
					NoInterrupts = true;
			}

			{
				// Starts true and is cleared as soon as one interrupt vector, scanned from the
				// last, yields a priority limit. The limit object is destroyed at once because
				// only its presence matters. `Pocet` goes by reference through `SYSTEM_PLONGINT`
				// and is copied back, so its value carries across calls.
				NoInterruptPriority = true;
				IntVects = getRes(Devices.CPU_DEVICES_Interrupt, Devices.CPU_DEVICES_Pin, null);
				try
				{
					for (Ind = IntVects.count(); Ind > 0;)
					{
						Ind = Ind - 1;
						SYSTEM_PLONGINT PocetRef = new SYSTEM_PLONGINT(Pocet);
						Prior = getPriority(IntVects.get(Ind), PocetRef);
						Pocet = PocetRef.val;
						if (Prior != null)
						{
							NoInterruptPriority = false;
							SysUtils.DestroyNotNil(Prior);
							Prior = null;
							break;
						}
					}
				}
				finally {
					// The vector list is destroyed even when `getPriority` throws.
					IntVects.Destroy();
				}
			}

			if (FCPUmodelState != null)
			{
				try
				{
					if (FCPUmodelState.count() > 0)
					{
						// The wrapper lets `createStorageForFileLoading` replace the list
						// reference, which is read back before the list is destroyed.
						SYSTEM_PPOINTER tmp = new SYSTEM_PPOINTER(FCPUmodelState);
						Strg = Utils_StorageTxt.createStorageForFileLoading(tmp);
						FCPUmodelState = (TStringList) tmp.getValUnchecked();

						try {
							loadCpuModelState(Strg);
						} finally {
							if (Strg!=null) Strg.Destroy();
						}
					}
					// The buffer is released after it is replayed, so a later save goes through
					// `saveCpuModelState`. An exception while replaying is only printed in debug
					// mode and does not fail initialization.
					SysUtils.DestroyNotNil(FCPUmodelState);
					FCPUmodelState = null;
				}
				catch (Exception _e) {
					if (PEDebug.isFSLdebug())
					{
						_e.printStackTrace();
					}
				}
			}

			// a single disabled XTAL item takes over the clock value
			ContainsDisabledXtalItem = null;
			// Only the case of exactly one XTAL item that is disabled selects it. A second XTAL
			// item, or an enabled one, resets the choice to null and stops the scan. For example,
			// two disabled XTAL items give null, because the second reaches the else branch.
			List = TObjectList.create();
			try {
				PropList.getAllItems(List, true);

				for (Ind = List.count(); Ind > 0;)
				{
					Ind = Ind - 1;

					if (List.get(Ind) instanceof TCpuFreqItem
							&& ((TCpuFreqItem) List.get(Ind)).FClockType == CpuItems.TClckType.clkXTAL)
					{
						 if (!((TCpuFreqItem) List.get(Ind)).isEnabled() && ContainsDisabledXtalItem == null)
						{
							ContainsDisabledXtalItem = ((TCpuFreqItem) List.get(Ind));
						}
						else
						{
							ContainsDisabledXtalItem = null;
							break;
						}
					}
				}
			}
			finally {
				List.Destroy();
			}

			// The current clock moves into the item only if the item's value is still 0.0, then
			// the CPU clock is zeroed.
			if (ContainsDisabledXtalItem != null)
			{
				if (ContainsDisabledXtalItem.getValue() == 0.0)
					ContainsDisabledXtalItem.setValue(getClock());

				setClock(0.0);
			}

			{
				setSpeedMode(PEtypes.TSpeedModeEx.speedHIGH);
				
				// Only the project's target CPU refreshes the global defines and runs the bean
				// check.
				if (TgtCpu)
				{
					((TProject) FPE_Sts_PrjNode.Project).updateGlobalDefines(false);

					doBeanCheck(true, true, null);
				}
			}
			// This is set before the debug checks and the change script, so an exception from them
			// makes this call return false with the message while `CPUmodelInitedSuccessfuly`
			// stays true.
			CPUmodelInitedSuccessfuly = true;

			if (PEDebug.isFSLdebug())
			{
				getCpuLookup(CpuLookup);
				if (CpuLookup.PcgType != IOTypes.TPackageType.ptBGA)
				{
					// A non-BGA package has its pins on the perimeter; for example, 16 horizontal
					// and 16 vertical pins must give 64 total.
					if (2 * (CpuLookup.NPinsHoriz + CpuLookup.NPinsVert) != getPins())
						Utils_Console.logConsole_Internal(getCompType() + ": Incorrect number of pins (horiz=" + String.valueOf(CpuLookup.NPinsHoriz)
								+ "/vert=" + String.valueOf(CpuLookup.NPinsVert) + "/total=" + String.valueOf(getPins()) + ") in CPU DB / CPU package");
				}

				List = TObjectList.create();
				try {
					PropList.getAllItems(List, true);
					for (Ind = List.count(); Ind > 0;)
					{
						Ind -= 1;
						Itm =  (TInspItem) List.get(Ind);
						if ((Itm instanceof TCpuFreqItem)
								&& ((TCpuFreqItem) Itm).FClockType == CpuItems.TClckType.clkFIXED_PRESC)
						{
							// decode the speed mode from the symbol suffix, starting with the slowest mode
				            PEtypes.TSpeedModeEx Speed = PEtypes.TSpeedModeEx.speedSLOW;
				            while (true) {
				            	// `SYSTEM.Copy` is 1-based. A symbol of length 10 with a
				            	// 4-character suffix is compared from position 7 (1+10-4) onward,
				            	// case-insensitively. The symbol must be strictly longer than the
				            	// suffix.
				            	if(((TCpuFreqItem)Itm).FSymbol.length()>Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()].length() && SysUtils.SameText( SYSTEM.Copy( 
			                             new StringBuffer().append(((TCpuFreqItem)Itm).FSymbol),1+((TCpuFreqItem)Itm).FSymbol.length()-Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()].length(),1024).toString(), Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()].toString())) 
				            	{
									if (SpeedModeList)
									{
										addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} " + "Property " + ((TCpuFreqItem) Itm).getItemNameSymbol()
												+ " symbol should be renamed to use SpeedMode<X>");
									}
									NodeName.setLength(0);
									// `NodeName` becomes the symbol without the suffix, that is,
									// the prescaler's base name.
									NodeName.append(SYSTEM.Copy(new StringBuffer().append(((TCpuFreqItem)Itm).FSymbol),1,((TCpuFreqItem)Itm).FSymbol.length()-Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()].length()));

							        // A high-mode symbol needs both low and slow counterparts, and
							        // any other mode needs a high counterpart. If the counterpart
							        // is missing, the item is demoted to a plain clock.
							        // `findBySymbol` also searches `CompilerProperties`.
							        if (Speed==PEtypes.TSpeedModeEx.speedHIGH) {
							        	if ((findBySymbol(NodeName.toString() + Cmpnts.CAP_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedLOW.ordinal()]) == null) || (findBySymbol(NodeName.toString() + Cmpnts.CAP_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedSLOW.ordinal()]) == null) ) {

						                  Utils_Console.logConsole_Internal(getCompType() + ": Prescaler property for low or slow speed mode not found: " +
						                                                  NodeName);
						                  ((TCpuFreqItem)Itm).FClockType = CpuItems.TClckType.clkCLOCK;
							        	}
							        }
							        else if ( (findBySymbol(NodeName.toString()+ Cmpnts.CAP_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedHIGH.ordinal()])) == null) {

							                Utils_Console.logConsole_Internal(getCompType() + ": Prescaler property for high speed mode not found: " +
							                                                NodeName);
							                ((TCpuFreqItem)Itm).FClockType = CpuItems.TClckType.clkCLOCK;
							        }

									// The first 32 bytes of the resource attribute must equal
									// `CPU_DEVICES_Prescaler_X`; otherwise the item is demoted.
									// The mismatch is logged only for items valid on this CPU.
									if (SYSTEM.MemCmp(getResAttr(NodeName.toString()), Devices.CPU_DEVICES_Prescaler_X, 32) != 0)
									{
										if (isItemValidForTheCpu(Itm))
										{
											if (existRes(NodeName.toString()))
											{
												Utils_Console.logConsole_Internal(getCompType() + ": Inconsistency between CPU component and CPUDB: Fixed-clock prescaler " + NodeName + " does not contain required features");
											}
											else
											{
												Utils_Console.logConsole_Internal(getCompType() + ": Inconsistency between CPU component and CPUDB: Fixed-clock prescaler " + NodeName + " not found in CPUDB");
											}
										}

										((TCpuFreqItem) Itm).FClockType = CpuItems.TClckType.clkCLOCK;
									}
									break;
				            	}

						        // This is tried only after the case-insensitive suffix fails. It
						        // matches the indexed suffix case-sensitively and does no
						        // counterpart check.
						        if (((TCpuFreqItem)Itm).FSymbol.length()>Cmpnts.INDEXED_SPEED_MODE_NAME[Speed.ordinal()].length() && new String(SYSTEM.Copy(new StringBuffer().append(((TCpuFreqItem)Itm).FSymbol),1+((TCpuFreqItem)Itm).FSymbol.length()-Cmpnts.INDEXED_SPEED_MODE_NAME[Speed.ordinal()].length(),1024)).contentEquals(Cmpnts.INDEXED_SPEED_MODE_NAME[Speed.ordinal()]))  
						        {
									NodeName.setLength(0);
									NodeName.append(SYSTEM.Copy(new StringBuffer().append(((TCpuFreqItem)Itm).FSymbol),1,((TCpuFreqItem)Itm).FSymbol.length()-Cmpnts.INDEXED_SPEED_MODE_NAME[Speed.ordinal()].length()));

									if (SYSTEM.MemCmp(getResAttr(NodeName.toString()), Devices.CPU_DEVICES_Prescaler_X, 32) != 0)
									{
										if (isItemValidForTheCpu(Itm))
										{
											if (existRes(NodeName.toString()))
											{
												Utils_Console.logConsole_Internal(getCompType() + ": Inconsistency between CPU component and CPUDB: Fixed-clock prescaler " + NodeName + " does not contain required features");
											}
											else
											{
												Utils_Console.logConsole_Internal(getCompType() + ": Inconsistency between CPU component and CPUDB: Fixed-clock prescaler " + NodeName + " not found in CPUDB");
											}
										}

										((TCpuFreqItem) Itm).FClockType = CpuItems.TClckType.clkCLOCK;
									}
									break;
						        }

						        // Modes are tried from `speedSLOW` back to `speedHIGH` through
						        // `prev()`. If no suffix has matched by `speedHIGH`, it throws,
						        // and the outer catch turns that into a false result with this
						        // message.
						        if (Speed==PEtypes.TSpeedModeEx.speedHIGH) throw ExceptionDelphi.Create("Invalid symbol of the fixed-clock prescaler property, speed mode cannot be decoded"
						                                                + ": "+ ((TCpuFreqItem)Itm).FSymbol);
						        Speed = Speed.prev();
				            }
						}
					}
				}
				finally {
					List.Destroy();
				}
			}

			// The model-initialization script runs only for an existing project that is neither
			// loading nor pasting, and only while errors are enabled.
			if (((TProject) FPE_Sts_PrjNode.Project) != null && !((TProject) FPE_Sts_PrjNode.Project).ProjectLoading && !((TProject) FPE_Sts_PrjNode.Project).ProjectPasting && ((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).getErrorsEnabled()) 
			{
				runChgScript(null, "_CpuModelInitialization", "");
			}

			Result = true;
		}
		catch (Exception E) {
			if (PEDebug.isFSLdebug())
			{
				E.printStackTrace();
			}
			ErrorStr.setLength(0);
			ErrorStr.append(E.getMessage());
			Result = false;
		}
		
		// This is reached on success and on an Exception alike, so initialization is attempted
		// once.
		IsCPUmodelInited = true;
		return Result;
	}

	/**
	 * Default hooks that do nothing and report success; subclasses that keep model state override
	 * them.
	 */
	public boolean loadCpuModelState(TAbstractStorage Strg)
	{ return true; }

	public boolean saveCpuModelState(TAbstractStorage Strg)
	{return true;}

	/**
	 * After a successful initialization, state goes straight to `loadCpuModelState`. Otherwise it
	 * is buffered into `FCPUmodelState` for `do_initCPUmodel` to replay later.
	 */
	public boolean do_loadCpuModelState(TAbstractStorage Strg)
	{
		boolean Result = false;
		final StringBuffer
				Str = new StringBuffer();
		TStoredPositionFromStringsStorage TxtStrgPos = null;
		TObject Obj = null;
		if (IsCPUmodelInited && CPUmodelInitedSuccessfuly)
		{
			loadCpuModelState(Strg);
			Result = true;
		}
		else
		{
			if (FCPUmodelState != null)
				FCPUmodelState.clear();
			else
				FCPUmodelState = new TStringList();

			// From a `TStringsStorage`, raw lines are copied from the current position onward,
			// advancing `L` each time, until `isCorrectSection` reports true.
			if (Strg instanceof TStringsStorage)
			{
				while (true)
				{
					if ( Strg.isCorrectSection() ) break;

					TxtStrgPos = (TStoredPositionFromStringsStorage) Strg.getCurrentPosition();
					FCPUmodelState.add(Strg.getData().get(TxtStrgPos.L));
					TxtStrgPos.L = TxtStrgPos.L+1;
					Obj = TxtStrgPos;
					SYSTEM_PPOINTER tmp = new SYSTEM_PPOINTER(Obj);
					Strg.setCurrentPosition(tmp);
					Obj = (TObject) tmp.val;
				}
			}
			else
			{
				FCPUmodelState.clear();
				// Any other storage is read with `loadString` until it returns an empty string, so
				// an empty line ends the state.
				while (true)
				{
					Str.setLength(0);
					Str.append(Strg.loadString("", ""));
					if (Str.length()==0)
						break;
					else
						FCPUmodelState.add(Str.toString());
				}
			}

			Result = true;
		}

		return Result;
	}

  	/**
  	 * After a successful initialization this delegates to `saveCpuModelState`. Otherwise it writes
  	 * the buffered lines back and returns false only when there is nothing buffered.
  	 */
  	public boolean do_saveCpuModelState(TAbstractStorage Strg)
  	{
  		boolean Result = false; 
  		int Ind = 0;
  		final StringBuffer TmpStr = new StringBuffer();
  		if(IsCPUmodelInited && CPUmodelInitedSuccessfuly)
  		{
  			Result = saveCpuModelState(Strg );
  		}
  		else if( FCPUmodelState!=null )
  		{
  			if( !(Strg instanceof TStringsStorage) )
  			{
  				// Empty lines are skipped because an empty string ends reading in
  				// `do_loadCpuModelState`.
  				for(Ind=0;Ind<=FCPUmodelState.count()-1;Ind++)
  				{
  					TmpStr.setLength(0);
  					TmpStr.append(FCPUmodelState.get(Ind));
  					if(TmpStr.length()!=0)  				
  						Strg.saveString("", TmpStr.toString() ); 
  				}				
  			}
  			else 
  				((TStringsStorage)Strg).getData().addStrings( FCPUmodelState );  			
  		
  			Result = true;
  		}
  		else Result =  false ;
  		return Result; 
  	}
  	/**
  	 * A clone reports its source's subfamily; otherwise it uses `FSubFamily`.
  	 */
  	public String getSubFamilyInternalName()
    {
  		final StringBuffer Result = new StringBuffer();
  		if( clonedSource!=null )
  		{
  			Result.setLength(0);
  			Result.append(clonedSource.SrcSubFamily);
  			return Result.toString();
  		
  		}
  		else 
  		{
  			Result.setLength(0);
  			Result.append(FSubFamily);
  			return Result.toString(); 
  		} 
  	}

  	@Override
  	public String getCompTypeInternalName()
    {
  		final StringBuffer Result = new StringBuffer(); 
  		if ( clonedSource!=null )
  		{
  			Result.setLength(0);
  			Result.append(clonedSource.SrcCpuComponent);
  			return Result.toString();
  		
  		}
  		else 
  		{
  			Result.setLength(0);
  			Result.append(super.getCompTypeInternalName());
  			return Result.toString(); 
  		} 
  	}

  	/**
  	 * A clone's own type is looked up in `ClonedVariants`, and the entry at the same index in
  	 * `SourceVariants` is returned. A CPU that is not cloned, or a type that is not listed, falls
  	 * back to `getCpuVariant`.
  	 */
  	public StringBuffer getCpuVariantInternalName (){
  		final StringBuffer Result = new StringBuffer();
  		int Ind = 0; 
  		if (clonedSource!=null )
  		{
  			Ind = clonedSource.ClonedVariants.indexOf(FCompType.toString() );
  			if (Ind>=0)
  				{
                    Result.setLength(0);
                    Result.append(clonedSource.SourceVariants.get(Ind));
                    return Result;
  				}
  		
  		}
  		
  			Result.setLength(0);
  			Result.append(getCpuVariant());
  			return Result;
  	}

  	@Override
  	public void comp_makeDefines()
    {
  		// Only a cloned CPU gets `UI_DeviceType`, set to its own component type rather than the
  		// source's.
  		super.comp_makeDefines();
  		if ( clonedSource!=null )
			((TMacroProcessor)FPE_Sts_PrjNode.MP).addPrgDefine("UI_DeviceType", getCompType() ); 
  	}
  	
  	@Override
  	public  TInspItem findBySymbol(final String Symb)
    {
  		TInspItem Result = null;
  		Result = super.findBySymbol(Symb.toString());
  		if(Result==null && CompilerProperties!=null )
  			Result = CompilerProperties.findBySymbol(Symb.toString());
  		
  		return Result;
  	}

  	@Override
  	public void clearErrors(final boolean KeepChgErrors, final boolean KeepTstErrors)
    {
  		// Errors in `CompilerProperties` are cleared in full, whatever the keep flags say.
  		super.clearErrors(KeepChgErrors, KeepTstErrors);
  		if  (CompilerProperties!=null)
             	CompilerProperties.clearErrors();
  	}
  	
}
