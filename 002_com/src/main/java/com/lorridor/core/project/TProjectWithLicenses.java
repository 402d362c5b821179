package com.lorridor.core.project;

import com.lorridor.core.application.PE_API;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;

/**
 * Tracks the licences a project uses and caches which processor families hold a valid licence, so
 * each family and processor component is queried only once.
 */
public class TProjectWithLicenses extends TProjectWithPEAPI {
	
   TStringList FLicences;       //the licences pertinent to this project
   TStringList FStoredLicences; //the backup of FLicences
   PEtypes.TLicencePswrdType FLicencesPasswordType = PEtypes.TLicencePswrdType.lptQUERY; //the password type used for the licences of this project
   
   
   private TStringList licensedFamilies; //sorted list of processor families with a valid licence
   /**
	* Indicates if all processor families have already been processed for licenses
	*/
   private boolean allFamiliesProcessedForLicenses=false;
   /**
	* Set of processor components (device names) already processed for licenses
	*/
   private Set<String> processorComponentsProcessedForLicensedFamilies;
	
   private static final String NO_LINCENSE_NEEDED="-";
   
  
   public void _copy(TProjectWithLicenses _origin) { 
	  super._copy(_origin);
      // Copies references only, so a clone shares its licence lists and processed-component set
      // with the origin, and changes through either show in both.
      FLicences = _origin.FLicences;
      FStoredLicences = _origin.FStoredLicences;
      FLicencesPasswordType = _origin.FLicencesPasswordType;
      licensedFamilies = _origin.licensedFamilies;
      processorComponentsProcessedForLicensedFamilies = _origin.processorComponentsProcessedForLicensedFamilies;
      allFamiliesProcessedForLicenses = _origin.allFamiliesProcessedForLicenses;
   }

@Override
public void _init() {
	if (_init_called) {return;}
	super._init();
	// licensedFamilies is left null here and is created on first use in getLicencePassword.
	processorComponentsProcessedForLicensedFamilies = new HashSet<String>();
	allFamiliesProcessedForLicenses=false;
}   
    
public Object _clone () {
      TProjectWithLicenses dest = new TProjectWithLicenses();
      dest._copy(this);
      return dest;
}


public void sharedInit(TPE_Sts PE_Sts) {
	  super.sharedInit(PE_Sts);
      FLicences = new TStringList();
      // Unlike the field default lptQUERY, a shared-initialised project starts in allocate mode
      // with an empty licence list.
      FLicencesPasswordType = PEtypes.TLicencePswrdType.lptALLOCATE;
}

public
TProjectWithLicenses(TPE_Sts PE_Sts) {
	super(PE_Sts);
	_init();
}

public 
TProjectWithLicenses() {_init();}

public void Destroy() {
         
   processorComponentsProcessedForLicensedFamilies = null;
   SysUtils.DestroyNotNil(licensedFamilies);   
   licensedFamilies = null;
   SysUtils.DestroyNotNil(FLicences); FLicences=null;
   super.Destroy();
 }
 
 
public boolean getLicencePassword(String Licence, String CpuBean, String CpuFamily,
        PEtypes.TLicencePswrdType LPT) {
	boolean Result = false;
	
	
	boolean Valid = false;
	boolean licensedFamiliesValid=false;
	// With both a component and a family, the family licence check runs once per component; with
	// an empty family, all families are checked once per project.
	if(CpuBean.length()!=0 && CpuFamily.length()!=0) {
		if (!processorComponentsProcessedForLicensedFamilies.contains(CpuBean)) {
			if (licensedFamilies==null) {
			   licensedFamilies = new TStringList();
			   licensedFamilies.setSorted(true);
			}
			
		   
			TSavedCpuDescr cpuDescr = Config.getProcessorComponentDescription(CpuBean);
			if (cpuDescr!=null) {
				if(cpuDescr.getDefaultLicence().length() != 0) 
					if(licensedFamilies.indexOf(cpuDescr.getFamily()) < 0) {
				        // The nested call passes an empty component and a non-empty family, so it
				        // skips both caching branches and cannot recurse further.
				        Valid = getLicencePassword(cpuDescr.getDefaultLicence(),"",cpuDescr.getFamily(),PEtypes.TLicencePswrdType.lptQUERY);
				        if(Valid) licensedFamilies.add(cpuDescr.getFamily());
					}
				processorComponentsProcessedForLicensedFamilies.add(cpuDescr.getDeviceName());
				licensedFamiliesValid = true;
			}
			
		}
		
	} else if (CpuFamily.length() == 0) {
		if (!this.allFamiliesProcessedForLicenses) {
		
		
		Collection<String> processorFamilies = Config.getProcessorFamilies();
		if (processorFamilies!=null) {
			if (licensedFamilies==null) {
				licensedFamilies = new TStringList();
				licensedFamilies.setSorted(true);
			}
			   
			//check the default licence of the first suitable processor component of each family
		  for (String family : processorFamilies) {
			  if(!this.licensedFamilies.contains(family) && !family.isEmpty()) {
				  
				  Collection<String> processorsForFamily = Config.getProcessorsForFamily(family);
				  if (processorsForFamily!=null) {
				      TSavedCpuDescr cpuDescr;
						for (String processorComponent : processorsForFamily) {
							cpuDescr = Config.getProcessorComponentDescription(processorComponent);
							if (cpuDescr!=null) {
								if (cpuDescr.getDefaultLicence().length()>0)
									if(cpuDescr.getFamily().equals(family)) {
										 // Only the first component of the family that has a
										 // default licence is tried; the loop stops whether or not
										 // it was valid.
										 Valid = getLicencePassword(cpuDescr.getDefaultLicence(),"",cpuDescr.getFamily(),PEtypes.TLicencePswrdType.lptQUERY);
										 if(Valid) 
										 licensedFamilies.add(cpuDescr.getFamily());
										 break;
									} //if family equals
							} //cpuDescr!=null
						} //for
			      } //if processorsForFamily!=null
			} //!contains
		}//for each
		 
		this.allFamiliesProcessedForLicenses = true;
		
		}//processorFamilies!=null
	
		}
		 
  licensedFamiliesValid = true;
		 
	}
	
	
	// Querying for a named family fails at once if that family is not in the licensed list.
	if (CpuFamily.length()!=0)
		if (licensedFamiliesValid)
			if (LPT==PEtypes.TLicencePswrdType.lptQUERY) {
			  if  (licensedFamilies.indexOf(CpuFamily)<0) { //check for client CPU family
				  return false;
			  }
			}
	
	// indexOf returns -1 when absent, so 1 + indexOf is above zero only if the licence contains
	// ';'.
	if (1 + Licence.indexOf(";") > 0) { //is multi licence
		// The selection returns one entry with no ';', so the recursive call takes the
		// single-licence path.
		Licence = selectValidFromMultiLicence(false, Licence, CpuBean, CpuFamily);
		Result = getLicencePassword(Licence, CpuBean, CpuFamily, LPT);
	} else if (NO_LINCENSE_NEEDED.equals(Licence)) {//there is no license needed
		Result=true; 
	} else { // one licence
        if(PE_API.PEApplication.PE_LicenseManager != null) {//the license manager may not be registered
        	Result = PE_API.PEApplication.PE_LicenseManager.getLicense(Licence,new StringBuffer().append(CpuFamily),LPT);
        } else {Result = false;}
		
		// With no family given, a query retries the licence against each licensed family, last to
		// first, and stops at the first success.
		if (!Result) { //try the licence for each licensed family
			if (CpuFamily.length()==0)
				if (LPT== PEtypes.TLicencePswrdType.lptQUERY)
					if (licensedFamiliesValid) {
						for (int FamInd = licensedFamilies.count()-1; FamInd>=0;--FamInd){
							Result=getLicencePassword(Licence, "",licensedFamilies.get(FamInd),PEtypes.TLicencePswrdType.lptQUERY);
							if (Result) {
								break;
							}
						}		
					}
		}
	}
	
	return Result;
}



/**
 * <p> selects from MultiLicence a multiLicence containing all valid licences when the allocate flag is set or the first valid licence from a list otherwise
 * 
 * @param AllocateAllAvailableLicenses
 * @param MultiLicence
 * @param CpuBean
 * @param CpuFamily
 * 
 */
public String selectValidFromMultiLicence(boolean AllocateAllAvailableLicenses,
        String MultiLicence, String CpuBean, String CpuFamily) {
	// Positions follow the 1-based convention of SYSTEM.Copy and SYSTEM.Delete.
	StringBuffer Result = new StringBuffer();
	
	int PPB = 0, PPE = 0;
	boolean Valid = false;
	if(AllocateAllAvailableLicenses) { //collect all valid licenses
		Result.setLength(0);
		PPB = 0; //from the beginning of the multi-licence
	    do 
			{
			PPB++; 
			DelphiSystem.Assert(PPB<MultiLicence.length(),"TProjectWithLicenses.selectValidFromMultiLicence: PPB < length(MultiLicence)");
			// For "A;BB": PPB=1 gives PPE=2 and entry "A"; then PPB=3 finds no ';', so PPE=5 and
			// the entry is "BB".
			PPE = 1+SYSTEM.Copy(MultiLicence,PPB,MultiLicence.length()).indexOf(";"); //the next position of ';'
			if ( PPE <= 0) PPE = MultiLicence.length() + 1; else PPE += PPB-1;
			Valid = getLicencePassword(SYSTEM.Copy(MultiLicence,PPB,PPE-PPB), CpuBean, CpuFamily, PEtypes.TLicencePswrdType.lptQUERY);
			if (Valid) {
				if(Result.length() != 0) Result.append(';');
			   Result.append(SYSTEM.Copy(MultiLicence,PPB,PPE-PPB));
			   }
            PPB = PPE; 
		} while (PPB<MultiLicence.length());
	   // Valid entries joined by ';'; empty if none is valid.
	   return Result.toString();
	} else { //collect first valid licence
		Result.setLength(0);
		Result.append(MultiLicence);
		for(;;) { 
				PPE = 1+Result.indexOf(";");//the next position of ';'
				if (PPE > 0) {
					DelphiSystem.Assert(PPE<Result.length(),"TProjectWithLicenses.selectValidFromMultiLicence: PPE < length(Result)");
					Valid = getLicencePassword(SYSTEM.Copy(Result.toString(),1,PPE-1),CpuBean,CpuFamily,PEtypes.TLicencePswrdType.lptQUERY);
					if (!Valid) {
						// Removes the invalid entry together with its ';'. For "A;B;C" with A
						// invalid this leaves "B;C".
						SYSTEM.Delete(Result,1,PPE);
						continue;
					}
				} else {
					// The last entry is returned without being checked; the caller's recursive
					// call checks it.
					break;
				}
	
			// Removes the ';' and everything after it, leaving only the valid entry.
			if (PPE > 0) SYSTEM.Delete(Result,PPE,Result.length()); //the search was successful
            return Result.toString();

	    }
		return Result.toString();
	}
}



public void addLicence(boolean AllocateAllAvailableLicenses, String Licence, String ForCpu, String ForFamily) {
    
	int PPB = 0, PPE = 0;
	if (1 + Licence.indexOf(";") > 0) {//is multi licence
	   if(AllocateAllAvailableLicenses) { //add all licences
			PPB = 0; //from the beginning of the multi-licence
			do {
				PPB++; //from position above
				PPE = 1+SYSTEM.Copy(Licence,PPB,Licence.length()).indexOf(";"); //the next position of ';'
				if (PPE <= 0) PPE = Licence.length() + 1; else PPE += PPB-1;
				
				// Each entry holds no ';', so the recursive call stores it directly.
				addLicence(true, SYSTEM.Copy(Licence,PPB,PPE-PPB), ForCpu, ForFamily);
				
				PPB = PPE; //choose next symbol
			} while (PPB<Licence.length());
		
	   } else {//add only valid
			addLicence(false, selectValidFromMultiLicence(false, Licence, ForCpu, ForFamily), ForCpu, ForFamily);
			
		}
	} else if(ForCpu.length() != 0) {
		// Entries take the form "licence=4CPU_cpu", "licence=4FAM_family" or "licence="; a CPU
		// takes precedence over a family, and duplicates are not added.
		if(FLicences.indexOf(Licence+"=4CPU_"+ForCpu) < 0)
		  FLicences.add(Licence+"=4CPU_"+ForCpu);
	} else if(ForFamily.length() != 0) {
		if(FLicences.indexOf(Licence+"=4FAM_"+ForFamily) < 0)
		   FLicences.add(Licence+"=4FAM_"+ForFamily);
	} else {
		if(FLicences.indexOf(Licence+"=") < 0)
		   FLicences.add(Licence+"=");
	}
}


public void storeLicencesAndSetPswrdType(PEtypes.TLicencePswrdType LPT) {
	// Only one snapshot may exist at a time; it must be restored before storing again.
	if  (FStoredLicences!=null) throw ExceptionDelphi.Create("Stored licences nested");
	
	FStoredLicences = new TStringList();
	FStoredLicences.assign(FLicences);
	
	FLicencesPasswordType = LPT;
}


public void restoreLicencesAndSetPswrdType(PEtypes.TLicencePswrdType LPT) {

   // The password type changes even if the check below throws.
   FLicencesPasswordType = LPT;
   
  
	if  (FStoredLicences==null) throw ExceptionDelphi.Create("Stored licences nested");
	
	//remove the licences added since the store
	for (int Ind=FLicences.count(); Ind > 0;  --Ind) {
		if  (FStoredLicences.indexOf(FLicences.get(Ind-1)) < 0)
			FLicences.delete(Ind-1);
	}
	
	SysUtils.DestroyNotNil(FStoredLicences);
	FStoredLicences = null;

}


}
