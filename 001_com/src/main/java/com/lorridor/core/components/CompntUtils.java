/*
 * Loads a component's .bean file into a storage object, following the header cache and include
 * redirections and settling the stored name. It also reads licence entries from a loaded bean into
 * a string list and picks a driver source file for a bean. loadComponentFile reports back through
 * the caller's CompName and CompCopiedFromComp buffers. The TPE_Xsd_Id enum adds neighbour
 * stepping and ordinal comparisons, and main runs a one-time initialization of the units used
 * here.
 */
package com.lorridor.core.components;

import com.lorridor.core.PEApi;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStoredPositionFromStringsStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.jdom.Document;


public class CompntUtils {
	
	public enum TPE_Xsd_Id {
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
	     * There is no wrap-around: next() on xsdPE_PROJECT or prev() on xsdNONE throws
	     * ArrayIndexOutOfBoundsException.
	     */
	    public TPE_Xsd_Id next() {
	        return values()[ordinal() + 1];
	    }

	    public TPE_Xsd_Id prev() {
	        return values()[ordinal() - 1];
	    }

		/**
		 * ordinal is less than, to Enum or just <
		 */
		public boolean isLssThan (Enum<?> X) {
		    // Only ordinals are compared, so X may be of any enum type; xsdBEAN (1) is less than
		    // xsdPE_PROJECT (9).
		    if (this.ordinal() < X.ordinal()) {
		    	return true;
		    }
		    else {
		    	return false;
		    }
		}
		
		/**
		 * ordinal is less than or equal to, to Enum or just <=
		 */
		public boolean isLeqThan (Enum<?> X) {
		    if (this.ordinal() <= X.ordinal()) {
		    	return true;
		    }
		    else {
		    	return false;
		    }
		}
		
		/**
		 * ordinal is greater than, to Enum or just >
		 */
		public boolean isGtrThan (Enum<?> X) {
		    if (this.ordinal() > X.ordinal()) {
		    	return true;
		    }
		    else {
		    	return false;
		    }
		}
		
		/**
		 * ordinal is greater than or equal, to Enum or just >=
		 */
		public boolean isGeqThan (Enum<?> X) {
		    if (this.ordinal() >= X.ordinal()) {
		    	return true;
		    }
		    else {
		    	return false;
		    }
		}

	};

	static boolean BeanUtils_loaded = false;
	
	public static TAbstractStorage loadBeanFile (TPE_Sts PE_Sts, String BeanRelPath, StringBuffer BeanName, StringBuffer BeanCopiedFromBean) {
		return loadComponentFile (PE_Sts, BeanRelPath.toString(), BeanName, BeanCopiedFromBean, false, false);
	}
	
	/**
	 * Returns null when the .bean file is missing or cannot be opened as storage. CompName may be
	 * rewritten to the stored spelling, and CompCopiedFromComp receives the bean this one is taken
	 * from, or stays empty.
	 */
	public static TAbstractStorage loadComponentFile (TPE_Sts PE_Sts, String CompRelPath, StringBuffer CompName, StringBuffer CompCopiedFromComp, boolean LoadHeaderOnly, boolean ReportCompNameInvalidCase) {
		TAbstractStorage Result  = null;
		StringBuffer RelPath = new StringBuffer();
		StringBuffer SysDir = new StringBuffer();
		StringBuffer Sect = new StringBuffer();
		StringBuffer LineStr = new StringBuffer();
		boolean File_Exists;
		boolean IncludeBean;
		
		Result = null;
		IncludeBean = false;
		CompCopiedFromComp.setLength(0);
		RelPath.setLength(0);
		// Each component has its own folder: CompRelPath "CPUs\" and CompName "X" give
		// "CPUs\X\X.bean".
		RelPath.append(CompRelPath); RelPath.append(CompName); RelPath.append('\\'); RelPath.append(CompName); RelPath.append('.'); RelPath.append("bean");
		File_Exists = Idea2Text.sysfile_Exists_GetDir(PE_Sts, RelPath.toString(), SysDir);
		if (!File_Exists) {
			return Result;
		}
		try {
			if (LoadHeaderOnly) {
				// The cache is told whether the component lies under CPUs\; on a cache miss the
				// file itself is read below.
				Document documentCached = PEApi.getPEApplication().loadBeanHeaderDocumentCached(CompName.toString(), CompRelPath.contentEquals("CPUs\\"));
				if (documentCached != null)
					Result = new TXMLDOC_Storage(documentCached);
			}
			if (Result == null) {
				Result = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(PE_Sts, RelPath.toString()));				
			}
			if (Result == null) {
				return Result;					
			}
		} catch (ExceptionDelphi Ex) {
			Result = null;
			throw(Ex);
		}
		
