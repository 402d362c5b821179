package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.ModelBnd;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.inspector.items.TShrdItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PSMALLINT;

public abstract class TCpu extends TCompnt implements IPeripheralsModel{
	private boolean FInterruptUsersModified;
	private TCompntList mergedOwnerTimingItemList ;
	private Map<String, MergedPartialTimingRequirements> mergedPartialTimingRequirements;
	public TCompntList CompilerProperties;
	public TStringList SharedDevs;
	protected Map<String, Collection<TInterruptUser>> interruptUsers;
	public void checkAllInterruptUsers() {
		TCompnt ownerCompnt;
		TInspItem ownerItem = null;
		Map<TCompnt, TInspItem> runCompntsChg;
		Map.Entry<TCompnt, TInspItem> entry;
		runCompntsChg = new HashMap<TCompnt, TInspItem>();
		// Cleared before the scripts run, so the break below reacts only to users added or removed
		// by a script. After such a change, the remaining scripts are not run in this pass.
		FInterruptUsersModified = false;
		Collection<TInterruptUser> intUsers;
		for(Map.Entry<String, Collection<TInterruptUser>> collectionEntry : interruptUsers.entrySet()) {
			intUsers = collectionEntry.getValue();
			for (TInterruptUser user : intUsers)
				if (user.ownerItem!=null){
					user.ownerItem.checkIt_Ex();
					ownerCompnt=Beans.getBeanFromItem(user.ownerItem);
					if (ownerCompnt!=null){
						// A component with one interrupt item gets its change script run for that
						// item. A second item replaces it with null, so the script runs once for
						// the whole component.
						if (!runCompntsChg.containsKey(ownerCompnt)){
							 runCompntsChg.put(ownerCompnt, user.ownerItem);
						}else{
							runCompntsChg.put(ownerCompnt, null);
						}
					}
				}
			}
		for(Map.Entry<TCompnt, TInspItem> mapEntry : runCompntsChg.entrySet()){
			entry = mapEntry;
			ownerItem = entry.getValue();
			ownerCompnt = entry.getKey();
			ownerCompnt.runChgScript_Ex(ownerItem,"");
			if (FInterruptUsersModified) break;
		}
	}
	public boolean isSharedInterruptPrioritiesCheckSupported(){
		return false;
	}
	public String checkSharedInterruptPriorities(TIntrItem iv1Item, TIntrItem iv2Item){
		return "";
	}

	public void set_Int(TInspItem ownerItem, String intVector, int reqPriority, boolean useIfNotUsed) {
		Collection<TInterruptUser> intUsers;
		TInterruptUser newUser;
		TInterruptUser user;
		if (interruptUsers == null || ownerItem == null)  return;
		intUsers= interruptUsers.get(intVector);
		if (intUsers == null){
			intUsers = new HashSet<TInterruptUser>();
			interruptUsers.put(intVector,intUsers);
		}
		for(Iterator<TInterruptUser> iter1 = intUsers.iterator(); iter1.hasNext(); ){
			user = iter1.next();
			if (user.ownerItem == ownerItem){
				// A negative priority keeps the stored one, and useIfNotUsed of an existing user
				// is never updated. A priority change does not set FInterruptUsersModified.
				if (user.reqPriority != reqPriority){
					if (reqPriority >= 0){
							user.reqPriority = reqPriority;
							invalidateMacrosForInterruptUsers(intVector);
							peSts.Project.set_checkInterruptUsers();
					}
				}
				return; //Exits out of the cycle
			}
		}
		newUser = new TInterruptUser();
		newUser.ownerItem = ownerItem;
		newUser.reqPriority = reqPriority;
		newUser.useIfNotUsed = useIfNotUsed;
		// Adding a second or later user to a vector marks the program defines as not updated.
		if (intUsers.size()>0)
			FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
		intUsers.add(newUser);
		FInterruptUsersModified = true;
		invalidateMacrosForInterruptUsers(intVector);
		peSts.Project.set_checkInterruptUsers();
	}

	public void reset_Int(TInspItem ownerItem, String intVector) {
		if (interruptUsers==null) return;
		Collection<TInterruptUser> intUsers = interruptUsers.get(intVector);
		if (intUsers==null) return;
		TInterruptUser deleteUser = null;
		// There is no break, so if the same item were listed twice only the last match is removed.
		for(TInterruptUser user : intUsers) {
			if (user.ownerItem == ownerItem){
				deleteUser = user;
			}
		}
		if (deleteUser!=null){
			intUsers.remove(deleteUser);
			FInterruptUsersModified = true;
			invalidateMacrosForInterruptUsers(intVector);
			peSts.Project.set_checkInterruptUsers();
		}
	}

