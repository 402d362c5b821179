package com.lorridor.core.macrolanguage;

import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.defs.Types;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TStringClass;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import java.util.Comparator;

public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification> {
   public boolean FGenConstsAllowed; 
   public TStringList FGenConsts;  
      
	private TPE_Sts peSts; 
   // local data:
   public TMacroProcParam F_MPP;
   public TStringList FSource;

   public TCompnt comp;


   /**
    * Merges this run's constants with those saved by the previous run and queues the merged list
    * as the next last-gen file. Macro lists and the output file are produced only when comp is a
    * TCpu, which is also the only case that returns true. FGenConsts is handed off and cleared at
    * the end.
    */
   private boolean convertSrc_generateManifestConstants() {
      boolean Result = false;

      TStringList ConstantNames = null;
      TStringList ConstantValues = null;
      TStringList ConstantRegNames = null;
      TStringList ConstantRegWdts = null;
      TStringList ConstantSetBitsValues = null;
      TStringList ConstantClrBitsValues = null;
      TStringList UnusedConstantNames = null;
      TStringList UnusedConstantValues = null;
      TStringList TmpStrList = null;
      TStringList PreviousGenConsts;
      TExtraFile EF;
      int Ind = 0;
      StringBuffer ManifestExt = new StringBuffer();
      String TmpStr = "";

      ManifestExt.setLength(0); 
      ManifestExt.append(Config.getDestExt(peSts, PEtypes.TExtType.extMANIFESTCONST));
      if((ManifestExt.length()) == 0)
      {
       ErrorAdapter.enqueueError(288, "Processor Expert", "Manifest consts extension not defined (in compiler configuration file *.cmplr)" );
       // Falls back to "CH" so generation can continue after the error is queued.
       ManifestExt.setLength(0); ManifestExt.append("CH");
      }

      // When nothing is written, the current constants are dropped, so the loop below keeps every
      // previous constant and the saved file stays as it was.
      if((comp.getCodeGenerationMode() == Types.TGenCodeMode.gcmDONT_WRITE) && Idea2Text.prjFileExists(peSts, peSts.GenDestDrivDirectory+"~LASTGEN\\"+comp.getGenCompName()+".G_"+ManifestExt))
         Utils_Mem.clearStringsWithObjects(FGenConsts);

      PreviousGenConsts = new TStringList();
      if(Idea2Text.prjFileExists(peSts, peSts.GenDestDrivDirectory+"~LASTGEN\\"+comp.getGenCompName()+".G_"+ManifestExt))
      {
        PreviousGenConsts.loadFromFile(peSts.GenDestDrivDirectory+"~LASTGEN\\"+comp.getGenCompName()+".G_"+ManifestExt);
        //delete comments, empty lines and constants that are already in this run
        Ind = PreviousGenConsts.count();
        // Walks backwards so a delete never shifts an entry not yet visited.
        while(Ind>0)
        {
         Ind--;
         TmpStr = PreviousGenConsts.get(Ind);
         // Keeps a line only if it is non-empty, is not a ';' comment and names a constant absent
         // from this run. Everything else is removed.
         if((TmpStr.length()!=0) && (TmpStr.charAt(0)!=';') && (FGenConsts.indexOfName(PreviousGenConsts.getName(Ind))<0))
            continue;
         PreviousGenConsts.delete(Ind);
       }
      }
      F_MPP.GenConsts_Used.addStrings(FGenConsts);
      F_MPP.GenConsts_Unused.addStrings(PreviousGenConsts);
      F_MPP.GenConsts_Used.sort();
      F_MPP.GenConsts_Unused.sort();
      if(comp instanceof TCpu)
      {
        FSource.add("%FILE# %\"DirRel_Drivers\""+comp.getCompName()+"."+ManifestExt);
        FSource.add("%include Common\\AutoCreatedManifestConstants.inc");
        Result = true;
        ConstantNames = new TStringList();
        ConstantValues = new TStringList();
        ConstantRegNames = new TStringList();
        ConstantRegWdts = new TStringList();
        ConstantSetBitsValues = new TStringList();
        ConstantClrBitsValues = new TStringList();
        TmpStrList = new TStringList();
        for(Ind = 0; Ind < F_MPP.GenConsts_Used.count(); Ind++)
        {
          ConstantNames.add(F_MPP.GenConsts_Used.getName(Ind));
          ConstantValues.add(F_MPP.GenConsts_Used.getValue(Ind));
          // The attached object holds comma text of at least four fields: register name, width,
          // set bits and clear bits. Index 3 must exist.
          if (F_MPP.GenConsts_Used.getObject(Ind) != null)
          {
            TmpStrList.setCommaText(((TStringClass) F_MPP.GenConsts_Used.getObject(Ind)).S.toString());
            ConstantRegNames.add(TmpStrList.get(0));
            ConstantRegWdts.add(TmpStrList.get(1));
            ConstantSetBitsValues.add(TmpStrList.get(2));
            ConstantClrBitsValues.add(TmpStrList.get(3));
            if( F_MPP.GenConsts_Used.getObject(Ind) !=null  )
              ((TObject)(F_MPP.GenConsts_Used.getObject(Ind))).Destroy();
            // The slot is nulled after the object is destroyed so the list holds no destroyed
            // object.
            F_MPP.GenConsts_Used.putObject(Ind, null);
          }
          else
          {
           // Placeholders keep the four register lists index-aligned with ConstantNames, which the
           // asserts below check.
           ConstantRegNames.add("?");
           ConstantRegWdts.add("0");
           ConstantSetBitsValues.add("0");
           ConstantClrBitsValues.add("0");
          }
        }
        TmpStrList.Destroy();
         //unused constants
         UnusedConstantNames = new TStringList();
         UnusedConstantValues = new TStringList();
         for(Ind = 0; Ind < F_MPP.GenConsts_Unused.count(); Ind++)
         if(ConstantNames.indexOf(F_MPP.GenConsts_Unused.getName(Ind)) < 0)
         {
          UnusedConstantNames.add(F_MPP.GenConsts_Unused.getName(Ind));
          UnusedConstantValues.add(F_MPP.GenConsts_Unused.getValue(Ind));
         }
         else F_MPP.GenConsts_Unused.delete(Ind);

         DelphiSystem.Assert(ConstantRegNames.count() == ConstantValues.count(), "generateManifestConstants: Count = Count/1");
         DelphiSystem.Assert(ConstantRegWdts.count() == ConstantValues.count(), "generateManifestConstants: Count = Count/2");
         DelphiSystem.Assert(ConstantSetBitsValues.count() == ConstantValues.count(), "generateManifestConstants: Count = Count/3");
         DelphiSystem.Assert(ConstantClrBitsValues.count() == ConstantValues.count(), "generateManifestConstants: Count = Count/4");
         DelphiSystem.Assert(UnusedConstantNames.count() == UnusedConstantValues.count(), "generateManifestConstants: Count = Count/5");

         //add them to MPP
         addPrgList("AutoCreatedManifestConstants", Macros.TListType.ltSTRINGLIST, ConstantNames);
         // The list now belongs to the macro list, and the local is cleared so it is not reused
         // here.
         ConstantNames = null;
         addPrgList("ValuesOfAutoCreatedManifestConstants", Macros.TListType.ltSTRINGLIST, ConstantValues);
         ConstantValues = null;
         addPrgList("RegNamesOfAutoCreatedManifestConstants", Macros.TListType.ltSTRINGLIST, ConstantRegNames);
         ConstantRegNames = null;
         addPrgList("RegWidthsOfAutoCreatedManifestConstants", Macros.TListType.ltSTRINGLIST, ConstantRegWdts);
         ConstantRegWdts = null;
         addPrgList("SetBitsValuesOfAutoCreatedManifestConstants", Macros.TListType.ltSTRINGLIST, ConstantSetBitsValues);
         ConstantSetBitsValues = null;
         addPrgList("ClrBitsValuesOfAutoCreatedManifestConstants", Macros.TListType.ltSTRINGLIST, ConstantClrBitsValues);
         ConstantClrBitsValues = null;
         addPrgList("AutoCreatedManifestConstants_Unused", Macros.TListType.ltSTRINGLIST, UnusedConstantNames);
         UnusedConstantNames = null;
         addPrgList("ValuesOfAutoCreatedManifestConstants_Unused", Macros.TListType.ltSTRINGLIST, UnusedConstantValues);
         UnusedConstantValues = null;
      }

      // Previous constants absent from this run are carried over, so unused constants persist
      // across runs.
      FGenConsts.addStrings(PreviousGenConsts);
      FGenConsts.sort();
      PreviousGenConsts.Destroy();
      // The header starts with ';', so the next run's filter drops it when the file is reloaded.
      FGenConsts.insert(0, "; This is an automaticaly generated file from Processor Expert, please do not modify it !");
      /* generated extra file */
      EF = new TExtraFile(TExtraFile.TExtraFileType.extraGEN_INFO);
      EF.Content = FGenConsts;
      F_MPP.ExtraFiles.addObject(peSts.DestDrivDirectory+"~LASTGEN\\"+comp.getCompName()+".G_"+ManifestExt, EF);
      SysUtils.ForceDirectories(peSts.DestDrivDirectory+"~LASTGEN\\");
      // The list is now EF's content. Clearing it and FGenConstsAllowed stops further constants
      // from being collected into it.
      FGenConsts = null;
      FGenConstsAllowed = false;
      return Result;
   }
   
   
}
