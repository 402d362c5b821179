/*
 * Answers license questions for components, tool licenses and CPU families by loading a license
 * library from an OSGi bundle at construction and calling it only through reflection (initialize,
 * checkout, checkin, getAuthenticatedInformation, getLastError, terminate). Each answer is cached
 * as a TLicense in one of two lists: one for query calls, whose checkouts are returned at once,
 * and one for allocating calls, whose features stay checked out until Destroy. getLicense tries
 * cached entries first, then edition licenses through findEditionLicense, then a family license
 * whose vendor string lists the licenses it grants, and last a per-key license. Failed allocating
 * lookups are reported in a message box.
 */
package com.lorridor.core.license;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes.TLicencePswrdType;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.ui.dialogs.MessageBoxDialog;

import java.lang.reflect.Method;

import mhc.runtime.pas.SYSTEM;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

public class TPE_LicenseManager extends TObject { 
	/**
	 * Features checked out by allocating calls; Destroy checks each back in before terminating the
	 * library.
	 */
	TStringList FFeatures;
	/**
	 * Cache of TLicense results for allocating calls; entries are never removed except by
	 * closeToolLicense and Destroy.
	 */
	TObjectList FLicenses;
	/**
	 * CPU families whose family license has already been checked in allocating mode, so the family
	 * checkout is not repeated.
	 */
	TStringList FFamilies;
	/**
	 * Cache for query calls, kept apart so a query result never stands in for an allocating one.
	 */
	TObjectList FLicensesQuery;
	TStringList FFamiliesQuery;
	/**
	 * License library instance reached only by reflection; null means no library loaded, and every
	 * helper then returns a failure value.
	 */
	Object flexLib;
	StringBuffer FCurrentError;
	StringBuffer FCurrentFamily;
	StringBuffer FCurrentLicense;
	/**
	 * Set true by the fallback bundle path in the file-based constructor.
	 */
	boolean isFlexNetJava;

	@Override
	public void _init() {
		// Returns early if the inherited _init_called flag shows initialization already ran, so
		// the buffers are not replaced.
		if (_init_called) return;
		super._init();
		FCurrentError = new StringBuffer();
		FCurrentFamily = new StringBuffer();
		FCurrentLicense = new StringBuffer();
	}

	public TPE_LicenseManager() {
		_init();
	}

	/**
	 * Lists and the library object are shared by reference, while the three string buffers are
	 * copied by content.
	 */
	public void _copy(TPE_LicenseManager _origin) {
		FFeatures = _origin.FFeatures;
		FLicenses = _origin.FLicenses;
		FFamilies = _origin.FFamilies;
		FLicensesQuery = _origin.FLicensesQuery;
		FFamiliesQuery = _origin.FFamiliesQuery;
		flexLib = _origin.flexLib;
		FCurrentError.setLength(0);
		FCurrentError.append(_origin.FCurrentError);
		FCurrentFamily.setLength(0);
		FCurrentFamily.append(_origin.FCurrentFamily);
		FCurrentLicense.setLength(0);
		FCurrentLicense.append(_origin.FCurrentLicense);
		isFlexNetJava = _origin.isFlexNetJava;
	}

	public Object _clone() {
		// The clone shares lists and library with this instance, so destroying either one destroys
		// what both use.
		TPE_LicenseManager dest = new TPE_LicenseManager();
		dest._copy(this);
		return dest;
	}

