/*
 * Describes one planned file synchronization step as the compare dialog shows it: its action,
 * whether the user rejected it, the source and target file names, whether it appears in the UI,
 * and a status text. The nested enum lists the possible actions. Each one carries a description
 * that toString returns, a flag saying whether the user may reject it, and the label shown once it
 * is rejected. CREATE, UPDATE and DELETE are rejectable and have a rejected label; the other three
 * have none.
 */
package com.lorridor.ui.trackchanges;

import com.lorridor.ui.utils.Messages;

public interface ISynchronizedFileAction {
	public static enum Action {
		CREATE(Messages.ISynchronizedFileAction_ActionDescrCreate, true, Messages.ISynchronizedFileAction_ActionDescrDoNotCreate),
		UPDATE(Messages.ISynchronizedFileAction_ActionDescrUpdate, true, Messages.ISynchronizedFileAction_ActionDoNotUpdate),
		DELETE(Messages.ISynchronizedFileAction_ActionDescrDelete, true, Messages.ISynchronizedFileAction_ActionDoNotDelete),
		NO_UPDATE(Messages.ISynchronizedFileAction_ActionDescrNoAction, false, null),
		DO_NOT_CREATE(Messages.ISynchronizedFileAction_ActionDescrDoNotCreate, false, null),
		PRESERVE_NO_MORE_GENERATED(Messages.ISynchronizedFileAction_ActionDescrPreserve, false, null);
	
		/**
		 * Every constant must supply a description, because toString returns it as the table text.
		 * The rejected label may be null only where canBeRejected is false.
		 */
		private Action(String uiDescription, boolean canBeRejected, String rejectedActionLabel) {
			assert uiDescription != null;
			this.uiDescription = uiDescription;
			this.canBeRejected = canBeRejected;
			this.rejectedActionLabel = rejectedActionLabel;
		}
		private String uiDescription;
		private String rejectedActionLabel;
		private boolean canBeRejected;
		
		/**
		 * Returns the UI description, which the dialog shows in its action column whenever the
		 * step is not rejected.
		 */
		@Override
		public String toString() {
			return uiDescription;
		}
		
		public boolean canBeRejected() {
			return canBeRejected;
		}
		
		public String getRejectedActionLabel() {
			return rejectedActionLabel;
		}
	}
	
	/**
	 * The dialog reads the action on every table refresh and when choosing the icon and the
	 * compare labels.
	 */
	public Action getAction();
	public boolean getActionRejected();
	/**
	 * Set by the dialog's checkbox editor, and forced to true for rejectable actions when the
	 * dialog is closed without OK.
	 */
	public void setActionRejected(boolean rejected);
	public String getSourceFileName();
	public String getTargetFileName();
	public boolean isPrjFileModifiedByTheUser();
	/**
	 * Entries returning false are left out of both the dialog table and the decision whether to
	 * open the dialog at all.
	 */
	public boolean isVisibleInUI();
	public String getFileStatusDescription();
}
