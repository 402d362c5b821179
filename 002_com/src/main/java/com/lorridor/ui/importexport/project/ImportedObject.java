/*
 * Holds one row of the import map: what was read in (content, label, type, name), the component it
 * is linked to, and the chosen replace mode. Modes are ints, with 0-3 for ordinary rows and 4-5
 * for a project row. The mode can be set directly, by the display text that getAllModes offers, or
 * by its position in that list. getModeIndex and setModeIndex translate between positions and mode
 * values, which keeps the combo editor of ModeEditingSupport and the stored mode in step.
 */
package com.lorridor.ui.importexport.project;

import com.lorridor.core.BeanHeader;
import com.lorridor.core.Comp;
import com.lorridor.ui.importexport.Messages;

import org.jdom.Element;

public class ImportedObject {
	  public Element content;
	  public String label;
	  public String type;
	  public String name;
	  public String component;
	  /**
	   * Stays -1 until an id is assigned.
	   */
	  public int compID = -1;
	  public int newCompID = -1;
	  public Comp comp;
	  

	  /**
	   * One of the MODE_ constants; the int default leaves it at MODE_IGNORE until set.
	   */
	  public int mode;	// mode how to replace..
	  public boolean include;
	  public BeanHeader header;
	  // kind of the object
	  public boolean isCpu;
	  public boolean isConfiguration;
	  public boolean isProject=false;
	  public boolean isOld=false;
   // mode of replace
	  public static final int MODE_IGNORE=0; 
	  public static final int MODE_ADD_NEW_KEEP_EXISTING=1; 
	  public static final int MODE_ADD_NEW_DISABLE_EXISTING=2; 
	  public static final int MODE_REPLACE_SETTINGS=3; 
	  
	  public static final int MODE_PRJ_IMPORT=4; // import all components
	  public static final int MODE_PRJ_REPLACE=5; // replace project
	  
	  private static final String IGNORE = Messages.ImportedObject_Ignore;
	  private static final String ADD_NEW = Messages.ImportedObject_AddNew;
	  private static final String ADD_NEW_KEEP_EXISTING = Messages.ImportedObject_AddNewKeepExisting;
	  private static final String ADD_NEW_DISABLE_EXISTING = Messages.ImportedObject_AddNewDisableExisting;
	  private static final String REPLACE_SETTINGS = Messages.ImportedObject_ReplaceSettings;
	  private static final String PROJECT_IMPORT_ALL = "Import all components";
	  private static final String PROJECT_REPLACE = "Replace existing project";
	  
       // get string for mode
       public String getModeSting(){
    	   // Mode 1 is labelled ADD_NEW when comp is null and ADD_NEW_KEEP_EXISTING otherwise; any
    	   // value outside 0-5 is labelled IGNORE.
    	   switch (mode){
    	   case MODE_IGNORE: return IGNORE;
    	   case MODE_ADD_NEW_KEEP_EXISTING: return (comp==null)?ADD_NEW:ADD_NEW_KEEP_EXISTING;
    	   case MODE_ADD_NEW_DISABLE_EXISTING: return ADD_NEW_DISABLE_EXISTING;
    	   case MODE_REPLACE_SETTINGS: return REPLACE_SETTINGS;
    	   case MODE_PRJ_IMPORT: return PROJECT_IMPORT_ALL;
    	   case MODE_PRJ_REPLACE: return PROJECT_REPLACE;
    	   }
    	   return IGNORE;
       } 
	   
       // get names of all modes available for this object
       public String[] getAllModes() {
    	   // List order must match getModeIndex: without comp, positions 0 and 1 stand for modes 0
    	   // and 1; with comp, positions 0-3 are modes 0-3; on a project row, positions 0 and 1
    	   // are modes 4 and 5.
    	   if (!isProject){
	           if (comp==null)
	        	   return new String[]{IGNORE,ADD_NEW};
	           else 
	        	   return new String[]{IGNORE,ADD_NEW_KEEP_EXISTING,ADD_NEW_DISABLE_EXISTING,REPLACE_SETTINGS};
    	   } else {
    		   return new String[]{PROJECT_IMPORT_ALL, PROJECT_REPLACE};
    	   }
       }
       
       // set mode by name string
       public void setMode(String value ){
    	   // Both add-new texts set mode 1, and text that matches no label leaves the mode
    	   // unchanged.
    	   if (REPLACE_SETTINGS.equals(value)){
    		   mode=MODE_REPLACE_SETTINGS;
    	   } else 	if (IGNORE.equals(value)){
    		   mode=MODE_IGNORE;
    	   } else 	if (ADD_NEW.equals(value)){
    		   mode=  MODE_ADD_NEW_KEEP_EXISTING;
    	   } else 	if (ADD_NEW_KEEP_EXISTING.equals(value)){
    		   mode=  MODE_ADD_NEW_KEEP_EXISTING;
    	   } else 	if (ADD_NEW_DISABLE_EXISTING.equals(value)){
    		   mode=  MODE_ADD_NEW_DISABLE_EXISTING;
    	   } else 	if (PROJECT_IMPORT_ALL.equals(value)){
    		   mode=  MODE_PRJ_IMPORT;
    	   } else 	if (PROJECT_REPLACE.equals(value)){
    		   mode=  MODE_PRJ_REPLACE;
    	   }
       }
       
       public void setMode(int mode){
    	   this.mode=mode;
       }
       
       // create header
       public void createHeader(){
    	   // Builds a fresh header from name and type only; ImportMapContentProvider draws the
    	   // column 0 bean icon from it.
    	   header=new BeanHeader();
    	   header.name=name;
    	   header.type=type;
       }
       
       public int getModeIndex(){
		   // Project modes are shifted down by MODE_PRJ_IMPORT, so MODE_PRJ_REPLACE (5) becomes
		   // position 1, the second project entry; any other value maps to 0.
		   switch (mode){
    	   case MODE_IGNORE:
    	   case MODE_ADD_NEW_KEEP_EXISTING:
    	   case MODE_ADD_NEW_DISABLE_EXISTING:
    	   case MODE_REPLACE_SETTINGS:
    		   return mode;
    	   case MODE_PRJ_IMPORT:
    	   case MODE_PRJ_REPLACE: 
    		   return mode-MODE_PRJ_IMPORT;
    	   }
    	   return 0;       
       }
       
       public void setModeIndex(Integer value){
    	   // Inverse of getModeIndex: on a project row, position 1 becomes 1 + 4 =
    	   // MODE_PRJ_REPLACE, while on other rows the position is stored as the mode itself.
    	   if (!isProject)
    	        setMode(value);
    	   else
    		   setMode(value+MODE_PRJ_IMPORT);
       }
}