	public String checkInterrupt(TIntrItem ownerItem, String intVector) {
		Collection<TInterruptUser> intUsers = interruptUsers.get(intVector);
		if (intUsers==null) return "";
		TInterruptUser ownerItemUser = null;
		for(TInterruptUser user : intUsers) {
			if (user.ownerItem == ownerItem){
				ownerItemUser = user;
				break;
			}
		}
		// Only an owner with a fixed priority that uses the vector unconditionally is checked.
		// Other users at -1 are ignored, and the first differing priority ends the check with an
		// error text; an empty string means no conflict.
		if (ownerItemUser==null || ownerItemUser.reqPriority <= -1 || ownerItemUser.useIfNotUsed) return "";
		for(TInterruptUser user : intUsers) {
			if ((user != ownerItemUser) && (user.reqPriority!=ownerItemUser.reqPriority) && (user.reqPriority!=-1)){
				String errMsg= "Interrupt priority sharing error";
				TCompnt ownerCompnt=Beans.getBeanFromItem(user.ownerItem);
				if (ownerCompnt!=null){
					errMsg+=" (with "+ownerCompnt.getProjectNodeName()+": \""+ownerCompnt.getCompName()+"\")";
				}
				return errMsg;
			}
		}
		return "";
	}

	public boolean isInterruptUsed(String intVector) {
		Collection<TInterruptUser> intUsers= interruptUsers.get(intVector);
		if (intUsers!=null){
			if (intUsers.size()>0){
			return true;
			}
		}
		return false;
	}
	
	public boolean isInterruptUsedBy(String intVector, TIntrItem ownerItem) {
		Collection<TInterruptUser> intUsers= interruptUsers.get(intVector);
		if (intUsers==null) return false;
		boolean usedByOwnerItemIfNotUsedElseWhere = false;
		boolean usedElseWhere = false;
		for(TInterruptUser user : intUsers){
			if (user.ownerItem == ownerItem) {
				if (!user.useIfNotUsed) {
					return true;
				} else {
					usedByOwnerItemIfNotUsedElseWhere = true;
				}
			} else if (!user.useIfNotUsed){
				usedElseWhere=true;
			}
		}
		// A conditional owner counts as using the vector only when no other user needs it
		// unconditionally.
		if (usedByOwnerItemIfNotUsedElseWhere && !usedElseWhere)
			return true;

		return false;
	}

	public boolean isInterruptShared(String intVector) {
		TCompPred ownrComp=null;
		Collection<TInterruptUser> intUsers= interruptUsers.get(intVector);
		if (intUsers!=null){
			for(TInterruptUser user : intUsers){
				if (user.ownerItem!=null){
					if(!user.useIfNotUsed) {
						// Shared means unconditional users from at least two different components,
						// compared by identity. Several items of one component never count as
						// sharing.
						if (ownrComp==null){
							ownrComp=Beans.getCompFromItem(user.ownerItem);
						}else if (ownrComp!=Beans.getCompFromItem(user.ownerItem)){
							return true;
						}
					}
				}
			}
		}else{return false;}
		return false;
	}

	@Override
	public boolean isErrorInList(boolean IgnoreTS2Errors) {
		// Errors in CompilerProperties also count as errors of the CPU.
		if (super.isErrorInList(IgnoreTS2Errors)
				|| (CompilerProperties!=null && (CompilerProperties.containsAnyError(IgnoreTS2Errors)))
		){
			return true;
		}else{
			return false;
		}
	}

	private TStringList FWriteOncePrescalers;


	@Deprecated
	public void set_Buffer(TInspItem Item, String Buffer) {
		useRes(Buffer, Item);
	}
	@Deprecated
	public void reset_Buffer(TInspItem Item, String Buffer) {
		unuseRes(Buffer, Item);
	}
	public void set_Cap(final TInspItem Item, final String CapName, final String InpPin, final Cmpnts.TPullMode Pull, final Cmpnts.TEdgeType Edge) {
		useRes(CapName, Item);
		invalidateSymbolsForTimerCCFUsers(CapName, Item);
	}

	public void reset_Cap(final TInspItem Item, final String CapName, final String InpPin) {
		unuseRes(CapName, Item);
		invalidateSymbolsForTimerCCFUsers(CapName, Item);
	}
	
