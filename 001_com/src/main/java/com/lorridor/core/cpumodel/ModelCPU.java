/*
 * Provides three static services for the CPU model. writeIcons picks one inspector image index per
 * device and stores it in a write-positioned buffer. getReasons walks a prescaler device chain
 * recursively and collects text explaining why a clock is zero. main initializes the modules this
 * code depends on, once per run. Both writeIcons and getReasons read state from the project node
 * status they are given, so main should have run before either is called.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.CpuComponents_XML;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class ModelCPU 
{
    /**
     * The flag is set before any dependent module starts, so a call back into main from one of
     * those modules returns at once.
     */
    static boolean ModelCPU_loaded = false;
//******************************************************************************
/// <summary>Writes the inspector tree icon index for Dev into dest and advances dest</summary>
//******************************************************************************


    static void writeIcons(TCPUDev Dev, TImgIndxsArrWithWrtPos dest, TPE_Sts FPE_Sts_PrjNode)
    {
        TInspItem Owner = null;
        int ixVal = 0;
        int jxVal = 0;
        int Hops = 0;
        TCompPred comp = null;
        if (dest != null)
        {
            // There are three cases. A usable device gets index 0. A device used exactly once gets
            // its owner component's image index, or 0 when the owner or its component is missing.
            // Any other use count gets 6.
            if (((TDevHierarchy) Dev).usable()) dest.writeInt(0);
            else if (((TDevHierarchy) Dev).usesCnt() == 1)
            {
            	// These wrappers stand in for by-reference parameters, so getOwner can fill the
            	// index and hop outputs, which are copied back afterwards.
            	SYSTEM_PLONGINT ixRef = new SYSTEM_PLONGINT(ixVal);
            	SYSTEM_PLONGINT jxRef = new SYSTEM_PLONGINT(jxVal);
            	SYSTEM_PLONGINT hopsRef = new SYSTEM_PLONGINT(Hops);
                Owner = ((TDevHierarchy) Dev).getOwner(true, ixRef, jxRef, hopsRef);
                Hops = hopsRef.val;
                jxVal = jxRef.val;
                ixVal = ixRef.val;
                comp = Beans.getCompFromItem(Owner, FPE_Sts_PrjNode);
                if ((Owner != null) && (comp != null)) dest.writeInt(comp.getImageIndex());
                else dest.writeInt(0);
            }
            else dest.writeInt(6);
            // The position advances once on every path, so each device fills exactly one slot and
            // later devices stay aligned.
            dest.INC();
        }
    }

//******************************************************************************
/// <summary>Collects the reasons why the clock of PrescDev is zero</summary>
//******************************************************************************


    static TStringList getReasons(TPrescalerDevice PrescDev, TCpuModel cpuSelf)
    {
        TStringList Result = null;
        int Ind = 0;
        boolean IsFixed = false;
        TStringList tmpS = null;
        double tmpPF = 0;
        // PrescDev must be non-null. The caller owns the returned list and must Destroy it.
        DelphiSystem.Assert(PrescDev != null, "TCpuModel.getDisabledClockReasons; PrescDev <> nil");
        Result = new TStringList();
        IsFixed = false;
        SYSTEM_PBOOLEAN isFixedRef = new SYSTEM_PBOOLEAN(IsFixed);
        // The prescaler function is evaluated with an input of 1.0. A result of 0 together with
        // the fixed flag means the output is zero whatever the input.
        tmpPF = PrescDev.getPrescFuncVal(1.0, isFixedRef);
        IsFixed = isFixedRef.val;
        if ((tmpPF == 0) && (IsFixed))
        {
            // A message is added only when TAnyDevice.diff returns a non-empty set. The flags are
            // tested as d_Low, then d_Extern, then d_X, so a device carrying several of them
            // reports only the first match.
            if (!TAnyDevice.diff(TAnyDevice.CPU_DEVICES_Low_X, PrescDev.Desc).isEmpty())
            {
                if (PrescDev.Desc.contains(TCPUDevices.d_Low)) Result.add("secondary clock (low clock or internal oscilator) is disabled or zero");
                else if (PrescDev.Desc.contains(TCPUDevices.d_Extern)) Result.add("external oscilator (Xtal) is disabled or zero");
                else if (PrescDev.Desc.contains(TCPUDevices.d_X))
                if (!"#@enabled@#".contentEquals(PrescDev.ZeroMinOutputClockReason[cpuSelf.FPE_Sts_PrjNode.SpeedMode.ordinal()])) Result.add(PrescDev.ZeroMinOutputClockReason[cpuSelf.FPE_Sts_PrjNode.SpeedMode.ordinal()].toString());
                else Result.add("internal clock are disabled (in the CPU component)");
            }
        }
        // a fixed non-zero clock has no reasons to report
        else if (IsFixed);
        else if (PrescDev.Desc.contains(TCPUDevices.d_Join))
        {
            // With no WhichAllow selection, every predecessor is walked from PreDevsNum down to 1.
            // The array is 1-based, and the reasons appear in reverse predecessor order.
            if (PrescDev.WhichAllow == null)
            {
                for (Ind = PrescDev.PreDevsNum; Ind >= 1; Ind--)
                {
                    tmpS = getReasons((TPrescalerDevice) PrescDev.PreDevsArray.a[Ind], cpuSelf);
                    Result.addStrings(tmpS);
                    // Each child list is destroyed once its strings are copied into Result, so no
                    // temporary list outlives this call.
                    tmpS.Destroy();
                }
            }
            else
            {
                tmpS = getReasons(PrescDev.WhichAllow, cpuSelf);
                Result.addStrings(tmpS);
                tmpS.Destroy();
            }
        }
        else if (PrescDev.PreDev != null)
        {
            tmpS = getReasons((TPrescalerDevice) PrescDev.PreDev, cpuSelf);
            Result.addStrings(tmpS);
            tmpS.Destroy();
        }
        return Result;
    }

	/**
	 * Same as main: initializes the module on the first call.
	 */
	public static void initializeModule() {
	    main(new String[0]);
	}

	public static void main(String[] args)
	{
		if (ModelCPU_loaded) return;
		ModelCPU_loaded = true;


		// The dependent modules start in this order after the flag is set. Each one that has its
		// own loaded guard ignores the repeated calls made by other modules.
		SYSTEM.main(args);
		Devices.main(args);
		ModelCPUsupport.main(args);
		Modeldev.main(args);
		MODELRD.main(args);
		
		Classes.main(args);
		
		Config.main(args);
		Messgs.main(args);
		PEtypes.main(args);
		PEstatus.main(args);
		Utils.main(args);
		Utils_Mem.main(args);
		Utils_StorageTxt.main(args);
		Utils_StrList.main(args);
		Utils_Console.main(args);
		
		
		CpuComponents_XML.main(args);
		Macros.main(args);
		Insp.main(args);
		
		Cmpnts.main(args);
		CpuComponents.main(args);
		IOTypes.main(args);
		Cnfgrtns.main(args);
		
		Utils_System.main(args);
		DelphiSystem.main(args);
		SysUtils.main(args);
		
		// project model
		Beans.main(args);
		Project.main(args);
		ErrorAdapter.main(args);
		
		Utils_Text.main(args);
		
		// The compare-test flag is reset to false on the first load only, because later calls
		// return before reaching this line.
		CPUDB_Model_CompareTest = false;

	}


	/**
	 * Finalization hook; it currently does nothing.
	 */
	static void classFinalize() throws Throwable
	{
	
	}

    public static boolean CPUDB_Model_CompareTest;
}
