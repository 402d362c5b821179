/*
 * Builds, shows and applies the steps that keep static files in the project directory matched to
 * their source files. createActionsAfterGeneneration pairs the latest generation's requirement
 * records with the records from the previous generation, and createSynchronizationActions works
 * from the previous records alone. The user interface may then mark actions as rejected through
 * setActionRejected. applySynchronizeActions copies or deletes the project files and returns the
 * records to store for the next run. All of these share the peSts state: the project directory,
 * the error adapter, the previous records and the change log.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.ui.trackchanges.ISynchronizedFileAction;
import com.lorridor.utils.files.UtilsFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Each instance carries the chosen Action together with the hashes inherited from
 * SynchronizedFile, and it is the input from which applySynchronizeActions builds the next
 * SynchronizedFileGenerated record.
 */
public class SynchronizedFileAction extends SynchronizedFile implements ISynchronizedFileAction
{  
   // Data members
   //
   private Action action;
   /**
    * When true, isVisibleInUI hides the action, so the user never gets the chance to reject it.
    */
   private boolean automaticAction;
   /**
    * Chooses the "modified" variant of each status message; it is set when the current project
    * hash differs from the hash recorded at creation.
    */
   private boolean prjFileModifiedByTheUser;
   /**
    * Checked only in the CREATE, UPDATE and DELETE branches of applySynchronizeActions; the
    * NO_UPDATE, DO_NOT_CREATE and PRESERVE_NO_MORE_GENERATED branches ignore it.
    */
   protected boolean actionRejected = false;
   
   // Property accessors:  
   //	
		public Action getAction()          { return action; }
		public String getFileStatusDescription() {
			switch (action) {
				case CREATE:
					return Messages.SynchronizedFileAction_Status_PrjFileNotFound;
				case UPDATE:					
					return prjFileModifiedByTheUser ? Messages.SynchronizedFileAction_Status_ModifiedSrcUpdated : Messages.SynchronizedFileAction_Status_SrcUpdated;
				case DELETE:					
					return prjFileModifiedByTheUser ? Messages.SynchronizedFileAction_Status_ModifiedNoNeeded : Messages.SynchronizedFileAction_Status_NoMoreNeeded;
				case NO_UPDATE:
					return prjFileModifiedByTheUser ? Messages.SynchronizedFileAction_Status_Modified : Messages.SynchronizedFileAction_Status_UpToDate;
			}
			// Reached for DO_NOT_CREATE and PRESERVE_NO_MORE_GENERATED, the two actions that
			// isVisibleInUI always hides.
			return null;				
		}
		public boolean isAutomaticAction() {  return automaticAction; }
		/**
		 * Only actions that are not automatic and are CREATE, UPDATE, DELETE or NO_UPDATE are
		 * shown, which are exactly the cases that have a status description.
		 */
		public boolean isVisibleInUI() { return (isAutomaticAction() == true || action == Action.DO_NOT_CREATE || action == Action.PRESERVE_NO_MORE_GENERATED)? false : true; }
		public boolean isPrjFileModifiedByTheUser() { return prjFileModifiedByTheUser;   }
	//
	//
	
