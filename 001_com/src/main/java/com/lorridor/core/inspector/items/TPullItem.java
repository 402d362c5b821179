package com.lorridor.core.inspector.items;

import java.util.Set;
import java.util.EnumSet;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TPrphCtrl;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;

import mhc.runtime.pas.SYSTEM;

public class TPullItem extends TPrphCtrl
{
    public TPullItem()
    {
        super();
        _init();
    }

    public void _init()
    {
        if (_init_called)
            return;
        super._init();
    }

    public void _copy(TPullItem _origin)
    {
        super._copy(_origin);
        FSelPull = _origin.FSelPull;
    }

    public Object _clone()
    {
        TPullItem dest = new TPullItem();
        dest._copy(this);
        return dest;
    }

    /**
     * Set by check(); pullAUTO there means no valid pull could be selected.
     */
    public Cmpnts.TPullMode FSelPull = Cmpnts.TPullMode.pullOFF;          //^ current selection

    public TPullItem(TInspList List)
    {
        super(List);                    //ancestor first
        _init();
    }

    //^ Returns actual pin/port access, returns pin/port item, does not work for minimized properties
    //^ warning: does not test peripheral access, in some cases peripheral access can be different from result access (some bits can be missing, but this bits does not support pulls)
    public TPrphItem getPullAccess(boolean InclPrphAccess, Set<TAnyDevice.TCPUDevices> Access, TObjectList PrphItmsList)
    {
        TPrphItem Result = null;
        TInspItem Item = null;                //local data
        int Ind = 0;

        Result = null;                         //in case of error
        if (InclPrphAccess) {                         //set full access
            // Access starts as a full mask and is narrowed below by
            // each matching port's access.
            Access.clear(); Access.addAll(TAnyDevice.CPU_DEVICES_Pin_IOPort_1_portInput_portOutput_8_16_32_PullUp_PullDown_PullsOff);
        } else {
            Access.clear(); Access.addAll(TAnyDevice.CPU_DEVICES_PullUp_PullDown_PullsOff);
        }
        TInspList List = getMainList();            //get list

        // For a component list the search runs over the bean's property list, so ports anywhere in
        // the component are found.
        if (List instanceof TCompntList && (((TCompntList) List).getBean() != null))
            List = ((((TCompntList) List).getBean())).PropList;

        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if ((List != null) && (List.getCount() > 0) && (MainCpu != null)) {
            TObjectList ItmsList = TObjectList.create();
            try {
                List.getAllItems(ItmsList, false);    //get all items from the list
                Ind = ItmsList.count();                 //search for the pull item
                // The scan runs backward, so with several matching ports Result ends as the
                // lowest-indexed one, while Access holds the intersection of all of them.
                while (Ind > 0) {
                    Ind--;
                    Item = (TInspItem) ItmsList.get(Ind);
                    if (Item instanceof TPortItem) {        //correct class ?
                        // Only ports that point at this pull item and name a resource known to the
                        // target CPU take part. If none match, null is returned and Access keeps
                        // the starting mask.
                        if ((((TPortItem) Item).FPullResistor == this) && MainCpu.existRes(((TPortItem) Item).getText())) {       //correct peripheral, known pin/port
                            Result = (TPrphItem) Item;         //remember there is pin/port
                            if (PrphItmsList != null)           //add to the list
                                PrphItmsList.add(Result);
                            //combine access
                            Access.retainAll(((TPortItem) Item).getPrphAccess());
                        }
                    }
                }
                return Result;
            } finally {
                ItmsList.Destroy();
            }
        }
        return Result;
    }

