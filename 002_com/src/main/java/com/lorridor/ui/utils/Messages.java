/*
 * Holds user-facing text as static String fields. Eclipse NLS fills them once, when the class is
 * first loaded, from the properties bundle named below, matching each field to a key of the same
 * name.
 */
package com.lorridor.ui.utils;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Base name of the bundle, resolved to a messages properties file in this package, with
     * locale-specific variants beside it.
     */
    private static final String BUNDLE_NAME = "com.lorridor.ui.utils.messages"; //$NON-NLS-1$
    
    /**
     * Each field name must equal a bundle key exactly; renaming a field without its key leaves it
     * unfilled.
     */
    public static String TrackChangesCompareHelper_LabelColumnProjectFileName;
    public static String TrackChangesCompareHelper_LabelColumnStatus;
    public static String TrackChangesCompareHelper_LabelColumnAction;
    public static String TrackChangesCompareHelper_LabelNoFile;
    public static String TrackChangesCompareHelper_LabelSourceFileName;
    public static String TrackChangesCompareHelper_ButtonCompareFileByContent;
    public static String ISynchronizedFileAction_ActionDescrPreserve;
    public static String ISynchronizedFileAction_ActionDescrCreate;
    public static String ISynchronizedFileAction_ActionDescrDelete;
    public static String ISynchronizedFileAction_ActionDescrUpdate;
    public static String ISynchronizedFileAction_ActionDescrDoNotCreate;
    public static String ISynchronizedFileAction_ActionDoNotDelete;
    public static String ISynchronizedFileAction_ActionDoNotUpdate;
    public static String ISynchronizedFileAction_ActionDescrIgnore;
    public static String ISynchronizedFileAction_ActionDescrNoAction;
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so the class is used only through its static fields.
     */
    private Messages() {
    }
}
