/*
 * Resolves peripheral initialization component variants, where a variant is the suffix after the
 * last underscore of a component type name, such as the X in ABC_X. A shared registry of
 * Id=Description pairs is filled from a configuration file and names the known variants. Validity
 * checks combine that registry, the configured bean list and the current CPU family. When a CPU
 * component type is known, they also use the CDB list of beans that apply to that CPU and
 * peripheral. The find methods try candidate suffixes against those checks and write the chosen
 * full name back into the caller's buffer. The registry must be created by
 * CompVariants_initialization before any lookup.
 */
package com.lorridor.core.components;

import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCompDescr;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

// Descr: Components variants utilities
public class CompVariants {
/**
 * Set by main on its first call, so later calls return at once and the dependency start-up runs
 * only once.
 */
static boolean CompVariants_loaded = false;

/**
 * Created by CompVariants_initialization, filled by initPrphInitCompVariantFromConfig and released
 * by CompVariants_finalization; lookups use findName, so entries are matched by their Id part.
 */
public static TStringList PrphInitCompAllVariants;
// list of bean variants (Id=Description)




public static String getVariantFromComponentTypeName /*non-override*/ (String CompTypeName)
{
    StringBuffer Result = new StringBuffer();
//---------------------------------------------------------------------------
    Result.setLength(0) ;
    int ATmp = 0 ;
    Result.append(CompTypeName) ;
    // Scans back from the end; ATmp stops at the 1-based position of the last underscore, or at 0
    // if there is none.
    for ( ATmp = Result.length() ;  (  (ATmp > 0) && ( Result.charAt(ATmp - 1) != '_' )  ) ;  ATmp -- ) {}
    // The suffix is kept only if at least three characters come before the underscore: ABC_X gives
    // ATmp 4 and the result X, while AB_X (ATmp 3) and names with no underscore give an empty
    // string.
    if ( ATmp >= 4 )
    {
        // Removes the first ATmp characters, which are the prefix and the underscore, leaving the
        // suffix.
        SYSTEM.Delete(Result, 1, (ATmp - 1)+1) ;
    }
    else
    {
    	Result.setLength(0);
    }
    return Result.toString();
}


public static String removeVariantFromComponentTypeName /*non-override*/ (String CompTypeName)
{
    StringBuffer Result = new StringBuffer();
//---------------------------------------------------------------------------
    Result.setLength(0) ;
    int ATmp = 0 ;
    Result.append(CompTypeName) ;
    // Same backward scan as in getVariantFromComponentTypeName.
    for ( ATmp = Result.length() ;  (  (ATmp > 0) && ( Result.charAt(ATmp - 1) != '_' )  ) ;  ATmp -- ) {}
    // Here any underscore position is accepted, so AB_X gives AB; a name with no underscore is
    // returned unchanged.
    if ( ATmp > 0 )
    {
        // Deletes from the underscore to the end: for ABC_X, ATmp is 4 and the two characters _X
        // are removed, giving ABC.
        SYSTEM.Delete(Result, (ATmp - 1)+1, Result.length() - (ATmp - 1)) ;
    }
    return Result.toString();
}


/**
 * Checks run in order: the full name must be a configured bean, the variant must be registered,
 * and a variant that is itself a CPU family must match the current family when one is set. Only
 * after that is the CPU consulted. With no CPU component type, every name that passes those three
 * checks is valid.
 */
public static boolean isItValidPrphInitCompVariantStr /*non-override*/ (String CpuCompType, String CpuFamily, String Prph, String CompTypeName, String Variant)
{
    boolean Result = false;
//---------------------------------------------------------------------------
    TStringList SupportedComps = null ;
    int Ind = 0 ;
    boolean GetFromCDB = false ;
    // Requires CompTypeName to end with an underscore followed by Variant, compared without regard
    // to case.
    DelphiSystem.Assert(  SysUtils.SameText(SYSTEM.Copy(new StringBuffer().append(CompTypeName), CompTypeName.length() - Variant.length(), CompTypeName.length()).toString(), new StringBuffer("_").append(Variant).toString() )  , "CompVariants.isItValidPrphCompVariantStr: sameText ...") ;
    DelphiSystem.Assert(  ((Prph.length()) != 0)  , "CompVariants.isItValidPrphCompVariantStr: Prph <> \"\"") ;
    if (  (Config.DevBeanList.indexOf(CompTypeName.toString())) < 0  )
    {
        Result = false ;
    }
    else if (  (PrphInitCompAllVariants.findName(Variant.toString())) < 0  )
    {
        // Variant must be found in list of bean variants
        Result = false ;
    }
    else if (  (  (Config.CpuFamiliesList.indexOf(Variant.toString())) >= 0  ) && ( (CpuFamily.length()) != 0 ) && ( !SysUtils.SameText(CpuFamily.toString(), Variant.toString()) )  )
    {
        // if variant pointed CPU family then this CPU family must be current (or actual CPU is not defined yet)
        Result = false ;
    }
    else
    {
        if ( (CpuCompType.length()) != 0 )
        {
            GetFromCDB = true ;
            // In CDE debug mode, a CPU that the CDB reports as unsupported (a negative result) is
            // judged without the CDB, as if no beans were listed.
            if ( (PEDebug.isCDEdebug() && (CDB.cdb_isCpuSupported(CpuCompType.toString()) < 0)) )
            {
                /* in CDE debug mode the CDB is not used for CPUs it does not support */
                GetFromCDB = false ;
            }
            if ( GetFromCDB )
            {
                SupportedComps = CDB.cdb_getApplicableBeansAndAllocForCpu(CpuCompType.toString(), Prph.toString()) ;
                // For a specific peripheral the entries are Name=Value pairs, cut down to their
                // names so they can be matched against CompTypeName; for the * wildcard they are
                // kept whole.
                if ( (SupportedComps != null) && (!"*".contentEquals( Prph)) )
                {
                    /* keep only the names of the entries */
                    for ( Ind = SupportedComps.count() - 1 ;  Ind >= 0 ; Ind -- )
                    {
                        SupportedComps.put(Ind, SupportedComps.getName(Ind));
                    }
                }
            }
            else
            {
                SupportedComps = null ;
            }
            // With no usable bean list, the variant is valid only when it names the current CPU
            // family, so with family F1 only a name ending in _F1 passes.
            if ( (SupportedComps == null) || ((SupportedComps.count()) == 0) )
            {
                /* if DB is empty - use only names of variants (cpu names) */
                Result = SysUtils.SameText(CpuFamily.toString(), Variant.toString()) ;
            }
            else
            {
                Result = ((SupportedComps.indexOf(CompTypeName.toString())) >= 0) ;
            }
            if ( SupportedComps != null )
            {
                // The list obtained from the CDB is destroyed here once the lookup is done.
                SupportedComps.Destroy();
            }
        }
        else
        {
            Result = true ;
        }
    }
    return Result;
}


/**
 * Maps the peripheral name to the CPU's default name when the CPU gives one, otherwise keeps it as
 * given, then delegates to isItValidPrphInitCompVariantStr.
 */
public static boolean isItValidPrphInitCompVariant /*non-override*/ (TCpu Cpu, String Prph, String CompTypeName, String Variant)
{
    boolean Result = false;
//---------------------------------------------------------------------------
    StringBuffer DefaultPrph = new StringBuffer();
    // An empty peripheral name is retried as the * wildcard.
    if ( (Prph.length()) == 0 ) {
    	Result = isItValidPrphInitCompVariant(Cpu,"*", CompTypeName.toString(), Variant.toString());
    }
    else if ((Cpu!=null))
    {
    	DefaultPrph.setLength(0);
    	DefaultPrph.append(Cpu.getDefaultName( Prph.toString()));
        if ( DefaultPrph.length() == 0 ){
        	DefaultPrph.setLength(0);
        	DefaultPrph.append(Prph);
        }
        Result = isItValidPrphInitCompVariantStr(Cpu.getCompType(), Cpu.Family.toString(), DefaultPrph.toString(), CompTypeName.toString(), Variant.toString());
    }
    else {
        /* if correct CPU component type is not given*/
    	Result = isItValidPrphInitCompVariantStr("", "", "*", CompTypeName.toString(), Variant.toString());
    }
    return Result;
}


/**
 * Tries CompTypeName_Variant. On success the buffer is overwritten with that combined name; on
 * failure it is left untouched, so callers can try further variants on the same buffer.
 */
static boolean findPrphInitCompVariant_checkVariant (String CpuCompType, String CpuFamily, String Prph, String Variant, StringBuffer CompTypeName)
{
    boolean Result = false;
//---------------------------------------------------------------------------
    if ( isItValidPrphInitCompVariantStr(CpuCompType.toString(), CpuFamily.toString(), Prph.toString(), new StringBuffer().append(CompTypeName).append('_').append(Variant).toString(), Variant.toString()) )
    {
    	// result - correct variant is found
        Result = true ;
        {StringBuffer Combined=new StringBuffer(); Combined.append(CompTypeName); Combined.append('_'); Combined.append(Variant); CompTypeName.setLength(0); CompTypeName.append(Combined);};
    }
    else
    {
        Result = false ;
    }
    return Result;
}


/**
 * Returns true only when a CPU component type is given and some variant passes the validity check;
 * the buffer then holds the chosen full name. The CPU family variant is tried first, then the
 * others from last to first.
 */
public static boolean findPrphInitCompVariantStr /*non-override*/ (String CpuCompType, String CpuFamily, String Prph, StringBuffer CompTypeName, TSavedCompDescr Descr, boolean UseDefault)
{
    boolean Result = false;
//---------------------------------------------------------------------------
    int VInd = 0 ;
    DelphiSystem.Assert(  ((Descr!=null))  , "CompVariants.findPrphInitCompVariantStr: assigned Descr") ;
    DelphiSystem.Assert(  ((Prph.length()) != 0)  , "CompVariants.findPrphInitCompVariantStr: Prph <> \"\"") ;
    if ( (Descr.PrphInitCompVariants == null) || ((Descr.PrphInitCompVariants.count()) == 0) )
    {
        /* if bean can't have variants*/
        Result = false ;
    }
    else
    {
        if ( (CpuCompType.length()) != 0 )
        {
            DelphiSystem.Assert(  ((CpuFamily.length()) != 0)  , "CompVariants.findPrphInitCompVariantStr: CpuFamily <> \"\"") ;
            // Preset to true so that each early return below reports success.
            Result = true ;
            if ( (Descr.PrphInitCompVariants.indexOf(CpuFamily.toString())) >= 0 )
            {
                /* first tries CpuFamily*/
                if ( findPrphInitCompVariant_checkVariant(CpuCompType.toString(), CpuFamily.toString(), Prph.toString(), CpuFamily.toString(), CompTypeName) )
                {
                    return Result;
                }
            }
            /* then tries other variants*/
            for ( VInd = Descr.PrphInitCompVariants.count() - 1 ;  VInd >= 0 ; VInd -- )
            {
                // The family was already tried above, so it is skipped here by a case-insensitive
                // comparison.
                if ( (!SysUtils.SameText(CpuFamily.toString(), Descr.PrphInitCompVariants.get(VInd))) && findPrphInitCompVariant_checkVariant(CpuCompType.toString(), CpuFamily.toString(), Prph.toString(), Descr.PrphInitCompVariants.get(VInd), CompTypeName) )
                {
                    return Result;
                }
            }
            // When no variant passed, a default name is still written into the buffer: the family
            // variant if that bean is configured, otherwise the first listed variant.
            if ( UseDefault && (Descr.PrphInitCompVariants.count() > 0) )
            {
                /* prefer the CPU family variant as default if such a bean exists*/
                if ( (  (Descr.PrphInitCompVariants.indexOf(CpuFamily.toString())) >= 0) && (  (Config.DevBeanList.indexOf(CompTypeName + "_" + CpuFamily.toString())) >= 0  )  )
                {
                    // Return of default variant if its necessity is given
                    {StringBuffer Combined=new StringBuffer(); Combined.append(CompTypeName); Combined.append('_'); Combined.append(CpuFamily); CompTypeName.setLength(0); CompTypeName.append(Combined);};
                    // Only a bean with a single variant reports the default as success; with
                    // several variants the result is false, even though the buffer now carries the
                    // default suffix.
                    if ( (Descr.PrphInitCompVariants.count()) == 1 )
                    {
                        return Result;
                    }
                }
                else
                {
                    {StringBuffer Combined=new StringBuffer(); Combined.append(CompTypeName); Combined.append('_'); Combined.append(Descr.PrphInitCompVariants.get(0)); CompTypeName.setLength(0); CompTypeName.append(Combined);};
                    if ( (Descr.PrphInitCompVariants.count()) == 1 )
                    {
                        return Result;
                    }
                }
            }
            Result = false ;
        }
        else
        {
            // Without a CPU component type the result is always false, yet the buffer receives the
            // first variant when UseDefault is set or the bean has exactly one variant; for bean B
            // with variants V1 and V2 and UseDefault set, the buffer becomes B_V1.
            Result = false ;
            if ( UseDefault || ((Descr.PrphInitCompVariants.count()) == 1) )
            {
                // Return of default variant if its necessity is given
                {StringBuffer Combined=new StringBuffer(); Combined.append(CompTypeName); Combined.append('_'); Combined.append(Descr.PrphInitCompVariants.get(0)); CompTypeName.setLength(0); CompTypeName.append(Combined);};
            }
        }
    }

    return Result;
}


/**
 * Uses the same peripheral-name mapping as isItValidPrphInitCompVariant, delegating to
 * findPrphInitCompVariantStr with the caller's buffer.
 */
public static boolean findPrphInitCompVariant /*non-override*/ (TCpu Cpu, String Prph, StringBuffer CompTypeName, TSavedCompDescr Descr, boolean UseDefault)
{
    boolean Result = false;
//---------------------------------------------------------------------------
    StringBuffer DefaultPrph = new StringBuffer();
    // An empty peripheral name is retried as the * wildcard.
    if ( (Prph.length()) == 0 ) {
    	Result = findPrphInitCompVariant(Cpu,"*", CompTypeName, Descr, UseDefault);
    }
    else if (Cpu!=null)
    {
    	DefaultPrph.setLength(0);
    	DefaultPrph.append(Cpu.getDefaultName(Prph.toString()));
        if ( DefaultPrph.length() == 0 ) {
        	DefaultPrph.setLength(0); 
        	DefaultPrph.append(Prph);
        }
        Result = findPrphInitCompVariantStr(Cpu.getCompType(), Cpu.Family.toString(), DefaultPrph.toString(), CompTypeName, Descr,UseDefault );
    }
    else {
        /* if correct CPU component type is not given*/
    	Result = findPrphInitCompVariantStr("","","*", CompTypeName, Descr, UseDefault);
    }
    return Result;
}


public static String getPrphInitCompVariantDescription /*non-override*/ (String Variant)
{
    String Result = null;
//---------------------------------------------------------------------------
    Result = "" ;
    // Asserts that the variant Id is registered and returns the Description part of its
    // Id=Description entry.
    int HInd = PrphInitCompAllVariants.findName(Variant.toString()) ;
    DelphiSystem.Assert(  ((HInd >= 0))  , "CompVariants.getPrphInitCompVariantDescription: HInd >= 0") ;
    Result = PrphInitCompAllVariants.getValue(HInd) ;
    return Result;
}


// loads the list of variants of initialization components from PrphInitCompVariants.cfg
public static void initPrphInitCompVariantFromConfig (TPE_Sts PE_Sts)
{
//---------------------------------------------------------------------------
    // local variables
    TStringList StrList = null ;
    TStringList Names = null ;
    TStringList Values = null ;
    TXMLDOC_Storage XmlStrg = null ;
    StringBuffer NoValue = new StringBuffer();
    try
    {
        // Reads the configuration file from the PE configuration directory; a null list means
        // nothing is loaded.
        StrList = Idea2Text.loadSysFileToStringList(PE_Sts, Config.reldirCNFPE + "PrphInitCompVariants.cfg") ;
        if ( StrList != null )
        {
            // The storage factory receives the list through a pointer holder and may replace it,
            // so the list is read back afterwards.
            SYSTEM_PPOINTER StrListRef = new SYSTEM_PPOINTER(StrList);
            XmlStrg = (TXMLDOC_Storage)Utils_StorageTxt.createStorageForFileLoading(StrListRef) ;
            StrList = (TStringList)StrListRef.getValUnchecked();
            // Only the PeripheralInitializationComponentVariantsDef section is read; if it is
            // absent, the registry stays as it was.
            if ( XmlStrg.loadCorrectSection("PeripheralInitializationComponentVariantsDef") )
            {
                Names = new TStringList() ;
                Values = new TStringList();
                try
                {
                    // Reads consecutive Variant elements and stops at the first element with
                    // another name or one whose attributes fail to load; each element read adds an
                    // Id=Description entry.
                    while ( XmlStrg.isCorrectName("Variant") && XmlStrg.loadCorrectValueAndAttributes("Variant", Names, Values, NoValue) )
                    {
                        PrphInitCompAllVariants.add((Utils_XML_Cnv.getTagAttrValueCorrect("Id", Names, Values))+'='+ (Utils_XML_Cnv.getTagAttrValueCorrect("Description", Names, Values)));
                    }
                }finally {
                    // The attribute lists are freed even if reading a Variant throws.
                    SysUtils.DestroyNotNil(Names);
                    Names = null ;
                    SysUtils.DestroyNotNil(Values);
                    Values = null;
                }
            }
            SysUtils.DestroyNotNil(XmlStrg);
            XmlStrg = null;
        }
    }
    catch ( Exception e )
    {
        // Any exception ends loading silently; the stack trace is printed only in FSL debug mode,
        // and entries added before the failure stay in the registry.
        if ( PEDebug.isFSLdebug() )
        {
            e.printStackTrace() ;
        }
    }
}

public static void CompVariants_initialization() {
    // Creates the empty registry that every lookup method dereferences.
    PrphInitCompAllVariants = new TStringList(0) ;
    PrphInitCompAllVariants.duplicates = Classes.TDuplicates.dupError;
}

public static void CompVariants_finalization() {
    // Frees the registry and clears the reference; lookups cannot be used again until
    // initialization runs.
    SysUtils.DestroyNotNil(PrphInitCompAllVariants);
    PrphInitCompAllVariants = null;
}


//---------------------------------------------------------------------------
public static void main(String[] args) {
// Any call after the first returns here.
if ( CompVariants_loaded )
	return;
CompVariants_loaded = true;

// Starts the runtime and each module this class depends on, in the listed order.
mhc.runtime.pas.SYSTEM.main(args);

Classes.main(args);

Utils_StrList.main(args);
PEstatus.main(args);
Config.main(args);
CpuComponents.main(args);
SysUtils.main(args);
Utils_StorageXMLDOC.main(args);
Utils_StorageTxt.main(args);
Utils_XML_Cnv.main(args);
Utils_System.main(args);
DelphiSystem.main(args);
CDB.main(args);
Idea2Text.main(args);
Beans.main(args);
}


}