	public Set<TAnyDevice.TCPUDevices> getTimerAttr(String TimerName) {
		// A shared device gets a fixed attribute set instead of the model's resource attributes.
		if (SharedDevs.indexOf(TimerName) >= 0) {
			return TAnyDevice.CPU_DEVICES_TimerFree_1;
		}
		return getResAttr(TimerName);
	}
	public double prescToTicks() {
		double Clk , IClk;
		Clk = getTickReferenceClock();
		IClk = getInternalClock();
		// A zero clock would make the ratio zero, infinite or NaN, so 1 is used instead. For
		// example, 8000000 / 2000000 gives 4.
		if ((IClk == 0) || (Clk == 0))
			return 1;
		return Clk / IClk;
	}
	public TPBoundariesArray get_TimingVariants(final TInspItem Itm, final String ResName, final long MinCount, final long MaxCount, final Set<TAnyDevice.TCPUDevices> Cls,
			final int Presc, final StringBuffer ErrorStr) {
		TPBoundariesArray Result = null;
		int Ind = 0;
		TCompnt Bean;
		TShrdItem ShrItm;
		double RTITT;
		TStringList Reasons;
		Result = getTimingVariants(ResName, MinCount, MaxCount, Cls, Presc);
		// A null result comes back with ErrorStr set. The exception is a resource that is neither
		// shared nor existing, where ErrorStr is left as it is.
		if (Result == null) {
			Ind = SharedDevs.indexOf(ResName);
			if (Ind >= 0) {
				Bean = (TCompnt) (SharedDevs.getObject((Ind)));
				if (!Bean.getSpeedModeEnabled(peSts.SpeedMode, false)) { //======================================================SPEED
					String errText = "Shared RTI is disabled"+inCurSpeedModeNameInfo();
					ErrorStr.setLength(0); ErrorStr.append(errText);
					return Result;
				}

				ShrItm = Bean.getSharedResItem();
				if (ShrItm == null) throw ExceptionDelphi.Create("Shared res item");

				if (ShrItm.getTiming() == null) return Result;

				RTITT = ShrItm.getTiming().getTotalTicks(peSts.SpeedMode); //==============================================SPEED
				if (RTITT <= 0) {
					ErrorStr.setLength(0); 
					ErrorStr.append("Error in RTI timing setting");
						return Result;
				}
				// The shared RTI period gives a single one-based range of whole multiples, up to
				// 256 periods. A period of 10 ticks allows 10, 20, up to 2560.
				Result = ModelBnd.newBoundariesArray(1);
				if (Result == null) return Result;
				Result.Values.a[1].From = RTITT;
				Result.Values.a[1].Step = Result.Values.a[1].From;
				Result.Values.a[1].Till = 256 * Result.Values.a[1].From;
			}
			else {
				if (existRes(ResName)) {
					ErrorStr.setLength(0); 
					ErrorStr.append("Error in source CPU clock"+inCurSpeedModeNameInfo());
				Reasons= getDisabledClockReasons(ResName);
				if (Reasons!=null && Reasons.count()>0 ) {
					Reasons.setDelimiter(';');
					ErrorStr.append(" ("+Reasons.getDelimitedText()+")");
				}
				if (Reasons!=null) Reasons.Destroy();
			}
		}
		} else {
			ModelBnd.sortBoundariesArray(Result);
		}
		return Result;
	}
	public boolean set_Timing2(final String peripheralName, final TInspItem tmgItm, final TTimingDefinitions timingDef) {
		String errMsg;
		MergedPartialTimingRequirements mergedTmg;
		// Timing on a shared device is not applied here and always reports success.
		if (SharedDevs.indexOf(peripheralName) >= 0) {
			return true;
		}
		assert(tmgItm != null);
		// Partial requirements from items outside the merged owner list are only registered here
		// and merged later. Zero items means the item withdraws its requirement. Only the first
		// item and its bounds are registered.
		if (timingDef.isPartialRequirement() && tmgItm.FList != mergedOwnerTimingItemList) {
			//Register a partial timing requirement that is merged later -------------------------
			if (timingDef.NumItems == 0) {
				TCompnt compnt=Beans.getBeanFromItem(tmgItm);
				removePartialTimingRequirement(peripheralName, tmgItm, (compnt!=null && compnt.getCompEnabled()) );
				return true;
			} else {
				byte resolution;
				// Only Kind 2048 on a TTmngItem passes an AD resolution; otherwise 0 is passed.
				if (timingDef.Kind == 2048 && tmgItm instanceof TTmngItem) {
					resolution = ((TTmngItem) tmgItm).getAD_Resolution();
				} else {
					resolution = 0;
				}

				errMsg = registerPartialTimingRequirement(peripheralName, timingDef, timingDef.Items[1], timingDef.Low[1], timingDef.High[1], tmgItm, resolution);
				if (errMsg == null) {
					return true;
				} else {
					tmgItm.setError_Externally(errMsg);
					return false;
				}
			}
		}
		mergedTmg = mergedPartialTimingRequirements.get(peripheralName);
		// An item other than the merged owner may not set timing while merged requirements are
		// pending. A Kind 1 request from such an item is accepted without being applied.
		if (mergedTmg != null && mergedTmg.getMergedTmgReqOwnerItem() != tmgItm) {
			if (timingDef.Kind == 1) {
				return true;
			}
			//Fail if there are any merged timing requirements that should be applied first
			if (!mergedTmg.isEmpty()) {
				tmgItm.setError_Externally("Timing requirement cannot be applied, because there are already pending merged requirements");
				return false;
			}
		}
		return setTiming2(peripheralName, tmgItm, timingDef);
	}
	public boolean startTimingAttempt(final int PokusNo) {
		boolean Result = false;
		int Pocet = 0;
		int WOP_Ind;
		TPLimit Limits = null;
		TStringList JoinValues;
		String PrescName, ReqVal, CurVal;
		Set<TAnyDevice.TCPUDevices> PrescPropertie;
		boolean NewCombination;
		long CurValue, Set_Value;
		int Ind;
		// With no write-once prescalers there is only the single combination of attempt 0.
		if (FWriteOncePrescalers == null || FWriteOncePrescalers.count() == 0) {
			return (PokusNo == 0);
		}
		JoinValues = new TStringList();
		NewCombination = false;
		CurVal = "";
		CurValue = 0;
		Set_Value = 0;
		Ind = 0;
		// Steps the write-once prescalers like an odometer, starting from the last entry. Attempt
		// 0 sets each one to its first value. Later attempts advance a single prescaler and stop;
		// a wrap back to the first value carries on to the next entry.
		for(WOP_Ind = FWriteOncePrescalers.count() - 1; WOP_Ind >=0; WOP_Ind--){ 
			PrescName = FWriteOncePrescalers.getName(WOP_Ind);
			CurVal = FWriteOncePrescalers.getValue(WOP_Ind);
			ReqVal = getCpuSharedPrescalerRequestedValue(PrescName);
			// "#fixed#" counts as no requested value, so such a prescaler is iterated like the
			// others.
			if ("#fixed#".contentEquals(ReqVal)) ReqVal="";
			PrescPropertie = getResAttr(PrescName);
			if (PrescPropertie.contains(TAnyDevice.TCPUDevices.d_Join)) {
				if (ReqVal.length() == 0) {
					SYSTEM_PLONGINT pocetRef=new SYSTEM_PLONGINT(Pocet);
					Limits = getPrescaler(PrescName, pocetRef, "", JoinValues);
					Pocet=pocetRef.val;
					SysUtils.DestroyNotNil(Limits); Limits = null;
					// A join prescaler needs at least one value to choose from.
					DelphiSystem.Assert(JoinValues.count() > 0, "TCpu.startTimingAttempt, JoinValues.Count > 0");
					if ((PokusNo == 0) || (CurVal.length() == 0)) {
						Ind = 0;
					} else {
						Ind = JoinValues.indexOf(CurVal);
						if (Ind >= 0) {
							Ind += 1;
							if (Ind >= JoinValues.count()) Ind = 0; else NewCombination = true;
						} else Ind=0;
					}
					ReqVal = JoinValues.get(Ind);
				}
				FWriteOncePrescalers.put(WOP_Ind, PrescName+"="+ReqVal);
				setPrescalerSwitch(ReqVal, PrescName);
			} else {
				if (ReqVal.length() == 0) {
					SYSTEM_PLONGINT pocetRef=new SYSTEM_PLONGINT(Pocet);
					Limits = getPrescaler(PrescName, pocetRef, "", null);
					Pocet=pocetRef.val;
					assert(Limits != null);
					DelphiSystem.Assert(Pocet > 0, "TCpu.startTimingAttempt, (Pocet > 0)");
					if ((PokusNo == 0) || (CurVal.length() == 0)) {
						Set_Value = Limits.getCurFrom();
					} else {
						CurValue = SysUtilsReplacement.strToInt64(CurVal);
						Set_Value = Limits.getCurFrom();
						// Walks the Pocet ranges from the current position. A value inside a range
						// steps up by one, and a value in the gap before a range jumps to that
						// range's From. A value past the last range keeps the first range's From,
						// which wraps this prescaler so the next one can advance. Till counts as
						// outside, so with ranges 1..4 and 8..16 a current value of 4 becomes 8
						// and 16 wraps to 1.
						do {
							if ((CurValue >= Limits.getCurFrom()) && (CurValue < Limits.getCurTill())) {
								Set_Value = CurValue + 1; NewCombination = true; break;
							}
							if (CurValue < Limits.getCurFrom()) {
								Set_Value = Limits.getCurFrom(); NewCombination = true; break;
							}
							Pocet -= 1;
							if (Pocet == 0) break;
							Limits.incCurPos();
						} while (true);
					}
					Limits.Destroy();
				} else {
					Set_Value = SysUtils.StrToInt(ReqVal);
				}
				FWriteOncePrescalers.put(WOP_Ind, PrescName+"="+String.valueOf(Set_Value));
				setPrescaler(PrescName, this, Set_Value);
			}
			setSharedPrescalerFixedInTheCode(PrescName, true, true);
			if (NewCombination) break;
		}
		JoinValues.Destroy();
		Result = (PokusNo == 0) || NewCombination;
		// Once every combination has wrapped, or always on attempt -1, prescalers without a
		// requested value are set back to empty or -1 and unfixed. Those with a requested value
		// stay fixed.
		if ((PokusNo == -1) || !Result) {
			for(WOP_Ind = FWriteOncePrescalers.count() - 1;WOP_Ind >=0 ;WOP_Ind--){ 
				PrescName = FWriteOncePrescalers.getName(WOP_Ind);
				ReqVal = getCpuSharedPrescalerRequestedValue(PrescName);
				if ("#fixed#".contentEquals(ReqVal)) ReqVal="";
				PrescPropertie =getResAttr(PrescName);
				if (PrescPropertie.contains(TAnyDevice.TCPUDevices.d_Join)) {
					if (ReqVal.length() == 0) {
						FWriteOncePrescalers.put(WOP_Ind, PrescName+"=");
						releasePrescalerSwitch(PrescName);
						setSharedPrescalerFixedInTheCode(PrescName, false, true);
					}
				} else {
					if (ReqVal.length() == 0) {
						FWriteOncePrescalers.put(WOP_Ind, PrescName+"=-1");
						setPrescaler(PrescName, this, -1);
						setSharedPrescalerFixedInTheCode(PrescName, false, true);
					}
				}
			}
		}
		// Long runs of failed attempts are reported only when PEDebug.isFSLdebug() is set.
		if (!Result && (PokusNo > 64) && PEDebug.isFSLdebug()) {
			// ----------------------------------------------------------------------
			// Too many attempts: report the write-once prescalers involved
			// -----------------------------------------------------------------------
			String prescList = "";
			for (Ind = FWriteOncePrescalers.count(); (--Ind >= 0);) {
				if (prescList.length() > 0) prescList+=", ";
				prescList+=FWriteOncePrescalers.getName(Ind);
			}
			Utils_Console.logConsoleError_Internal(getCompType()
					+ " used " + String.valueOf(PokusNo)
					+ " attempts for timing calculation, write-once "
					+ "prescalers shall be reviewed: " + prescList);
		}
		return Result;
	}

