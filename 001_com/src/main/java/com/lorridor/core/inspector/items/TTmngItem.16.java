/*
 * Timing inspector item that holds autotest settings for a total-timing value, turns them into
 * FTotalTmg's runtime setting and test text, and stores them. checkTest copies
 * Autotest_RuntimeSetting into FTotalTmg.RTS and builds test values. nextTestValue refuses to step
 * while the main timing or the periphery reports an error. setTestTextFromText renders FTotalTmg
 * as keyed text. loadTest and saveTest use the same storage keys, and each loaded field falls back
 * to its current value, so initializers act as defaults.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TTimingRec;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TTmngItem extends TStrgPrev
{
    public TTotalTiming FTotalTmg;
    public TPrphItem FPeriphery;
    public int FUnitTypes;
    /**
     * Starts as rtaALL, which checkTest leaves unmapped and saveTest does not write.
     */
    public Tmg_Items.TAutotestRuntimeSetting Autotest_RuntimeSetting = Tmg_Items.TAutotestRuntimeSetting.rtaALL;
    public StringBuffer Autotest_Precision;
    public Tmg_Items.TAutotestModeClockSources AutotestMode_ClockSources = Tmg_Items.TAutotestModeClockSources.amcsAUTO;
    public Tmg_Items.TAutotestModePrescalers AutotestMode_Prescalers = Tmg_Items.TAutotestModePrescalers.ampAUTO;
    public int Autotest_MaxValues;
    public int Autotest_MaxPrescalers;
    public int Autotest_ListValues;
    /**
     * Null means no user list: loadTest turns an empty loaded list into null, and saveTest then
     * skips the key.
     */
    public TStringList Autotest_UserListOfTestValues;
    public boolean Autotest_UseXticks;
    public boolean Autotest_UseLimits;
    /**
     * Both limits are decoded with whatever FUnitTypes holds when loadTest runs.
     */
    public TTimingRec Autotest_LoLimit;
    public TTimingRec Autotest_HiLimit;

    @Override
    public void checkTest()
    {
        // Only explicit test modes with a resolved target CPU rebuild values here; itmNONE and
        // itmAUTO go straight to the base check.
        if ((getItemTestMode() != Insp.TItemTestMode.itmNONE) && (getItemTestMode() != Insp.TItemTestMode.itmAUTO) && (CpuComponents.getTgtCpuFromItem(this) != null))
        {
            switch (Autotest_RuntimeSetting)
            {
                case rtaNONE:
                {
                    FTotalTmg.RTS = Cmpnts.TRuntimeSetting.rtsNONE;
                    break;
                }
                case rtaLIST:
                {
                    FTotalTmg.RTS = Cmpnts.TRuntimeSetting.rtsLIST;
                    break;
                }
                case rtaLIMITS:
                {
                    FTotalTmg.RTS = Cmpnts.TRuntimeSetting.rtsLIMITS;
                    break;
                }
               // rtaALL lands here and leaves FTotalTmg.RTS as it was.
               default:
               break;
            }
            // Test values are regenerated only after RTS has been updated above.
            setTestValues(true);
        }
        super.checkTest();
    }

    @Override
    public void clearTest(Insp.TTestClearMode Mode)
    {
        // With no user list and both modes on auto, UserListOfTestValues ends up emptied and is
        // not rebuilt; any other combination empties it and regenerates it through setTestValues.
        if ((Autotest_UserListOfTestValues == null) && (AutotestMode_ClockSources == Tmg_Items.TAutotestModeClockSources.amcsAUTO) && (AutotestMode_Prescalers == Tmg_Items.TAutotestModePrescalers.ampAUTO)) 
        {
            if (Autotest_UserListOfTestValues != null) UserListOfTestValues.assign(Autotest_UserListOfTestValues);
            else UserListOfTestValues.clear();
        } 
        else
        {
            UserListOfTestValues.clear();
            setTestValues(true);
        }
        // The base class clears after the local list handling.
        super.clearTest(Mode);
    }

    @Override
    public boolean nextTestValue(boolean ThisItem, boolean NextInTestAllMode,  SYSTEM_PPOINTER  InChild,  SYSTEM_PPOINTER  ChangedItem)
    {
        // Since && binds tighter than ||, this reads as "main timing exists and has an error" or
        // "periphery has an error". Either way both out pointers are nulled and no value is
        // stepped. FPeriphery is dereferenced unconditionally.
        if (((getMainTiming()) != null) && (getMainTiming().get_Error()) || (FPeriphery.get_Error())) 
        {
            InChild.val = null;
            ChangedItem.val = null;
            return false;
        }

        // test modes that need a generated list of test values
        if (((getItemTestModeMask() & 0x4e) != 0) && UserListOfTestValues.count() == 0) setTestValues(true);
        return super.nextTestValue(ThisItem, NextInTestAllMode, InChild, ChangedItem);
    }

    @Override
    public boolean correctTestText()
    {
        // Test text is always reported as correct; no check is made.
        return true;
    }
    
    @Override
    public void setTestTextFromText() {
   	   int Ind = 0; 
    	   StringBuffer CurListItm = new StringBuffer();
    	   if (FTotalTmg.RTS == Cmpnts.TRuntimeSetting.rtsNONE) 
       		{ 
    		   super.setTestTextFromText();     
       		}	
   	   else
       		{
       		 // FTestText is rebuilt from scratch. With InitValue 5, PrecValue 2, PrecInProc false
       		 // and UnitStr "us", this gives "init:5;prec:2us".
       		 FTestText.setLength(0);
       		 FTestText.append(new StringBuffer("init:"));
       		 FTestText.append(FTotalTmg.InitValue);
       		 FTestText.append(";prec:");
       		 FTestText.append(FTotalTmg.PrecValue);
       		if (FTotalTmg.PrecInProc) FTestText.append('%'); else FTestText.append(FTotalTmg.UnitStr);
       		// Every setting other than rtsLIMITS uses the list form. With three list entries this
       		// gives "RTS:list0;init:I;prec:P%;mode1:A;mode2:B;mode3:C", as modeN sets entry N-1.
       		if (FTotalTmg.RTS != Cmpnts.TRuntimeSetting.rtsLIMITS)
   		   {
       		 StringBuffer ListText = new StringBuffer("RTS:list0;");
       		 ListText.append(FTestText);
       		 FTestText.setLength(0);
       		 FTestText.append(ListText);
       		 Ind = 0;
       		 // Runs zero times for an empty list, leaving just "RTS:list0;init:…;prec:…".
       		 while (Ind <= (FTotalTmg.List.count() - 1)) {
       			 CurListItm.setLength(0);
       			 CurListItm.append(FTotalTmg.List.get(Ind));
       			 FTestText.append(";mode");
       			 FTestText.append(String.valueOf(Ind + 1));
       			 FTestText.append(':');
       			 FTestText.append(CurListItm);
       		 	Ind++; }
   		   }
       	else
 	   		{
       		// Limits form, for example "RTS:limits;init:5;prec:2%;high:H;low:L", with high written
       		// before low.
       		StringBuffer LimitsText = new StringBuffer("RTS:limits;");
       		LimitsText.append(FTestText);
       		LimitsText.append(";high:");
       		LimitsText.append(FTotalTmg.HighLimit);
       		LimitsText.append(";low:");
       		LimitsText.append(FTotalTmg.LowLimit);
       		FTestText.setLength(0);
       		FTestText.append(LimitsText);
   		    }
       	}
       }
    
    @Override
    public void loadTest(TAbstractStorage Strg)
    {
        // Base settings load first, then the fields below.
        super.loadTest(Strg);
        
        // A missing key falls back to the ID string of the current value, so the setting stays
        // unchanged.
        Autotest_RuntimeSetting = Utils_Text.string2enum(Strg.loadString("RuntimeAutotest", Tmg_Items.RUNTIME_TIMING_AUTOTEST_2_IDSTR[Autotest_RuntimeSetting.ordinal()].toString()), Tmg_Items.RUNTIME_TIMING_AUTOTEST_2_IDSTR, Autotest_RuntimeSetting);
        String tmps = Strg.loadString("TestingPrecision", Autotest_Precision.toString());
        Autotest_Precision.setLength(0);
        Autotest_Precision.append(tmps);
        // These two pass an empty default string, and the current value is given to string2enum as
        // its third argument.
        AutotestMode_ClockSources = Utils_Text.string2enum(Strg.loadString("AutotestMode_ClockSources",""), Tmg_Items.AUTOTEST_MODE_CLOCK_SOURCES_2_IDSTR,AutotestMode_ClockSources);
        AutotestMode_Prescalers= Utils_Text.string2enum(Strg.loadString("AutotestMode_Prescalers",""), Tmg_Items.AUTOTEST_MODE_PRESCALERS_2_IDSTR, AutotestMode_Prescalers);
        Autotest_MaxValues = Strg.loadInt32("Autotest_MaxValues", Autotest_MaxValues);
        Autotest_MaxPrescalers = Strg.loadInt32("Autotest_MaxPrescalers", Autotest_MaxPrescalers);
        Autotest_ListValues = Strg.loadInt32("Autotest_ListValues", Autotest_ListValues);
        // A list object must exist before loadText can fill it.
        if (Autotest_UserListOfTestValues == null) Autotest_UserListOfTestValues = new TStringList();
        Strg.loadText("Autotest_UserListOfTestValues", Autotest_UserListOfTestValues);
        // An empty loaded list is destroyed and set to null, which restores the "no user list"
        // state that clearTest tests for.
        if (Autotest_UserListOfTestValues.count() == 0) {SysUtils.DestroyNotNil(Autotest_UserListOfTestValues); Autotest_UserListOfTestValues = null;}
        Autotest_UseXticks = Strg.loadBoolean("Autotest_UseXticks", Autotest_UseXticks);
        Autotest_UseLimits = Strg.loadBoolean("Autotest_UseLimits", Autotest_UseLimits);
        tmps = Strg.loadString("Autotest_LoLimit", Autotest_LoLimit.Text.toString());
        Autotest_LoLimit.Text.setLength(0);
        Autotest_LoLimit.Text.append(tmps);
        tmps = Strg.loadString("Autotest_HiLimit", Autotest_HiLimit.Text.toString());
        Autotest_HiLimit.Text.setLength(0);
        Autotest_HiLimit.Text.append(tmps);
        // Each limit's Text is refilled before decoding, so the decoded values match the stored
        // strings.
        Timing.decodeTiming(Autotest_LoLimit, FUnitTypes);
        Timing.decodeTiming(Autotest_HiLimit, FUnitTypes);
    }


    
    @Override
    public void saveTest(TAbstractStorage Strg)
    {
        super.saveTest(Strg);
        // rtaALL is not written. On load, a missing key resolves to whatever
        // Autotest_RuntimeSetting holds at that moment, which is rtaALL for a fresh item.
        if (Autotest_RuntimeSetting != Tmg_Items.TAutotestRuntimeSetting.rtaALL) {Strg.saveString("RuntimeAutotest", Tmg_Items.RUNTIME_TIMING_AUTOTEST_2_IDSTR[Autotest_RuntimeSetting.ordinal()].toString());}
        Strg.saveString("TestingPrecision", Autotest_Precision.toString());
        // Enums are saved as ID strings found by ordinal, so each ID array must list its entries
        // in enum order.
        Strg.saveString("AutotestMode_ClockSources", Tmg_Items.AUTOTEST_MODE_CLOCK_SOURCES_2_IDSTR[AutotestMode_ClockSources.ordinal()].toString());
        Strg.saveString("AutotestMode_Prescalers", Tmg_Items.AUTOTEST_MODE_PRESCALERS_2_IDSTR[AutotestMode_Prescalers.ordinal()].toString());
        Strg.saveInteger("Autotest_MaxValues", Autotest_MaxValues);
        Strg.saveInteger("Autotest_MaxPrescalers", Autotest_MaxPrescalers);
        Strg.saveInteger("Autotest_ListValues", Autotest_ListValues);
        // Skipped when null, so a later load keeps the list null.
        if (Autotest_UserListOfTestValues != null) Strg.saveText("Autotest_UserListOfTestValues", Autotest_UserListOfTestValues);            
        Strg.saveBoolean("Autotest_UseXticks", Autotest_UseXticks);
        Strg.saveBoolean("Autotest_UseLimits", Autotest_UseLimits);
        Strg.saveString("Autotest_LoLimit", Autotest_LoLimit.Text.toString());
        Strg.saveString("Autotest_HiLimit", Autotest_HiLimit.Text.toString()); 
    }

    
    }
