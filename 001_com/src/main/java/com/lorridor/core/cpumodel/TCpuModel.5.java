package com.lorridor.core.cpumodel;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpu.TCpuWithXmlInterface;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPEPoint;
import com.lorridor.core.project.TProject;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TCpuModel extends TCpuWithXmlInterface {    
	
    public boolean FActionOK;	
    /**
     * Number of rows in the device table; rows run 1..fields.
     */
    public short fields;
    /**
     * Row-1 entries with a higher index exist in the model but are not on the package.
     */
    public    short FPinsOnPackageCnt;
    /**
     * When set, onAlloc and onDeAlloc are called with the device's default name on every use and
     * release.
     */
    public boolean FGenOnAlloc;
    public  TCpuLookup CPUPackage;
    public TNameField FDevNames; // field: FLens[i] Name Strings, i = 1..fields
    public TNameField FDevDefaults; // The same layout as above, holding the default names
    public TInt4WArray FLens;    // number of entries in i-th FDevices[] field
    public TDevField FDevices;

    public void TCpuModel_addFathersForCheckingOwners_ij (int i, int j) {
        TStringList Fathers = null;
        int FthrInd = 0;
        if(FPE_Sts_PrjNode.AddFathersForCheckingOwnersDisabled) return;
        Fathers = new TStringList();
        // The finally block frees Fathers on every path, including the early return when no
        // fathers are found.
        try {
            ((TDevHierarchy)FDevices.a[i].a[j]).getAllFathers(Devices.EMPTY_DEVICE, Fathers);
            if (Fathers.count() <= 0) return;
            FthrInd = Fathers.count();
            while (FthrInd > 0) {
                FthrInd--;
                // Only fathers used more than once are handed to the project. The list is walked
                // from the last entry to the first.
                if (Fathers.getObject(FthrInd) != null && 
                       ((TDevHierarchy)Fathers.getObject(FthrInd)).usesCnt() > 1) {
                   ((TProject)FPE_Sts_PrjNode.Project).addResForCheckingOwners(
                            FDevNames.a[((TDevHierarchy)Fathers.getObject(FthrInd)).ii].a[((TDevHierarchy)Fathers.getObject(FthrInd)).jj].toString());
                }
            }
        }finally {
            if(Fathers!=null) Fathers.Destroy();
        }
    }

    @Override
    public void addFathersForCheckingOwners(String ResName) {
        TInt4WijVar ij = new TInt4WijVar();
        // An unknown name only raises an assertion; no fathers are recorded.
        if(searchDev(ResName.toString(), ij)) TCpuModel_addFathersForCheckingOwners_ij(ij.i, ij.j);
        else {
            DelphiSystem.Assert(false, "TCpuModel.addFathersForCheckingOwners error");
        }
        ij.Destroy();
    }

    @Override
    public void unuseAllRes() {
        short i = 0;
        int j = 0;
        if(!IsCPUmodelInited) return;
        super.unuseAllRes();
        for(i=1;i<=fields;i++) {
           for(j=1;j<=FLens.a[i];j++) {                           
                if(FDevices.a[i].a[j] != null) {
                    // All owners are removed first. Then the device is released until it reports
                    // usable, so no use count survives.
                    while((((TDevHierarchy)FDevices.a[i].a[j]).getTrueOwner()) != null)
                        ((TDevHierarchy)FDevices.a[i].a[j]).removeOwner((((TDevHierarchy)FDevices.a[i].a[j]).getTrueOwner()),this);
                    while(!((((TDevHierarchy)FDevices.a[i].a[j]).usable())) )
                        ((TDevHierarchy)FDevices.a[i].a[j]).releaseDevice(0);
                }
           }          
        }
        // After everything is freed, "CPU" is claimed again for the CPU owner item whenever that
        // resource exists.
        if(existRes("CPU")) useRes("CPU", getCpuOwnerItem());
    }

    @Override
    public void unuseRes(String ResName, TInspItem Item) {
        if(FDevNames==null) return;        
        TInt4WijVar ij = new TInt4WijVar();
        if(searchDev(ResName.toString(), ij)) {
            // Fathers are recorded while the device still holds this use, before releaseDevice and
            // removeOwner drop it.
            TCpuModel_addFathersForCheckingOwners_ij(ij.i, ij.j);
            ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).releaseDevice(0);
            ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).removeOwner(Item, this);
            if(FGenOnAlloc) onDeAlloc(FDevDefaults.a[ij.i].a[ij.j].toString());
            // FActionOK is set only when the name is found.
            FActionOK = true;
            super.unuseRes(ResName.toString(), Item);
        }
        ij.Destroy();
    }

    @Override
    public void useRes(String ResName, TInspItem Item) {
        TInspItem Owner = null;
        int ix = 0;
        int jx = 0;
        int hops = 0;
        int Ind = 0;
        TObjectList OwnItms = null;        
        TInt4WijVar ij = new TInt4WijVar();        
        if(searchDev(ResName.toString(), ij)) {
            // A usable device is claimed outright, and its shared fathers are recorded after the
            // claim.
            if(((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).usable()) {
                ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).useDevice(0, ResName.toString());
                ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).addOwner(Item);
                if(FGenOnAlloc) onAlloc(FDevDefaults.a[ij.i].a[ij.j].toString(), Item);
                FActionOK=true;
                super.useRes(ResName.toString(), Item);
                TCpuModel_addFathersForCheckingOwners_ij(ij.i, ij.j);
            }else {
                // already in use: share it and let all its owners re-check themselves
                SYSTEM_PLONGINT ixRef = new SYSTEM_PLONGINT(ix);             
                SYSTEM_PLONGINT jxRef = new SYSTEM_PLONGINT(jx);             
                SYSTEM_PLONGINT hopsRef = new SYSTEM_PLONGINT(hops);             
                // The current owner is read before Item is added, so onAlloc below is credited to
                // the device's existing owner when there is one. Item is used only when getOwner
                // returns null.
                Owner = ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getOwner(true, ixRef, 
                         jxRef, 
                         hopsRef);
                        hops = hopsRef.val;
                        jx = jxRef.val;
                        ix = ixRef.val;
                ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).useDevice(0, ResName.toString());
                if(FGenOnAlloc) {
                    if(Owner!=null) onAlloc(FDevDefaults.a[ij.i].a[ij.j].toString(), Owner);
                    else onAlloc(FDevDefaults.a[ij.i].a[ij.j].toString(), Item);

                }               
                ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).addOwner(Item);
                // Every owner of the shared device gets re-checked, newest first. Items with no
                // bean behind them are skipped.
                OwnItms =getOwnerItems(ResName.toString());
                if(OwnItms!=null) {
                    Ind = OwnItms.count();
                    while(Ind>0) {
                        Ind--;
                        if (Beans.getBeanFromItem((TInspItem)OwnItms.get(Ind)) != null) {
                            ((TInspItem)OwnItms.get(Ind)).checkIt_Ex();
                        }
                    }
                    OwnItms.Destroy();
                }    
                super.useRes(ResName.toString(), Item);
                // ij is released here because this branch returns early; the common release at the
                // end of the method is skipped.
                ij.Destroy();
                return;
            }
        }
       ij.Destroy();
    }

    @Override
    public void useTimer(String TimerName, TInspItem Item,
                          boolean PWM, boolean PPG) {
        int k = 0;
        TInt4WijVar ij = null;
        TTimerDevice Father = null;
        TCCFDevice FreeRun = null;
        TStringList Blckd = null;
        super.useTimer(TimerName.toString(), Item, PWM, PPG);
        if(PWM) {
            ij = new TInt4WijVar();
            if(!searchDev(TimerName.toString(), ij))
            {
                ij.Destroy();
                return;
            }
            Father =(TTimerDevice)((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getSuchFather(Devices.CPU_DEVICES_TimerCounter);
            ij.Destroy();
            if(Father!=null) {
                // freeDev is 1-based up to freeDevNum. A free-running device is skipped when its
                // blocked-by list names this timer.
                for(k=1;k<=(Father.freeDevNum);k++) {
                    FreeRun = (TCCFDevice)((TTimerDevice)Father).freeDev.a[k];
                    Blckd = getBlockedBy(FDevNames.a[((TCCFDevice)FreeRun).ii].a[((TCCFDevice)FreeRun).jj].toString());
                    if(Blckd==null||Blckd.indexOf(TimerName.toString())<0) {
                        // A free device, or one with no true owner, is taken directly. Otherwise
                        // it goes through useRes so it is shared and its owners are re-checked.
                        if(FreeRun.usable()||FreeRun.getTrueOwner()==null) {
                            FreeRun.useDevice(0, TimerName.toString());
                            FreeRun.addOwner(Item);
                            if(FGenOnAlloc) onAlloc(FDevDefaults.a[((TCCFDevice)FreeRun).ii].a[((TCCFDevice)FreeRun).jj].toString(), Item);
                        }else useRes(FDevNames.a[((TCCFDevice)FreeRun).ii].a[((TCCFDevice)FreeRun).jj].toString(),Item);
                    }
                    // The blocked-by list is built anew for each device and freed in the same
                    // iteration.
                    if (Blckd != null) Blckd.Destroy();
                }
            }
        }
    }

    @Override
    public void unuseTimer(String TimerName, TInspItem Item, boolean PWM ) {
        int k = 0;
        TTimerDevice Father = null;
        TCCFDevice FreeRun = null;
        TStringList Blckd = null;
        TInt4WijVar ij = null;
        super.unuseTimer(TimerName.toString(),Item,PWM);
        if(PWM) {
            ij = new TInt4WijVar();
            if(!searchDev(TimerName.toString(), ij)) { ij.Destroy(); return;}
            Father =(TTimerDevice)((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getSuchFather(Devices.CPU_DEVICES_TimerCounter);
            ij.Destroy();
            if(Father!=null) {
                for(k=1;k<=((TTimerDevice)Father).freeDevNum;k++) {
                    FreeRun =(TCCFDevice) ((TTimerDevice)Father).freeDev.a[k];
                    Blckd = getBlockedBy(FDevNames.a[((TCCFDevice)FreeRun).ii].a[((TCCFDevice)FreeRun).jj].toString());
                    // This mirrors useTimer. Every free-running device not blocked by this timer
                    // is released and Item is removed as an owner.
                    if(Blckd==null||Blckd.indexOf(TimerName.toString())<0) {
                        FreeRun.releaseDevice(0);
                        FreeRun.removeOwner(Item, this);
                        if(FGenOnAlloc) onDeAlloc(FDevDefaults.a[((TCCFDevice)FreeRun).ii].a[((TCCFDevice)FreeRun).jj].toString());
                    }
                    if(Blckd!=null) Blckd.Destroy();
                }
            }
        }
    }

    @Override
    public boolean sharedRes(String ResName) {
        boolean Result = false;
        int c = 0;
        TStringList xFamily = getFamily(ResName.toString());        
        TInt4WijVar ij = new TInt4WijVar();
        try {
            Result = false;
            for(c=0;c<xFamily.count();c++) {                
                // ij is reused for each family member. A single member that has a true owner and
                // more than one use makes the whole family count as shared.
                if(searchDev(xFamily.get(c),ij)&&
                   ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getTrueOwner()!=null &&
                   ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).usesCnt()>1) {
                   Result = true;
                   return Result;
                }
            }
            return Result;
        } finally {
          // This runs on the early true return as well.
          if(xFamily!=null) xFamily.Destroy();
            ij.Destroy();       
        }
    }

    @Override
    public void setResName(String OldName, String NewName) {
        TInt4WijVar ij = new TInt4WijVar();
        // search is used here, not searchDev. The name is changed in place and FActionOK is set
        // only when the old name is found.
        if(!search(OldName.toString(), ij)) {
            DelphiSystem.Assert(false,"TCpuModel.setResName: Invalid old-name: "+ OldName+". Peripheral renaming failed");
            ij.Destroy();
            return;
        }
        FDevNames.a[ij.i].a[ij.j].setLength(0);
        FDevNames.a[ij.i].a[ij.j].append(NewName);
        ij.Destroy();
        FActionOK = true;
    }

    @Override
    public void buildNames() {
        build();
        super.buildNames();
    }

    @Override
    public void setDefaultNames() {
        short i = 0;
        int j = 0;
        if(!IsCPUmodelInited) return;
        for(i = 1; i<= fields;i++)
            for(j=1;j<=FLens.a[i];j++)
            {
                // Only entries that differ from their default are rewritten. buildNames then runs
                // build() before the inherited rebuild.
                if(!(new String(FDevNames.a[i].a[j])).contentEquals(FDevDefaults.a[i].a[j])) {
                    FDevNames.a[i].a[j].setLength(0);
                    FDevNames.a[i].a[j].append(FDevDefaults.a[i].a[j]);
                }
            }
        buildNames();
    }

    @Override
    public void getResPins(String ResName, TImgIndxsArrWithWrtPos PinsArray) {
        // A leading 0 is always written, so the array holds that value even when the name is not
        // found.
        PinsArray.writeInt(0);
        TInt4WijVar ij = new TInt4WijVar();
        if(searchDev(ResName.toString(),ij)) ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).writePins(PinsArray);
        ij.Destroy();
    }

    @Override
    public String getPinName(short PinNo) {
        StringBuffer Result = new StringBuffer();
        if(IsCPUmodelInited) {
            if(PinNo>0) {
                // Row 1 of the device table holds the pins, indexed 1..FLens.a[1]. Any number
                // outside that range, or an uninitialised model, gives an empty name.
                if(PinNo<=FLens.a[1]) {
                    Result.setLength(0);
                    Result.append(FDevNames.a[1].a[PinNo]);
                }else Result.setLength(0);
            }else Result.setLength(0);
        }else Result.setLength(0);
        return Result.toString();
    }

    @Override
    public int getPinNum(String PinName) {
        int Result = 0;
        TInt4WijVar ij = new TInt4WijVar();
        search(PinName.toString(), ij);
        // A name outside row 1 gives 0. A row-1 entry past the package pin count gives -1; for
        // example, j = 70 with 64 pins on the package gives -1.
        if(ij.i!=1) Result = 0;
        else {
            Result = ij.j;
            if(Result>FPinsOnPackageCnt) Result = -1;
        }
        ij.Destroy();
        return Result;
    }

    @Override
    public String getPinNumStr(String PinName) {
        StringBuffer Result = new StringBuffer();
        TPEPoint BGApos = new TPEPoint();
        Result.setLength(0);
        short Num = (short)getPinNum(PinName.toString());
        // Both 0 and -1 from getPinNum give an empty string.
        if(Num>0) {
            if(CPUPackage.PcgType == IOTypes.TPackageType.ptBGA) {
                BGApos._copy(getPinBGApos(Num));
                Result.setLength(0);
                // The column goes through columnToBGA, and the stored row is shifted by one. For
                // example, X = 2 and Y = 4 give columnToBGA(2) followed by "5".
                Result.append(IOTypes.columnToBGA(BGApos.X));
                Result.append(String.valueOf(BGApos.Y + 1));
            }
            else {
                Result.setLength(0);
                Result.append(String.valueOf(Num));
            }
        }
        return Result.toString();
    }

    @Override
    public TPEPoint getPinBGApos(short PinNo) {
        TPEPoint Result = new TPEPoint();
        TPEPoint tmp = new TPEPoint();
        tmp.X = 0;
        tmp.Y = 0;
        Result._copy(tmp);
        if(IsCPUmodelInited) {
            if(PinNo>0) {
                // An uninitialised model or an out-of-range pin gives (-1, -1).
                if(PinNo<=FLens.a[1]) {
                    Result.X = ((TPinDevice)FDevices.a[1].a[PinNo]).PinBGAcol;
                    Result.Y = ((TPinDevice)FDevices.a[1].a[PinNo]).PinBGArow;
                }else {
                    Result.X = -1;
                    Result.Y = -1;
                }
            }else {
                Result.X = -1;
                Result.Y = -1;
            }
        }else {
            Result.X = -1;
            Result.Y = -1;
        }
        return Result;
    }

    @Override
    public TCompPred getPinOwner(short PinNo) {
        TCompPred Result = null;
        int ix = 0;
        int jx = 0;
        int hops = 0;
        TInspItem tmpII = null;
        Result = null;
        if(IsCPUmodelInited) {
            if(PinNo>0) {
                if(PinNo<=FLens.a[1]) {
                    // A usable pin has no owner, so the result stays null.
                    if(!((TDevHierarchy)FDevices.a[1].a[PinNo]).usable()) {
                        SYSTEM_PLONGINT ixRef = new SYSTEM_PLONGINT(ix);                    
                        SYSTEM_PLONGINT jxRef = new SYSTEM_PLONGINT(jx);                    
                        SYSTEM_PLONGINT hopsRef = new SYSTEM_PLONGINT(hops);
                        tmpII = ((TDevHierarchy)FDevices.a[1].a[PinNo]).getOwner(true, ixRef, 
                                  jxRef, 
                                  hopsRef);
                                hops = hopsRef.val;
                                jx = jxRef.val;
                                ix = ixRef.val;
                        Result = Beans.getCompFromItem(tmpII, FPE_Sts_PrjNode);
                    }else Result = null;
                }else Result = null;
            }else Result = null;
        }else Result = null;
        return Result;
    }

    @Override
    public TInspItem getResOwnerItem(String ResName, SYSTEM_PLONGINT Ikona) {
        TInspItem Result = null;
        int ix = 0;
        int jx = 0;
        int hops = 0;
        TInt4WijVar ij = new TInt4WijVar();
        if(searchDev(ResName.toString(),ij)&&!((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).usable()) {
            SYSTEM_PLONGINT ixRef = new SYSTEM_PLONGINT(ix);                         
            SYSTEM_PLONGINT jxRef = new SYSTEM_PLONGINT(jx);                         
            SYSTEM_PLONGINT hopsRef = new SYSTEM_PLONGINT(hops);                         
            Result = ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getOwner(true, ixRef, 
                      jxRef, hopsRef);                      
                    hops = hopsRef.val;
                    jx = jxRef.val;
                    ix = ixRef.val;
            // Ikona is set from the device only when it is found and in use. Otherwise it is set
            // to 0 with a null owner.
            Ikona.val = getDevIcon(((TDevHierarchy)FDevices.a[ij.i].a[ij.j]));
        }else {
            Result = null;
            Ikona.val = 0;
        }
        ij.Destroy();
        return Result;
    }

    @Override
    public TCompPred getResOwnerComp(String ResName, SYSTEM_PLONGINT Ikona) {
        TCompPred Result;
        TInspItem tmpII = getResOwnerItem(ResName.toString(),Ikona);
        Result = null;
        Result = Beans.getCompFromItem(tmpII, FPE_Sts_PrjNode);
        return Result;
    }

    @Override
    public byte[] getResAttr(String ResName) {
        byte[] Result = new byte[32];
        TInt4WijVar ij = new TInt4WijVar();
        if(searchDev(ResName.toString(),ij)) {
            // The device characteristics must hold at least 32 bytes. An unknown name gives 32
            // zero bytes.
            System.arraycopy(((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getCharacteristics(),
                    0,Result,0,32);
        }else System.arraycopy(new byte[32],0,Result,0,32);
        ij.Destroy();
        return Result;
    }

    @Override
    public String getDefaultName(String ResName) {
        StringBuffer Result = new StringBuffer();
        TInt4WijVar ij = new TInt4WijVar();
        // An empty name skips the search and yields an empty string.
        if(ResName.length()!=0&&search(ResName.toString(),ij))
        {
            Result.setLength(0);
            Result.append(FDevDefaults.a[ij.i].a[ij.j]);
        }
        else
            Result.setLength(0);
        ij.Destroy();
        return Result.toString();
    }

    @Override
    public long getControl(String ResName, byte[] Wanted, byte[] Access) {
        long Result = 0;
        TDevHierarchy tmpd = null;
        long res = 0;
        TInt4WijVar ij = new TInt4WijVar();
        if(searchDev(ResName.toString(),ij))
        {
            tmpd = (TDevHierarchy)FDevices.a[ij.i].a[ij.j];
            // Access must hold at least 32 bytes, and it is zero-filled when the name is not
            // found.
            System.arraycopy(tmpd.getRWaccess(Wanted),0,Access,0,32);
            res = tmpd.getDevAddress(Wanted);
            // A found address is offset by RegBase; for example, 0x10 with RegBase 0x4000 gives
            // 0x4010. A -1 from the device is passed through unchanged, and an unknown name also
            // gives -1.
            if(res!=-1)
                Result = res + RegBase;
            else Result = res;
            ij.Destroy();
            return Result;
        }else
        {
            System.arraycopy(new byte[32],0,Access,0,32);
            ij.Destroy();
            return -1;
        }
    }

    @Override
    public TStringList getDeviceRegisters(String ResName) {
        TStringList Result = null;
        TDevHierarchy tmpd = null;
        TInt4WijVar ij = new TInt4WijVar();
        if(searchDev(ResName.toString(),ij))
        {
            tmpd = (TDevHierarchy)FDevices.a[ij.i].a[ij.j];
            Result = tmpd.getDevRegisters();
        }else Result = null;
        ij.Destroy();
        return Result;
    }

    @Override
    public String getRegisterName(String ResName, byte[] Wanted) {
        StringBuffer Result = new StringBuffer();
        TDevHierarchy tmpd = null;
        TInt4WijVar ij = new TInt4WijVar();
        // Row 1 entries never give a register name, only an empty string.
        if(searchDev(ResName.toString(), ij)&&ij.i>1)
        {
            tmpd = (TDevHierarchy)FDevices.a[ij.i].a[ij.j];
            Result.setLength(0);
            Result.append(tmpd.getDevName(Wanted));
        }else Result.setLength(0);
        ij.Destroy();
        return Result.toString();
    }

    @Override
    public String getFather(String ResName, byte[] Wanted) {
        StringBuffer Result = new StringBuffer();
        TDevHierarchy Tmpd = null;
        TInt4WijVar ij = new TInt4WijVar();
        if(searchDev(ResName.toString(),ij))
        {
            Tmpd =((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getSuchFather(Wanted);
            if(Tmpd==null) Result.setLength(0);
            else
            {
                Result.setLength(0);
                // The father is reported by its current, possibly renamed, name. It is empty when
                // the name is not found or has no such father.
                Result.append(FDevNames.a[Tmpd.ii].a[Tmpd.jj]);
            }
        }else Result.setLength(0);
        ij.Destroy();
        return Result.toString();
    }
}