   // Constructor
   //
   public SynchronizedFileAction(TPE_Sts peSts, String srcFileName, String reviewedSrcFileHash, String prjFileName, String creationPrjFileHash, Action action, boolean automaticAction, boolean prjFileModified) {
      super(peSts, srcFileName, prjFileName);
      //
      this.reviewedSrcFileHash = reviewedSrcFileHash;
      this.creationPrjFileHash = creationPrjFileHash;
      this.action = action;
      this.automaticAction = automaticAction;
      this.prjFileModifiedByTheUser = prjFileModified;
   }   
   //   
   public SynchronizedFileAction(SynchronizedFileGenerated file, Action action, boolean automaticAction, boolean prjFileModified) {    
      // The hashes are taken from the previous record, so the stored creation and reviewed hashes
      // survive into the new record when no copy takes place.
      super(file.peSts, file.getSrcFileName(), file.getPrjFileName());
      //
      this.reviewedSrcFileHash = file.getReviewedSrcFileHash();
      this.creationPrjFileHash = file.getCreationPrjFileHash();      
      this.action = action;      
      this.automaticAction = automaticAction;
      this.prjFileModifiedByTheUser = prjFileModified;
   }
   //   
   public SynchronizedFileAction(SynchronizedFileScriptRequirement reqFile, SynchronizedFileGenerated prevFile, Action action, boolean automaticAction, boolean prjFileModified) {
      super(reqFile.peSts, reqFile.getSrcFileName(), reqFile.getPrjFileName());
      //
      if (prevFile != null) {
         reviewedSrcFileHash = prevFile.getReviewedSrcFileHash();
         creationPrjFileHash = prevFile.getCreationPrjFileHash();
      }
      else {
         // With no earlier record, no creation hash is known; this marker is what a record built
         // from this action without a copy will hold.
         creationPrjFileHash = "{hash-not-available}";
      }
      this.action = action;
      this.automaticAction = automaticAction;
      this.prjFileModifiedByTheUser = prjFileModified;      
   }
   
