package com.lorridor.core.cpumodel;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpu.TCpuWithXmlInterface;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TCpuInternalMemorySizes;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PDOUBLE;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PSINGLE;

public class TCpuModel extends TCpuWithXmlInterface
{

	public StringBuffer CPUType;

	public int FTStoreMin, FTStoreMax;
	public int FTWorkMin, FTWorkMax;
	public float FPowMin, FPowMax;

	public short fields;
	public TInt4WArray FLens;
	public TNameField FDevNames;

    /** <summary>
     * List of all device definitions. As second index is used
     * index to this array used.
     * All defaults
     *</summary> */
    public TNameField  FDevDefaults;

    /** <summary>
     * List of all device hints.
     *</summary> */
    public TNameField  FDevHints;

    public TDevField FDevices;

    /** <summary>
     * Each item of this type corresponds as parralel array
     * directly to TDevField, it serves to indication if
     * the hint for the number Dev.ii Dev.jj item was redefined
     *</summary> */
    public TRedefinedField  FRedefHints;

	@Override
	public long getOTPsize() { return FIntMemSizes.OTP; }
	@Override
	public long getEPROMsize() { return FIntMemSizes.EPROM; }
	@Override
	public long getFLASHsize() { return FIntMemSizes.FLASH; }

	@Override
	public void getIntMemSizes(TCpuInternalMemorySizes IntMemSizes)
	{
		IntMemSizes._copy(FIntMemSizes);
	}
	@Override
	public void setIntMemSizes(TCpuInternalMemorySizes IntMemSizes)
	{
		FIntMemSizes._copy( IntMemSizes);
	}
	@Override
	public void getTemperature( SYSTEM_PLONGINT storLo, SYSTEM_PLONGINT storHi, SYSTEM_PLONGINT workLo, SYSTEM_PLONGINT WorkHi)
	{
		  storLo.val = FTStoreMin; storHi.val = FTStoreMax;
		  workLo.val = FTWorkMin; WorkHi.val = FTWorkMax;
	}

	@Override
	public void getPowerSupply( SYSTEM_PSINGLE PowerMin,SYSTEM_PSINGLE PowerMax)
	{
		  PowerMin.val = FPowMin; PowerMax.val =  FPowMax;
	}

	public boolean loadINI( TStringList StrList, TLinePos Line)
	{
		boolean Result = false;
		int i,j;
		StringBuffer s = new StringBuffer();

		Result = false;
	try {

		fields = (short) Utils_StrList.loadInteger( StrList, Line,"", 0L);
		FLens = new TInt4WArray(fields);
		FDevNames = new TNameField(fields);

		FDevDefaults = new TNameField(fields);

		FDevHints = new TNameField(fields);

		FRedefHints = new TRedefinedField(fields);


		for (i=1;i<=fields;i++)
		{
		   // Each field starts with its item count, followed by a name line and a hint line for
		   // each item. Arrays are indexed from 1.
		   FLens.a[i] = Utils_StrList.loadInt32( StrList, Line,"", 0);

		   FDevNames.a[i] = new  TNameArray(FLens.a[i]);

		   FDevDefaults.a[i] = new  TNameArray(FLens.a[i]);

		   FDevHints.a[i] = new   TNameArray(FLens.a[i]);

		   FRedefHints.a[i] =  new TRedefinedArray(FLens.a[i]);

		   for (j=1;j<=FLens.a[i];j++)
		   {
		        s.setLength(0);
			    s.append( Utils_StrList.loadString(StrList,Line,"",""));
			    FDevNames.a[i].a[j].setLength(0);
			    FDevNames.a[i].a[j].append(s);

			    FDevDefaults.a[i].a[j].setLength(0);
			    FDevDefaults.a[i].a[j].append(s);

			    FDevHints.a[i].a[j].setLength(0);
			    FDevHints.a[i].a[j].append( Utils_StrList.loadString(StrList,Line,"",""));

			    FRedefHints.a[i].a[j] = false;

			 } //for
		  } //for

		  // The ALIASES section is optional. Empty lines are skipped, and reading stops at the
		  // next section header or at the end of the list.
		  if (Utils_StrList.loadCorrectSection( StrList, Line,"ALIASES"))
		  {
			if (Aliases == null) Aliases = new TStringList(2);
			 Aliases.clear();
		     while (( Line.L<StrList.count()) && (  !Utils_StrList.isCorrectSection( StrList,Line)))
		     {
			    s.setLength(0);
			    s.append( Utils_StrList.loadString(StrList,Line,"",""));
			     if (s.length() != 0)
			        Aliases.add(s.toString());
			 }
		      // Sorting is switched on only after all aliases have been added.
		      Aliases.setSorted(true);
		  } //if

		  IsCPUmodelInited = true;

		 buildNames();


		  Result = true;

   } catch (Exception ex) { if (PEDebug.isFSLdebug()) ex.printStackTrace(); }

   return  Result;
	}


