package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.defs.Types;
import com.lorridor.core.defs.Types.TRuntimeSetting;
import com.lorridor.core.defs.Types.TSpeedMode;
import com.lorridor.core.defs.Types.TTimingType;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.inspector.items.Tmg_Items.TTmngStts;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.system.DelphiSystem;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

//////////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////////////
public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem
{
	protected TTotalTiming FTotalTmg;
	public boolean FEditPrescalerInTimingEditor;
	protected StringBuffer FTmngError;
	protected StringBuffer FTmngWarn;
	protected TTmngItem FMain;
	public TPrphItem FPeriphery;
	protected TPrscItem FPrescalerValue;
	protected TTmngStts FTmngStts =TTmngStts.tsDSBLD;
	
	//////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void check()
	{
		// While the project is in CDE state, no checks run and the timing status stays as it is.
		if (getPE_Sts().CDE) return;
		
		TCompnt Bean = null;
		TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
		StringBuffer ErrMsg = new StringBuffer();
		String ClkSrcPrsc = "";
		boolean SetExtraTextAndExit = false;
		boolean _AutoSel = false;
		// The status from before this check is kept so that a repeated timing error is not
		// reported again and a lower status never replaces a higher one at the end.
		TTmngStts OldStts = FTmngStts;
		if (FTmngStts != TTmngStts.tsGET) FTmngStts = TTmngStts.tsCHCK;
		super.check();
		
		/* case : 1*/
		if (get_Error())
		{
			// The status stays tsTMG_ERR only when the current error text is exactly the stored
			// timing error. Any other error becomes tsERR.
			if (OldStts == TTmngStts.tsTMG_ERR && getExtraText().contentEquals(FTmngError)) FTmngStts = TTmngStts.tsTMG_ERR;
			else FTmngStts = TTmngStts.tsERR;
			SetExtraTextAndExit = true;
		}
		// An item with a controlled property only takes over the tsERR state and text of that
		// item. The return skips all remaining checks and the final status handling.
		if (isAssignedControlledProperty())
		{
			TTmngItem controlledItm = getControlledProperty();
			if (controlledItm != null)
			{
				if (controlledItm.FTmngStts == TTmngStts.tsERR)
				{
					setError(controlledItm.getExtraText());
					FTmngStts = TTmngStts.tsERR;
				}
			}
			return;
		}
		/* checking for Main TTmngItem*/
		if (getTimingType().isTimerCompareTimingType())
		{
			if (FMain == null) setError("MainTiming feature required for selected TimingType");
			else
			{
				TTimingType MainTmgTyp = FMain.getTimingType();
				if (MainTmgTyp != TTimingType.tmgTMRCNTR_EXT_CLK &&
							MainTmgTyp != TTimingType.tmgTMRCNTR_INP_CLK &&
							MainTmgTyp != TTimingType.tmgTMRCNTR_INP_CLK_LIST &&
							MainTmgTyp != TTimingType.tmgPERIOD &&
							MainTmgTyp != TTimingType.tmgPERIOD_INCL0 &&
							MainTmgTyp != TTimingType.tmgPERIOD_LIST &&
							MainTmgTyp != TTimingType.tmgPERIOD_LIST_incl0 &&
							MainTmgTyp != TTimingType.tmgCOMPACT_PERIOD)
				{
					setError("Unsupported MainTiming.TimingType");
				}
			}
		}
		/* the TimingType tmgTMRCNTR_EXT_CLK requires the feature
			EditPrescalerInTimingEditor*/
		else if (getTimingType() == TTimingType.tmgTMRCNTR_EXT_CLK)
		{
			if (!FEditPrescalerInTimingEditor) setError("Feature EditPrescalerInTimingEditor must be set for TimingType=TMRCNTR_EXT_CLK");
		}
		Bean = Beans.getBeanFromItem(this);
								
		assert (Bean != null);
		//* shared prescaler incompatibility checked for enabled speed modes only*/
		if (targetCpu != null)
		{
			//* check presc. bean name incompatibility (only in enabled speed modes)*/
			SYSTEM_PBOOLEAN _ref2__AutoSel = new SYSTEM_PBOOLEAN(_AutoSel);
			// The boolean wrapper works as an out parameter, and the auto-select flag is copied
			// back from it on the next line.
			String tmpStr_1 = getClockSourcePrescalerName(_ref2__AutoSel);
			_AutoSel = _ref2__AutoSel.val;
			ClkSrcPrsc = tmpStr_1;
			if (ClkSrcPrsc.length() != 0)
			{
				for( TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET ){
				 if (Bean.isSpeedEnabled(Speed)) 
				 {
						// The buffer is cleared for each enabled speed mode, so it holds only the
						// message for that mode.
						ErrMsg.setLength(0); //* clear the error*/
							ErrMsg.append(targetCpu.checkSharedPrescBeanRequirement(ClkSrcPrsc, FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()], this, Speed, false));
						if (ErrMsg.length() != 0)
						{
							setError(ErrMsg + targetCpu.inCurSpeedModeNameInfo());
							SetExtraTextAndExit = true; //* exit*/
						}
					}
				}
			} /* else nothing to check*/
	  } //* check ClkSrcPrsc*/

		/* case : 3*/
		if (!SetExtraTextAndExit)
		{
			// Only the first unmet condition in this chain is reported.
			if (FTotalTmg.InitValue.length() == 0) setError("Unassigned timing");
			else if (FTotalTmg.PrecValue.length() == 0) setError("Unassigned precision");
			else if (targetCpu == null) setError(Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL));
			else if (FPeriphery == null || FPeriphery.getSelPeripheral().length() == 0) setError("Unassigned peripheral");
			else if (!targetCpu.existRes(FPeriphery.getSelPeripheral()) &&
						!targetCpu.isShareable(FPeriphery.getSelPeripheral()))
			                 setError("Unknown peripheral");
			else if (getTimingInfo() != Cmpnts.TTimingInfo.tmgiAD &&
								!(check_isPrphAllocated()))
			{
				// An unallocated peripheral gives an error only in CDE debug mode. In either case
				// the prescaler, runtime-setting and status checks are skipped.
				if (PEDebug.isCDEdebug()) setError("{{DEVELOPMENT}}  Error in the component: Peripheral is not allocated");
			}
			else if (!(FPeriphery.canSetTiming()))
			{
				if(FPeriphery.are_Visible())
					setError("Peripheral is not set properly (property \"" + FPeriphery.getItemName() + "\")");
				else setError("Peripheral is not set properly");
			}
			else
			{
				if(isEnabled() &&  //Checking is required only for enabled timingitems
						(   (
								FPrescalerValue != null &&
								FPrescalerValue.FPrscType == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR
							)
							||
							FEditPrescalerInTimingEditor
												)
				   )
				{
					/* Checking that the Prescaler can be inserted into expression
						in the right format*/
					for( TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET ) 
					{
						long reqVal =FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()];
					  // Requested values of zero or less, and speed modes that are not enabled,
					  // are not checked.
					  if ( reqVal > 0 && !(!(Bean.isSpeedEnabled(Speed)))) 
						{
							ErrMsg.setLength(0); //* clear the error*/
							// For this exact requested value, the string form of the request is
							// checked instead of the number.
							if ( reqVal == 25483472622L)
								ErrMsg.append(checkDevicePrescalerValue(FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()]));
							else
								ErrMsg.append(checkDevicePrescalerValue(String.valueOf(reqVal)));
							if (ErrMsg.length() != 0)
							{
								setError(ErrMsg + targetCpu.inCurSpeedModeNameInfo());
								SetExtraTextAndExit = true; //* exit*/
							}
						}
					}
				}
		
				/* case : 4*/
				/* checking the limits and the list of the runtime setting */
				if (!SetExtraTextAndExit)
				{
					// For rtsLIMITS both limits are checked, so either missing limit sets an
					// error.
					switch (FTotalTmg.RTS)
					{
						case rtsLIST:
							if (FTotalTmg.List.count() == 0)
							{
								setError("List has only one initialization item");
								SetExtraTextAndExit = true;
							}
							break;
						case rtsLIMITS:
							if (FTotalTmg.LowLimit.length() == 0)
							{
								setError("Unassigned low limit");
								SetExtraTextAndExit = true;
							}
							if (FTotalTmg.HighLimit.length() == 0)
							{
								setError("Unassigned high limit");
								SetExtraTextAndExit = true;
							}
							break;
						default:
							break;
					}
				}
				/* case : 5*/
				/* Runtime setting is not supported in shareable peripherals (ie. RTI)*/
				if (!SetExtraTextAndExit)
				{
					// Any runtime setting other than rtsNONE is rejected when the selected
					// peripheral is shareable.
					if (FTotalTmg.RTS != TRuntimeSetting.rtsNONE &&
								targetCpu.isShareable(FPeriphery.getSelPeripheral()))
					{
						setError("Runtime setting is not supported for shared RTI");
						SetExtraTextAndExit = true;
					}
				}
				/* case : 6*/
				/* the status is shown if any speed mode is enabled, otherwise the component is disabled*/
				if (!SetExtraTextAndExit)
				{
					// The first enabled speed mode decides the shown status. If no mode up to the
					// last indexed one is enabled, the component is reported as disabled.
					TSpeedMode Spd = TSpeedMode.first();
					while (true)
					{
						if (Bean.isSpeedEnabled(Spd))
						{
							switch (OldStts)
							{
								case tsERR:
								{
									// A plain error from the previous check is cleared here, then
									// falls through to show OK or the pending warning.
									set_Error(false);
									setErrorText(false);
				
								}
									/* falls through */
								default:
								{
									if (FTmngWarn.length() == 0) setExtraTextOK("");
									else setWarning(FTmngWarn.toString());
								}
									break;
								case tsTMG_ERR:
									// The stored timing error is restored only if its text is not
									// empty.
									if (FTmngError.length() > 0)
									{
										setExtraText(FTmngError.toString());
										set_Error(true);
										FTmngStts = TTmngStts.tsTMG_ERR;
									}
									break;
								case tsADJUSTED: showAdjustedTiming();    
									break;
							}
							break;
						}
						if (Spd == TSpeedMode.lastIndexed())
						{
							if (Bean.getCompEnabled())
								setError("The component is disabled"+getPE_Sts().Project.getInAllSpeedModesMessageSuffix());
							else
								setError("The component is disabled");
							break;
						}
						Spd = Spd.next();
					}
				}
			}
		} /* case : 3*/
		/* case : 7*/
		if (get_Error() && !(isChgTs2Error()))
		{
			if (getExtraText().length() == 0)
			{
				Utils_Console.logConsole("Missing error message");
				DelphiSystem.Assert(false, "Missing error message");
			}
			// Only a new or changed timing error resets the status and the stored text. The bean
			// is marked dirty only when this item is enabled.
			if (OldStts != TTmngStts.tsTMG_ERR || !getExtraText().contentEquals(FTmngError))
			{
			  setTimingStatus_Error();
				FTmngError.setLength(0);
				if ( isEnabled() ) {
				  Bean.setDirtyTimingFlag(true);
				  
			  }
			}
		}
		else if (OldStts.isGtrThan(FTmngStts))
			FTmngStts = OldStts;
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////
	public boolean needShrdPrphPrescaler(StringBuffer PrphName)
	{


		// PrphName is an out parameter. It is overwritten with the counter name whenever a counter
		// exists, even if the result is false.
		boolean Result = false;
		TCpu MainCpu = null;
		Result = false;
		// The result stays false when there is no periphery, no counter or no target CPU.
		if (FPeriphery != null)
		{
			/* Check for counter*/
			if  (FPeriphery instanceof  TCfpiItem && (((TCfpiItem) FPeriphery).getCounter() != null ))
			{
				PrphName.setLength(0);
				PrphName.append(((TCfpiItem) FPeriphery).getCounter().getText());
				MainCpu = CpuComponents.getTgtCpuFromItem(this);
				if (MainCpu != null)
                    if (MainCpu.isCounterShared(PrphName.toString(), Beans.getBeanFromItem(this))) Result = true;
            }
			else if  (FPeriphery instanceof  TCaptItem &&  ((TCaptItem) FPeriphery).FCounter !=null)
			{
				PrphName.setLength(0);
				PrphName.append(((TCaptItem)FPeriphery).FCounter.getText());
				MainCpu = CpuComponents.getTgtCpuFromItem(this);
				if (MainCpu != null)
                    if ( MainCpu.isCounterShared(PrphName.toString(), Beans.getBeanFromItem(this)) )
                    		Result = true;
            }
	   } //* check for counter*/
		return Result;
	} //* needShrdPrphPrescaler*/


}
