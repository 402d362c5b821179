package com.lorridor.core.cpu;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.inspector.items.TAddrItem;
import com.lorridor.core.inspector.items.TListItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TAddrChangeDef;
import com.lorridor.core.shared.RefBigInteger;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public abstract class TCpu extends TCompnt implements IPeripheralsModel {
	//list of the children address items that uses CPU memory
	private List<TAddrItem> FMemoryUsers;
	public TAddrChangeDef AddrRangeChange;
    public TStringList UsedPeripheries;

	private TMemoryDef FMemoryMapCache;

	public int getListPropNumCh(String Symbol) {
		int Result = 0;
		Result = 0;
		TInspItem Itm;
		Itm=findBySymbol(Symbol);
		// Returns 0 for a missing or non-list property; the internal log entry is written only in
		// debug mode on a supported target.
		if (Itm != null && Itm instanceof TListItem) {
			Result = ((TListItem)Itm).FChilds.getCount();
		}else if (!isUnsupported() && PEDebug.isFSLdebug()) {
			addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found or not list: \"" + Symbol + "\"");
		}
		return Result;
	}

	public String getStrgPropValue(String Symbol){
		String Result = "";
		Result = "";
		TInspItem Itm;
		Itm = findBySymbol(Symbol);
		if (Itm != null && Itm instanceof TStrgPrev) {
			Result = ((TStrgPrev)Itm).getText();
		}else if (!isUnsupported() && PEDebug.isFSLdebug()){
			addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found or not string: \"" + Symbol + "\"");
		}
		return Result;
	}

	public String getTextPropValue(String Symbol){
		String Result = "";
		Result = "";
		TInspItem Itm;
		Itm = findBySymbol(Symbol);
		if (Itm != null) {
			Result = Itm.getText();
		}else if (!isUnsupported() && PEDebug.isFSLdebug()){
			addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found: \"" + Symbol + "\"");
		}
		return Result;
	}

	public Cmpnts.TPullMode selectPullMode(String Res, Cmpnts.TPullMode PullMode, Set<TAnyDevice.TCPUDevices> Access, TInspItem Itm, StringBuffer ErrStr) {
		// The message is set before the selection, so ErrStr holds it whatever the result.
		ErrStr.setLength(0);
		ErrStr.append("Port/pin does not support selected pull resistor");
		return DevsProc.devsproc_selectPullMode(PullMode, Access);
	}

	public Cmpnts.TEdgeType selectEdge(String Res, Cmpnts.TEdgeType Edge, Set<TAnyDevice.TCPUDevices> Access, StringBuffer ErrStr) {
		String PrphType = "";
		Cmpnts.TEdgeType Result;
		Set<TAnyDevice.TCPUDevices> ResAttr = getResAttr(Res);
		// An unknown or empty resource gives edgeAUTO without asking DevsProc.
		if (ResAttr.isEmpty() && !existRes(Res)) {
			if (Res.length() == 0) {
				ErrStr.setLength(0);
				ErrStr.append("Peripheral is not selected yet");
			}else {
				String unknownPrphMsg = "Unknown peripheral/pin: \"" + Res + "\"";
				ErrStr.setLength(0);
				ErrStr.append(unknownPrphMsg);
			}
			Result = Cmpnts.TEdgeType.edgeAUTO;
		}else {
			if (!TAnyDevice.isIntersectEmpty(ResAttr, TAnyDevice.CPU_DEVICES_Pin_PinSignal)) {
				PrphType = "Pin ";
			}else {
				PrphType = "Peripheral \"" + Res + "\"";
			}
			if (Edge == Cmpnts.TEdgeType.edgeAUTO) {
				String autoEdgeMsg = PrphType + " does not support neither rising nor falling edge";
				ErrStr.setLength(0);
				ErrStr.append(autoEdgeMsg);
			}else {
				String selEdgeMsg = PrphType + " does not support selected edge";
				ErrStr.setLength(0);
				ErrStr.append(selEdgeMsg);
			}
			Result = DevsProc.devsproc_selectEdge(Edge, Access);
		}
		return Result;
	}

	@Override
	public TInspItem getFamilyOwner(TStringList AFamily, boolean RequiredAllocated, boolean DoCheck, SYSTEM_PPOINTER InComp){
		TInspItem Result;
		TCpuOtherConnections signalDevice;
		int Ind;
		// InComp is cleared first, so a caller can rely on it being either the owner found below
		// or null.
		InComp.val = null;
		Result = super.getFamilyOwner(AFamily, RequiredAllocated, DoCheck, InComp);
		// When no owner is found, Result stays null and InComp names the user device for a used
		// periphery, or else the first signal device that claims the family.
		if (Result == null) {
			if(UsedPeripheries != null) {
				Ind = UsedPeripheries.count();
				while(--Ind >= 0) {
					if(AFamily.indexOf(UsedPeripheries.get(Ind)) >= 0) {
						InComp.val = peSts.USER_device;
						return Result;
					}
				}
			}
			InComp.val = null;
			if(peSts.signalDeviceList != null) {
				Iterator iterator = peSts.signalDeviceList.iterator();
				while(iterator.hasNext()) {
					signalDevice = (TCpuOtherConnections)iterator.next();
					if(signalDevice.findFamilyOwner(AFamily).length() != 0) {
						InComp.val = signalDevice;
						break;
					}
				}
			}
		}
		return Result;
	}

