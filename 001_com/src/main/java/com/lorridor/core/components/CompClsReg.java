/*
 * Keeps the registry of CPU and device components: COMP_ID_INFOS holds each TCompEnum entry's
 * name, icon and model class, CompPresent a presence flag per CPU entry, and DataDrivenCpus sorted
 * name=class pairs. main fills the tables once; CompClsReg_initialization resets the flags and
 * creates DataDrivenCpus, registerDataDrivenCpu adds pairs, and
 * enableLinkedDataDrivenComponentModels marks the entries they resolve to as present.
 * findCpuByName_AndRetCaseSensName resolves names, trying DataDrivenCpus before built-in names,
 * and getCompEnumId, getBeanType and createCPU build on it. createCPU loads the resolved model
 * class by reflection and, outside basic-info mode, initialises it, returning null on failure.
 */
package com.lorridor.core.components;

import com.lorridor.core.cpu.CpuCnct;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.cpus.MCF;
import com.lorridor.core.cpu.cpus.MCF_V1;
import com.lorridor.core.cpu.cpus.MHCS12X_pred;
import com.lorridor.core.cpu.cpus.MQorIQ;
import com.lorridor.core.cpu.cpus.MRS08;
import com.lorridor.core.cpu.cpus.Mdsp;
import com.lorridor.core.cpu.cpus.Mdsp_Phantoms;
import com.lorridor.core.cpu.cpus.Mdsp_pred;
import com.lorridor.core.cpu.cpus.MeSys;
import com.lorridor.core.cpu.cpus.MeSys51;
import com.lorridor.core.cpu.cpus.Mhcs08;
import com.lorridor.core.cpu.cpus.Mhcs12;
import com.lorridor.core.cpu.cpus.ModelCpuDataDriven;
import com.lorridor.core.cpu.cpus.mhcs12_pred;
import com.lorridor.core.cpu.cpus.test.Model;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCompDescr;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.lang.reflect.Constructor;
import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * All state here is static and shared by every caller. Enum order carries meaning: TCompEnum
 * ordinals index COMP_ID_INFOS, CompPresent and, offset by compINTERNAL, INTERNAL_DEV_HINTS;
 * TBeanType ordinals index DevTypes; and the range checks throughout compare ordinals. Moving or
 * inserting a constant therefore changes which array slot and which range it belongs to. The table
 * is only meaningful after main has run, and the name lookups only after CompClsReg_initialization
 * has created DataDrivenCpus.
 */