    //^ All checks are made here
    public void check()
    {
        StringBuffer ErrStr = new StringBuffer(); //local data
        super.check();               //ancestor first
        // An unassigned list index always gives pullAUTO and an error.
        if (FIndex < 0) {                 //missing pull ?
            setError("Unassigned pull resistor");
            FSelPull = Cmpnts.TPullMode.pullAUTO;         //no pull selected
        } else {
            FSelPull = getSelectedPullWithErr(true, ErrStr);    //try to get selected value (with warnings)
            if (FSelPull == Cmpnts.TPullMode.pullAUTO) {        //all problems are represented here
                setError(ErrStr.toString());
            } else {
                // Warnings carry a "W:" prefix. Copy from position 3 drops those two characters,
                // e.g. "W:Selected..." is shown as "Selected...".
                if (ErrStr.toString().startsWith("W:"))       //warning ?
                    setWarning(SYSTEM.Copy(new StringBuffer().append(ErrStr), 3, ErrStr.length()).toString());
                else
                    setExtraTextOK(DevsProc.pullToString(FSelPull));    //display selected pull
                // This runs for both the warning and the OK case, so the symbol follows every
                // non-pullAUTO selection.
                FSymbolValue.setLength(0);
                FSymbolValue.append(DevsProc.pullToSymbol(FSelPull));   //selected pull enum
            }
        }
    }

    //^ Returns real selected pull or pullAUTO
    public Cmpnts.TPullMode getSelectedPull()
    {
        StringBuffer _ErrStr = new StringBuffer();

        return getSelectedPullWithErr(false, _ErrStr);
    }

    //---------------------------------------------------------
    public int getSelectedPullWithErr_checkPortPins(String PortName, TCpu MainCpu, Cmpnts.TPullMode PullMode)
    {
        int Result = 0;                    //local data
        StringBuffer _ErrStr = new StringBuffer();
        StringBuffer PinName = new StringBuffer();

        Result = 0;                    //in case of error
        // While FInsideGetItems is set, no pins are checked and zero is returned.
        if (FInsideGetItems)
            return Result;
        TStringList Chlds = MainCpu.getChilds(PortName.toString(), TAnyDevice.CPU_DEVICES_Pin_IOport, TAnyDevice.EMPTY_DEVICE, null);        //get pins/port
        int ChInd = Chlds.count();            //checking loop
        while (ChInd > 0) {
            ChInd--;
            PinName.setLength(0);
            PinName.append(Chlds.get(ChInd));
            // Each pin is checked with its own resource attributes. Its errors go to a local
            // buffer and are dropped, and only the count of mismatching pins is returned.
            Cmpnts.TPullMode tmpPM = MainCpu.selectPullMode(PinName.toString(), PullMode, MainCpu.getResAttr(PinName.toString()), null, _ErrStr);
            if (tmpPM != PullMode)
                Result++;
        }
        Chlds.Destroy();
        return Result;
    }

