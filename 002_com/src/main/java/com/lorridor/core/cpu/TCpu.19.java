package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.core.db.mcus.McuCpuVariant;
import com.lorridor.core.db.mcus.McuDerivative;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TAddrItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TListItem;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import java.math.BigInteger;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Processor component that keeps shared devices, foreign clock users, memory users and merged
 * timing requirements, and routes resource errors to the items they concern.
 */
public abstract class TCpu extends TCompnt implements IPeripheralsModel {

	public String masterToolProcessorName;
	TStringList FForeignClockUsers;
	public TCompntList CompilerProperties;
	private List<TAddrItem> FMemoryUsers;
	public StringBuffer CpuDatabaseName;
	private Map<String, MergedPartialTimingRequirements> mergedPartialTimingRequirements;
	public TStringList SharedDevs;
	private static final Collection<String> COLLECTION_WITH_PRPHREQ_PRPHINSP_SPEC_REG_UPPERCASE;

	public TCompnt getSharedDev(int Ind)
	{
		TCompnt getSharedDev = null;

		// An index past the end yields null.
		if (Ind >= SharedDevs.count())
		{
			return null;
		}

		getSharedDev = (TCompnt) (SharedDevs.getObject(Ind));
		return getSharedDev;
	}

	public void addShared(TCompPred Dev)
	{
		// Components being destroyed are not added, and a device already listed as an object is
		// not added twice.
		if (Dev instanceof TCompnt && ((TCompnt) Dev).Destroing)
		{
			return;
		}

		if (SharedDevs.indexOfObject(Dev) >= 0)
		{
			return;
		}

		SharedDevs.addObject(Dev.getCompName(), Dev);
		peSts.Project.sharedDevsChanged();
	}

	public void delShared(TCompPred Dev)
	{
		int Ind;

		Ind = SharedDevs.indexOfObject(Dev);
		if (Ind >= 0)
		{
			SharedDevs.putObject(Ind, null);
			SharedDevs.delete(Ind);
			if (peSts.Project != null)
			{
				peSts.Project.sharedDevsChanged();
			}
		}
	}

