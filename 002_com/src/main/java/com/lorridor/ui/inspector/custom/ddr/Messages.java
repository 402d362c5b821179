/*
 * Holds the localized strings of the DDR import and export pages as public static fields. The NLS
 * static initializer fills them from the messages bundle in this package when the class is first
 * used, so listeners read them directly.
 */
package com.lorridor.ui.inspector.custom.ddr;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
  /**
   * Base name of the properties bundle. Each public field below is set from the key with exactly
   * its name, so renaming a field needs the same change in the bundle.
   */
  private static final String BUNDLE_NAME = "com.lorridor.ui.inspector.custom.ddr.messages"; //$NON-NLS-1$
  public static String InspectorDDRImportPage_ImportPageName;
  public static String InspectorDDRImportPage_Err_FileNotExists;
  public static String InspectorDDRImportPage_Err_FileNotSpecified;
  public static String InspectorDDRExportPage_Err_FileNotSpecified;
  public static String InspectorDDRImportPage_Err_FileNotExisting;
  public static String InspectorDDRImportPage_Err_UnrecognizedFormat;
  public static String InspectorDDRImportPage_Err_DdrMemoryMapNotPresent;
  public static String InspectorDDRImportPage_Err_FileEmpty;
  public static String InspectorDDRImportPage_Msg_FileImported;
  public static String InspectorDDRImportPage_Msg_FileExported;
  public static String InspectorDDRImportPage_GUI_ImportBtn_Name;
  public static String InspectorDDRImportPage_Err_InvalidFormat;
  public static String InspectorDDRExportPage_Err_FolderNotExisting;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages() {}
}
