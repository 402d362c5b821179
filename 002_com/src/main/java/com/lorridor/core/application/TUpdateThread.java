package com.lorridor.core.application;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.TSearchRec;

import org.eclipse.core.runtime.IProgressMonitor;

public class TUpdateThread extends TObject {


      /**
       * Null until checkIfUpdateNeeded runs; proceedUpdatePE treats null as nothing to copy.
       */
      public TStringList SystemUpdatesFilesList;
      /**
       * Same bit layout as updatePEfilesForProgramFiles: 1 NFO, 2 HTML pages, 4 derivatives, 8
       * CDB.
       */
      public int UpdateFlags;
      public boolean UpdateSysDir;
      
      private String SystemDirectory;
      private String AllUsersConfigDirectory;


      @Override
      public void _init()
      {
     	 if ( _init_called) return;
     	 super._init();
    	 // Both directories get a trailing backslash because the search and copy paths are built
    	 // by plain concatenation.
    	 SystemDirectory = SysUtilsReplacement.includeTrailingBackslash(PEConfiguration.getSystemDirectory());
    	 AllUsersConfigDirectory = SysUtilsReplacement.includeTrailingBackslash(PEConfiguration.getAllUsersConfigDirectory());
      }

      public TUpdateThread()
      {
    	  super();
    	  _init();
      }

      
      /**
       * The directories are not copied; the new instance's _init reads them again from the
       * configuration.
       */
      public void _copy(TUpdateThread _origin)
      {
    	  SystemUpdatesFilesList = _origin.SystemUpdatesFilesList;
    	  UpdateFlags = _origin.UpdateFlags;
    	  UpdateSysDir = _origin.UpdateSysDir;
      }

      public Object _clone()
      {
        TUpdateThread dest = new TUpdateThread();
        dest._copy(this);
        return dest;
      }
   
     
    
