package com.lorridor.core.cpumodel;

import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpu.TCpuWithXmlInterface;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TCpuModel extends TCpuWithXmlInterface
{

  public boolean FAllocUsed;

  public TNameField FDevNames;
  public TNameField FDevDefaults;
  public TDepStructure blocked;
  public TDepStructure blocked3;
  public TDevField FDevices;




@Override
public TStringList getFathers( final String ResName, final byte[] Wanted )
{  int k = 0;
   int c = 0;
   TStringList Result = null;
   Result = new TStringList();
   TStringList Tmpr = new TStringList();
   TInt4WijVar ij = new TInt4WijVar();
   // ij is overwritten by each parsed pair, so after the loop it no longer points at ResName's
   // device.
   if ( searchDev(ResName.toString(),ij) )
   {
      ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getAllFathers(Wanted,Tmpr);
      // the list holds pairs of indexes: i, then j
      for (k=0;k<Tmpr.count();)
      {
         {
            SYSTEM_PLONGINT iBox = new SYSTEM_PLONGINT(ij.i);
            SYSTEM_PLONGINT cBox = new SYSTEM_PLONGINT(c);
            SYSTEM.VAL(new StringBuffer().append(Tmpr.get(k)),iBox,cBox);
            ij.i = iBox .val;
            c = cBox.val;
         };k++;
         {
            SYSTEM_PLONGINT jBox = new SYSTEM_PLONGINT(ij.j);
            SYSTEM_PLONGINT cBox2 = new SYSTEM_PLONGINT(c);
            SYSTEM.VAL(new StringBuffer().append(Tmpr.get(k)),jBox,cBox2);
            ij.j = jBox.val;
            c = cBox2.val;
         };k++;
         Result.add(FDevNames.a[ij.i].a[ij.j].toString());
      }
   }
   ij.Destroy();
   Tmpr.Destroy();
   return Result;
}


@Override
public String getCooperative( final String ResName, final byte[] Wanted, final byte[] NoWanted )
{  StringBuffer Result = new StringBuffer();
   TDevHierarchy Tmpd = null;
   TInt4WijVar ij = new TInt4WijVar();
   // An empty string is returned both for an unknown device and for one with no matching
   // cooperative.
   if ( searchDev(ResName.toString(),ij) )
   {
      Tmpd = ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getSuchCoop(Wanted,NoWanted);
      if ( Tmpd == null )
      {
         Result.setLength(0);
      }
      else
      {
         Result.setLength(0);
         Result.append(FDevNames.a[Tmpd.ii].a[Tmpd.jj]);
      }
   }
   else
   {
      Result.setLength(0);
   }
   ij.Destroy();
   return Result.toString();
}


@Override
public TStringList getCooperatives( final String ResName, final byte[] Wanted, final byte[] NoWanted )
{  TStringList Result = null;
   TInt4WijVar ij = new TInt4WijVar();
   if ( searchDev(ResName.toString(),ij) )
   {
      Result = ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getAllCoops(FDevNames,Wanted,NoWanted);
   }
   else
   {
      // An unknown device gives an empty list, never null.
      Result = new TStringList();
   }
   ij.Destroy();
   return Result;
}


@Override
public boolean isCooperative( final String ResName, final String CooperativeName, final byte[] Wanted, final byte[] NoWanted )
{  boolean Result = false;
   Result = false;

   TInt4WijVar ij = new TInt4WijVar();
   TInt4WijVar kl = new TInt4WijVar();

   // Both names must resolve; otherwise false is returned without asking either device.
   if ( searchDev(ResName.toString(),ij) && searchDev(CooperativeName.toString(),kl))
   {
     Result = ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).isCoopEx((TDevHierarchy) FDevices.a[kl.i].a[kl.j],Wanted,NoWanted);
   }
   ij.Destroy();
   kl.Destroy();

   return Result;
}

@Override
public int getCooperativeIndex( final String ResName, final String CooperativeName )
{  int Result = 0;
   // -1 is returned when either name is not found.
   Result = -1;

   TInt4WijVar ij = new TInt4WijVar();
   TInt4WijVar kl = new TInt4WijVar();

   if ( searchDev(ResName.toString(),ij) && searchDev(CooperativeName.toString(),kl))
   {
     Result = ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getCooperativeIndexDev((TDevHierarchy) FDevices.a[kl.i].a[kl.j]);
   }
   ij.Destroy();
   kl.Destroy();

   return Result;
}

