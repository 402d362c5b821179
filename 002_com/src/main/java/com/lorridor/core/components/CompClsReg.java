/*
 * Maps processor and device component names to a fixed enumeration and to a table holding a
 * display name, an icon number and a model class name for each entry, and builds the matching CPU
 * model by reflection on request. initializeModule fills the table once. CompClsReg_initialization
 * creates the sorted data-driven registry and marks every CPU entry absent. registerDataDrivenCpu
 * and enableLinkedDataDrivenComponentModels then add component-to-model pairs and mark their
 * entries present. Lookups such as findCpuByName and getBeanType resolve a name first through that
 * registry and then against the built-in names, and createCPU builds only entries whose presence
 * flag is cpYES. All state is static, and the ordinal ranges of TCompEnum, the constants derived
 * from them and the literal sizes 144 and 145 must stay in step.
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
import com.lorridor.core.pe.ISavedCompDescr;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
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

public class CompClsReg {

/**
 * Classification returned by getBeanType and getBeanInfo, with ctUNKNOWN as the fallback. The
 * ordinal also indexes DevTypes, so reordering these constants changes the label getBeanInfo
 * prints for each type.
 */
public static enum TBeanType{ ctCPUBEAN,
ctBEAN,
ctCPUTEMPLATE,
ctDEVTEMPLATE,
ctUNKNOWN;
 /**
  * next and prev index values() by ordinal plus or minus one. Calling next on the last constant or
  * prev on the first therefore throws ArrayIndexOutOfBoundsException; the same holds for the
  * copies of these helpers in the enums below.
  */
 public TBeanType next() {  return values()[ordinal()+1]; }
 public TBeanType prev() {  return values()[ordinal()-1]; }
 public static TBeanType first() {  return values()[0]; }
 public static TBeanType last() {  return values()[values().length-1]; }
/**
 * The comparison helpers accept any Enum and compare bare ordinals, even across different enum
 * types; for example, ctBEAN (ordinal 1) isLssThan ctCPUTEMPLATE (ordinal 2) is true.
 */
public boolean isLssThan(Enum<?> X){if(ordinal()<X.ordinal()) {return true;} else {return false;} }
public boolean isLeqThan(Enum<?> X){if(ordinal()<=X.ordinal()) {return true;} else {return false;} }
public boolean isGtrThan(Enum<?> X){if(ordinal()>X.ordinal()) {return true;} else {return false;} }
public boolean isGeqThan(Enum<?> X){if(ordinal()>=X.ordinal()) {return true;} else {return false;} }

};

/**
 * Declaration order encodes ranges that the lookups rely on. Ordinals 0 to 78 are CPUs found by
 * name, 79 to 92 are data-driven model kinds, and 93 is the phantom entry. Ordinals 94 to 143 are
 * CPUs reached only through registered model classes, 144 is devBEAN, and 145 to 155 are internal
 * devices. Inserting a constant shifts every later ordinal, including the literals 144 and 145
 * used elsewhere in this class.
 */
public static enum TCompEnum{
cpuMC9S08RE16_44,
cpuMC9S08RT16_24,
cpuMC9S08RA16_44,
cpuMPXY8300,
cpuMPXY8500,
cpuMC9S08JR12_44,
cpuMC9S08SZK16,
cpuMC9RS08KA8_20,
cpuMC9S12C32_80,
cpuMC9S12E128_112,
cpuMC9S12E128_80,
cpuMC9S12NE64_112,
cpuMC9S12NE64_80,
cpuMC9S12B128_112,
cpuMC9S12B128_80,
cpuMC9S12H256_144,
cpuMC9S12H256_112,
cpuMC9S12KT256_112,
cpu56859,
cpu56858,
cpu56857,
cpu56855,
cpu56854,
cpu56853,
cpu56852,
cpu56F826,
cpu56F827,
cpu56F807,
cpu56F805,
cpu56F803,
cpu56F802,
cpu56F801,
cpu56F8335,
cpu56F8345,
cpu56F8346,
cpu56F8347,
cpu56F8357,
cpu56F8365,
cpu56F8366,
cpu56F8367,
cpu56F8122,
cpu56F8123,
cpu56F8133,
cpu56F8134,
cpu56F8135,
cpu56F8145,
cpu56F8146,
cpu56F8147,
cpu56F8155,
cpu56F8156,
cpu56F8157,
cpu56F8165,
cpu56F8166,
cpu56F8167,
cpu56F8011,
cpu56F8013VPE,
cpu56F8013VFAE,
cpu56F8014VPE,
cpu56F8014VFAE,
cpu56F8037,
cpu56F8036,
cpu56F8322,
cpu56F8323,
cpuMPC5121E,
cpuMPC5125,
cpuMPC5554,
cpuMPC5553_416,
cpuMPC5553_324,
cpuMPC5553_208,
cpuMPC5534_416,
cpuMPC5534_324,
cpuMPC5534_208,
cpuMPC5533_208,
cpuMPC5565_324,
cpuMPC5565_208,
cpuMPC5566_416,
cpuMPC5567_416,
cpuMPC5567_324,
/**
 * Ordinal 78, cpuLAST_NOT_DATA_DRIVEN, which is the last entry the plain name search in
 * findCpuByName_AndRetCaseSensName covers.
 */
cpuTestRegisters,
/**
 * Ordinal 79, the first data-driven kind; the scan over registered model classes starts here and
 * runs up to cpuDATA_DRIVEN_MCF_VCXOOUT.
 */
cpuDATA_DRIVEN_GENERIC,
cpuDATA_DRIVEN_QORIQ,
cpuDATA_DRIVEN_PIONEER,
cpuDATA_DRIVEN_HCS08,
cpuDATA_DRIVEN_RS08,
cpuDATA_DRIVEN_COLDFIREV1,
cpuDATA_DRIVEN_HCS12_CMPU,
cpuDATA_DRIVEN_HCS12X_ECRG,
cpuDATA_DRIVEN_HCS12,
cpuDATA_DRIVEN_HCS12X,
cpuDATA_DRIVEN_DSC,
cpuDATA_DRIVEN_MCF,
cpuDATA_DRIVEN_MCF_PLL,
cpuDATA_DRIVEN_MCF_VCXOOUT,
/**
 * Ordinal 93; the data-driven scan stops on reaching it, and initializeModule assigns it only an
 * Icon.
 */
cpuPHANTOM_DERIVATIVE,
/**
 * Ordinals 94 to 143 have table names, yet findCpuByName reaches them only when a registered
 * component names one of their classes.
 */
cpuS08AW,
cpuS08AC128,
cpuS08DE,
cpuS08DN,
cpuS08DV,
cpuS08DZ,
cpuS08DZ_DV128,
cpuS08EL,
cpuS08EN,
cpuS08ER,
cpuS08FL,
cpuS08G,
cpuS08JM,
cpuS08JS,
cpuS08LC,
cpuS08LG,
cpuS08LL,
cpuS08LL_LH_MMU,
cpuS08MM,
cpuS08MP,
cpuS08QD,
cpuS08QE128,
cpuS08QE32,
cpuS08QE8,
cpuS08QG,
cpuS08SE,
cpuS08SF,
cpuS08SG_SH,
cpuS08SV,
cpuRS08KA,
cpuRS08KB,
cpuRS08LA,
cpuRS08SA,
cpuS12C_E,
cpuS12D_256,
cpuS12HAHY,
cpuS12HZ,
cpuS12P128,
cpuS12UF32,
cpuS12X,
cpuS12X_ECRGPLL,
cpuS12XHZ,
cpu56F800x_withUserInterrupts,
cpu56F82xx,
cpuMCF_PLL,
cpuMCF_PLL_VCXOOUT_CPU,
cpuMCF51QE_JM_AC_CN,
cpuMCF51EM,
cpuMCF51MM_JE,
cpuMMA95,
/**
 * Ordinal 144, devFRST; getCompEnumId returns it for any name matched nowhere else.
 */
devBEAN,
/**
 * Ordinal 145, compINTERNAL; the literal 145 used to index INTERNAL_DEV_HINTS equals this ordinal.
 */
devVCC,
devGND,
devNIC,
devADDR_BUS,
devDATA_BUS,
devADR_DAT_BUS,
devCHIP_SEL,
devCTRL_BUS,
devUSER,
/**
 * Ordinal 154; findCpuByName returns it to mean that no CPU matched.
 */
devOTHER,
devUNSUPPORTED;

 /**
  * getCompEnumId and the data-driven scan step through this enum with next(). Both stop before
  * devUNSUPPORTED, the last constant, where next() would throw.
  */
 public TCompEnum next() {  return values()[ordinal()+1]; }
 public TCompEnum prev() {  return values()[ordinal()-1]; }
 public static TCompEnum first() {  return values()[0]; }
 public static TCompEnum last() {  return values()[values().length-1]; }
public boolean isLssThan(Enum<?> X){if(ordinal()<X.ordinal()) {return true;} else {return false;} }
public boolean isLeqThan(Enum<?> X){if(ordinal()<=X.ordinal()) {return true;} else {return false;} }
public boolean isGtrThan(Enum<?> X){if(ordinal()>X.ordinal()) {return true;} else {return false;} }
public boolean isGeqThan(Enum<?> X){if(ordinal()>=X.ordinal()) {return true;} else {return false;} }

};

/**
 * Availability flag stored per CPU entry in CompPresent; createCPU builds only entries set to
 * cpYES.
 */
public static enum TCompPresent{cpNO, cpYES;

