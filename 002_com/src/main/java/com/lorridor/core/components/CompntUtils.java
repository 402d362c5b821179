/*
 * Locates and opens component (bean) description files, follows their include redirections, reads
 * licence entries from them and finds the driver source file for a component type. loadBeanFile is
 * the full-load entry to loadComponentFile. loadComponentFile builds the path from the component
 * directory and name and may use a cached header document. It checks that the declared name
 * matches the requested one and may swap in the storage of an included bean. The loadBeanLicences
 * overloads collect "key=licence" strings into one shared TStringList and add each distinct string
 * once.
 */
package com.lorridor.core.components;

import com.lorridor.core.PEApi;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStoredPositionFromStringsStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.List;

import mhc.runtime.pas.SYSTEM;

import org.jdom.Document;
import org.jdom.Element;

public class CompntUtils {
/**
 * Schema identifiers whose declaration order, from xsdNONE to xsdPE_PROJECT, is what the
 * ordinal-based helpers below step through and compare.
 */
public enum TPE_Xsd_Id  { 
xsdNONE,
xsdBEAN,
xsdBEAN_LIST_ITEM,
xsdBEAN_ITEM_TYPES,
xsdBEAN_CONSTANTS,
xsdBEAN_CODE_TYPES,
xsdBEAN_TEMPLATE,
xsdBEAN_INTERFACE,
xsdPE_PROJECT_SNAPSHOT,
xsdPE_PROJECT;

/**
 * next() on xsdPE_PROJECT and prev() on xsdNONE index outside values() and throw
 * ArrayIndexOutOfBoundsException, so callers must compare with first() or last() before stepping.
 */
public TPE_Xsd_Id next()  { return values()[ordinal()+1]; }    
public TPE_Xsd_Id prev()  { return values()[ordinal()-1]; }    
public static TPE_Xsd_Id first()  { return values()[0];}    
public static TPE_Xsd_Id last()  { return values()[values().length-1];}    
/**
 * These compare ordinals only and accept any enum, so a constant of another enum type is compared
 * purely by position.
 */
public boolean isLssThan(final Enum<?> X)  { if (this.ordinal()<X.ordinal()) { return true; } return false; }    
public boolean isLeqThan(final Enum<?> X)  { if (this.ordinal()<=X.ordinal()) { return true; } return false; }    
public boolean isGtrThan(final Enum<?> X)  { if (this.ordinal()>X.ordinal()) { return true; } return false; }    
public boolean isGeqThan(final Enum<?> X)  { if (this.ordinal()>=X.ordinal()) { return true; } return false; }
}

/**
 * Set by the first initializeModule call so that later calls return at once.
 */
static boolean BeanUtils_loaded = false;

/**
 * Full load with no console warning on a name-case mismatch; CompName may still be rewritten to
 * the casing the file declares.
 */
public static TAbstractStorage loadBeanFile(final TPE_Sts PE_Sts, /* const */final String BeanRelPath, final StringBuffer BeanName, final StringBuffer BeanCopiedFromBean)
{
	return loadComponentFile(PE_Sts, BeanRelPath, BeanName, BeanCopiedFromBean, false, false);
}

/**
 * CompName is read and may be rewritten; CompCopiedFromComp is output only and is cleared before
 * any return. Returns null when the file is missing, no storage can be created, the cached header
 * has NoBean, the declared name differs on a full load, or an included file cannot be opened.
 */
public static TAbstractStorage loadComponentFile(final TPE_Sts peSts, /* const */final String CompRelPath, final StringBuffer CompName, final StringBuffer CompCopiedFromComp, final boolean LoadHeaderOnly, final boolean ReportCompNameInvalidCase) 
  {
    TAbstractStorage Result = null;
	        String RelPath = "";
	        final StringBuffer SysDir = new StringBuffer();
	        String LineStr = "";
	        boolean File_Exists = false;
	        boolean IncludeBean = false;
	        String Sect = "";
	        Document documentCached=null;
	        Element options=null;
            
	        // Each component sits in a folder named after itself, e.g. CompRelPath "Beans\\" and
	        // name "Timer" give "Beans\\Timer\\Timer.bean".
	        RelPath = CompRelPath+CompName.toString() +"\\"+ CompName +"."+ "bean";
	        CompCopiedFromComp.setLength(0);
	        // SysDir receives the directory where the file was found, but this method does not
	        // read it again.
	        File_Exists = Idea2Text.sysfile_Exists_GetDir(peSts, RelPath, SysDir);
	        if (! File_Exists) {
	          return Result;
	        }

	        try {
	          if(LoadHeaderOnly){
	        	  // Header-only loads try the application's cached header document first; the
	        	  // second argument is true only when CompRelPath is exactly "CPUs\\".
	        	  documentCached = PEApi.getPEApplication().loadBeanHeaderDocumentCached(CompName.toString(), CompRelPath.contentEquals("CPUs\\"));
	        	  if(documentCached != null){
	        		  Result = new TXMLDOC_Storage(documentCached);
	        		  // An Options element with a NoBean child under the cached root makes the
	        		  // method ignore the file and return null.
	        		  if((documentCached.getRootElement() != null) && (options=documentCached.getRootElement().getChild("Options"))!=null){
	        			  if(options.getChild("NoBean") !=null){
	        				return null;  //ignore bean file
	        			  }
	        		  }
	        	  }
	          	  
	          }
	          // Full loads, and header loads without a usable cache entry, read the file as text
	          // storage.
	          if(Result == null){
	        	  Result = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(peSts, RelPath));
	          }
	          
	          if (Result == null) {
	            return Result;
	          }
	        } catch (ExceptionDelphi Ex) {
	          Result = null;
	          throw Ex;
	        }
	        
	        
	        IncludeBean = false;
	        Sect = Result.loadSection();
	        // The name to check comes from an IncludeBean section (ThisBeanName, plus the included
	        // bean's path) or from the Header's Name. A BeanCache section is accepted only for
	        // header loads, and for any other first section Sect keeps that section's name and is
	        // compared as such.
	        if (("Bean".contentEquals(Sect)) || (LoadHeaderOnly && "BeanCache".equals(Sect))) {
	        	if(Result.loadCorrectSection("IncludeBean")){	        		
		        	Sect = Result.loadString("ThisBeanName","");
	    			LineStr = Result.loadString("IncludeBean", "");
	    			// Included beans use the same folder layout, e.g. IncludeBean=Base gives
	    			// CompRelPath + "Base\\Base.bean".
	    			RelPath = CompRelPath + LineStr +"\\"+ LineStr +".bean";
	    			IncludeBean = true;
		        } else if (Result.loadCorrectSection("Header")) {
	    	          Sect = Result.loadString("Name", "");
	    	    } 
	        }