	/** <summary>
	 * In the project file first save name of CPU and it's state
	 * Next, if exist, then all information about renamed
	 *</summary> */
@Override
public boolean saveCpuModelState( TAbstractStorage Strg)
{
  boolean  Result = false;
  short i;
  int j;
  StringBuffer s=new StringBuffer();

  Result = false;
  if (!super.saveCpuModelState(Strg)) return Result;

  if (Strg instanceof TStringsStorage)
  {
	  Strg.saveString("", CPUType.toString());
	  // The clock values are stored as text here. The loader parses them back with VAL and fails
	  // on a parse error.
	  SYSTEM.RealToStr(FActualClock,s,17,-1,true);
      Strg.saveString("", s.toString());
      SYSTEM.RealToStr(FActualClockLow,s,17,-1,true);
      Strg.saveString("", s.toString());
      Strg.saveString("", "..@start");
	   // Only entries whose name differs from the default, or whose hint was redefined, are
	   // written. The order is default name, custom name, hint, which is the order the positional
	   // loader reads them back.
	   for (i=1;i<=fields;i++)
        for (j=1;j<=FLens.a[i];j++)
	     if (!new String(FDevNames.a[i].a[j]).contentEquals(FDevDefaults.a[i].a[j])
              || FRedefHints.a[i].a[j])
          {
		      Strg.saveString("", FDevDefaults.a[i].a[j].toString());
		      Strg.saveString("", FDevNames.a[i].a[j].toString());
		      Strg.saveString("", FDevHints.a[i].a[j].toString());
          }

      Strg.saveString("", "..@end");
  }
  else
  {

	     Strg.saveString("CpuType", CPUType.toString());
	     Strg.saveReal("ActualClock", FActualClock);
         Strg.saveReal("ActualClockLow", FActualClockLow);

        Strg.saveSection("DeviceNamesDefines",false);
	    for (i=1;i<=fields;i++)
        for (j=1;j<=FLens.a[i];j++)
	     if (!new String(FDevNames.a[i].a[j]).contentEquals(FDevDefaults.a[i].a[j])
              || FRedefHints.a[i].a[j])
          {
              Strg.saveSection("rename",false);
              Strg.saveString("OrigName", FDevDefaults.a[i].a[j].toString());
		      Strg.saveString("CustName", FDevNames.a[i].a[j].toString());
		      Strg.saveString("CustHint", FDevHints.a[i].a[j].toString());
              Strg.saveSectionEnd("","rename",false);
          }
        // The section is written even when empty, so the loader can treat a missing section as
        // unsupported data.
        Strg.saveSectionEnd("", "DeviceNamesDefines",false); // create always, so next load code is simple
  } // else

   return  true;
 }