 public TCompPresent next() {  return values()[ordinal()+1]; }
 public TCompPresent prev() {  return values()[ordinal()-1]; }
 public static TCompPresent first() {  return values()[0]; }
 public static TCompPresent last() {  return values()[values().length-1]; }

public boolean isLssThan(Enum<?> X){if(ordinal()<X.ordinal()) {return true;} else {return false;} }
public boolean isLeqThan(Enum<?> X){if(ordinal()<=X.ordinal()) {return true;} else {return false;} }
public boolean isGtrThan(Enum<?> X){if(ordinal()>X.ordinal()) {return true;} else {return false;} }
public boolean isGeqThan(Enum<?> X){if(ordinal()>=X.ordinal()) {return true;} else {return false;} }

};

/**
 * Selects how createCPU builds a model. ccmBASIC_INFO_ONLY uses a three-argument constructor and
 * skips both do_initCPUmodel and initComp. createCPU treats ccmDEFAULT and ccmFORCE_CPU_MODEL
 * alike and initializes them with peripherals. The WITHOUT_PERIPHERALS mode passes false to
 * do_initCPUmodel, and ccmCREATE_CLONE_SRC also sets disableClones before initialization.
 */
public static enum TCreateCpuMode{
ccmBASIC_INFO_ONLY,
ccmDEFAULT,
ccmFORCE_CPU_MODEL,
ccmFORCE_CPU_MODEL_WITHOUT_PERIPHERALS_MODEL,
ccmCREATE_CLONE_SRC;

 public TCreateCpuMode next() {  return values()[ordinal()+1]; }
 public TCreateCpuMode prev() {  return values()[ordinal()-1]; }
 public static TCreateCpuMode first() {  return values()[0]; }
 public static TCreateCpuMode last() {  return values()[values().length-1]; }

public boolean isLssThan(Enum<?> X){if(ordinal()<X.ordinal()) {return true;} else {return false;} }
public boolean isLeqThan(Enum<?> X){if(ordinal()<=X.ordinal()) {return true;} else {return false;} }
public boolean isGtrThan(Enum<?> X){if(ordinal()>X.ordinal()) {return true;} else {return false;} }
public boolean isGeqThan(Enum<?> X){if(ordinal()>=X.ordinal()) {return true;} else {return false;} }

};

/**
 * Guard for initializeModule, so the table is written only once.
 */
static boolean CompClsReg_loaded = false;

 /**
  * Range markers over TCompEnum ordinals: cpuFRST is 0, cpuLAST_NOT_DATA_DRIVEN 78, cpuLAST 143,
  * devFRST 144, compINTERNAL 145 and compLAST 155. Lookups and range checks throughout the class
  * use these values, so a new constant must be placed inside the range it belongs to.
  */
 public static final TCompEnum cpuFRST = TCompEnum.cpuMC9S08RE16_44;
 public static final TCompEnum cpuLAST_NOT_DATA_DRIVEN = TCompEnum.cpuTestRegisters;
 public static final TCompEnum cpuLAST=TCompEnum.cpuMMA95;
 public static final TCompEnum compINTERNAL=TCompEnum.devVCC;
 public static final TCompEnum devFRST=TCompEnum.devBEAN;
 public static final TCompEnum compLAST=TCompEnum.devUNSUPPORTED;

/**
 * One flag per CPU entry, ordinals 0 to 143, which is why the size is 144 (cpuLAST plus one).
 * Elements are null until CompClsReg_initialization sets each to cpNO. Indexing with a device
 * ordinal such as devBEAN (144) would throw.
 */
public static TCompPresent[] CompPresent=new TCompPresent[144];

   /**
    * UNSUPPORTED_BEAN_NAME has the same text as devUNSUPPORTED's table CompName, so getCompEnumId
    * maps this name to devUNSUPPORTED through its device scan.
    */
   public static final String UNSUPPORTED_BEAN_NAME="@ Unsupported Component @";
   public static final String UNSUPPORTED_BEAN_HINT="This component is not supported in this version";

// Entries of the form "CpuComponent=CpuModelClass"
static TStringList DataDrivenCpus;

/**
 * Indexed by TCompEnum ordinal; each element carries CompName, Icon, ClsName and JavaSubPackg. The
 * array starts with null elements, and initializeModule fills it through SYSTEM.InitArray before
 * writing the fields.
 */
static TCompIdInfo[] COMP_ID_INFOS=new TCompIdInfo[TCompEnum.values().length];

/**
 * Returns the model class registered for CpuComponent, or an empty string when the component is
 * not in the registry. Requires CompClsReg_initialization to have created DataDrivenCpus.
 */
static String getDataDrivenCpuClass(String CpuComponent){
int Ind;
Ind=DataDrivenCpus.findName(CpuComponent);
if(Ind>=0){
return DataDrivenCpus.getValue(Ind);
}
return "";
}


/**
 * Resolves a component name to its TCompEnum and rewrites CompName in place with the stored
 * spelling. A name registered in DataDrivenCpus is matched by its model class, trying ordinals 79
 * to 92, then 0 to 78, then 94 to 143, and the buffer receives the registered name. Any other name
 * is compared case-insensitively with the CompName of entries 0 to 78. For example, "mpc5554"
 * becomes "MPC5554" and returns cpuMPC5554. devOTHER means nothing matched.
 */
public static TCompEnum findCpuByName_AndRetCaseSensName(StringBuffer CompName){
int Low, High, Iter, DD_Ind;
TCompEnum Result;
String DelphiCls;

Low=0;High=0;
// Dereferences DataDrivenCpus, so this throws NullPointerException if CompClsReg_initialization
// has not run or finalization has already nulled the registry.
DD_Ind=DataDrivenCpus.findName(CompName.toString());
if(DD_Ind>=0){
DelphiCls=DataDrivenCpus.getValue(DD_Ind);
// Registered data-driven CPU: map its model class to the matching enum entry
Result=TCompEnum.cpuDATA_DRIVEN_GENERIC;
// The do-while covers ordinals 79 to 92 and exits once Result reaches cpuPHANTOM_DERIVATIVE (93),
// whose ClsName is never assigned.
do{
  if(DelphiCls.equalsIgnoreCase(COMP_ID_INFOS[Result.ordinal()].ClsName)){
    CompName.setLength(0);
    CompName.append(DataDrivenCpus.getName(DD_Ind));
    return Result;
  }
  Result=Result.next();
}while(!Result.isGeqThan(TCompEnum.cpuPHANTOM_DERIVATIVE));
// A registered component may also point at the class of a fixed CPU entry; for example, a
// component registered with class TMPC5554 resolves to cpuMPC5554.
Low=cpuFRST.ordinal();
High=cpuLAST_NOT_DATA_DRIVEN.ordinal();
for(Iter=Low;Iter<=High;Iter++){
  if(DelphiCls.equalsIgnoreCase(COMP_ID_INFOS[Iter].ClsName)){
    Result=TCompEnum.values()[Iter];
    CompName.setLength(0);
    CompName.append(DataDrivenCpus.getName(DD_Ind));
    return Result;
  }
}
// Ordinal 93 is skipped. The block from 94 to 143 is searched only here, through the registered
// class, and never by name.
Low=TCompEnum.cpuS08AW.ordinal();
High=cpuLAST.ordinal();
for(Iter=Low;Iter<=High;Iter++){
  if(DelphiCls.equalsIgnoreCase(COMP_ID_INFOS[Iter].ClsName)){
    Result=TCompEnum.values()[Iter];
    CompName.setLength(0);
    CompName.append(DataDrivenCpus.getName(DD_Ind));
    return Result;
  }
}
// Reached when the registered class matches no entry. Whether Assert stops execution depends on
// DelphiSystem; if it returns, the lookup continues with the plain name search below.
DelphiSystem.Assert(false,"CPU class not supported: \""+DelphiCls+"\" for CPU \""+CompName+"\"");
}
// The name search covers only ordinals 0 to 78, so data-driven entries and the 94 to 143 block are
// never found by name alone. On a match the buffer is overwritten with the table's spelling.
Low=cpuFRST.ordinal();
High=cpuLAST_NOT_DATA_DRIVEN.ordinal();
for(Iter=Low;Iter<=High;Iter++){
  Result=TCompEnum.values()[Iter];
  if(CompName.toString().equalsIgnoreCase(COMP_ID_INFOS[Result.ordinal()].CompName)){
    CompName.setLength(0);
    CompName.append(COMP_ID_INFOS[Result.ordinal()].CompName);
    return Result;
  }
}
// Callers test for this value rather than for null when nothing matched.
return TCompEnum.devOTHER;
}





/**
 * Performs the same lookup on a copy of CompName, so the corrected spelling is discarded and the
 * caller's string stays as given.
 */
public static TCompEnum findCpuByName(String CompName){
StringBuffer CN=new StringBuffer(CompName);
return findCpuByName_AndRetCaseSensName(CN);
}



 /**
  * Extends findCpuByName to internal device names. On devOTHER it scans devVCC through
  * devUNSUPPORTED with a case-sensitive contentEquals, and any name still unmatched becomes
  * devBEAN. For an unregistered name, "GND" gives devGND, "gnd" gives devBEAN, and "OTHER" gives
  * devOTHER through the scan.
  */
 public static TCompEnum getCompEnumId(String CompName){
 TCompEnum Result;

 Result=findCpuByName(CompName);
 if(Result==TCompEnum.devOTHER){
   // The loop starts from devBEAN so that the first next() lands on devVCC. devBEAN's own name,
   // DEVNEW, is never compared, but an unmatched name ends at devBEAN anyway.
   Result=compINTERNAL.prev();
   do{
    Result=Result.next();
    if(COMP_ID_INFOS[Result.ordinal()].CompName.contentEquals(CompName)) return Result;
   }while(Result!=TCompEnum.devUNSUPPORTED);
        Result=TCompEnum.devBEAN;
 }
 return Result;
 }


/**
 * Returns the table name for CompId. Entries from cpuDATA_DRIVEN_GENERIC to cpuLAST (79 to 143)
 * are refused, including the 94 to 143 block that does have names: the method asserts and, if the
 * assertion returns, gives an empty string.
 */
