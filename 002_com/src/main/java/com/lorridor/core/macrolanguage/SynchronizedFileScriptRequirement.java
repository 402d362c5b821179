package com.lorridor.core.macrolanguage;

import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.ui.trackchanges.ISynchronizedFileAction;

/**
 * A static file the script requires in this generation. Its option bits control creation and
 * confirmation.
 */
public class SynchronizedFileScriptRequirement extends SynchronizedFile
{   
   // Options provided from the script      
   public final static long STATIC_FILE_OPTION_MASK_CREATE_NEW = 0x0001L;              
   public final static String STATIC_FILE_OPTION_STR_NOT_CREATE_NEW = "notCreateNew";           //$NON-NLS-1$
   public final static long STATIC_FILE_OPTION_MASK_CONFIRMATION = 0x0002L;              
   public final static String STATIC_FILE_OPTION_STR_CONFIRMATION = "confirmation";             //$NON-NLS-1$   
   public final static long STATIC_FILE_OPTION_MASK_NOT_CREATE_AUTOMATICALLY = 0x0004L;            
   public final static String STATIC_FILE_OPTION_STR_CREATE_AUTOMATICALLY = "autoCreateNew";     //$NON-NLS-1$
   //
   private long options;
   
    // Property Accessors
    //
    public long getOptions()     { 
       return options;       
    }
    //   
    public void mergeOptions(long options)     { 
       // OR only adds bits, so an option set once is never cleared by merging.
       this.options |= options;
    }
	// Constructor
    //
	public SynchronizedFileScriptRequirement(TPE_Sts peSts, String srcFileName, String prjFileName, long options) {
		super(peSts, srcFileName, prjFileName);
		this.options = options;
	}
	// Action management
	//
	// Creates the synchronization action for the required static file, based on the state
	// of the project file, the source file and the file record from the previous generation.
	
	public SynchronizedFileAction createAction(TPE_Sts pe_Sts, SynchronizedFileGenerated previousFile) {
				
				//
				// The project file does not exist
				if (this.getPrjFileHash().equals("{file-not-found}")) {					
					// Without the CREATE_NEW bit, a missing project file yields an automatic
					// DO_NOT_CREATE. It is marked modified only when a previous record exists.
					if (this.getSrcFileHash().equals("{file-not-found}") == true) {
						// Neither the source file nor the project file exists
						return null;
					} else if ((this.options & STATIC_FILE_OPTION_MASK_CREATE_NEW) == 0) {
						// Create file, marked as a not create one
						return new SynchronizedFileAction(this, previousFile, ISynchronizedFileAction.Action.DO_NOT_CREATE, true, previousFile != null);						
					}
                    else {                    	
                    	// Create file
                    	boolean automatical = ((this.options & STATIC_FILE_OPTION_MASK_CONFIRMATION) == 0) || ((this.options & STATIC_FILE_OPTION_MASK_NOT_CREATE_AUTOMATICALLY) == 0);
                        // The create is automatic unless both CONFIRMATION and
                        // NOT_CREATE_AUTOMATICALLY are set. For example, options 0x0007 ask for
                        // confirmation, while 0x0003 creates automatically.
                        return new SynchronizedFileAction(this, previousFile, ISynchronizedFileAction.Action.CREATE, automatical, previousFile != null);                       
                    }
				}
				else {					
					// The project file exists, but there is no record from the previous generation
					if (previousFile == null) {
						// With no previous record, identical files are recorded silently. A
						// differing project file is replaced and counted as modified, with
						// confirmation only if CONFIRMATION is set.
						if (this.getSrcFileHash().equals(this.getPrjFileHash()) == true) {
							// the project file and the source file are the same									
		                    return new SynchronizedFileAction(this, previousFile, ISynchronizedFileAction.Action.NO_UPDATE, true, false);		                    
	                    }
						else {
						   // Update project file
						   boolean automatical = ((this.options & STATIC_FILE_OPTION_MASK_CONFIRMATION) == 0);
						   return new SynchronizedFileAction(this, previousFile, ISynchronizedFileAction.Action.UPDATE, automatical, true);						   
						}
					}
					else {
                       
					   // The reviewed hash is preferred, so a source change the user already
					   // accepted does not raise the same update again.
					   String prevSrcHash = previousFile.getReviewedSrcFileHash();
					   if (prevSrcHash == null)
						   prevSrcHash = previousFile.getSrcFileHash();
					   
					   // An unchanged source gives NO_UPDATE reported as unmodified, even if the
					   // project copy was edited.
					   if (this.getSrcFileHash().equals(prevSrcHash) == false) {
					   	  
					   	  // Was project file modified by the user?
					   	  boolean prjFileModifiedByTheUser = (this.getPrjFileHash().equals(previousFile.getCreationPrjFileHash()) == false);
					   	  
					      // A source that has disappeared turns into a DELETE of the project copy.
					      if (this.getSrcFileHash().equals("{file-not-found}") == true) {
							  boolean automatical = ((this.options & STATIC_FILE_OPTION_MASK_CONFIRMATION) == 0);
							  return new SynchronizedFileAction(this, previousFile, ISynchronizedFileAction.Action.DELETE, automatical, prjFileModifiedByTheUser);					      
					      }
					      else {
					   		  boolean automatical = ((this.options & STATIC_FILE_OPTION_MASK_CONFIRMATION) == 0);
					          return new SynchronizedFileAction(this, previousFile, ISynchronizedFileAction.Action.UPDATE, automatical, prjFileModifiedByTheUser);
					      }
					   }
					   else {
						   // Source file unchanged since the previous generation. No action needed
						   return new SynchronizedFileAction(this, previousFile, ISynchronizedFileAction.Action.NO_UPDATE, true, false);
					   }   
  				    }
				}
				//
			}	
	//
	//
}