public class CompClsReg {

/**
 * Classification returned by getBeanType and getBeanInfo. Its ordinals index DevTypes, so
 * ctCPUBEAN (0) selects "CPU Component" and ctDEVTEMPLATE (3) selects "Component Template".
 * ctUNKNOWN, as the last constant, fixes that array's size at 5, and it is the value getBeanInfo
 * turns into an exception.
 */
public static enum TBeanType {
    ctCPUBEAN,
    ctBEAN,
    ctCPUTEMPLATE,
    ctDEVTEMPLATE,
    ctUNKNOWN;
    /**
     * next() and prev() move one ordinal along values(). Calling next() on ctUNKNOWN or prev() on
     * ctCPUBEAN indexes outside the array and throws ArrayIndexOutOfBoundsException, so a caller
     * stepping through the constants needs its own end test.
     */
    public TBeanType next() { return values()[ordinal()+1]; }
    public TBeanType prev() { return values()[ordinal()-1]; }
    /**
     * These comparisons accept any enum and compare ordinals only, so an X of a different enum
     * type is compared by position alone. For example ctBEAN.isLssThan(ctCPUTEMPLATE) is true
     * because 1 < 2, and isLeqThan is true for equal constants.
     */
    public boolean isLssThan  (Enum<?> X) { if (ordinal() <  X.ordinal()) return true; return false; }
    public boolean isLeqThan  (Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
    public boolean isGtrThan  (Enum<?> X) { if (ordinal() >  X.ordinal()) return true; return false; }
    public boolean isGeqThan  (Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}

// Following enumerators are used as indexes to COMP_ID_INFOS array, so
// all of them must be kept continuous
//
public static enum TCompEnum {
  //CPU components with own model classes: used starting from cpuFRST till cpuLAST_NOT_DATA_DRIVEN
  cpuMC9S08RE16_44
  , cpuMC9S08RT16_24
  , cpuMC9S08RA16_44
  , cpuMPXY8300
  , cpuMPXY8500
  , cpuMC9S08JR12_44
  , cpuMC9S08SZK16
  , cpuMC9RS08KA8_20
  //
  , cpuMC9S12C32_80
  , cpuMC9S12E128_112
  , cpuMC9S12E128_80
  , cpuMC9S12NE64_112
  , cpuMC9S12NE64_80
  , cpuMC9S12B128_112
  , cpuMC9S12B128_80
  , cpuMC9S12H256_144
  , cpuMC9S12H256_112
  , cpuMC9S12KT256_112
  //
  , cpu56859
  , cpu56858
  , cpu56857
  , cpu56855
  , cpu56854
  , cpu56853
  , cpu56852
  , cpu56F826
  , cpu56F827
  , cpu56F807
  , cpu56F805
  , cpu56F803
  , cpu56F802
  , cpu56F801
  , cpu56F8335
  , cpu56F8345
  , cpu56F8346
  , cpu56F8347
  , cpu56F8357
  , cpu56F8365
  , cpu56F8366
  , cpu56F8367
  , cpu56F8122
  , cpu56F8123
  , cpu56F8133
  , cpu56F8134
  , cpu56F8135
  , cpu56F8145
  , cpu56F8146
  , cpu56F8147
  , cpu56F8155
  , cpu56F8156
  , cpu56F8157
  , cpu56F8165
  , cpu56F8166
  , cpu56F8167
  , cpu56F8011
  , cpu56F8013VPE
  , cpu56F8013VFAE
  , cpu56F8014VPE
  , cpu56F8014VFAE
  , cpu56F8037
  , cpu56F8036
  , cpu56F8322
  , cpu56F8323
  //
  , cpuMPC5121E
  , cpuMPC5125
  , cpuMPC5554
  , cpuMPC5553_416
  , cpuMPC5553_324
  , cpuMPC5553_208
  , cpuMPC5534_416
  , cpuMPC5534_324
  , cpuMPC5534_208
  , cpuMPC5533_208
  , cpuMPC5565_324
  , cpuMPC5565_208
  , cpuMPC5566_416
  , cpuMPC5567_416
  , cpuMPC5567_324
  , cpuTestRegisters
  
  //data-driven CPU models:
  //models are assigned to the CPU components listed in DataDrivenCpus registry
  , cpuDATA_DRIVEN_GENERIC
  , cpuDATA_DRIVEN_QORIQ
  , cpuDATA_DRIVEN_PIONEER
  , cpuDATA_DRIVEN_HCS08
  , cpuDATA_DRIVEN_RS08
  , cpuDATA_DRIVEN_COLDFIREV1
  , cpuDATA_DRIVEN_HCS12_CMPU
  , cpuDATA_DRIVEN_HCS12X_ECRG
  , cpuDATA_DRIVEN_HCS12
  , cpuDATA_DRIVEN_HCS12X
  , cpuDATA_DRIVEN_DSC
  , cpuDATA_DRIVEN_MCF
  , cpuDATA_DRIVEN_MCF_PLL
  , cpuDATA_DRIVEN_MCF_VCXOOUT
  
  //This value is used to separate data-driven and non-data-driven range
  , cpuPHANTOM_DERIVATIVE              //This label is not assigned to CPU component

  //[S08-based target family]
  , cpuS08AW
  , cpuS08AC128
  , cpuS08DE
  , cpuS08DN
  , cpuS08DV
  , cpuS08DZ
  , cpuS08DZ_DV128
  , cpuS08EL
  , cpuS08EN
  , cpuS08ER
  , cpuS08FL
  , cpuS08G
  , cpuS08JM
  , cpuS08JS
  , cpuS08LC
  , cpuS08LG
  , cpuS08LL
  , cpuS08LL_LH_MMU
  , cpuS08MM
  , cpuS08MP
  , cpuS08QD
  , cpuS08QE128
  , cpuS08QE32
  , cpuS08QE8
  , cpuS08QG
  , cpuS08SE
  , cpuS08SF
  , cpuS08SG_SH
  , cpuS08SV
  , cpuRS08KA
  , cpuRS08KB
  , cpuRS08LA
  , cpuRS08SA

  //[S12-based target family]
  , cpuS12C_E
  , cpuS12D_256
  , cpuS12HAHY
  , cpuS12HZ
  , cpuS12P128
  , cpuS12UF32
  , cpuS12X
  , cpuS12X_ECRGPLL
  , cpuS12XHZ

  , cpu56F800x_withUserInterrupts
  , cpu56F82xx
  , cpuMCF_PLL
  , cpuMCF_PLL_VCXOOUT_CPU
  , cpuMCF51QE_JM_AC_CN
  , cpuMCF51EM
  , cpuMCF51MM_JE
  , cpuMMA95
  //
  , devBEAN
  //internal devices are available since devVCC to devOTHER:
  , devVCC
  , devGND
  , devNIC                             //Not Connected
  , devADDR_BUS                        //Address bus
  , devDATA_BUS                        //Data bus
  , devADR_DAT_BUS                     //Address Data bus
  , devCHIP_SEL                        //Chip Select
  , devCTRL_BUS                        //Control bus
  , devUSER                            //Some unspecified device
  , devOTHER                           //For sharing unspecified signal
  //unsupported components
  , devUNSUPPORTED;
  
  /**
   * next() drives the do-while scans in findCpuByName_AndRetCaseSensName and getCompEnumId. Both
   * stop on a sentinel, cpuPHANTOM_DERIVATIVE in the first and devUNSUPPORTED in the second,
   * before next() is called on it. Neither scan can therefore step past the last constant
   * (devUNSUPPORTED, ordinal 155), where next() would throw.
   */
  public TCompEnum next() { return values()[ordinal()+1]; }
  public TCompEnum prev() { return values()[ordinal()-1]; }
  /**
   * Every range test in this class is made of these calls. For example, createCPU refuses an id
   * when isLssThan(cpuFRST) or isGtrThan(cpuLAST), and getDefaultCompHint combines
   * isGeqThan(cpuDATA_DRIVEN_GENERIC) with isLeqThan(cpuLAST) to pick the generic hint for
   * ordinals 79..143.
   */
  public boolean isLssThan  (Enum<?> X) { if (ordinal() <  X.ordinal()) return true; return false; }
  public boolean isLeqThan  (Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
  public boolean isGtrThan  (Enum<?> X) { if (ordinal() >  X.ordinal()) return true; return false; }
  public boolean isGeqThan  (Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}

/**
 * Per-CPU availability flag held in CompPresent. createCPU only builds a model whose slot is
 * cpYES. CompClsReg_initialization sets every CPU slot to cpNO, and
 * enableLinkedDataDrivenComponentModels raises the slots of the models that registered components
 * resolve to.
 */
public static enum TCompPresent {
  cpNO,
  cpYES;
  /**
   * cpNO is ordinal 0 and cpYES ordinal 1, so cpYES.isGtrThan(cpNO) holds. createCPU, however,
   * tests presence with a plain inequality against cpYES.
   */
  public TCompPresent next() { return values()[ordinal()+1]; }
  public TCompPresent prev() { return values()[ordinal()-1]; }
  public boolean isLssThan  (Enum<?> X) { if (ordinal() <  X.ordinal()) return true; return false; }
  public boolean isLeqThan  (Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
  public boolean isGtrThan  (Enum<?> X) { if (ordinal() >  X.ordinal()) return true; return false; }
  public boolean isGeqThan  (Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}

/**
 * Chooses how far createCPU goes. ccmBASIC_INFO_ONLY calls the model's three-argument constructor
 * and stops there. Every other mode calls the two-argument constructor, then do_initCPUmodel and
 * initComp. createCPU has no test of its own for ccmFORCE_CPU_MODEL, so that mode follows exactly
 * the ccmDEFAULT path. After an initialisation failure, createCPU downgrades its local copy of the
 * mode to ccmBASIC_INFO_ONLY.
 */
public static enum TCreateCpuMode {
  ccmBASIC_INFO_ONLY,                  //No initCPUmodel call
  ccmDEFAULT,                          //initCPUmodel called
  ccmFORCE_CPU_MODEL,
  /**
   * Beyond the ccmDEFAULT steps, createCPU sets disableClones on the new model before calling
   * do_initCPUmodel.
   */
  ccmCREATE_CLONE_SRC;                 //Create clone source
  /**
   * With four constants, next() on ccmCREATE_CLONE_SRC and prev() on ccmBASIC_INFO_ONLY throw
   * ArrayIndexOutOfBoundsException. isGtrThan(ccmBASIC_INFO_ONLY) is true for exactly the three
   * modes that initialise the model.
   */
  public TCreateCpuMode next() { return values()[ordinal()+1]; }
  public TCreateCpuMode prev() { return values()[ordinal()-1]; }
  public boolean isLssThan  (Enum<?> X) { if (ordinal() <  X.ordinal()) return true; return false; }
  public boolean isLeqThan  (Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
  public boolean isGtrThan  (Enum<?> X) { if (ordinal() >  X.ordinal()) return true; return false; }
  public boolean isGeqThan  (Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}

/**
 * Guards main so that the table fills and the dependent main calls run once. The flag is set
 * before any of that work begins, so a call back into main from one of the dependencies started
 * there returns immediately instead of recursing.
 */
static boolean CompClsReg_loaded = false;

/**
 * Ordinal 0. It starts CompPresent, createCPU's accepted range, and the second class search and
 * the built-in name search in findCpuByName_AndRetCaseSensName.
 */
public static final TCompEnum cpuFRST                 =TCompEnum.cpuMC9S08RE16_44;           //@ MUST PRECEDE ALL CPU COMPONENTS @ !!!!
/**
 * Ordinal 78 (cpuTestRegisters). It ends the built-in name search and the second class search in
 * findCpuByName_AndRetCaseSensName. cpuDATA_DRIVEN_GENERIC, at ordinal 79 right after it, begins
 * the block of data-driven model classes that is scanned first for registered components.
 */
public static final TCompEnum cpuLAST_NOT_DATA_DRIVEN =TCompEnum.cpuTestRegisters;           //@ MUST BE THE LAST NOT DATA-DRIVEN CPU DERIVATIVE @ !!

/**
 * Ordinal 143 (cpuMMA95). CompPresent has cpuLAST.ordinal()+1 = 144 slots. It also ends
 * createCPU's accepted range, the third class search that starts at cpuS08AW (94), and the range
 * that getDefaultCompHint and getCompName treat as data-driven.
 */
public static final TCompEnum cpuLAST                 =TCompEnum.cpuMMA95;                  //@ MUST BE THE LAST CPU COMPONENT @ !!!!
/**
 * Ordinal 145 (devVCC). getCompEnumId begins its exact-name scan here. getDefaultCompHint treats
 * ids from here upward, other than devUNSUPPORTED, as internal devices. INTERNAL_DEV_HINTS is
 * indexed by ordinal minus this value, so devVCC is index 0.
 */
public static final TCompEnum compINTERNAL            =TCompEnum.devVCC;                     //@ MUST FOLLOW ALL CPU LABELS @ !!
/**
 * Ordinal 144 (devBEAN), the slot between cpuLAST and compINTERNAL; getCompEnumId returns devBEAN
 * for names it cannot place.
 */
public static final TCompEnum devFRST                 =TCompEnum.devBEAN;
/**
 * Ordinal 155. COMP_ID_INFOS is sized compLAST.ordinal()+1 = 156, one slot per TCompEnum constant,
 * and INTERNAL_DEV_HINTS is sized from compLAST.prev().
 */
public static final TCompEnum compLAST                =TCompEnum.devUNSUPPORTED;             //@ MUST BE THE LAST IN ENUMERATED TYPE @ !!

  /**
   * Indexed by CPU ordinal 0..143. Device ids have no slot, so callers index it only after
   * checking an id against cpuLAST. Until CompClsReg_initialization runs, every slot is null,
   * which createCPU treats like cpNO because it accepts only cpYES.
   */
  static public TCompPresent[] CompPresent = new TCompPresent[cpuLAST.ordinal()+1];

/**
 * main stores this text as devUNSUPPORTED's CompName. getCompEnumId therefore turns exactly this
 * string into devUNSUPPORTED, and getCompName(devUNSUPPORTED) returns it.
 */
public static final String UNSUPPORTED_BEAN_NAME = "@ Unsupported Component @";
public static final String UNSUPPORTED_BEAN_HINT = "This component is not supported in this version";

/**
 * One record per TCompEnum constant, with CompName, Icon, ClsName and, for the CPU entries written
 * in main, JavaSubPackg. The array starts full of nulls. main runs SYSTEM.InitArray on it and then
 * writes the fields of every slot, so a lookup that indexes it before main has run would
 * dereference null.
 */
static TCompIdInfo[] COMP_ID_INFOS = new TCompIdInfo[compLAST.ordinal()+1];

/**
 * Returns the model class name registered for a data-driven CPU component, or an empty string when
 * the component is not in DataDrivenCpus. For example, after registerDataDrivenCpu("X",
 * "THCS08DataDrivenCpuModel") it returns "THCS08DataDrivenCpuModel" for "X". It reads
 * DataDrivenCpus directly, so CompClsReg_initialization must have run first.
 */
static String getDataDrivenCpuClass(String CpuComponent)
{
    StringBuffer Result = new StringBuffer();
    int Ind;
    
    // findName matches the name part before '=' of each entry; a negative index is read as not
    // registered.
    Ind = DataDrivenCpus.findName(CpuComponent.toString());
    if(Ind>=0)
	{
        Result.setLength(0); Result.append(DataDrivenCpus.getValue(Ind));
	    }
    else
	{
        Result.setLength(0);
	    }
    return Result.toString();
}




/**
 * Resolves a component name to a TCompEnum and, on a hit, overwrites CompName in place with the
 * stored spelling: "mc9s08re16_44" gives cpuMC9S08RE16_44 and leaves "MC9S08RE16_44" in the
 * buffer. A name registered in DataDrivenCpus resolves to the entry whose ClsName equals its
 * registered class. Any other name is compared with the built-in CompName of ordinals 0..78. An
 * unmatched name yields devOTHER with the buffer untouched. DataDrivenCpus is read without a null
 * test, so CompClsReg_initialization must come first.
 */
public static TCompEnum findCpuByName_AndRetCaseSensName(StringBuffer CompName)
{
    TCompEnum Result;
    StringBuffer DelphiCls = new StringBuffer();
    int Iter=0,
        Low=0,
        High=0;

	// Test the data-driven CPU components first
    int DD_Ind =DataDrivenCpus.findName(CompName.toString());
    // Registration takes priority. A registered name is resolved through its class even if it also
    // equals a built-in CompName, and the built-in name search below is reached only if all three
    // class searches fail.
    if(DD_Ind>=0)
    {
        // DelphiCls holds the registered class name, e.g. "THCS08DataDrivenCpuModel" for an entry
        // "X=THCS08DataDrivenCpuModel".
        DelphiCls.setLength(0); DelphiCls.append(DataDrivenCpus.getValue(DD_Ind));
        // It is registered, search for it..
        // First check built-in data-driven models
        Result=TCompEnum.cpuDATA_DRIVEN_GENERIC;

        // Scans the data-driven model block 79..92. Each pass tests the current entry and steps
        // with next(), and the loop ends once Result reaches cpuPHANTOM_DERIVATIVE (93), so the
        // phantom entry itself is never tested. A class "TDSCDataDrivenCpuModel" is found on the
        // eleventh pass, at ordinal 89.
        do
        {
            // SameText compares without regard to case, so a registered value spelled
            // "thcs08datadrivencpumodel" still matches. createCPU later builds the class name from
            // the table's ClsName, not from the registered value, so the spelling written in main
            // is what Class.forName receives.
            if(SysUtils.SameText(DelphiCls.toString(), COMP_ID_INFOS[Result.ordinal()].ClsName.toString()))
            {
                // The buffer receives the name as stored in DataDrivenCpus rather than the
                // caller's text.
                CompName.setLength(0); CompName.append(DataDrivenCpus.getName(DD_Ind));
                return Result;
            }
            Result=Result.next();
        } while(!Result.isGeqThan(TCompEnum.cpuPHANTOM_DERIVATIVE));
        
        // It was not in the range, check all other non-data-driven CPUs
        Low=cpuFRST.ordinal(); High=cpuLAST_NOT_DATA_DRIVEN.ordinal();
        // Second class search: a registered component may name the class of a built-in model in
        // 0..78. For example, a value "TMPC5554" resolves to cpuMPC5554, and createCPU then
        // constructs TMPC5554, passing it the name createCPU was given.
        for(Iter=Low;Iter<=High;Iter++)
        {
            if(SysUtils.SameText(DelphiCls.toString(), COMP_ID_INFOS[Iter].ClsName.toString()))
            {
                Result=TCompEnum.values()[Iter];
                CompName.setLength(0); CompName.append(DataDrivenCpus.getName(DD_Ind));
                return Result;
            }
        }

        // Check the CPUs following the phantom derivative
        Low=TCompEnum.cpuS08AW.ordinal(); High=cpuLAST.ordinal();
        // Third class search, over 94..143 from cpuS08AW to cpuLAST, skipping the phantom at 93.
        // These family entries can only be reached this way, because the built-in name search
        // below stops at ordinal 78.
        for(Iter=Low;Iter<=High;Iter++)
        {
            if(SysUtils.SameText(DelphiCls.toString(), COMP_ID_INFOS[Iter].ClsName.toString()))
            {
                Result=TCompEnum.values()[Iter];
                CompName.setLength(0); CompName.append(DataDrivenCpus.getName(DD_Ind));
                return Result;
            }
        }
        
        // Reached when the registered class matches no table entry. If the assertion returns,
        // execution falls through to the built-in name search with CompName unchanged. That search
        // yields devOTHER unless the name is also a built-in one, and registerDataDrivenCpu uses
        // that devOTHER to drop the entry it has just added.
        DelphiSystem.Assert(false, new StringBuffer("CPU class not supported: \"").append(DelphiCls).append("\" for CPU \"").append(CompName).append('\"').toString());
    }

    // Check the original (built-in) CPU components
    Low=cpuFRST.ordinal(); High=cpuLAST_NOT_DATA_DRIVEN.ordinal();
    // Built-in names are only those of ordinals 0..78. The family entries after the phantom and
    // the internal devices are not searched by name here; getCompEnumId handles device names
    // separately.
    for(Iter=Low;Iter<=High;Iter++)
	{
    Result=TCompEnum.values()[Iter];
        if(SysUtils.SameText(CompName.toString(), COMP_ID_INFOS[Result.ordinal()].CompName.toString()))
	    {
            // Copies the table's spelling back, so "mpc5121E" becomes "MPC5121e".
            CompName.setLength(0); CompName.append(COMP_ID_INFOS[Result.ordinal()].CompName);
            return Result;
	    }
	}
    // devOTHER doubles as the not-found result. getCompEnumId and registerDataDrivenCpu test for
    // it directly, enableLinkedDataDrivenComponentModels skips it, and createCPU rejects it
    // because its ordinal, 154, is above cpuLAST.
    return TCompEnum.devOTHER;                   //Not supported CPU
}


/**
 * Same lookup for callers who do not need the corrected spelling. The string is copied into a
 * fresh buffer, so the rewrite stays local and the caller's String is unchanged.
 */
public static TCompEnum findCpuByName(String CompName)
{
    StringBuffer  CN = new StringBuffer();
    CN.setLength(0); CN.append(CompName);
    return findCpuByName_AndRetCaseSensName(CN);
}


/**
 * Maps any component name to an id in three steps: CPUs through findCpuByName; then internal
 * devices, by exact, case-sensitive comparison with the CompName of devVCC through devUNSUPPORTED;
 * then devBEAN for everything else. For example, "GND" gives devGND, "gnd" gives devBEAN, "NOT
 * CONNECTED" gives devNIC, and "56F8323" gives cpu56F8323.
 */
public static TCompEnum getCompEnumId(String CompName)
{
    TCompEnum Result;
    Result=findCpuByName(CompName.toString());
    if(Result==TCompEnum.devOTHER)
    {
        // Starts one constant before compINTERNAL so that the first next() inside the loop lands
        // on devVCC. devBEAN's own CompName "DEVNEW" is therefore never compared, yet an unmatched
        // name still ends at devBEAN through the fallback below.
        Result=compINTERNAL.prev();
        do {
	    Result = Result.next();
	    // contentEquals compares characters exactly, unlike SameText in the CPU search, so device
	    // names must be passed in the table's case.
	    if(new String(COMP_ID_INFOS[Result.ordinal()].CompName).contentEquals(CompName)) return Result;
	} while(!(Result==TCompEnum.devUNSUPPORTED));
        // Fallback for every name that is neither a CPU nor an internal device: it is treated as
        // an ordinary component.
        Result=TCompEnum.devBEAN;
	    }
    return Result;
}


/**
 * Returns the stored CompName of an id. Ids 79..143 (data-driven models, the phantom and the
 * family entries) are rejected through an assertion; if the assertion returns, the result is an
 * empty string. Other ids return their table name, e.g. cpuMC9S08RT16_24 gives "MC9S08RT16_24" and
 * devCTRL_BUS gives "CONTROL BUS".
 */
public static String getCompName(TCompEnum CompId)
{
    StringBuffer Result = new StringBuffer();
    if(CompId.isGeqThan(TCompEnum.cpuDATA_DRIVEN_GENERIC)&&CompId.isLeqThan(cpuLAST))
	{
    	DelphiSystem.Assert(false, "getCompName is not supported for data-driven CPU model");
        Result.setLength(0);
        return Result.toString();
	}
    Result.setLength(0); Result.append(COMP_ID_INFOS[CompId.ordinal()].CompName);
    return Result.toString();

}

/**
 * One hint per internal device from devVCC to devOTHER. compLAST.prev() is devOTHER (154), so the
 * size is 154 - 145 + 1 = 10. devUNSUPPORTED has no slot, because getDefaultCompHint answers it
 * before it would index this array.
 */
static StringBuffer[] INTERNAL_DEV_HINTS = new StringBuffer[(compLAST.prev()).ordinal() - compINTERNAL.ordinal() + 1];
  
/**
 * Chooses a hint by id range, testing in this order. Ids 79..143 get a fixed generic text. Ids
 * 0..78 get their name plus " derivative", e.g. cpuMPC5554 gives "MPC5554 derivative".
 * devUNSUPPORTED gets the unsupported text. devVCC..devOTHER read INTERNAL_DEV_HINTS. devBEAN
 * (144) passes none of the tests and gets an empty string.
 */
public static String getDefaultCompHint(TCompEnum CompId)
{
    StringBuffer Result = new StringBuffer();
    if(CompId.isGeqThan(TCompEnum.cpuDATA_DRIVEN_GENERIC)&&CompId.isLeqThan(cpuLAST))
	{
        Result.setLength(0); Result.append("Generic data-driver CPU model");
	}
    else if(CompId.isGeqThan(cpuFRST)&&CompId.isLssThan(TCompEnum.cpuDATA_DRIVEN_GENERIC))
	{
        // Built from the table name, so cpu56F8013VPE yields "56F8013VPE derivative".
        Result.setLength(0); Result.append(COMP_ID_INFOS[CompId.ordinal()].CompName);Result.append(" derivative");                               
	}
    else if(CompId==TCompEnum.devUNSUPPORTED)
	{
        Result.setLength(0); Result.append("This component is not supported in this version");                                 
	}
    else if(CompId.isGeqThan(compINTERNAL))
	{
        // The index is the offset from compINTERNAL: devGND is 146 - 145 = 1, whose hint is
        // "Ground". The devUNSUPPORTED test above must stay ahead of this one, because 155 - 145 =
        // 10 lies beyond the ten slots.
        Result.setLength(0); Result.append(INTERNAL_DEV_HINTS[CompId.ordinal()-compINTERNAL.ordinal()]);                               
	}
    else
	{
        Result.setLength(0);                               
	}
    return Result.toString();

}

/**
 * Reads the icon number straight from the table for any id, with no range test. devGND gives 10,
 * devUNSUPPORTED 64 and each data-driven model 62. It needs main to have filled the table.
 */
public static int getDefaultCompIcon(TCompEnum CompId)
{
    return COMP_ID_INFOS[CompId.ordinal()].Icon;
}


/**
 * Classifies a name and reports where it was found through two out-parameters. Ind receives the
 * index in the matching list, or -1 for a CPU known only from the table. Descr receives that
 * list's TSavedCompDescr, or null. Lists are searched in a fixed order (CpuBeanList, the CPU
 * table, DevBeanList, DevTemplates, CpuTemplates), so a name present in more than one resolves to
 * the first.
 */
public static TBeanType getBeanType(String CompName, SYSTEM_PLONGINT Ind, SYSTEM_PPOINTER Descr)
{
    TBeanType Result;
    TCompEnum CompId;

    // First check the CPU Components
    if(Config.CpuBeanList==null)
    {
        Ind.val=-1;
    }
    else
    {
        Ind.val=Config.CpuBeanList.indexOf(CompName.toString());
    }
    if(Ind.val>=0)
    {
        // The object stored with the name is cast to TSavedCompDescr; an object of another type
        // would throw ClassCastException here.
        Result=TBeanType.ctCPUBEAN; Descr.val=(TSavedCompDescr) Config.CpuBeanList.getObject(Ind.val);
        return Result;
    }

    // Check if it is one of original CPU Components
    CompId=findCpuByName(CompName.toString());
    if(CompId.isLeqThan(cpuLAST))
    {
        Result=TBeanType.ctCPUBEAN; Ind.val=(-1); Descr.val=null;
        return Result;
    }

    if((CompId.isGtrThan(TCompEnum.devBEAN))&&(CompId.isLssThan(TCompEnum.devOTHER)))
	{
        Result=TBeanType.ctUNKNOWN; Descr.val=null;
        return Result;
	}

    // Check Bean Components
    Ind.val=Config.DevBeanList.indexOf(CompName.toString());
    if(Ind.val>=0)
	{
        Result=TBeanType.ctBEAN;
        Descr.val=(TSavedCompDescr) Config.DevBeanList.getObject(Ind.val);
        return Result;
	}

    // Device templates come before CPU templates, so a name listed in both is reported as
    // ctDEVTEMPLATE.
    Ind.val=Config.DevTemplates.indexOf(CompName.toString());
    if(Ind.val>=0)
	{
        Result=TBeanType.ctDEVTEMPLATE;
        Descr.val=(TSavedCompDescr) Config.DevTemplates.getObject(Ind.val);
        return Result;
	}

    Ind.val=Config.CpuTemplates.indexOf(CompName.toString());
    if(Ind.val>=0)
	{
        Result=TBeanType.ctCPUTEMPLATE;
        Descr.val=(TSavedCompDescr) Config.CpuTemplates.getObject(Ind.val);
        return Result;
	}

	// Device/CPU could not be found
    Result=TBeanType.ctUNKNOWN; Descr.val=null;
    // Descr is null on this path. getBeanInfo throws for ctUNKNOWN, so callers that go through it
    // never receive this value.
    return Result;

}

/**
 * Type label per TBeanType, used by getBeanInfo as the opening words of an extended hint; five
 * slots, one per constant.
 */
static StringBuffer[] DevTypes = new StringBuffer[TBeanType.ctUNKNOWN.ordinal() + 1];


/**
 * Fills Hint for a component or template and returns its classification. Hint receives the saved
 * description. With ExtraHint set, the type label and quoted name go in front and, for templates,
 * the base component is appended. For example, a device template "T1" described "Timer setup" with
 * base "B1" gives: Component Template "T1": Timer setup(from component: B1). A CPU known only from
 * the table has no description, so its extended hint ends right after the colon and space. Unknown
 * names throw.
 */
public static TBeanType getBeanInfo(String CompName, SYSTEM_PLONGINT ImageIndex, StringBuffer Hint, boolean ExtraHint)
{
    TBeanType Result;
    StringBuffer DevType=new StringBuffer(),
           DevCmnt=new StringBuffer(),
           BeanName=new StringBuffer(),              //processed bean name (if CompName is template name)
           SubDir=new StringBuffer();                //subdirectory where components or CPUs are stored
    int DevInd=0;
    TSavedCompDescr CompDescr=null;

    DevCmnt.setLength(0);

    // getBeanType returns Ind and Descr only through these wrappers, so they are seeded from the
    // locals and read back right after the call.
    SYSTEM_PLONGINT indRef      = new SYSTEM_PLONGINT(DevInd);
    SYSTEM_PPOINTER descrRef    = new SYSTEM_PPOINTER(CompDescr);
    Result=getBeanType(CompName.toString(), indRef, descrRef);
    CompDescr    = (TSavedCompDescr) descrRef.getValUnchecked();
    DevInd       = indRef.val;
    
    // ctUNKNOWN becomes an exception, so this method never returns that value. When it throws,
    // Hint is still as the caller passed it.
    if(Result==TBeanType.ctUNKNOWN) throw ExceptionDelphi.Create("Unknown component type");
    
    //Set to default values
    DevType.setLength(0);DevType.append(DevTypes[Result.ordinal()]);
    // Descr is null for a CPU matched only in the built-in table, and Hint is then cleared so no
    // earlier text survives.
    if(CompDescr!=null)//Get valid values if saved component description exists
	{
        Hint.setLength(0); Hint.append(CompDescr.Descr);
        if(Result==TBeanType.ctDEVTEMPLATE||Result==TBeanType.ctCPUTEMPLATE)
	    {
            // For templates, the note names the template's BaseDevice rather than the template
            // itself.
            BeanName.setLength(0); BeanName.append(CompDescr.BaseDevice);
            DevCmnt.setLength(0); DevCmnt.append(new StringBuffer("(from component: ")).append(BeanName).append(')');
	    }
        else
	    {
            BeanName.setLength(0); BeanName.append(CompName);
	    }
        if(Result==TBeanType.ctDEVTEMPLATE||Result==TBeanType.ctBEAN)
	    {
            SubDir.setLength(0); SubDir.append("Beans\\");
	    }
        else
	    {
            SubDir.setLength(0); SubDir.append("CPUs\\");
	    }
	}
    else
    {
        Hint.setLength(0);
    }
    // Without ExtraHint, Hint holds just the description, or nothing.
    if(ExtraHint)
	{
        StringBuffer fullHint=new StringBuffer();   //Full hint string
        // No separator goes between the description and the template note, so the note follows the
        // text directly, as in the example above.
        fullHint.append(DevType).append(" \"").append(CompName).append("\": ").append(Hint).append(DevCmnt);
        Hint.setLength(0);Hint.append(fullHint); 
	}
    return Result;

}


/**
 * Builds the model object for a CPU component name. It returns null when the name does not resolve
 * to an id in 0..143, when that id's CompPresent slot is not cpYES, or when construction or
 * initialisation fails. A registered data-driven component resolves to its model entry, whose
 * ClsName picks the class, but the model constructor receives the name createCPU was given. Error
 * reporting on PE_Sts.ErrAdapter is switched off while the model is built and switched on again
 * after the try/catch.
 */
@SuppressWarnings("unchecked")
public static TCompPred createCPU(String CompName, boolean ScriptCheckingDisabled, TCreateCpuMode CCM,
                                    TPE_Sts PE_Sts
)
{
    TCompPred Result=null;
    StringBuffer ErrStr =new StringBuffer(),
           Message=new StringBuffer();
    boolean InitFailed=false;                   //true, if initCPUmodel fails

    Result=null;
    TCompEnum CompId=findCpuByName(CompName.toString());
    // Anything outside 0..143 is refused here, before CompPresent is indexed. This covers devOTHER
    // for unknown names and every device id.
    if(CompId.isLssThan(cpuFRST)||CompId.isGtrThan(cpuLAST))
    {
        return Result;
    }

    // A registered data-driven component uses its model's slot, so it passes only after
    // enableLinkedDataDrivenComponentModels has marked that model present.
    if(CompPresent[CompId.ordinal()]!=TCompPresent.cpYES)
    {
        return Result;
    }

  try
  {
      ((TErrorAdapter)PE_Sts.ErrAdapter).setErrorsEnabled(false); // no errors allowed

      if(COMP_ID_INFOS[CompId.ordinal()].ClsName.length()!=0)
	{

        // Basic-info mode: only the constructor runs, the three-argument one with 1 as its int
        // argument. do_initCPUmodel and initComp are not called.
        if(CCM==TCreateCpuMode.ccmBASIC_INFO_ONLY)
	    {
          // Model class is instantiated through reflection
          try 
          {
             // Builds the class name from the package, the subpackage and the class. For example,
             // cpuTestRegisters gives com.lorridor.core.cpu.cpus.test.TTestRegisters, while
             // entries with an empty subpackage sit directly in cpus.
             Class<TCpu> cpuClass = (Class<TCpu>) Class.forName("com.lorridor.core.cpu.cpus."+COMP_ID_INFOS[CompId.ordinal()].JavaSubPackg.toString()+
            		  	COMP_ID_INFOS[CompId.ordinal()].ClsName.toString());
             // getConstructor finds only public constructors with exactly these parameter types. A
             // class without one throws NoSuchMethodException, and a missing class makes forName
             // throw ClassNotFoundException; both end in the catch below.
             Constructor<TCpu> construct = cpuClass.getConstructor(StringBuffer.class,TPE_Sts.class,int.class
                ); 
             // A new StringBuffer is built from CompName, so the model receives its own buffer.
             Result = (TCompPred) construct.newInstance(new StringBuffer(CompName),PE_Sts,1);
           }
          catch ( Exception e) 
          {
              // Any reflection failure, including an exception thrown inside the model's
              // constructor, leaves Result null. The stack trace is printed only when
              // PEDebug.isFSLdebug() returns true.
              Result=null; 
              if(PEDebug.isFSLdebug())
              { 
                   e.printStackTrace();
              }
          }
	    }
        else
	    {
	           // Model class is instantiated through reflection
	           try 
	           {
                             // All other modes use the two-argument (StringBuffer, TPE_Sts)
                             // constructor; the same public-constructor rule applies.
                             Class<TCpu> cpuClass = (Class<TCpu>) Class.forName("com.lorridor.core.cpu.cpus."+COMP_ID_INFOS[CompId.ordinal()].JavaSubPackg.toString()+
           		  	           COMP_ID_INFOS[CompId.ordinal()].ClsName.toString());
                             Constructor<TCpu> construct = cpuClass.getConstructor(StringBuffer.class,TPE_Sts.class
                            		 ); 
                             Result = (TCompPred) construct.newInstance(new StringBuffer(CompName),PE_Sts);
                           }
                      catch ( Exception e) 
                           {
                               // As in basic-info mode, a reflection failure yields null; the code
                               // that follows treats it as a failed initialisation.
                               Result=null; 
                               if(PEDebug.isFSLdebug())
                               { 
                                    e.printStackTrace();
                               }
                           }
	        // Clone sources get disableClones set before do_initCPUmodel runs, so the flag is
	        // already in place during initialisation.
	        if(CCM==TCreateCpuMode.ccmCREATE_CLONE_SRC)
		    {
                ((TCpu) Result).disableClones=true;
		    }
            // A missing model and a false return from do_initCPUmodel count alike as a failed
            // initialisation.
            if(Result==null)  InitFailed = true;
            else InitFailed = !((TCpu) Result).do_initCPUmodel(ErrStr);
	        // On failure, CCM is forced to basic-info mode, so the null check further down does
	        // not raise the creation error. An initialisation failure therefore comes back as a
	        // plain null with no console message; only debug mode prints a stack trace, and only
	        // for a reflection or Destroy failure.
	        if(InitFailed)
		    {
	            CCM=TCreateCpuMode.ccmBASIC_INFO_ONLY;
                try{
                    // The partly built model is destroyed before the reference is dropped. An
                    // exception from Destroy is swallowed, so it cannot replace the null result.
                    if(Result!=null) Result.Destroy();
                } catch( Exception _e){
                      if(PEDebug.isFSLdebug())
                      { 
                          _e.printStackTrace();
                      }
                }
                Result=null;
		    }
	   }
	}
      else
	{
	  Result=null;
	}

        if(Result==null)
	    {
	      if(CCM!=TCreateCpuMode.ccmBASIC_INFO_ONLY)
	        throw ExceptionDelphi.Create("Error during creating CPU Component");
	    }
        else
	    {
	      // Applied in every mode, basic-info included, whenever a model exists.
	      if(ScriptCheckingDisabled)
		{
            ((TCpu) Result).ScriptCheckingDisabled=true;
		}
	      if(CCM!=TCreateCpuMode.ccmBASIC_INFO_ONLY)
		{
		  // initComp runs last, after do_initCPUmodel has succeeded, with the
		  // CnfAssignBeanNameToPrph setting from PE_Sts. An exception it throws reaches the catch
		  // below, which destroys the model and returns null.
		  Result.initComp(PE_Sts.CnfAssignBeanNameToPrph);
		}
	    }
    }
  catch ( Exception E)
  {

    // Only non-basic modes log, as one console line of the form: Failed to create CPU component
    // "<name>". <message>.
    if(CCM!=TCreateCpuMode.ccmBASIC_INFO_ONLY)
      {
        Message=new StringBuffer().append(E.getMessage());
        Utils_Console.logConsole_Internal(new StringBuffer("Failed to create CPU component \"").append(CompName).append("\". ").append(Message).toString());
        if(PEDebug.isFSLdebug())
        { 
             E.printStackTrace();
        }
      }
    // Whatever model exists is destroyed and the result cleared, so this path never returns a
    // partly initialised object. A second failure, in Destroy, is only printed in debug mode.
    try{
      if((Result)!=null) (Result).Destroy();
    } catch(Exception E2){
    if(PEDebug.isFSLdebug())
    { 
         E2.printStackTrace();
    }
    }
    Result=null;
  }
    ((TErrorAdapter)PE_Sts.ErrAdapter).setErrorsEnabled(true);
  // Result is null after any failure above. Otherwise it holds the initialised model, or in
  // basic-info mode the merely constructed one. Error reporting has already been re-enabled on
  // both the normal and the caught path.
  return Result;

}

/**
 * Maps data-driven CPU component names to model class names, stored as sorted name=value strings
 * such as "X=THCS08DataDrivenCpuModel". It is created empty by CompClsReg_initialization and
 * destroyed and cleared by CompClsReg_finalization. findCpuByName_AndRetCaseSensName and
 * getDataDrivenCpuClass read it without a null test and registerDataDrivenCpu asserts it exists,
 * while getDataDrivenCpuComponents and enableLinkedDataDrivenComponentModels tolerate null.
 */
static TStringList DataDrivenCpus; // database of data-driven CPUs


/**
 * Binds a CPU component name to a model class. Re-registering the same pair, with the class in any
 * letter case, changes nothing; a different class for a registered name throws. A new pair is kept
 * only if its class matches a table entry; otherwise an internal error is logged and the pair
 * removed. Presence is not touched here, so createCPU accepts the component only once
 * enableLinkedDataDrivenComponentModels has marked its model present.
 */
public static void registerDataDrivenCpu(String CpuComponent, String CpuModelClass) {
   int Ind;
   TCompEnum CE;

   DelphiSystem.Assert(DataDrivenCpus!=null, "registerDataDrivenCpu: (DataDrivenCpus <> nil)");

    Ind = DataDrivenCpus.findName(CpuComponent.toString());
    // A known name returns before the add below, so the list never gets a second entry for a name
    // that findName locates.
    if (Ind>=0) {
        if (!SysUtils.SameText(DataDrivenCpus.getValue(Ind), CpuModelClass.toString()))
                  throw ExceptionDelphi.Create("Duplicated CPU component data-driven class assignment: "+CpuComponent);
        return;
    }
    // The pair is added before the check because findCpuByName resolves registered names through
    // this very list. add returns the entry's position, which delete below uses to remove exactly
    // this entry.
    Ind = DataDrivenCpus.add(CpuComponent + '=' + CpuModelClass);
    // With the pair in place, this resolves its class: "X=THCS08DataDrivenCpuModel" gives
    // cpuDATA_DRIVEN_HCS08. A class found nowhere in the table trips the assertion in
    // findCpuByName and, if that returns, gives devOTHER unless X is also a built-in name.
    CE = findCpuByName(CpuComponent.toString());

    if (CE==TCompEnum.devOTHER) {
        Utils_System.logConsole(("Internal error: Invalid CPU component data-driven model: "+CpuModelClass));
        DataDrivenCpus.delete(Ind);
    }

}

/**
 * Returns a new list holding just the registered component names, without their classes. Names are
 * added from the last entry of DataDrivenCpus down to the first. Before initialisation or after
 * finalisation, the list comes back empty rather than null.
 */
public static TStringList getDataDrivenCpuComponents() {
   TStringList Result = null;
   int Ind;

   Result=new TStringList();
   if (DataDrivenCpus!=null) {
     for(Ind = DataDrivenCpus.count()-1;Ind >=0;Ind--)
       Result.add(DataDrivenCpus.getName(Ind));
     return Result;
   }
   return Result;
   
}


/**
 * Marks as present the model entry of each registered component that resolves, so createCPU will
 * accept those components. Components that resolve to the same entry share one slot. Slots that
 * are already cpYES stay so, and nothing here sets a slot back to cpNO.
 */
public static void enableLinkedDataDrivenComponentModels() {
   int Ind;
   TCompEnum CE;
   
   if(DataDrivenCpus!=null) {
	   for(Ind = DataDrivenCpus.count()-1;Ind >= 0;Ind--) {
          // findCpuByName returns either an id no higher than cpuLAST or devOTHER, so once
          // devOTHER is excluded the index lies within CompPresent's 144 slots.
          CE=CompClsReg.findCpuByName(DataDrivenCpus.getName(Ind));
	  
	  // A data-driven device which is not recognized is skipped
		  if(CE!=TCompEnum.devOTHER) {
	    if(CompPresent[CE.ordinal()]==TCompPresent.cpNO) CompPresent[CE.ordinal()]=TCompPresent.cpYES;
	  }
	    }
   }
   
}

/**
 * Sets every CPU flag 0..143 to cpNO and creates a new, empty, sorted DataDrivenCpus. It must run
 * before registerDataDrivenCpu, which asserts the list exists, and before any name lookup. A later
 * call replaces the list, so it forgets earlier registrations and clears every presence flag.
 */
static public void CompClsReg_initialization()
{                             
  // EnumSet.range includes both ends, so cpuMMA95 (143) is reset as well as cpuMC9S08RE16_44 (0).
  for (TCompEnum CE : EnumSet.range(cpuFRST,cpuLAST)) {
		CompPresent[CE.ordinal()]=TCompPresent.cpNO;
	};

    DataDrivenCpus = new TStringList(2);
    // Kept sorted, so add places each entry by name and returns its sorted position, which
    // registerDataDrivenCpu relies on when it deletes a rejected entry.
    DataDrivenCpus.setSorted(true);
     // The duplicates setting is changed to dupError only when PEDebug.isFSLdebug() returns true;
     // otherwise the list keeps its default setting.
     if(PEDebug.isFSLdebug()) DataDrivenCpus.duplicates=Classes.TDuplicates.dupError;

}                                 


/**
 * Destroys DataDrivenCpus and clears the reference. Afterwards, getDataDrivenCpuComponents returns
 * an empty list and enableLinkedDataDrivenComponentModels does nothing. CompPresent and the table
 * keep their contents.
 */
static public void CompClsReg_finalization()
{                                 
  {
    SysUtils.DestroyNotNil(DataDrivenCpus); DataDrivenCpus = null;
  }
}



/**
 * Fills COMP_ID_INFOS, INTERNAL_DEV_HINTS and DevTypes and starts the main of each class this one
 * uses. The loaded flag makes later calls return at once. Until this has run, the three arrays
 * hold nulls, so the name, hint, icon and type lookups all depend on it.
 */
public static void main(String[] args)
{
    if (CompClsReg_loaded) return;
    CompClsReg_loaded=true;

    // The writes below call setLength and append on fields of these slots, so they rely on
    // InitArray having put an object in every slot.
    SYSTEM.InitArray(COMP_ID_INFOS);                 
    SYSTEM.InitArray(INTERNAL_DEV_HINTS);                 
    SYSTEM.InitArray(DevTypes);                 
  

 // Dependent classes are started after the arrays are prepared and before any entry is written.
 SYSTEM.main(args); 
 Classes.main(args); 
 Config.main(args); 
 Utils.main(args); 
 Utils_Console.main(args); 
 Cmpnts.main(args); 
 PEstatus.main(args); 
 ErrorAdapter.main(args); 
 CpuComponents.main(args); 
 CpuCnct.main(args); 
 Model.main(args); 
 MRS08.main(args); 
 Mhcs08.main(args); 
 mhcs12_pred.main(args); 
 Mhcs12.main(args); 
 MHCS12X_pred.main(args); 
 MCF.main(args); 
 MCF_V1.main(args); 
 Mdsp.main(args); 
 Mdsp_pred.main(args); 
 Mdsp_Phantoms.main(args); 
 MeSys.main(args); 
 MeSys51.main(args); 
 MQorIQ.main(args); 
 ModelCpuDataDriven.main(args); 
 Cnfgrtns.main(args); 
 PEtypes.main(args); 
 SysUtils.main(args); 
 Utils_StrList.main(args); 
 Beans.main(args); 
 Utils_System.main(args); 
 DelphiSystem.main(args); 

// Each entry is written by ordinal, so the order of these writes does not matter. CompName is the
// name matched by the built-in search for ordinals 0..78. ClsName is the model class under
// com.lorridor.core.cpu.cpus. JavaSubPackg is empty here, so this gives
// com.lorridor.core.cpu.cpus.TMC9S08RE16_44.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RE16_44.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RE16_44.ordinal()].CompName.append("MC9S08RE16_44");
// Icon numbers are stored as given. getDefaultCompIcon returns them unchanged, and nothing in this
// class computes or checks them.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RE16_44.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RE16_44.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RE16_44.ordinal()].ClsName.append("TMC9S08RE16_44");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RE16_44.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RT16_24.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RT16_24.ordinal()].CompName.append("MC9S08RT16_24");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RT16_24.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RT16_24.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RT16_24.ordinal()].ClsName.append("TMC9S08RT16_24");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RT16_24.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RA16_44.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RA16_44.ordinal()].CompName.append("MC9S08RA16_44");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RA16_44.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RA16_44.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RA16_44.ordinal()].ClsName.append("TMC9S08RA16_44");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08RA16_44.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPXY8300.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPXY8300.ordinal()].CompName.append("MPXY8300");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPXY8300.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPXY8300.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPXY8300.ordinal()].ClsName.append("TMPXY8300");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPXY8300.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPXY8500.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPXY8500.ordinal()].CompName.append("MPXY8500");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPXY8500.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPXY8500.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPXY8500.ordinal()].ClsName.append("TMPXY8500");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPXY8500.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08JR12_44.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08JR12_44.ordinal()].CompName.append("MC9S08JR12_44");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08JR12_44.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08JR12_44.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08JR12_44.ordinal()].ClsName.append("TMC9S08JR12_44");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08JR12_44.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08SZK16.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08SZK16.ordinal()].CompName.append("MC9S08SZK16");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08SZK16.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08SZK16.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08SZK16.ordinal()].ClsName.append("TMC9S08SZK16");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S08SZK16.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9RS08KA8_20.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9RS08KA8_20.ordinal()].CompName.append("MC9RS08KA8_20");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9RS08KA8_20.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9RS08KA8_20.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9RS08KA8_20.ordinal()].ClsName.append("TMC9RS08KA8_20");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9RS08KA8_20.ordinal()].JavaSubPackg.setLength(0);

// Built-in S12 derivatives, ordinals 8..17. In every built-in entry from 0 to 78, ClsName is
// CompName with a "T" in front, and CompName is the text findCpuByName matches case-insensitively.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12C32_80.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12C32_80.ordinal()].CompName.append("MC9S12C32_80");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12C32_80.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12C32_80.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12C32_80.ordinal()].ClsName.append("TMC9S12C32_80");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12C32_80.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12E128_112.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12E128_112.ordinal()].CompName.append("MC9S12E128_112");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12E128_112.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12E128_112.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12E128_112.ordinal()].ClsName.append("TMC9S12E128_112");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12E128_112.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12E128_80.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12E128_80.ordinal()].CompName.append("MC9S12E128_80");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12E128_80.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12E128_80.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12E128_80.ordinal()].ClsName.append("TMC9S12E128_80");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12E128_80.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12NE64_112.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12NE64_112.ordinal()].CompName.append("MC9S12NE64_112");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12NE64_112.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12NE64_112.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12NE64_112.ordinal()].ClsName.append("TMC9S12NE64_112");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12NE64_112.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12NE64_80.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12NE64_80.ordinal()].CompName.append("MC9S12NE64_80");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12NE64_80.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12NE64_80.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12NE64_80.ordinal()].ClsName.append("TMC9S12NE64_80");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12NE64_80.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12B128_112.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12B128_112.ordinal()].CompName.append("MC9S12B128_112");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12B128_112.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12B128_112.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12B128_112.ordinal()].ClsName.append("TMC9S12B128_112");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12B128_112.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12B128_80.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12B128_80.ordinal()].CompName.append("MC9S12B128_80");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12B128_80.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12B128_80.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12B128_80.ordinal()].ClsName.append("TMC9S12B128_80");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12B128_80.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12H256_144.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12H256_144.ordinal()].CompName.append("MC9S12H256_144");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12H256_144.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12H256_144.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12H256_144.ordinal()].ClsName.append("TMC9S12H256_144");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12H256_144.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12H256_112.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12H256_112.ordinal()].CompName.append("MC9S12H256_112");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12H256_112.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12H256_112.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12H256_112.ordinal()].ClsName.append("TMC9S12H256_112");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12H256_112.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12KT256_112.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12KT256_112.ordinal()].CompName.append("MC9S12KT256_112");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12KT256_112.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12KT256_112.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12KT256_112.ordinal()].ClsName.append("TMC9S12KT256_112");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMC9S12KT256_112.ordinal()].JavaSubPackg.setLength(0);

// The 56xxx entries run from ordinal 18 to 62. Their names start with a digit but are matched like
// any other text, so "56f8323" resolves to cpu56F8323 and is rewritten to "56F8323".
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56859.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56859.ordinal()].CompName.append("56859");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56859.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56859.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56859.ordinal()].ClsName.append("T56859");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56859.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56858.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56858.ordinal()].CompName.append("56858");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56858.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56858.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56858.ordinal()].ClsName.append("T56858");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56858.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56857.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56857.ordinal()].CompName.append("56857");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56857.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56857.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56857.ordinal()].ClsName.append("T56857");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56857.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56855.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56855.ordinal()].CompName.append("56855");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56855.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56855.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56855.ordinal()].ClsName.append("T56855");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56855.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56854.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56854.ordinal()].CompName.append("56854");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56854.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56854.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56854.ordinal()].ClsName.append("T56854");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56854.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56853.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56853.ordinal()].CompName.append("56853");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56853.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56853.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56853.ordinal()].ClsName.append("T56853");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56853.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56852.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56852.ordinal()].CompName.append("56852");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56852.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56852.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56852.ordinal()].ClsName.append("T56852");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56852.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F826.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F826.ordinal()].CompName.append("56F826");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F826.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F826.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F826.ordinal()].ClsName.append("T56F826");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F826.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F827.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F827.ordinal()].CompName.append("56F827");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F827.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F827.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F827.ordinal()].ClsName.append("T56F827");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F827.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F807.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F807.ordinal()].CompName.append("56F807");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F807.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F807.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F807.ordinal()].ClsName.append("T56F807");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F807.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F805.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F805.ordinal()].CompName.append("56F805");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F805.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F805.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F805.ordinal()].ClsName.append("T56F805");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F805.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F803.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F803.ordinal()].CompName.append("56F803");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F803.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F803.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F803.ordinal()].ClsName.append("T56F803");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F803.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F802.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F802.ordinal()].CompName.append("56F802");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F802.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F802.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F802.ordinal()].ClsName.append("T56F802");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F802.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F801.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F801.ordinal()].CompName.append("56F801");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F801.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F801.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F801.ordinal()].ClsName.append("T56F801");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F801.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8335.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8335.ordinal()].CompName.append("56F8335");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8335.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8335.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8335.ordinal()].ClsName.append("T56F8335");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8335.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8345.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8345.ordinal()].CompName.append("56F8345");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8345.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8345.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8345.ordinal()].ClsName.append("T56F8345");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8345.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8346.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8346.ordinal()].CompName.append("56F8346");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8346.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8346.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8346.ordinal()].ClsName.append("T56F8346");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8346.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8347.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8347.ordinal()].CompName.append("56F8347");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8347.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8347.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8347.ordinal()].ClsName.append("T56F8347");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8347.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8357.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8357.ordinal()].CompName.append("56F8357");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8357.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8357.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8357.ordinal()].ClsName.append("T56F8357");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8357.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8365.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8365.ordinal()].CompName.append("56F8365");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8365.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8365.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8365.ordinal()].ClsName.append("T56F8365");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8365.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8366.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8366.ordinal()].CompName.append("56F8366");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8366.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8366.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8366.ordinal()].ClsName.append("T56F8366");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8366.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8367.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8367.ordinal()].CompName.append("56F8367");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8367.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8367.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8367.ordinal()].ClsName.append("T56F8367");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8367.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8122.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8122.ordinal()].CompName.append("56F8122");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8122.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8122.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8122.ordinal()].ClsName.append("T56F8122");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8122.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8123.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8123.ordinal()].CompName.append("56F8123");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8123.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8123.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8123.ordinal()].ClsName.append("T56F8123");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8123.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8133.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8133.ordinal()].CompName.append("56F8133");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8133.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8133.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8133.ordinal()].ClsName.append("T56F8133");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8133.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8134.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8134.ordinal()].CompName.append("56F8134");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8134.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8134.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8134.ordinal()].ClsName.append("T56F8134");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8134.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8135.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8135.ordinal()].CompName.append("56F8135");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8135.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8135.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8135.ordinal()].ClsName.append("T56F8135");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8135.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8145.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8145.ordinal()].CompName.append("56F8145");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8145.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8145.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8145.ordinal()].ClsName.append("T56F8145");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8145.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8146.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8146.ordinal()].CompName.append("56F8146");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8146.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8146.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8146.ordinal()].ClsName.append("T56F8146");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8146.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8147.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8147.ordinal()].CompName.append("56F8147");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8147.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8147.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8147.ordinal()].ClsName.append("T56F8147");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8147.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8155.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8155.ordinal()].CompName.append("56F8155");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8155.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8155.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8155.ordinal()].ClsName.append("T56F8155");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8155.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8156.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8156.ordinal()].CompName.append("56F8156");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8156.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8156.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8156.ordinal()].ClsName.append("T56F8156");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8156.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8157.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8157.ordinal()].CompName.append("56F8157");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8157.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8157.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8157.ordinal()].ClsName.append("T56F8157");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8157.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8165.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8165.ordinal()].CompName.append("56F8165");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8165.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8165.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8165.ordinal()].ClsName.append("T56F8165");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8165.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8166.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8166.ordinal()].CompName.append("56F8166");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8166.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8166.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8166.ordinal()].ClsName.append("T56F8166");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8166.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8167.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8167.ordinal()].CompName.append("56F8167");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8167.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8167.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8167.ordinal()].ClsName.append("T56F8167");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8167.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8011.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8011.ordinal()].CompName.append("56F8011");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8011.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8011.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8011.ordinal()].ClsName.append("T56F8011");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8011.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8013VPE.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8013VPE.ordinal()].CompName.append("56F8013VPE");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8013VPE.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8013VPE.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8013VPE.ordinal()].ClsName.append("T56F8013VPE");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8013VPE.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8013VFAE.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8013VFAE.ordinal()].CompName.append("56F8013VFAE");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8013VFAE.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8013VFAE.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8013VFAE.ordinal()].ClsName.append("T56F8013VFAE");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8013VFAE.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8014VPE.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8014VPE.ordinal()].CompName.append("56F8014VPE");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8014VPE.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8014VPE.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8014VPE.ordinal()].ClsName.append("T56F8014VPE");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8014VPE.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8014VFAE.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8014VFAE.ordinal()].CompName.append("56F8014VFAE");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8014VFAE.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8014VFAE.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8014VFAE.ordinal()].ClsName.append("T56F8014VFAE");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8014VFAE.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8037.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8037.ordinal()].CompName.append("56F8037");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8037.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8037.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8037.ordinal()].ClsName.append("T56F8037");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8037.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8036.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8036.ordinal()].CompName.append("56F8036");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8036.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8036.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8036.ordinal()].ClsName.append("T56F8036");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8036.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8322.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8322.ordinal()].CompName.append("56F8322");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8322.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8322.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8322.ordinal()].ClsName.append("T56F8322");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8322.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8323.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8323.ordinal()].CompName.append("56F8323");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8323.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8323.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8323.ordinal()].ClsName.append("T56F8323");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F8323.ordinal()].JavaSubPackg.setLength(0);