public static String getCompName(TCompEnum CompId){
 if(CompId.isGeqThan(TCompEnum.cpuDATA_DRIVEN_GENERIC)&&CompId.isLeqThan(cpuLAST)){
   DelphiSystem.Assert(false,"getCompName is not supported for data-driven CPU model");
   return "";
 }
 return COMP_ID_INFOS[CompId.ordinal()].CompName;
}



/**
 * Ten hints for devVCC through devOTHER, indexed by ordinal minus 145 (devVCC's ordinal); devOTHER
 * (154) therefore lands at index 9.
 */
static String[] INTERNAL_DEV_HINTS=new String[10];

 /**
  * Picks a hint by ordinal range. Ordinals 79 to 143 get a fixed generic text. Ordinals 0 to 78
  * get their name plus " derivative", so cpu56F8011 gives "56F8011 derivative". devUNSUPPORTED
  * gets UNSUPPORTED_BEAN_HINT, ordinals above compINTERNAL read INTERNAL_DEV_HINTS, and everything
  * else returns an empty string.
  */
 public static String getDefaultCompHint(TCompEnum CompId){
  if(CompId.isGeqThan(TCompEnum.cpuDATA_DRIVEN_GENERIC)&&CompId.isLeqThan(cpuLAST)) return "Generic data-driver CPU model";
  if(CompId.isGeqThan(cpuFRST)&&CompId.isLssThan(TCompEnum.cpuDATA_DRIVEN_GENERIC)) return COMP_ID_INFOS[CompId.ordinal()].CompName+" derivative";
  // This test must stay ahead of the INTERNAL_DEV_HINTS lookup: devUNSUPPORTED's ordinal 155 minus
  // 145 is 10, one past the end of that ten-element array.
  if(CompId==TCompEnum.devUNSUPPORTED) return UNSUPPORTED_BEAN_HINT;
  // devGND (146) reads index 1 and devOTHER (154) reads index 9.
  if(CompId.isGtrThan(compINTERNAL)) return INTERNAL_DEV_HINTS[CompId.ordinal()-145];
  return "";
 }

/**
 * Reads the icon number straight from the table for any TCompEnum; initializeModule assigns an
 * Icon to every entry.
 */
public static int getDefaultCompIcon(TCompEnum CompId){
return COMP_ID_INFOS[CompId.ordinal()].Icon;
}



 /**
  * Classifies a name, and the first match wins. The order is a processor component known to
  * Config, then any CPU enum from findCpuByName, then merged-peripheral components, then component
  * templates, then processor templates, with ctUNKNOWN last. The order decides the result when a
  * name exists in more than one Config category.
  */
 public static TBeanType getBeanType(String CompName){
  TCompEnum CompId;

  if(Config.existProcessorComponent(CompName)) return TBeanType.ctCPUBEAN;
  CompId=findCpuByName(CompName);
  // findCpuByName returns devOTHER (154) when nothing matches, so this test succeeds only for
  // ordinals 0 to 143.
  if(CompId.isLeqThan(cpuLAST)) return TBeanType.ctCPUBEAN;
  if(CompId.isGtrThan(TCompEnum.devBEAN) && CompId.isLssThan(TCompEnum.devOTHER)) return TBeanType.ctUNKNOWN;
  if(Config.existComponentMergedPrphInit(CompName)) return TBeanType.ctBEAN;
  if(Config.existComponentTemplate(CompName)) return TBeanType.ctDEVTEMPLATE;
  if(Config.existProcessorTemplate(CompName)) return TBeanType.ctCPUTEMPLATE;
  return TBeanType.ctUNKNOWN;
 }




 /**
  * Runs the same checks in the same order and also returns, through Descr.val, the description
  * object of the matching Config entry. It sets null for built-in CPU names and unknown names.
  * Descr must be non-null, and its previous value is overwritten on every path.
  */
 public static TBeanType getBeanType(String CompName,SYSTEM_PPOINTER Descr){
  TCompEnum CompId;

  Descr.val=Config.getProcessorComponentDescription(CompName);
  // The processor description lookup doubles as the existence test, so a non-null result settles
  // the type without a separate exist call.
  if(Descr.val!=null) return TBeanType.ctCPUBEAN;
  CompId=findCpuByName(CompName);
  if(CompId.isLeqThan(cpuLAST)) {Descr.val=null;return TBeanType.ctCPUBEAN;}
  if(CompId.isGtrThan(TCompEnum.devBEAN) && CompId.isLssThan(TCompEnum.devOTHER)) {Descr.val=null;return TBeanType.ctUNKNOWN;}
  if(Config.existComponentMergedPrphInit(CompName)){
    Descr.val=Config.getComponentDescription(CompName);
    return TBeanType.ctBEAN;
  }
  else if(Config.existComponentTemplate(CompName)){
    Descr.val=Config.getComponentTemplateDescription(CompName);
    return TBeanType.ctDEVTEMPLATE;
  }
  else if(Config.existProcessorTemplate(CompName)){
    Descr.val=Config.getProcessorTemplateDescription(CompName);
    return TBeanType.ctCPUTEMPLATE;
  }
  else {Descr.val=null;return TBeanType.ctUNKNOWN;}
 }



/**
 * Labels for getBeanInfo, indexed by TBeanType ordinal and filled at the end of initializeModule;
 * the five elements match the five TBeanType constants.
 */
static String[] DevTypes=new String[5];


/**
 * Classifies CompName through getBeanType, puts the description into Hint and returns the bean
 * type; ctUNKNOWN throws instead. Template types append the base component they come from. With
 * ExtraHint the hint becomes a label line: a processor template "T1" described as "Desc" with base
 * device "B" gives Processor Template "T1": Desc(from component: B).
 */
