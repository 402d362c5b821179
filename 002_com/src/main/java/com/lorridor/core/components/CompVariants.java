/*
 * Keeps a table of peripheral-initialization component variants and decides which variant suffix a
 * component type name should carry for a given CPU and peripheral. CompVariants_initialization
 * creates the table empty, initPrphInitCompVariantFromConfig fills it from a config section plus
 * every known processor family, and CompVariants_finalization drops it. Validity checks combine
 * this table, the merged peripheral-init config and, when a CPU component is known, the list of
 * components the CDB allows for that CPU and peripheral. The find methods try candidate variants
 * from a saved component descriptor and append the chosen "_variant" suffix to the caller's
 * StringBuffer.
 */
package com.lorridor.core.components;

import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ISavedCompDescr;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class CompVariants 
{

		
	// set once the module's dependencies have been initialized
	static boolean CompVariants_loaded = false;
	
	
	
	/**
	 * Null until CompVariants_initialization runs, and null again after CompVariants_finalization.
	 */
	private static Map<String,String> 
		prphInitCompAllVariants;
	// variant descriptions, keyed by the upper-case variant id
	
	public static boolean isItSupportedPrphInitCompVariant(String variant)
	{
		// Returning false here keeps the check usable before initialization or after finalization.
		if (prphInitCompAllVariants == null)
			return false; 
		
		// Keys are stored upper-cased with Locale.ENGLISH, so the lookup ignores case: "abc"
		// matches a key "ABC".
		return	(prphInitCompAllVariants.keySet()
				 .contains(variant.toUpperCase(Locale.ENGLISH))
				);
	}
	
	
	
	
	
	public static String getVariantFromComponentTypeName(String CompTypeName)
	{
	 int ATmp;
	 // Scans backward until the character before ATmp is '_', so ATmp ends one past the last
	 // underscore, or at 0 when there is none.
	 for (ATmp = CompTypeName.length(); ATmp > 0 ; ATmp--)
		 if (CompTypeName.charAt(ATmp-1)=='_')
			 break;
	
	 // An underscore before index 3 counts as no variant: in "Abc_X" it sits at index 3, so ATmp
	 // is 4 and the result is "X", while "Ab_X" gives ATmp 3 and so "".
	 if (ATmp < 4)
		return("");
	 else
		return CompTypeName.substring(ATmp);
	}
	
	
	public static String removeVariantFromComponentTypeName(String CompTypeName)
	{
	 StringBuilder Result = new StringBuilder(CompTypeName);
	 int ATmp;
	 
	 for (ATmp = Result.length(); ATmp > 0 ; ATmp--)
	 if (Result.charAt(ATmp-1)=='_')
		 break;
	
	 // There is no minimum position here, unlike getVariantFromComponentTypeName: the start
	 // (ATmp-1)+1, counted from 1, is the last underscore, so "Ab_X" becomes "Ab". A name without
	 // '_' is returned unchanged.
	 if (ATmp > 0)
		SYSTEM.Delete(Result,(ATmp-1)+1,Result.length()-(ATmp-1) /* ALength */);

	 return (Result.toString());
	
	}

	
	
	public static boolean isItValidPrphInitCompVariantStr(
			String processorComponent, 
			 String processorFamily, 
			 String peripheralName, 
			 String initComponent, 
			 String variant 
	) 
	{
		boolean GetFromCDB;
		TStringList supportedComps;
		int Ind;

		// Preconditions: the component name ends with "_" plus the variant, compared without case,
		// and peripheralName is non-empty, with "*" meaning any peripheral.
		DelphiSystem.Assert(SYSTEM.Copy(initComponent,initComponent.length()-variant.length(), initComponent.length()
		).equalsIgnoreCase("_" + variant), "CompVariants.isItValidPrphCompVariantStr: sameText ...");
		DelphiSystem.Assert(peripheralName.length() != 0, "CompVariants.isItValidPrphCompVariantStr: Prph <> \"\"");
		// Both checks apply on every call, even without a CPU: the full component name must exist
		// in the merged config, and the variant must be in the table.
		if (!Config.existComponentMergedPrphInit(initComponent)) {
		    return false;
		}

		if (!prphInitCompAllVariants.containsKey(variant.toUpperCase(Locale.ENGLISH))) {
		    return false;
		}
		// A variant that is itself a processor family only fits a CPU of that family. An empty
		// processorFamily skips this test.
		if (Config.isProcessorFamilySupported(variant)) {
			if (processorFamily.length() != 0) {
				if (!processorFamily.equalsIgnoreCase(variant))
				{
			 		return false;
				}
			}
		}
		
		// With no CPU component, the config checks above decide alone and the method ends with
		// true.
		if (processorComponent.length() != 0)
		{	
			GetFromCDB = true;
			// In CDE debug mode, a CPU unknown to the CDB is not queried. supportedComps then
			// stays null and control falls to the family test below.
			if (PEDebug.isCDEdebug())
				if (CDB.cdb_isCpuSupported(processorComponent) < 0)
					GetFromCDB = false;
				
			if (GetFromCDB) 
			{
				supportedComps = CDB.cdb_getApplicableBeansAndAllocForCpu(
				processorComponent,
				peripheralName);
			}
			else
			{
				supportedComps = null;
			}
				
				// For a concrete peripheral, each entry is reduced to its name part so that
				// contains compares component names only. The "*" list is used as returned.
				if ((supportedComps == null) || ("*".contentEquals(peripheralName))) 
				{
					// keep the entries as they are
				} else {
					for (Ind =supportedComps.count()-1 ; Ind >= 0; Ind--)
					{
						supportedComps.put(Ind, supportedComps.getName(Ind));
					}
				}

			// A non-empty list decides the result by membership alone, whatever the family.
			if ((supportedComps != null) && (supportedComps.count() > 0))  {
				
				if (supportedComps.contains(initComponent)) 
				{
					return true;
				} 
				else 
				{
					return false;
				}
			} 
			else 
			{
				// With no list or an empty list, only the CPU's own family as variant can still
				// pass.
				if (!processorFamily.equalsIgnoreCase(variant)) 
				{
					return false;
				}

				// An empty list for a specific peripheral is retried once with "*". At "*", or
				// with no list, the result is false. For example, family "X", variant "X" and
				// peripheral "P" with an empty list recurse with "*" and return true only if that
				// list is non-empty and holds the component.
				if ((supportedComps != null) && !("*".equals(peripheralName))) {
				    return isItValidPrphInitCompVariantStr(
				    		 processorComponent, 
							 processorFamily, 
							 "*", 
							 initComponent, 
							 variant 
					);
				} else
				    return false;
			}
		}
		return true;
	}



	
	
	/**
	 * @param Cpu may be <code>null</code> (unknown Cpu) 
	 */
	public static boolean isItValidPrphInitCompVariant
			(TCpu Cpu, String Prph, String CompTypeName, String Variant) {
		// An empty peripheral name means any peripheral and becomes "*" before anything else.
		if (Prph.length() == 0) {
		    return isItValidPrphInitCompVariant(
		    		Cpu,"*",CompTypeName,Variant);
		}
		String DefaultPrph;
		if (Cpu != null) {

		// The CPU's default name for the peripheral is preferred. The given name is used only when
		// getDefaultName returns "".
		DefaultPrph = Cpu.getDefaultName(Prph);
		if (DefaultPrph.length()!=0)
		{
			return isItValidPrphInitCompVariantStr( 
					Cpu.getCompType(), Cpu.Family.toString(), DefaultPrph, CompTypeName, Variant
					);
		} else {
			return isItValidPrphInitCompVariantStr(
					Cpu.getCompType(), Cpu.Family.toString(), Prph, CompTypeName, Variant
					);
		}
		} else {
			// Without a CPU, only the config and variant-table tests apply, since the CDB branch
			// needs a CPU component.
			return isItValidPrphInitCompVariantStr( "", "", "*", CompTypeName, Variant);
		}
	}


	static boolean findPrphInitCompVariant_checkVariant(
			String CpuCompType, String CpuFamily, 
			String Prph, String Variant, StringBuffer CompTypeName)
	{
	   // The buffer holds the base name and is extended only on success, so a failed candidate
	   // leaves it ready for the next one.
	   if (isItValidPrphInitCompVariantStr( CpuCompType, CpuFamily, 
	                             Prph, CompTypeName.toString()+"_"+Variant, Variant))
	   {
		   CompTypeName.append("_");
		   CompTypeName.append(Variant);
		   return true;
	   }
	   return false;
	}

	public static boolean findPrphInitCompVariantStr
				(String CpuCompType, String CpuFamily, String Prph, StringBuffer CompTypeName, ISavedCompDescr Descr, boolean UseDefault)
	{
			    int VInd, compVariantsCount;
			    TStringList compVariants;
	
			    assert Descr !=null;
			    
			    DelphiSystem.Assert(Prph.length()!= 0, "CompVariants.findPrphInitCompVariantStr: Prph <> \"\"");
			    // A null or empty descriptor list ends the search with false and leaves the buffer
			    // unchanged.
			    compVariants = Descr.getPrphInitCompVariants();
			    if (compVariants == null) {
			        return false;
			    }
			    compVariantsCount = compVariants.count();
			    if (compVariantsCount == 0) {
			        return false;
			    }
			    // Without a CPU type nothing can be validated. The first variant is appended if
			    // defaults are allowed or it is the only one, but the result is still false,
			    // marking the suffix as unchecked.
			    if (CpuCompType.length()==0) {
			        if (UseDefault || (compVariantsCount == 1)) {
			            CompTypeName.append("_");
			            CompTypeName.append(compVariants.get(0));
			        }
			        return false;
			    }

			    DelphiSystem.Assert(CpuFamily.length()!= 0, "CompVariants.findPrphInitCompVariantStr: CpuFamily <> \"\"");
			    // The CPU's own family is tried first, so it wins over other valid variants.
			    if ((compVariants.indexOf(CpuFamily) >= 0) && findPrphInitCompVariant_checkVariant( CpuCompType, CpuFamily, Prph, CpuFamily, CompTypeName)) {
				        return true;
				    }

			    // The other variants are tried from last to first, so of two valid candidates the
			    // later one in the list is chosen.
			    for (VInd = compVariantsCount-1; VInd >= 0; VInd--)
			    {
				        if (CpuFamily.equalsIgnoreCase(compVariants.get(VInd)))
				            /* the CPU's own family was already tried above */ ;
				        else if (findPrphInitCompVariant_checkVariant( CpuCompType, 
				                       CpuFamily, Prph, compVariants.get(VInd), CompTypeName)) 
				        {
				            return true;
				        }
			    }
			    // No candidate passed. With UseDefault, the family is appended if it is listed and
			    // exists in the merged config, otherwise the first variant is. True comes back
			    // only when that was the single variant, so false with a changed buffer means an
			    // unchecked default.
			    if (UseDefault && (compVariantsCount > 0)) {
			        if ((compVariants.indexOf(CpuFamily) >= 0) && Config.existComponentMergedPrphInit(CompTypeName+"_"+CpuFamily)) {
			            CompTypeName.append("_");
			            CompTypeName.append(CpuFamily);
			            if (compVariantsCount == 1) {
			                return true;} else {
			                return false;
			            }
				        } 
			        else
			        {
				            CompTypeName.append("_");
				            CompTypeName.append(compVariants.get(0));
				            if (compVariantsCount == 1) {
				                return true;
				            }
			        }
			    } else {
			        return false;
			    }
			    return false;
	}
	
	

	public static boolean findPrphInitCompVariant
	(TCpu Cpu,
	 String Prph,
	 StringBuffer CompTypeName,
	 ISavedCompDescr Descr,
	 boolean UseDefault)
	{
		// Resolves the peripheral and CPU in the same way as isItValidPrphInitCompVariant.
		if (Prph.isEmpty()) {
		    return findPrphInitCompVariant(Cpu, "*", CompTypeName, Descr, UseDefault);
		}
		String DefaultPrph;
		if (Cpu != null) {
			
			DefaultPrph = Cpu.getDefaultName(Prph);
			if (DefaultPrph.length() != 0) {
				return findPrphInitCompVariantStr
				( Cpu.getCompType(), Cpu.Family.toString(), DefaultPrph, CompTypeName, Descr, UseDefault);
			} else {
				return findPrphInitCompVariantStr
				( Cpu.getCompType(), Cpu.Family.toString(), Prph, CompTypeName, Descr, UseDefault);
			}
		} else {
			return findPrphInitCompVariantStr
			( "", "", "*", CompTypeName, Descr, UseDefault);
		}
	}
	
	public static String getPrphInitCompVariantDescription(String Variant)
	{
		String description;
	    
		// Unknown variants give "" instead of null.
		description = prphInitCompAllVariants.get(Variant.toUpperCase(Locale.ENGLISH));
		if (description == null) {
		    description = "";
		}
		return description;
	}
	


	public static void	initPrphInitCompVariantFromConfig(TPE_Sts PE_Sts) {
		TStringList StrList = null;
		StringBuffer
			FBuff;
		TStringList
			Names = null, Values = null;
		TXMLDOC_Storage
			XmlStrg = null;
	
		FBuff = new StringBuffer();
		
		// Entries go into the map that CompVariants_initialization creates, so that call must come
		// first.
		try {
		
			// A missing file (a null list) skips the XML part, but the family entries below are
			// still added.
			StrList = Idea2Text.loadSysFileToStringList(PE_Sts,"Config\\PE\\PrphInitCompVariants.cfg");
			
		    if (StrList != null)
		    {
	    		// createStorageForFileLoading takes the list through a pointer and may replace it,
	    		// so the list is read back afterwards.
	    		SYSTEM_PPOINTER strListRef = new SYSTEM_PPOINTER(StrList);
		       XmlStrg = (TXMLDOC_Storage)Utils_StorageTxt.createStorageForFileLoading(
		    		strListRef);
		       StrList = (TStringList)strListRef.getValUnchecked();
	    		
		       if (XmlStrg.loadCorrectSection(
		    		   "PeripheralInitializationComponentVariantsDef"))
		       {
		            Names = new TStringList(0);
		            Values = new TStringList(0);

		            try
		            {
			            // Reads consecutive Variant elements until another name appears or a value
			            // fails to load. Each upper-cased Id maps to its Description, and a
			            // repeated Id keeps the last one.
			            while (XmlStrg.isCorrectName("Variant") )
			            {
			                    if (!XmlStrg.loadCorrectValueAndAttributes("Variant", Names, Values, FBuff))
			                        break;
			                    
			                    prphInitCompAllVariants.put
			                    (Utils_XML_Cnv.getTagAttrValueCorrect("Id", Names, Values).toUpperCase(Locale.ENGLISH), Utils_XML_Cnv.getTagAttrValueCorrect("Description", Names, Values));
			            }
		           }
		           
		            finally
		            {
		                // The attribute lists are released even when reading a Variant throws.
		                SysUtils.DestroyNotNil(Names);
		                Names = null;
		                SysUtils.DestroyNotNil(Values);
		                Values = null;
		            }
		        }
		        SysUtils.DestroyNotNil(XmlStrg);
		        XmlStrg = null;
		    }
		    SupportedDerivatives 
		    	sd;
		    sd = SupportedDerivatives.getSharedSupportedDerivatives();
		    Collection<String> families;
		    families = sd.getAllFamilies();
		    // every known family is a variant too, unless the config already describes it
		    if (families != null)
		    {
		    	for (String family: families
		    	)
		    	{
		    		String s =family.toUpperCase(Locale.ENGLISH);
		    		// Config descriptions take precedence: a family gets the generated text, such
		    		// as "for X family", only when no entry already has its upper-cased name.
		    		if (!prphInitCompAllVariants
		    				.containsKey(s))
			    	{
			    		prphInitCompAllVariants.put(
			    				s
			    				+"", "for " +  family + " family");
			    	}
		    	}
		    }
		    
		} catch (Exception e)
		{
			// A failure is only printed, and entries added before it stay in the table.
			PEDebug.printStackTraceForDebug(e);
		}

	}		
	
		
	
	public static void CompVariants_initialization()
	{

	// Calling this again discards all loaded variants.
	prphInitCompAllVariants = new HashMap<String,String>();
	}

	public static void CompVariants_finalization()
	{

	// After this, isItSupportedPrphInitCompVariant reports false for every variant.
	prphInitCompAllVariants = null;
	}


	
	@Deprecated
	public static void main(String[] args) {
		initializeModule();
	}
	
	public static void initializeModule() {
		
		// The flag is set before the dependencies run, so this body runs at most once, even if a
		// dependency calls back in.
		if (CompVariants_loaded) return;			
		CompVariants_loaded = true;
		SYSTEM.initializeModule();
		Classes.initializeModule();
		Utils_StrList.initializeModule();
		TPE_Sts.initializeModule();
		Config.initializeModule();
		CpuComponents.initializeModule();
		SysUtils.initializeModule();
		Utils_StorageTxt.initializeModule();
		Utils_XML_Cnv.initializeModule();
		Utils_System.initializeModule();
		CDB.initializeModule();
		Idea2Text.initializeModule();
		Beans.initializeModule();
	}
}