// CompName keeps a lowercase final "e". Because the built-in search ignores case, "MPC5121E" also
// finds this entry and is rewritten to "MPC5121e", while the class loaded is exactly TMPC5121e.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5121E.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5121E.ordinal()].CompName.append("MPC5121e");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5121E.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5121E.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5121E.ordinal()].ClsName.append("TMPC5121e");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5121E.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5125.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5125.ordinal()].CompName.append("MPC5125");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5125.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5125.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5125.ordinal()].ClsName.append("TMPC5125");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5125.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5554.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5554.ordinal()].CompName.append("MPC5554");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5554.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5554.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5554.ordinal()].ClsName.append("TMPC5554");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5554.ordinal()].JavaSubPackg.setLength(0);

// Each suffixed variant (_416, _324, _208) is its own entry with its own class, so the suffix is
// part of the name a caller looks up.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_416.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_416.ordinal()].CompName.append("MPC5553_416");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_416.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_416.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_416.ordinal()].ClsName.append("TMPC5553_416");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_416.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_324.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_324.ordinal()].CompName.append("MPC5553_324");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_324.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_324.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_324.ordinal()].ClsName.append("TMPC5553_324");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_324.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_208.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_208.ordinal()].CompName.append("MPC5553_208");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_208.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_208.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_208.ordinal()].ClsName.append("TMPC5553_208");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5553_208.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_416.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_416.ordinal()].CompName.append("MPC5534_416");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_416.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_416.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_416.ordinal()].ClsName.append("TMPC5534_416");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_416.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_324.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_324.ordinal()].CompName.append("MPC5534_324");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_324.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_324.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_324.ordinal()].ClsName.append("TMPC5534_324");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_324.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_208.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_208.ordinal()].CompName.append("MPC5534_208");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_208.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_208.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_208.ordinal()].ClsName.append("TMPC5534_208");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5534_208.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5533_208.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5533_208.ordinal()].CompName.append("MPC5533_208");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5533_208.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5533_208.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5533_208.ordinal()].ClsName.append("TMPC5533_208");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5533_208.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5565_324.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5565_324.ordinal()].CompName.append("MPC5565_324");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5565_324.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5565_324.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5565_324.ordinal()].ClsName.append("TMPC5565_324");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5565_324.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5565_208.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5565_208.ordinal()].CompName.append("MPC5565_208");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5565_208.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5565_208.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5565_208.ordinal()].ClsName.append("TMPC5565_208");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5565_208.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5566_416.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5566_416.ordinal()].CompName.append("MPC5566_416");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5566_416.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5566_416.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5566_416.ordinal()].ClsName.append("TMPC5566_416");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5566_416.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5567_416.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5567_416.ordinal()].CompName.append("MPC5567_416");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5567_416.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5567_416.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5567_416.ordinal()].ClsName.append("TMPC5567_416");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5567_416.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5567_324.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5567_324.ordinal()].CompName.append("MPC5567_324");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5567_324.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5567_324.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5567_324.ordinal()].ClsName.append("TMPC5567_324");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMPC5567_324.ordinal()].JavaSubPackg.setLength(0);

