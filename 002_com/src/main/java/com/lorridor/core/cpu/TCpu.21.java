package com.lorridor.core.cpu;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TInitSeqItem;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.EnumSet;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public abstract class TCpu extends TCompnt implements IPeripheralsModel {
    public boolean IsCPUmodelInited;
    boolean FMainTest;
    public boolean UserInitSeq;
    private TObjectList FInitSeqItems;
    public TCompntList CompilerProperties;
    char FPinFunctionsDelimiter;

    /*
     * This function checks whether a counter of a timer is used both by the given component and by another component.
     */
    public boolean isCounterShared(String AnotherCmpntName, TCompnt Bean) {
        DelphiSystem.Assert(Bean != null, "TCpu.isCounterShared, Bean <> nil");
        boolean UsedByAnotherCmpnt = false;
        boolean UsedByItself = false;
        TCompPred Comp = null;
        // Only the children of AnotherCmpntName are examined, and Bean is compared by identity
        // with each child's owner.
        TStringList listCounterCCF = getChilds(AnotherCmpntName, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, null);
        for (String childCCF : listCounterCCF) {
            Comp = getResOwnerComp(childCCF, new SYSTEM_PLONGINT(0));
            if (Comp != null) {
                if (Comp != Bean) {
                    // This returns true as soon as one child is owned by Bean and another by a
                    // different component, in either order. Children without an owner are ignored.
                    if (UsedByItself) {
                        return true;
                    }
                    else {
                        UsedByAnotherCmpnt = true;
                    }
                }
                else {
                    if (UsedByAnotherCmpnt) {
                        return true;
                    }
                    else {
                        UsedByItself = true;
                    }
                }
            }
        }
        return false;
    }

    public TStringList getApplicableBeansAndAlloc(String PrphName) {
        return CDB.cdb_getApplicableBeansAndAllocForCpu(getCompType(), PrphName);
    }

    /*
     * Returns true if it is possible to allocate all resources.
     */
    public boolean canAllocate(StringBuffer AllocInfo) {
        boolean Result = false;
        int IInd=0; int PInd=0; int pp=0; int Ik=0;
        TInspItem tmpII=null;
        TStringList AllocItems = new TStringList(); TStringList AllocPrphs = new TStringList();
        try{
            // This loop consumes the caller's buffer, so AllocInfo is always empty afterwards. pp
            // is a 1-based position, and 0 means there is no ';', in which case the rest is taken.
            // For example, "A=x,y;B=z" gives the items "A=x,y" and "B=z".
            while (AllocInfo.length()>0) {
                pp=1+AllocInfo.indexOf(";");
                if (pp <= 0) pp=AllocInfo.length()+1;
                AllocItems.add(SYSTEM.Copy(AllocInfo,1,pp-1));
                SYSTEM.Delete(AllocInfo,1,pp); //odrizne zleva
            }
            IInd=AllocItems.count();
            label1: for (Ik=0;IInd>0;IInd--) { //vsechny co se umist-uji
                AllocPrphs.setCommaText(AllocItems.getValue(IInd-1));
                PInd=AllocPrphs.count();
                // An item whose value holds no candidates needs no location and does not block
                // allocation.
                if (PInd <= 0) continue label1; //no possible location needed
                for (PInd=PInd;PInd>0;PInd--) {//vsechny moznosti, kde
                    SYSTEM_PLONGINT Ik_Ref = new SYSTEM_PLONGINT(Ik);
                    tmpII=getResOwnerItem(getActiveFromDefault(AllocPrphs.get(PInd-1)),Ik_Ref);
                    Ik = Ik_Ref.val;
                    // One candidate with no owner item and Ik equal to 0 is enough for this item,
                    // so checking moves on to the next item.
                    if ((tmpII == null)&&(Ik==0)) continue label1; //resource has no owner
                }
                // tohle znamena, ze jsem neprosel cyklus, aniz bych nasel alloc
                return Result;
            }
            // This is reached only when every item found a free candidate. An empty AllocInfo
            // therefore returns true.
            Result = true;
        } finally{
            AllocItems.Destroy(); AllocPrphs.Destroy();
        }
        return Result;
    }

    @Deprecated
    @Override
    public void rememberDisplayedItemValues(){
        super.rememberDisplayedItemValues();
        if(CompilerProperties!= null){
            CompilerProperties.rememberDisplayValue();
        }
    }

    /**
     * Calls assignPrgDefinesToMacroProcessor to set current values of program defines in the MacroProcessor
     *
     * Runs the main script of the CPU with TST DriverExtension, to invoke execution of
     * all enabled and implemented components.
     * The test passes if no new errors, warnings or hints appeared.
     */
    public void mainTest(){
        // Only a passed test is cached. A failed run, or one that throws, runs again on the next
        // call.
        if(FMainTest){
            return; //Main test has passed before
        }
        TMacroProcessor MP = peSts.MP;
        String WasDrvExt = ""; String RelDirDrv ="";
        // The current driver extension is saved so the finally block can restore it after the
        // "tst" run.
        WasDrvExt = String.valueOf(MP.DriverExtension);
        MP.DriverExtension.setLength(0); MP.DriverExtension.append("tst");
        TStringList DummyFile = new TStringList();
        // Earlier CPU errors are cleared before counting, so the comparison below sees only what
        // this run adds.
        peSts.ErrAdapter.clearErrorsForOwner(4096, "CPU ", null);
        int WasErrCnt=peSts.ErrAdapter.getNumErrors();
        int WasWarnCnt = peSts.ErrAdapter.getNumWarnings();
        int WasHintCnt = peSts.ErrAdapter.getNumHints();
        TMacroProcParam MPP = null;
        try{
            peSts.CompTesting = PEtypes.TCompTesting.ctTST;
            // mainTest passes true here, while mainRGI passes false.
            updatePrgDefines(true);
            RelDirDrv = "Drivers\\Main.src";
            // If Main.src does not exist nothing is executed, the counts stay equal and the test
            // passes.
            if(Idea2Text.sysfile_Exists(peSts, RelDirDrv)){
                MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estTST);
                MPP.RelSysFileName.setLength(0); MPP.RelSysFileName.append(RelDirDrv);
                MPP.ErrorOwnerName.setLength(0); MPP.ErrorOwnerName.append("CPU ");
                MPP.Implment = DummyFile;
                assignPrgDefinesToMacroProcessor(MP);
                MP.convertSrc(MPP);
            }
        } finally{
            if(MPP != null) MPP.Destroy();
            MP.DriverExtension.setLength(0); MP.DriverExtension.append(WasDrvExt);
            MP.resetPrgDefines(); MP.clearLocalDefines();
            peSts.CompTesting = PEtypes.TCompTesting.ctNONE;
            DummyFile.Destroy();
        }
        // The test passes only if none of the error, warning or hint counts grew during the run.
        FMainTest = ((WasErrCnt >= peSts.ErrAdapter.getNumErrors()) && (WasWarnCnt >= peSts.ErrAdapter.getNumWarnings()) && (WasHintCnt >= peSts.ErrAdapter.getNumHints()));
    }

    /*
     * Sorting of init sequence items, the basis is their initialization category.
	 */
    private void test_sortInitSeqItems(int MinIndex, int MaxIndex) {
        int CurIndex = 0;
        int CmpIndex = 0;
        TInitSeqItem CurInitSeqItem = null;
        // Ranges of zero or one item end the recursion.
        if (MinIndex >= MaxIndex) {
            return;
        }
        CmpIndex = MinIndex;
        for(CurIndex=MinIndex+1;CurIndex<=MaxIndex;CurIndex++) {
            CurInitSeqItem = (TInitSeqItem)FInitSeqItems.get(CurIndex);
            // Every item in the sorted range must have a category of at least 1.
            DelphiSystem.Assert(CurInitSeqItem.CurrentCategory >= 1, "TCpu.test, sortInitSeqItems");
            if (CurInitSeqItem.CurrentCategory < ((TInitSeqItem)FInitSeqItems.get(CmpIndex)).CurrentCategory) {
                FInitSeqItems.move(CmpIndex, CurIndex);
                CmpIndex++;
            }
        }
        test_sortInitSeqItems(MinIndex, (CmpIndex-1));
        test_sortInitSeqItems((CmpIndex+1), MaxIndex);
    }

    /**
     * Sorts all initialization sequence items using test_sortInitSeqItems procedure.
     *
     * It remembers all items' order in OriginalOrder.
     *
     * After the item $DEFAULT:POSITION:OF:BEANS:INIT:CODE$ the order number is increased by 4096.
     */
    public void test_sortAllInitSeqItems() {
        int Ind = 0; int Ordr = 0;
        Ind=FInitSeqItems.count()-1;
        test_sortInitSeqItems(0,Ind);
        // Orders run 0, 1, 2 and so on, and jump by 4096 after the default-position marker. For
        // example, the items A, marker, B get 0, 1 and 4098.
        Ind=0; Ordr=0;
        for (Ind=0;Ind<FInitSeqItems.count();Ind++) {
            ((TInitSeqItem)FInitSeqItems.get(Ind)).OriginalOrder = Ordr;
            Ordr++;
            if ("$DEFAULT:POSITION:OF:BEANS:INIT:CODE$".contentEquals(((TInitSeqItem)FInitSeqItems.get(Ind)).ItmName)) {
                Ordr = (Ordr+4096);
            }
        }
    }

    @Override
    public boolean test(PEtypes.TCompTesting CT){
        boolean Result = false;
        int OldInd = 0;
        int NewInd = 0;
        TInitSeqItem OldItem = null;
        TInitSeqItem NewItem = null;
        TObjectList OldInitSeqItems = null;
        // In MCU Init mode a user-defined init sequence is never kept.
        if(peSts.McuInit){
            UserInitSeq = false;
        }
        if((CT == PEtypes.TCompTesting.ctTST) && ( peSts.DestCompilerDesc != null)){
            if(UserInitSeq){
                // The user's sequence is set aside, and super.test rebuilds the sequence into a
                // fresh list that owns its items.
                OldInitSeqItems = FInitSeqItems;
                FInitSeqItems = TObjectList.create(true);
            }
            freeInitSeqCategories();
        }
        Result=super.test(CT);
        // OldInitSeqItems is set only for a ctTST run with a destination compiler while
        // UserInitSeq was true. In that case the user's sequence is merged with the rebuilt one
        // instead of being replaced.
        if(OldInitSeqItems != null){  //Was UserInitSeq true?
            //Previous InitSequence was remembered in OldInitSeqItems variable and the new InitSequence was built in FInitSeqItems.
            //Same items (by name) are found in both lists and removed from FInitSeqItems.
            test_sortAllInitSeqItems();
            //Find all items of OldInitSeqItems in FInitSeqItems
            OldInd=OldInitSeqItems.count();
            for (OldInd = OldInd;OldInd > 0;OldInd--){
                OldItem = (TInitSeqItem)OldInitSeqItems.get(OldInd-1);
                // Items with a nonzero CompNumb or with user code are never matched, so they keep
                // their Enabled flag and OriginalOrder.
                if((OldItem.CompNumb != 0) || (OldItem.UserCode != null)){
                    //Only items with CompNumb 0 and without user code are searched for in the FInitSeqItems list.
                    continue;
                }
                NewInd = FInitSeqItems.count();
                while(NewInd >0) {
                    NewInd--;
                    if(new String(OldItem.ItmName).contentEquals(((TInitSeqItem)FInitSeqItems.get(NewInd)).ItmName)){
                        //Same item found: take over its order and enable it
                        OldItem.OriginalOrder = ((TInitSeqItem)FInitSeqItems.get(NewInd)).OriginalOrder;
                        FInitSeqItems.delete(NewInd); //Removing the found item prevents adding it again below.
                        OldItem.Enabled = true;
                        break;
                    }
                    // Reaching index 0 without a name match disables the old item. If the rebuilt
                    // list is empty the loop never runs, so the item's Enabled flag is left
                    // unchanged.
                    if(NewInd == 0){
                        //Item was not found in the new list, so it is disabled
                        OldItem.Enabled = false;
                    }
                }
            }
            //Add all items yet remaining in FInitSeqItems list to OldInitSeqItems in the correct order.
            //And don't forget to set ownsObjects to false for FInitSeqItems in the removing process.
            FInitSeqItems.ownsObjects = false;
            //zadne smazani nebo vlozeni ale jen presun logicky
            //jsem ale nucen nastavit vlastneni,kdyz chci vyndavat zleva
            while(FInitSeqItems.count() > 0){
                //Insert all items to OldInitSeqItems in correct order
                NewItem = (TInitSeqItem)FInitSeqItems.get(0);
                //Position is after all old items with the same or lower category
                for(OldInd = 0;OldInd < OldInitSeqItems.count();OldInd++){
                    // A new item goes after every old item whose category is the same or lower.
                    // For example, old categories [1,2,2,3] and a new category 2 give index 3.
                    if(((TInitSeqItem)OldInitSeqItems.get(OldInd)).CurrentCategory > NewItem.CurrentCategory){
                        break;
                    }
                }
                OldInitSeqItems.insert(OldInd,NewItem);
                FInitSeqItems.delete(0);
            }
            // FInitSeqItems is empty here. The user's list, now holding the added items, becomes
            // the current sequence again.
            SysUtils.DestroyNotNil(FInitSeqItems);
            FInitSeqItems = null;
            FInitSeqItems = OldInitSeqItems;
        }
        else{
            // Without a user sequence, the rebuilt sequence is sorted and numbered directly.
            if((CT == PEtypes.TCompTesting.ctTST) && ( !UserInitSeq )) {
                test_sortAllInitSeqItems();
            }
        }
        return Result;
    }

    /*
     * Executes RGI conversion of main script into the output list
     */
    public void mainRGI(TStringList Output){
        TMacroProcParam MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estRGI);
        peSts.CompTesting = PEtypes.TCompTesting.ctRGI;
        try{
            updatePrgDefines(false);
            MPP.RelSysFileName.setLength(0); MPP.RelSysFileName.append("Drivers\\Main.src");
            MPP.Implment = Output;
            MPP.SetSection = false;
            MPP.ErrorOwnerName.setLength(0); MPP.ErrorOwnerName.append("CPU ");
            assignPrgDefinesToMacroProcessor(peSts.MP);
            peSts.MP.convertSrc(MPP);
        } finally{
            peSts.CompTesting = PEtypes.TCompTesting.ctNONE;
            MPP.Destroy();
        }
    }

    /**
     * Returns timer modes.
     *
     * The List contains timer counters and TimerCounterModules with lists of their submodes.
     *
     * Timer widths from 8 to 64 bits are searched.
     */
    public TStringList getTimerModes() {
        int cntrInd = 0;
        int numOfCounters = 0;
        int blckdByInd = 0;
        String selCounter = "";
        TStringList Counters = new TStringList();
        EnumSet<TAnyDevice.TCPUDevices> TimerCounterSet = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_TimerCounter);
        TStringList Result = new TStringList();
        TStringList tmpS;
        // One width flag at a time is added to the timer-counter set, so each query matches a
        // single width. This relies on d_8 through d_64 having consecutive ordinals.
        for (int tmrWidth = TAnyDevice.TCPUDevices.d_8.ordinal(); tmrWidth <= TAnyDevice.TCPUDevices.d_64.ordinal() ; tmrWidth++) {
            TimerCounterSet.add(TAnyDevice.int2cpudev[tmrWidth]);
            tmpS=getRes(TimerCounterSet, TAnyDevice.CPU_DEVICES_Interrupt, null);
            // The width is removed again so the next width starts from the base set.
            TimerCounterSet.remove(TAnyDevice.int2cpudev[tmrWidth]);
            if(tmpS != null) Counters.addStrings(tmpS);
        }
        numOfCounters = Counters.count();
        for (cntrInd = 0; cntrInd < numOfCounters;cntrInd++) {
            selCounter = getDefaultName(Counters.get(cntrInd));
            // The module name is the part before the first '_', so "T1_C" gives "T1". A name
            // without '_' is its own module.
            int posModeSeparator = 1 + selCounter.indexOf("_");
            if(posModeSeparator<=0) posModeSeparator=selCounter.length()+1;
            String selCounterModule = SYSTEM.Copy(selCounter,1,posModeSeparator-1);
            // Each module appears only once, so a later counter of a module already listed is
            // skipped.
            if(Result.indexOf(selCounterModule) < 0){
                if(existRes(selCounterModule)){
                    //this condition prevents the error if the TimerCounterModule is wrong
                    TStringList subModes=null;
                    TStringList blockedBy = getBlockedBy(selCounter);
                    if(blockedBy.count() > 0){
                        for (blckdByInd = blockedBy.count(); blckdByInd >= 1 ;blckdByInd--) {
                            blockedBy.put(blckdByInd-1,getDefaultName(blockedBy.get(blckdByInd-1)));
                        }
                        blockedBy.setSorted(true);
                        int subCntrInd;
                        // Only counters later in the list can become submodes of the selected
                        // counter.
                        for (subCntrInd = cntrInd + 1; subCntrInd < numOfCounters;subCntrInd++) {
                            String selSubCounter = Counters.get(subCntrInd);
                            // A submode must be blocked by the selected counter and must have the
                            // same module prefix.
                            if((blockedBy.indexOf(selSubCounter) >= 0) && (selSubCounter.startsWith(selCounterModule+"_") || selSubCounter.equals(selCounterModule))){
                                //prefix of blocking(divisor) must be the same
                                if(subModes == null){
                                    subModes = new TStringList();
                                    subModes.add(getActiveFromDefault(selCounter));
                                    // The module entry carries the submode list as its object. The
                                    // first element of that list is the selected counter itself.
                                    Result.addObject(getActiveFromDefault(selCounterModule),subModes);
                                }
                                subModes.add(getActiveFromDefault(selSubCounter));
                            }
                        }
                    }
                    if(subModes == null){
                        // A counter that groups nothing is listed alone, with a null object.
                        Result.addObject(getActiveFromDefault(selCounter),null);
                    }
                }
            }
        }
        return Result;
    }

    /**
     * Returns the visible timer counters which are blocked by a timer counter of smaller width,
     * i.e. timers that can be combined from smaller ones.
     */
    public TStringList getCombinedTimers(){
        TStringList Result = null;
        int BInd = 0; int TWdt = 0;
        TStringList BList = null;
        Set<TAnyDevice.TCPUDevices> Access = TAnyDevice.EMPTY_DEVICE;
        boolean Combined = false;
        Result = getRes(TAnyDevice.CPU_DEVICES_TimerCounter_Visible, TAnyDevice.CPU_DEVICES_8, null);
        int Ind=Result.count();
        // Walking backwards keeps deletions from shifting entries that have not been visited yet.
        while(Ind > 0) {
            Ind--;
            BList=getBlockedBy(Result.get(Ind));
            Combined=false;
            if((BList != null)&&(BList.count() > 0)){
                TWdt=DevsProc.timerWidthToVal(getResAttr(Result.get(Ind)));
                BInd=BList.count();
                while(BInd>0){
                    BInd--;
                    Access=getResAttr(BList.get(BInd));
                    // A timer counts as combined when it is blocked by a timer counter narrower
                    // than itself.
                    if(Access.contains(TAnyDevice.TCPUDevices.d_TimerCounter)&&(DevsProc.timerWidthToVal(Access) < TWdt)){
                        Combined=true;
                        break;
                    }
                }
            }
            if(!Combined) Result.delete(Ind);
            // Each blocked-by list is destroyed before the next entry is checked.
            if(BList!=null) BList.Destroy();
        }
        return Result;
    }

    /*
     * Returns the channel number of Pin on device DevName, or -1
     */
    public int getChannelNumber(CpuComponents.TChannelType ChannelType, String Pin, String DevName) {
        int Result = 0;
        TStringList ADPins = null;
        TStringList PinsC = null;
        TStringList Fthrs = null;
        Result = -1;
        // The result is -1 when the device or the pin does not exist, or when the type is
        // cht_ERROR.
        if(existRes(DevName) && existRes(Pin) && (ChannelType != CpuComponents.TChannelType.cht_ERROR)){
            Result = getCooperativeIndex(DevName, Pin);
        }
        else{
            return Result;
        }
        // A cooperative index takes precedence, and the per-type lookup runs only when that index
        // is negative.
        if(Result < 0){
            switch(ChannelType){
                case cht_Port:
                    Fthrs = getFathers(Pin, TAnyDevice.CPU_DEVICES_IOport);
                    if(Fthrs.indexOf(DevName) >= 0){
                        Result = getPinNumOnPort(Pin, DevName);
                    }
                    Fthrs.Destroy();
                    break;
                case cht_AD:
                    ADPins = getADpins(DevName, false);
                    if(ADPins != null){
                        try{
                            Result = ADPins.indexOf(Pin);
                            if(Result >= 0){
                                // For A/D pins, the channel is the integer value stored with the
                                // pin, not its position in the list.
                                Result = ADPins.getIntVal(Result);
                            }
                        } finally{
                            ADPins.Destroy();
                        }
                    }
                    else{
                        Result = -1;
                    }
                    break;
                case cht_PinInt:
                    PinsC = getCooperatives(DevName, TAnyDevice.CPU_DEVICES_Pin_Interrupt, TAnyDevice.EMPTY_DEVICE);
                    if(PinsC != null){
                        try{
                            // For pin interrupts, the channel is the pin's position among the
                            // device's cooperative pins.
                            Result = PinsC.indexOf(Pin);
                        } finally{
                            PinsC.Destroy();
                        }
                    }
                    else{
                        Result = -1;
                    }
                    break;
                default:
                    throw ExceptionDelphi.Create("ChannelType not supported yet");
            }
        }
        return Result;
    }

    /*
     * Loads CPU database revisions (date, version, comment) from the CPU database file;
     * SpecCmntNameSuffix selects a special comment key
     */
    public void loadExtraCPUDBRevisions(String SpecCmntNameSuffix, TStringList RevVer, TStringList RevDate, TStringList RevCmnt) {
        String RevDateStr="";
        String RevVerStr="";
        String RevCmntStr="";
        String SelLineStr="";
        TStringList RevCmntList;
        int Ind=0;
        int RevCount=0;
        RevCmntList = null;
        TLinePos Line;

        // The output lists are cleared first, so they stay empty when the file has no revision
        // section.
        if(RevDate != null)RevDate.clear();
        if(RevVer != null)RevVer.clear();
        if(RevCmnt !=null)RevCmnt.clear();

        TStringList StrList = Idea2Text.loadSysFileToStringList( peSts, "CPUs\\" +getCpuDatabaseName()+".dat");
        Line = new TLinePos();
        try{
            Ind=StrList.indexOf("--[Revisions]");

            // A header found at index 0 is not processed, just like a missing header.
            if(Ind > 0){
                Line.L = Ind;
                while(Line.L < StrList.count()){
                    SelLineStr = StrList.get(Line.L);
                    // From the header onwards every line loses its leading "--", including the
                    // header itself.
                    if(SelLineStr.startsWith("--")){
                        //Strip the leading "--" of the line
                        StrList.put(Line.L,SYSTEM.Copy(SelLineStr, 3, SelLineStr.length()));
                    }
                    Line.L++;
                }
                Utils_StrList.saveSection(StrList,"_end_",true);

                Line.L = Ind;
                Utils_StrList.loadCorrectSection(StrList, Line, "Revisions");
                RevCount = Utils_StrList.loadInt32(StrList, Line, "RevCount",0);

                while(RevCount > 0){
                    RevDateStr=Utils_StrList.loadCorrectString(StrList, Line, "revDate","");
                    RevVerStr=Utils_StrList.loadCorrectString(StrList, Line, "revVer","");
                    RevCmntStr=Utils_StrList.loadString(StrList, Line, "revComment","");
                    // A non-empty suffix replaces the plain comment with the suffixed key's value.
                    if(SpecCmntNameSuffix.length() != 0){
                        RevCmntStr = Utils_StrList.loadCorrectString(StrList, Line, "revComment"+SpecCmntNameSuffix,"");
                    }
                    // An entry with neither a version nor a comment ends reading before RevCount
                    // is used up.
                    if((RevVerStr.length() == 0) && (RevCmntStr.length() == 0)){
                        return;
                    }
                    RevCount--;
                    // Entries without a comment are counted but not added to any list.
                    if(RevCmntStr.length() != 0){
                        if(RevDate != null) RevDate.add( RevDateStr );
                        if(RevVer != null) RevVer.add( RevVerStr );
                        if(RevCmnt != null){
                            RevCmntList = new TStringList();
                            Utils_Text.stringToItems(RevCmntStr,RevCmntList);
                            // Each comment entry is named by its index ("0", "1", ...) and carries
                            // the comment split into lines.
                            RevCmnt.addObject(String.valueOf(RevCmnt.count()), RevCmntList);
                        }
                    }
                }
            }
        } finally{
            if(StrList != null) StrList.Destroy();
            Line.Destroy();
        }
    }

    /**
     * Returns true if PrphName is CPU or Core, or some component is applicable to it.
     *
     * @param PrphName name of the device to check
     */
    public boolean isDeviceVisibleInMcuInit(String PrphName) {
        boolean Result = false;
        TStringList McuInitSuppBeans = null;
        if("CPU".contentEquals(PrphName) || "Core".contentEquals(PrphName)){
            Result = true;
        }
        else{
            McuInitSuppBeans = CDB.cdb_getApplicableBeansAndAllocForCpu(getCompType(), PrphName);
            Result = (McuInitSuppBeans != null) && (McuInitSuppBeans.count() > 0);
            // The list returned by the database lookup is destroyed here, and only its count is
            // used.
            if(McuInitSuppBeans != null) McuInitSuppBeans.Destroy();
        }
        return Result;
    }

    /**
     * Returns a list of the CPU peripherals (devices) which appear directly on the current package.
     *
     * @return TStringList of peripheral names sorted alphabetically.
     */
    public TStringList getPeripheralsOnPackage() {

        TStringList result = getRes(TAnyDevice.CPU_DEVICES_Visible, TAnyDevice.CPU_DEVICES_Intern,null);

        if(peSts.McuInit){
            /* During MCU Init only devices visible in MCU Init are kept. */
            int Ind = result.count() ;
            // Deleting from the end keeps the remaining indices valid.
            while(--Ind>=0){
                if( !isDeviceVisibleInMcuInit( result.get(Ind) ) ){
                    result.delete(Ind);
                }
            }
        }
        result.sort();
        return result;
    }

    /**
     * Returns a list of peripheral modules which are not visible.
     *
     * @return TStringList of peripheral module names.
     */
    public TStringList getUnvisiblePeripheralModules() {
        return getRes(TAnyDevice.CPU_DEVICES_Module, EnumSet.of(TAnyDevice.TCPUDevices.d_Intern,TAnyDevice.TCPUDevices.d_Visible), null);
    }

    /**
     * Returns the delimeter that is used to separate two functions of Pins.
     * It is '/' if more than a third of pin names contain it, otherwise '_'.
     */
    public char getPinFunctionsDelimiter() {

        TStringList Pins = null;
        int Ind = 0; int NumSlashes = 0;
        // The delimiter is computed once and cached. Until the CPU model is initialised this
        // returns '\0'.
        if((FPinFunctionsDelimiter == '\0') && IsCPUmodelInited){
            FPinFunctionsDelimiter = '_';
            NumSlashes = 0;
            Pins = getRes(CpuComponents.JUST_D_PIN,TAnyDevice.EMPTY_DEVICE , null);
            for (Ind = Pins.count()-1;Ind >= 0 ;Ind-- ) {
                if (1+Pins.get(Ind).indexOf("/") > 0){
                    NumSlashes++;
                }
            }
            // Integer division applies, so 10 pins need at least 4 names containing '/'.
            if (NumSlashes > Pins.count()/3){
                FPinFunctionsDelimiter = '/';
            }
            Pins.Destroy();
        }
        return FPinFunctionsDelimiter;
    }
    
    /*
     * Default interrupt priorities list
     */
    public TStringList getIntPriorList(String IntName, int Pocet, TPLimit Limits) {
        return DevsProc.default_getPriorList(Pocet, Limits, false, false);
    }

    /*
     * Returns the available event priorities of the global priority device
     */
    public TPLimit getEventPriorList(SYSTEM_PLONGINT Pocet) {
        return getPrescaler(getGlobalPriorityDeviceName(), Pocet, "", null);
    }
}