// Calls all existing children address items for check (to update the memory status map).
	public void checkAllMemoryUsers(){
		int WasUsersCount = 0;
		int Ind = 0;
		// Re-entry guard, because a check can call set_Memory, which calls back into this method.
		if (peSts.InsideCheckAllMemoryUsers || peSts.Project.ProjectLoading) return;
		if (peSts.McuInit) return;
		// The cache must be empty on entry; it is built once here for all checks of this run and
		// is destroyed below, even when a check throws.
		DelphiSystem.Assert(FMemoryMapCache == null, "TCpu.checkAllMemoryUsers, FMemoryMapCache = nil");
		FMemoryMapCache = getMemoryMap();
		try {
			peSts.InsideCheckAllMemoryUsers = true;
			// repeat while the checks keep changing the number of memory users
			for(int repeatCnt=0;repeatCnt<8;++repeatCnt) {
			
				try {
					// Iterates from the end so an item removed from the list during its own check
					// does not shift the items still to be visited.
					WasUsersCount = FMemoryUsers.size();Ind = WasUsersCount;
					while(--Ind >= 0) {
						((TAddrItem)(FMemoryUsers.get(Ind))).checkIt_Ex();
					}
				}finally {
					peSts.InsideCheckAllMemoryUsers = false;
				}
				if(WasUsersCount == FMemoryUsers.size()) {
					break;
				}
			}
		}catch(Exception e) {
			PEDebug.printStackTraceForDebug(e);
		}
	    if(FMemoryMapCache != null) {
			FMemoryMapCache.destroyAll();
	    	FMemoryMapCache = null;
	    }
	}

//Clears the memory users (children address items that uses CPU memory) list.
	public void deleteAllMemoryUsers(){
		if (FMemoryUsers != null) {
			FMemoryUsers.clear();
		}
	}