// cpuTestRegisters is cpuLAST_NOT_DATA_DRIVEN, the last entry the built-in name search and the
// second class search visit.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuTestRegisters.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuTestRegisters.ordinal()].CompName.append("TestRegisters");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuTestRegisters.ordinal()].Icon =61;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuTestRegisters.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuTestRegisters.ordinal()].ClsName.append("TTestRegisters");
// The trailing dot in "test." is needed because createCPU joins the subpackage and the class name
// with nothing between them.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuTestRegisters.ordinal()].JavaSubPackg.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuTestRegisters.ordinal()].JavaSubPackg.append("test.");

// Model-class entries 79..92 have an empty CompName, so they are never found by name.
// findCpuByName reaches them only when a registered component's class equals their ClsName, and
// getCompName asserts on them.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_GENERIC.ordinal()].CompName.setLength(0);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_GENERIC.ordinal()].Icon = 62;
// Registering a component with this class string, in any case, binds it to cpuDATA_DRIVEN_GENERIC,
// which is then the id createCPU checks for presence and constructs.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_GENERIC.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_GENERIC.ordinal()].ClsName.append("TGenericDataDrivenCpuModel");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_GENERIC.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_QORIQ.ordinal()].CompName.setLength(0);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_QORIQ.ordinal()].Icon = 62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_QORIQ.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_QORIQ.ordinal()].ClsName.append("TQorIQDataDrivenCpuModel");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_QORIQ.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_PIONEER.ordinal()].CompName.setLength(0);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_PIONEER.ordinal()].Icon = 62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_PIONEER.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_PIONEER.ordinal()].ClsName.append("TPioneerDataDrivenCpuModel");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_PIONEER.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS08.ordinal()].CompName.setLength(0);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS08.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS08.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS08.ordinal()].ClsName.append("THCS08DataDrivenCpuModel");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS08.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_RS08.ordinal()].CompName.setLength(0);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_RS08.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_RS08.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_RS08.ordinal()].ClsName.append("TRS08DataDrivenCpuModel");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_RS08.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_COLDFIREV1.ordinal()].CompName.setLength(0);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_COLDFIREV1.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_COLDFIREV1.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_COLDFIREV1.ordinal()].ClsName.append("TColdFireV1DataDrivenCpuModel");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_COLDFIREV1.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12_CMPU.ordinal()].CompName.setLength(0);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12_CMPU.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12_CMPU.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12_CMPU.ordinal()].ClsName.append("THCS12_CPMU_DataDrivenCpuModel");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12_CMPU.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12X_ECRG.ordinal()].CompName.setLength(0);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12X_ECRG.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12X_ECRG.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12X_ECRG.ordinal()].ClsName.append("THCS12X_ECRG_DataDrivenCpuModel");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12X_ECRG.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12.ordinal()].CompName.setLength(0);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12.ordinal()].ClsName.append("THCS12DataDrivenCpuModel");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12X.ordinal()].CompName.setLength(0);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12X.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12X.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12X.ordinal()].ClsName.append("THCS12XDataDrivenCpuModel");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_HCS12X.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_DSC.ordinal()].CompName.setLength(0);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_DSC.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_DSC.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_DSC.ordinal()].ClsName.append("TDSCDataDrivenCpuModel");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_DSC.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_MCF.ordinal()].CompName.setLength(0);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_MCF.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_MCF.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_MCF.ordinal()].ClsName.append("TMCFDataDrivenCpuModel");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_MCF.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_MCF_PLL.ordinal()].CompName.setLength(0);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_MCF_PLL.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_MCF_PLL.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_MCF_PLL.ordinal()].ClsName.append("TMCF_PLL_DataDrivenCpuModel");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_MCF_PLL.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_MCF_VCXOOUT.ordinal()].CompName.setLength(0);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_MCF_VCXOOUT.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_MCF_VCXOOUT.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_MCF_VCXOOUT.ordinal()].ClsName.append("TMCF_PLLVCXOOUT_DataDrivenCpuModel");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuDATA_DRIVEN_MCF_VCXOOUT.ordinal()].JavaSubPackg.setLength(0);