	public TPE_LicenseManager(StringBuffer LicenseFile) 
	{
		_init();
		FFeatures = new TStringList();
		// With no license file no library is loaded; the message put in FCurrentLicense is what
		// getLastError returns while flexLib is null.
		if (LicenseFile == null || "".equals(LicenseFile.toString())) {
			FCurrentLicense = new StringBuffer("Error: No license file found");
			FLicenses = TObjectList.create();
			FLicensesQuery = TObjectList.create();
			return;
		};
		
		isFlexNetJava = false;
		
		// try the IDE license bundle first
		try {		
			Bundle b = Platform.getBundle("com.elnerix.core.ide.license");
			// Only bundle version 1.2.0 or later is accepted; initialize must return Integer 0,
			// any other result drops the instance.
			if (b!=null && b.getVersion().compareTo(new Version(1,2,0))>=0){
				b.start();
				Class<?> clazz = (Class<?>)b.loadClass("com.elnerix.core.ide.license.flexlm.FlexLib11");
				flexLib = (Object) clazz.newInstance();
			    if (flexLib!=null){
			    	Method m = (Method)flexLib.getClass().getMethod("initialize",String.class);
		    		Object res =  m.invoke(flexLib,LicenseFile.toString());
		    		if (!(new Integer(0)).equals(res)) flexLib = null;
				}
			}
		} catch (Exception e) {
			if (PEDebug.isFSLdebug()){ 
				e.printStackTrace();
			}
			flexLib = null;
		}
			
		// fall back to the Java FlexNet license manager
		if (flexLib==null){
			try {
				Bundle b = Platform.getBundle("com.elnerix.core.license");
				if (b!=null){
					b.start();
					// The bundle is started before its version is checked, unlike the first path;
					// version 1.0.0 or later is needed.
					if (b.getVersion().compareTo(new Version(1,0,0))>=0){
						Class<?> clazz = (Class<?>)b.loadClass("com.elnerix.core.license.flexlm.FlexLibJava");
						flexLib = (Object) clazz.newInstance();
					    if (flexLib!=null){
					    	Method m = (Method)flexLib.getClass().getMethod("initialize",String.class);
				    		Object res =  m.invoke(flexLib,LicenseFile.toString());
				    		if (!(new Integer(0)).equals(res)) flexLib = null;
				    		isFlexNetJava = true;
						}
					}
				}
			} catch (Exception e) {
				if (PEDebug.isFSLdebug()){ 
					e.printStackTrace();
				}
				flexLib = null;
			}			
		}
		// The license caches are created on every path, so lookups never see null lists after this
		// constructor.
		FLicenses = TObjectList.create();
		FLicensesQuery = TObjectList.create();
	}
	
	/**
	 * Success is an Integer 0 from the library's checkout; a missing library or any reflection
	 * error reports false.
	 */
	private boolean checkout(String feature, String version) {
		if (flexLib==null)return false;
		int flags = 0;
		try {
			Method m = (Method)flexLib.getClass().getMethod("checkout",String.class,String.class,int.class);
    		Object res =  m.invoke(flexLib,feature.toString(),version,flags);
    		boolean LicOK = (new Integer(0)).equals(res);				
			return LicOK;
		}catch (Exception e) {
			if (PEDebug.isFSLdebug()){ 
				e.printStackTrace();
			}
		}
		return false;
	}

