/*
 * Converts clock-source prescaler settings stored on CPU inspector items into the timing items of
 * the project's components, and checks project load data. The conversion walks every supported
 * CPU's items from the last index down. For each clock-source convert item not yet marked with
 * '#', it scans every component for timing items using the same prescaler name. It writes the
 * converted value per speed mode, then marks the CPU item. The comp-id check funnels CPU,
 * component and configuration numbers through one growing array, allocating replacements from
 * FPE_Sts.ProjectCompNumb. A separate helper matches a CPU name against a mask and can ask the CPU
 * database whether a required peripheral is supported.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCpuClockSourceConvertItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TCompIdDArray;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.Masks;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TProject extends IPEProject {


    // Variables
    public TPE_Sts FPE_Sts;

    /**
    Konvertuje hodnotu clock-source preddelicky z polozky CPU na hodnotu zkonvertovanou pro CPUDB.
    Hodnota je ulozena do casovani polozky komponenty, ktera zobrazuje timing dialog.
    */    
    public void convertClockSourcePrescFromCpuToTmngDlg()
    {
        int CpuInd;
        int CpuItmInd;
        int BnItmInd;
        int TmpInd;
        boolean ConvertAllSpeedModes;
        boolean autoSel;
        TInspItem CpuItm;
        TInspItem CurBnItm;
        TCompnt Bean;
        TStringList ClkSrcItms;
        TTotalTiming TotalTmg;
        StringBuffer SetValueStr;
        StringBuffer ClkSrcPrscNam;
        StringBuffer CpuItmTxt;
        TObjectList CpuItmsList;
        TObjectList BnItmsList;
        
        CpuInd = 0;
        CpuItmInd = 0;
        BnItmInd = 0;
        TmpInd = 0;
        ConvertAllSpeedModes = false;
        autoSel = false;
        CpuItm = null;
        CurBnItm = null;
        Bean = null;
        ClkSrcItms = null;
        TotalTmg = null;
        // The three buffers are reused for every item and cleared with setLength(0) before each
        // fill, so no text leaks from an earlier iteration.
        SetValueStr = new StringBuffer();
        ClkSrcPrscNam = new StringBuffer();
        CpuItmTxt = new StringBuffer();
        CpuItmsList = TObjectList.create();
        BnItmsList = TObjectList.create();
        try
        {
            CpuInd = this.getCpuCount();
            //Procesuj vsechny CPU do nuly
            while(CpuInd > 0)
            {
                CpuInd -= 1;
                if (!(this.getCpu(CpuInd) instanceof TUnsupportedCpu))
                {
                    //Projdi vsechny polozky CPU a hledej konverzi clock-source preddelicek
                    CpuItmsList.clear();
                    // CPU items are collected with false and component items with true, so the two
                    // getAllItems calls are not interchangeable.
                    this.getCpu(CpuInd).PropList.getAllItems(CpuItmsList, false);
                    CpuItmInd = CpuItmsList.count();
                    while(CpuItmInd > 0)
                    {
                        CpuItmInd -= 1;
                        CpuItm = (TInspItem)CpuItmsList.get(CpuItmInd);
                        CpuItmTxt.setLength(0);
                        // The text is copied before it is used because it serves as the '#' test,
                        // the conversion-table key and the base of the new marked text written at
                        // the end.
                        CpuItmTxt.append(CpuItm.getText());
                        //Je to konverzni polozka CPU ?
                        if (CpuItm instanceof TCpuClockSourceConvertItem)
                        if (CpuItmTxt.length() != 0)
                        {
                            //Uz konvertovana polozka ukonci prochazeni
                            if (CpuItmTxt.charAt(0) == '#')
                                break;
                            //Je CPU povolene?
                            if (this.getCpu(CpuInd).getCompEnabled())
                            {
                                //Projdi vsechny komponenty a hledej TTmngItem
                                Bean = null;
                                // getNextCompnt(null) starts the walk and each call takes the
                                // previous component, until null ends the loop.
                                while(true)
                                {
                                    Bean = this.getNextCompnt(Bean);
                                    if (Bean == null)                    
                                            break;//Bean
                                    BnItmsList.clear();
                                    Bean.PropList.getAllItems(BnItmsList, true);
                                    BnItmInd = BnItmsList.count();
                                    while(BnItmInd > 0)
                                    {
                                        BnItmInd -= 1;
                                        CurBnItm = (TInspItem)BnItmsList.get(BnItmInd);
                                        if (CurBnItm instanceof TTmngItem)
                                        {
                                           // The flag is wrapped so getClockSourcePrescalerName
                                           // can set it, and it is copied back into autoSel right
                                           // after the call.
                                           SYSTEM_PBOOLEAN autoSelRef = new SYSTEM_PBOOLEAN(autoSel);
                                           ClkSrcPrscNam.setLength(0);
                                           ClkSrcPrscNam.append( ((TTmngItem)CurBnItm).getClockSourcePrescalerName(autoSelRef) );
                                           autoSel = autoSelRef.val;
                                           //Je to stejny nazev preddelicky ?
                                           if (new String(ClkSrcPrscNam).contentEquals(((TCpuClockSourceConvertItem)CpuItm).
                                               FClockSourcePrescName))
                                           { //yes
                                            //Konvertuj speed mode podle symbolu polozky; kdyz zadny neodpovida, konvertuj vsechny
                                            ConvertAllSpeedModes = false;
                                            // Two passes over the speed modes from speedHIGH to
                                            // speedSLOW via next(). In the first pass, only a mode
                                            // whose CAP_SPEED_MODE_NAME is a prefix of the item
                                            // symbol is converted, and the loop then stops. If no
                                            // mode matches by speedSLOW, the second pass converts
                                            // every mode.
                                            PEtypes.TSpeedModeEx Speed = PEtypes.TSpeedModeEx.speedHIGH;
                                            while(true)
                                            {
                                                if ((ConvertAllSpeedModes) || ( CpuItm.FSymbol.toString().startsWith(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()].toString()) ))
                                                {
                                                    //Najdi konverzi
                                                    TmpInd = ((TCpuClockSourceConvertItem)CpuItm).
                                                        FValueConversionTable.indexOfName(CpuItmTxt.toString());
                                                    // The conversion table is searched by the CPU item's
                                                    // current text; with no entry the raw text is used
                                                    // unchanged as the new value.
                                                    if (TmpInd >= 0)
                                                    {
                                                        SetValueStr.setLength(0);
                                                        SetValueStr.append(((TCpuClockSourceConvertItem)CpuItm).
                                                            FValueConversionTable.getValue(TmpInd));
                                                    }
                                                    else
                                                    {
                                                        SetValueStr.setLength(0);
                                                        SetValueStr.append(CpuItmTxt);
                                                    }
                                                    // The conversion may yield "Auto selected
                                                    // prescaler", which is rewritten to "Auto select"
                                                    // before the membership test.
                                                    if ("Auto selected prescaler".contentEquals(SetValueStr))
                                                    {
                                                        //Prepis hodnotu "Auto selected prescaler" na "Auto select"
                                                        SetValueStr.setLength(0);
                                                        SetValueStr.append("Auto select");
                                                    }
                                                    //Je tahle hodnota dostupna pro preddelicku?
                                                    ClkSrcItms = ((TTmngItem)CurBnItm).getClockSourcePrescalerItems();
                                                    // The value is applied only if the timing item
                                                    // offers it among its prescaler choices; otherwise
                                                    // the assertion in the else branch reports the CPU
                                                    // item symbol, prescaler name and value.
                                                    if (ClkSrcItms.indexOf(SetValueStr.toString()) >= 0)
                                                    {
                                                        //Konvertuj
                                                        TotalTmg = ((TTmngItem)CurBnItm).FTotalTmg;
                                                        DelphiSystem.Assert(TotalTmg != null, 
                                                            "TProject.convertClockSourcePrescFromCpuToTmngDlg: (TotalTmg <> nil)");

                                                        // Only in debug mode, a conflict is logged when a
                                                        // non-empty request that differs from the new value
                                                        // is about to be replaced. This can happen when
                                                        // another CPU already set this component's
                                                        // prescaler.
                                                        if(PEDebug.isFSLdebug())
                                                        if ((TotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()].length() != 0) && !new String(TotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()]).                            contentEquals(SetValueStr))
                                                        Utils_Console.logConsole_Internal(new StringBuffer("Error: During project \"").append(this.getProjectName()).append("\" conversion, clock source in the component ").append(Bean.getNodeNameWithType()).append(" was overwritten from \"").append(TotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()]).
                                                                append("\" to new value \"").append(SetValueStr).
                                                                append("\". This may cause settings incompatibility with another CPU in the project.").toString());

                                                        // The request string is replaced in place, in the
                                                        // cell indexed by the clock-source prescaler type
                                                        // and the current speed mode.
                                                        TotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()].setLength(0);
                                                        TotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()].append(SetValueStr);
                                                        // The numeric cell is set to the
                                                        // REQUESTED_PRESC_VALUE_AS_STRING marker, tying this
                                                        // request to the string just written.
                                                        TotalTmg.ReqPrscVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] = Timing.REQUESTED_PRESC_VALUE_AS_STRING;
                                                    }
                                                    else
                                                    {
                                                        DelphiSystem.Assert(false, new StringBuffer("CPUDB nepodporuje zkonvertovanou hodnotu clk-src preddelicky z polozky ").append(CpuItm.FSymbol).
                                                                        append("; pro preddelicku ").append(((TCpuClockSourceConvertItem)CpuItm).FClockSourcePrescName).
                                                                        append("; nova hodnota=").append(SetValueStr).toString());
                                                    }
                                                    // The choice list is destroyed after each speed mode
                                                    // and fetched again for the next one.
                                                    ClkSrcItms.Destroy();
                                                    // In the first pass, the single matched mode is
                                                    // enough.
                                                    if (!ConvertAllSpeedModes)
                                                        break;
                                                }
                                                // On reaching speedSLOW, the second pass is finished
                                                // if it was running. Otherwise it starts from
                                                // speedHIGH with every mode enabled.
                                                if(Speed == PEtypes.TSpeedModeEx.speedSLOW)
                                                {
                                                    if (ConvertAllSpeedModes)
                                                        break;
                                                    ConvertAllSpeedModes = true;
                                                    Speed = PEtypes.TSpeedModeEx.speedHIGH;
                                                    continue;
                                                }
                                                Speed = Speed.next();
                                            }
                                           }
                                        }
                                    }
                                }
                            }
                            // Reached for every non-empty convert item, even when the CPU is
                            // disabled, so a later call stops at this item instead of converting
                            // it again.
                            CpuItm.setText(new StringBuffer("#").append(CpuItmTxt).toString());//Oznac uz konvertovanou preddelicku ze soucasneho CPU bloku
                        }
                    }
                }
            }
        }
        finally
        {
            //--- free memory ---
            if (CpuItmsList != null)
                CpuItmsList.Destroy();
            // Both item lists are created before the try and released here, even when an assertion
            // aborts the conversion.
            if (BnItmsList != null)
                BnItmsList.Destroy();
        }
    }

    /**
    Funkce vraci TRUE, pokud tato operace s unikatnim id nebyla nutna
    */
	public boolean addUniqueCompId_4loadProjectFromStorage(TCompIdDArray CompIds, SYSTEM_PLONGINT CompNumb){
        // Returns true when CompNumb was unique. On a clash it takes the next ProjectCompNumb, and
        // the final number is appended to CompIds in every case.
        boolean Result;
        int Ind;
        Result = false;
        Result = true;


        // Each earlier entry is compared, from the end. After a replacement, the remaining lower
        // entries are compared with the new number, so a second clash allocates yet another one.
        int Len = CompIds.len();
        //prochazej od konce
        for(Ind = Len - 1; Ind >= 0; Ind--)
        if (CompIds.a[Ind] == CompNumb.val){
          // Example: with CompIds [3,5], CompNumb 5 and ProjectCompNumb 9, CompNumb becomes 9 and
          // ProjectCompNumb 10. The result is false, and the array becomes [3,5,9].
          CompNumb.val = FPE_Sts.ProjectCompNumb; //generuj nove, protoze nejsi unikat
          FPE_Sts.ProjectCompNumb++;
          Result = false;
        }
        // Growing by one and writing at the old length records the number, so later callers
        // collide with it.
        CompIds.setLen(Len+1);
        CompIds.a[Len] = CompNumb.val;
		return Result;
	}

	/**
    * Zajisti unikatni comp id u CPU, komponent a konfiguraci; pri kolizi prideli nove.
    */
	public void checkUniqueCompId_4loadProjectFromStorage(TCompIdDArray CompIds){
        int Ind;
        int CN;
        boolean Unique;
        TCompnt Bean;
        Unique = false;
        Bean = null;
        // The array starts empty so only numbers from this pass are compared; CPUs are registered
        // first, then components, then configurations.
        CompIds.setLen(0);

        for(Ind = 0; Ind <= this.getCpuCount() -1; Ind++){
          CN = this.getCpu(Ind).CompNumb;
          SYSTEM_PLONGINT cpuNumb = new SYSTEM_PLONGINT(CN);
          Unique = addUniqueCompId_4loadProjectFromStorage( CompIds, cpuNumb );
          CN = cpuNumb.val;
          // Only a clashing CPU is renumbered, with the value allocated inside addUniqueCompId.
          if (!Unique)
            this.getCpu(Ind).set_comp_numb(CN);
        }
        while(true){
          Bean = this.getNextCompnt( Bean);
          if(Bean== null)
            break;//Bean
          CN = Bean.CompNumb;
          SYSTEM_PLONGINT beanNumb = new SYSTEM_PLONGINT(CN);
          Unique = this.addUniqueCompId_4loadProjectFromStorage( CompIds, beanNumb );
          CN = beanNumb.val;
          if (!Unique)
            Bean.set_comp_numb(CN);
        }

        // Configurations share the same array, so a configuration number can clash with a CPU or
        // component number.
        for(Ind = 0; Ind <= this.getFCnfgList().count() -1; Ind++){
          CN = ((TConfiguration)this.getFCnfgList().get(Ind)).getNumbId();
          SYSTEM_PLONGINT cnfgNumb = new SYSTEM_PLONGINT(CN);
          Unique = this.addUniqueCompId_4loadProjectFromStorage( CompIds, cnfgNumb );
          CN = cnfgNumb.val;
          if (!Unique){
            // For a clashing configuration, the number just allocated from ProjectCompNumb is
            // returned by the decrement, and setNewNumbId assigns the configuration's id instead.
            this.FPE_Sts.ProjectCompNumb--;
            ((TConfiguration)this.getFCnfgList().get(Ind)).setNewNumbId();
          }
        }
        // Emptied again after the pass, leaving the caller's array as it was given.
        CompIds.setLen(0);
	}

	/**
    * Zjisti, zda jmeno CPU odpovida masce a pripadne zda CPU podporuje pozadovanou periferii.
    */
	public boolean cpuMatchs_4loadProjectFromStorage(String CpuName, String CpuMaskName, String CpuBeanType, String BeanSupReq){
        boolean Result;
        TStringList TmpPrphs;
        Result = false;
        TmpPrphs = null;
        Result = false;
        // Both strings are upper-cased, so the mask match ignores case; with no match the result
        // stays false.
        if (Masks.MatchesMask(SysUtils.UpperCase(CpuName.toString()), SysUtils.UpperCase(CpuMaskName.toString()))) {
            //ok pokracuj; je to ono jmeno
            if (BeanSupReq.length() != 0) {
                //vytahni vsechny podporovane periferie a zjisti, zda je ta pozadovana v nich
                TmpPrphs = CDB.cdb_getSupportedPrphsForCpuAndBean(CpuName.toString(), BeanSupReq.toString(), 1   );
                // Only a non-null, non-empty list counts as support; the list is destroyed here
                // after the test.
                if ((TmpPrphs != null) && (TmpPrphs.count() > 0))
                    Result = true;
                if (TmpPrphs != null)
                    TmpPrphs.Destroy();
            }
            else
                Result = true;
        }
		// With an empty BeanSupReq, a name match alone gives true.
		return Result;
	}
}