@Override
public TStringList getBlockedBy( final String ResName )
{
	int k = 0;
	TDepStructure tb = null;
	TStringList res = new TStringList();
	TInt4WijVar ij = new TInt4WijVar();
	// An empty name or an unknown device gives an empty list.
	if  (( ResName.length() != 0 )
		&& search(ResName.toString(),ij) )
	{
		//Blocked, ye linearny zoznam, teda nepojde mi for;)
		tb = blocked;
		// A device found among the uppers of an entry yields all its lowers, and one found among
		// the lowers yields all its uppers. Both lists are walked and nothing is de-duplicated, so
		// a name can appear more than once.
		for (;;)
		{
			if ( tb == null )
				break;
			// Upper and lower arrays are 1-based, running up to getUpperNum and getLowerNum
			// inclusive.
			for (k=1;
				 !( k > tb.getUpperNum() )
				 && !((tb.getUppers().a[k].I == ij.i)&&(tb.getUppers().a[k].J == ij.j)) ;
				 k++)
			{
			}
			if ( k <= tb.getUpperNum() )
			{
				for (k=1;k<=tb.getLowerNum();k++)
				{
					res.add(FDevNames.a[tb.getLowers().a[k].I].a[tb.getLowers().a[k].J].toString());
				}
				tb = tb.Nxt;
			}
			else
			{
				for (k=1;
					 !( k > tb.getLowerNum() )
					 && !((tb.getLowers().a[k].I == ij.i)&&(tb.getLowers().a[k].J == ij.j)) ;
					 k++)
				{
				}
				if ( k <= tb.getLowerNum() )
				{
					for (k=1;k<=tb.getUpperNum();k++)
					{
						res.add(FDevNames.a[tb.getUppers().a[k].I].a[tb.getUppers().a[k].J].toString());
					}
					tb = tb.Nxt;
				}
				else
				{
					tb = tb.Nxt;
				}
			}
		}

		tb = blocked3;
		for (;;)
		{
			if ( tb == null )
				break;
			for (k=1;
				 !( k> tb.getUpperNum() )
				 && !((tb.getUppers().a[k].I == ij.i)&&(tb.getUppers().a[k].J == ij.j)) ;
				 k++)
			{
			}
			if ( k <= tb.getUpperNum() )
			{
				for (k=1;k<=tb.getLowerNum();k++)
				{
					res.add(FDevNames.a[tb.getLowers().a[k].I].a[tb.getLowers().a[k].J].toString());
				}
				tb = tb.Nxt;
			}
			else
			{
				for (k=1;
					 !( k>tb.getLowerNum() )
					 && !((tb.getLowers().a[k].I == ij.i)&&(tb.getLowers().a[k].J == ij.j)) ;
					 k++)
				{
				}
				if ( k <= tb.getLowerNum() )
				{
					for (k=1;k<=tb.getUpperNum();k++)
					{
						res.add(FDevNames.a[tb.getUppers().a[k].I].a[tb.getUppers().a[k].J].toString());
					}
					tb = tb.Nxt;
				}
				else
				{
					tb = tb.Nxt;
				}
			}
		}
	}
	ij.Destroy();
	return res;
}


@Override
public TPLimit getPriority( final String ResName, SYSTEM_PLONGINT Pocet )
{  TPLimit Result = null;
   TInterruptDevice tmpI = null;
   Result = null;
   Pocet.val = 0;
   TInt4WijVar ij = new TInt4WijVar();
   // Only devices with ij.i above 1 are considered. With no priority levels, Pocet is 0 and null
   // is returned.
   if ( searchDev(ResName.toString(),ij) && (ij.i>1) )
   {
      if ( FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_Interrupt) )
      {
         tmpI = (TInterruptDevice) FDevices.a[ij.i].a[ij.j];
         Pocet.val = tmpI.priorityNum;
         if ( Pocet.val == 0 )
         {
            Result = null;
         }
         else
         {
            Result = new TPLimit(tmpI.priorityLev);
         }
      }
   }
   ij.Destroy();
   return Result;
}


