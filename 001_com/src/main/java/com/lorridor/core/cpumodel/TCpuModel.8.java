package com.lorridor.core.cpumodel;
import com.lorridor.core.cpu.TCpuWithXmlInterface;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TInt4WijVar;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

/**
 * Device model over the 2-D table FDevices, addressed as FDevices.a[i].a[j] at positions found by
 * searchDev. Class sets are 32-byte (256-bit) sets, tested for emptiness by MemCmp against a
 * zeroed array.
 */
public class TCpuModel extends TCpuWithXmlInterface 
{
	public TPrescalerDevice FSystemPresc;
	public TDevField FDevices;
	
	
	/**
	 * Returns the timing variants for a trial prescaler Presc, or null when the device is not
	 * found or Cls is rejected. Device settings are changed only for the duration of the query and
	 * are restored before returning.
	 */
	@Override
	public TPBoundariesArray getTimingVariants(String ResName, 
											   long MinCount, 
											   long MaxCount, 
											   byte[] Cls,
											   int Presc)
	{
		TPBoundariesArray Result;
		TCCFDevice tmpCCF;
		TTimerDevice TmpTmr;
		TSimpleTimingDevice tmpSimpleTimingDev;
		int backup;
		long pbackup;
		int WasKind;
		boolean log;
		double clock;
		boolean AnyDevConnected;
		TInt4WijVar ij;

		tmpCCF = null;
		TmpTmr = null;
		tmpSimpleTimingDev= null;
		backup = 0;
		pbackup = 0;
		WasKind = 0;
		AnyDevConnected = false;
		Result = null;

		AnyDevConnected = true;

		// Every return path below calls ij.Destroy first; keep that when adding exits.
		ij = new TInt4WijVar();
		if (!searchDev(ResName.toString(), ij)) 
		{
			// device not found
			ij.Destroy();
			return Result;
		};

		// An empty Cls is accepted only for a TSimpleTimingDevice. A non-empty Cls must lie inside
		// the supported set (SubSet leaves nothing) and overlap it (MulSet leaves something);
		// otherwise the result is null.
		if (SYSTEM.MemCmp( Cls, new byte[32], 32) == 0) 
		{
			if (!(FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice)) 
			{
				ij.Destroy();
				return Result;
			};

		} else
		
			if (SYSTEM.MemCmp(
				        		(byte[]) SYSTEM.SubSet(
					        				 			Cls,
											            Devices.CPU_DEVICES_TimerCompare_TimerCapture_TimerCounter_TimerFree_Serial_ADconverterPrescaler_PWM, 
											            32
							      		  			  ),
					            new byte[32],
					            32
                              ) != 0 ||
				SYSTEM.MemCmp(
					        		(byte[]) SYSTEM.MulSet(
						            					 Cls,
											             Devices.CPU_DEVICES_TimerCompare_TimerCapture_TimerCounter_TimerFree_Serial_ADconverterPrescaler_PWM,
											             32
							      		  			  ), 
                                     new byte[32],
                                     32
                                  ) == 0) 
			{
				// device class holds unsupported classes or none of the supported ones
				ij.Destroy();
				return Result;
			};

		// Log records that one of bits 5, 0, 1, 7, 84, 56 or 26 was already seen. A second set bit
		// among them returns null, so bits 5 and 7 together are rejected.
		log = false;

		// at most one timing class may be requested
		if (SYSTEM.TestBit(Cls, 5, 256)) 
		{
			log = true;
		};

		if (SYSTEM.TestBit(Cls, 0, 256)) 
		{
			if (log) 
			{
				ij.Destroy();
				return Result;
			} else
				log = true;
		};
		if (SYSTEM.TestBit(Cls, 1, 256)) 
		{
			if (log) 
			{
				ij.Destroy();
				return Result;
			} else
				log = true;
		};
		if (SYSTEM.TestBit(Cls, 7, 256)) 
		{
			if (log) 
			{
				ij.Destroy();
				return Result;
			} else
				log = true;
		};
		if (SYSTEM.TestBit(Cls, 84, 256)) 
		{
			if (log) 
			{
				ij.Destroy();
				return Result;
			} else
				log = true;
		};
		if (SYSTEM.TestBit(Cls, 56, 256)) 
		{
			if (log) 
			{
				ij.Destroy();
				return Result;
			} else
				log = true;
		};
		if (SYSTEM.TestBit(Cls, 26, 256)) 
		{
			if (log) 
			{
				ij.Destroy();
				return Result;
			} else
				log = true;
		};
		// A non-empty Cls with none of the listed bits is rejected as well, so only an empty set
		// or exactly one listed bit gets past here.
		if (!log && SYSTEM.MemCmp( Cls,  new byte[32], 32) != 0) 
		{
			ij.Destroy();
			return Result;
		};

		// The device must contain all of Cls. The one exception is bit 0 on a device that contains
		// WatchdogControl.
		if (!FDevices.a[ij.i].a[ij.j].contains( Cls) && 
			    !(
							// .prescaler applies to watchdog timer also
					   SYSTEM.TestBit(Cls, 0, 256) && FDevices.a[ij.i].a[ij.j].contains( Devices.CPU_DEVICES_WatchdogControl)
				 )
						  ) 
		{
			ij.Destroy();
			return Result;
		};

		// Scales getInternalClock by 10^6 to hertz; for example, 8 gives 8000000.
		clock = 1000 * 1000 * this.getInternalClock();// [Hz]
		if (FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice) 
		{
			tmpSimpleTimingDev = (TSimpleTimingDevice) FDevices.a[ij.i].a[ij.j];

			// The device reaches FSystemPresc only by its position ij.i/ij.j. So the trial Presc
			// is written into the device itself, and the saved prescaler is put back once the
			// query returns.
			pbackup = tmpSimpleTimingDev.WantedTiming.Prescaler;
			tmpSimpleTimingDev.WantedTiming.Prescaler = Presc;

			{
				SYSTEM_PBOOLEAN connectedRef = new SYSTEM_PBOOLEAN(AnyDevConnected);
				// A fixed 1 goes where getTargetTimingVariants passes its Pres; the trial
				// prescaler travels in the device's WantedTiming instead.
				Result = FSystemPresc.getTimingPossibilities(null, ij.i, ij.j, clock, 1, MinCount, MaxCount, connectedRef);
				AnyDevConnected = connectedRef.val;
			};

			tmpSimpleTimingDev.WantedTiming.Prescaler = pbackup;
		} else
		
			if (SYSTEM.MemCmp(
								(byte[]) SYSTEM.SubSet(
		        											 Cls,
								             			     Devices.CPU_DEVICES_TimerCompare_TimerCapture_TimerFree_PWM,
								              				 32
				      		  			  			),
                              new byte[32],
							  32
						   ) == 0) 
			{

				// Reached only when Cls has compare, capture, free or PWM bits alone. The cast
				// throws ClassCastException if the device is not a TCCFDevice.
				tmpCCF = (TCCFDevice) FDevices.a[ij.i].a[ij.j];

				// find timer on Common bus, this timer will be used for
				// CCF prescaler value calculation
				TmpTmr = (TTimerDevice) tmpCCF.getSuchFather( Devices.CPU_DEVICES_TimerCounter);
				// Nothing has been changed yet, so returning here needs no restore.
				if (TmpTmr == null) 
				{
					ij.Destroy();
					return Result;
				};
				// Active, Prescaler and Kind are all saved before any of them changes, and all are
				// restored after the query. Any field added to this override must be saved and
				// restored the same way.
				backup = tmpCCF.active;
				pbackup = tmpCCF.WantedTiming.Prescaler;
				WasKind = tmpCCF.WantedTiming.Kind;
				// Bit 5 sets active 1, bit 0 sets 2, and bits 7 or 84 set 4. Any other bit leaves
				// active as saved.
				if (SYSTEM.TestBit(Cls, 5, 256)) 
				{
					tmpCCF.active = 1;
				} else 
					if (SYSTEM.TestBit(Cls, 0, 256)) 
					{
						tmpCCF.active = 2;
					} else 
						if (SYSTEM.TestBit(Cls, 7, 256) || SYSTEM.TestBit(Cls, 84, 256)) 
						{
							tmpCCF.active = 4;
							if (SYSTEM.TestBit(Cls, 84, 256)) 
							{
								// 4096 is the Kind that setTiming2 maps to the PWM class.
								tmpCCF.WantedTiming.Kind = 4096;
							};
						};

				tmpCCF.WantedTiming.Prescaler = Presc;

				{
						SYSTEM_PBOOLEAN connectedRef = new SYSTEM_PBOOLEAN(AnyDevConnected);
						Result = FSystemPresc.getTimingPossibilities(
																	 null, ij.i, 
																	 ij.j, clock, 1, 
																	 MinCount, 
																	 MaxCount, 
																	 connectedRef
						                            );
						AnyDevConnected = connectedRef.val;
				};

				tmpCCF.active = backup;
				tmpCCF.WantedTiming.Prescaler = pbackup;
				tmpCCF.WantedTiming.Kind = WasKind;

			} else
		
				if (SYSTEM.MemCmp( 
				                   (byte[])SYSTEM.SubSet( 
				                   		                 Cls,
				                                         Devices.CPU_DEVICES_Serial_ADconverterPrescaler,
				                   		                 32
				                     		          ), 
			
		                   		  new byte[32],
			
		                   		  32
                         		  ) == 0) 
				{
					{
							// Serial and AD prescaler devices are queried with their settings
							// unchanged, and Presc is not applied.
							SYSTEM_PBOOLEAN connectedRef = new SYSTEM_PBOOLEAN(AnyDevConnected);
							Result = FSystemPresc.getTimingPossibilities(
																		 null, ij.i, 
																		 ij.j, clock, 1, 
																		 MinCount, 
																		 MaxCount, 
																		 connectedRef
																	);
							AnyDevConnected = connectedRef.val;
					};

				} else

					if (SYSTEM.MemCmp( 
				                   (byte[])SYSTEM.SubSet( 
				                   		                 Cls,
				                            	         Devices.CPU_DEVICES_TimerCounter,
				                   		                 32
				                     		          ), 
			
		                   		  new byte[32],
			
		                   		  32
                         		  ) == 0) 
					{
						TmpTmr = (TTimerDevice) FDevices.a[ij.i].a[ij.j];
						pbackup = TmpTmr.WantedTiming.Prescaler;
						TmpTmr.WantedTiming.Prescaler = Presc;
					
						{
							SYSTEM_PBOOLEAN connectedRef = new SYSTEM_PBOOLEAN(AnyDevConnected);
							Result = FSystemPresc.getTimingPossibilities(
																		 null, ij.i, ij.j, clock, 1, MinCount, MaxCount, connectedRef
																	);
							AnyDevConnected = connectedRef.val;
						};

						TmpTmr.WantedTiming.Prescaler = pbackup;
					};

		// Result is still null when Cls fitted none of the branches.
		ij.Destroy();
		return Result;
	}