 /** <summary>
  * If a section of resource names is loaded, the function corrects
  * on the base of that names
  *</summary> */
@Override
public boolean loadCpuModelState( TAbstractStorage Strg)
{
  boolean Result = false;
  int  i,j,c;
  StringBuffer S=new StringBuffer(),Sect=new StringBuffer(),NameStr=new StringBuffer(),HintStr=new StringBuffer();
  double ExtFromStr;
  boolean OldFormat;

  Result = false;

  if (!super.loadCpuModelState(Strg)) return Result;


  if (Strg instanceof TStringsStorage)
  {
    S.setLength(0);
    S.append(Strg.loadString("",CPUType.toString()));
    OldFormat = true;
  }
  else
  {

     // A storage holding only this dummy value has no saved model state, so loading reports
     // failure.
     if (Strg.isCorrectName("EmptySection_DummyValue"))
    { return Result; }


    S.setLength(0);
    S.append(Strg.loadString("CpuType", ""));
         
    // An empty "CpuType" key means the data uses the positional layout, even in a non-string
    // storage.
    if (S.length() == 0)
    {
      S.setLength(0);
      S.append(Strg.loadString("", CPUType.toString()));
      OldFormat = true;
    }
    else OldFormat = false;
  } // else

   // Follow the rename chain from FRenamedPeripherals until the name is a known CPU variant or has
   // no further mapping. A saved project can then name a CPU type that has since been renamed.
   while (getCpuVariants().indexOf(S.toString())<0 && FRenamedPeripherals != null)
   {
      i = FRenamedPeripherals.findName(S.toString());
      if (i<0) break;
      else      { S.setLength(0); S.append(FRenamedPeripherals.getValue(i)); }
   }

   // If the name is still unknown, keep the current CPUType when it is a valid variant, otherwise
   // fall back to the first listed variant.
   if (getCpuVariants().indexOf(S.toString())<0)
     if (getCpuVariants().indexOf(CPUType.toString())<0)
         { S.setLength(0); S.append(getCpuVariants().get(0)); }
    else { S.setLength(0); S.append(CPUType); }


  CPUType.setLength(0);


  if (!setVariant(new StringBuffer().append(S))) return false;

  c = 0;
  if (OldFormat)
  {
    ExtFromStr=0;
      {SYSTEM_PDOUBLE extVal1=new SYSTEM_PDOUBLE(ExtFromStr);SYSTEM_PLONGINT extCode1=new SYSTEM_PLONGINT(c);SYSTEM.VAL(new StringBuffer().append(Strg.loadString("","")),extVal1,extCode1);ExtFromStr=extVal1.val;c=extCode1.val;}
    // Any parse error in either clock value aborts the load with false, before the clock fields
    // are changed.
    if (c != 0) return Result;
    FActualClock = ExtFromStr;
      {SYSTEM_PDOUBLE extVal2=new SYSTEM_PDOUBLE(ExtFromStr);SYSTEM_PLONGINT extCode2=new SYSTEM_PLONGINT(c);SYSTEM.VAL(new StringBuffer().append(Strg.loadString("","")),extVal2,extCode2);ExtFromStr=extVal2.val;c=extCode2.val;}
    if (c != 0) return Result;
     FActualClockLow = ExtFromStr;
  }
  else { FActualClock    = Strg.loadReal("ActualClock", FActualClock);
         FActualClockLow = Strg.loadReal("ActualClockLow", FActualClockLow); }
                                                

  boolean SectionCorrect = false;
  if (OldFormat)
  {
    if ("..@start".contentEquals(Strg.loadString("", "")))
        SectionCorrect = true;
  }
  else
   SectionCorrect = Strg.loadCorrectSection("DeviceNamesDefines");

  if (SectionCorrect)
  {
     while (true)
     {

	   if (OldFormat)
       {
         S.setLength(0); S.append(Strg.loadString("", ""));
	     if ("..@end".contentEquals(S)) break;
       }
       else
       {
          // An empty section name ends the list. A "rename" section carries the original name in
          // OrigName. Any other section name is itself taken as the original name.
          Sect.setLength(0); Sect.append(Strg.loadSection());
		  if (Sect.length() == 0) break;
          if ( "rename".contentEquals(Sect))
                  { S.setLength(0); S.append(Strg.loadString("OrigName", "")); }
          else    { S.setLength(0); S.append(Sect); }
       }

	    // Search the default (original) names across all fields. When the name is found, both
	    // loops stop, leaving i <= fields and j pointing at the match. When it is not found, i
	    // ends at fields + 1.
	    i = 1; j = 1;
		for (; i<=fields; i++)
		{
		  for (j=1;j<=FLens.a[i] && !new String(FDevDefaults.a[i].a[j]).contentEquals(S);j++) {}
		  if (j<=FLens.a[i]) break;
		}

        if (OldFormat)
        {
			NameStr.setLength(0); NameStr.append( Strg.loadString("", ""));
		    HintStr.setLength(0); HintStr.append( Strg.loadString("", ""));
	   }
       else
       {
             // The keys "Name" and "Hint" take precedence over "CustName" and "CustHint" when both
             // are present.
             if (Strg.isCorrectName("Name"))
              { NameStr.setLength(0); NameStr.append(Strg.loadString("Name", "")); }
             else
              { NameStr.setLength(0); NameStr.append(Strg.loadString("CustName", "")); }

             if (Strg.isCorrectName("Hint"))
              { HintStr.setLength(0); HintStr.append(Strg.loadString("Hint", "")); }
             else
              { HintStr.setLength(0); HintStr.append(Strg.loadString("CustHint", "")); }
	    }

        if (i<=fields)
        {
           FDevNames.a[i].a[j].setLength(0); FDevNames.a[i].a[j].append(NameStr);
           // The hint is marked redefined only when it differs from the current hint. That flag is
           // what makes the save write the entry again.
           if (! new String(FDevHints.a[i].a[j]).contentEquals(HintStr))
           {
               FDevHints.a[i].a[j].setLength(0);
			   FDevHints.a[i].a[j].append(HintStr);
               FRedefHints.a[i].a[j] = true;
           }
        }
		else Utils_Console.logConsole_Internal("Peripheral rename failed in loader, peripheral not found: " + S);

      // Skip whatever is left in this entry's section, so the next loadSection starts at the
      // following entry.
      if (!OldFormat)
          Strg.skipUntilSectionEnd("", Sect.toString());
   }

	if (!OldFormat)
         Strg.skipUntilSectionEnd("", "DeviceNamesDefines");

     buildNames();
 
    return true;

  } //if

  // Without the start marker or the DeviceNamesDefines section, the data is rejected by throwing
  // rather than by returning false.
  throw ExceptionDelphi.Create("old project file format no more supported");
 }

