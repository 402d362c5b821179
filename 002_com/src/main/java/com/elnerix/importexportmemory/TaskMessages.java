/*
 * Holds localized task strings as public static fields that Eclipse NLS fills from the
 * taskmessages properties bundle when the class is first loaded, matching each field to a key of
 * the same name. Callers read the fields directly, with no lookup method. Class loading runs the
 * static initializer before any field can be read, so every value is already set on first use.
 */
package com.elnerix.importexportmemory;

import org.eclipse.osgi.util.NLS;

/**
 * Extends NLS only to use its static initializeMessages helper; the class is never instantiated.
 */
public class TaskMessages extends NLS {
	/**
	 * NLS resolves this to taskmessages.properties in this package, choosing locale-specific
	 * variants such as a _de suffix by the current locale; the marker comment keeps the literal
	 * itself out of externalization checks.
	 */
	private static final String BUNDLE_NAME = "com.elnerix.importexportmemory.taskmessages"; //$NON-NLS-1$
	/**
	 * Each field must stay public, static and non-final so NLS can assign it by reflection; a
	 * field without a matching key gets a placeholder message and a logged warning instead of
	 * null.
	 */
	public static String Err_ImportError;

	public static String IEM_History_Action_Import_Title;
	
	/**
	 * Renaming any field requires renaming its key in every bundle file, or the lookup falls back
	 * to the placeholder text.
	 */
	public static String ImportExportFillMemoryTask_1;
	public static String ImportExportFillMemoryTask_2;
	public static String ImportExportFillMemoryTask_Action;
	public static String ImportExportFillMemoryTask_ErrExportingMemory;
	public static String ImportExportFillMemoryTask_ErrFailedReadingMemory;
	public static String ImportExportFillMemoryTask_ErrFillingMemory;
	public static String ImportExportFillMemoryTask_ErrImportingMemory;
	public static String ImportExportFillMemoryTask_ErrInvalidAddressExpression;
	public static String ImportExportFillMemoryTask_ErrInvalidExpression;
	public static String ImportExportFillMemoryTask_ErrInvalidFile;
	public static String ImportExportFillMemoryTask_ErrNoCurrentDebugTarget;
	public static String ImportExportFillMemoryTask_ErrNoStackFrameContext;
	public static String ImportExportFillMemoryTask_ErrVerifyFailed;
	public static String ImportExportFillMemoryTask_ErrWritingMemory;
	public static String ImportExportFillMemoryTask_MsgPrepareToImport;
	public static String ImportExportFillMemoryTask_MsgFilteredOut;

	public static String ImportExportFillMemoryTask_Name;

	public static String ImportExportFillMemoryTask_ActionType;
	public static String ImportExportFillMemoryTask_ActionTypeDescription;
	
	public static String ImportExportFillMemoryTask_Unexpected_Index;
	
	public static String ImportExportFillMemoryTask_ImportMemory;
	public static String ImportExportFillMemoryTask_ExportMemory;
	public static String ImportExportFillMemoryTask_FillMemory;

	public static String ImportExportFillMemoryTask_MemoryInfo;
	public static String ImportExportFillMemoryTask_MemoryInfoDescription;
	public static String ImportExportFillMemoryTask_One_Byte;
	public static String ImportExportFillMemoryTask_Two_Bytes;
	public static String ImportExportFillMemoryTask_Four_Bytes;
	public static String ImportExportFillMemoryTask_AcessSize;
	public static String ImportExportFillMemoryTask_AddressGroup;
	public static String ImportExportFillMemoryTask_MemorySpaceGroup;
	public static String ImportExportFillMemoryTask_ExpressionLabel;
	
	public static String ImportExportFillMemoryTask_InputOutput;
	public static String ImportExportFillMemoryTask_InputOutputDescription;
	public static String ImportExportFillMemoryTask_SelectFile;
	public static String ImportExportFillMemoryTask_FileType;
	public static String ImportExportFillMemoryTask_FileSelection;
	
	public static String ImportExportFillMemoryTask_FillPattern;
	public static String ImportExportFillMemoryTask_NumberOfElements;
	public static String ImportExportFillMemoryTask_VerifyMemoryWrites;

	public static String ImportExportFillMemoryTask_ToolTip_NumberOfElements;
	public static String ImportExportFillMemoryTask_ToolTip_Expression;
	public static String ImportExportFillMemoryTask_ToolTip_MemorySpace;

	public static String IEM_History_Action_Tool_Tip_Execute;
	public static String IEM_History_Action_Tool_Tip_Executed_None;
 	public static String IEM_History_Action_Open_Title;
	public static String IEM_History_Empty_Title;
	
	public static String ImportExportFillMemoryTask_TargetAddr_Message_0;
	public static String ImportExportFillMemoryTask_TargetAddr_Message_1;
	public static String ImportExportFillMemoryTask_TargetAddr_Message_Title;
    
    public static String ImportExportFillMemoryTask_Workspace;
    public static String ImportExportFillMemoryTask_System;
    public static String ImportExportFillMemoryTask_Variables;
    

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, TaskMessages.class);
	}

	/**
	 * Private so no instance is made; every value is reached through the static fields.
	 */
	private TaskMessages() {
	}
	
	
}