   // Methods dealing with the synchronization of the static files
   //
      // This static method creates all the actions taking necessary in order to be 
      // able to preserve the static files synchronized.
      //
   public static Collection<SynchronizedFileAction> createActionsAfterGeneneration(
      TPE_Sts peSts, 
      Collection<SynchronizedFileScriptRequirement> newSynchronizedStaticFiles,      
      Collection<SynchronizedFileGenerated> previousSynchronizedStaticFiles) {
         
      // Actions for the current requirements come first, followed by deletions for project files
      // that are no longer required.
      Collection<SynchronizedFileAction> result = new ArrayList<SynchronizedFileAction>();
      //
      // Process data coming from the latest generation process
      for (SynchronizedFileScriptRequirement newFile : newSynchronizedStaticFiles) {
         // Records are matched by project file name only, so a source file name that changed under
         // the same project file still pairs with the old record.
         SynchronizedFileGenerated prevFile = SynchronizedFile.findStaticFile(previousSynchronizedStaticFiles, newFile.getPrjFileName());         
         // May return null when neither the source nor the project file exists, in which case that
         // file gets no action and no record.
         SynchronizedFileAction action = newFile.createAction(peSts, prevFile);
         if (action != null) {            
            result.add(action);
         }
      }      
      //
      // Now process data that previously was generated but now no longer
      for (SynchronizedFileGenerated prevFile : previousSynchronizedStaticFiles) {
         // A previous record with no matching requirement means the script no longer asks for this
         // file.
         SynchronizedFileScriptRequirement newFile = SynchronizedFile.findStaticFile(newSynchronizedStaticFiles, prevFile.getPrjFileName());
         if (newFile == null) {
        	// File no more needed 
        	//
        	if (prevFile.isNoMoreGenerated()) {
               // A file already kept as no longer generated stays kept, automatically and without
               // asking the user again.
               result.add(new SynchronizedFileAction(prevFile, Action.PRESERVE_NO_MORE_GENERATED, true, true));
        	}
        	else if ((prevFile.getPrjFileHash().equals("{file-not-found}")) == false) {
               // For example, a creation hash of "A" and a current hash of "B" give true, so the
               // status reads as a modified file that is no longer needed.
               boolean prjFileModifiedByTheUser = (prevFile.getPrjFileHash().equals(prevFile.getCreationPrjFileHash()) == false);
			   // Not automatic, so the deletion is shown and the user can reject it.
			   result.add(new SynchronizedFileAction(prevFile, Action.DELETE, false, prjFileModifiedByTheUser));
			}
         }
      }
      return result;
   }   
   //
      // This static method creates the synchronization actions for the 
      // already synchronized static files.
   public static Collection<SynchronizedFileAction> createSynchronizationActions(TPE_Sts peSts, Collection<SynchronizedFileGenerated> synchronizedStaticFiles) {      
         Collection<SynchronizedFileAction> result = new ArrayList<SynchronizedFileAction>();
         //
         for (SynchronizedFileGenerated file : synchronizedStaticFiles) {
            // A null result means the project file is missing and there is nothing to recreate.
            SynchronizedFileAction action = file.createAction(peSts);
            if (action != null)
               result.add(action);
         }
         return result;
   }      
   //
   //
   private void logFileChange(String description) {
      // The description is keyed by the project file name in the shared change log.
      peSts.genStaticFilesChangesDescr.put(getPrjFileName(), description);
   }      
   //
      // This static method applies the static file actions, taking into account 
      // whether the user has rejected them.
   public static Collection<SynchronizedFileGenerated> applySynchronizeActions(TPE_Sts peSts, Collection<SynchronizedFileAction> synchronizeActions) {
      // Only the records added here survive; a successful DELETE or a rejected CREATE adds
      // nothing, so that file's record disappears.
      Collection<SynchronizedFileGenerated> newSynchronizedStaticFiles = new ArrayList<SynchronizedFileGenerated>();
      StringBuffer errorMessage = new StringBuffer();
      //
      // Process each action
      Iterator iterator = synchronizeActions.iterator();
      while (iterator.hasNext()) {
      	SynchronizedFileAction action = (SynchronizedFileAction)iterator.next();         	 
         switch (action.getAction()) {
            case CREATE:  // The target file does not exist, perform file copy
               if (action.getActionRejected() == false) {
                  // The target path is the project directory string directly followed by the
                  // project file name, with no separator added between them.
                  if (SysUtilsReplacement.copyFileToProject(action.getSrcFileName(), peSts.ProjectDirectory.toString() + action.getPrjFileName(), peSts.Project.getEclipseProject(), errorMessage) == false) {                  	  
                     // Failure
                     action.logFileChange(Messages.SynchronizedFileAction_Log_FileCreationFailed);                     
                     peSts.ErrAdapter.addOwnerError(513, "Code Generator", Messages.SynchronizedFileAction_Error_FileCreationFailed + errorMessage.toString());                     
                     // Passing false keeps the action's own hashes in the new record instead of
                     // marking the project file as equal to the source.
                     newSynchronizedStaticFiles.add(new SynchronizedFileGenerated(action, false));
                  }
                  else {
                     // Success                     
                     action.logFileChange(Messages.SynchronizedFileAction_Log_StaticFileCreated);
                     // Passing true sets the source, project, reviewed and creation hashes all to
                     // the source hash, so the next run sees the files as equal.
                     newSynchronizedStaticFiles.add(new SynchronizedFileGenerated(action, true));
                  }
               }
               else {
                  // Rejected
                  peSts.ErrAdapter.addOwnerError(513, "Code Generator", Messages.SynchronizedFileAction_Error_FileCreationRejected+action.getPrjFileName());
               }
               break;
            //
            case UPDATE:  // The file in the project directory is replaced by the source file, 
                          // the hash will then be the same.
               if (action.getActionRejected() == false) {
                  if (SysUtilsReplacement.copyFileToProject(action.getSrcFileName(), peSts.ProjectDirectory.toString() + action.getPrjFileName(), peSts.Project.getEclipseProject(), errorMessage) == false) {                  	  
                     // Failure
                     action.logFileChange(Messages.SynchronizedFileAction_Log_FileUpdateFailed);
                     //
                     String msg = Messages.SynchronizedFileAction_Error_FileUpdateFailed+errorMessage.toString();                              
                     peSts.ErrAdapter.addOwnerError(513, "Code Generator", msg);                     
                     newSynchronizedStaticFiles.add(new SynchronizedFileGenerated(action, false));
                  }
                  else {
                     // Success
                     action.logFileChange(Messages.SynchronizedFileAction_Log_StaticFileUpdated);
                     newSynchronizedStaticFiles.add(new SynchronizedFileGenerated(action, true));
                  }
               }
               else {
                  // Rejected            
                  SynchronizedFileGenerated prevFile = SynchronizedFile.findStaticFile(peSts.synchronizedStaticFiles, action.getPrjFileName());
                  if (prevFile != null) {
                     action.logFileChange(Messages.SynchronizedFileAction_Log_FileUpdateRejected);
                     // User ignores the source file change, the source hash will be made equal to the
                     // new source file hash.
                     prevFile.setSrcHashAcceptedByTheUser(action.getSrcFileHash());
                     newSynchronizedStaticFiles.add(prevFile);
                  }
               }
               break;
            //
            case DELETE:   // The file in the LorriDor project directory is deleted
               if (action.getActionRejected() == false) {
                  if (Idea2Text.deletePrjFile(peSts, peSts.ProjectDirectory.toString() + action.getPrjFileName()) == false) {
                     // Failure                  
                     action.logFileChange(Messages.SynchronizedFileAction_Log_FileDeletionFailed);
                     peSts.ErrAdapter.addOwnerError(513, "Code Generator", Messages.SynchronizedFileAction_Error_FileDeletionFailed + action.getPrjFileName());                     
                  }
                  else {
                     // Success
                     action.logFileChange(Messages.SynchronizedFileAction_Log_FileDeleted);
                  }
               }
               else {
                  // Rejected
                  action.logFileChange(Messages.SynchronizedFileAction_Log_FileDeletionRejected);                  
                  SynchronizedFileGenerated prevFile = SynchronizedFile.findStaticFile(peSts.synchronizedStaticFiles, action.getPrjFileName());
                  if (prevFile != null) {
                     // Preserve static file, but make it "no more generated"
                     prevFile.setNoMoreGenerated();
                     newSynchronizedStaticFiles.add(prevFile);
                  }
               }
               break;
            //
            case NO_UPDATE:  // No action taken, but preserve the data
               // The previous record is reused so that its reviewed and creation hashes are kept;
               // a fresh record is built only when none exists, such as for a project file that
               // already matched its source.
               SynchronizedFileGenerated prevFile = SynchronizedFile.findStaticFile(peSts.synchronizedStaticFiles, action.getPrjFileName());
               if (prevFile != null)
                  newSynchronizedStaticFiles.add(prevFile);
               else
                  newSynchronizedStaticFiles.add(new SynchronizedFileGenerated(action, false));
               break;
            //
            case DO_NOT_CREATE:   // Data is preserved, but with the indication that no static file is expected
               // The flag makes later synchronizations build a CREATE action for this file that
               // starts out rejected.
               SynchronizedFileGenerated temp = new SynchronizedFileGenerated(action, false);
               temp.setNotCreatedByDefault();
               newSynchronizedStaticFiles.add(temp);
               break;
            //
            case PRESERVE_NO_MORE_GENERATED:   // Data is preserved, but with the indication no more needed
               temp = new SynchronizedFileGenerated(action, false);
               temp.setNoMoreGenerated();
               newSynchronizedStaticFiles.add(temp);
               break;
            //
            default:
               // The assertion only fires when assertions are enabled; otherwise an unknown action
               // adds no record.
               assert(false);
         }
      }
      return newSynchronizedStaticFiles;
   }
   //   
   // Convenience methods
   //
	public String getSourceFileName() {
			return UtilsFile.convertToEclipsePathFormat(getSrcFileName());
		}
	//
	public String getTargetFileName() {
		return UtilsFile.convertToEclipsePathFormat(getPrjFileName());
	}
	 
	public void setActionRejected(boolean val) {
	      // The precondition is checked only when assertions are enabled, and the value is stored
	      // either way.
	      assert(getAction().canBeRejected());
	      actionRejected = val;
	   }
    public boolean getActionRejected() {
      return actionRejected;
    }   
	//
	//
}
