/*
 * Holds the localized user-facing strings for the SWT property editors as public static fields.
 * The static initializer asks Eclipse NLS to load the resource bundle named by BUNDLE_NAME and to
 * assign each field the value whose key equals the field name, so a field has to be renamed
 * together with its key in the properties files.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import org.eclipse.osgi.util.NLS;

/**
 * 
 * Special class for internationalization.
 *
 */
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle; NLS resolves the locale variants of this name and fills
	 * the fields below from them.
	 */
	private static final String BUNDLE_NAME = "com.lorridor.ui.inspector.graphical.swt.editors.messages"; //$NON-NLS-1$
	/**
	 * Fields prefixed AbstractSWTPropertyEditor hold tooltips, decoration descriptions and the
	 * failure dialog text used by the common editor base.
	 */
	public static String AbstractSWTPropertyEditor_Automatic_OFF_Tooltip;
	public static String AbstractSWTPropertyEditor_Automatic_ON_Tooltip;
	public static String AbstractSWTPropertyEditor_DebugMessage_UnsupporteedTextMode;
	public static String AbstractSWTPropertyEditor_DecorationDescription_CustomValue;
	public static String AbstractSWTPropertyEditor_DecorationDescription_RecommendedValue;
	public static String AbstractSWTPropertyEditor_DisabledInBasic;
	public static String AbstractSWTPropertyEditor_MsgChangeAutomaticFail_Text;
	public static String AbstractSWTPropertyEditor_MsgChangeAutomaticFail_Title;
	/**
	 * A field's name is its bundle key exactly as written, so its spelling must not be changed on
	 * one side only.
	 */
	public static String ButtonEnumGraphicalEditor_NotSet;
	public static String ComboInstatntSearchEditor_CustomValueTextPrefix;
	public static String ComboInstatntSearchGraphicEditor_InheritedBtn_ToolTip;
	public static String ComboInstatntSearchGraphicEditor_PinSharing_ToolTip;
	/**
	 * Argument-error text and the on and off labels of a switch button for the
	 * editbox-with-buttons editor.
	 */
	public static String EditboxWithButtonArrayEditor_IllegalArgumentException;
	public static String EditboxWithButtonArrayEditor_switchButtonTextOff;
	public static String EditboxWithButtonArrayEditor_switchButtonTextOn;
	/**
	 * MasterDetailEditor keys cover tooltips, confirm and error dialogs, column names, popup menu
	 * entries and pin-sharing texts.
	 */
	public static String MasterDetailEditor_AddTooltip;
	public static String MasterDetailEditor_ConfirmDialog;
	public static String MasterDetailEditor_ConfirmDialogLastItem;
	public static String MasterDetailEditor_DeleteTooltip;
	public static String MasterDetailEditor_EllipsisTooltip;
	public static String MasterDetailEditor_ErrorDialog;
	public static String MasterDetailEditor_ErrorDialogValueAboveMaximum;
	public static String MasterDetailEditor_ErrorDialogValueUnderMinimum;
	public static String MasterDetailEditor_ErrorMoveUpDownDialogText;
	public static String MasterDetailEditor_ErrorMoveUpDownDialogTitle;
	public static String MasterDetailEditor_Help_info_label_for_detail_pane;
	public static String MasterDetailEditor_indexColumn_tooltip;
	public static String MasterDetailEditor_IndexColumnName;
	public static String MasterDetailEditor_IndexColumnNameForGroup;
	public static String MasterDetailEditor_MoveDisableReason;
	public static String MasterDetailEditor_MoveDownTooltip;
	public static String MasterDetailEditor_MoveUpTooltip;
	public static String MasterDetailEditor_PinSharingDisable;
	public static String MasterDetailEditor_PinSharingEnable;
	public static String MasterDetailEditor_PopupMenuDeleteItem;
	public static String MasterDetailEditor_PopupMenuInsertItem;
	public static String MasterDetailEditor_PopupMenuMoveItemDown;
	public static String MasterDetailEditor_PopupMenuMoveItemUp;
	public static String MasterDetailEditor_PopupMenuSetWholeColumn;
	public static String MasterDetailEditor_RemoveLastItemWhenSortedOn;
	public static String MasterDetailEditor_SpinnerTooltip;
	/**
	 * Texts for the radio editor's apply button and custom bitfield value.
	 */
	public static String RadioGraphicalEditor_ApplyButton;
	public static String RadioGraphicalEditor_CustomBitfieldValue;
	/**
	 * Clipboard actions and the number-base choices for the radix editor's menu.
	 */
	public static String RadixGraphicalEditor_Copy;
	public static String RadixGraphicalEditor_Cut;
	public static String RadixGraphicalEditor_Paste;
	public static String RadixGraphicalEditor_ShowAsBIN;
	public static String RadixGraphicalEditor_ShowAsDEC;
	public static String RadixGraphicalEditor_ShowAsHex;
	public static String RadixGraphicalEditor_ShowAsOCT;
	public static String RunXtrnDllGraficalEditor_Action;
	/**
	 * Placeholder texts for cells whose value does not apply and for line-count summaries of
	 * string lists, including the zero-line case.
	 */
	public static String TablePropertyEditingSupport_NotApplicableValue;
	public static String TablePropertyEditingSupport_StringListNumberOfLines;
	public static String TablePropertyEditingSupport_StringListZeroLines;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so that nothing creates an instance; the strings are only read through the static
	 * fields.
	 */
	private Messages() {
	}
}
