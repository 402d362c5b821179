/*
 * Detects and applies pending service-pack updates. checkIfUpdateNeeded collects the update XML
 * files that are in the system update directory but not in the user working directory, reads their
 * actions and sets UpdateCDBOpt. proceedUpdatePE depends on that list and option, so it runs
 * afterwards: it regenerates the PE files through PExAppMngrUtils and then copies each listed file
 * into the user directory, so the next check no longer reports it.
 */
package com.lorridor.core.application;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.TSearchRec;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TUpdateThread extends TObject
{
    public TStringList SystemUpdatesFilesList;
    /**
     * A value of 1 requests a CPU/device/component database rebuild and 0 does not;
     * checkIfUpdateNeeded writes it only when it returns true.
     */
    public int UpdateCDBOpt;
    /**
     * Passed on as StoreToSysDir: true targets the system directory, false the all-users
     * configuration directory.
     */
    public boolean UpdateSysDir;


//--------------------------------------------------------
//-  TUpdateThread::checkIfUpdateNeeded
//--------------------------------------------------------
public boolean checkIfUpdateNeeded()
{
    boolean Result = false;
    TStringList StrList = null;
    TSearchRec SR = null;
    int Ind = 0;
    int Err = 0;
    TXMLDOC_Storage XmlDocLdr;
    StringBuffer Value = new StringBuffer();
    StringBuffer SR_Name = new StringBuffer();

    Result = false;
    StrList = null;
    SR = null;
    XmlDocLdr = null;
    boolean DoUpdatePE = false;
    boolean DoUpdateCDB = false;
		
    //- Find all updates in the system directory except those already present in the user working directory
    SystemUpdatesFilesList = new TStringList();
    SYSTEM_PPOINTER cSR = new SYSTEM_PPOINTER(SR);
    Err = SysUtils.FindFirst(new StringBuffer().append(Config.SystemDirectory).append(Config.reldirUPDATE_CONFIG).append("*.").append("xml").toString(),63/*any file*/,cSR);
    SR = (TSearchRec)cSR.getValUnchecked();
    if (Err == 0) 
	{
        try
        {
            do
            {
                SR_Name.setLength(0); SR_Name.append(SR.SRName);
                // Only plain files are listed; directories matching the pattern are skipped.
                if ((SR.Attr & 0x10/*directory*/) == 0) SystemUpdatesFilesList.add(SR_Name.toString());
                cSR = new SYSTEM_PPOINTER(SR);
                // FindNext returns 0 while more matches exist, so the loop ends on the first
                // nonzero code.
                Err = SysUtils.FindNext(cSR);
                SR = (TSearchRec)cSR.getValUnchecked();
            } while (!(Err != 0));
        }
        finally
        {
            // The search is closed even when the loop throws.
            cSR = new SYSTEM_PPOINTER(SR);
            SysUtils.FindClose(cSR);
            SR = (TSearchRec)cSR.val;
        }
    }
    cSR = new SYSTEM_PPOINTER(SR);
    Err = SysUtils.FindFirst(new StringBuffer().append(Config.UserWorkingDirectory).append(Config.reldirUPDATE_CONFIG).append("*.").append("xml").toString(),63/*any file*/,cSR);
    SR = (TSearchRec)cSR.getValUnchecked();
    if (Err == 0) 
	{
        try
        {
            do
            {
                SR_Name.setLength(0); SR_Name.append(SR.SRName);
                if ((SR.Attr & 0x10/*directory*/) == 0)
                {
                    // A file of the same name in the user directory counts as already processed,
                    // whatever its content; e.g. system files a.xml and b.xml, with a.xml also in
                    // the user directory, leave only b.xml.
                    Ind = SystemUpdatesFilesList.indexOf(SR_Name.toString());
                    if (Ind >= 0) SystemUpdatesFilesList.delete(Ind);
                }
                cSR = new SYSTEM_PPOINTER(SR);
                Err = SysUtils.FindNext(cSR);
                SR = (TSearchRec)cSR.getValUnchecked();
            } while (!(Err != 0));
        }
        finally
        {
            cSR = new SYSTEM_PPOINTER(SR);
            SysUtils.FindClose(cSR);
            SR = (TSearchRec)cSR.val;
        }
    }
    for (Ind = 0; Ind <= SystemUpdatesFilesList.count() - 1;Ind++)
    {
        SR_Name.setLength(0); SR_Name.append(SystemUpdatesFilesList.get(Ind));
        // Each file is loaded by its path relative to the update directory; a null result skips
        // the file without notice.
        StrList = Idea2Text.loadSysFileToStringList(null,new StringBuffer(Config.reldirUPDATE_CONFIG).append(SR_Name).toString());
        if (StrList != null)
        {
            XmlDocLdr = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
            XmlDocLdr.setData(StrList.getText());
            try
            {
                if (XmlDocLdr.loadCorrectSection("servicepack"))
                {
                    // The header section is entered and closed without reading anything, only to
                    // step past it.
                    if (XmlDocLdr.loadCorrectSection("header")) XmlDocLdr.loadCorrectSectionEnd("","header");
                    if (XmlDocLdr.loadCorrectSection("actions"))
                    {
                        Value.setLength(0); Value.append(XmlDocLdr.loadString("update_pe","false"));
                        // SameText compares case-insensitively, so "TRUE" also counts; a missing
                        // key yields "false" and leaves the flags unchanged.
                        if (SysUtils.SameText(Value.toString(),"true")) DoUpdatePE = true;
                        Value.setLength(0); Value.append(XmlDocLdr.loadString("update_cdb","false"));
                        // update_cdb implies update_pe, so a file that asks only for a database
                        // rebuild still triggers PE regeneration.
                        if (SysUtils.SameText(Value.toString(),"true")) DoUpdatePE = DoUpdateCDB = true;
                        XmlDocLdr.loadCorrectSectionEnd("","actions");
                    }
                    XmlDocLdr.loadCorrectSectionEnd("","servicepack");
                }
            } catch (java.lang.Exception e) 
			{ 
			    // A malformed file is skipped, and flags already set by earlier files stay set.
			    if (PEDebug.isFSLdebug()) e.printStackTrace();
			    //- skip this update file
			    continue;
			}
            XmlDocLdr.Destroy();
        }
    }
    if (DoUpdatePE || DoUpdateCDB)
    {
        // Example: one file with update_pe true and another with update_cdb true give true with
        // UpdateCDBOpt 1; if no file asks for either, the result is false and UpdateCDBOpt keeps
        // its old value.
        if (DoUpdateCDB) UpdateCDBOpt = 1; else UpdateCDBOpt = 0;
        Result = true;
    }
    return Result;
}
//end function TUpdateThread.checkIfUpdateNeeded;

//--------------------------------------------------------
//-  TUpdateThread::proceedUpdatePE
//--------------------------------------------------------
public boolean proceedUpdatePE()
{
    boolean Result = false;
    int Ind = 0;
    StringBuffer CurFileName = new StringBuffer();

    Result = true;

    try
    {
        // The configuration check list is disabled before regeneration and is not re-enabled here.
        Config.CnfCheckListDisabled = true;
		
        // Without an initialized system directory the method returns false at once, so nothing is
        // regenerated and no update file is marked as processed.
        if (!Config.InitSysDirStatus) return false;
		
        //- Regenerate PE files in the system or all-users config directory
        PExAppMngrUtils.updatePEfilesForProgramFiles(UpdateCDBOpt != 0, UpdateSysDir);
    }
    catch (java.lang.Exception e)
    { 
     // A failure during regeneration only makes the result false; the files are still copied
     // below, so they count as processed.
     if (PEDebug.isFSLdebug()) e.printStackTrace();Result = false; 
    }
	
    // With no pending list, because the check was not run or found nothing, the regeneration
    // result is returned without copying.
    if ((SystemUpdatesFilesList == null/*nil*/) || (SystemUpdatesFilesList.count() <= 0)) return Result;
    // The user update directory is created when absent, so the copies below have a target.
    if (!SysUtils.DirectoryExists(new StringBuffer().append(Config.UserWorkingDirectory).append(Config.reldirUPDATE_CONFIG).toString())) SysUtils.ForceDirectories(new StringBuffer().append(Config.UserWorkingDirectory).append(Config.reldirUPDATE_CONFIG).toString());
	
    //- Mark processed updates by copying them to the user working directory
    for (Ind = 0; Ind <= SystemUpdatesFilesList.count() - 1;Ind++)
    {
        CurFileName.setLength(0); CurFileName.append(SystemUpdatesFilesList.get(Ind));
		
        // Each listed file goes through copyFileIfNewer into the user update directory, and its
        // presence there excludes it from the next checkIfUpdateNeeded.
        Utils_Files.copyFileIfNewer(new StringBuffer().append(Config.SystemDirectory).append(Config.reldirUPDATE_CONFIG).append(CurFileName).toString(),new StringBuffer().append(Config.UserWorkingDirectory).append(Config.reldirUPDATE_CONFIG).append(CurFileName).toString());
    }
	
    return Result;
}
//end procedure TUpdateThread.proceedUpdatePE;

//--------------------------------------------------------
//-  TUpdateThread::_init
//--------------------------------------------------------
@Override
public void _init()
{
    if (_init_called) return; 
	
	super._init();
}
public TUpdateThread()
{
    _init();
}
public void _copy(TUpdateThread _origin)
{
    // The pending-file list is shared by reference with _origin.
    SystemUpdatesFilesList = _origin.SystemUpdatesFilesList;
    UpdateCDBOpt = _origin.UpdateCDBOpt;
    UpdateSysDir = _origin.UpdateSysDir;
}
public Object _clone()
{
    TUpdateThread dest = new TUpdateThread();
    dest._copy(this);
    return dest;
}
}