	// returns null if device can not provide timming
	@Override
	public TPBoundariesArray getTargetTimingVariants(String ResName, 
													 byte[] Cls,
													 double Pres, 
													 long MinCount, 
													 long MaxCount
													)
	{
			// Unlike getTimingVariants, this queries the device itself with the given Pres. Its
			// supported set has no TimerCounter, so a Cls with TimerCounter bits is rejected. Bit
			// 1 is not among the exclusive bits here.
			TPBoundariesArray Result;
			TCCFDevice tmpCCF;
			TTimerDevice tmpT;
			int backup;
			long pbackup;
			boolean log;
			double clock;
			boolean AnyDevConnected;
			TInt4WijVar ij;
			
			tmpCCF = null;
			tmpT = null;
			backup = 0;
			pbackup = 0;
			AnyDevConnected = false;
			Result = null;

			// get position of the device
			ij = new TInt4WijVar();
			if (!searchDev(ResName.toString(), ij)) 
			{
				ij.Destroy();
				return Result;
			};

			if (SYSTEM.MemCmp( Cls, new byte[32], 32) == 0) 
			{
				if (!(FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice)) 
				{	// class not allocated and not simple timer class
					ij.Destroy();
					return Result;
				};

			} else 
					if (SYSTEM.MemCmp(
								      (byte[]) SYSTEM.SubSet(
											                 Cls,
											                 Devices.CPU_DEVICES_TimerCompare_TimerCapture_TimerFree_Serial_ADconverterPrescaler_PWM,
											                 32
							      		  			   )
										,
										new byte[32],
										32
									  ) != 0 ||
						SYSTEM.MemCmp(
									      (byte[]) SYSTEM.MulSet(
										                 		 Cls,
										                 		 Devices.CPU_DEVICES_TimerCompare_TimerCapture_TimerFree_Serial_ADconverterPrescaler_PWM,
										                 		 32
						      		  			   			)
										  		,
										  		new byte[32],
										  		32
								  		  ) == 0) 
					{	// class holds unsupported classes or none of the supported ones
						ij.Destroy();
						return Result;
					};

					log = false;

					// at most one timing class may be requested
					if (SYSTEM.TestBit(Cls, 5, 256)) 
					{
							log = true;
					};

					if (SYSTEM.TestBit(Cls, 0, 256)) 
					{
						if (log) 
						{
							ij.Destroy();
							return Result;
						} else
							log = true;
					};

					if (SYSTEM.TestBit(Cls, 7, 256)) 
					{
							if (log) 
							{
								ij.Destroy();
								return Result;
							} else
								log = true;
					};
					if (SYSTEM.TestBit(Cls, 84, 256)) 
					{
							if (log) 
							{
								ij.Destroy();
								return Result;
							} else
								log = true;
					};

					if (SYSTEM.TestBit(Cls, 56, 256)) 
					{
							if (log) 
							{
								ij.Destroy();
								return Result;
							} else
								log = true;
					};
					if (SYSTEM.TestBit(Cls, 26, 256)) 
					{
							if (log) 
							{
								ij.Destroy();
								return Result;
							} else
								log = true;
					};

					if (!log && (SYSTEM.MemCmp( Cls,  new byte[32], 32) != 0)) 
					{
						ij.Destroy();
						return Result;
					};

					// check if allocated class is valid
					if (!FDevices.a[ij.i].a[ij.j].contains( Cls) && 
							!(
						   		// .prescaler applies to watchdog timer also
						   		SYSTEM.TestBit(Cls, 0, 256) && FDevices.a[ij.i].a[ij.j].contains( Devices.CPU_DEVICES_WatchdogControl)
						    )
					) 
					{
						ij.Destroy();
						return Result;
					};

					clock = 1000 * 1000 * this.getInternalClock();// [Hz]
					// Simple timing devices are queried with their settings unchanged.
					if (!(FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice)) 
					{
							if (SYSTEM.MemCmp(
										      (byte[]) SYSTEM.SubSet(
																	  Cls,
																	  Devices.CPU_DEVICES_TimerCompare_TimerCapture_TimerFree_PWM,
																	  32
							      		  						    )
										   ,
										    new byte[32],
											 32
									       ) == 0) 
							{
									tmpCCF = (TCCFDevice) FDevices.a[ij.i].a[ij.j];

									// find timer on Common bus, this timer will be used for
									// CCF prescaler value calculation
									tmpT = (TTimerDevice) tmpCCF.getSuchFather( Devices.CPU_DEVICES_TimerCounter);
									if (tmpT == null) 
									{
										ij.Destroy();
										return Result;
									};

									// backup settings, to replace them later
									backup = tmpCCF.active;
									// Only active and Prescaler are overridden here; Kind is left
									// as is.
									pbackup = tmpCCF.WantedTiming.Prescaler;

									// Bit 5 sets active 1, bit 0 sets 2, and bits 7 or 84 set 4.
									// Unlike getTimingVariants, bit 84 does not change Kind here.
									if (SYSTEM.TestBit(Cls, 5, 256)) 
									{
										tmpCCF.active = 1;
									} else 
											if (SYSTEM.TestBit(Cls, 0, 256)) 
											{
												tmpCCF.active = 2;
											} else 
													if (SYSTEM.TestBit( Cls, 7, 256) || SYSTEM.TestBit( Cls, 84, 256)) 
													{
														tmpCCF.active = 4;
													};

													// CCF has prescaler=0
													tmpCCF.WantedTiming.Prescaler = 0;

													{
															SYSTEM_PBOOLEAN connectedRef = new SYSTEM_PBOOLEAN(AnyDevConnected);
															Result = ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getTimingPossibilities(
										null, ij.i, ij.j, clock, Pres, MinCount, MaxCount, connectedRef);
															AnyDevConnected = connectedRef.val;
													};

													tmpCCF.active = backup;
													tmpCCF.WantedTiming.Prescaler = pbackup;

							} else 
							
								if (SYSTEM.MemCmp(
												   (byte[]) SYSTEM.SubSet(
										                 				  Cls,
											             				  Devices.CPU_DEVICES_Serial_ADconverterPrescaler,
											            				  32
							      		  				   			     ) 
															,
									               			new byte[32],
															32
                                                   		   ) == 0) 
								{
											{
													SYSTEM_PBOOLEAN connectedRef = new SYSTEM_PBOOLEAN(AnyDevConnected);
													// If Cls fits neither branch, the method returns
													// null.
													Result = ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getTimingPossibilities(
											null, ij.i, ij.j, clock, Pres, MinCount, MaxCount, connectedRef);
													AnyDevConnected = connectedRef.val;
											};

								};
					} else 
					{
							{
									SYSTEM_PBOOLEAN connectedRef = new SYSTEM_PBOOLEAN(AnyDevConnected);
									Result = ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getTimingPossibilities(null, ij.i, ij.j, clock,
								Pres, MinCount, MaxCount, connectedRef);
									AnyDevConnected = connectedRef.val;
							};

					};

					ij.Destroy();
					return Result;
	}
	
	
	/**
	 * Validates Timing, checks that the device can carry its Kind, and writes it into the matching
	 * device's WantedTiming. Returns true only after that assignment. Most branches overwrite
	 * Timing.SubKind with the device's own value, so the caller's object changes.
	 */
	@Override
	public boolean setTiming2(String ResName, TInspItem Itm, TTimingDefinitions Timing)
	{
			boolean Result;
			short k;
			TCCFDevice tmpCCF;
			TTimerDevice tmpT;
			TSerialDevice tmpS;
			TADModeDevice tmpAD;
			TSimpleTimingDevice tmpU;
			byte[] cls = new byte[32];
			int i;

			tmpCCF = null;
			tmpT = null;
			tmpS = null;
			tmpAD = null;
			tmpU = null;

			Result = false;

			// Satisfied[0..19] is cleared before any check, so it is all false after a failed call
			// too.
			for (i = 0; i <= 19; i++)
			{
				Timing.Satisfied[i] = false;
			}
			TInt4WijVar ij = new TInt4WijVar();

			if (!searchDev(ResName.toString(), ij))
			{
				addError(PEtypes.TErrorType.errINTERNAL, "Device \"" + ResName + "\" not found.");
				ij.Destroy();
				return Result;
			};

			// check if new timing is proper
			if (Timing.Kind != 1) 
			{
				// Kind 1 skips all period checks, so it may have NumItems 0.
				if (Timing.NumItems == 0) 
				{
					Itm.setError_Externally("Device \"" + ResName + "\" does not specifies period");
					ij.Destroy();
					return Result;
				};
				if (Timing.MinCount != 0) 
				{
					// Items, Low and High are indexed 1 to NumItems, and index 0 is not checked.
					// The zero-tick test runs only when MinCount is non-zero.
					for (k = 1; k <= Timing.NumItems; k++) {
						if (Timing.Items[k] == 0) 
						{
							Itm.setError_Externally("Device \"" + ResName + "\" attempts to use 0 ticks period");
							ij.Destroy();
							return Result;
						};
					};
				};
			};

			// check if kind of timing is met
			if ((Timing.Kind & 0x1fff) == 0) 
			{
				// The mask 0x1fff covers bits 1 through 4096, so a Kind such as 8192 alone lands
				// here.
				addError(PEtypes.TErrorType.errINTERNAL, "Device \"" + ResName + "\" of improper device class");
				ij.Destroy();
				return Result;
			};

			// check if required resources exists in CPU
			switch (Timing.Kind) {
				// Each single-bit Kind names the class the device must contain. Kinds 8 and 16
				// both need TimerCompare, and 32 and 64 both need TimerFree. Kinds 1, 512 and
				// 1024, and any unlisted Kind, leave cls empty.
				case 1:
				case 512:
				case 1024:
				{
					System.arraycopy( new byte[32], 0, cls, 0, 32);
				}
				break;				
				case 2:
				{
					System.arraycopy( Devices.CPU_DEVICES_TimerCounter, 0, cls, 0, 32);
				}
				break;
				case 4:
				{
					System.arraycopy( Devices.CPU_DEVICES_TimerCapture, 0, cls, 0, 32);
				}
				break;				
				case 8:
				{
					System.arraycopy( Devices.CPU_DEVICES_TimerCompare, 0, cls, 0, 32);
				}
				break;				
				case 16:
				{
					System.arraycopy( Devices.CPU_DEVICES_TimerCompare, 0, cls, 0, 32);
				}
				break;				
				case 32:
				{
					System.arraycopy( Devices.CPU_DEVICES_TimerFree, 0, cls, 0, 32);
				}
				break;				
				case 64:
				{
					System.arraycopy( Devices.CPU_DEVICES_TimerFree, 0, cls, 0, 32);
				}
				break;				
				case 128:
				{
					System.arraycopy( Devices.CPU_DEVICES_WatchdogControl, 0, cls, 0, 32);
				}
				break;				
				case 256:
				{
					System.arraycopy( Devices.CPU_DEVICES_Serial_Visible, 0, cls, 0, 32);
				}
				break;				
				case 2048:
				{
					System.arraycopy( Devices.CPU_DEVICES_ADconverterPrescaler_ADconverterControl, 0, cls, 0, 32);
				}
				break;				
				case 4096:
				{
					System.arraycopy( Devices.CPU_DEVICES_PWM, 0, cls, 0, 32);
				}
				break;
				default:
					break;
			}

			if (!FDevices.a[ij.i].a[ij.j].contains( cls)) 
			{
				addError(PEtypes.TErrorType.errINTERNAL, "Device \"" + ResName + "\" does not contain required resources for timing calculations");
				ij.Destroy();
				return Result;
			};

			// check if resource is used
			if (Timing.Kind != 1 && ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).usable()) 
			{
				// Kind 1 skips this check; every other Kind is refused when usable() returns true.
				addError(PEtypes.TErrorType.errINTERNAL, "Device \"" + ResName + "\" is not allocated, set timing is not possible");
				ij.Destroy();
				return Result;
			};

