/*
 * Holds the change wizard's localized strings; the static initializer has NLS fill each public
 * static String field from the messages bundle by matching field names to keys.
 */
package com.lorridor.ui.changewizard;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.lorridor.ui.changewizard.messages"; //$NON-NLS-1$

    public static String PEChangeWizardContributor_ErrorLogNullWizard;
    public static String PEChangeWizardContributor_ErrorLogUnknownClass;
    public static String PEChangeWizardContributor_FatalErrorLogMessage;
    public static String PEChangeWizardContributor_JobDeviceInitialization;
    public static String PEChangeWizardContributor_JobLorriDor;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so no instance is made; only the static fields are read.
     */
    private Messages() {
    }
}
