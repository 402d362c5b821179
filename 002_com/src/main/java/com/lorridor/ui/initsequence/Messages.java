/*
 * Holds the localized strings of the init sequence view. When the class is first used, the static
 * block has NLS load the named bundle and assign each entry to the public static field of the same
 * name.
 */
package com.lorridor.ui.initsequence;

import org.eclipse.osgi.util.NLS;

/**
 * Provides the localized strings of the init sequence view.
 */
public class Messages extends NLS {
  private static final String BUNDLE_NAME = "com.lorridor.ui.initsequence.messages"; //$NON-NLS-1$

  public static String InitSequence_AlwaysFirst;
  public static String InitSequence_btnDown;
  public static String InitSequence_btnUp;
  public static String InitSequence_ColumnComponent;
  public static String InitSequence_ColumnOrder;
  public static String InitSequence_ColumnDetails;
  public static String InitSequence_ComponentDisabled;
  public static String InitSequence_DontCare;
  public static String InitSequence_DontSpecOrderHint;
  public static String InitSequence_MoveDownHint;
  public static String InitSequence_MoveUpHint;
  public static String InitSequence_NothingToShow;
  public static String InitSequence_OrderNotSpecified;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * Private, so the class is used only through its static fields.
   */
  private Messages() {
  }
}