 /** <summary>
  * Function determines an index of icon for a peripheral:
  * 1) a free resource gets 0
  * 2) a resource with one usage gets the icon of the module owning it
  * 3) otherwise the common icon of all owning modules, or 6 if their icons differ
  *</summary> */
public int getDevIcon( TDevHierarchy Dev)
{
  int  Result = 0;
  TCompPred comp;
  TInspItem OwnItm;
  int ownerIdxI,ownerIdxJ,Hops;
  TObjectList ListItms;
  int IInd;

  comp = null;

	OwnItm = null;
    ownerIdxI=0;
    ownerIdxJ = 0;
    Hops = 0;
    ListItms = null;
    IInd = 0;
    Result = 0;
    if (Dev.usable())

    {
       //no connection -> resource is free
	    Result = 0;
    }
    else if (Dev.usesCnt() == 1)

    {

	    //one usage
                  {SYSTEM_PLONGINT ownerIRef=new SYSTEM_PLONGINT(ownerIdxI);SYSTEM_PLONGINT ownerJRef=new SYSTEM_PLONGINT(ownerIdxJ);SYSTEM_PLONGINT hopsRef=new SYSTEM_PLONGINT(Hops);OwnItm = Dev.getOwner(true, ownerIRef, ownerJRef, hopsRef);Hops=hopsRef.val;ownerIdxJ=ownerJRef.val;ownerIdxI=ownerIRef.val;}
                comp =  Beans.getCompFromItem(OwnItm,FPE_Sts_PrjNode);
    	if (comp != null)
	           Result =  comp.getImageIndex();

    } else {

       Result = 0;
       ListItms = getOwnerItems(FDevNames.a[Dev.ii].a[Dev.jj].toString());
       try {
	  //blocked resource in more than one place
	       if ( !(ListItms == null))
	       {

                IInd = ListItms.count() ;
               
	           //try to determine if all use the same icon
               while (IInd>0)
                  {
                    IInd--;
					comp = Beans.getCompFromItem(((TInspItem)ListItms.get(IInd)),FPE_Sts_PrjNode);

	               if (comp != null)
	               {

	                   // 0 also means "no icon seen yet". An owner with icon 0 therefore never
	                   // counts as differing, and a later owner's icon replaces it.
	                   if ((Result != 0) && (comp.getImageIndex() != Result))
	                   {
	                        //more than one icon
	                        Result = 6;
	                        break;
	                   } else Result =  comp.getImageIndex();

	               } //if
	           } //while
	        } //if

      } finally {
		// The list returned by getOwnerItems belongs to the caller and is destroyed here.
		if (ListItms != null ) ListItms.Destroy();
	    	    
       }
    } //else

  return Result;
}

/** <summary> Procedure generate list of peripherals, which are recognized by defined specification </summary> */
public void _proceedDevArray(byte[] Dvc, byte[] MDvc,String  SpecRegReq,int  i,TImgIndxsArrWithWrtPos  Ikony,  TStringList   Res )
  {
     int  j;
    TDevHierarchy   Dev;
     int   Spci;
    StringBuffer tmp=new StringBuffer();

    if (FDevices == null) return;

	  // i selects one field. Null devices and devices that fail the Yes/No masks are skipped.
	  for  (j=1;j<=FLens.a[i];j++)
     {
       Dev = (TDevHierarchy) FDevices.a[i].a[j];

       //At least one complies
  	   if ((Dev != null) && Dev.containsYesNo(Dvc,MDvc))
       {
           //proceed spec registers
           if (SpecRegReq.length() != 0)
           {
         	  // When a special register is requested, the device is listed only if it has a spec
         	  // with exactly that name. If no spec matches, the loop ends at Spci = SpecNum + 1
         	  // and the device is skipped.
         	  for   (Spci=1;Spci<=Dev.SpecNum;Spci++)
              {
                  tmp.setLength(0);
				  tmp.append(Dev.Spec.a[Spci].SpecName);
                if (new String(tmp).contentEquals(SpecRegReq))
                   break;
              } //for
              //skip
              if (Spci>Dev.SpecNum) continue;
           } // if Speckontrola

           Res.add(FDevNames.a[i].a[j].toString());
           // Icons are written in step with Res, so icon n belongs to name n.
           if (  ! (Ikony == null))
           {
             	 Ikony.writeInt(getDevIcon(Dev));
                 Ikony.INC();
           }
         } //if contains
     } //for
  } //_proceedDevArray



