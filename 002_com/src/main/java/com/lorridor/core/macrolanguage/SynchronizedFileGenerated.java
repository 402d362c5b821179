package com.lorridor.core.macrolanguage;

import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.ui.trackchanges.ISynchronizedFileAction;

/**
 * Record of a static file from a previous generation. It is persisted in project storage and
 * turned back into an action on the next synchronization.
 */
public class SynchronizedFileGenerated extends SynchronizedFile
{   
   // Persistent data members stored in the project storage
   //
	protected static final String STORAGE_ID_SRC_FILE_NAME = "SrcFileName";     //$NON-NLS-1$
	protected static final String STORAGE_ID_SRC_FILE_HASH = "OrigSrcFileHash"; //$NON-NLS-1$
	protected static final String STORAGE_ID_REVIEWED_SRC_FILE_HASH = "ReviewedSrcFileHash"; //$NON-NLS-1$
	protected static final String STORAGE_ID_PRJ_FILE_NAME = "PrjFileName";     //$NON-NLS-1$
	protected static final String STORAGE_ID_PRJ_FILE_HASH = "PrjFileHash";     //$NON-NLS-1$
	protected static final String STORAGE_ID_CREATION_PRJ_FILE_HASH = "PrjFileHash";     //$NON-NLS-1$
	protected static final String STORAGE_ID_NO_MORE_GENERATED = "NoMoreGenerated";                   //$NON-NLS-1$
	protected static final String STORAGE_ID_NOT_CREATED_BY_DEFAULT = "NotCreatedByDefault";          //$NON-NLS-1$
   //
	// Data members
	//
	// The static file is no more generated     
	private boolean noMoreGenerated = false;
    // The static file should not be created by default
	private boolean notCreatedByDefault = false;