			if ((Timing.Kind & 0x600) != 0 || (FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice)) 
			{
				// Kinds 512 and 1024 (mask 0x600) require a TSimpleTimingDevice, and any
				// TSimpleTimingDevice takes this branch whatever the Kind.
				if (!(FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice)) 
				{
					addError(PEtypes.TErrorType.errINTERNAL, "Device \"" + ResName + "\" is not of a proper class, timing not possible");
					ij.Destroy();
					return Result;
				};

				if (Timing.Kind != 1) 
				{
					for (k = 1; k <= Timing.NumItems; k++) {
						// Each item must satisfy Low[k] <= Items[k] <= High[k]; for example, Low
						// 90, Items 100 and High 110 passes.
						if (Timing.Low[k] > Timing.Items[k]) {
							Itm.setError_Externally("Device \"" + ResName + "\" has low time bound higher than time-slicing");
							ij.Destroy();
							return Result;
						};

						if (Timing.High[k] < Timing.Items[k]) {
							Itm.setError_Externally("Device \"" + ResName + "\" has high time bound lower than time-slicing");
							ij.Destroy();
							return Result;
						};
					};
				};

				// SubKind is copied from the device into Timing before Assign, so the device keeps
				// its own value.
				tmpU = (TSimpleTimingDevice) FDevices.a[ij.i].a[ij.j];


				// backup original subkind setting, becasue this property is not to be modified
				Timing.SubKind = tmpU.WantedTiming.SubKind;

				// set wanted timming
				tmpU.WantedTiming.Assign(Timing);

			} else 
					if (!FDevices.a[ij.i].a[ij.j].contains( Devices.CPU_DEVICES_Serial_Visible)
							&& !FDevices.a[ij.i].a[ij.j].contains( Devices.CPU_DEVICES_ADconverterPrescaler_ADconverterControl)
							&& !FDevices.a[ij.i].a[ij.j].contains( Devices.CPU_DEVICES_TimerCounter)) 
					{
							// Devices with none of Serial, AD or TimerCounter are treated as CCF
							// devices. The cast throws if the device is not a TCCFDevice.
							if (Timing.Kind != 1) 
							{
									for (k = 1; k <= Timing.NumItems; k++) {
										if (Timing.Low[k] > Timing.Items[k]) {
											Itm.setError_Externally("Device \"" + ResName + "\" has low time bound higher than time-slicing");
											ij.Destroy();
											return Result;
										};

										if (Timing.High[k] < Timing.Items[k]) 
										{
											Itm.setError_Externally("Device \"" + ResName + "\" has high time bound lower than time-slicing");
											ij.Destroy();
											return Result;
										};
									};
							};

							// find timer on Common bus, this timer will be used for
							// CCF prescaler value calculation
							tmpCCF = (TCCFDevice) FDevices.a[ij.i].a[ij.j];
							tmpT = (TTimerDevice) tmpCCF.getSuchFather( Devices.CPU_DEVICES_TimerCounter);

							if (tmpT == null) 
							{
								Itm.setError_Externally("Device \"" + ResName + "\" is not proper device.");
								ij.Destroy();
								return Result;
							};

							// set the mode of CCF depending on device kind in compare mode:
							if (Timing.Kind == 1) 
							{
								// Kind 1 gives active 0, 4 gives 1, 8, 16 and 128 give 2, and 32,
								// 64 and 4096 give 4. Kinds 2, 256 and 2048 leave active
								// unchanged.
								tmpCCF.active = 0;
							} else 
									if (Timing.Kind == 4) 
									{
										tmpCCF.active = 1;
									} else 
											if ((Timing.Kind == 8) || (Timing.Kind == 128) || (Timing.Kind == 16)) 
											{
												tmpCCF.active = 2;
											} else 
													if ((Timing.Kind == 32) || (Timing.Kind == 64) || (Timing.Kind == 4096)) 
													{
														tmpCCF.active = 4;
													};

											// backup original subkind setting, becasue this property is not to be modified
											Timing.SubKind = tmpCCF.WantedTiming.SubKind;

											tmpCCF.WantedTiming.Assign(Timing);
					} else 
							if (FDevices.a[ij.i].a[ij.j].contains( Devices.CPU_DEVICES_ADconverterPrescaler_ADconverterControl)) 
							{
								// AD is tested before Serial and TimerCounter, so a device holding
								// several of them takes the first match. The AD and TimerCounter
								// branches do not first copy the device's SubKind into Timing.
								tmpAD = (TADModeDevice) FDevices.a[ij.i].a[ij.j];

								tmpAD.WantedTiming.Assign(Timing);
							} else 
									if (FDevices.a[ij.i].a[ij.j].contains( Devices.CPU_DEVICES_Serial_Visible)) 
									{
										tmpS = (TSerialDevice) FDevices.a[ij.i].a[ij.j];

										// backup original subkind setting, becasue this property is not to be modified
										Timing.SubKind = tmpS.WantedTiming.SubKind;

										tmpS.WantedTiming.Assign(Timing);
									} else 
											if (FDevices.a[ij.i].a[ij.j].contains( Devices.CPU_DEVICES_TimerCounter)) 
											{
												tmpT = (TTimerDevice) FDevices.a[ij.i].a[ij.j];
												tmpT.WantedTiming.Assign(Timing);
											};

					// One of the three branches above always runs, because this part is reached
					// only when the device contains at least one of those classes.
					Result = true;

					// The item is attached only when there are period items and Kind is not 1;
					// otherwise it is cleared.
					if (Timing.NumItems > 0 && Timing.Kind != 1) 
					{
						((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).setTimingItem(Itm);
					} else 
					{
						((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).setTimingItem(null);
					};

					ij.Destroy();
					return Result;
	}

}