	/** <summary>
	 * Get list of all periphery resources, which used specs
	 *</summary> */
	@Override
	public TStringList getResSpec( byte[] Contain, byte[] NoContains, String SpecRegReq,TImgIndxsArrWithWrtPos ImageIndexes)
	{
			TStringList Result = null;
			int i;

			Result = new TStringList();
			  // A Contain mask whose first 32 bytes are all zero does not narrow the search, so
			  // every field is scanned.
			  if (SYSTEM.MemCmp(Contain,new byte[32],32) == 0)
			  {
				for (i=1;i<=fields;i++)
					_proceedDevArray( Contain, NoContains, SpecRegReq.toString(), i, ImageIndexes, Result);
			  } else
			  {
					resetAssoc(Contain);
					i = getNext();
					// If the association yields no field at all, every field is scanned instead.
					if (i == -1) for (i=1;i<=fields;i++)
							_proceedDevArray( Contain, NoContains, SpecRegReq.toString(), i, ImageIndexes, Result);
					else
					{
					  do
					  {
					    _proceedDevArray( Contain, NoContains, SpecRegReq.toString(), i, ImageIndexes, Result);
					    i = getNext();
					  } while (i>=0);
					  }
			  } //else

		return  Result;
	}


	/** <summary>
	 * Get list of all periphery resources
	 *</summary> */
	@Override
	public TStringList getRes( byte[] Contain, byte[] NoContains,TImgIndxsArrWithWrtPos   ImageIndexes)
	{
	  return  getResSpec( Contain, NoContains, "", ImageIndexes);
	}


	@Override
	public boolean existRes( String /*AnsiString*/ ResName)
	{
		  boolean Result = false;
		 TInt4WijVar ij = new TInt4WijVar();

		  // An empty name is reported as not existing without searching.
		  if (ResName.length() == 0) Result = false;
		  else Result = search(ResName.toString(),ij);
		  ij.Destroy();
		  return  Result;
	}