	// Property Accessors
	//
	public boolean isNoMoreGenerated()     { 
		return noMoreGenerated;       
	}
	// 
	void setNoMoreGenerated()     { 
		noMoreGenerated = true;       
	}
	// 	
	public boolean isNotCreatedByDefault()     { 
		return notCreatedByDefault;       
	}
	// 
	void setNotCreatedByDefault()     { 
		notCreatedByDefault = true;       
	}	
	// Constructors (importer from Project storage)
	// 
		public SynchronizedFileGenerated(TPE_Sts peSts, TAbstractStorage strg) {
			// The empty names act only as defaults until loadState reads the stored ones.
			super(peSts, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
			//
			creationPrjFileHash = "{hash-not-available}";
			reviewedSrcFileHash = "{hash-not-available}";
			//
			loadState(strg);
		}
	//
	//   
	public SynchronizedFileGenerated(SynchronizedFileAction action, boolean projectFileUpdated) {
	      // Records built from an action carry a null peSts.
	      super(null, action.getSrcFileName(), action.getPrjFileName());
	      //
	      // When the project file was updated, it is equal 
	      // to the source file
	      this.srcFileHash = action.getSrcFileHash();
	      // When the copy did not happen or failed, the action's project hash is kept.
	      this.prjFileHash = projectFileUpdated ? action.getSrcFileHash() : action.getPrjFileHash();	      
	      // Example: after copying a source with hash H, the source, project, reviewed and
	      // creation hashes are all H. The next createAction then finds source equal to project
	      // and returns NO_UPDATE, not modified.
	      this.reviewedSrcFileHash = projectFileUpdated ? action.getSrcFileHash() : action.getReviewedSrcFileHash();
	      this.creationPrjFileHash = projectFileUpdated ? action.getSrcFileHash() : action.getCreationPrjFileHash();
	      //
	      assert(srcFileName != null && prjFileName != null && srcFileHash != null && prjFileHash != null);
	      //
	      if (action.getAction() == ISynchronizedFileAction.Action.PRESERVE_NO_MORE_GENERATED) {
	    	  assert(projectFileUpdated == false);	    	  
	          setNoMoreGenerated();
	      }
	      else if (action.getAction() == ISynchronizedFileAction.Action.DO_NOT_CREATE) {
	          assert(projectFileUpdated == false);	    	  
	          setNotCreatedByDefault();
	      }
	      
	   }
	//
	// Main functionality
	//   
	// - State persistence
	//      
	  	// Reads the content of the static files from the given storage object.
	  	// This method is called upon restoring the state of the object.
		public void loadState(TAbstractStorage strg) {
			//
			srcFileName = strg.loadString(STORAGE_ID_SRC_FILE_NAME, getSrcFileName());
			//
			// The original source hash is read first, the reviewed one overrides it 
			// when it is stored.
			reviewedSrcFileHash = strg.loadString(STORAGE_ID_SRC_FILE_HASH, reviewedSrcFileHash);
			// Storage written without the reviewed key falls back to the original source hash.
			reviewedSrcFileHash = strg.loadString(STORAGE_ID_REVIEWED_SRC_FILE_HASH, reviewedSrcFileHash);
			//
			prjFileName = strg.loadString(STORAGE_ID_PRJ_FILE_NAME, getPrjFileName());
			//
			// Both keys refer to the same stored value.
			creationPrjFileHash = strg.loadString(STORAGE_ID_PRJ_FILE_HASH, "{hash-not-available}");
			creationPrjFileHash = strg.loadString(STORAGE_ID_CREATION_PRJ_FILE_HASH, creationPrjFileHash);
			//
			noMoreGenerated = strg.loadBoolean(STORAGE_ID_NO_MORE_GENERATED, noMoreGenerated);
			notCreatedByDefault = strg.loadBoolean(STORAGE_ID_NOT_CREATED_BY_DEFAULT, notCreatedByDefault);
		}
		//
		// Saves the content of the static objects to the Internal Storage
		// After this method is called for all static files, their content can be restored by calling loadState() method. 
		public void saveState(TAbstractStorage strg) {			
			strg.saveString(STORAGE_ID_SRC_FILE_NAME, getSrcFileName());
			strg.saveString(STORAGE_ID_SRC_FILE_HASH, getSrcFileHash());
			//
			if (getReviewedSrcFileHash() == null) {
				// A null reviewed hash is saved as the source hash, so it is not null after a
				// reload.
				strg.saveString(STORAGE_ID_REVIEWED_SRC_FILE_HASH, getSrcFileHash());
			}
			else {
				strg.saveString(STORAGE_ID_REVIEWED_SRC_FILE_HASH, getReviewedSrcFileHash());
			}
			//
			strg.saveString(STORAGE_ID_PRJ_FILE_NAME, getPrjFileName());			
			// The creation hash is written under the project hash key. The current project hash
			// itself is not saved.
			strg.saveString(STORAGE_ID_PRJ_FILE_HASH, getCreationPrjFileHash());			
			//
			strg.saveBoolean(STORAGE_ID_NO_MORE_GENERATED, isNoMoreGenerated());
			strg.saveBoolean(STORAGE_ID_NOT_CREATED_BY_DEFAULT, isNotCreatedByDefault());
		};
	//
	// - State update
	// 	
	// Sets the reviewed source file hash to the given value, unless the hash is not available.
	// This is called when the user rejects an update of the project file.
	public void setSrcHashAcceptedByTheUser(String srcHash) {
		assert(srcHash != null && (srcHash.length() > 0));
		// The sentinel is ignored, so the reviewed hash keeps its previous value.
		if (srcHash.equals("{hash-not-available}") == false)
			this.reviewedSrcFileHash = srcHash;
	}
	//   
	// - Action management
	//	
	// Creates the synchronization action for this static file.
	//
		public SynchronizedFileAction createAction(TPE_Sts peSts) {
				//
				// Project file specified in the static data from the previous generation has been deleted
				if (this.getPrjFileHash().equals("{file-not-found}")) {    
					// A missing project file is recreated only if the file is still generated and
					// its source exists.
					if ((this.isNoMoreGenerated() == false) && (this.getSrcFileHash().equals("{file-not-found}") == false)) {
						SynchronizedFileAction action = new SynchronizedFileAction(this, ISynchronizedFileAction.Action.CREATE, false, true);
                        if (this.isNotCreatedByDefault()) {
                           // Records made from DO_NOT_CREATE come back as an already rejected
                           // CREATE, so the file is created only if that rejection is withdrawn.
                           // CREATE must pass canBeRejected when assertions are enabled.
                           action.setActionRejected(true);
                        }
                        return action;
					} else {
						// Nothing to create
						 return null;
					}
				}
				else {				 						
				   if (this.isNoMoreGenerated()) {
				   	  // Preserve static file
					  // the source file is not needed anymore
                      return new SynchronizedFileAction(this, ISynchronizedFileAction.Action.PRESERVE_NO_MORE_GENERATED, true, true);					  
				   }
				   else {   
       			      // Was project file modified by the user?				   	  
				   	  boolean prjFileModifiedByTheUser = (this.getPrjFileHash().equals(this.getCreationPrjFileHash()) == false); 
       				   	  
				   	  // The source file is equal to the one in the project
					  if (this.getSrcFileHash().equals(this.getPrjFileHash())) {					  	  
						  // This runs before the source-missing test. The project file exists on
						  // this branch, so its hash is not the sentinel.
						  return new SynchronizedFileAction(this, ISynchronizedFileAction.Action.NO_UPDATE, false, prjFileModifiedByTheUser);
					  }
					  // The case where the source file has been deleted --> Delete also the associated file of the project dir
					  else if (this.getSrcFileHash().equals("{file-not-found}")) {
						  return new SynchronizedFileAction(this,ISynchronizedFileAction.Action.DELETE, false, prjFileModifiedByTheUser);
					  }
					  // The source file change has already been reviewed
				      else if (this.getSrcFileHash().equals(this.getReviewedSrcFileHash())) {				          
                            // A source hash equal to the reviewed hash was already accepted by the
                            // user, so no new update is offered.
                            return new SynchronizedFileAction(this, ISynchronizedFileAction.Action.NO_UPDATE, false, prjFileModifiedByTheUser);
                      }
					  else {
					  	    // Update project file.
					  	    return new SynchronizedFileAction(this,ISynchronizedFileAction.Action.UPDATE, false, prjFileModifiedByTheUser);
					  }
				   }
				}
			}
	//	
	@Override
	public String getPrjFileHash() {
		return super.getPrjFileHash();
	}
	//
}