	public boolean getADresolutionCorrection(String ADCPrescName, byte ADresolution, SYSTEM_PSMALLINT AD_Mul, SYSTEM_PSMALLINT AD_Div) {
		/**
		 * Returns correction factor for timing limits calculation for the given AD resolution. Correction factor is in two parts - AD_Mul / AD_Div .
		 * Returns true if correction is used, false otherwise.
		 * Default implementation returns false.
		 */
			AD_Mul.val = 0;
			AD_Div.val = 0;
			return false;
	}
	/**
	 * Returns true if a prescaler with the given name affects total ADC conversion time
	 * instead of just conversion time.
	 * Default implementation returns false.
	 */
	public boolean isAdcTotalConversionPrescaler(String PrescName) {
		return false;
	}


	public void clearAllMergedPartialTimingRequirements() {
		TTimingDefinitions Tmg = new TTimingDefinitions();
		//Only clear merged requirements
		Tmg.Kind = 1;
		Tmg.setPartialRequirement(false);
		Tmg.automatic = false;

		// Each merged requirement is cleared on its owner item before its record is destroyed and
		// the map is emptied.
		for(Map.Entry<String, MergedPartialTimingRequirements> entry : mergedPartialTimingRequirements.entrySet()){
			setTiming2(entry.getKey(), entry.getValue().getMergedTmgReqOwnerItem(), Tmg);
			entry.getValue().Destroy();
		}
		mergedPartialTimingRequirements.clear();
		Tmg.Destroy();
	}

}