    public boolean checkIfUpdateNeeded() {
       TStringList StrList = null;
       TSearchRec SR = new TSearchRec();
       int Err = 0;
       TXMLDOC_Storage XmlDocLdr = null;
       StringBuffer SR_Name = new StringBuffer();
       String Value;
       
       UpdateFlags = 0;
       //Create list of system files
       SystemUpdatesFilesList = new TStringList();
    
       //system default dir, any file attributes
       Err = SysUtilsReplacement.findFirst(SystemDirectory + "Config\\update\\" + "*." + "xml", SysUtils.faAnyFile, SR);
       // findFirst returns 0 when a match exists; findClose sits in finally so the search record
       // is released even if adding a name fails.
       if (Err == 0) {//found some files, collect them
           try {
             do {
                SR_Name.setLength(0);
                SR_Name.append(SR.SRName);
                if ((SR.Attr & SysUtils.faDirectory) == 0 ) //not a directory, add file to list
                         SystemUpdatesFilesList.add(SR_Name.toString());
                Err = SysUtilsReplacement.findNext(SR);    
             } while (Err == 0);
           }
           finally {
                    SysUtilsReplacement.findClose(SR);
           }
       }
    
       //user dir
       Err = SysUtilsReplacement.findFirst(AllUsersConfigDirectory + "Config\\update\\" + "*." + "xml", SysUtils.faAnyFile, SR);
       if (Err == 0) {//found some files, collect them
           try {
             do {
                SR_Name.setLength(0);
                SR_Name.append(SR.SRName);
                if ((SR.Attr & SysUtils.faDirectory) == 0 ) //not a directory
                 {
                     // A name that also exists in the user folder is dropped; files found only in
                     // the user folder are ignored.
                     int Ind = SystemUpdatesFilesList.indexOf(SR_Name.toString());
                     if (Ind >= 0) { //file already present in user directory, skip it
               			  SystemUpdatesFilesList.delete(Ind);
                      }
               	}
                
                Err = SysUtilsReplacement.findNext(SR);    
             } while (Err == 0);
           }
           finally {
                    SysUtilsReplacement.findClose(SR);
           }
       }
    
       // Each remaining name is loaded by relative path; a null result skips the file and leaves
       // the flags unchanged.
       for (int Ind = 0; Ind <= SystemUpdatesFilesList.count()-1; Ind++) { //walk through collected files
           SR_Name.setLength(0);
           SR_Name.append(SystemUpdatesFilesList.get(Ind));
           StrList = Idea2Text.loadLatestSysFileToStringList("Config\\update\\" + SR_Name);
           if (StrList != null) {//loaded successfully, read its actions
               XmlDocLdr = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
               XmlDocLdr.setData(StrList.getTextStr());
               try {
                 // The header section is entered and closed without reading its contents; only the
                 // actions section is read.
                 if (XmlDocLdr.loadCorrectSection("servicepack")) {
                     if (XmlDocLdr.loadCorrectSection("header")) {
                         XmlDocLdr.loadCorrectSectionEnd("","header");
                     }
                     if (XmlDocLdr.loadCorrectSection("actions")) {
                         // update_pe and update_cdb assign rather than OR, replacing bits from
                         // earlier files. update_cdb is checked second, so with both true the file
                         // yields 0x0F. The later keys OR in single bits; for example, only
                         // update_cdb_only gives 0x08.
                         Value = XmlDocLdr.loadString("update_pe","false");
                         if (Value.equalsIgnoreCase("true")) {
                           UpdateFlags = 0x07;
                         }
                         Value = XmlDocLdr.loadString("update_cdb","false");
                         if (Value.equalsIgnoreCase("true")) {
                           UpdateFlags = 0x0F;
                         }
                         Value = XmlDocLdr.loadString("update_cpu_cache","false");
                         if (Value.equalsIgnoreCase("true")) {
                           UpdateFlags |= 0x01;
                         }
                         Value = XmlDocLdr.loadString("update_html_index_pages","false");
                         if (Value.equalsIgnoreCase("true")) {
                           UpdateFlags |= 0x02;
                         }
                         Value = XmlDocLdr.loadString("update_supported_derivatives","false");
                         if (Value.equalsIgnoreCase("true")) {
                           UpdateFlags |= 0x04;
                         }
                         Value = XmlDocLdr.loadString("update_cdb_only","false");
                         if (Value.equalsIgnoreCase("true")) {
                           UpdateFlags |= 0x08;
                         }
                         XmlDocLdr.loadCorrectSectionEnd("","actions");
                     }
                     XmlDocLdr.loadCorrectSectionEnd("","servicepack");
                 }
               } catch (Exception _e) {
            	      // A parse error moves on to the next file; flags already set stay in
            	      // UpdateFlags.
            	      PEDebug.printStackTraceForDebug(_e);
            	      continue;
               }
               XmlDocLdr.Destroy();
           }
       }
       if (UpdateFlags > 0) return true;
       return false;
    }
    
    public boolean proceedUpdatePE(IProgressMonitor _monitor) {
       boolean Result = false;
       int Ind = 0;
       StringBuffer CurFileName = new StringBuffer();
       Result = true;
       
       try {
          Config.CnfCheckListDisabled = true;
    
          // Without an initialized system directory the method returns false before any rebuild or
          // copying.
          if (!Config.InitSysDirStatus)
            return false;
    
          PExAppMngrUtils.updatePEfilesForProgramFiles(this.UpdateFlags, this.UpdateSysDir, _monitor);
       }
       catch ( Exception _e) {
             	  PEDebug.printStackTraceForDebug(_e); 
                  // A rebuild failure only turns the result false; the copying below still runs.
                  Result = false;
       }           
         
    
       if (this.SystemUpdatesFilesList == null )
       { //no files collected nothing to do
          return Result;
       }
       else if (this.SystemUpdatesFilesList.count() > 0 ) {
        //create user update directory if missing
        if (!SysUtilsReplacement.directoryExists(this.AllUsersConfigDirectory + "Config\\update\\"))
            SysUtils.ForceDirectories(this.AllUsersConfigDirectory + "Config\\update\\");
       
        //copy processed update files to user directory so they are not processed again
        for (Ind = 0; Ind <= SystemUpdatesFilesList.count() - 1; Ind++) {
                CurFileName.setLength(0);
                CurFileName.append(this.SystemUpdatesFilesList.get(Ind));
    
                // Each listed file is copied into the user folder, so the next checkIfUpdateNeeded
                // drops it from its list.
                Utils_Files.copyFileIfNewer(this.SystemDirectory + "Config\\update\\" + CurFileName,
                                             this.AllUsersConfigDirectory + "Config\\update\\" + CurFileName);
                
        }
       }
       return Result;
    }
    
}