// The phantom entry has no CompName or ClsName. findCpuByName's three class searches skip ordinal
// 93, so it is never returned, and getDefaultCompHint gives it the generic data-driven text.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuPHANTOM_DERIVATIVE.ordinal()].CompName.setLength(0);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuPHANTOM_DERIVATIVE.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuPHANTOM_DERIVATIVE.ordinal()].ClsName.setLength(0);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuPHANTOM_DERIVATIVE.ordinal()].JavaSubPackg.setLength(0);

// Family entries 94..143 carry a CompName, but the built-in name search stops at 78, so "S08AW"
// passed as a name does not reach this entry. It is selected only when a registered component's
// class is "TMC9S08AW".
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08AW.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08AW.ordinal()].CompName.append("S08AW");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08AW.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08AW.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08AW.ordinal()].ClsName.append("TMC9S08AW");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08AW.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08AC128.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08AC128.ordinal()].CompName.append("S08AC128");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08AC128.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08AC128.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08AC128.ordinal()].ClsName.append("TMC9S08AC128");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08AC128.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DE.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DE.ordinal()].CompName.append("S08DE");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DE.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DE.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DE.ordinal()].ClsName.append("TMC9S08DE");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DE.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DN.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DN.ordinal()].CompName.append("S08DN");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DN.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DN.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DN.ordinal()].ClsName.append("TMC9S08DN");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DN.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DV.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DV.ordinal()].CompName.append("S08DV");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DV.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DV.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DV.ordinal()].ClsName.append("TMC9S08DV");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DV.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DZ.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DZ.ordinal()].CompName.append("S08DZ");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DZ.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DZ.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DZ.ordinal()].ClsName.append("TMC9S08DZ");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DZ.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DZ_DV128.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DZ_DV128.ordinal()].CompName.append("S08DZ_DV128");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DZ_DV128.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DZ_DV128.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DZ_DV128.ordinal()].ClsName.append("TMC9S08DZ_DV128");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08DZ_DV128.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08EL.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08EL.ordinal()].CompName.append("S08EL");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08EL.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08EL.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08EL.ordinal()].ClsName.append("TMC9S08EL");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08EL.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08EN.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08EN.ordinal()].CompName.append("S08EN");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08EN.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08EN.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08EN.ordinal()].ClsName.append("TMC9S08EN");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08EN.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08ER.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08ER.ordinal()].CompName.append("S08ER");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08ER.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08ER.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08ER.ordinal()].ClsName.append("TMC9S08ER");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08ER.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08FL.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08FL.ordinal()].CompName.append("S08FL");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08FL.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08FL.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08FL.ordinal()].ClsName.append("TMC9S08FL");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08FL.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08G.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08G.ordinal()].CompName.append("S08G");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08G.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08G.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08G.ordinal()].ClsName.append("TMC9S08G");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08G.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08JM.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08JM.ordinal()].CompName.append("S08JM");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08JM.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08JM.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08JM.ordinal()].ClsName.append("TMC9S08JM");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08JM.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08JS.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08JS.ordinal()].CompName.append("S08JS");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08JS.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08JS.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08JS.ordinal()].ClsName.append("TMC9S08JS");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08JS.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LC.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LC.ordinal()].CompName.append("S08LC");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LC.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LC.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LC.ordinal()].ClsName.append("TMC9S08LC");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LC.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LG.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LG.ordinal()].CompName.append("S08LG");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LG.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LG.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LG.ordinal()].ClsName.append("TMC9S08LG");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LG.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LL.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LL.ordinal()].CompName.append("S08LL");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LL.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LL.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LL.ordinal()].ClsName.append("TMC9S08LL");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LL.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LL_LH_MMU.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LL_LH_MMU.ordinal()].CompName.append("S08LL_LH_MMU");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LL_LH_MMU.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LL_LH_MMU.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LL_LH_MMU.ordinal()].ClsName.append("TMC9S08LL_LH_MMU");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08LL_LH_MMU.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08MM.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08MM.ordinal()].CompName.append("S08MM");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08MM.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08MM.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08MM.ordinal()].ClsName.append("TMC9S08MM");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08MM.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08MP.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08MP.ordinal()].CompName.append("S08MP");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08MP.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08MP.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08MP.ordinal()].ClsName.append("TMC9S08MP");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08MP.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QD.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QD.ordinal()].CompName.append("S08QD");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QD.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QD.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QD.ordinal()].ClsName.append("TMC9S08QD");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QD.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE128.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE128.ordinal()].CompName.append("S08QE128");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE128.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE128.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE128.ordinal()].ClsName.append("TMC9S08QE128");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE128.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE32.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE32.ordinal()].CompName.append("S08QE32");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE32.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE32.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE32.ordinal()].ClsName.append("TMC9S08QE32");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE32.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE8.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE8.ordinal()].CompName.append("S08QE8");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE8.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE8.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE8.ordinal()].ClsName.append("TMC9S08QE8");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QE8.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QG.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QG.ordinal()].CompName.append("S08QG");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QG.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QG.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QG.ordinal()].ClsName.append("TMC9S08QG");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08QG.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SE.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SE.ordinal()].CompName.append("S08SE");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SE.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SE.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SE.ordinal()].ClsName.append("TMC9S08SE");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SE.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SF.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SF.ordinal()].CompName.append("S08SF");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SF.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SF.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SF.ordinal()].ClsName.append("TMC9S08SF");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SF.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SG_SH.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SG_SH.ordinal()].CompName.append("S08SG_SH");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SG_SH.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SG_SH.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SG_SH.ordinal()].ClsName.append("TMC9S08SG_SH");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SG_SH.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SV.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SV.ordinal()].CompName.append("S08SV");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SV.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SV.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SV.ordinal()].ClsName.append("TMC9S08SV");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS08SV.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08KA.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08KA.ordinal()].CompName.append("RS08KA");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08KA.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08KA.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08KA.ordinal()].ClsName.append("TMC9RS08KA_Pred");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08KA.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08KB.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08KB.ordinal()].CompName.append("RS08KB");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08KB.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08KB.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08KB.ordinal()].ClsName.append("TMC9RS08KB_Pred");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08KB.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08LA.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08LA.ordinal()].CompName.append("RS08LA");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08LA.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08LA.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08LA.ordinal()].ClsName.append("TMC9RS08LA_Pred");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08LA.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08SA.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08SA.ordinal()].CompName.append("RS08SA");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08SA.ordinal()].Icon =62;
// Class.forName is case-sensitive, so this exact spelling, including the lowercase "_pred", is the
// class that gets loaded; the case-insensitive registry match does not relax that.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08SA.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08SA.ordinal()].ClsName.append("TMC9RS08SA12_pred");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuRS08SA.ordinal()].JavaSubPackg.setLength(0);