			// A name that differs beyond case rejects a full load. A header load keeps the
			// storage, reports that name as the bean it was copied from and continues under the
			// requested name.
			if (! Sect.toString().equalsIgnoreCase(CompName.toString())) {
				if (! LoadHeaderOnly) {
					SysUtils.DestroyNotNil(Result);
					return null;
				}
				CompCopiedFromComp.setLength(0);
				CompCopiedFromComp.append(Sect);
				Sect = CompName.toString();
			}
			// Only a case difference can remain here; e.g. requested "timer" against declared
			// "Timer" leaves CompName as "Timer".
			if (! CompName.toString().contentEquals(Sect)) {
				if (ReportCompNameInvalidCase) {
					Utils_Console.logConsole_Internal("Invalid component name, check case-sensitivity: "+ CompName +"<>"+ Sect);
				}
				CompName.setLength(0);
				CompName.append(Sect);
			}

			// Text storages may also redirect with an "#include " line at the current position
			// after skipComments; when the position is past the last line, an empty line is tested
			// instead, so no include is found.
			if (Result instanceof TStringsStorage) {
				((TStringsStorage) Result).skipComments();

				if (((TStoredPositionFromStringsStorage) ((TStringsStorage) Result).getCurrentPosition()).L < ((TStringsStorage) Result).getData()
						.count()) {
					LineStr = ((TStringsStorage) Result).getData().get(
							((TStoredPositionFromStringsStorage) ((TStringsStorage) Result).getCurrentPosition()).L);
				} else {
					LineStr = "";
				}
				
				String Kwd = "#include ";
				if (Utils_Text.beginsWith_CaseInsens(SysUtils.Trim(LineStr), Kwd) ) {
					// The target is the text after the keyword, taken with SYSTEM.Copy from
					// position Kwd.length()+1 for at most 1024 characters, and is joined to
					// CompRelPath without the per-component folder layout used above.
					RelPath = CompRelPath + SYSTEM.Copy(LineStr, Kwd.length()+1, 1024);
					IncludeBean = true;
				}
			}
			// The first storage is released and the included file's storage is returned in its
			// place. CompName keeps the requesting bean's name, while CompCopiedFromComp gets the
			// included file's Header Name if its first section is Bean and has a Header, or
			// otherwise its first section name.
			if (IncludeBean) {
				SysUtils.DestroyNotNil(Result);
				Result = null;
				Result = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(peSts, RelPath));
				if (Result == null) {
					return Result;
				}
				CompCopiedFromComp.setLength(0);
				CompCopiedFromComp.append(Result.loadSection());
				if ("Bean".contentEquals(CompCopiedFromComp) && Result.loadCorrectSection("Header")) {
					CompCopiedFromComp.setLength(0);
					CompCopiedFromComp.append(Result.loadString("Name", ""));
				}
			}

			return Result;
		}
  
  
  /**
   * A string that indexOf already finds in Licences is not added a second time.
   */
  private static void loadBeanLicences_addLicence(final String Licence, final TStringList Licences)
  {
    if (Licences.indexOf(Licence) < 0) {
      Licences.add(Licence);
    }
  }
  
  /**
   * Reads consecutive licence entries from the storage's current position and adds them as
   * "*=lic", "4CPU_cpu=lic" or "4FAM_family=lic". The loop ends only at an entry that is not a
   * licence key, so each pass relies on the load calls moving the storage past the entry just
   * read.
   */
  public static void loadBeanLicences(final TAbstractStorage Strg, final TStringList Licences)
  {
	  StringBuffer Lic = new StringBuffer(); 
	  StringBuffer LicFam = new StringBuffer(); 
	  StringBuffer LicCpu = new StringBuffer(); 
  	  String NameStr = "";
  	  int PP = 0;
	  
      Lic.setLength(0);
      Lic.append(Strg.loadCorrectString("Licence", ""));
      if (Lic.length() != 0) {
        loadBeanLicences_addLicence("*="+Lic, Licences);
      }
      for(;;) {
        // In text storage the CPU or family name is the suffix of the key, e.g. "Licence4CpuHCS08"
        // yields "4CPU_HCS08=lic" and "Licence4HC08" yields "4FAM_HC08=lic". A bare prefix with no
        // name ends the loop.
        if (Strg instanceof TStringsStorage) {
          NameStr = Strg.getCurrentName();
          if (! NameStr.toString().startsWith("Licence4")) {
            break;
          } else{
        	  // Licence4Cpu must be tested before the general Licence4 case, because every
        	  // Licence4Cpu key also starts with Licence4.
        	  if (NameStr.startsWith("Licence4Cpu")){
	            LicCpu.setLength(0);
	            LicCpu.append(SYSTEM.Copy(NameStr, "Licence4Cpu".length()+1, NameStr.length()));
	            if (LicCpu.length() != 0) {
	              Lic.setLength(0);
	              Lic.append(Strg.loadCorrectString("Licence4Cpu"+LicCpu, ""));
	              if (Lic.length() != 0) {
	                loadBeanLicences_addLicence("4CPU_"+LicCpu+"="+Lic, Licences);
	              }
	            } else {
	              break;
	            }
        	  }else{
	            LicFam.setLength(0);
	            LicFam.append(SYSTEM.Copy(NameStr, "Licence4".length()+1, NameStr.length()));
	            if (LicFam.length() != 0) {
	              Lic.setLength(0);
	              Lic.append(Strg.loadCorrectString("Licence4"+LicFam, ""));
	              if (Lic.length() != 0) {
	                loadBeanLicences_addLicence("4FAM_"+LicFam+"="+Lic, Licences);
	              }
	            } else {
	              break;
	            }
        	  }
          }
        } else {
          // Other storages use fixed keys with "name:licence" values, e.g. Licence4Family
          // "HC08:ABC" gives "4FAM_HC08=ABC". A value with no colon, or one starting with a colon,
          // is logged and adds nothing.
          if (Strg.isCorrectName("Licence4Family")) {
	        LicFam.setLength(0);
	        LicFam.append(Strg.loadString("Licence4Family", ""));
	        PP = LicFam.indexOf(":");
	        if (PP > 0) {
	          Lic.setLength(0);
	          Lic.append(LicFam.substring(PP + 1, LicFam.length()));
	          LicFam.delete(PP, LicFam.length());
	          if (Lic.length() != 0) {
	            loadBeanLicences_addLicence("4FAM_"+LicFam+"="+Lic, Licences);
	          }
	        } else{
	          Utils_Console.logConsole_CDE("Invalid format of Licence4Family: '"+LicFam+"'");
	        }
	      } else {
	        if (Strg.isCorrectName("Licence4Cpu")) {
	          LicCpu.setLength(0);
	          LicCpu.append(Strg.loadString("Licence4Cpu", ""));
	          PP = LicCpu.indexOf(":");
	          if (PP > 0) {
	            Lic.setLength(0);
	            Lic.append(LicCpu.substring(PP+1, LicCpu.length()));
	            LicCpu.delete(PP, LicCpu.length());
	            if (Lic.length() != 0) {
	              loadBeanLicences_addLicence("4CPU_"+LicCpu+"="+Lic, Licences);
	            }
	          } else {
	            Utils_Console.logConsole_CDE("Invalid format of Licence4Cpu: '"+LicCpu+"'");
	          }
	        } else{
	          break;
	        }
	      }
        }
      }
  }
  
  
  /**
   * Produces the same 4FAM_ or 4CPU_ forms from option values that are already split into a list,
   * with OptionName choosing the prefix; any other option name adds nothing. A null list returns
   * at once, null or empty values are skipped, and a value ending in a colon gives an empty
   * licence that is not added.
   */
  public static void loadBeanLicences(final String OptionName, final List<String> OptionValues, final TStringList Licences){
	  StringBuffer Lic = new StringBuffer(); 
	  StringBuffer LicFamCpu = new StringBuffer();
	  int PP = 0;
	  
	  if(OptionValues == null){
		  return;
	  }
	  
	  for (String value : OptionValues) {
		  if (value == null || value.isEmpty()) {
			  continue;
		  }
		  LicFamCpu.setLength(0);
		  LicFamCpu.append(value);
		  // Splits at the first colon, e.g. "S08:XYZ" leaves LicFamCpu "S08" and Lic "XYZ".
		  PP = LicFamCpu.indexOf(":");
		  Lic.setLength(0);
		  Lic.append(LicFamCpu.substring(PP + 1, LicFamCpu.length()));
		  LicFamCpu.delete(PP, LicFamCpu.length());		  
		  if (Lic.length() != 0) {
			  if (OptionName.equals("Licence4Family")) 
				  loadBeanLicences_addLicence("4FAM_"+LicFamCpu+"="+Lic, Licences);
			  else if(OptionName.equals("Licence4Cpu")) 
				  loadBeanLicences_addLicence("4CPU_"+LicFamCpu+"="+Lic, Licences);
		  }
	  }
	  
  }
  
  /**
   * Checks three places in order: the component's own Drivers folder under componentsSubDir, the
   * shared Drivers folder, then the shared file named after cpuFamily when it is non-empty.
   * Returns "" if none exists.
   */
  static public String getBeanSrcDriverRelFileName(final TPE_Sts peSts, /* const */final String componentsSubDir, /* const */final String componentType, /* const */final String cpuFamily) 
  {
          String componentRelPath = "";
          
          // The first two hits return the same "Drivers\\type.src" string, so the result does not
          // show which folder matched; e.g. "ADC" found under componentsSubDir + "ADC\\Drivers\\"
          // still returns "Drivers\\ADC.src".
          if(Idea2Text.sysfile_Exists(peSts, componentsSubDir + componentType + "\\" + "Drivers\\" + componentType + ".src")){
              componentRelPath = "Drivers\\" + componentType + ".src";
          }
          else if(Idea2Text.sysfile_Exists(peSts, "Drivers\\" + componentType + ".src")){
              componentRelPath = "Drivers\\" + componentType + ".src";
          }
          else if((cpuFamily.length() != 0) && (Idea2Text.sysfile_Exists(peSts, "Drivers\\" + cpuFamily + ".src"))){
              componentRelPath = "Drivers\\" + cpuFamily + ".src";
          }
          else {
              componentRelPath = "";
          }

          return componentRelPath;
  }
 
  /**
   * Ignores its arguments and only runs the module set-up.
   */
  @Deprecated
  public static void main(String _args[]) {
	  initializeModule();
  }
  
  public static void initializeModule(){
	  // The flag is set before the dependency calls, so any set-up chain that leads back here
	  // returns at once instead of recursing.
	  if (BeanUtils_loaded) {  
		  return;  
	  }  
	  BeanUtils_loaded = true;  

	  SYSTEM.initializeModule();
      Classes.initializeModule();
      SysUtils.initializeModule();
      Utils_StrList.initializeModule();
      Utils_StorageTxt.initializeModule();
      Utils_Text.initializeModule();
      TPE_Sts.initializeModule();
      Config.initializeModule();
      Idea2Text.initializeModule();
      Utils_Console.initializeModule();   
  }
  
}
