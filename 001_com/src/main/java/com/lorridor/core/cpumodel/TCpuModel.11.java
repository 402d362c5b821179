package com.lorridor.core.cpumodel;
import com.lorridor.core.cpu.TCpuWithXmlInterface;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TCpuModel extends TCpuWithXmlInterface
{
	public short                 fields;
	public TInt4WArray           FLens;
	public boolean               modelSupportsPLLfromLowClock;
	public TNameField            FDevNames;
	public TDevField             FDevices;

	@Override
	public void getPrescalerInfo(String ResName, StringBuffer PreDev, SYSTEM_PBOOLEAN Shared)
	{
		TSerialDevice                tmpS = null;
		TPrescalerDevice             tmpP = null;
		TTimerDevice                 tmpT = null;
		TDevHierarchy                tmpD = null;
		TSimpleTimingDevice          tmpU = null;
		TADModeDevice                tmpAD = null;
		TCPUDev   d1 = null, d2 = null, d3 = null;
		int Ind = 0;
		
		// Both outputs are reset first, so an unknown resource name returns an empty name and
		// Shared false.
		PreDev.setLength(0);
		Shared.val = false;
		
		{
			TInt4WijVar ij=new TInt4WijVar();
			if(!searchDev(ResName.toString(), ij)){      // unknown resource name
			   ij.Destroy();
			   return;
			}


			// The instanceof test comes before the flag tests, so a simple timing device takes
			// this branch whatever flags it also carries.
			if(FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice){
			  tmpU=(TSimpleTimingDevice)FDevices.a[ij.i].a[ij.j];
			  tmpD=(TDevHierarchy)tmpU.PreDev;
			  Shared.val=false;
			  if(tmpD!=null) { PreDev.setLength(0); PreDev.append(FDevNames.a[tmpD.ii].a[tmpD.jj]); }
			}
			else if(FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_Serial)){
				tmpS=(TSerialDevice)FDevices.a[ij.i].a[ij.j];
				tmpD=(TDevHierarchy)tmpS.PreDev;
				Shared.val=false;
				if(tmpD!=null) { PreDev.setLength(0); PreDev.append(FDevNames.a[tmpD.ii].a[tmpD.jj]); }
			}
			else if(FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_ADconverterPrescaler)){
				tmpAD=(TADModeDevice)FDevices.a[ij.i].a[ij.j];
				tmpD=(TDevHierarchy)tmpAD.PreDev;
				Shared.val=false;
				if(tmpD!=null) { PreDev.setLength(0); PreDev.append(FDevNames.a[tmpD.ii].a[tmpD.jj]); }
			}
			else if(FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_Prescaler)){
				tmpP=(TPrescalerDevice)FDevices.a[ij.i].a[ij.j];
				tmpD=(TDevHierarchy)tmpP.PreDev;
				Shared.val=true;
				// A joined prescaler lists all its sources. The array is walked from PreDevsNum
				// down to 1, so names come out comma-separated in reverse array order and index 0
				// is never read.
				if(tmpP.contains(Devices.CPU_DEVICES_Join) && tmpP.PreDevsArray!=null){
					for(Ind=tmpP.PreDevsNum; Ind>0; Ind--) {
						tmpD=tmpP.PreDevsArray.a[Ind];
						{if ( tmpD!=null ) { if ( PreDev.length()!=0 ) { { StringBuffer _0=new StringBuffer(); _0.append(PreDev); _0.append(',');  PreDev.setLength(0);  PreDev.append(_0); } };

           { StringBuffer _1=new StringBuffer(); _1.append(PreDev); _1.append(FDevNames.a[tmpD.ii].a[tmpD.jj]);  PreDev.setLength(0);  PreDev.append(_1); };	};};
					}
				}
				else
					if(tmpD!=null) { PreDev.setLength(0); PreDev.append(FDevNames.a[tmpD.ii].a[tmpD.jj]); }
			}
			else if(FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_watchdog))
			{
				// A device flagged as watchdog is handled here even if it also carries the
				// timer-counter flag.
				tmpT=(TTimerDevice)FDevices.a[ij.i].a[ij.j];
				tmpD=(TDevHierarchy)tmpT.PreDev;
			   Shared.val=false;
			   if(tmpD!=null) { PreDev.setLength(0); PreDev.append(FDevNames.a[tmpD.ii].a[tmpD.jj]); }
			}
			else if(FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_TimerCounter))
			{
				tmpT=(TTimerDevice)FDevices.a[ij.i].a[ij.j];
				tmpD=(TDevHierarchy)tmpT.PreDev;
			   if(tmpD!=null) { PreDev.setLength(0); PreDev.append(FDevNames.a[tmpD.ii].a[tmpD.jj]); }
			   else           { PreDev.setLength(0); }

				// check shared
				// ---------------------------------------------------------------------------------------
			   if(tmpT.capDevNum>1 || tmpT.ComDevNum>1 || tmpT.freeDevNum>1)
					{ // too much devices
						Shared.val = true;
					}
				else
				{
					// Device lists are 1-based, so a single device sits at index 1.
					if(tmpT.capDevNum ==1) { d1 = tmpT.capDev.a[1]; }
					else                   { d1 = null; }
					if(tmpT.ComDevNum ==1) { d2 = tmpT.ComDev.a[1]; }
					else                   { d2 = null; }
					if(tmpT.freeDevNum==1) { d3 = tmpT.freeDev.a[1];}
					else                   { d3 = null; }
                    // With at most one device per kind, the timer is shared only if two present
                    // devices differ. For example, capture A with compare A gives false, capture A
                    // with compare B gives true, and all three the same gives false.
                    if(d1==null) {
					   if(d2==null) {
							Shared.val = false;
						}
						else {
						  if(d3==null) { Shared.val = false; }
						  else         { Shared.val = (d3!=d2); }
					    }
					}
					else {
						if(d2==null) {
							if(d3==null) { Shared.val = false;   }
							else         { Shared.val = (d1!=d3);}
						}
						else {
						  if(d3==null) { Shared.val = (d1!=d2); }
						  else         { Shared.val = (d1!=d2) || (d2!=d3); }
					    }
					}
				}

			}
			ij.Destroy();
			return ;
		}
	}

	@Override
	public boolean setPrescalerSwitch(String WhichAllow, String PrescalerDevName)
	{
		boolean                      Result = false;
		int i = 0;
		TPrescalerDevice             ToAllow, TmpPresc;
		

		Result=false;
		{
			
			// The same ij is reused for both lookups and destroyed on every exit path.
			TInt4WijVar ij=new TInt4WijVar();

			if(!searchDev(WhichAllow.toString(), ij)){                                       // unknown resource name
			   ij.Destroy();
			   return Result;                                                                                        // failed
			}

			 if (!(FDevices.a[ij.i].a[ij.j] instanceof TPrescalerDevice)) {
					ij.Destroy();
					return Result;     // failed
			}



			// select Allow
			// =========================================================================================






			ToAllow=(TPrescalerDevice)FDevices.a[ij.i].a[ij.j];





			// get switch device
			// =========================================================================================

			if(!searchDev(PrescalerDevName.toString(), ij)){                                       // unknown resource name
			   ij.Destroy();
			   return Result;                                                                                        // failed
			}

			if (!(FDevices.a[ij.i].a[ij.j] instanceof TPrescalerDevice))
			{
				ij.Destroy();
				return Result;
			}



			TmpPresc=(TPrescalerDevice)FDevices.a[ij.i].a[ij.j];

			ij.Destroy();


			// find is its children
			// ==========================================================================================
			if(TmpPresc.contains(Devices.CPU_DEVICES_Prescaler_Join_Select)){                             // it is joined selector device
			   // For a join selector, the selector must be one of the allowed device's children.
			   // The loop counts down to 1 and skips index 0.
			   for(i=(int)ToAllow.NextDevNum; i!=0; i--){                                 // check allowed selector device against its list of children
				  if(ToAllow.NextDev.a[i]==TmpPresc){                                     // allowed is member of selection
					TmpPresc.WhichAllow=ToAllow;                                  // so let him be ...
					Result=true;                                                                                         // normal return
					return Result;
				  }
			   }
			   return Result;
			}
			else
			if(TmpPresc.contains(Devices.CPU_DEVICES_SWITCH)){
			   // A joined switch is never given a selection here and always fails.
			   if(TmpPresc.contains(Devices.CPU_DEVICES_Join)){                                                          // it is joined switch device
				  return Result;
			   }
			   else
			   // it is exclusive-or switch
			   {
				  // For an exclusive-or switch, the allowed device must be one of the switch's own
				  // children.
				  for(i=(int)TmpPresc.NextDevNum; i!=0; i--){                            // check allowed Child device against switch list
					 if(TmpPresc.NextDev.a[i]==ToAllow)
					 {
					  TmpPresc.WhichAllow=ToAllow;
					  Result=true;
					  return Result;
					 }
				  }
				  return Result;
			   }
			}
			return Result;
		}
	}

	@Override
	public boolean releasePrescalerSwitch(String PrescalerDevName)
	{
		boolean                 Result = false;
		TPrescalerDevice        tmpPresc;
		

		Result=false;
		// get switch device
		// =========================================================================================
		{
		
			TInt4WijVar ij=new TInt4WijVar();
			if(!searchDev(PrescalerDevName.toString(), ij)){                                 // unknown resource name
			   ij.Destroy();
			   return Result;                                                                                        // failed
			}
			

			   // Only positions with row above 1 and a nonzero column are accepted; anything else
			   // returns false.
			   if(ij.i>1 && ij.j!=0) {
				 if (!(FDevices.a[ij.i].a[ij.j] instanceof TPrescalerDevice)) {
					ij.Destroy();
					return Result;
				}
				tmpPresc=(TPrescalerDevice)FDevices.a[ij.i].a[ij.j];
				 ij.Destroy();

			   if(!tmpPresc.contains(Devices.CPU_DEVICES_Prescaler_Join_Select) && !tmpPresc.contains(Devices.CPU_DEVICES_SWITCH)) {
				 return Result;
				 }
				// Clearing WhichAllow releases the selection. Only selector or switch devices get
				// this far.
				tmpPresc.WhichAllow=null;
                Result=true;                                                                                                        // normal return
			   }
			   else {                                                                                                               // device position not usable as switch
				  ij.Destroy();
				}
			return Result;
		}
	}

	@Override
	public boolean getRegisterBunch(String ResName, TRegisterBunch RB)
	{
		boolean Result = false;
		Result=false;
		// get bunch register device
		// =========================================================================================
		{
			
			TInt4WijVar ij=new TInt4WijVar();
			
			if(!searchDev(ResName.toString(), ij)){                                 // unknown resource name
			   ij.Destroy();
			   return Result;                                                          
			}
			
			
			if(FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_Bunched)) {                                                             // it is bunch register device
               // The Bunched flag is taken to mean the device is a TBunchRegDevice; its bunch is
               // copied into the caller's RB.
               RB._copy(((TBunchRegDevice)(FDevices.a[ij.i].a[ij.j])).Bunch);
			   ij.Destroy();
			   return true;               // get reg bunch
			}
			else {                                                          // hmm, not bunch device specified !
               ij.Destroy();
			   return Result;               // failed
			}
		}
	}
 
    /**
     * Returns true when Group is a prefix of Query, comparing case-sensitively. For example,
     * "SERIAL" matches "SERIALASYNCHRONOUSMODEDIVISOR", and an empty Group matches anything.
     */
    public boolean _checkGroup(String Group, String Query)
	{
		boolean Result = false;
		int i = 0;
		Result=false;
		if(Group.length()>Query.length()) {
		  return Result;
		}
		for(i=1; i<=Group.length(); i++){
			if(Group.charAt(i-1)!=Query.charAt(i-1)) {
			  return Result;
			}
		}
		return true;
	}

	@Override
	public int getDeviceInfo(String ResName, String Wanted)
	{
		int Result = 0;
		StringBuffer s = new StringBuffer();
		TDevHierarchy Dev;

		// -1 is returned for an unknown name, an out-of-range or empty slot, or a hidden serial
		// device.
		Result=-1;
        {

           TInt4WijVar ij=new TInt4WijVar();
           if(!searchDev(ResName.toString(), ij)){                                 // unknown resource name
            ij.Destroy();
            return Result;
            }
            // The upper bounds are inclusive, which matches the 1-based row and column numbering.
            if(ij.i > fields) { ij.Destroy(); return Result; }

            if(FDevices.a[ij.i]==null) {
            ij.Destroy(); return Result;
            }
            if(ij.j > FLens.a[ij.i]) {
            ij.Destroy(); return Result;
            }

            if(FDevices.a[ij.i].a[ij.j]==null) {
            ij.Destroy(); return Result;
            }
            Dev = ((TDevHierarchy)(FDevices.a[ij.i].a[ij.j]));
			
			
			
            ij.Destroy();

           s.setLength(0);
           // Wanted is upper-cased, and so are the names below, so matching ignores case.
           s.append(SysUtils.UpperCase(Wanted.toString()));

            if(_checkGroup("SERIAL", s.toString())) {
				
				String serSynchMode;
				String serAsynchMode;
				
				
				serSynchMode = SysUtils.UpperCase("SerialSynchronousModeDivisor");
				
				
				serAsynchMode = SysUtils.UpperCase("SerialAsynchronousModeDivisor");
				

               if(new String(s).contentEquals(serSynchMode)) {                                        // serial synchronous (SPI) mode divisor
                  // The divisor is reported only when the serial device is marked visible;
                  // otherwise the result stays -1.
                  if(Dev.containsYesNo(Devices.CPU_DEVICES_Serial_Visible, Devices.CPU_DEVICES_1)) {
                     Result=((TSerialDevice)Dev).syn;
				  }
               }
               else if(new String(s).contentEquals(serAsynchMode)) {             // serial asynchronous mode divisor
                  if(Dev.containsYesNo(Devices.CPU_DEVICES_Serial_Visible, Devices.CPU_DEVICES_1)) {
                     Result=((TSerialDevice)Dev).asyn;
				  }
               }
               else {
                      
                  DelphiSystem.Assert(false," TCpuModel.getDeviceInfo - action not recognized/1");
               }
            }
            else {

               DelphiSystem.Assert(false," TCpuModel.getDeviceInfo - action not recognized/2");
            }

        }

        return Result;
    }

	public String getDevName(int ii, int jj)
	{
		StringBuffer Result=new StringBuffer();
		if(FDevNames!=null) { Result.setLength(0); Result.append(FDevNames.a[ii].a[jj]); }
		else {Result.setLength(0);}
		return Result.toString();
	}

	/**
	 * Returns how far the Mult/Divi ratio is from the ratio the required clock needs, so smaller
	 * is better.
	 */
	public double evaluatePLLClock(double ReqClock, long Mult, long Divi)
	{
		double                           Result = 0.0;
		double		ActClock=0;

		ActClock=0;
		

		if(modelSupportsPLLfromLowClock){
		   // The active clock is divided by 1000000 before being compared with ReqClock.
		   ActClock=getActiveClock()/1000000;                  // how much is rocking ?
		}
		else{
		   ActClock=getClock();
		}

		// When multiplying up, the error is |Mult/Divi - Req/Act|; for example, Act 4, Req 16,
		// Mult 4, Divi 1 gives 0. The 1e-9 bound keeps a zero active clock from being used as a
		// divisor.
		if(ActClock<ReqClock && ActClock>1e-9){
			Result=Math.abs((double)Mult/Divi-ReqClock/ActClock);
		}
		else{
			// Otherwise the clock is divided down: Act 16, Req 8, Mult 1, Divi 2 gives |2 - 2| =
			// 0.
			Result=Math.abs((double)Divi/Mult-ActClock/ReqClock);
		}
		return Result;
	}

	public TCpuModel(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
	{
		// The component name is passed on as a new StringBuffer holding a copy of CompName's
		// contents.
		super(new StringBuffer().append(CompName), PE_Sts, NoBean);
		_init();
	}
		
}