// The first two S12 family classes use the prefix TMCHCS12 and the rest TMC9S12, so each ClsName
// must be copied exactly rather than derived from CompName.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12C_E.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12C_E.ordinal()].CompName.append("S12C_E");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12C_E.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12C_E.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12C_E.ordinal()].ClsName.append("TMCHCS12C_E");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12C_E.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12D_256.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12D_256.ordinal()].CompName.append("S12D_256");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12D_256.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12D_256.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12D_256.ordinal()].ClsName.append("TMCHCS12D_256");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12D_256.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12HAHY.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12HAHY.ordinal()].CompName.append("S12HAHY");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12HAHY.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12HAHY.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12HAHY.ordinal()].ClsName.append("TMC9S12HAHY");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12HAHY.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12HZ.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12HZ.ordinal()].CompName.append("S12HZ");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12HZ.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12HZ.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12HZ.ordinal()].ClsName.append("TMC9S12HZ");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12HZ.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12P128.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12P128.ordinal()].CompName.append("S12P128");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12P128.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12P128.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12P128.ordinal()].ClsName.append("TMC9S12P128");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12P128.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12UF32.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12UF32.ordinal()].CompName.append("S12UF32");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12UF32.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12UF32.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12UF32.ordinal()].ClsName.append("TMC9S12UF32");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12UF32.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12X.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12X.ordinal()].CompName.append("S12X");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12X.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12X.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12X.ordinal()].ClsName.append("TMC9S12X");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12X.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12X_ECRGPLL.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12X_ECRGPLL.ordinal()].CompName.append("S12X_ECRGPLL");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12X_ECRGPLL.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12X_ECRGPLL.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12X_ECRGPLL.ordinal()].ClsName.append("TMC9S12X_ECRGPLL");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12X_ECRGPLL.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12XHZ.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12XHZ.ordinal()].CompName.append("S12XHZ");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12XHZ.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12XHZ.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12XHZ.ordinal()].ClsName.append("TMC9S12XHZ");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuS12XHZ.ordinal()].JavaSubPackg.setLength(0);

