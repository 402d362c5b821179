/*
 * Grants and tracks licenses for components, tools and CPU families by checking features out of a
 * licensing library loaded by reflection from one of two OSGi bundles, falling back to the second
 * when the first is missing, too old or fails to initialize. Requests go through getLicense,
 * getToolLicense and findEditionLicense, which first search cached TLicense lists and call
 * checkoutNative only when nothing cached matches. Normal requests and query requests keep
 * separate caches, and a query releases any checkout at once, so it reports availability without
 * holding a seat. Features kept checked out are recorded in allocatedLicenses, and Destroy checks
 * them in before calling the library's terminate method.
 */
package com.lorridor.core.license;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes.TLicencePswrdType;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.debug.Logging;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.ui.swt.dialogs.MessageBoxDialog;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class TPE_LicenseManager extends TObject {

    /**
     * Features currently held checked out, mapped to their license type; only types other than
     * INVALID are put here, and Destroy checks in every FLEX_NATIVE entry. A second put for the
     * same feature replaces the earlier type.
     */
    private Map<String, TLicense.LicenseType> allocatedLicenses = new HashMap<String, TLicense.LicenseType>();

    /**
     * Searched by findBufferedLicense for normal requests; it also keeps INVALID entries, so a
     * failed request is answered from here on later calls without another checkout. It is created
     * only by the file-taking constructor or lazily by getToolLicense.
     */
    TObjectList FLicenses; // list of opened licenses

    /**
     * Families listed here are skipped by the family checkout in getLicense, compared
     * case-insensitively; created lazily on the first normal request that reaches the family
     * check.
     */
    TStringList FFamilies; // list of checked license families

    /**
     * Query-mode counterpart of FLicenses; query requests release their checkouts right away, so
     * entries here do not keep a checkout held.
     */
    TObjectList FLicensesQuery; // list of opened licenses (query mode)

    TStringList FFamiliesQuery; // list of checked license families (query mode)

    /**
     * Stays null when no license file is given or both bundles fail; every reflective helper then
     * returns its failure value instead of calling into it.
     */
    Object flexLib = null; // licensing library instance loaded from the licensing plugin

    /**
     * Set by getLicense after derived families are mapped, so HCS08, for example, is stored as
     * HC08.
     */
    String FCurrentFamily; // last requested CPU family

    /**
     * Holds the constructor's missing-file text or, after getLicense, the requested key;
     * getLastError returns it while no library is loaded.
     */
    String FCurrentLicense; // last requested license

    public void _init() {
        // Guarded by the inherited _init_called flag, so calling _init again leaves the fields
        // untouched.
        if (_init_called)
            return;
        super._init();
        FCurrentFamily = "";
        FCurrentLicense = "";
    }

    public TPE_LicenseManager() {
        // Leaves flexLib and both license lists null; getToolLicense creates FLicenses on demand.
        _init();
    }

    /**
     * @deprecated
     */
    public TPE_LicenseManager(StringBuffer LicenseFile) {
        this(LicenseFile.toString());
    }

    /**
     * Loads the licensing library for the given file, then creates both license lists and logs
     * which backend was used. With a null or empty file no library is loaded and getLastError
     * later reports the missing file.
     */
    public TPE_LicenseManager(String licenseFile) {
        _init();
        String usedLicensing = "";
        String displayLicenseFile = licenseFile;

        if (licenseFile == null || licenseFile.isEmpty()) {
			/* no license file found! */
            displayLicenseFile = "not used (no license file)";
            FCurrentLicense = "Error: No license file found";
        } else {
            try {
                Bundle b = Platform.getBundle("com.elnerix.core.ide.license"); //$NON-NLS-1$
                if (b != null) {
                    // Accepts only version 1.2 or later of the first bundle: 1.1 is rejected while
                    // 1.2 and 2.0 pass, because || binds looser than &&.
                    if (b.getVersion().getMajor() > 1
                            || b.getVersion().getMajor() == 1
                            && b.getVersion().getMinor() >= 2) {
                        // Starting the bundle activates it before its class is loaded and
                        // instantiated.
                        b.start();
                        Class<?> flexLibClass = b
                                .loadClass("com.elnerix.core.ide.license.flexlm.FlexLib11"); //$NON-NLS-1$
                        flexLib = flexLibClass.newInstance();
                        if (flexLib != null) {
                            Method m = flexLib.getClass().getMethod(
                                    "initialize", new Class[]{String.class}); //$NON-NLS-1$
                            Object res = m.invoke(flexLib, licenseFile);
                            // initialize returns an Integer status where 0 means success; any
                            // other value, or a non-Integer result, discards the instance so the
                            // stand-alone bundle is tried next.
                            if (!(new Integer(0).equals(res))) {
                                flexLib = null;
                            } else {
                                usedLicensing += "[mtw]";
                            } //$NON-NLS-1$
                        }
                    }
                }
            } catch (Exception ex) {
                PEDebug.printStackTraceForDebug(ex);
                flexLib = null;
            } catch (UnsatisfiedLinkError ule) {
                Utils_Console
                        .logConsole("Initialization of licensing plugin failed with the following error: "
                                + ule.getLocalizedMessage());
                PEDebug.printStackTraceForDebug(ule);
                flexLib = null;
            }
            // if the first licensing plugin failed, fall back to the
            // stand-alone licensing plugin
            if (flexLib == null) {
                try {
                    Bundle b = Platform.getBundle("com.elnerix.core.license"); //$NON-NLS-1$
                    if (b != null) {
                        b.start();
                        // The stand-alone bundle needs only major version 1 or later, and the
                        // check happens after the bundle was started.
                        if (b.getVersion().getMajor() >= 1) {
                            Class<?> flexLibClass = b
                                    .loadClass("com.elnerix.core.license.flexlm.FlexLibJava"); //$NON-NLS-1$
                            flexLib = flexLibClass.newInstance();
                            if (flexLib != null) {
                                Method m = flexLib.getClass().getMethod(
                                        "initialize",
                                        new Class[]{String.class}); //$NON-NLS-1$
                                Object res = m.invoke(flexLib, licenseFile);
                                if (!(new Integer(0).equals(res))) {
                                    flexLib = null;
                                }
                                usedLicensing = "stand-alone";
                            }
                        }
                    }
                } catch (Exception ex) {
                    PEDebug.printStackTraceForDebug(ex);
                    flexLib = null;
                }

            }
        }
        // Adds a separating space after a non-empty backend label so it does not run into the
        // following words of the log message; with no backend the label stays empty.
        if (!usedLicensing.isEmpty()) {
            usedLicensing += " "; //$NON-NLS-1$
        }
        // Created after the library setup so both lists exist even when no library was loaded or
        // no file was given.
        FLicenses = TObjectList.create();
        FLicensesQuery = TObjectList.create();

        Logging.logConsole(MessageFormat.format(
                "Processor Expert {0}license file = {1}", //$NON-NLS-1$
                new Object[]{usedLicensing, displayLicenseFile}),
                "com.elnerix.lorridor.core.service"); //$NON-NLS-1$

    }

    /**
     * Calls the library's checkout(feature, version, flags) with flags 0 and treats an Integer 0
     * result as granted; a missing library, a reflection error or any other status gives false.
     */
    private boolean checkoutNative(String feature, String version) {
        if (flexLib == null)
            return false;

        boolean LicOK;
        Integer flags = new Integer(0);

        try {
            Method m = flexLib.getClass().getMethod("checkout",
                    new Class[]{String.class, String.class, int.class}); //$NON-NLS-1$
            Object res = m.invoke(flexLib, feature, version, flags);
            LicOK = (new Integer(0).equals(res));
        } catch (Exception ex) {
            PEDebug.printStackTraceForDebug(ex);
            LicOK = false;

        }
        return LicOK;
    }

    /**
     * Releases a feature through the library's checkin(feature, false); errors are only printed
     * for debugging and the caller is not told.
     */
    private void checkinNative(String feature) {
        if (flexLib == null) {
            return;
        }
        try {
            Method m = flexLib.getClass().getMethod("checkin", //$NON-NLS-1$
                    new Class[]{String.class, boolean.class});
            m.invoke(flexLib, feature.toString(), false);
        } catch (Exception ex) {
            PEDebug.printStackTraceForDebug(ex);
        }
    }

    /**
     * Do checkin licence
     * 
     * @param feature
     */
    private void checkin(String feature, TLicense.LicenseType licenseType) {
    	assert (feature != null && licenseType != null);
    	
		// Only FLEX_NATIVE licenses hold a library checkout, so SW and INVALID licenses have
		// nothing to release. The assert is evaluated only when assertions are enabled.
		switch (licenseType) {
		case FLEX_NATIVE:
			checkinNative(feature);
			break;
		default:
			break;
		}
    }

    /**
     * Returns the first string of the array from the library's getAuthenticatedInformation, which
     * getLicense parses as a list of granted keys or a MaxBeans limit; a missing library, a null
     * array or first element, or any exception gives an empty string.
     */
    private String getVendorString(String feature) {
        Object res;
        String result = ""; //$NON-NLS-1$
        if (flexLib == null)
            return result;
        try {
            Method m = flexLib.getClass().getMethod(
                    "getAuthenticatedInformation", new Class[]{String.class}); //$NON-NLS-1$
            res = m.invoke(flexLib, new Object[]{feature});
            String[] vendorString = (String[]) res;
            if (vendorString != null && vendorString[0] != null) {
                result = vendorString[0];
            }
        } catch (Exception ex) {
            PEDebug.printStackTraceForDebug(ex);
        }
        return result;
    }

    /**
     * Returns null when the reflective call fails, so callers can receive null instead of text.
     */
    private String getLastErrorNative() {
        if (flexLib == null)
            return (FCurrentLicense.length() > 0) ? FCurrentLicense
                    : "No license manager registered!"; //$NON-NLS-1$
        Object res;
        String result = null;
        try {
            Method m = flexLib.getClass().getMethod("getLastError");//$NON-NLS-1$
            res = m.invoke(flexLib);
            String err = (String) res;
            result = err;
        } catch (Exception ex) {
            PEDebug.printStackTraceForDebug(ex);
        }
        return result;
    }

    /**
     * Without a library there is no library error to ask for, so the stored FCurrentLicense text
     * is returned, or a fixed message when it is empty.
     */
    public String getLastError() {
        if (flexLib == null) {
            return (FCurrentLicense.length() > 0) ? FCurrentLicense
                    : "No license manager registered!";
        } else {
            return getLastErrorNative();
        }

    }

    /**
     * Releases every FLEX_NATIVE checkout recorded in allocatedLicenses before terminating the
     * library, since checkin goes through the library instance. Afterwards the family lists, each
     * TLicense in both caches and the caches themselves are destroyed and the fields set to null.
     */
    public void Destroy() {
        int i = 0;
        TLicense license = null;
        String featureName = "";

        if (allocatedLicenses != null) {
            Iterator iterator = allocatedLicenses.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, TLicense.LicenseType> entry = (Map.Entry<String, TLicense.LicenseType>) iterator
                        .next();
                featureName = (String) entry.getKey();
                switch (entry.getValue()) {

                    case FLEX_NATIVE:
                        checkinNative(featureName);
                        break;
                    default:
                        break;
                }
            }
            // Cleared only after the loop; clearing the map while its iterator is in use would
            // make the iterator fail.
            allocatedLicenses.clear();
        }

        // clear FFamilies (without ref to license bodys)
        SysUtils.DestroyNotNil(FFamilies);
        FFamilies = null;

        // clear FFamiliesQuery (without ref to license bodys)
        SysUtils.DestroyNotNil(FFamiliesQuery);
        FFamiliesQuery = null;

        // destroy FLicenses (with tree disposition)
        if (FLicenses != null) {
            // Counting i up to count - 1 visits every element; each TLicense is destroyed
            // individually before the list itself.
            for (i = 0; i <= FLicenses.count() - 1; i++) {
                license = (TLicense) FLicenses.get(i);
                SysUtils.DestroyNotNil(license);
                license = null;
            }
            SysUtils.DestroyNotNil(FLicenses);
            FLicenses = null;
        }

        // destroy FLicensesQuery (with tree disposition)
        if (FLicensesQuery != null) {
            for (i = 0; i <= FLicensesQuery.count() - 1; i++) {
                license = (TLicense) FLicensesQuery.get(i);
                SysUtils.DestroyNotNil(license);
                license = null;
            }
            SysUtils.DestroyNotNil(FLicensesQuery);
            FLicensesQuery = null;
        }
        this.allocatedLicenses = null;

        // terminate the licensing library if any
        if (flexLib != null) {
            try {
                Method m = flexLib.getClass().getMethod("terminate"); //$NON-NLS-1$
                m.invoke(flexLib);
            } catch (java.lang.Exception ex) {
                PEDebug.printStackTraceForDebug(ex);
            }
            flexLib = null;
        }

        super.Destroy();
    }

    // returns null or the last license matching the key and the family
    // (licenses valid for all families match any family)
    private static TLicense findBufferedLicense(String License,
                                                String CPUfamily, TObjectList Licenses) {
        TLicense result = null;
        if (Licenses == null) {
            return null;
        }
        // Scanning from the end returns the most recently added match, so a later entry with the
        // same key and family shadows an earlier one. Key and family are compared
        // case-insensitively.
        for (int i = Licenses.count() - 1; i >= 0; i--) {
            result = (TLicense) Licenses.get(i);
            if (result.getKey().equalsIgnoreCase(License)) {
                if (result.isValidForAllFamilies()
                        || result.getFamily().equalsIgnoreCase(CPUfamily)) {
                    return result;
                } else {
                    // result is reset on every mismatch so that an entry with the right key but
                    // wrong family cannot be returned after the loop ends.
                    result = null;
                }
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * Returns the cached edition license or checks the edition feature out once and caches the
     * outcome, INVALID included, so a failed edition is not retried in the same cache. The lookup
     * passes an empty family, so only entries valid for all families, or with an empty family,
     * match. It never returns null, which lets callers call isValid directly.
     */
    private TLicense findEditionLicense(String EditionLicense,
                                        String LicVersion,
                                        TLicencePswrdType LPT) {
        TLicense Result = null;

        if (LPT == TLicencePswrdType.lptQUERY)
            Result = findBufferedLicense(EditionLicense, "", FLicensesQuery);
        else
            Result = findBufferedLicense(EditionLicense, "", FLicenses);

        if (Result == null) {
            if ("BasicEditionMCU".contentEquals(EditionLicense)) {
                // basic edition is always granted without checkout
                Result = new TLicense(EditionLicense, "{all}",
                        TLicense.LicenseType.SW);
                if (LPT == TLicencePswrdType.lptQUERY)
                    FLicensesQuery.add(Result);
                else
                    FLicenses.add(Result);
            } else {
                TLicense.LicenseType licenseType = TLicense.LicenseType.INVALID;
                if (checkoutNative(EditionLicense, LicVersion))
                    licenseType = TLicense.LicenseType.FLEX_NATIVE;
                Result = new TLicense(EditionLicense, "{all}",
                        licenseType);
                // A query caches the result in FLicensesQuery and releases any checkout at once; a
                // normal request keeps a granted checkout and records it for Destroy.
                if (LPT == TLicencePswrdType.lptQUERY) {
                    FLicensesQuery.add(Result);
                    checkin(EditionLicense, licenseType);
                } else {
                    FLicenses.add(Result);
                    if (licenseType != TLicense.LicenseType.INVALID)
                        allocatedLicenses.put(EditionLicense, licenseType);
                }
            }
        }
        return Result;
    }

    /**
     * @deprecated
     */
    public boolean getLicense(String License, StringBuffer CPUfamily,
                              TLicencePswrdType LPT) {
        return getLicense(License, CPUfamily.toString(), LPT);
    }

    /**
     * Get license
     *
     * @param License   identifier = 'Free_Beans' or 'Basic beans' or 'Advanced beans'
     * @param CPUfamily is CPUfamily prefix or {all}
     * @param LPT
     * @return
     */
    private boolean getLicense(String License, String CPUfamily,
                               TLicencePswrdType LPT) {
        // Resolution order is: cached entry, edition licenses for the three bean keys, the family
        // license whose vendor string lists granted keys, then the product feature built from PE_
        // plus key plus family. A failed product attempt leaves an INVALID entry in the cache, so
        // later calls for the same key and family are answered by that entry's isValid without a
        // new checkout or log message.
        boolean Result = false;
        TLicense Lic = null; // license in list FLicences
        String OutMsg = ""; //$NON-NLS-1$
        String VendorString = ""; //$NON-NLS-1$
        StringBuffer LicenseName = new StringBuffer();
        String Code = ""; //$NON-NLS-1$
        String NumBeansStr = ""; //$NON-NLS-1$
        String Mezera = ""; //$NON-NLS-1$
        String LicenseSchemeURL = ""; //$NON-NLS-1$
        String ErrMessage = ""; //$NON-NLS-1$
        boolean Stop = false;
        boolean CheckFamily = false;
        int i = 0;
        int j = 0;
        int NumberBeans = 0;

        Result = false;

        // map derived families to the family their license is issued for
        if ("HCS08".contentEquals(CPUfamily)) //$NON-NLS-1$
            CPUfamily = "HC08"; //$NON-NLS-1$
        if ("RS08".contentEquals(CPUfamily)) //$NON-NLS-1$
            CPUfamily = "HC08"; //$NON-NLS-1$
        if ("ColdFireV1".contentEquals(CPUfamily)) //$NON-NLS-1$
            CPUfamily = "HC08"; //$NON-NLS-1$
        if ("HCS12X".contentEquals(CPUfamily)) //$NON-NLS-1$
            CPUfamily = "HCS12"; //$NON-NLS-1$

        FCurrentFamily = CPUfamily;
        FCurrentLicense = License;

        // lptQUERY selects the query caches and immediate checkin; every other type, lptMAXCOUNT
        // included, takes the normal path.
        boolean Query = (LPT == TLicencePswrdType.lptQUERY);

        String failureMessageFamily = null;
        String failureMessageKey = null;

        if (Query) {
            Lic = findBufferedLicense(License, CPUfamily, FLicensesQuery);
        } else {
            Lic = findBufferedLicense(License, CPUfamily, FLicenses);
        }

        // A cached hit answers without any checkout; with lptMAXCOUNT each call also counts one
        // component against the license's limit and fails once allocateComponent refuses.
        if (Lic != null) {
            Result = Lic.isValid();
            // test if limit of allocated components for product was reached
            if (LPT == TLicencePswrdType.lptMAXCOUNT) {
                if (!Lic.allocateComponent()) {
                    Result = false;
                }
            }
            return Result;
        }
        /* License not found in loaded licenses */

        if (Query) {
			/* check if family license is still not checked */
            if (FFamiliesQuery == null) {
                FFamiliesQuery = new TStringList();
            }
            // CheckFamily ends false when the mapped family is already listed; the loop does not
            // stop at the first hit but the outcome is the same.
            CheckFamily = true;
            for (j = 0; j <= FFamiliesQuery.count() - 1; j++) {
                if (FFamiliesQuery.get(j).equalsIgnoreCase(CPUfamily)) {
                    CheckFamily = false;
                }
            }
        } else {
			/* check if family license is still not checked */
            if (FFamilies == null) {
                FFamilies = new TStringList();
            }
            CheckFamily = true;
            for (j = 0; j <= FFamilies.count() - 1; j++) {
                if (FFamilies.get(j).equalsIgnoreCase(CPUfamily)) {
                    CheckFamily = false;
                }
            }
        }

        Mezera = " "; //$NON-NLS-1$

        // indexOf gives -1 when there is no space, so 1 + indexOf is positive exactly when the
        // family contains a space; such a family aborts the request with an exception before any
        // checkout.
        if ((1 + (CPUfamily.indexOf(Mezera))) > 0) {
            throw ExceptionDelphi
                    .Create("Error: CPU family contains spaces!");
        }

        /*
         * Check products that give full PE feature sets to user
		 */
        if (("Basic beans".contentEquals(License)) || //$NON-NLS-1$
                ("Advanced beans".contentEquals(License))) { //$NON-NLS-1$
            // For Basic and Advanced beans the Basic edition is tried first; findEditionLicense
            // grants it without checkout, so these keys succeed whenever that SW entry reports
            // valid.
            Lic = findEditionLicense("BasicEditionMCU", "10.0", LPT); //$NON-NLS-1$//$NON-NLS-2$
            if (Lic.isValid()) {
                return true;
            }
        }
        if (("Basic beans".contentEquals(License)) || //$NON-NLS-1$
                ("Advanced beans".contentEquals(License)) || //$NON-NLS-1$
                ("Free_Beans".contentEquals(License))) { //$NON-NLS-1$
            // Free_Beans skips the Basic edition and starts with the Standard edition.
            Lic = findEditionLicense("StandardEditionMCU", "10.0", LPT); //$NON-NLS-1$//$NON-NLS-2$
            if (Lic.isValid()) {
                return true;
            }
        }
        if (("Basic beans".contentEquals(License)) || //$NON-NLS-1$
                ("Advanced beans".contentEquals(License)) || //$NON-NLS-1$
                ("Free_Beans".contentEquals(License))) { //$NON-NLS-1$
            // The Professional edition is tried last; because each edition result is cached, its
            // checkout happens at most once per cache.
            Lic = findEditionLicense("ProfessionalEditionMCU", "10.0", LPT); //$NON-NLS-1$//$NON-NLS-2$
            if (Lic.isValid()) {
                return true;
            }
        }
        /*
		 * Family license: its vendor string lists the licenses granted for
		 * the family
		 */
        if (CheckFamily && (CPUfamily.length() != 0)) {
            // The family check runs only for a non-empty family not yet listed for the current
            // mode.
            LicenseName.setLength(0);
            // For family HC08 the feature is built from "LorriDorHC08".
            LicenseName.append(Utils_Text.makeIdentifier_NotNum("LorriDor" //$NON-NLS-1$
                    + CPUfamily));


            TLicense.LicenseType licenseType = TLicense.LicenseType.INVALID;

            // After a granted family checkout the vendor string is read while the feature is held;
            // on failure the library's error text is kept for the log message at the end.
            if (checkoutNative(LicenseName.toString(),
                    Config.CfgLicenceManager_RequiredComponetLicence_Version
                            .toString())) {
                /*
				 * correct PE family is detected, test if particular
				 * license is allocated for this family
				 */
                VendorString = getVendorString(LicenseName.toString());
            } else {
                failureMessageFamily = getLastError();
            }

            // The block below runs only when licenseType differs from INVALID; it lists the
            // family, keeps or releases the family checkout and turns the vendor string into SW
            // licenses for this family.
            if (licenseType != TLicense.LicenseType.INVALID) {
                /*
				 * family is checked OK
				 */
                if (VendorString.length() != 0) {
                    /*
					 * Normalize formating of VendorString for later CList
					 * processing
					 */

                    VendorString = Utils_Text.stringReplaceAll(VendorString,
                            "\t", " ");
                    VendorString = Utils_Text.stringReplaceAll(VendorString,
                            "\n", " ");
                    VendorString = Utils_Text.stringReplaceAll(VendorString,
                            "\r", " ");
                    // After tabs and line breaks became spaces, runs of five, four, three and two
                    // spaces are each replaced by one, longest first, so items in the list are
                    // separated consistently.
                    VendorString = Utils_Text.stringReplaceAll(VendorString,
                            "     ", " "); //$NON-NLS-1$ /*5 spaces*/ //$NON-NLS-2$
                    VendorString = Utils_Text.stringReplaceAll(VendorString,
                            "    ", " "); //$NON-NLS-1$ /*4 spaces*/ //$NON-NLS-2$
                    VendorString = Utils_Text.stringReplaceAll(VendorString,
                            "   ", " "); //$NON-NLS-1$ /*3 spaces*/ //$NON-NLS-2$
                    VendorString = Utils_Text.stringReplaceAll(VendorString,
                            "  ", " "); //$NON-NLS-1$ /*2 spaces*/ //$NON-NLS-2$

                    // The family is listed only after a non-empty vendor string; a query releases
                    // the family checkout at once, while a normal request keeps it for Destroy.
                    if (Query) {
                        FFamiliesQuery.add(CPUfamily.toString());
                        checkin(LicenseName.toString(), licenseType);
                    } else {
                        FFamilies.add(CPUfamily.toString());
                        allocatedLicenses.put(LicenseName.toString(),
                                licenseType);
                    }

                    /*
					 * Iterate loaded family-specific licenses
					 */
                    Stop = false;
                    // Items are read from position 1 in groups of name, an optional MaxBeans=N
                    // item and a code; i advances past each item consumed, so a group without
                    // MaxBeans takes two positions and one with it takes three.
                    i = 1;
                    while (!Stop) {
                        LicenseName.setLength(0);
                        LicenseName.append(Utils.itemFromCList(VendorString, i,
                                true));
                        i++; // skip actual


						/* trim spaces */
                        NumBeansStr = Utils.itemFromCList(VendorString, i,
                                true);
                        NumBeansStr = Utils_Text.stringReplaceAll(
                                NumBeansStr, " ", ""); //$NON-NLS-1$ //$NON-NLS-2$
                        // Spaces were removed first, so 'MaxBeans = 25' also matches. Without a
                        // MaxBeans item the limit is 0, meaning no restriction, and i is not
                        // advanced, so that item is read as the code.
                        if (!NumBeansStr
                                .startsWith("MaxBeans=")) { //$NON-NLS-1$
                            NumberBeans = 0; // no restriction if not sure!
                        } else {
                            // Start 10 (length of MaxBeans plus 2) and length len - 9 select,
                            // counting from 1, the text after 'MaxBeans='; for 'MaxBeans=25' that
                            // is start 10, length 2, giving 25. Text that is not a number yields
                            // the default 0.
                            NumberBeans = SysUtils
                                    .StrToIntDef(SYSTEM
                                                    .Copy(NumBeansStr,
                                                            "MaxBeans" //$NON-NLS-1$
                                                                    .length()
                                                                    + 2,
                                                            NumBeansStr.length()
                                                                    - "MaxBeans" //$NON-NLS-1$
                                                                    .length()
                                                                    - 1), 0);
                            i++; // skip actual
                        }
                        // parse activation code of the beans (restriction flags)
                        Code = Utils.itemFromCList(VendorString, i, true);
                        // j is the 1-based position of the first comma, or 0 without one; for
                        // 'AB12,x' indexOf is 4, j is 5 and Copy keeps 'AB12'.
                        j = 1 + Code.indexOf(","); //$NON-NLS-1$
                        if (j > 0) {
                            Code = SYSTEM.Copy(Code, 1, j - 1);
                        }
                        i++; // to next item to skip code


                        // An empty name or code ends the loop; it is the loop's only exit.
                        if ((LicenseName.length() == 0) || (Code.length() == 0)) {
                            Stop = true; // no more items
                        } else {
                            // Each granted key becomes an SW license bound to this family, with
                            // its MaxBeans limit, in the cache of the current mode.
                            if (!Query) {
                                Lic = new TLicense(LicenseName.toString(),
                                        CPUfamily, TLicense.LicenseType.SW);
                                Lic.setMaxNumberOfAllocatedComponents(NumberBeans);
                                FLicenses.add(Lic);
                            } else {
                                Lic = new TLicense(LicenseName.toString(),
                                        CPUfamily, TLicense.LicenseType.SW);
                                Lic.setMaxNumberOfAllocatedComponents(NumberBeans);
                                FLicensesQuery.add(Lic);
                            }
                        }
                    }

                    // The requested key is looked up again among the licenses just added; if the
                    // vendor string did not list it, CheckFamily is cleared below and the product
                    // feature is tried next.
                    if (Query) {
                        Lic = findBufferedLicense(License, CPUfamily,
                                FLicensesQuery);
                    } else {
                        Lic = findBufferedLicense(License, CPUfamily, FLicenses);
                    }
                    if (Lic != null) {
                        Result = Lic.isValid();
                        if (LPT == TLicencePswrdType.lptMAXCOUNT) {
                            if (!Lic.allocateComponent()) {
                                Result = false;
                            }
                        }
                        return Result;
                    }
                    CheckFamily = false; // new license not found
                }
            }
        }

		/* License not allocated sofar */

		/* AND PRODUCT SPECIFIC LICENSES - BEGIN */

		/* create new license */
        Lic = new TLicense(License, CPUfamily.toString(),
                TLicense.LicenseType.INVALID);
        // The INVALID entry is cached before the product checkout, so whatever the outcome, later
        // calls for this key and family are answered from the cache.
        if (Query) {
            FLicensesQuery.add(Lic);
        } else {
            FLicenses.add(Lic);
        }

        // try to find the "PE_" + License + CPUfamily license
        if (CPUfamily.length() != 0)
        {
            // Product feature name: key Free_Beans with family HC08 gives an identifier made from
            // 'PE_Free_BeansHC08'.
            LicenseName.setLength(0);
            LicenseName.append(Utils_Text.makeIdentifier_NotNum("PE_" + License //$NON-NLS-1$
                    + CPUfamily));


            TLicense.LicenseType licenseType = TLicense.LicenseType.INVALID;

            if (checkoutNative(LicenseName.toString(),
                    Config.CfgLicenceManager_RequiredComponetLicence_Version
                            .toString())) {
                licenseType = TLicense.LicenseType.FLEX_NATIVE;
                VendorString = getVendorString(LicenseName.toString());
            } else {
                failureMessageKey = getLastError();
            }
            // A query releases the product checkout right away; a normal request records it so
            // Destroy can release it. The cached entry is then upgraded to the granted type.
            if (licenseType != TLicense.LicenseType.INVALID) {
				/* correct PE found */
                if (Query) {
                    checkin(LicenseName.toString(), licenseType);
                } else {
                    allocatedLicenses
                            .put(LicenseName.toString(), licenseType);
                }
                Lic.setLicenseType(licenseType);
                Result = true;
                // Here the vendor string's first item is only checked for a MaxBeans limit, with
                // no list of keys; a missing limit leaves the license unrestricted.
                i = 1; // further specifies type of the license
                /* trim spaces */
                NumBeansStr = Utils.itemFromCList(VendorString, i, true);
                NumBeansStr = Utils_Text
                        .stringReplaceAll(NumBeansStr, " ", ""); //$NON-NLS-1$ //$NON-NLS-2$
                if (!NumBeansStr.startsWith("MaxBeans=")) { //$NON-NLS-1$
                    NumberBeans = 0; // no restriction if not sure!
                } else {
                    // Same slicing as for the family list: 'MaxBeans=8' gives start 10, length 1,
                    // value 8.
                    NumberBeans = SysUtils
                            .StrToIntDef(SYSTEM
                                            .Copy(NumBeansStr,
                                                    "MaxBeans" //$NON-NLS-1$
                                                            .length()
                                                            + 2,
                                                    NumBeansStr.length()
                                                            - "MaxBeans" //$NON-NLS-1$
                                                            .length()
                                                            - 1), 0);
                }
                Lic.setMaxNumberOfAllocatedComponents(NumberBeans);
                // test if limit of allocated components for product was reached
                if (LPT == TLicencePswrdType.lptMAXCOUNT) {
                    if (!Lic.allocateComponent()) {
                        Result = false;
                    }
                }
                return Result;
            }
        }

		/* AND PRODUCT SPECIFIC LICENSES - END */

		/* No license found - update log */
        if ((!Query) && (CPUfamily.length() != 0)) {
            if (Config.CfgLicenceSchemeURL.length() != 0) {
                LicenseSchemeURL = " or see WEB page: " + Config.CfgLicenceSchemeURL; //$NON-NLS-1$
            } else {
                LicenseSchemeURL = "."; //$NON-NLS-1$
            }
            ErrMessage = "Processor Expert license '" + License + "' for " + CPUfamily + " family was not found or is not valid." + Utils_Text.CRLF //$NON-NLS-1$ //$NON-NLS-2$
                    + "Certain components licensed with '" + License + "' license WILL NOT generate code into drivers. " + Utils_Text.CRLF //$NON-NLS-1$ //$NON-NLS-2$
                    + "For detail information about license of components please see README.TXT" //$NON-NLS-1$
                    + LicenseSchemeURL + Utils_Text.CRLF
                    + Utils_Text.CRLF
                    + "FLEXlm detailed info:"; //$NON-NLS-1$

            // CheckFamily is still true when this call attempted the family checkout without
            // getting a license list, so the family error is reported; it is false when the family
            // was already listed or its list lacked the key, and then the product error is
            // reported.
            if (CheckFamily) {
                // CPU family license

				/* File name of Processor Expert license per CPU family */
                LicenseName.setLength(0);
                LicenseName.append(Utils_Text
                        .makeIdentifier_NotNum("LorriDor" + CPUfamily)); //$NON-NLS-1$

                // '<not available>' is shown when that kind of checkout did not fail in this call
                // or the library returned no text.
                if (failureMessageFamily != null) {
                    OutMsg += failureMessageFamily;
                } else {
                    OutMsg += "<not available>";
                }
            } else {
                // Product license

				/* File name of product specific license per CPU family */
                LicenseName.setLength(0);
                LicenseName.append(Utils_Text.makeIdentifier_NotNum("PE_" //$NON-NLS-1$
                        + License + CPUfamily));

                if (failureMessageKey != null) {
				/* Product specific license */
                    OutMsg += failureMessageKey;
                } else {
                    OutMsg += "<not available>";
                }
            }

            // update Log
            ErrMessage += Utils_Text.CRLF + OutMsg;
            Logging.logConsole(ErrMessage,
                    "com.elnerix.lorridor.core.service"); //$NON-NLS-1$
        }

        return Result;
    }

    /**
     * Checks out a tool feature valid for all families; with CheckProfEdition a valid Professional
     * edition grants every tool. A normal request caches an INVALID entry before the checkout and
     * shows the library's error in a dialog on failure; that entry stays INVALID, so later calls
     * return its isValid without a new checkout or dialog until closeToolLicense removes it.
     */
    public boolean getToolLicense(String ToolName, String LicenseVersion,
                                  boolean CheckProfEdition, boolean Query) {
        TLicense Lic = null;
        String License = ToolName;
        String CPUfamily = "{all}";

        if (CheckProfEdition) {
            if (Query) {
                Lic = findEditionLicense("ProfessionalEditionMCU", "10.0", TLicencePswrdType.lptQUERY); //$NON-NLS-1$//$NON-NLS-2$
            } else {
                Lic = findEditionLicense("ProfessionalEditionMCU", "10.0", TLicencePswrdType.lptALLOCATE); //$NON-NLS-1$//$NON-NLS-2$
            }
            if (Lic.isValid()) {
                return true;
            }
        }

        // The cache lookup always uses FLicenses, queries included, so a query is answered from
        // entries made by normal requests; queries add nothing to this cache.
        Lic = findBufferedLicense(License, CPUfamily, FLicenses);
        if (Lic != null) {
		/* Tool is found as registered license */
            return Lic.isValid();
        }

		/* register the tool license as invalid until it is checked out */
        if (!Query) {
            if (FLicenses == null) {
                FLicenses = TObjectList.create();
            }
            Lic = new TLicense(License, CPUfamily, TLicense.LicenseType.INVALID);
            FLicenses.add(Lic);
        }

        if (LicenseVersion == null || "".contentEquals(LicenseVersion)) { //$NON-NLS-1$
			/* empty version defaults to 1.0 */
            LicenseVersion = "1.0";
        }


        TLicense.LicenseType licenseType = TLicense.LicenseType.INVALID;

        if (checkoutNative(ToolName, LicenseVersion)) {
            licenseType = TLicense.LicenseType.FLEX_NATIVE;
        }

        // A granted normal request upgrades its cached entry to FLEX_NATIVE; a granted query
        // releases the checkout at once.
        if (!Query) {
            if (licenseType == TLicense.LicenseType.INVALID) {
                String failureMessage = getLastError();
                MessageBoxDialog dlg = new MessageBoxDialog();
                dlg.setButtons(1);
                dlg.setMessage(failureMessage);
                dlg.setDialogType(4);
                dlg.openSync(false);
            } else {
                if (Lic != null) {
                    Lic.setLicenseType(licenseType);
                }
            }
        } else {
            if (licenseType != TLicense.LicenseType.INVALID) {
                checkin(ToolName, licenseType);
            }
        }

        if (licenseType != TLicense.LicenseType.INVALID) {
            return true;
        }

        return false;
    }

    /**
     * @deprecated
     */
    public boolean getToolLicense(StringBuffer ToolName,
                                  StringBuffer LicenseVersion, boolean CheckProfEdition,
                                  boolean Query) {
        return getToolLicense(ToolName.toString(),
                (LicenseVersion != null) ? LicenseVersion.toString() : null,
                CheckProfEdition, Query);
    }

    /**
     * Checks the feature in when allocatedLicenses records it, then removes and destroys the
     * cached {all} entry, so the next getToolLicense call for this tool performs a fresh checkout.
     */
    public void closeToolLicense(String ToolName) {
        TLicense Lic = null;
        String License = "";
        String CPUfamily = "";
        int i = 0;

        TLicense.LicenseType licenseType = this.allocatedLicenses
                .get(ToolName);
        if (licenseType != null) {
            checkin(ToolName, licenseType);
        }

        License = ToolName;
        CPUfamily = "{all}";
        Lic = findBufferedLicense(License, CPUfamily, FLicenses);

        if (Lic != null) {
            if (FLicenses != null) {
                i = FLicenses.indexOf(Lic);
                if (i >= 0) {
                    FLicenses.delete(i);
                }
            }
            SysUtils.DestroyNotNil(Lic);
            Lic = null;
        }
    }

    /**
     * Clears the allocated component counts of all licenses.
     */
    public void clearLicenseMaxCount() {
        // Only the normal cache is reset; query entries are never counted, because lptMAXCOUNT
        // requests use the normal cache. Afterwards lptMAXCOUNT requests can allocate components
        // again up to each license's limit.
        if (FLicenses == null) {
            return;
        }

        TLicense License = null; // license in list FLicences

        int i = 0;

        for (i = 0; i <= FLicenses.count() - 1; i++) {
            License = (TLicense) FLicenses.get(i);
            License.clearAllocatedComponents();
        }
    }

}