	public boolean isShareable(String ResName)
	{
		// Looks up by resource name, not by object.
		if (SharedDevs.indexOf(ResName) >= 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void compNameChanged(TPrjNode PrjNode, String OldName, String NewName)
	{
		int Ind;

		super.compNameChanged(PrjNode, OldName, NewName);

		if (PrjNode == null)
		{
			return;
		}

		Ind = SharedDevs.indexOfObject(PrjNode);

		if (Ind >= 0)
		{
			// An empty new name drops the entry. Otherwise only its name is replaced and the
			// object stays.
			if (NewName.length() == 0)
			{
				SharedDevs.delete(Ind);
			}
			else
			{
				SharedDevs.setSorted(false);
				SharedDevs.put(Ind, NewName);
				SharedDevs.setSorted(true);
			}
		} // SharedDevs changed
	}

	/**
	 * Timing errors for a merged requirement or a foreign clock go to the inspector items behind
	 * them. Everything else goes to TCompnt.
	 */
	@Override
	public boolean addResError(PEtypes.TErrorType EType, String ResName, String ErrorStr, StringBuffer BeanList) // must override from TCompnt
	{
		boolean addResError = false;

		int Ind = 0;
		int PP = 0;
		TForeignClockUser User = null;
		TCompnt Bean = null;
		String modeRefStr;
		int modeRefStrPos;

		if (EType == PEtypes.TErrorType.errTIMING)
		{
			MergedPartialTimingRequirements tmgReq = mergedPartialTimingRequirements.get(ResName);
			if (tmgReq != null)
			{
				addResError = false;
				// An error naming the mode index "[n]" goes to that source item, renumbered as "[1]"
				for (Ind = tmgReq.timingDefinitions.NumItems; Ind > 0; Ind--)
				{
					modeRefStr = "[" + String.valueOf(Ind) + "]";
					modeRefStrPos = ErrorStr.indexOf(modeRefStr);
					if (modeRefStrPos >= 0)
					{
						tmgReq.sourceTimingItems[Ind - 1].setError_Externally(ErrorStr.substring(0, modeRefStrPos) + "[1]" + ErrorStr.substring(modeRefStrPos + modeRefStr.length()));
						return true;
					}
				}

				// Recomputes the Satisfied flags read below.
				getActualTiming2(ResName, tmgReq.timingDefinitions);

				// A non-empty BeanList asks for the names of the components owning unsatisfied
				// items. It is cleared at the first such item, then each name is appended followed
				// by ", ". An empty BeanList is left as it is.
				CpuComponents.TSetBeanList SetBeanList;
				if (BeanList.length() == 0)
				{
					SetBeanList = CpuComponents.TSetBeanList.sblNONE;
				}
				else
				{
					SetBeanList = CpuComponents.TSetBeanList.sblRESET;
				}

				Ind = tmgReq.timingDefinitions.NumItems;
				while (Ind > 0)
				{
					// Satisfied is indexed from 1 to NumItems while sourceTimingItems starts at 0,
					// hence Ind - 1.
					if (!tmgReq.timingDefinitions.Satisfied[Ind])
					{
						if (SetBeanList == CpuComponents.TSetBeanList.sblRESET)
						{
							BeanList.setLength(0);
							SetBeanList = CpuComponents.TSetBeanList.sblADD;
						}

						if (SetBeanList == CpuComponents.TSetBeanList.sblADD)
						{
							BeanList.append(Beans.getBeanFromItem(tmgReq.sourceTimingItems[Ind - 1]).getCompName());
							BeanList.append(", ");
						}

						// The text is cut three characters before the incorrect-items message.
						// SYSTEM.Copy counts from 1, so with the message at index 20 the item gets
						// the first 17 characters.
						PP = ErrorStr.indexOf(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_INCORRECT_ITMS));
						if (PP >= 0)
						{
							tmgReq.sourceTimingItems[Ind - 1].setError_Externally(SYSTEM.Copy(ErrorStr, 1, PP - 3));
						}
						else
						{
							tmgReq.sourceTimingItems[Ind - 1].setError_Externally(ErrorStr);
						}

						addResError = true;
					}

					Ind--;
				}

				// When every item is satisfied, the error goes to the owner under "Timing
				// settings" and false is returned.
				if (!addResError)
				{
					peSts.ErrAdapter.addOwnerError(1, "Timing settings", ErrorStr);
				}

				return addResError;
			}

			// Forward errors onto foreign clock users
			Ind = FForeignClockUsers.indexOf(ResName);
			// Users of a foreign clock are chained through Next. Each one gets the error text, and
			// the error counts as handled.
			if (Ind >= 0)
			{
				User = (TForeignClockUser) FForeignClockUsers.getObject(Ind);
				while (User != null)
				{
					if (EType == PEtypes.TErrorType.errTIMING)
					{
						User.Itm.setError_Externally(ErrorStr);
					}
					else
					{
						Bean = Beans.getBeanFromItem(User.Itm);
						if (Bean != null)
						{
							Bean.addResError(EType, ResName, ErrorStr, BeanList);
						}
					}

					User = User.Next;
				}

				return true;
			}
		}

		return super.addResError(EType, ResName, ErrorStr, BeanList);
	}

	// Uses the unsorted result of getRes() and getResSpec().
	// Modules returns the visible peripheral modules, each with the list of its
	// cooperative resources as object; TimModes returns the timer modes with
	// their sub-module lists.
	// DO NOT sort the result for further processing (=creation of drop list)
	// as long as SubModules (pointer to a string list) is retrieved from this
	// sequence !!!
	public TStringList getPeripheralsForInitialization(SYSTEM_PPOINTER Modules, SYSTEM_PPOINTER TimModes) {
		// The caller owns the returned list and both lists handed back, including their sub-lists.
		// Every module entry carries a sub-list, and every timer mode left in TimModes carries
		// one.
		TStringList Result = null;
		TStringList TimSubModes = null;
		TStringList SubModules = null;
		TStringList timerModules = null;
		int TTI = 0;
		int TMI = 0;

		Result = getRes(TAnyDevice.CPU_DEVICES_Visible, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt, null);

		Modules.val = getResSpec(TAnyDevice.CPU_DEVICES_Module, TAnyDevice.CPU_DEVICES_Visible, null, COLLECTION_WITH_PRPHREQ_PRPHINSP_SPEC_REG_UPPERCASE, null);
		// This first Modules.val list is only merged into Result and then destroyed. Modules.val
		// is reused below for the module list.
		Result.addStrings((TStringList) Modules.val);
		if ((TStringList) Modules.val != null)
			((TStringList) Modules.val).Destroy();

		Modules.val = getRes(TAnyDevice.CPU_DEVICES_Module_Visible, TAnyDevice.EMPTY_DEVICE, null);
		TTI = ((TStringList) Modules.val).count();
		while (--TTI >= 0)
		{
			SubModules = getCooperatives(((TStringList) Modules.val).get(TTI), TAnyDevice.CPU_DEVICES_Visible, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt);
			((TStringList) Modules.val).putObject(TTI, SubModules);

			// Each cooperative resource is removed from the top-level list, so it is reachable
			// only through its module's sub-list.
			for (String subModule : SubModules)
			{
				Result.remove(subModule);
			}
		}

		// Get sub-device modules of timer modes
		timerModules = getTimerModes(); // List of timer mode Strings and Objects
		TimModes.val = timerModules;
		TMI = timerModules.count(); // >= 0
		// Walking down from the end keeps lower indexes valid when a mode without sub-modules is
		// deleted.
		while (--TMI >= 0)
		{
			if (timerModules.getObject(TMI) != null) // is list
			{
				TimSubModes = (TStringList) timerModules.getObject(TMI);
				for (String timerSubMode : TimSubModes)
				{
					Result.remove(timerSubMode);
				}

				// Add the timer mode device from the top level list
				if (Result.indexOf(timerModules.get(TMI)) < 0)
					Result.add(timerModules.get(TMI));
			}
			else
			{
				// Drop timer modes without sub-modules
				timerModules.delete(TMI);
			}
		}
		return Result;
	}

	/// <summary>Returns all CPU package variants of the PE CPU components existing in the database for the processor selected in the CodeWarrior project wizard</summary>
	/// <param name="packageNames">List of package names with their pin counts, may be null</param>
	/// <returns>string list of "variant=component" entries with their TSavedCpuDescr as objects,
	/// sorted by descending package pin count</returns>
	public TStringList getCpuPackageVariants(TStringList packageNames) {
		String selCwMcuName = masterToolProcessorName; // CodeWarrior processor name (set via CodeWarrior project wizard)

		// A name wrapped in double underscores keeps only the text up to the next "__", so
		// "__ABC__" becomes "ABC".
		if (selCwMcuName.length() > 4 && selCwMcuName.startsWith("__") && selCwMcuName.endsWith("__"))
		{
			selCwMcuName = selCwMcuName.substring(2);
			int PP = selCwMcuName.indexOf("__");
			selCwMcuName = selCwMcuName.substring(0, PP);
		}

		DelphiSystem.Assert(selCwMcuName.length() != 0, "No processor selected from CodeWarrior project wizard");

		SupportedDerivatives sd = SupportedDerivatives.getSharedSupportedDerivatives();

		assert sd != null;

		McuDerivative mcuDerivative = sd.getMcuDerivative(selCwMcuName);
		if (mcuDerivative == null)
		{
			// This falls back to a case-insensitive match. The assert flags such a match when
			// assertions are enabled, but the derivative is still used.
			mcuDerivative = sd.getCaseInsensitiveMcuDerivative(selCwMcuName);

			if (mcuDerivative != null)
			{
				// the name is expected to match with exact case
				assert false;
			}
		}

		if (mcuDerivative == null)
		{
			return null;
		}

		TStringList result;

		result = new TStringList();
		for (McuCpuVariant variant : mcuDerivative.getVariants())
		{
			TSavedCpuDescr cpuDescr = Config.getProcessorComponentDescription(variant.getComponent());

			// Variants whose component has no description are left out.
			if (cpuDescr != null)
			{
				int destIndex;

				// Insertion keeps the list ordered by descending pin count, and a new entry goes
				// ahead of equal counts. Example: with counts 64, 48, 32, a new 48 is inserted at
				// index 1.
				for (destIndex = 0; destIndex < result.count(); destIndex++)
				{
					if (((TSavedCpuDescr) result.getObject(destIndex)).NumPackagePins <= cpuDescr.NumPackagePins)
					{
						break;
					}
				}

				result.insertObject(destIndex, String.valueOf(variant.getVariant()) + '=' + variant.getComponent(), cpuDescr);
				if (packageNames != null)
				{
					// The same index is used, so packageNames stays parallel to the result.
					packageNames.insertIntVal(destIndex, variant.getPackage(), cpuDescr.NumPackagePins);
				}
			}
		}

		return result;
	}

	// <summary>Checks if selected peripheral can be initialized (and therefore shall be
	// shown in Inspector)</summary>
	// <param name="PrphName">Peripheral IP name</param>
	public boolean canShowPeripheralInit(String PrphName) {
		boolean Result = false;
		TStringList Prphs = null;
		TStringList Modules = null;
		TStringList TimModes = null;
		int Ind = 0;

		Result = false;
		if (!existRes(PrphName))
			return Result;

		// Pins and pin signals are never offered for initialization.
		if (getResAttr(PrphName).contains(TAnyDevice.TCPUDevices.d_Pin) || getResAttr(PrphName).contains(TAnyDevice.TCPUDevices.d_PinSignal))
			return Result;

		// Don't sort Modules sequence - it holds sub-lists
		SYSTEM_PPOINTER modulesRef = new SYSTEM_PPOINTER(Modules);
		SYSTEM_PPOINTER timModesRef = new SYSTEM_PPOINTER(TimModes);
		Prphs = getPeripheralsForInitialization(modulesRef,/* out */timModesRef);
		TimModes = (TStringList) timModesRef.getValUnchecked();
		Modules = (TStringList) modulesRef.getValUnchecked();

		if (Prphs.indexOf(PrphName) >= 0)
		{
			Result = true;
		}
		else
		{
			// If the item is not found in CPU list: Find it in one of the
			// module list objects
			for (Ind = Modules.count(); Ind > 0; Ind--)
			{
				if (((TStringList) Modules.getObject(Ind - 1)).indexOf(PrphName) >= 0)
				{
					Result = true;
					break;
				}
			}

			// If it could not be found: Check timer mode lists
			if (!Result)
			{
				for (Ind = TimModes.count(); Ind > 0; Ind--)
				{
					// TimModes objects are never null here, because timer modes without a sub-list
					// were deleted.
					if (((TStringList) TimModes.getObject(Ind - 1)).indexOf(PrphName) >= 0)
					{
						Result = true;
						break;
					}
				}
			}
		}

		// All three lists, with their sub-lists, are freed before returning.
		SysUtils.DestroyNotNil(Prphs);
		Prphs = null;
		Utils_Mem.freeStringsWithObjects(Modules);
		Modules = null;
		Utils_Mem.freeStringsWithObjects(TimModes);
		TimModes = null;

		return Result;
	} // canShowPeripheralInit

	/// <summary>Attempt to set a lock for a selected prescaler</summary>
	public abstract boolean setPrescalerSwitch(String name, String sw);

	/// <summary>Release lock (acquired by setPrescalerSwitch()) for a prescaler</summary>
	public abstract boolean releasePrescalerSwitch(String name);

	public String getCpuDatabaseName() {
		return CpuDatabaseName.toString();
	}

	@Override
	public String getSubDirectory() { // must override from TCompnt
		return "CPUs\\";
	}

	@Override
	public TXMLDOC_Storage setValueXML(String Symbol, String Value) // must override from TCompnt
	{
		TXMLDOC_Storage Result = null;

		boolean CompEnabledState = getCompEnabled();
		Result = super.setValueXML(Symbol, Value);
		// Only a change from disabled to enabled makes the project select this processor as its
		// main CPU.
		if (CompEnabledState != getCompEnabled() && this.getCompEnabled())
		{
			peSts.Project.selectMainCpu(this);
		}

		return Result;
	}

	public TMemoryDef getTotalMemory()
	{

		ErrorAdapter.enqueueError(0x0501, this.getNodeNameWithType(), "Memory map not found");
		return null;
	} // getTotalMemory

	public TMemoryDef getMemoryMap(/* Do not call */)
	{
		// Without an override there is no map: an error is queued and null is returned.
		ErrorAdapter.enqueueError(0x0501, this.getNodeNameWithType(), "Memory map not found");
		return null;
	}

	public boolean isExternalMemorySpaceEnabled() {
		TMemoryDef memoryMap = getMemoryMap();
		// Returns true as soon as one block is external, and false for a null map.
		for (TMemoryDef memBlk = memoryMap; memBlk != null; memBlk = memBlk.Next)
		{
			if (memBlk.getExternal())
			{
				return true;
			}
		}
		return false;
	}

	/// <summary>Returns the memory used by allocated address items as a list of memory blocks with hints</summary>
	public TMemoryDef getUsedMemory(boolean SecondAddressRange) {
		TMemoryDef Result = null;
		int OwInd = 0;
		TInspItem ItmName = null;
		TInspItem ItmTmp = null;
		TMemoryDef Mem = null;
		TCompnt Bean = null;
		String ItmNameStr = "";
		String ItmNameUser = "";
		StringBuilder memHint = new StringBuilder();
		TInternAndShownAddrRange ISAddr = new TInternAndShownAddrRange();
		try
		{
			for (TAddrItem addrItm : this.FMemoryUsers)
			{
				// Only allocated items with none of the 0x6000 bits set count, the same filter as
				// in getMemUsageDefProperty.
				if (addrItm.FAllocated && ((addrItm.ActualAddrType & 0x6000)) == 0)
				{
					getAddrRangeFromAddrItem(addrItm, ISAddr);
					// Caller asks for range different from (user-) shown range ?
					if (SecondAddressRange ? (ISAddr.InternAddrBeg.compareTo(ISAddr.ShowAddrBeg) > 0) : (ISAddr.InternAddrBeg.compareTo(ISAddr.ShowAddrBeg) <= 0))
					{
						// The block uses the shown range, with a size of ShowAddrEnd minus
						// ShowAddrBeg.
						Mem = new TMemoryDef(ISAddr.ShowAddrBeg, ISAddr.ShowAddrEnd.subtract(ISAddr.ShowAddrBeg), (byte) 1, CpuComponents.addrType2MemType(addrItm.ActualAddrType), null);
						ItmName = addrItm;
						ItmNameUser = "";
						OwInd = 0;
						// find owner item name
						do
						{
							OwInd++;
							if (OwInd == 4) // Loop escape
							{
								ItmNameStr = addrItm.getItemName();
								break; // for
							}
							if (ItmName.FList.InItem == null) // Main list of structure usually
							{
								ItmNameStr = addrItm.getItemName();
								break; // for
							}
							if (ItmName.FList.InItem instanceof TListItem) // owner is a list item - found parent name
							{
								ItmNameStr = ItmName.getItemName();
								break; // for
							}
							if (OwInd == 1) // FList is user list or PE instance
							{
								ItmTmp = ItmName.FList.findByName("Name");
								if (ItmTmp != null)
								{
									if (ItmTmp.getText().length() != 0)
									{
										ItmNameUser = " (named:" + ItmTmp.getText() + ")";
									}
								}
							}
							ItmName = ItmName.FList.InItem;
						}
						while (true);
						memHint.setLength(0); // Clear previous content
						// Hidden items put no item name into the hint.
						if (!addrItm.are_Visible())
						{
							ItmNameStr = "";
							ItmNameUser = "";
							memHint.append("\rUsed in the");
						}
						else
						{
							memHint.append("\rUsed by item \"");
							memHint.append(ItmNameStr);
							memHint.append(ItmNameUser);
							memHint.append("\" from");
						}
						Bean = Beans.getBeanFromItem(addrItm);

						if (Bean != null)
						{
							// An item in a processor's CompilerProperties list is described as a
							// build option.
							if (Bean instanceof TCpu && (addrItm.getMainList() == ((TCpu) Bean).CompilerProperties))
							{
								memHint.append(" Build Options of the processor component ");
								memHint.append(Bean.getCompName());
								memHint.append(':');
								memHint.append(Bean.getCompType_4DisplayOnly());
							}
							else
							{
								memHint.append(" component ");
								memHint.append(Bean.getCompName());
								memHint.append(':');
								memHint.append(Bean.getCompType_4DisplayOnly());
							}
						}
						memHint.append('.');
						Mem.Hint = memHint.toString();
						if (Result == null) // no memory usage yet
						{
							Result = Mem;
						}
						else
						{
							Result.add(Mem);
						}
					}
				}
			}
		}
		finally
		{
			// ISAddr is released even when a lookup throws.
			ISAddr.Destroy();
		}
		return Result;
	}

	/**
	 * Returns the parts of the map blocks that no memory user's internal range covers, or null
	 * when there is no map or nothing is free.
	 */
	public TMemoryDef getUnusedMemory() // Returns all unused "memory"
	{
		TMemoryDef Result = null;
		TMemoryDef curMemBlk = null;
		TMemoryDef aMemBlk = null;
		TMemoryDef aMemNext = null;
		BigInteger AMemEndAddr = BigInteger.ZERO;
		BigInteger Used_StartAddr = BigInteger.ZERO;
		BigInteger Used_EndAddr = BigInteger.ZERO;
		TInternAndShownAddrRange ISAddr = new TInternAndShownAddrRange();

		TMemoryDef memoryMap = this.getMemoryMap();
		if (memoryMap != null)
		{
			curMemBlk = memoryMap;
			while (curMemBlk != null)
			{
				// The block is trimmed as a detached copy, so the memory map is never changed and
				// appending it to Result adds just this one block.
				aMemBlk = new TMemoryDef();
				aMemBlk._copy(curMemBlk);
				aMemBlk.Next = null;

				do// usage loop
				{
					for (TAddrItem usrAdrItm : FMemoryUsers)
					{
						getAddrRangeFromAddrItem(usrAdrItm, ISAddr);
						Used_StartAddr = ISAddr.InternAddrBeg;
						Used_EndAddr = ISAddr.InternAddrEnd;

						// For a mirrored block, a used range overlapping the mirror source or
						// target is shifted by the distance between the two starts. Example: a
						// block at 0x8000 mirroring 0x0000 turns used 0x0100..0x0200 into
						// 0x8100..0x8200.
						if (aMemBlk.MirrorFrom != null && (aMemBlk.MirrorFrom.StartAddr.compareTo(Used_EndAddr) < 0) && (aMemBlk.MirrorFrom.getEndAddr().compareTo(Used_StartAddr) > 0))
						{
							Used_StartAddr = Used_StartAddr.add(aMemBlk.StartAddr.subtract(aMemBlk.MirrorFrom.StartAddr));
							Used_EndAddr = Used_EndAddr.add(aMemBlk.StartAddr.subtract(aMemBlk.MirrorFrom.StartAddr));
						}
						else if (aMemBlk.MirrorTo != null && (aMemBlk.MirrorTo.StartAddr.compareTo(Used_EndAddr) < 0) && (aMemBlk.MirrorTo.getEndAddr().compareTo(Used_StartAddr) > 0))
						{
							Used_StartAddr = Used_StartAddr.add(aMemBlk.StartAddr.subtract(aMemBlk.MirrorTo.StartAddr));
							Used_EndAddr = Used_EndAddr.add(aMemBlk.StartAddr.subtract(aMemBlk.MirrorTo.StartAddr));
						}
						// A used range starting inside the block cuts the block at that start. Any
						// remainder past the used end is queued in aMemNext and later checked
						// against all users in its own pass. Example: block 0x1000..0x2000 with
						// used 0x1400..0x1800 keeps size 0x400 here and queues a block at 0x1800
						// of size 0x800.
						if ((aMemBlk.StartAddr.compareTo(Used_StartAddr) < 0) && (aMemBlk.getEndAddr().compareTo(Used_StartAddr) > 0))
						{
							AMemEndAddr = aMemBlk.getEndAddr();
							aMemBlk.Size = Used_StartAddr.subtract(aMemBlk.StartAddr);
							if (AMemEndAddr.compareTo(Used_EndAddr) > 0)
							{
								TMemoryDef tmpMemBlk = new TMemoryDef(Used_EndAddr, AMemEndAddr.subtract(Used_EndAddr), aMemBlk.WordSize, aMemBlk.MemType, aMemBlk.Next);
								if (aMemNext == null)
								{
									aMemNext = tmpMemBlk;
								}
								else
								{
									aMemNext.add(tmpMemBlk);
								} // Neighbour exists
							} // End is extended
						}
						else if ((aMemBlk.StartAddr.compareTo(Used_StartAddr) >= 0) && (aMemBlk.StartAddr.compareTo(Used_EndAddr) < 0) && (aMemBlk.getEndAddr().compareTo(Used_EndAddr) > 0))
						{
							aMemBlk.Size = aMemBlk.getEndAddr().subtract(Used_EndAddr);
							aMemBlk.StartAddr = Used_EndAddr;
						}
						else if ((aMemBlk.StartAddr.compareTo(Used_StartAddr) >= 0) && (aMemBlk.getEndAddr().compareTo(Used_EndAddr) <= 0))
						{
							// Delete the block if it's contained in the used block
							aMemBlk.Destroy();
							aMemBlk = null;
							// A destroyed block cannot be trimmed further, so the scan over users
							// stops.
							break;
						}
					}

					if (aMemBlk != null)
					{
						if (Result == null)
						{
							Result = aMemBlk;
						}
						else
						{
							Result.add(aMemBlk);
						}

					}
					// Queued remainders become the next block of the usage loop, which ends when
					// none is left.
					if (aMemNext != null)
					{
						aMemBlk = aMemNext;
						aMemNext = aMemNext.Next;
						aMemBlk.Next = null; // Crop tail of neighbour
					}
					else
					{
						aMemBlk = null;
					}
				}
				while (aMemBlk != null); // Usage loop

				curMemBlk = curMemBlk.Next; // Block loop
			}

			// The map returned by getMemoryMap is destroyed here, so each call must hand out a
			// list this method may free.
			memoryMap.destroyAll();
		} // MemMapList <> NIL

		return Result;
	} // getUnusedMemory

	public TInspItem getMemUsageDefProperty(BigInteger Addr, int MemType) {
		TInspItem Result = null;
		for (TAddrItem addrItm : FMemoryUsers)
		{
			if (addrItm != null)
			{
				// An item covers Addr from its start up to, but not including, its end address.
				// The first covering item of the requested memory type wins.
				if ((addrItm.ActualAddrType & 0x6000) == 0 && addrItm.getAddr().compareTo(Addr) <= 0 && addrItm.getEndAddr().compareTo(Addr) > 0)
				{
					if (CpuComponents.addrType2MemType(addrItm.ActualAddrType) == MemType)
					{
						Result = addrItm;
						break;
					} // MemType equals
				} // Addr is in range
			}
		}

		return Result;
	} // getMemUsageDefProperty

}