public void getPreJoinPrescalers( final TPrescalerDevice TmpP, final String JoinPresc, TStringList ExtraSelectValues )
{  int i = 0;
   TPrescalerDevice TmpPP = null;
   StringBuffer PrscNam = new StringBuffer();
   DelphiSystem.Assert(TmpP != null,"TCpuModel.getPrescaler, TmpP <> nil");

   // If TmpP is the join itself, nothing is added. Otherwise TmpP's own name, not its child's, is
   // added when a direct child is the join, and then every prescaler child is searched the same
   // way. The walk ends only if the NextDev links form no cycle.
   if ( SysUtils.SameText(FDevNames.a[TmpP.ii].a[TmpP.jj].toString(),JoinPresc.toString()) )  return;

   // direct search
   for (i=1;i<=TmpP.NextDevNum;i++)
   {
      if ( TmpP.NextDev.a[i] instanceof TPrescalerDevice )
      {
         TmpPP = (TPrescalerDevice) TmpP.NextDev.a[i];
         if (  SysUtils.SameText(FDevNames.a[TmpPP.ii].a[TmpPP.jj].toString(),JoinPresc.toString())  )
         {
            PrscNam.setLength(0);
            PrscNam.append(FDevNames.a[TmpP.ii].a[TmpP.jj]);
            if ( ExtraSelectValues.indexOf(PrscNam.toString())<0 )
            {
               ExtraSelectValues.add(PrscNam.toString());
            }
         }
      }
   }

   // recursive search in others
   for (i=1;i<=TmpP.NextDevNum;i++)
   {
      if ( TmpP.NextDev.a[i] instanceof TPrescalerDevice )
      {
         getPreJoinPrescalers((TPrescalerDevice) TmpP.NextDev.a[i],JoinPresc.toString(),ExtraSelectValues);
      }
   }
}


@Override
public TPLimit getPrescaler( final String ResName, SYSTEM_PLONGINT Pocet , final String JoinPresc, TStringList ExtraSelectValues )
{  TPLimit Result = null;
   int ii = 0;
   TTimerDevice TmpT = null;
   TADModeDevice TmpAD = null;
   TPrescalerDevice TmpP = null;
   TSerialDevice TmpS = null;
   TSimpleTimingDevice TmpU = null;
   TStringList OwnersList = null;
   Pocet.val = 0;
   Result = null;
   TInt4WijVar ij = new TInt4WijVar();
   if ( searchDev(ResName.toString(),ij) )
   {
      // The first matching branch wins, so this order decides which prescaler table is reported
      // for a device in several classes.
      if ( FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_TimerCounter) )
      {
         TmpT = (TTimerDevice) FDevices.a[ij.i].a[ij.j];
         Pocet.val = TmpT.PrescNum;
         Result = new TPLimit(TmpT.Presc);
      }
      else if ( FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_ADconverterPrescaler) )
      {
         TmpAD = (TADModeDevice) FDevices.a[ij.i].a[ij.j];
         Pocet.val = TmpAD.PrescNum;
         Result = new TPLimit(TmpAD.presc);
      }
      else if ( FDevices.a[ij.i].a[ij.j].containsYesNo(Devices.CPU_DEVICES_Serial, Devices.CPU_DEVICES_Pin_Interrupt) )
      {
         TmpS = (TSerialDevice) FDevices.a[ij.i].a[ij.j];
         Pocet.val = TmpS.PrescNum;
         Result = new TPLimit(TmpS.Presc);
      }
      else if ( FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice )
      {
         TmpU = (TSimpleTimingDevice) FDevices.a[ij.i].a[ij.j];
         Pocet.val = TmpU.PrescNum;
         Result = new TPLimit(TmpU.Presc);
      }
      else if ( FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_Prescaler) )
      {
         TmpP = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];
         Pocet.val = TmpP.PrescNum;
         Result = new TPLimit(TmpP.Presc);

         // fill clock selector values only if none are set yet
         if ( ExtraSelectValues != null  &&  ExtraSelectValues.count()==0 )
         {
            if ( TmpP.contains(Devices.CPU_DEVICES_Join) )
            {
               //owners list as selector values
               OwnersList = TmpP.getOwners();
               ExtraSelectValues.addStrings(OwnersList);
               if ( OwnersList != null )  OwnersList.Destroy();
               ;
            }
            else if ( TmpP.contains(Devices.CPU_DEVICES_Select) )
            {
               // collect the prescalers leading to the join from the next prescalers
               for (ii=1;ii<=TmpP.NextDevNum;ii++)
                  if (TmpP.NextDev.a[ii] instanceof TPrescalerDevice)
                  {
                     getPreJoinPrescalers((TPrescalerDevice) TmpP.NextDev.a[ii], JoinPresc.toString() ,ExtraSelectValues);

                     // Logged only in debug mode: a selector that links straight to the join gets
                     // no value from getPreJoinPrescalers for that child.
                     if (  PEDebug.isFSLdebug()  )
                     if ( SysUtils.SameText(FDevNames.a[((TPrescalerDevice)TmpP.NextDev.a[ii]).ii].a[((TPrescalerDevice)TmpP.NextDev.a[ii]).jj].toString() ,JoinPresc.toString())  )
                     {
                        addError(PEtypes.TErrorType.errINTERNAL_LOG,new StringBuffer().append("{{INTERNAL}} ").append("Clock selector contains direct link to JOIN (this feature is not supported): ").append(FDevNames.a[TmpP.ii].a[TmpP.jj]).toString());
                     }
                  }
            }

            // switch: child devices (pairs of indexes) as selector values
            else if ( TmpP.contains(Devices.CPU_DEVICES_SWITCH) )
            {
               OwnersList = TmpP.getChildsDev(Devices.EMPTY_DEVICE);
               // The child list holds index pairs (i, then j); each pass consumes two entries, and
               // a trailing odd entry is dropped. ij is reused here and no longer refers to
               // ResName.
               while ( OwnersList.count()>1 )
               {
                  {ij.i = SysUtils.StrToInt(OwnersList.get(0));
                     ij.j = SysUtils.StrToInt(OwnersList.get(1));
                     ExtraSelectValues.add(getDevName(ij.i,ij.j));}
                  OwnersList.delete(0);
                  OwnersList.delete(0);
               }
               OwnersList.Destroy();
            }
         }

      }
      else if ( FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_PriorityGlobal) )
      {
         TmpP = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];
         Pocet.val = TmpP.PrescNum;
         Result = new TPLimit(TmpP.Presc);
      }
   }
   ij.Destroy();
   return Result;

}