public static TBeanType getBeanInfo(String CompName,SYSTEM_PLONGINT ImageIndex,StringBuffer Hint,boolean ExtraHint){
int DevInd=0;
String DevType="";
String DevCmnt="";
String BeanName="";
String Result="";
ISavedCompDescr CompDescr=null;

 SYSTEM_PLONGINT devIndRef=new SYSTEM_PLONGINT(DevInd);
 // getBeanType writes the description into this holder, which is read back with an unchecked cast
 // to ISavedCompDescr.
 SYSTEM_PPOINTER compDescrRef=new SYSTEM_PPOINTER(CompDescr);
 TBeanType Result2=getBeanType(CompName,compDescrRef);
 CompDescr=(ISavedCompDescr)compDescrRef.getValUnchecked();
 DevInd=devIndRef.val;

 // The exception is raised before DevTypes is indexed, so the empty ctUNKNOWN label is never used
 // here.
 if(Result2==TBeanType.ctUNKNOWN) throw ExceptionDelphi.Create("Unknown component type");
 DevType=DevTypes[Result2.ordinal()];
 // A built-in CPU name has no description, so its Hint is cleared. With ExtraHint the result is
 // just the label, for example Processor Component "MPC5554": followed by nothing.
 if(CompDescr!=null){
   Hint.setLength(0);
   Hint.append(CompDescr.getDescription());
   if(Result2==TBeanType.ctDEVTEMPLATE || Result2==TBeanType.ctCPUTEMPLATE){
     BeanName=CompDescr.getBaseDevice();
     DevCmnt="(from component: "+BeanName+")";
   }
   else{
     BeanName=CompName;
   }
 }
 else{
   Hint.setLength(0);
 }

 // Hint is read while building Result and only then replaced, so the description and the template
 // suffix both end up in the final text.
 if(ExtraHint){
   Result=DevType+" \""+CompName+"\": "+Hint+DevCmnt;
   Hint.setLength(0);
   Hint.append(Result);
 }
 return Result2;
}




 /**
  * Builds a CPU model for CompName by reflection and returns it. The result is null when the name
  * is not a CPU entry, its CompPresent flag is not cpYES, or construction or initialization fails.
  * Error reporting through peSts.ErrAdapter is switched off while the model is built. Exceptions
  * raised during building are caught and turned into a null result rather than passed to the
  * caller.
  */
 public static TCpu createCPU(
 String CompName,
 boolean ScriptCheckingDisabled,
 TCreateCpuMode CCM,
 TPE_Sts peSts
 ){
 TCpu Result = null;

 StringBuffer ErrStr=new StringBuffer();
 StringBuffer Message=new StringBuffer();
 boolean InitFailed=false;
 TCompEnum CompId;

 CompId=findCpuByName(CompName);
 // findCpuByName answers devOTHER for unknown names, which lies outside 0 to 143, so such names
 // end here.
 if(CompId.isLssThan(cpuFRST) || CompId.isGtrThan(cpuLAST)) return null;


 // CompClsReg_initialization sets every CPU entry to cpNO, so only entries switched on later, for
 // example by enableLinkedDataDrivenComponentModels, get past this check.
 if(CompPresent[CompId.ordinal()]!=TCompPresent.cpYES) return null;
  try{
   // Reporting is switched off after both early returns and switched back on after the catch, so
   // normal completion and handled failures both restore it.
   peSts.ErrAdapter.setErrorsEnabled(false);
   // An entry with an empty ClsName builds nothing. In any mode other than ccmBASIC_INFO_ONLY this
   // leads to the exception raised below and a null result.
   if(COMP_ID_INFOS[CompId.ordinal()].ClsName.length()!=0){
   Class<? extends TCpu>  cls ;

    // CPU model classes are loaded by name from the cpus package
    if(CCM==TCreateCpuMode.ccmBASIC_INFO_ONLY){
     try{
       // The class name is the package plus the entry's JavaSubPackg and ClsName, e.g.
       // com.lorridor.core.cpu.cpus.test.TTestRegisters for cpuTestRegisters.
       cls = (Class<? extends TCpu>)Class.forName(
          "com.lorridor.core.cpu.cpus."+COMP_ID_INFOS[CompId.ordinal()].JavaSubPackg.toString()+COMP_ID_INFOS[CompId.ordinal()].ClsName);
       // Basic-info models need a constructor taking the name, the status object and an int, and
       // receive 1; the other modes look up a two-argument constructor. Each model class must
       // offer the signature its mode requests. The name passed is the caller's spelling, not the
       // table's, because findCpuByName discarded the corrected one.
       Constructor<? extends TCpu> construct =(Constructor<? extends TCpu>) cls.getConstructor(String.class,TPE_Sts.class,int.class);
       Result=construct.newInstance(new String(CompName),peSts,1 );
     }catch(Exception e){
       // In basic mode a failed constructor only yields null: no console message is written and no
       // exception follows.
       Result=null;
       PEDebug.printStackTraceForDebug(e);
     }
    }
    else {

     try{ 
       cls = (Class<? extends TCpu>)Class.forName(
          "com.lorridor.core.cpu.cpus."+COMP_ID_INFOS[CompId.ordinal()].JavaSubPackg.toString()+COMP_ID_INFOS[CompId.ordinal()].ClsName);
       Constructor<? extends TCpu> construct = (Constructor<? extends TCpu>) cls.getConstructor(String.class,TPE_Sts.class);
       Result=construct.newInstance(CompName,peSts );
     }catch(Exception e){
       Result=null;
       // Construction failures in the full modes are logged here; failures inside do_initCPUmodel
       // are not logged by this method.
       Utils_Console.logConsoleError("Failed to create processor component: "+CompName);
       PEDebug.printStackTraceForDebug(e);
     }   

      if(Result==null) InitFailed=true;
      else{
        // disableClones is set before do_initCPUmodel runs.
        if(CCM==TCreateCpuMode.ccmCREATE_CLONE_SRC) Result.disableClones=true;
        // do_initCPUmodel receives true except in ccmFORCE_CPU_MODEL_WITHOUT_PERIPHERALS_MODEL. A
        // false return, or a null object from the constructor, counts as a failure.
        InitFailed=!Result.do_initCPUmodel( (CCM!=TCreateCpuMode.ccmFORCE_CPU_MODEL_WITHOUT_PERIPHERALS_MODEL)
                                             ,ErrStr );
       }
      if(InitFailed){
        // Downgrading CCM to ccmBASIC_INFO_ONLY after a failure means the check below does not
        // throw and initComp is skipped. This path therefore returns null without the outer log
        // message.
        CCM=TCreateCpuMode.ccmBASIC_INFO_ONLY;
        try{
          // Errors from Destroy are handed to PEDebug and do not stop the half-built model from
          // being dropped.
          if(Result!=null)Result.Destroy();
        }catch(Exception ex){
          PEDebug.printStackTraceForDebug(ex);
        }
        Result=null;
      }
    }

   }

   // A null result in a full mode at this point means no class name was available. The exception
   // goes to the outer catch, which logs it and returns null.
   if(Result==null){
    if(CCM!=TCreateCpuMode.ccmBASIC_INFO_ONLY)
     throw ExceptionDelphi.Create("Error during creating Processor Component");
   }
   else{
     // ScriptCheckingDisabled is only ever set to true here, never cleared.
     if(ScriptCheckingDisabled) Result.ScriptCheckingDisabled=true;
     // initComp runs last, only for fully initialized models, using the status object's
     // CnfAssignBeanNameToPrph setting. An exception from it reaches the catch, which destroys the
     // model.
     if(CCM!=TCreateCpuMode.ccmBASIC_INFO_ONLY) Result.initComp(peSts.CnfAssignBeanNameToPrph);
   }

  }catch(Exception E){

   // Basic-info failures stay silent; the other modes log the message, and in debug mode also
   // print the stack trace.
   if(CCM!=TCreateCpuMode.ccmBASIC_INFO_ONLY){
    Message.setLength(0);
    Message.append( E.getMessage());
    Utils_Console.logConsole_Internal("Failed to create processor component \""+CompName+"\". "+Message);
    if( PEDebug.isFSLdebug() ){
            E.printStackTrace();
        }
   }

   // Result may hold a model constructed before the failure; it is destroyed and cleared so the
   // caller gets null rather than a partly set up object.
   try{
    if(Result!=null){ Result.Destroy(); }
   }catch(Exception ex){
    PEDebug.printStackTraceForDebug(ex);
   }
   Result=null;
  }
  peSts.ErrAdapter.setErrorsEnabled(true);

 return Result;
}

/**
 * Adds a component-to-model-class pair to the registry, which CompClsReg_initialization must
 * already have created. Repeating an existing pair, with the class compared case-insensitively,
 * does nothing, while the same component with another class throws. For example, registering X
 * with THCS08DataDrivenCpuModel keeps the entry, and X then resolves to cpuDATA_DRIVEN_HCS08.
 */
public static void registerDataDrivenCpu(String CpuComponent,String CpuModelClass){
int Ind;

DelphiSystem.Assert(DataDrivenCpus!=null,"registerDataDrivenCpu: (DataDrivenCpus <> nil)");
Ind=DataDrivenCpus.findName(CpuComponent);
if(Ind>=0){
 if(!DataDrivenCpus.getValue(Ind).equalsIgnoreCase(CpuModelClass))
  throw ExceptionDelphi.Create("Duplicated processor component data-driven class assignment: "+CpuComponent);
  return;
 }
Ind=DataDrivenCpus.add(CpuComponent+"="+CpuModelClass);
// Validation comes after the add because findCpuByName resolves through the registry itself. An
// unknown class trips the assertion inside that lookup; if the assertion returns, a component name
// equal to a built-in name still resolves and the entry stays.
if(CompClsReg.findCpuByName(CpuComponent)==TCompEnum.devOTHER){
  Utils_Console.logConsole_Internal("Invalid processor component data-driven model: "+CpuModelClass);
  // Ind is the position add returned. The lookup in between does not change the list, so Ind still
  // points at the new entry.
  DataDrivenCpus.delete(Ind);
}

}


/**
 * Returns a new list owned by the caller, holding every registered component name in the reverse
 * of the registry's sorted order. The list is empty before initialization or after finalization.
 */
public static TStringList getDataDrivenCpuComponents(){
TStringList Result;
int Ind;

Result=new TStringList();
if(DataDrivenCpus!=null){
 for(Ind=DataDrivenCpus.count()-1;Ind>=0;Ind--){
   Result.add(DataDrivenCpus.getName(Ind));
 }
}
return Result;
}


/**
 * Marks as present every CPU entry that a registered component resolves to, so createCPU will
 * build it. Several components sharing one model class set the same flag, and a second run changes
 * nothing.
 */
public static void enableLinkedDataDrivenComponentModels(){
TCompEnum CE;
int Ind;

if(DataDrivenCpus!=null){
 for(Ind=DataDrivenCpus.count()-1;Ind>=0;Ind--){
   CE=CompClsReg.findCpuByName(DataDrivenCpus.getName(Ind));
   // devOTHER must be excluded because CompPresent has only 144 slots and devOTHER's ordinal is
   // 154.
   if((CE!=TCompEnum.devOTHER) && (CompPresent[CE.ordinal()]==TCompPresent.cpNO)){
     CompPresent[CE.ordinal()]=TCompPresent.cpYES;
   }
 }
}


}



 /**
  * Resets presence to cpNO for ordinals 0 to 143 and creates an empty registry. It must run before
  * any lookup, because findCpuByName and registerDataDrivenCpu read DataDrivenCpus. Calling it
  * again replaces the registry, so earlier registrations are dropped and every entry becomes
  * absent again.
  */
 public static void CompClsReg_initialization(){
 for(TCompEnum CE : EnumSet.range(cpuFRST, cpuLAST)){
   CompPresent[CE.ordinal()]=TCompPresent.cpNO;
 }

 DataDrivenCpus = new TStringList(2);
 // The registry is kept sorted by entry text, which fixes the order that
 // getDataDrivenCpuComponents walks backwards.
 DataDrivenCpus.setSorted(true);
 if( PEDebug.isFSLdebug() ){
     // In debug mode duplicates are set to dupError, so adding an identical entry raises an error;
     // registerDataDrivenCpu already returns early for an exact repeat.
     DataDrivenCpus.duplicates = Classes.TDuplicates.dupError;
 }
 }
 
  /**
   * Destroys the registry and sets it to null. Afterwards getDataDrivenCpuComponents returns an
   * empty list, enableLinkedDataDrivenComponentModels does nothing, and registerDataDrivenCpu
   * fails its assertion until CompClsReg_initialization runs again.
   */
  public static void CompClsReg_finalization() {
  
 SysUtils.DestroyNotNil(DataDrivenCpus);
 DataDrivenCpus = null;
  }