    //---------------------------------------------------------
    //^ All checks are made here, functions returns real selected pull or TPullMode.pullAUTO
    public Cmpnts.TPullMode getSelectedPullWithErr(boolean RetWarn, StringBuffer ErrStr)
    {
        TCpu MainCpu = null;                //local data
        Set<TAnyDevice.TCPUDevices> Access = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
        TPrphItem PrphItm = null;
        int Ind = 0;
        boolean ReTryParticularPull = false;     //the same parent indication
        int WarnPins = 0;               //number of pins which does not support selected pull resistor
        TObjectList PrphItmsList = null;  //for items for parent item - only TPrphItem's

        // A single pin/port item uses its own access. A parent item gathers every port pointing at
        // it and intersects their access.
        if (FPeriphery != null) {                 //pin ?
            PrphItm = FPeriphery;               //simple pin/port
            Access.clear(); Access.addAll(FPeriphery.getPrphAccess());     //peripheral access
        } else {                                       //parent
            PrphItmsList = TObjectList.create();                    //get items
            PrphItm = getPullAccess(true, Access, PrphItmsList);  //with pin/port access
        }
        Cmpnts.TPullMode Result;
        try {
            MainCpu = CpuComponents.getTgtCpuFromItem(this);
            if ((PrphItm != null) && (MainCpu != null) && MainCpu.existRes(PrphItm.getText())) {      //check peripheral name
                //requested pull
                Cmpnts.TPullMode ReqPullMode = getRequestedPull();
                Cmpnts.TPullMode OrigReqPullMode = ReqPullMode;
                do {
                    //select for first (particular or the only) peripheral
                    ReTryParticularPull = false;
                    Result = MainCpu.selectPullMode(PrphItm.getText(), ReqPullMode, Access, this, ErrStr);
                    if (PrphItmsList != null) {              //parent - compare result with others
                        Ind = PrphItmsList.count();
                        while (Ind > 0) {
                            Ind--;
                            if ((TInspItem) PrphItmsList.get(Ind) != PrphItm) {     //no action for just compared peripheral
                                Cmpnts.TPullMode NextPullMode = MainCpu.selectPullMode(((TPrphItem) PrphItmsList.get(Ind)).getText(), ReqPullMode, Access, this, ErrStr);
                                if (Result != NextPullMode) {            //check results
                                    // Every port must agree on one pull. Any difference makes the
                                    // result pullAUTO.
                                    Result = Cmpnts.TPullMode.pullAUTO;             //bad pull
                                    // While FInsideGetItems is set, no other pull is tried and the
                                    // first mismatch is final.
                                    if (!FInsideGetItems) {
                                        // Retry order: pullOFF first, then each following mode up
                                        // to pullDOWN, skipping the originally requested one. Each
                                        // pass moves forward, so the retries end once the mode
                                        // passes pullDOWN.
                                        if (ReqPullMode == OrigReqPullMode)
                                            ReqPullMode = Cmpnts.TPullMode.pullOFF;
                                        else
                                            ReqPullMode = ReqPullMode.next();//next pull to try
                                        if (ReqPullMode.isLeqThan(Cmpnts.TPullMode.pullDOWN) && (ReqPullMode == OrigReqPullMode))   //pull to try is in the range of hardware resistors
                                        {
                                            //on a loop
                                            ReqPullMode = ReqPullMode.next();
                                        }
                                        if (ReqPullMode.isLeqThan(Cmpnts.TPullMode.pullDOWN)) {       //still hardware resistors
                                            ReTryParticularPull = true;
                                            break;      //try again
                                        }
                                    }                    //normally, do not try pulls again
                                    // The message replaces ErrStr when the other port gave a real
                                    // mode or the retries ran out. Otherwise ErrStr keeps what
                                    // selectPullMode wrote.
                                    if ((NextPullMode != Cmpnts.TPullMode.pullAUTO) || (ReqPullMode != OrigReqPullMode)) {
                                        ErrStr.setLength(0);
                                        ErrStr.append("Pull resistor for each peripheral is different");
                                    }
                                    // Without a retry flag the do-while ends here too, so pullAUTO
                                    // is returned.
                                    break;      //compare start again first particular peripheral
                                } else if (RetWarn && ((TPrphItem) PrphItmsList.get(Ind)).getPrphAccess().contains(TAnyDevice.TCPUDevices.d_VariedPins)) {
                                    //result is the same, check pins of selected ports
                                    WarnPins += getSelectedPullWithErr_checkPortPins(((TPrphItem) PrphItmsList.get(Ind)).getText(), MainCpu, Result);
                                }
                            }
                        }
                    } else if (RetWarn && Access.contains(TAnyDevice.TCPUDevices.d_VariedPins))         //no warning for full indication
                    {
                        // Pin mismatches are counted only when warnings are requested and bit 104
                        // of the access set is present.
                        WarnPins += getSelectedPullWithErr_checkPortPins(FPeriphery.getText(), MainCpu, Result);
                    }
                } while (ReTryParticularPull);
            } else                                   //get access bits
            {
                //This item is simple pull item or getPullAccess failed - parent does not contain any item supporting pull setting or none port selected, return no pull.
                //Compatibility with one of selected peripheral is not tested (this works only for particular peripheral items).
                //check requested pull for peripheral access
                Result = DevsProc.devsproc_selectPullMode(getRequestedPull(), Access);             //result by selected pull
                // In this branch ErrStr is always filled, even when Result is a valid mode.
                // check() shows it only when Result is pullAUTO.
                if ((PrphItm != null) && (PrphItm.getText().length() == 0)) {       //port not selected and at least on item is supported
                    ErrStr.setLength(0);
                    ErrStr.append("Unassigned pin/port");
                } else {                              //maximal requested pull is supported and pull not selected
                    ErrStr.setLength(0);
                    ErrStr.append("Pin/port does not support selected pull resistor");
                }
            }
        } finally {
            if (PrphItmsList != null)
                PrphItmsList.Destroy();
        }                             //finally
        //warning if some pins does not support selected pull mode
        if ((Result != Cmpnts.TPullMode.pullAUTO) && (WarnPins > 0)) {
            // This warning replaces earlier text only for a valid result. The "W:" prefix is what
            // check() recognises as a warning.
            if (FPeriphery != null) {
                StringBuffer warnMsg = new StringBuffer("W:Selected pull resistor is not supported for ");
                warnMsg.append(String.valueOf(WarnPins));
                warnMsg.append(" pin(s) of the port ");
                warnMsg.append(FPeriphery.getText());
                ErrStr.setLength(0);
                ErrStr.append(warnMsg);
            } else {
                StringBuffer warnMsgSel = new StringBuffer("W:Selected pull resistor is not supported for ");
                warnMsgSel.append(String.valueOf(WarnPins));
                warnMsgSel.append(" pin(s) of the selected port(s)");
                ErrStr.setLength(0);
                ErrStr.append(warnMsgSel);
            }
        }

        return Result;
    }