// Inserts, changes (if Changed=True) or deletes the address item in the memory users list
// and then rechecks all memory users
// Parameters:
//   addrItm - the address item using the memory
//   Changed - True iff the address range of an already listed item has changed
//   Enabled - True to add/change the item, False to remove it
	public void set_Memory(TAddrItem addrItm, boolean Changed, boolean Enabled){
		if (addrItm == null) return;
		if (FMemoryUsers == null) return;
		if (peSts.McuInit) return;

    	// The list changes and a recheck runs only when an item is added, actually removed, or a
    	// listed item reports a changed range.
    	if (Enabled) //add or change the item in the used ranges list
    	{
    		if (FMemoryUsers.contains(addrItm)){ // changing the address range
    			if (!Changed) return; //no changes in the address range -> nothing to change
    	    }else {// adding the address range
    	    	FMemoryUsers.add(addrItm);
    	    }
    	}else { // delete the item from the used ranges list
    		if(!FMemoryUsers.remove(addrItm)) {
    	    	return;
    	    }
    	}
	    checkAllMemoryUsers();
	}

	public String getAddr4Disp(RefBigInteger ShowAddrBeg) {
		if (AddrRangeChange.DeltaAddress.compareTo(BigInteger.ZERO)>0) {
			// Reverse of the shift above: with delta 0x10000, address 0x10200 is shown as 0x200 in
			// the second range; addresses below the delta keep their value and show the first
			// range.
			if(ShowAddrBeg.val.compareTo(AddrRangeChange.DeltaAddress)>=0) {
				ShowAddrBeg.val = ShowAddrBeg.val.subtract(AddrRangeChange.DeltaAddress);
				return String.valueOf(AddrRangeChange.Range2Name);
			}else {
				return String.valueOf(AddrRangeChange.Range1Name);
			}
		}
		return "";
	}

	public void getAddrRangeFromAddrItem(TAddrItem addrItm, TInternAndShownAddrRange ISAddr) {
		ISAddr.ShowAddrBeg = addrItm.getAddr();
		ISAddr.ShowAddrEnd = addrItm.getEndAddr();
		ISAddr.InternAddrBeg = ISAddr.ShowAddrBeg;
		ISAddr.InternAddrEnd = ISAddr.ShowAddrEnd;
		if (AddrRangeChange.DeltaAddress.compareTo(BigInteger.ZERO)>0) {
			// && binds tighter than ||, so the item goes to the second range if any of these
			// holds: its area names it, its address type meets the required and forbidden masks
			// (bit 0x1000 is ignored for the required test), it starts at or above DeltaAddress,
			// or it starts inside the page window.
			if ((addrItm.FArea.length() != 0) && (addrItm.FArea.contentEquals(AddrRangeChange.Range2Name))
				||   (((AddrRangeChange.AddrTypesRequired != 0) || (AddrRangeChange.AddrTypesForbidden != 0))
					&& ((addrItm.getAddrType() & ~0x1000)   & AddrRangeChange.AddrTypesRequired) == AddrRangeChange.AddrTypesRequired
					&&  (addrItm.getAddrType() & AddrRangeChange.AddrTypesForbidden) == 0)
				||   (ISAddr.InternAddrBeg.compareTo(AddrRangeChange.DeltaAddress) >= 0)
				||   (ISAddr.InternAddrBeg.compareTo(AddrRangeChange.PageStartAddr) >= 0) && (ISAddr.InternAddrBeg.compareTo(AddrRangeChange.PageEndAddr) <= 0)) {
				// Shown addresses become internal by adding DeltaAddress, e.g. delta 0x10000 and
				// shown 0x100..0x1FF give internal 0x10100..0x101FF.
				ISAddr.InternAddrBeg = ISAddr.InternAddrBeg.add(AddrRangeChange.DeltaAddress);
				ISAddr.InternAddrEnd = ISAddr.InternAddrEnd.add(AddrRangeChange.DeltaAddress);
				addrItm.ActualArea = AddrRangeChange.Range2Name.toString();
			}else {
				addrItm.ActualArea = AddrRangeChange.Range1Name.toString();
			}
		}
	}

	public TMemoryDef addExternalBlocks(TMemoryDef Mem){
		BigInteger InternMemSize = BigInteger.ZERO;
	    BigInteger Mem_Start = Mem.StartAddr;
	    BigInteger Mem_End = Mem.getEndAddr();
	    boolean RAM = false;
	    TAddrItem AddrItm = null;
	    TInternAndShownAddrRange ISAddr = null;
	    // Mem must be a purely external block (type 32768).
	    DelphiSystem.Assert(Mem.MemType == 32768, "TCpu.addExternalBlocks, Mem.MemType = memEXTERNAL_MASK");
	    int Ind = getListPropNumCh("_ExtMemGrp");
	    if (Ind <= 0) return Mem;
	    AddrItm = new TAddrItem(null);
	    AddrItm.init();
	    ISAddr = new TInternAndShownAddrRange();
		try {
		    // Entries are tried from the last to the first, and only the first one that lies
		    // wholly inside Mem with a positive size is placed; the before and after parts are
		    // searched again by recursion.
		    while(Ind > 0) {
		        --Ind;
		        AddrItm.setValue(getBigIntgPropValue("MemAddr" + String.valueOf(Ind)));
		        AddrItm.FFixedSize = getBigIntgPropValue("MemSize" + String.valueOf(Ind));
		        RAM = getBoolPropValue("MemType" + String.valueOf(Ind));
		        AddrItm.setAddrType(CpuComponents.RAM_ROM_ADDR_TYPE[RAM ? 1 : 0]);
		        getAddrRangeFromAddrItem(AddrItm, ISAddr);
		        InternMemSize = ISAddr.InternAddrEnd.subtract(ISAddr.InternAddrBeg);
		        if ((InternMemSize.compareTo(BigInteger.ZERO) > 0) && ISAddr.InternAddrBeg.compareTo(Mem_Start) >= 0 && ISAddr.InternAddrEnd.compareTo(Mem_End) <= 0) {
		            if (ISAddr.InternAddrBeg.compareTo(Mem_Start) > 0) { //memory block exists before external memory
		                Mem.Size = ISAddr.InternAddrBeg.subtract(Mem_Start);
		                // Each recursive call has its own item and range objects, so ISAddr still
		                // holds this entry's range after the call.
		                Mem = addExternalBlocks(Mem);
		                Mem.Next = new TMemoryDef(ISAddr.InternAddrBeg, InternMemSize, (byte) 0x08, CpuComponents.RAM_ROM_MEM_TYPE[RAM ? 1 : 0], null);
		                Mem = Mem.Next;
		            }else {
		                Mem.MemType = CpuComponents.RAM_ROM_MEM_TYPE[RAM ? 1 : 0];
		                Mem.Size = InternMemSize;
		            }
		            if (ISAddr.InternAddrEnd.compareTo(Mem_End) < 0) { //memory block exists after external memory
		                Mem.Next = new TMemoryDef(ISAddr.InternAddrEnd, Mem_End.subtract(ISAddr.InternAddrEnd), (byte) 0x08, 32768, null);
		                // Its return value is not needed because Mem.Next already links the new
		                // tail.
		                addExternalBlocks(Mem.Next);
		            }
		            break;
		        };
		    };
		}finally{
			AddrItm.do_destroy();
		    ISAddr.Destroy();
			
		}
		return Mem;
	}

	public String addAllExternalBlocks_redefineExtMem(TMemoryDef WholeMem, TInspItem AddrItm, BigInteger InternMemAddr, BigInteger InternMemEnd, BigInteger InternMemSize) {
		String Result = "";
		BigInteger Mem_Start;
		BigInteger Mem_End;
		TMemoryDef Mem, MemNext, MemMirror;
		Result = "";Mem = WholeMem;
		boolean NotFound = true;
		MemNext = null; MemMirror=null;
		while(Mem != null){
		    Mem_Start = Mem.StartAddr;
		    Mem_End = Mem.getEndAddr();
		    // Only a block that is exactly external-only and holds the whole range can be split; a
		    // partial overlap is reported below instead.
		    if ((Mem.MemType == 32768) && (InternMemAddr.compareTo(Mem_Start) >= 0) && (InternMemEnd.compareTo(Mem_End) <= 0)) {
		        NotFound = false;
		        if (Mem.MirrorFrom != null) {
		            // A mirror holds no blocks of its own, so the range is moved into the source's
		            // coordinates and retried, e.g. mirror at 0x8000 of 0x0000 maps 0x8100..0x81FF
		            // to 0x0100..0x01FF.
		            return addAllExternalBlocks_redefineExtMem(WholeMem, AddrItm,
		                InternMemAddr.subtract(Mem.StartAddr).add(Mem.MirrorFrom.StartAddr),
		                InternMemEnd.subtract(Mem.StartAddr).add(Mem.MirrorFrom.StartAddr), InternMemSize);
		        };
		        if (Mem.MirrorTo != null) {MemMirror = Mem.MirrorTo;}else {MemMirror = null;};
		        if (InternMemAddr.compareTo(Mem_Start) > 0){ //write memory block before the current block
		            Mem.Size = InternMemAddr.subtract(Mem_Start);
		            MemNext = Mem.Next;
		            Mem.Next = new TMemoryDef(InternMemAddr, InternMemSize, (byte) 0x08, CpuComponents.addrType2MemType(((TAddrItem)AddrItm).getAddrType()) + 32768, null);
		            Mem.Next.Next = MemNext;
		            // The mirror chain is split the same way so it keeps matching the source
		            // blocks.
		            if (MemMirror!=null) {
		                MemMirror.Size = InternMemAddr.subtract(Mem_Start);
		                MemNext = MemMirror.Next;
		                MemMirror.Next = new TMemoryDef(MemMirror.StartAddr.add(MemMirror.Size), Mem.Next, MemMirror.MirrorType);
		                MemMirror.Next.Next = MemNext;
		                MemMirror = MemMirror.Next;
		            };
		            Mem = Mem.Next;
		        }else{
		            Mem.MemType = CpuComponents.addrType2MemType(((TAddrItem)AddrItm).getAddrType()) | 0x8000;
		            Mem.Size = InternMemSize;
		            if (MemMirror != null) {
		                MemMirror.MemType = Mem.MemType;
		                MemMirror.Size = InternMemSize;
		            };
		        };

		        if (InternMemEnd.compareTo(Mem_End) < 0) { //write memory block after the current block
		            MemNext = Mem.Next;
		            Mem.Next = new TMemoryDef(InternMemEnd, Mem_End.subtract(InternMemEnd), (byte) 0x08, 32768, null);
		            Mem.Next.Next = MemNext;
		            if (MemMirror != null) {
		                MemNext = MemMirror.Next;
		                MemMirror.Next = new TMemoryDef(MemMirror.StartAddr.add(Mem.Size), Mem.Next, Mem.MirrorType);
		                MemMirror.Next.Next = MemNext;
		            };
		        };
		        break;
		    }else
		    if ((InternMemEnd.compareTo(Mem_Start) >= 0) && (InternMemAddr.compareTo(Mem_End) < 0)){ //no exact range at external address space
		        if (Mem.MemType == 32768) {
		            Result = "Memory address range exceeds external memory";
		        }else {
		            Result = "Memory address range overlaps with another memory";
		        };
		        return Result;
		    };
		    Mem = Mem.Next;
		};
		// An empty result means the block was placed.
		if (NotFound) Result = "Address range is out of external address space";
		return Result;
	}

	public void addAllExternalBlocks_set_Error(int Ind, String ErrStr){
		TInspItem Itm = findBySymbol("_ExtMemBlckGrp" + String.valueOf(Ind));
	    if (Itm == null) return;
	    Itm.setError_Externally(ErrStr);
	}

	public void addAllExternalBlocks(TMemoryDef WholeMem){
		BigInteger InternMemSize = BigInteger.ZERO;
		int Ind = 0, Cnt = 0;
		boolean RAM = false;
		TAddrItem AddrItm = null;
	    String ErrMsg = "";
	    TInternAndShownAddrRange ISAddr = null;
	    Cnt = getListPropNumCh("_ExtMemGrp");
	    if (Cnt<=0) return;
	    AddrItm = new TAddrItem(null);
	    AddrItm.init();
	    ISAddr = new TInternAndShownAddrRange();
		try {
		    for(Ind = 0;Ind<Cnt;++Ind) {
		        AddrItm.setValue(getBigIntgPropValue("MemAddr"+String.valueOf(Ind)));
		        AddrItm.FFixedSize = getBigIntgPropValue("MemSize"+String.valueOf(Ind));
		        // When the property is absent, the address type from the previous entry (or from
		        // init) is kept.
		        if(existsProperty("MemType"+String.valueOf(Ind))) {// the memory type property may be absent
		            RAM = getBoolPropValue("MemType" + String.valueOf(Ind));
		            AddrItm.setAddrType(CpuComponents.RAM_ROM_ADDR_TYPE[RAM ? 1:0]);
		        };
		        getAddrRangeFromAddrItem(AddrItm, ISAddr);
		        InternMemSize = ISAddr.InternAddrEnd.subtract(ISAddr.InternAddrBeg);
		        if (InternMemSize.compareTo(BigInteger.ZERO) > 0) {
		            // Errors are attached to the matching list entry and do not stop the remaining
		            // entries.
		            ErrMsg = addAllExternalBlocks_redefineExtMem(WholeMem, AddrItm, ISAddr.InternAddrBeg, ISAddr.InternAddrEnd, InternMemSize);
		            if (ErrMsg.length() != 0) addAllExternalBlocks_set_Error(Ind, ErrMsg);
		        };
		    }
		}finally {
		    AddrItm.do_destroy();
		    ISAddr.Destroy();
		}
	}

	protected void check_MemSpace(TInspItem Itm, BigInteger AddrBeg, BigInteger AddrEnd){
	    TMemoryDef MemDef = getTotalMemory();
	    if (MemDef == null) {
	        Itm.setError_Externally("Target processor does not support any addressing in this version");
	        return;
	    }try {
		    // Only the first failing rule is reported, and a range that lies wholly inside the
		    // space leaves the item's error untouched.
		    if (AddrBeg.compareTo(MemDef.StartAddr) < 0) {
		        Itm.setError_Externally("The address is below the CPU address space");
		        return;
		    }
	
		    if (AddrEnd.compareTo(MemDef.getEndAddr()) > 0) {
		    	if (AddrBeg.compareTo(MemDef.getEndAddr()) >= 0) {
		            Itm.setError_Externally("The address is over the CPU address space");
		            return;
		        }
	
		        Itm.setError_Externally("The space is over then CPU address space");
		        return;
		    }
		}finally {
		    // The total memory list is built for this check alone and is destroyed on every exit.
		    MemDef.destroyAll();
		}
	}

}