	/** <summary>
	 * Return child modules of specific resources
	 *</summary> */
    @Override
    public TStringList getChilds( String ResName, byte[] Wanted,byte[] NotWanted, TImgIndxsArrWithWrtPos Icons)
	 {
		 TStringList  Result = null;
		 int k;
		//local
		 TStringList tmpr;
       TInt4WijVar ij;
       int c;

       Result = new TStringList();
       tmpr = null;
       c=0;
       ij = new TInt4WijVar();

          if  ( searchDev(ResName.toString(),ij))
          {

             // getChildsDev returns a flat list of number pairs (i, j). For example "3","7" is
             // parsed as ij.i = 3, ij.j = 7. k advances by two for each child.
             tmpr = FDevices.a[ij.i].a[ij.j].getChildsDev(Wanted);
               k=0;
               while (k < tmpr.count())
               {

                   {SYSTEM_PLONGINT iVal=new SYSTEM_PLONGINT(ij.i);SYSTEM_PLONGINT iErr=new SYSTEM_PLONGINT(c);SYSTEM.VAL(new StringBuffer().append(tmpr.get(k)),iVal,iErr);ij.i=iVal.val;c=iErr.val;}
                  k++;
                  {SYSTEM_PLONGINT jVal=new SYSTEM_PLONGINT(ij.j);SYSTEM_PLONGINT jErr=new SYSTEM_PLONGINT(c);SYSTEM.VAL(new StringBuffer().append(tmpr.get(k)),jVal,jErr);ij.j=jVal.val;c=jErr.val;}
                  k++;

                  if (FDevices.a[ij.i].a[ij.j].containsYesNo(Wanted,NotWanted))
                  {
                       Result.add(FDevNames.a[ij.i].a[ij.j].toString());
                      // Icons are written only for children that are also added to Result, so both
                      // lists stay aligned.
                      ModelCPU.writeIcons(FDevices.a[ij.i].a[ij.j],Icons, FPE_Sts_PrjNode);
                  }
               } //while
               tmpr.Destroy();
          } //if
       ij.Destroy();
       return   Result;
	}


	@Override
	public TObjectList   getOwnerItems(String  ResName)
	{
        TObjectList Result = null;
		//local
        TObjectList  DevicesTrack;
        TStringList	Blckd = null;
        TInspItem	OwnerItem;
        TDevHierarchy   Dev;

	Result = null;
	TInt4WijVar ij=new TInt4WijVar();

	  if (!searchDev(ResName.toString(),ij))
	  {
		         ij.Destroy();
	  }
       else
	  {
	     // DevicesTrack is a work queue. The first device is taken and processed, then removed,
	     // until the queue is empty.
	     DevicesTrack = TObjectList.create();
         try {
            // getOwnerItemsDev receives DevicesTrack as well as the starting device.
            Result = ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getOwnerItemsDev( true, DevicesTrack);
	        //I have to find ownership in blocking too
	        DevicesTrack.add(FDevices.a[ij.i].a[ij.j]);
	        while (DevicesTrack.count() > 0)
	        {

                Dev =(TDevHierarchy) DevicesTrack.get(0);
                // Owners are also collected from each resource that blocks the device, through its
                // true owner.
                Blckd = getBlockedBy(getDevName(Dev.ii,Dev.jj));

	            if (Blckd != null)
                {
                  while (Blckd.count() > 0)
	                {

	                  // ij is reused for the blocker lookup. This is harmless because Dev is taken
	                  // from the queue, not from ij.
	                  if (searchDev(Blckd.get(0),ij))
                     {
                      OwnerItem =  ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getTrueOwner();

                       if ( !(OwnerItem == null))
                           {
                              // Result is created only when an owner is found, so a resource
                              // without owners yields null. The caller must destroy a non-null
                              // result.
                              if ( Result == null ) Result = TObjectList.create();
                              Result.add(OwnerItem);
                           }
                        }
                      Blckd.delete(0);
                    }
                  Blckd.Destroy();
                }
	            DevicesTrack.delete(0);
            }
          }
        finally {
          if  (DevicesTrack != null ) DevicesTrack.Destroy();
          ij.Destroy();
		}
	 }
		return Result;
	}
}