@Deprecated
public static void main(String[] args) {
  // Only calls initializeModule.
  initializeModule();
}


 /**
  * Builds the static tables once. It first initializes the modules this class depends on, then
  * writes every COMP_ID_INFOS entry, the internal device hints and the DevTypes labels. It does
  * not create the registry or the presence flags; CompClsReg_initialization does that.
  */
 public static void initializeModule(){
     // The flag is set before the dependency calls, so a nested call back into this method while
     // they run returns at once instead of recursing.
     if( CompClsReg_loaded ){
         return;
     }else{
         CompClsReg_loaded = true;
     }
     // The field assignments below need existing elements, so the three arrays are filled first.
     SYSTEM.InitArray(COMP_ID_INFOS);
     SYSTEM.InitArray(INTERNAL_DEV_HINTS);
     SYSTEM.InitArray(DevTypes);
     
     SYSTEM.initializeModule();
     Classes.initializeModule();
     Config.initializeModule();
     Utils.initializeModule();
     Utils_Console.initializeModule();
     
     Cmpnts.initializeModule();
     TPE_Sts.initializeModule();
     ErrorAdapter.initializeModule();
     CpuComponents.initializeModule();
     CpuCnct.initializeModule();
     Model.initializeModule();
     MRS08.initializeModule();
     Mhcs08.initializeModule();
     mhcs12_pred.initializeModule();
     Mhcs12.initializeModule();
     MHCS12X_pred.initializeModule();
     MCF.initializeModule();
     MCF_V1.initializeModule();
     Mdsp.initializeModule();
     Mdsp_pred.initializeModule();
     Mdsp_Phantoms.initializeModule();
     MeSys.initializeModule();
     MeSys51.initializeModule();
     MQorIQ.initializeModule();
     ModelCpuDataDriven.initializeModule();
     Cnfgrtns.initializeModule();
     
     PEtypes.initializeModule();
     
     SysUtils.initializeModule();
     
     
     Utils_StrList.initializeModule();
     
     Beans.initializeModule();
     Utils_System.initializeModule();
     
 
 // Each CPU entry receives a CompName, used by name lookups and hints, an Icon, and a ClsName
 // naming the class createCPU loads from com.lorridor.core.cpu.cpus.
 COMP_ID_INFOS[ TCompEnum.cpuMC9S08RE16_44.ordinal()].CompName="MC9S08RE16_44";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S08RE16_44.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMC9S08RE16_44.ordinal()].ClsName="TMC9S08RE16_44";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S08RT16_24.ordinal()].CompName="MC9S08RT16_24";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S08RT16_24.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMC9S08RT16_24.ordinal()].ClsName="TMC9S08RT16_24";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S08RA16_44.ordinal()].CompName="MC9S08RA16_44";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S08RA16_44.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMC9S08RA16_44.ordinal()].ClsName="TMC9S08RA16_44";
 COMP_ID_INFOS[ TCompEnum.cpuMPXY8300.ordinal()].CompName="MPXY8300";
 COMP_ID_INFOS[ TCompEnum.cpuMPXY8300.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPXY8300.ordinal()].ClsName="TMPXY8300";
 COMP_ID_INFOS[ TCompEnum.cpuMPXY8500.ordinal()].CompName="MPXY8500";
 COMP_ID_INFOS[ TCompEnum.cpuMPXY8500.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPXY8500.ordinal()].ClsName="TMPXY8500";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S08JR12_44.ordinal()].CompName="MC9S08JR12_44";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S08JR12_44.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMC9S08JR12_44.ordinal()].ClsName="TMC9S08JR12_44";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S08SZK16.ordinal()].CompName="MC9S08SZK16";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S08SZK16.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMC9S08SZK16.ordinal()].ClsName="TMC9S08SZK16";
 COMP_ID_INFOS[ TCompEnum.cpuMC9RS08KA8_20.ordinal()].CompName="MC9RS08KA8_20";
 COMP_ID_INFOS[ TCompEnum.cpuMC9RS08KA8_20.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpuMC9RS08KA8_20.ordinal()].ClsName="TMC9RS08KA8_20";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12C32_80.ordinal()].CompName="MC9S12C32_80";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12C32_80.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12C32_80.ordinal()].ClsName="TMC9S12C32_80";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12E128_112.ordinal()].CompName="MC9S12E128_112";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12E128_112.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12E128_112.ordinal()].ClsName="TMC9S12E128_112";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12E128_80.ordinal()].CompName="MC9S12E128_80";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12E128_80.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12E128_80.ordinal()].ClsName="TMC9S12E128_80";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12NE64_112.ordinal()].CompName="MC9S12NE64_112";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12NE64_112.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12NE64_112.ordinal()].ClsName="TMC9S12NE64_112";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12NE64_80.ordinal()].CompName="MC9S12NE64_80";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12NE64_80.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12NE64_80.ordinal()].ClsName="TMC9S12NE64_80";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12B128_112.ordinal()].CompName="MC9S12B128_112";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12B128_112.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12B128_112.ordinal()].ClsName="TMC9S12B128_112";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12B128_80.ordinal()].CompName="MC9S12B128_80";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12B128_80.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12B128_80.ordinal()].ClsName="TMC9S12B128_80";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12H256_144.ordinal()].CompName="MC9S12H256_144";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12H256_144.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12H256_144.ordinal()].ClsName="TMC9S12H256_144";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12H256_112.ordinal()].CompName="MC9S12H256_112";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12H256_112.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12H256_112.ordinal()].ClsName="TMC9S12H256_112";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12KT256_112.ordinal()].CompName="MC9S12KT256_112";
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12KT256_112.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpuMC9S12KT256_112.ordinal()].ClsName="TMC9S12KT256_112";
 COMP_ID_INFOS[ TCompEnum.cpu56859.ordinal()].CompName="56859";
 COMP_ID_INFOS[ TCompEnum.cpu56859.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56859.ordinal()].ClsName="T56859";
 COMP_ID_INFOS[ TCompEnum.cpu56858.ordinal()].CompName="56858";
 COMP_ID_INFOS[ TCompEnum.cpu56858.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56858.ordinal()].ClsName="T56858";
 COMP_ID_INFOS[ TCompEnum.cpu56857.ordinal()].CompName="56857";
 COMP_ID_INFOS[ TCompEnum.cpu56857.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56857.ordinal()].ClsName="T56857";
 COMP_ID_INFOS[ TCompEnum.cpu56855.ordinal()].CompName="56855";
 COMP_ID_INFOS[ TCompEnum.cpu56855.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56855.ordinal()].ClsName="T56855";
 COMP_ID_INFOS[ TCompEnum.cpu56854.ordinal()].CompName="56854";
 COMP_ID_INFOS[ TCompEnum.cpu56854.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56854.ordinal()].ClsName="T56854";
 COMP_ID_INFOS[ TCompEnum.cpu56853.ordinal()].CompName="56853";
 COMP_ID_INFOS[ TCompEnum.cpu56853.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56853.ordinal()].ClsName="T56853";
 COMP_ID_INFOS[ TCompEnum.cpu56852.ordinal()].CompName="56852";
 COMP_ID_INFOS[ TCompEnum.cpu56852.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56852.ordinal()].ClsName="T56852";
 COMP_ID_INFOS[ TCompEnum.cpu56F826.ordinal()].CompName="56F826";
 COMP_ID_INFOS[ TCompEnum.cpu56F826.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F826.ordinal()].ClsName="T56F826";
 COMP_ID_INFOS[ TCompEnum.cpu56F827.ordinal()].CompName="56F827";
 COMP_ID_INFOS[ TCompEnum.cpu56F827.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F827.ordinal()].ClsName="T56F827";
 COMP_ID_INFOS[ TCompEnum.cpu56F807.ordinal()].CompName="56F807";
 COMP_ID_INFOS[ TCompEnum.cpu56F807.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F807.ordinal()].ClsName="T56F807";
 COMP_ID_INFOS[ TCompEnum.cpu56F805.ordinal()].CompName="56F805";
 COMP_ID_INFOS[ TCompEnum.cpu56F805.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F805.ordinal()].ClsName="T56F805";
 COMP_ID_INFOS[ TCompEnum.cpu56F803.ordinal()].CompName="56F803";
 COMP_ID_INFOS[ TCompEnum.cpu56F803.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F803.ordinal()].ClsName="T56F803";
 COMP_ID_INFOS[ TCompEnum.cpu56F802.ordinal()].CompName="56F802";
 COMP_ID_INFOS[ TCompEnum.cpu56F802.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F802.ordinal()].ClsName="T56F802";
 COMP_ID_INFOS[ TCompEnum.cpu56F801.ordinal()].CompName="56F801";
 COMP_ID_INFOS[ TCompEnum.cpu56F801.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F801.ordinal()].ClsName="T56F801";
 COMP_ID_INFOS[ TCompEnum.cpu56F8335.ordinal()].CompName="56F8335";
 COMP_ID_INFOS[ TCompEnum.cpu56F8335.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8335.ordinal()].ClsName="T56F8335";
 COMP_ID_INFOS[ TCompEnum.cpu56F8345.ordinal()].CompName="56F8345";
 COMP_ID_INFOS[ TCompEnum.cpu56F8345.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8345.ordinal()].ClsName="T56F8345";
 COMP_ID_INFOS[ TCompEnum.cpu56F8346.ordinal()].CompName="56F8346";
 COMP_ID_INFOS[ TCompEnum.cpu56F8346.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8346.ordinal()].ClsName="T56F8346";
 COMP_ID_INFOS[ TCompEnum.cpu56F8347.ordinal()].CompName="56F8347";
 COMP_ID_INFOS[ TCompEnum.cpu56F8347.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8347.ordinal()].ClsName="T56F8347";
 COMP_ID_INFOS[ TCompEnum.cpu56F8357.ordinal()].CompName="56F8357";
 COMP_ID_INFOS[ TCompEnum.cpu56F8357.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8357.ordinal()].ClsName="T56F8357";
 COMP_ID_INFOS[ TCompEnum.cpu56F8365.ordinal()].CompName="56F8365";
 COMP_ID_INFOS[ TCompEnum.cpu56F8365.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8365.ordinal()].ClsName="T56F8365";
 COMP_ID_INFOS[ TCompEnum.cpu56F8366.ordinal()].CompName="56F8366";
 COMP_ID_INFOS[ TCompEnum.cpu56F8366.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8366.ordinal()].ClsName="T56F8366";
 COMP_ID_INFOS[ TCompEnum.cpu56F8367.ordinal()].CompName="56F8367";
 COMP_ID_INFOS[ TCompEnum.cpu56F8367.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8367.ordinal()].ClsName="T56F8367";
 COMP_ID_INFOS[ TCompEnum.cpu56F8122.ordinal()].CompName="56F8122";
 COMP_ID_INFOS[ TCompEnum.cpu56F8122.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8122.ordinal()].ClsName="T56F8122";
 COMP_ID_INFOS[ TCompEnum.cpu56F8123.ordinal()].CompName="56F8123";
 COMP_ID_INFOS[ TCompEnum.cpu56F8123.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8123.ordinal()].ClsName="T56F8123";
 COMP_ID_INFOS[ TCompEnum.cpu56F8133.ordinal()].CompName="56F8133";
 COMP_ID_INFOS[ TCompEnum.cpu56F8133.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8133.ordinal()].ClsName="T56F8133";
 COMP_ID_INFOS[ TCompEnum.cpu56F8134.ordinal()].CompName="56F8134";
 COMP_ID_INFOS[ TCompEnum.cpu56F8134.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8134.ordinal()].ClsName="T56F8134";
 COMP_ID_INFOS[ TCompEnum.cpu56F8135.ordinal()].CompName="56F8135";
 COMP_ID_INFOS[ TCompEnum.cpu56F8135.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8135.ordinal()].ClsName="T56F8135";
 COMP_ID_INFOS[ TCompEnum.cpu56F8145.ordinal()].CompName="56F8145";
 COMP_ID_INFOS[ TCompEnum.cpu56F8145.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8145.ordinal()].ClsName="T56F8145";
 COMP_ID_INFOS[ TCompEnum.cpu56F8146.ordinal()].CompName="56F8146";
 COMP_ID_INFOS[ TCompEnum.cpu56F8146.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8146.ordinal()].ClsName="T56F8146";
 COMP_ID_INFOS[ TCompEnum.cpu56F8147.ordinal()].CompName="56F8147";
 COMP_ID_INFOS[ TCompEnum.cpu56F8147.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8147.ordinal()].ClsName="T56F8147";
 COMP_ID_INFOS[ TCompEnum.cpu56F8155.ordinal()].CompName="56F8155";
 COMP_ID_INFOS[ TCompEnum.cpu56F8155.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8155.ordinal()].ClsName="T56F8155";
 COMP_ID_INFOS[ TCompEnum.cpu56F8156.ordinal()].CompName="56F8156";
 COMP_ID_INFOS[ TCompEnum.cpu56F8156.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8156.ordinal()].ClsName="T56F8156";
 COMP_ID_INFOS[ TCompEnum.cpu56F8157.ordinal()].CompName="56F8157";
 COMP_ID_INFOS[ TCompEnum.cpu56F8157.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8157.ordinal()].ClsName="T56F8157";
 COMP_ID_INFOS[ TCompEnum.cpu56F8165.ordinal()].CompName="56F8165";
 COMP_ID_INFOS[ TCompEnum.cpu56F8165.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8165.ordinal()].ClsName="T56F8165";
 COMP_ID_INFOS[ TCompEnum.cpu56F8166.ordinal()].CompName="56F8166";
 COMP_ID_INFOS[ TCompEnum.cpu56F8166.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8166.ordinal()].ClsName="T56F8166";
 COMP_ID_INFOS[ TCompEnum.cpu56F8167.ordinal()].CompName="56F8167";
 COMP_ID_INFOS[ TCompEnum.cpu56F8167.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8167.ordinal()].ClsName="T56F8167";
 COMP_ID_INFOS[ TCompEnum.cpu56F8011.ordinal()].CompName="56F8011";
 COMP_ID_INFOS[ TCompEnum.cpu56F8011.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8011.ordinal()].ClsName="T56F8011";
 COMP_ID_INFOS[ TCompEnum.cpu56F8013VPE.ordinal()].CompName="56F8013VPE";
 COMP_ID_INFOS[ TCompEnum.cpu56F8013VPE.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8013VPE.ordinal()].ClsName="T56F8013VPE";
 COMP_ID_INFOS[ TCompEnum.cpu56F8013VFAE.ordinal()].CompName="56F8013VFAE";
 COMP_ID_INFOS[ TCompEnum.cpu56F8013VFAE.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8013VFAE.ordinal()].ClsName="T56F8013VFAE";
 COMP_ID_INFOS[ TCompEnum.cpu56F8014VPE.ordinal()].CompName="56F8014VPE";
 COMP_ID_INFOS[ TCompEnum.cpu56F8014VPE.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8014VPE.ordinal()].ClsName="T56F8014VPE";
 COMP_ID_INFOS[ TCompEnum.cpu56F8014VFAE.ordinal()].CompName="56F8014VFAE";
 COMP_ID_INFOS[ TCompEnum.cpu56F8014VFAE.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8014VFAE.ordinal()].ClsName="T56F8014VFAE";
 COMP_ID_INFOS[ TCompEnum.cpu56F8037.ordinal()].CompName="56F8037";
 COMP_ID_INFOS[ TCompEnum.cpu56F8037.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8037.ordinal()].ClsName="T56F8037";
 COMP_ID_INFOS[ TCompEnum.cpu56F8036.ordinal()].CompName="56F8036";
 COMP_ID_INFOS[ TCompEnum.cpu56F8036.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8036.ordinal()].ClsName="T56F8036";
 COMP_ID_INFOS[ TCompEnum.cpu56F8322.ordinal()].CompName="56F8322";
 COMP_ID_INFOS[ TCompEnum.cpu56F8322.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8322.ordinal()].ClsName="T56F8322";
 COMP_ID_INFOS[ TCompEnum.cpu56F8323.ordinal()].CompName="56F8323";
 COMP_ID_INFOS[ TCompEnum.cpu56F8323.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpu56F8323.ordinal()].ClsName="T56F8323";
 // This CompName and ClsName are mixed case. Lookups compare case-insensitively, so "MPC5121E"
 // also finds cpuMPC5121E and the buffer is rewritten to "MPC5121e".
 COMP_ID_INFOS[ TCompEnum.cpuMPC5121E.ordinal()].CompName="MPC5121e";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5121E.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPC5121E.ordinal()].ClsName="TMPC5121e";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5125.ordinal()].CompName="MPC5125";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5125.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPC5125.ordinal()].ClsName="TMPC5125";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5554.ordinal()].CompName="MPC5554";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5554.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPC5554.ordinal()].ClsName="TMPC5554";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5553_416.ordinal()].CompName="MPC5553_416";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5553_416.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPC5553_416.ordinal()].ClsName="TMPC5553_416";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5553_324.ordinal()].CompName="MPC5553_324";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5553_324.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPC5553_324.ordinal()].ClsName="TMPC5553_324";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5553_208.ordinal()].CompName="MPC5553_208";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5553_208.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPC5553_208.ordinal()].ClsName="TMPC5553_208";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5534_416.ordinal()].CompName="MPC5534_416";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5534_416.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPC5534_416.ordinal()].ClsName="TMPC5534_416";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5534_324.ordinal()].CompName="MPC5534_324";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5534_324.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPC5534_324.ordinal()].ClsName="TMPC5534_324";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5534_208.ordinal()].CompName="MPC5534_208";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5534_208.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPC5534_208.ordinal()].ClsName="TMPC5534_208";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5533_208.ordinal()].CompName="MPC5533_208";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5533_208.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPC5533_208.ordinal()].ClsName="TMPC5533_208";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5565_324.ordinal()].CompName="MPC5565_324";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5565_324.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPC5565_324.ordinal()].ClsName="TMPC5565_324";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5565_208.ordinal()].CompName="MPC5565_208";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5565_208.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPC5565_208.ordinal()].ClsName="TMPC5565_208";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5566_416.ordinal()].CompName="MPC5566_416";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5566_416.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPC5566_416.ordinal()].ClsName="TMPC5566_416";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5567_416.ordinal()].CompName="MPC5567_416";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5567_416.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPC5567_416.ordinal()].ClsName="TMPC5567_416";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5567_324.ordinal()].CompName="MPC5567_324";
 COMP_ID_INFOS[ TCompEnum.cpuMPC5567_324.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMPC5567_324.ordinal()].ClsName="TMPC5567_324";
 COMP_ID_INFOS[ TCompEnum.cpuTestRegisters.ordinal()].CompName="TestRegisters";
 COMP_ID_INFOS[ TCompEnum.cpuTestRegisters.ordinal()].Icon=61;
 COMP_ID_INFOS[ TCompEnum.cpuTestRegisters.ordinal()].ClsName="TTestRegisters";
 // Only this entry sets JavaSubPackg, which places its class in the test subpackage when createCPU
 // builds the class name.
 COMP_ID_INFOS[ TCompEnum.cpuTestRegisters.ordinal()].JavaSubPackg="test.";
 // Data-driven entries receive no CompName; they are found only through class names registered in
 // DataDrivenCpus.
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_GENERIC.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_GENERIC.ordinal()].ClsName="TGenericDataDrivenCpuModel";
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_QORIQ.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_QORIQ.ordinal()].ClsName="TQorIQDataDrivenCpuModel";
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_PIONEER.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_PIONEER.ordinal()].ClsName="TPioneerDataDrivenCpuModel";
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_HCS08.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_HCS08.ordinal()].ClsName="THCS08DataDrivenCpuModel";
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_RS08.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_RS08.ordinal()].ClsName="TRS08DataDrivenCpuModel";
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_COLDFIREV1.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_COLDFIREV1.ordinal()].ClsName="TColdFireV1DataDrivenCpuModel";
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_HCS12_CMPU.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_HCS12_CMPU.ordinal()].ClsName="THCS12_CPMU_DataDrivenCpuModel";
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_HCS12X_ECRG.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_HCS12X_ECRG.ordinal()].ClsName="THCS12X_ECRG_DataDrivenCpuModel";
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_HCS12.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_HCS12.ordinal()].ClsName="THCS12DataDrivenCpuModel";
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_HCS12X.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_HCS12X.ordinal()].ClsName="THCS12XDataDrivenCpuModel";
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_DSC.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_DSC.ordinal()].ClsName="TDSCDataDrivenCpuModel";
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_MCF.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_MCF.ordinal()].ClsName="TMCFDataDrivenCpuModel";
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_MCF_PLL.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_MCF_PLL.ordinal()].ClsName="TMCF_PLL_DataDrivenCpuModel";
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_MCF_VCXOOUT.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuDATA_DRIVEN_MCF_VCXOOUT.ordinal()].ClsName="TMCF_PLLVCXOOUT_DataDrivenCpuModel";
 // The phantom entry receives only an Icon.
 COMP_ID_INFOS[ TCompEnum.cpuPHANTOM_DERIVATIVE.ordinal()].Icon=62;
 // From here to cpuMMA95 each ClsName must match a registered model class exactly, apart from
 // case, for findCpuByName to resolve it.
 COMP_ID_INFOS[ TCompEnum.cpuS08AW.ordinal()].CompName="S08AW";
 COMP_ID_INFOS[ TCompEnum.cpuS08AW.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08AW.ordinal()].ClsName="TMC9S08AW";
 COMP_ID_INFOS[ TCompEnum.cpuS08AC128.ordinal()].CompName="S08AC128";
 COMP_ID_INFOS[ TCompEnum.cpuS08AC128.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08AC128.ordinal()].ClsName="TMC9S08AC128";
 COMP_ID_INFOS[ TCompEnum.cpuS08DE.ordinal()].CompName="S08DE";
 COMP_ID_INFOS[ TCompEnum.cpuS08DE.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08DE.ordinal()].ClsName="TMC9S08DE";
 COMP_ID_INFOS[ TCompEnum.cpuS08DN.ordinal()].CompName="S08DN";
 COMP_ID_INFOS[ TCompEnum.cpuS08DN.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08DN.ordinal()].ClsName="TMC9S08DN";
 COMP_ID_INFOS[ TCompEnum.cpuS08DV.ordinal()].CompName="S08DV";
 COMP_ID_INFOS[ TCompEnum.cpuS08DV.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08DV.ordinal()].ClsName="TMC9S08DV";
 COMP_ID_INFOS[ TCompEnum.cpuS08DZ.ordinal()].CompName="S08DZ";
 COMP_ID_INFOS[ TCompEnum.cpuS08DZ.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08DZ.ordinal()].ClsName="TMC9S08DZ";
 COMP_ID_INFOS[ TCompEnum.cpuS08DZ_DV128.ordinal()].CompName="S08DZ_DV128";
 COMP_ID_INFOS[ TCompEnum.cpuS08DZ_DV128.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08DZ_DV128.ordinal()].ClsName="TMC9S08DZ_DV128";
 COMP_ID_INFOS[ TCompEnum.cpuS08EL.ordinal()].CompName="S08EL";
 COMP_ID_INFOS[ TCompEnum.cpuS08EL.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08EL.ordinal()].ClsName="TMC9S08EL";
 COMP_ID_INFOS[ TCompEnum.cpuS08EN.ordinal()].CompName="S08EN";
 COMP_ID_INFOS[ TCompEnum.cpuS08EN.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08EN.ordinal()].ClsName="TMC9S08EN";
 COMP_ID_INFOS[ TCompEnum.cpuS08ER.ordinal()].CompName="S08ER";
 COMP_ID_INFOS[ TCompEnum.cpuS08ER.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08ER.ordinal()].ClsName="TMC9S08ER";
 COMP_ID_INFOS[ TCompEnum.cpuS08FL.ordinal()].CompName="S08FL";
 COMP_ID_INFOS[ TCompEnum.cpuS08FL.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08FL.ordinal()].ClsName="TMC9S08FL";
 COMP_ID_INFOS[ TCompEnum.cpuS08G.ordinal()].CompName="S08G";
 COMP_ID_INFOS[ TCompEnum.cpuS08G.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08G.ordinal()].ClsName="TMC9S08G";
 COMP_ID_INFOS[ TCompEnum.cpuS08JM.ordinal()].CompName="S08JM";
 COMP_ID_INFOS[ TCompEnum.cpuS08JM.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08JM.ordinal()].ClsName="TMC9S08JM";
 COMP_ID_INFOS[ TCompEnum.cpuS08JS.ordinal()].CompName="S08JS";
 COMP_ID_INFOS[ TCompEnum.cpuS08JS.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08JS.ordinal()].ClsName="TMC9S08JS";
 COMP_ID_INFOS[ TCompEnum.cpuS08LC.ordinal()].CompName="S08LC";
 COMP_ID_INFOS[ TCompEnum.cpuS08LC.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08LC.ordinal()].ClsName="TMC9S08LC";
 COMP_ID_INFOS[ TCompEnum.cpuS08LG.ordinal()].CompName="S08LG";
 COMP_ID_INFOS[ TCompEnum.cpuS08LG.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08LG.ordinal()].ClsName="TMC9S08LG";
 COMP_ID_INFOS[ TCompEnum.cpuS08LL.ordinal()].CompName="S08LL";
 COMP_ID_INFOS[ TCompEnum.cpuS08LL.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08LL.ordinal()].ClsName="TMC9S08LL";
 COMP_ID_INFOS[ TCompEnum.cpuS08LL_LH_MMU.ordinal()].CompName="S08LL_LH_MMU";
 COMP_ID_INFOS[ TCompEnum.cpuS08LL_LH_MMU.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08LL_LH_MMU.ordinal()].ClsName="TMC9S08LL_LH_MMU";
 COMP_ID_INFOS[ TCompEnum.cpuS08MM.ordinal()].CompName="S08MM";
 COMP_ID_INFOS[ TCompEnum.cpuS08MM.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08MM.ordinal()].ClsName="TMC9S08MM";
 COMP_ID_INFOS[ TCompEnum.cpuS08MP.ordinal()].CompName="S08MP";
 COMP_ID_INFOS[ TCompEnum.cpuS08MP.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08MP.ordinal()].ClsName="TMC9S08MP";
 COMP_ID_INFOS[ TCompEnum.cpuS08QD.ordinal()].CompName="S08QD";
 COMP_ID_INFOS[ TCompEnum.cpuS08QD.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08QD.ordinal()].ClsName="TMC9S08QD";
 COMP_ID_INFOS[ TCompEnum.cpuS08QE128.ordinal()].CompName="S08QE128";
 COMP_ID_INFOS[ TCompEnum.cpuS08QE128.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08QE128.ordinal()].ClsName="TMC9S08QE128";
 COMP_ID_INFOS[ TCompEnum.cpuS08QE32.ordinal()].CompName="S08QE32";
 COMP_ID_INFOS[ TCompEnum.cpuS08QE32.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08QE32.ordinal()].ClsName="TMC9S08QE32";
 COMP_ID_INFOS[ TCompEnum.cpuS08QE8.ordinal()].CompName="S08QE8";
 COMP_ID_INFOS[ TCompEnum.cpuS08QE8.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08QE8.ordinal()].ClsName="TMC9S08QE8";
 COMP_ID_INFOS[ TCompEnum.cpuS08QG.ordinal()].CompName="S08QG";
 COMP_ID_INFOS[ TCompEnum.cpuS08QG.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08QG.ordinal()].ClsName="TMC9S08QG";
 COMP_ID_INFOS[ TCompEnum.cpuS08SE.ordinal()].CompName="S08SE";
 COMP_ID_INFOS[ TCompEnum.cpuS08SE.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08SE.ordinal()].ClsName="TMC9S08SE";
 COMP_ID_INFOS[ TCompEnum.cpuS08SF.ordinal()].CompName="S08SF";
 COMP_ID_INFOS[ TCompEnum.cpuS08SF.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08SF.ordinal()].ClsName="TMC9S08SF";
 COMP_ID_INFOS[ TCompEnum.cpuS08SG_SH.ordinal()].CompName="S08SG_SH";
 COMP_ID_INFOS[ TCompEnum.cpuS08SG_SH.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08SG_SH.ordinal()].ClsName="TMC9S08SG_SH";
 COMP_ID_INFOS[ TCompEnum.cpuS08SV.ordinal()].CompName="S08SV";
 COMP_ID_INFOS[ TCompEnum.cpuS08SV.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS08SV.ordinal()].ClsName="TMC9S08SV";
 COMP_ID_INFOS[ TCompEnum.cpuRS08KA.ordinal()].CompName="RS08KA";
 COMP_ID_INFOS[ TCompEnum.cpuRS08KA.ordinal()].Icon=62;
 // createCPU loads the ClsName exactly as written, so it must match the Java class name even where
 // it departs from the pattern of neighbouring entries.
 COMP_ID_INFOS[ TCompEnum.cpuRS08KA.ordinal()].ClsName="TMC9RS08KA_Pred";
 COMP_ID_INFOS[ TCompEnum.cpuRS08KB.ordinal()].CompName="RS08KB";
 COMP_ID_INFOS[ TCompEnum.cpuRS08KB.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuRS08KB.ordinal()].ClsName="TMC9RS08KB_Pred";
 COMP_ID_INFOS[ TCompEnum.cpuRS08LA.ordinal()].CompName="RS08LA";
 COMP_ID_INFOS[ TCompEnum.cpuRS08LA.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuRS08LA.ordinal()].ClsName="TMC9RS08LA_Pred";
 COMP_ID_INFOS[ TCompEnum.cpuRS08SA.ordinal()].CompName="RS08SA";
 COMP_ID_INFOS[ TCompEnum.cpuRS08SA.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuRS08SA.ordinal()].ClsName="TMC9RS08SA12_pred";
 COMP_ID_INFOS[ TCompEnum.cpuS12C_E.ordinal()].CompName="S12C_E";
 COMP_ID_INFOS[ TCompEnum.cpuS12C_E.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS12C_E.ordinal()].ClsName="TMCHCS12C_E";
 COMP_ID_INFOS[ TCompEnum.cpuS12D_256.ordinal()].CompName="S12D_256";
 COMP_ID_INFOS[ TCompEnum.cpuS12D_256.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS12D_256.ordinal()].ClsName="TMCHCS12D_256";
 COMP_ID_INFOS[ TCompEnum.cpuS12HAHY.ordinal()].CompName="S12HAHY";
 COMP_ID_INFOS[ TCompEnum.cpuS12HAHY.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS12HAHY.ordinal()].ClsName="TMC9S12HAHY";
 COMP_ID_INFOS[ TCompEnum.cpuS12HZ.ordinal()].CompName="S12HZ";
 COMP_ID_INFOS[ TCompEnum.cpuS12HZ.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS12HZ.ordinal()].ClsName="TMC9S12HZ";
 COMP_ID_INFOS[ TCompEnum.cpuS12P128.ordinal()].CompName="S12P128";
 COMP_ID_INFOS[ TCompEnum.cpuS12P128.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS12P128.ordinal()].ClsName="TMC9S12P128";
 COMP_ID_INFOS[ TCompEnum.cpuS12UF32.ordinal()].CompName="S12UF32";
 COMP_ID_INFOS[ TCompEnum.cpuS12UF32.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS12UF32.ordinal()].ClsName="TMC9S12UF32";
 COMP_ID_INFOS[ TCompEnum.cpuS12X.ordinal()].CompName="S12X";
 COMP_ID_INFOS[ TCompEnum.cpuS12X.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS12X.ordinal()].ClsName="TMC9S12X";
 COMP_ID_INFOS[ TCompEnum.cpuS12X_ECRGPLL.ordinal()].CompName="S12X_ECRGPLL";
 COMP_ID_INFOS[ TCompEnum.cpuS12X_ECRGPLL.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS12X_ECRGPLL.ordinal()].ClsName="TMC9S12X_ECRGPLL";
 COMP_ID_INFOS[ TCompEnum.cpuS12XHZ.ordinal()].CompName="S12XHZ";
 COMP_ID_INFOS[ TCompEnum.cpuS12XHZ.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuS12XHZ.ordinal()].ClsName="TMC9S12XHZ";
 COMP_ID_INFOS[ TCompEnum.cpu56F800x_withUserInterrupts.ordinal()].CompName="56F800x_UInt";
 COMP_ID_INFOS[ TCompEnum.cpu56F800x_withUserInterrupts.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpu56F800x_withUserInterrupts.ordinal()].ClsName="T56F800x_withUserInterrupts";
 COMP_ID_INFOS[ TCompEnum.cpu56F82xx.ordinal()].CompName="56F82xx";
 COMP_ID_INFOS[ TCompEnum.cpu56F82xx.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpu56F82xx.ordinal()].ClsName="T56F82xx";
 COMP_ID_INFOS[ TCompEnum.cpuMCF_PLL.ordinal()].CompName="MCF_PLL";
 COMP_ID_INFOS[ TCompEnum.cpuMCF_PLL.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMCF_PLL.ordinal()].ClsName="TMCF_PLL";
 COMP_ID_INFOS[ TCompEnum.cpuMCF_PLL_VCXOOUT_CPU.ordinal()].CompName="MCF_PLLVCX";
 COMP_ID_INFOS[ TCompEnum.cpuMCF_PLL_VCXOOUT_CPU.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMCF_PLL_VCXOOUT_CPU.ordinal()].ClsName="TMCF_PLL_VCXOOUT_CPU";
 COMP_ID_INFOS[ TCompEnum.cpuMCF51QE_JM_AC_CN.ordinal()].CompName="MCF51_QEACJMCN";
 COMP_ID_INFOS[ TCompEnum.cpuMCF51QE_JM_AC_CN.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMCF51QE_JM_AC_CN.ordinal()].ClsName="TMCF51QE_JM_AC_CN";
 COMP_ID_INFOS[ TCompEnum.cpuMCF51EM.ordinal()].CompName="MCF51EM";
 COMP_ID_INFOS[ TCompEnum.cpuMCF51EM.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMCF51EM.ordinal()].ClsName="TMCF51EM";
 COMP_ID_INFOS[ TCompEnum.cpuMCF51MM_JE.ordinal()].CompName="MCF51MM_JE";
 COMP_ID_INFOS[ TCompEnum.cpuMCF51MM_JE.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMCF51MM_JE.ordinal()].ClsName="TMCF51MM_JE";
 COMP_ID_INFOS[ TCompEnum.cpuMMA95.ordinal()].CompName="MMA95";
 COMP_ID_INFOS[ TCompEnum.cpuMMA95.ordinal()].Icon=62;
 COMP_ID_INFOS[ TCompEnum.cpuMMA95.ordinal()].ClsName="TMMA95";
 // Device entries receive a CompName and an Icon but no ClsName, because createCPU builds only
 // ordinals up to cpuLAST.
 COMP_ID_INFOS[ TCompEnum.devBEAN.ordinal()].CompName="DEVNEW";
 COMP_ID_INFOS[ TCompEnum.devBEAN.ordinal()].Icon=63;
 COMP_ID_INFOS[ TCompEnum.devVCC.ordinal()].CompName="VCC";
 COMP_ID_INFOS[ TCompEnum.devVCC.ordinal()].Icon=9;
 COMP_ID_INFOS[ TCompEnum.devGND.ordinal()].CompName="GND";
 COMP_ID_INFOS[ TCompEnum.devGND.ordinal()].Icon=10;
 // getCompEnumId matches device names case-sensitively, spaces included, so "NOT CONNECTED" must
 // be passed exactly as written.
 COMP_ID_INFOS[ TCompEnum.devNIC.ordinal()].CompName="NOT CONNECTED";
 COMP_ID_INFOS[ TCompEnum.devNIC.ordinal()].Icon=18;
 COMP_ID_INFOS[ TCompEnum.devADDR_BUS.ordinal()].CompName="ADDR-BUS";
 COMP_ID_INFOS[ TCompEnum.devADDR_BUS.ordinal()].Icon=11;
 COMP_ID_INFOS[ TCompEnum.devDATA_BUS.ordinal()].CompName="DATA-BUS";
 COMP_ID_INFOS[ TCompEnum.devDATA_BUS.ordinal()].Icon=12;
 COMP_ID_INFOS[ TCompEnum.devADR_DAT_BUS.ordinal()].CompName="ADDR-DATA-BUS";
 COMP_ID_INFOS[ TCompEnum.devADR_DAT_BUS.ordinal()].Icon=13;
 COMP_ID_INFOS[ TCompEnum.devCHIP_SEL.ordinal()].CompName="CHIP SELECT";
 COMP_ID_INFOS[ TCompEnum.devCHIP_SEL.ordinal()].Icon=15;
 COMP_ID_INFOS[ TCompEnum.devCTRL_BUS.ordinal()].CompName="CONTROL BUS";
 COMP_ID_INFOS[ TCompEnum.devCTRL_BUS.ordinal()].Icon=14;
 COMP_ID_INFOS[ TCompEnum.devUSER.ordinal()].CompName="USER";
 COMP_ID_INFOS[ TCompEnum.devUSER.ordinal()].Icon=63;
 COMP_ID_INFOS[ TCompEnum.devOTHER.ordinal()].CompName="OTHER";
 COMP_ID_INFOS[ TCompEnum.devOTHER.ordinal()].Icon=17;
 // Same text as UNSUPPORTED_BEAN_NAME.
 COMP_ID_INFOS[ TCompEnum.devUNSUPPORTED.ordinal()].CompName="@ Unsupported Component @";
 COMP_ID_INFOS[ TCompEnum.devUNSUPPORTED.ordinal()].Icon=64;
 // The offset 145 is devVCC's ordinal, so these ten hints fill indices 0 to 9 in enum order.
 INTERNAL_DEV_HINTS[TCompEnum.devVCC.ordinal() - 145]="Power supply or reference voltage";
 INTERNAL_DEV_HINTS[TCompEnum.devGND.ordinal() - 145]="Ground";
 INTERNAL_DEV_HINTS[TCompEnum.devNIC.ordinal() - 145]="Not connected";
 INTERNAL_DEV_HINTS[TCompEnum.devADDR_BUS.ordinal() - 145]="Address bus";
 INTERNAL_DEV_HINTS[TCompEnum.devDATA_BUS.ordinal() - 145]="Data bus";
 INTERNAL_DEV_HINTS[TCompEnum.devADR_DAT_BUS.ordinal() - 145]="Address and data bus";
 INTERNAL_DEV_HINTS[TCompEnum.devCHIP_SEL.ordinal() - 145]="Chip select";
 INTERNAL_DEV_HINTS[TCompEnum.devCTRL_BUS.ordinal() - 145]="Control bus signal";
 INTERNAL_DEV_HINTS[TCompEnum.devUSER.ordinal() - 145]="Peripheral is allocated by non-specified device";
 INTERNAL_DEV_HINTS[TCompEnum.devOTHER.ordinal() - 145]="Another (unspecified) signal";

 // Indexed by TBeanType ordinal. ctUNKNOWN gets an empty label because getBeanInfo throws before
 // using it.
 DevTypes[TBeanType.ctCPUBEAN.ordinal()]="Processor Component";
 DevTypes[TBeanType.ctBEAN.ordinal()]="Component";
 DevTypes[TBeanType.ctCPUTEMPLATE.ordinal()]="Processor Template";
 DevTypes[TBeanType.ctDEVTEMPLATE.ordinal()]="Component Template";
 DevTypes[TBeanType.ctUNKNOWN.ordinal()]="";
 }
}