@Override
public boolean setPrescaler( final String ResName, final TCompPred comp, final long Presc )
{  boolean Result = false;
   int k = 0;
   Result = false;
   TInt4WijVar ij = new TInt4WijVar();

   search(ResName.toString(),ij);
   // search leaves ij.i below 2 or ij.j at 0 when the name is not found.
   if ( (ij.i<2) || (ij.j==0) )
   {
      if ( comp != null )
      {
         comp.addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer().append("Device \"").append(ResName).append("\" not found.").toString());
      }
      ij.Destroy();
      return Result;
   }
   if ( !FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_Prescaler) )
   {
      if ( comp != null )
      {
         comp.addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer().append("Device \"").append(ResName).append("\" is not member of prescaler device class").toString());
      }
      ij.Destroy();
      return Result;
   }
   if ( FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_PrescalerSystem) )
   {
      if ( comp != null )
      {
         comp.addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer().append("Prescaler \"").append(ResName).append("\" is system one, cannot be set this way").toString());
      }
      ij.Destroy();
      return Result;
   }

   // we got correct prescaler device, let's set the value

   TPrescalerDevice TmpP = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];

   // possible prescaler value is within some of allowed ranges or auto=-1
   boolean Flag = true;
   // -1 requests automatic mode and skips the range check. Other values must lie inside one of the
   // inclusive From..Till ranges; with ranges 1..8 and 16..16, 12 is rejected and 16 is accepted.
   if ( Presc != -1 )
   {
      for (k=1;k<=TmpP.PrescNum;k++)
         if ( ((Presc >= TmpP.Presc.a[k].From) && (Presc <= TmpP.Presc.a[k].Till)) )
         {
            Flag = false;
            break;
         }
   }
   else
   {
      Flag = false;
   }
   if (Flag)
   {
      // assigning not allowed value

      if (  PEDebug.isFSLdebug()  )
      if ( comp != null )
      {
         comp.addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer().append("{{INTERNAL}} ").append("Prescaler \"").append(ResName).append("\" cannot be set to value: ").append(String.valueOf(Presc)).toString());
      }

      ij.Destroy();
      return Result;
   }
   else
   {

      // setting the prescaler

      if ( Presc == -1 )
         TmpP.setFixedVal(0L);  // automatic
      else
      {
         TmpP.setFixedVal(Presc);
         // If the current PrescVal differs from the new fixed value, it is reset to 0, meaning
         // unassigned.
         if ( TmpP.PrescVal != Presc )
            TmpP.PrescVal = 0L;  // unassigned
      }
   }

   // yes, it was successfull
   ij.Destroy();
   return true;

}

// getting defaultname
public String getDfName( final String NAME )
{
	return getDefaultName(NAME.toString());
}


