/*
 * Holds the localized strings for the preference pages as public static fields, which Eclipse NLS
 * fills from the messages bundle when the class is first loaded. Each field name is looked up as a
 * key in that bundle, and callers read the fields directly, for example as widget labels and
 * tooltips.
 */
package com.lorridor.configuration.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Base name of the bundle, resolved to a messages properties file in this package.
     */
    private static final String BUNDLE_NAME = "com.lorridor.configuration.preferences.messages"; //$NON-NLS-1$

    /**
     * Only static fields are used, so the class is never instantiated.
     */
    private Messages(){};

    public static String PEPreferencePage_LabelGeneralSettings;
    public static String WorkbenchPreferencePage_BtnUserDirTooltip;
    public static String WorkbenchPreferencePage_SystemDirectoryHint;
    public static String WorkbenchPreferencePage_UserWorkingDirectoryHint;
    public static String WorkbenchPreferencePage_LabelNotice;
    public static String WorkbenchPreferencePage_LabelSystemDirectory;
    public static String WorkbenchPreferencePage_LabelUserDirectory;

    static {
// initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * These fields are filled by the static block above even though they are declared after it,
     * because they have no initializers that could later overwrite the bound values.
     */
    public static String WorkbenchPreferencePage_LabelDirConfiguration;
    public static String WorkbenchPreferencePage_HintSystemDirectory;
    public static String WorkbenchPreferencePage_HintUserDirectory;
    public static String WorkbenchPreferencePage_BtnApplyUserDirLabel;
    public static String WorkbenchPreferencePage_CreateSnapshot;
    public static String WorkbenchPreferencePage_CreateSnapshotHint;
    public static String WorkbenchPreferencePage_GroupLabel;
    public static String WorkbenchPreferencePage_LorriDorPathsTitle;
    public static String WorkbenchPreferencePage_ButtonApplyLabel;
    public static String WorkbenchPreferencePage_ButtonApplyTooltip;
    public static String WorkbenchPreferencePage_JobTitle;
}