// Here CompName "56F800x_UInt" is not the class name without its "T"
// (T56F800x_withUserInterrupts). Family entries are reached only through their class, so the
// ClsName string is the one a registration must use.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F800x_withUserInterrupts.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F800x_withUserInterrupts.ordinal()].CompName.append("56F800x_UInt");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F800x_withUserInterrupts.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F800x_withUserInterrupts.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F800x_withUserInterrupts.ordinal()].ClsName.append("T56F800x_withUserInterrupts");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F800x_withUserInterrupts.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F82xx.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F82xx.ordinal()].CompName.append("56F82xx");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F82xx.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F82xx.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F82xx.ordinal()].ClsName.append("T56F82xx");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpu56F82xx.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF_PLL.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF_PLL.ordinal()].CompName.append("MCF_PLL");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF_PLL.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF_PLL.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF_PLL.ordinal()].ClsName.append("TMCF_PLL");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF_PLL.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF_PLL_VCXOOUT_CPU.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF_PLL_VCXOOUT_CPU.ordinal()].CompName.append("MCF_PLLVCX");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF_PLL_VCXOOUT_CPU.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF_PLL_VCXOOUT_CPU.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF_PLL_VCXOOUT_CPU.ordinal()].ClsName.append("TMCF_PLL_VCXOOUT_CPU");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF_PLL_VCXOOUT_CPU.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51QE_JM_AC_CN.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51QE_JM_AC_CN.ordinal()].CompName.append("MCF51_QEACJMCN");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51QE_JM_AC_CN.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51QE_JM_AC_CN.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51QE_JM_AC_CN.ordinal()].ClsName.append("TMCF51QE_JM_AC_CN");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51QE_JM_AC_CN.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51EM.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51EM.ordinal()].CompName.append("MCF51EM");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51EM.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51EM.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51EM.ordinal()].ClsName.append("TMCF51EM");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51EM.ordinal()].JavaSubPackg.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51MM_JE.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51MM_JE.ordinal()].CompName.append("MCF51MM_JE");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51MM_JE.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51MM_JE.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51MM_JE.ordinal()].ClsName.append("TMCF51MM_JE");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMCF51MM_JE.ordinal()].JavaSubPackg.setLength(0);