public void onAlloc_useDevice( final String NAME, final boolean blockedLower, final TDepStructure TB )
{
	int ii = 0;
	// blockedLower is true when the allocated name was found among the lowers; the opposite side
	// (the uppers) is then marked used. Devices that were not usable also have their owners
	// rechecked.
	if ( blockedLower )
	{
		for (ii=1;ii<=TB.getUpperNum();ii++)
		{
			if ( ((TDevHierarchy) FDevices.a[TB.getUppers().a[ii].I].a[TB.getUppers().a[ii].J]).usable() )
			{
				((TDevHierarchy) FDevices.a[TB.getUppers().a[ii].I].a[TB.getUppers().a[ii].J]).useDevice(0,NAME.toString());
			}
			else
			{
				((TDevHierarchy) FDevices.a[TB.getUppers().a[ii].I].a[TB.getUppers().a[ii].J]).useDevice(0,NAME.toString());
				((TDevHierarchy) FDevices.a[TB.getUppers().a[ii].I].a[TB.getUppers().a[ii].J]).checkOwners(true);
			}
		}
	}
	else
	{
		for (ii=1;ii<=TB.getLowerNum();ii++)
		{
			if ( ((TDevHierarchy) FDevices.a[TB.getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).usable() )
			{
				((TDevHierarchy) FDevices.a[TB.getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).useDevice(0,NAME.toString());
			}
			else
			{
				((TDevHierarchy) FDevices.a[TB.getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).useDevice(0,NAME.toString());
				((TDevHierarchy) FDevices.a[TB.getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).checkOwners(true);
			}
		}
	}
}


public void onAlloc( final String NAME, final TInspItem Item )
{

	int ii = 0;
	TDepStructure TB = null;
	if ( ( blocked == null ) && ( blocked3 == null ) )
		return;
	// FAllocUsed blocks re-entry, since useDevice and checkOwners below may allocate again and
	// reach onAlloc; the finally block clears it even when an exception escapes.
	if ( FAllocUsed )
		return;           // guard against recursive allocation
	FAllocUsed = true;
	try
	{
		if ( blocked != null )
		{
			//Blocked, ye linearny zoznam, teda nepojde mi for;)
			TB = blocked;
			for (;;)
			{
				if ( TB == null )
					break;
				// Names are matched against the default names in FDevDefaults, case-sensitively.
				// Lowers are checked first, so a name present on both sides always takes the
				// uppers.
				for (ii=1;
					 !( ii>TB.getLowerNum() )
					 && !(new String(FDevDefaults.a[TB.getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).contentEquals(NAME));
					 ii++)
				{
				}
				if ( ii > TB.getLowerNum() )
				{
					for (ii=1;
						 !( ii>TB.getUpperNum() )
						 && !(new String(FDevDefaults.a[TB.getUppers().a[ii].I].a[TB.getUppers().a[ii].J]).contentEquals(NAME));
						 ii++)
					{
					}
					if ( ii <= TB.getUpperNum() )
					{
						onAlloc_useDevice(NAME.toString() ,false,TB);
					}
				}
				else
				{
					onAlloc_useDevice(NAME.toString() ,true,TB);
				}
				TB = TB.Nxt;
			}
		}

		if ( blocked3 != null )
		{
			TB = blocked3;
			for (;;)
			{
				if ( TB == null )
					break;
				for (ii=1;
					 !( ii>TB.getLowerNum() )
					 && !(new String(FDevDefaults.a[TB.getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).contentEquals(NAME));
					 ii++)
				{
				}
				if ( ii > TB.getLowerNum() )
				{
					for (ii=1;
						 !( ii>TB.getUpperNum() )
						 && !(new String(FDevDefaults.a[TB.getUppers().a[ii].I].a[TB.getUppers().a[ii].J]).contentEquals(NAME));
						 ii++)
					{
					}
					if ( ii <= TB.getUpperNum() )
					{
						onAlloc_useDevice(NAME.toString() ,false,TB);
					}
				}
				else
				{
					onAlloc_useDevice(NAME.toString() ,true,TB);
				}
				TB = TB.Nxt;
			}
		}
	}
	finally
	{
		FAllocUsed = false;
	}
}


public void onDeAlloc_release( final boolean blockedLower, final TDepStructure TB )
{
	int ii = 0;
	FAllocUsed = true;
	if ( blockedLower )
	{
		for (ii=1;ii<=TB.getUpperNum();ii++)
		{
			((TDevHierarchy) FDevices.a[TB.getUppers().a[ii].I].a[TB.getUppers().a[ii].J]).releaseDevice(0);
		}
		// Every device in the set is released before any owner check runs, so each checkOwners
		// call sees the final released state of all its siblings.
		for (ii=1;ii<=TB.getUpperNum();ii++)
		{
			((TDevHierarchy) FDevices.a[TB.getUppers().a[ii].I].a[TB.getUppers().a[ii].J]).checkOwners(true);
		}
	}
	else
	{
		for (ii=1;ii<=TB.getLowerNum();ii++)
		{
			((TDevHierarchy) FDevices.a[TB.getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).releaseDevice(0);
		}
		for (ii=1;ii<=TB.getLowerNum();ii++)
		{
			((TDevHierarchy) FDevices.a[TB.getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).checkOwners(true);
		}
	}
}


}/*TCpuModel*/