	private void checkin(String feature) {
		if (flexLib==null)return;
		try {
			// The false flag is passed to the library's checkin as its second argument.
			Method m = (Method)flexLib.getClass().getMethod("checkin",String.class,boolean.class);
    		m.invoke(flexLib,feature.toString(),false);
		}catch (Exception e) {
			if (PEDebug.isFSLdebug()){ 
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the first element of the string array the library reports for a checked-out feature,
	 * or an empty buffer on null or error.
	 */
	private StringBuffer getVendorString(StringBuffer feature) {
		StringBuffer result = new StringBuffer();
		if (flexLib==null)return result;
		try {
			Method m = (Method)flexLib.getClass().getMethod("getAuthenticatedInformation",String.class);
    		Object res =  m.invoke(flexLib,feature.toString());
    		String [] vendorString = (String [])res; 
			if (vendorString!=null && vendorString[0]!=null)
				result.append(vendorString[0]);
		}catch (Exception e) {
			if (PEDebug.isFSLdebug()){ 
				e.printStackTrace();
			}
		}
		return result;
	}

	private String getLastError() {
		String result = null;
		// Without a library the stored license text is used as the error, or a fixed message when
		// it is empty.
		if (flexLib==null) return (FCurrentLicense.length()>0) ? FCurrentLicense.toString() : "No license manager registered!";
		try {
			Method m = (Method)flexLib.getClass().getMethod("getLastError");
    		Object res =  m.invoke(flexLib);
    		String err = (String)res;
    		result = err;  
		}catch (Exception e) {
			if (PEDebug.isFSLdebug()){ 
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public void Destroy() {
		int i=0;
		TLicense License = null;
		StringBuffer FeatureName = new StringBuffer();
		if (FFeatures!=null) {
			// Features are checked in before the library is terminated at the end, since checkin
			// needs a live library.
			for (i=0;i<=FFeatures.count()-1;i++) {
				FeatureName.setLength(0);
				FeatureName.append(FFeatures.get(i));
				checkin(FeatureName.toString());
			}
		}
		SysUtils.DestroyNotNil(FFamilies);
		FFamilies = null;
		SysUtils.DestroyNotNil(FFamiliesQuery);
		FFamiliesQuery = null;
		if (FLicenses!=null) {
			for (i=0; i<=FLicenses.count()-1;i++) {
				License = (TLicense)FLicenses.get(i);
				SysUtils.DestroyNotNil(License);
				License = null;
			}
			SysUtils.DestroyNotNil(FLicenses);
			FLicenses = null;
		}
		if (FLicensesQuery!=null) {
			for (i=0; i<=FLicensesQuery.count()-1;i++){
				License = (TLicense)FLicensesQuery.get(i);
				SysUtils.DestroyNotNil(License);
				License = null;
			}
			SysUtils.DestroyNotNil(FLicensesQuery);
			FLicensesQuery = null;
		}
		SysUtils.DestroyNotNil(FFeatures);
		FFeatures = null;
		if (flexLib!=null){
			try {
				Method m = (Method)flexLib.getClass().getMethod("terminate");
	    		m.invoke(flexLib);
			}catch (Exception e) {
				if (PEDebug.isFSLdebug()){ 
					e.printStackTrace();
				}
			}
			flexLib=null;
		}
		super.Destroy();
	}
	
	/**
	 * Searches from the newest entry backwards, so the latest matching entry wins; key and family
	 * compare case-insensitively, and an entry stored with family "all" matches any family.
	 * Returns null on a null list or no match.
	 */
	public TLicense findBufferedLicense(StringBuffer License, StringBuffer CPUfamily, TObjectList Licenses) {
		TLicense Result = null;
		int i=0;
		Result = null;
		if (Licenses==null) return Result;
		for (i=Licenses.count()-1;i>=0;i--) {
			Result = (TLicense)Licenses.get(i);
			if (SysUtils.SameText(Result.Key.toString(),License.toString()) && 
                (SysUtils.SameText(Result.CPUfamily.toString(),CPUfamily.toString()) || 
				 SysUtils.SameText(Result.CPUfamily.toString(),"all")) )
                   break;
			Result = null;
		}
		return Result;
	}
    /**
     * Edition lookups pass an empty family, so they match only entries stored with family "all",
     * which is how this method stores them.
     */
    public TLicense findEditionLicense(String EditionLicense, String LicVersion, TLicencePswrdType LPT) {
        TLicense Result = null; 
		boolean LicOK = false;
        if (LPT==TLicencePswrdType.lptQUERY)
             Result = findBufferedLicense(new StringBuffer().append(EditionLicense),new StringBuffer(""),FLicensesQuery);
        else
            Result = findBufferedLicense(new StringBuffer().append(EditionLicense),new StringBuffer(""),FLicenses);        	
        if (Result==null) {
		  // The basic edition never calls the library: it is cached as valid for every caller.
		  if ("BasicEditionMCU".contentEquals(EditionLicense))
	        {
	            Result = new TLicense();
	            Result.Valid = true;
	            Result.Key.setLength(0);
	            Result.Key.append(EditionLicense);
	            Result.CPUfamily.setLength(0);
	            Result.CPUfamily.append("all");
	            if (LPT==TLicencePswrdType.lptQUERY) 
					FLicensesQuery.add(Result);
	            else FLicenses.add(Result);
	        } else {
	            // The result is cached whether valid or not, so a failed edition checkout is not
	            // retried on later calls.
	            LicOK = checkout(EditionLicense.toString(), LicVersion.toString());
	             Result = new TLicense();
	             Result.Valid = LicOK;
	             Result.Key.setLength(0);
	             Result.Key.append(EditionLicense);
	             Result.CPUfamily.setLength(0);
	             Result.CPUfamily.append("all");
	             if (LPT==TLicencePswrdType.lptQUERY) {
	    				FLicensesQuery.add(Result);
	    				// A query only tests availability, so a successful checkout is returned to
	    				// the library at once.
	    				if (LicOK)
	    					checkin(EditionLicense.toString());
	    			} else {
	    				FLicenses.add(Result);
	    				if (LicOK) { 
	    					// In allocating mode the edition stays checked out and is recorded for
	    					// check-in in Destroy.
	    					FFeatures.add(EditionLicense.toString());
	    				}
	    			}
	        }
        }
        return Result;
    }
 
	/**
	 * Note that CPUfamily is the caller's buffer and is rewritten in place by the family mapping
	 * below.
	 */
	public boolean getLicense(StringBuffer License, StringBuffer CPUfamily, TLicencePswrdType LPT) {
		boolean Result = false;
		TLicense Lic = null;
		StringBuffer OutMsg = new StringBuffer();
		StringBuffer VendorString = new StringBuffer();
		StringBuffer LicenseName = new StringBuffer();
		StringBuffer Code = new StringBuffer();
		StringBuffer NumBeansStr = new StringBuffer();
		StringBuffer Mezera = new StringBuffer();
		StringBuffer LicenseSchemeURL = new StringBuffer();
		StringBuffer ErrMessage = new StringBuffer();
		boolean Stop = false;
		boolean CheckFamily = false;
		boolean LicOK = false;
		int i=0;
		int j = 0;
		int NumberBeans = 0;
		Result = false;
		
		// map derived families to the family they are licensed under
		if ("HCS08".contentEquals(CPUfamily)) {
			CPUfamily.setLength(0);
			CPUfamily.append("HC08");
		}
		if ("RS08".contentEquals(CPUfamily)) {
			CPUfamily.setLength(0);
			CPUfamily.append("HC08");
		}		
		if ("ColdFireV1".contentEquals(CPUfamily)) {
			CPUfamily.setLength(0);
			CPUfamily.append("HC08");
		}
		if ("HCS12X".contentEquals(CPUfamily)) {
			CPUfamily.setLength(0);
			CPUfamily.append("HCS12");
		}
		// FCurrentLicense now holds the requested license name, so getLastError reports that name
		// while no library is loaded.
		FCurrentFamily.setLength(0);
		FCurrentFamily.append(CPUfamily);
		FCurrentLicense.setLength(0);
		FCurrentLicense.append(License);
		boolean Query = LPT==TLicencePswrdType.lptQUERY;
		String failureMessageFamily = null;
		String failureMessageKey = null;
		//first try return buffered result
		if (Query) 
			Lic = findBufferedLicense(new StringBuffer().append(License),new StringBuffer().append(CPUfamily),FLicensesQuery);
		else 
			Lic = findBufferedLicense(new StringBuffer().append(License),new StringBuffer().append(CPUfamily),FLicenses);
		// A cached entry answers without touching the library; with lptMAXCOUNT the entry must
		// also still accept another allocated component.
		if (Lic!=null) {
			Result = Lic.Valid;
			if ((LPT==TLicencePswrdType.lptMAXCOUNT) && !Lic.allocateComponent())
				Result = false;
			return(Result); //EXIT!!!
		}
		// buffered result not found, try to make query for license
		if (Query) {
			if (FFamiliesQuery==null)
				FFamiliesQuery = new TStringList();
			// CheckFamily stays true only if this family's license was not yet processed in the
			// current mode.
			CheckFamily = true;
			for (j=0;j<=FFamiliesQuery.count()-1;j++)
				if (SysUtils.SameText(FFamiliesQuery.get(j),CPUfamily.toString()))
					CheckFamily  = false;
		}
		else {
			if (FFamilies==null)
				FFamilies = new TStringList();
			CheckFamily = true;
			for (j=0;j<=FFamilies.count()-1;j++)
				if (SysUtils.SameText(FFamilies.get(j),CPUfamily.toString()))
					CheckFamily  = false;
		}			
		Mezera.setLength(0);
		Mezera.append(' ');
		// Reached only on a cache miss; 1+indexOf turns the zero-based position into a count, so
		// any space position gives a value above 0.
		if ((1+CPUfamily.indexOf(Mezera.toString()))>0)
			throw ExceptionDelphi.Create("Error: CPU family contains spaces!");
		if (("Basic beans".contentEquals(License))||("Advanced beans".contentEquals(License))){
			// findEditionLicense always yields a valid entry for BasicEditionMCU, so these two
			// license names return true at this step.
			Lic = findEditionLicense("BasicEditionMCU","10.0",LPT);
			if (Lic.Valid)
				return(true);
        }
		// Free_Beans is accepted by a valid standard or professional edition license.
		if (("Basic beans".contentEquals(License))||("Advanced beans".contentEquals(License))||("Free_Beans".contentEquals(License))){
			Lic = findEditionLicense("StandardEditionMCU","10.0",LPT);
			if (Lic.Valid)
				return(true);
        }
        if (("Basic beans".contentEquals(License))||("Advanced beans".contentEquals(License))||("Free_Beans".contentEquals(License))){
		    Lic = findEditionLicense("ProfessionalEditionMCU","10.0",LPT);
		    if (Lic.Valid)
				return(true);
        }
		// check the family license and buffer the licenses listed in its vendor string
        if (CheckFamily && CPUfamily.length()!=0)
        {
            LicenseName.setLength(0);
            // The feature name is made from the prefix and the mapped family, passed through
            // makeIdentifier_NotNum.
            LicenseName.append(Utils_Text.makeIdentifier_NotNum(new StringBuffer("LorriDor").append( CPUfamily ).toString() ));
            LicOK = checkout(LicenseName.toString(),Config.CfgLicenceManager_RequiredComponetLicence_Version.toString());
			if(LicOK)
		          VendorString = getVendorString(LicenseName);
			else
				  failureMessageFamily = getLastError();
			// An empty vendor string counts as no family grant, leaving CheckFamily true and
			// failureMessageFamily null.
			if (LicOK && (VendorString.length()!=0))
            {
				// normalize whitespace in the vendor string to single spaces
				String tabsReplaced = Utils_Text.stringReplaceAll(VendorString.toString(), "\t", " ");
				VendorString.setLength(0);
				VendorString.append(tabsReplaced);
				String newlinesReplaced = Utils_Text.stringReplaceAll(VendorString.toString(), "\n", " ");
				VendorString.setLength(0);
				VendorString.append(newlinesReplaced);
				String carriageReturnsReplaced = Utils_Text.stringReplaceAll(VendorString.toString(), "\r", " ");
				VendorString.setLength(0);
				VendorString.append(carriageReturnsReplaced);
				String fiveSpacesReplaced = Utils_Text.stringReplaceAll(VendorString.toString(), "     ", " ");
				VendorString.setLength(0);
				VendorString.append(fiveSpacesReplaced);
				String fourSpacesReplaced = Utils_Text.stringReplaceAll(VendorString.toString(), "    ", " ");
				VendorString.setLength(0);
				VendorString.append(fourSpacesReplaced);
				String threeSpacesReplaced = Utils_Text.stringReplaceAll(VendorString.toString(), "   ", " ");
				VendorString.setLength(0);
				VendorString.append(threeSpacesReplaced);
				String twoSpacesReplaced = Utils_Text.stringReplaceAll(VendorString.toString(), "  ", " ");
				VendorString.setLength(0);
				VendorString.append(twoSpacesReplaced);
                // The family is recorded as processed only after a successful checkout with a
                // vendor string, so a failed family checkout is retried on the next miss.
                if (Query)
                {
                	FFamiliesQuery.add(CPUfamily.toString());
                    checkin(LicenseName.toString());
                }
				else
				{					
					FFamilies.add(CPUfamily.toString());
					FFeatures.add(LicenseName.toString());
				}		
                // vendor string items: license name, optional MaxBeans=<n>, code
                i=1;
                Stop = false;
                while (!Stop){
                    LicenseName.setLength(0);
                    LicenseName.append(Utils.itemFromCList(VendorString.toString(),i,true));
                    i=i+1;
                    NumBeansStr.setLength(0);
                    NumBeansStr.append(Utils.itemFromCList(VendorString.toString(),i,true));
                    String spacesRemoved = Utils_Text.stringReplaceAll(NumBeansStr.toString()," ","");
                    NumBeansStr.setLength(0);
                    NumBeansStr.append(spacesRemoved);
                    if (!NumBeansStr.toString().startsWith("MaxBeans="))
                        NumberBeans = 0;
                    else
                    {
                    	// With 1-based positions, "MaxBeans=25" (length 11) is copied from
                    	// position 10 for 11-8-1=2 characters, giving "25"; a value that does not
                    	// parse gives 0.
                    	NumberBeans = SysUtils.StrToIntDef(SYSTEM.Copy(NumBeansStr,("MaxBeans").length()+2, NumBeansStr.length()-("MaxBeans").length()-1).toString(),0);
                        i=i+1;
                    }
                    
                    Code.setLength(0);
                    Code.append(Utils.itemFromCList(VendorString.toString(),i,true));
                    j = 1+Code.indexOf(",");
                    // Only the part of the code before its first comma is kept; example "AB,CD"
                    // has j=3 and keeps "AB".
                    if (j>0) {
                        StringBuffer codeBeforeComma = SYSTEM.Copy(Code,1,j-1);
                    	Code.setLength(0);
                    	Code.append(codeBeforeComma);
                    }
                    i=i+1;
                    // An empty name or code ends the list, so a malformed record stops parsing of
                    // all later records.
                    if ((LicenseName.length()==0) ||(Code.length()==0)) {
                    	  Stop = true;
                    } else {
                        Lic = new TLicense();
                        Lic.Valid = true;
                        Lic.Key.setLength(0);
                        Lic.Key.append(LicenseName);
                        Lic.CPUfamily.setLength(0);
                        // Granted licenses are cached under the mapped family, not "all", so they
                        // match only this family.
                        Lic.CPUfamily.append(CPUfamily);
                        Lic.setMaxNumberOfAllocatedComponents(NumberBeans);
                        if (Query)
                            FLicensesQuery.add(Lic);
                        else
                            FLicenses.add(Lic);
                    }
                }
                
    			if (Query)   
                     Lic = findBufferedLicense(new StringBuffer().append(License),new StringBuffer().append(CPUfamily),FLicensesQuery);
                 else
                    Lic = findBufferedLicense(new StringBuffer().append(License),new StringBuffer().append(CPUfamily),FLicenses);                    
                // If the requested license is not among those granted, the search falls through to
                // the per-key check with CheckFamily false.
                if (Lic!=null)
                {
                    Result = Lic.Valid;
                    if ((LPT==TLicencePswrdType.lptMAXCOUNT) && !Lic.allocateComponent())
                       Result = false;
                    return(Result);
                }
                CheckFamily = false;
            }
       }
   		// component family or professional edition license not found, try only key
        Lic = new TLicense();
        Lic.Valid = false;
        Lic.Key.setLength(0);
        Lic.Key.append(License);
        Lic.CPUfamily.setLength(0);
        Lic.CPUfamily.append(CPUfamily);
        if (Query)
           FLicensesQuery.add(Lic);
        else
           FLicenses.add(Lic);
        if (CPUfamily.length()!=0) 
        {
			LicenseName.setLength(0);
			// The per-key feature name joins the prefix, the license name and the mapped family.
			LicenseName.append(Utils_Text.makeIdentifier_NotNum(new StringBuffer("PE_").append(License).append(CPUfamily).toString()));
            LicOK = checkout(LicenseName.toString(),Config.CfgLicenceManager_RequiredComponetLicence_Version.toString());
            if (LicOK)
            	VendorString = getVendorString(LicenseName);
            else 
				  failureMessageKey = getLastError();
          if (LicOK)
          { 
              if (Query)
                  checkin(LicenseName.toString());
              else
                  FFeatures.add(LicenseName.toString());
              Lic.Valid = true;
              Result = true;
              i=1;
              NumBeansStr.setLength(0);
              // The per-key vendor string carries at most a MaxBeans item in its first position;
              // otherwise the allocation limit passed is 0.
              NumBeansStr.append(Utils.itemFromCList(VendorString.toString(),i,true));
              String spacesRemoved = Utils_Text.stringReplaceAll(NumBeansStr.toString()," ","" );
              NumBeansStr.setLength(0);
              NumBeansStr.append(spacesRemoved);                    
              if (!NumBeansStr.toString().startsWith("MaxBeans="))
                  NumberBeans = 0;
              else
                  NumberBeans = SysUtils.StrToIntDef(SYSTEM.Copy(NumBeansStr,("MaxBeans").length()+2, NumBeansStr.length()-("MaxBeans").length()-1).toString(),0);
              Lic.setMaxNumberOfAllocatedComponents(NumberBeans);
              if ((LPT==TLicencePswrdType.lptMAXCOUNT) && !Lic.allocateComponent()) 
                 Result = false;
              return(Result);
          }
       }
       // Failure is shown to the user only for allocating calls with a family; queries fail
       // silently.
       if (!Query && (CPUfamily.length()!=0)) 
       {
           if (Config.CfgLicenceSchemeURL.length()!=0)
           { LicenseSchemeURL.setLength(0); LicenseSchemeURL.append(new StringBuffer(" or see WEB page: "));LicenseSchemeURL.append(Config.CfgLicenceSchemeURL);}
           else { LicenseSchemeURL.setLength(0);LicenseSchemeURL.append('.'); }
           ErrMessage.setLength(0); ErrMessage.append(new StringBuffer("Processor Expert license '")); ErrMessage.append(License); ErrMessage.append( "' for ")  ;ErrMessage.append(CPUfamily); ErrMessage.append(" family was not found or is not valid.");                  
           ErrMessage.append(Utils_Text.CRLF); ErrMessage.append("Certain components licensed with '") ;ErrMessage.append(License);ErrMessage.append("' license WILL NOT generate code into drivers. ");
           ErrMessage.append(Utils_Text.CRLF); ErrMessage.append("For detail information about license of components please see README.TXT");ErrMessage.append(LicenseSchemeURL);
           ErrMessage.append(Utils_Text.CRLF); ErrMessage.append(Utils_Text.CRLF);
           ErrMessage.append("FLEXlm detailed info:");
           
           // CheckFamily still true means the family checkout ran here without granting anything,
           // so its error text is shown; otherwise the per-key error is shown.
           if (CheckFamily)
            {
				LicenseName.setLength(0);
				LicenseName.append(Utils_Text.makeIdentifier_NotNum(new StringBuffer("LorriDor").append(CPUfamily).toString()));
                if (failureMessageFamily != null){
                	OutMsg.append(failureMessageFamily);
                } else {
                	OutMsg.append("<not available>");
            	}
            }
            else
            {
				LicenseName.setLength(0);
				LicenseName.append(Utils_Text.makeIdentifier_NotNum(new StringBuffer("PE_").append(License).append(CPUfamily).toString()));
                if (failureMessageKey != null) {
                    OutMsg.append(failureMessageKey);
                } else {
                	OutMsg.append("<not available>");
                }
            }
           ErrMessage.append(Utils_Text.CRLF); 
           ErrMessage.append(OutMsg);
           ErrMessage.append(Utils_Text.CRLF);
           ErrMessage.append(PELicenseManager.COMPONENT_STORE_MSG);
           MessageBoxDialog dlg = new MessageBoxDialog();
           dlg.setButtons(1);
           dlg.setMessage(ErrMessage.toString());
           dlg.setDialogType(4);
           dlg.openSync(false);
       }        	
       return Result;
	}

	public boolean getToolLicense(StringBuffer ToolName, StringBuffer LicenseVersion, 
	                              boolean CheckProfEdition, boolean Query) {
		boolean Result = false;
		TLicense Lic = null;
		StringBuffer License = new StringBuffer();
		StringBuffer CPUfamily = new StringBuffer();
		Result = false;
		License.setLength(0);
		License.append(ToolName);
		CPUfamily.setLength(0);
		CPUfamily.append("all");
		// A valid professional edition licenses every tool before the tool's own entry is looked
		// up.
		if (CheckProfEdition)
        {
            if (Query)
                Lic = findEditionLicense("ProfessionalEditionMCU","10.0",TLicencePswrdType.lptQUERY);
            else
                Lic = findEditionLicense("ProfessionalEditionMCU","10.0",TLicencePswrdType.lptALLOCATE);
            if (Lic.Valid)
				return(true);
        }
		// The cache lookup uses the allocating list even for queries, and queries add nothing to
		// it.
		Lic = findBufferedLicense(new StringBuffer(License),new StringBuffer().append(CPUfamily),FLicenses);
		if (Lic!=null)
		{
			return(Lic.Valid); //EXIT!!!
		}
		if (!Query)
		{
        	// An invalid entry is cached before checkout and set valid only on success, so a
        	// failed tool is not checked out again by later calls.
        	if (FLicenses==null)
				FLicenses = TObjectList.create();
            Lic = new TLicense();
            Lic.Valid = false;
            Lic.Key.setLength(0);
            Lic.Key.append(License);
            Lic.CPUfamily.setLength(0);
            Lic.CPUfamily.append(CPUfamily);
            FLicenses.add( Lic);
        }
		// A null or empty version falls back to "1.0".
		if ((LicenseVersion==null) || "".contentEquals(LicenseVersion)) 
			LicenseVersion = new StringBuffer("1.0");
		Result = checkout(ToolName.toString(),LicenseVersion.toString());
		if (!Query)
		{
			if (!Result)
			{
				String failureMessage = getLastError();
				MessageBoxDialog dlg = new MessageBoxDialog();
				dlg.setButtons(1);
				dlg.setMessage(failureMessage.toString());
				dlg.setDialogType(4);
				dlg.openSync(false);
          }
   		else Lic.Valid = true;
        }	
		else if (Result) 
		 { 
		     // A successful query returns the feature immediately, leaving nothing held.
		     checkin(ToolName.toString());
		 }
		return Result;
	}

	public void closeToolLicense(StringBuffer ToolName) {
		TLicense Lic = null;
		StringBuffer License = new StringBuffer();
		StringBuffer CPUfamily = new StringBuffer();
		int i=0;
		// Checks the tool in and removes its cached entry, so the next getToolLicense checks it
		// out again.
		checkin(ToolName.toString());
		License.setLength(0);
		License.append(ToolName);
		CPUfamily.setLength(0);
		CPUfamily.append("all");
		Lic = findBufferedLicense(new StringBuffer().append(License),new StringBuffer().append(CPUfamily),FLicenses);
		if (Lic!=null)
		{
			if (FLicenses!=null)
			{
				i = FLicenses.indexOf( Lic);
				if (i>=0)
					FLicenses.delete( i);
           }
		   SysUtils.DestroyNotNil(Lic);
		   Lic = null;
		}
		return;
    }

	/**
	 * Resets the allocation counts of allocating-mode entries only, so lptMAXCOUNT checks start
	 * again; query entries keep their counts.
	 */
	public void clearLicenseMaxCount() {
		int i=0;
		TLicense License = null;
		if (FLicenses==null)
			return;  //EXIT!!!
		for (i=0; i<=FLicenses.count()-1;i++)
         {
          License = (TLicense)FLicenses.get(i);
          License.clearAllocatedComponents();
         }
		return;
    }
}