    //-----------------------------------------------------------------------------
    //^ Returns requested or TPullMode.pullAUTO
    public Cmpnts.TPullMode getRequestedPull()
    {
        // Known texts take priority over the list index. Otherwise FIndex is used as a TPullMode
        // ordinal, so the value list must follow the enum order.
        Cmpnts.TPullMode Result;
        if (DevsProc.pullstrOFF.contentEquals(getText()) || "no pull".contentEquals(getText()))
            Result = Cmpnts.TPullMode.pullOFF;
        else if ("pull up".contentEquals(getText()))
            Result = Cmpnts.TPullMode.pullUP;
        else if ("pull down".contentEquals(getText()))
            Result = Cmpnts.TPullMode.pullDOWN;
            //more user friendly
        else if ("pull up or no pull".contentEquals(getText()))
            Result = Cmpnts.TPullMode.pullAUTOUP;
        else if ("pull down or no pull".contentEquals(getText()))
            Result = Cmpnts.TPullMode.pullAUTODOWN;
        else if ("autoselected pull".contentEquals(getText()))
            Result = Cmpnts.TPullMode.pullAUTO;
        else if ("no initialization".contentEquals(getText()) || "no init".contentEquals(getText()))        //can be TPullMode.pull_NO_INIT only for pin and port
            Result = Cmpnts.TPullMode.pull_NO_INIT;
        else if (FIndex < 0)        //missing pull resistor
            Result = Cmpnts.TPullMode.pullAUTO;
        else Result = Cmpnts.TPullMode.values()[FIndex];
        return Result;
    }

    //-----------------------------------------------------------------------------
    //^ Make special device #define for any nonstandard configuration ($PullVariant:=none, up, down, autoup, autodown)
    public void makeDefines(TMP_Bindings mpBinding)
    {
        Set<TAnyDevice.TCPUDevices> Access = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
        super.makeDefines(mpBinding);      //ancestor first
        if (FPeriphery != null)      //supported simple pin/port item ?
        {
            Access.clear(); Access.addAll(FPeriphery.getPrphAccess());    //get full access mask
            Cmpnts.TPullMode SelPull = getSelectedPull();                 //retrieve current value
            SelPull = DevsProc.pullVariant(SelPull, Access);                 //make variant out of that (if needed)
            // A define is emitted only for a nonstandard variant. pullAUTO from pullVariant means
            // there is nothing to define.
            if (SelPull != Cmpnts.TPullMode.pullAUTO)                            //is variant ?
                mpBinding.addDefine(FSymbol + "Variant", DevsProc.pullToSymbol(SelPull));
        }
    }

}