		Sect.setLength(0);
		Sect.append(Result.loadSection());
		// A BeanCache top section is accepted only on a header-only load, the mode that may use
		// the cached document.
		if (("Bean".contentEquals(Sect))
			|| (LoadHeaderOnly && ("BeanCache".contentEquals(Sect)))
			) {
			// IncludeBean redirects to another bean: the name to check comes from ThisBeanName,
			// and RelPath now points at the included bean, which is opened only after the name
			// checks below.
			if (Result.loadCorrectSection("IncludeBean")) {
				Sect.setLength(0);
                Sect.append(Result.loadString("ThisBeanName", ""));
				LineStr.setLength(0);
				LineStr.append(Result.loadString("IncludeBean", ""));
				RelPath.setLength(0);
				RelPath.append(CompRelPath); RelPath.append(LineStr); RelPath.append('\\'); RelPath.append(LineStr); RelPath.append(".bean");
				IncludeBean = true;
			} else if (Result.loadCorrectSection("Header")) {
				Sect.setLength(0);
				Sect.append(Result.loadString("Name", ""));
			}
		}
		// SameText lets names through that differ only in case, as the case-sensitive check below
		// and its message show. On a real mismatch a full load frees the storage through
		// FreeAndNil and gives up, while a header-only load keeps going under CompName; a file for
		// "A" naming itself "B" then yields CompCopiedFromComp "B".
		if (!(SysUtils.SameText(Sect.toString(), CompName.toString()))) {
			if (!LoadHeaderOnly) {
				SYSTEM_PPOINTER ResultRef = new SYSTEM_PPOINTER(Result);
				SysUtils.FreeAndNil(ResultRef);
				return((TAbstractStorage) ResultRef.val);
			}
			CompCopiedFromComp.setLength(0);
			CompCopiedFromComp.append(Sect);
			Sect.setLength(0);
			Sect.append(CompName);
		}
		// Example: CompName "adc" with stored name "ADC" passes SameText, fails here, and CompName
		// becomes "ADC".
		if (!((new String(CompName)).contentEquals(Sect))) {
			if (ReportCompNameInvalidCase) {
				Utils_Console.logConsole_Internal("Invalid component name, check case-sensitivity: " + CompName.toString() + "<>" + Sect.toString());
			}
			CompName.setLength(0);
			CompName.append(Sect);
		}
		// Only text storage is checked for an #INCLUDE line: the first line after comments, or an
		// empty string when no line is left.
		if (Result instanceof TStringsStorage) {
		    ((TStringsStorage)Result).skipComments();
			if (((TStoredPositionFromStringsStorage)((TStringsStorage) Result).getCurrentPosition()).L < ((TStringsStorage) Result).getData().count()) {
				LineStr.setLength(0); LineStr.append(((TStringsStorage)Result).getData().get(((TStoredPositionFromStringsStorage)((TStringsStorage) Result).getCurrentPosition()).L));
			} else {
				LineStr.setLength(0);				
			}
			// the text after the "#INCLUDE " prefix is the included file path
			if (SysUtils.Trim(LineStr.toString()).toUpperCase().startsWith("#INCLUDE ")) {
				RelPath.setLength(0);
				// Copy counts from 1, so position 10 is the first character after the nine of
				// "#INCLUDE "; the path is relative to CompRelPath.
				RelPath.append(CompRelPath); RelPath.append(SYSTEM.Copy(new StringBuffer().append(LineStr), 10, 1024));
				IncludeBean = true;
			}
		}
		if (IncludeBean) {
			// The storage read so far is dropped in favour of the included file, while CompName
			// keeps the name settled above.
			SysUtils.DestroyNotNil(Result);
			Result = null;
			Result = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(PE_Sts, RelPath.toString()));
			if (Result == null) {
				return Result;
			}
			CompCopiedFromComp.setLength(0);
			// Set to the included file's first section name, or to its Header Name when that
			// section is Bean.
			CompCopiedFromComp.append(Result.loadSection());
			if (("Bean".contentEquals(CompCopiedFromComp)) && Result.loadCorrectSection("Header")) {
				CompCopiedFromComp.setLength(0);
				CompCopiedFromComp.append(Result.loadString("Name", ""));
			}
		}
		return Result;
	}
	
	
	/**
	 * Skips entries that indexOf already finds, so a licence repeated in the file is listed once.
	 */
	public static void loadBeanLicences_addLicence (String Licence, TStringList Licences) {
		if (Licences.indexOf(Licence.toString()) < 0) {	
			Licences.add(Licence.toString());
		}
	}
	
	/**
	 * Adds "*=<licence>" for the general Licence value, then "4CPU_<cpu>=<licence>" and
	 * "4FAM_<family>=<licence>" entries. Text storage carries the CPU or family in the entry name,
	 * other storage in a "name:licence" value. The loop exits only by return, when the current
	 * entry is no longer a licence entry or a suffix is empty.
	 */
	public static void loadBeanLicences (TAbstractStorage Strg, TStringList Licences) {
		StringBuffer Lic = new StringBuffer();
		StringBuffer LicFam = new StringBuffer();
		StringBuffer LicCpu = new StringBuffer();
		StringBuffer NameStr = new StringBuffer();
		int PP = 0;
		
		
		Lic.setLength(0);
		Lic.append(Strg.loadCorrectString("Licence", ""));
		if (Lic.length() != 0) {
			loadBeanLicences_addLicence (new StringBuffer().append("*=").append(Lic).toString(), Licences);
		}
		while (true) {
			if (Strg instanceof TStringsStorage) {
			    NameStr.setLength(0);
			    NameStr.append(Strg.getCurrentName());
			    if (NameStr.toString().startsWith("Licence4")) {
				    if (NameStr.toString().startsWith("Licence4Cpu")) {
						LicCpu.setLength(0);
						// Index 12 is one past the 11 letters of "Licence4Cpu": "Licence4CpuABC"
						// with value "K" adds "4CPU_ABC=K".
						LicCpu.append(SYSTEM.Copy(new StringBuffer().append(NameStr), 12, NameStr.length()));
						if (LicCpu.length() == 0) {
							return;
						}
						Lic.setLength(0);
						Lic.append(Strg.loadCorrectString(new StringBuffer().append("Licence4Cpu").append(LicCpu).toString(), ""));
						if (Lic.length() != 0) {
							loadBeanLicences_addLicence (new StringBuffer().append("4CPU_").append(LicCpu).append('=').append(Lic).toString(), Licences);
						}
				    } else {
						LicFam.setLength(0);
						// Index 9 skips "Licence4", so "Licence4Fam1" gives family "Fam1".
						LicFam.append(SYSTEM.Copy(new StringBuffer().append(NameStr), 9, NameStr.length()));
						if (LicFam.length() == 0) {
							return;
						}
						Lic.setLength(0);
						Lic.append(Strg.loadCorrectString(new StringBuffer().append("Licence4").append(LicFam).toString(), ""));
						if (Lic.length() != 0) {
							loadBeanLicences_addLicence (new StringBuffer().append("4FAM_").append(LicFam).append('=').append(Lic).toString(), Licences);
						}
				    }
			    } else {
			    	return;
			    }
		    } else {
				if (Strg.isCorrectName("Licence4Family")) {
					LicFam.setLength(0);
					LicFam.append(Strg.loadString("Licence4Family", ""));
					// PP turns the 0-based colon index into a 1-based position: "F1:K" gives PP 3,
					// Lic "K" from position 4, and Delete leaves "F1", adding "4FAM_F1=K".
					PP = 1 + LicFam.indexOf(":");
					Lic.setLength(0);
					Lic.append(SYSTEM.Copy(new StringBuffer().append(LicFam), PP + 1, LicFam.length()));
					SYSTEM.Delete(LicFam, PP, LicFam.length());
					if (Lic.length() != 0) {
						loadBeanLicences_addLicence (new StringBuffer().append("4FAM_").append(LicFam).append('=').append(Lic).toString(), Licences);
					}
				} else if (Strg.isCorrectName("Licence4Cpu")) {
					LicCpu.setLength(0);
					LicCpu.append(Strg.loadString("Licence4Cpu", ""));
					PP = 1 + LicCpu.indexOf(":");
					Lic.setLength(0);
					Lic.append(SYSTEM.Copy(new StringBuffer().append(LicCpu), PP + 1, LicCpu.length()));
					SYSTEM.Delete(LicCpu, PP, LicCpu.length());
					if (Lic.length() != 0) {
						loadBeanLicences_addLicence (new StringBuffer().append("4CPU_").append(LicCpu).append('=').append(Lic).toString(), Licences);
					}
				} else {
			    	return;
				}
		    }
		}
	}
	
	/**
	 * Prefers Drivers\<BeanType>.src, then Drivers\<CpuFamily>.src when the family is non-empty,
	 * and otherwise returns an empty string.
	 */
	public static String getBeanSrcDriverRelFileName (TPE_Sts PE_Sts, String BeanType, String CpuFamily) {
		StringBuffer Result = new StringBuffer();
		
		if (Idea2Text.sysfile_Exists(PE_Sts, new StringBuffer().append("Drivers\\").append(BeanType).append(".src").toString())) {
			Result.setLength(0);
			Result.append("Drivers\\");
			Result.append(BeanType);
			Result.append(".src");
		} else if ((CpuFamily.length() != 0) && Idea2Text.sysfile_Exists(PE_Sts, new StringBuffer().append("Drivers\\").append(CpuFamily).append(".src").toString())) {
			Result.setLength(0);
			Result.append("Drivers\\");
			Result.append(CpuFamily);
			Result.append(".src");
		} else {
			Result.setLength(0);
		}
		return Result.toString();
	}

	/**
	 * The flag is set before the calls, so a unit that calls back into this main returns at once
	 * instead of repeating the sequence.
	 */
	public static void main(String[] args) {
		if (BeanUtils_loaded) return;
		BeanUtils_loaded = true;

		SYSTEM.main(args);
		Classes.main(args);
		SysUtils.main(args);
		Utils_StrList.main(args);
		Utils_StorageTxt.main(args);
		Utils_Text.main(args);
		PEstatus.main(args);
		Config.main(args);
		Idea2Text.main(args);
		Utils_StorageXMLDOC.main(args);
		Utils_Console.main(args);
	}

}