// cpuMMA95 is cpuLAST: the last CPU slot of CompPresent and the upper end of createCPU's accepted
// range.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMMA95.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMMA95.ordinal()].CompName.append("MMA95");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMMA95.ordinal()].Icon =62;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMMA95.ordinal()].ClsName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMMA95.ordinal()].ClsName.append("TMMA95");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.cpuMMA95.ordinal()].JavaSubPackg.setLength(0);

// From devBEAN on, entries set no JavaSubPackg and have an empty ClsName; createCPU's range ends
// before them. "DEVNEW" is never compared by getCompEnumId, whose scan begins at devVCC.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devBEAN.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devBEAN.ordinal()].CompName.append("DEVNEW");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devBEAN.ordinal()].Icon =63;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devBEAN.ordinal()].ClsName.setLength(0);

// getCompEnumId compares internal device names exactly, so callers must use these spellings, with
// spaces and hyphens as in "NOT CONNECTED" and "ADDR-BUS". Each device's Icon is what
// getDefaultCompIcon returns for it.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devVCC.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devVCC.ordinal()].CompName.append("VCC");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devVCC.ordinal()].Icon =9;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devVCC.ordinal()].ClsName.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devGND.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devGND.ordinal()].CompName.append("GND");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devGND.ordinal()].Icon =10;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devGND.ordinal()].ClsName.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devNIC.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devNIC.ordinal()].CompName.append("NOT CONNECTED");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devNIC.ordinal()].Icon =18;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devNIC.ordinal()].ClsName.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devADDR_BUS.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devADDR_BUS.ordinal()].CompName.append("ADDR-BUS");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devADDR_BUS.ordinal()].Icon =11;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devADDR_BUS.ordinal()].ClsName.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devDATA_BUS.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devDATA_BUS.ordinal()].CompName.append("DATA-BUS");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devDATA_BUS.ordinal()].Icon =12;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devDATA_BUS.ordinal()].ClsName.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devADR_DAT_BUS.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devADR_DAT_BUS.ordinal()].CompName.append("ADDR-DATA-BUS");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devADR_DAT_BUS.ordinal()].Icon =13;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devADR_DAT_BUS.ordinal()].ClsName.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devCTRL_BUS.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devCTRL_BUS.ordinal()].CompName.append("CONTROL BUS");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devCTRL_BUS.ordinal()].Icon =14;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devCTRL_BUS.ordinal()].ClsName.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devCHIP_SEL.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devCHIP_SEL.ordinal()].CompName.append("CHIP SELECT");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devCHIP_SEL.ordinal()].Icon =15;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devCHIP_SEL.ordinal()].ClsName.setLength(0);

CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devUSER.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devUSER.ordinal()].CompName.append("USER");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devUSER.ordinal()].Icon =63;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devUSER.ordinal()].ClsName.setLength(0);

// devOTHER is found by the exact name "OTHER" in getCompEnumId's scan, separately from its role as
// findCpuByName's not-found result.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devOTHER.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devOTHER.ordinal()].CompName.append("OTHER");
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devOTHER.ordinal()].Icon =17;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devOTHER.ordinal()].ClsName.setLength(0);

// Reuses UNSUPPORTED_BEAN_NAME, so getCompEnumId's scan, which ends on this entry, maps that exact
// string to devUNSUPPORTED.
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devUNSUPPORTED.ordinal()].CompName.setLength(0); CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devUNSUPPORTED.ordinal()].CompName.append(UNSUPPORTED_BEAN_NAME);
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devUNSUPPORTED.ordinal()].Icon =64;
CompClsReg.COMP_ID_INFOS[CompClsReg.TCompEnum.devUNSUPPORTED.ordinal()].ClsName.setLength(0);

// The offset 145 equals compINTERNAL.ordinal(), devVCC's position in TCompEnum, so this line
// writes index 0. getDefaultCompHint reads with compINTERNAL.ordinal(), and the two offsets must
// stay equal for each hint to land on its device.
CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.compINTERNAL.ordinal()-145].setLength(0); CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.compINTERNAL.ordinal()-145].append("Power supply or reference voltage");

CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devGND.ordinal()-145].setLength(0); CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devGND.ordinal()-145].append("Ground");

CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devNIC.ordinal()-145].setLength(0); CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devNIC.ordinal()-145].append("Not connected");

CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devADDR_BUS.ordinal()-145].setLength(0); CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devADDR_BUS.ordinal()-145].append("Address bus");

CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devDATA_BUS.ordinal()-145].setLength(0); CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devDATA_BUS.ordinal()-145].append("Data bus");

CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devADR_DAT_BUS.ordinal()-145].setLength(0); CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devADR_DAT_BUS.ordinal()-145].append("Address and data bus");

CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devCHIP_SEL.ordinal()-145].setLength(0); CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devCHIP_SEL.ordinal()-145].append("Chip select");

CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devCTRL_BUS.ordinal()-145].setLength(0); CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devCTRL_BUS.ordinal()-145].append("Control bus signal");

CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devUSER.ordinal()-145].setLength(0); CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devUSER.ordinal()-145].append("Peripheral is allocated by non-specified device");

// devOTHER writes index 154 - 145 = 9, the last of the ten slots.
CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devOTHER.ordinal()-145].setLength(0); CompClsReg.INTERNAL_DEV_HINTS[CompClsReg.TCompEnum.devOTHER.ordinal()-145].append("Another (unspecified) signal");

// These labels start extended hints in getBeanInfo, e.g. CPU Component "X": followed by the
// description.
CompClsReg.DevTypes[CompClsReg.TBeanType.ctCPUBEAN.ordinal()].setLength(0); CompClsReg.DevTypes[CompClsReg.TBeanType.ctCPUBEAN.ordinal()].append("CPU Component");

CompClsReg.DevTypes[CompClsReg.TBeanType.ctBEAN.ordinal()].setLength(0); CompClsReg.DevTypes[CompClsReg.TBeanType.ctBEAN.ordinal()].append("Component");

CompClsReg.DevTypes[CompClsReg.TBeanType.ctCPUTEMPLATE.ordinal()].setLength(0); CompClsReg.DevTypes[CompClsReg.TBeanType.ctCPUTEMPLATE.ordinal()].append("CPU Template");

CompClsReg.DevTypes[CompClsReg.TBeanType.ctDEVTEMPLATE.ordinal()].setLength(0); CompClsReg.DevTypes[CompClsReg.TBeanType.ctDEVTEMPLATE.ordinal()].append("Component Template");

// ctUNKNOWN's label is left empty; getBeanInfo throws for that type before it would read the
// label.
CompClsReg.DevTypes[CompClsReg.TBeanType.ctUNKNOWN.ordinal()].setLength(0);

}
}
