package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TRegisterBunch;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;

// Time Universal Generic Item
/** TTimeUniversalItem : public TPrphItem */
public class TTimeUniversalItem extends TPrphItem
{
	// Init
	public void _init()
	{
		if ( _init_called ) return;
		super._init();
	}

	// constructors
	public TTimeUniversalItem()
	{
	_init();
	}

	// Copy
	public void _copy(TTimeUniversalItem _origin)
	{
		super._copy(_origin);
		// The link is shared with the origin, not cloned.
		FConnectTo = _origin.FConnectTo;
		FUniversalType = _origin.FUniversalType;
	}

	// Clone
	public Object _clone()
	{
		TTimeUniversalItem dest = new TTimeUniversalItem();
		dest._copy(this);
		return dest;
	}

	public TTimeUniversalItem(TInspList List) { super(List); _init(); }

	/**
	 * Sets the timed universal type, whereas a constructed item keeps the field default
	 * uitUNIVERSAL until init().
	 */
	public  void init()
	{
		// forward
		super.init();
		// initial access bunch
		System.arraycopy(Devices.CPU_DEVICES_TimedUniversal,0,FAccess,0,32);
		// initial not access bunch
		System.arraycopy(Devices.CPU_DEVICES_UNIVERSAL_DEVICE_NOT_ACCESS,0,FNotAccess,0,32);
		// universal type
		FUniversalType=HwEx_Items.TUniversalType.uitUNIVERSAL_TIMED;
	}


	/**
	 * The extra checks run only when the base check passed and a target CPU is found.
	 */
	public  void checkValue( String Value )
	{

		TStringList Coops=null;
		// Standard check
		super.checkValue(Value.toString());
		// Connect other peripheral as well
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		// Without a target CPU, only the base check applies.
		if( !getWasError() && MainCpu!=null )
		{
			// HW requirements
			if( !correctAccess( MainCpu.getResAttr( Value.toString() ) ) )
			{
				addError( new StringBuffer().append("Selected peripheral \"").append(Value).append("\" does not match HW requirements").toString());
			}
			else
			{
				// Connect to
				if( FConnectTo != null && MainCpu.existRes( FConnectTo.getText() ) )
				{
					// The caller owns this list and destroys it once membership is tested; a null
					// result skips the interconnection check.
					Coops =  MainCpu.getCooperatives( FConnectTo.getText(), FAccess, FNotAccess) ;
					if( Coops != null )
					{
						// Check that Value is member of the Coops
						if( Coops.indexOf( Value.toString() ) < 0 ) addError(new StringBuffer().append("Selected peripheral is not interconnected with \"").append(FConnectTo.getText()).append('"').toString());
						// done
						Coops.Destroy();
					}
				}
			}
		}
	}

	// Type of this peripheral
	// Not Visible or Visible
	// Select applicable set of devices
	public  void setUniversalType( HwEx_Items.TUniversalType Value )
	{
		// set new type
		FUniversalType=Value;
		// update access
		System.arraycopy(HwEx_Items.TIME_UNIV_ITEM_UIT_2_ACCESS[Value.ordinal()],0,FAccess,0,32);
		// update device not access
		if( Value == HwEx_Items.TUniversalType.uitVISIBLE ) System.arraycopy(Devices.CPU_DEVICES_Pin_PinSignal_RegisterDevice_Prescaler,0,FNotAccess,0,32);
		else           System.arraycopy(Devices.CPU_DEVICES_UNIVERSAL_DEVICE_NOT_ACCESS,0,FNotAccess,0,32);
	}

	public HwEx_Items.TUniversalType getUniversalType() { return FUniversalType; }

	// Serialization
	public  void loadItem(TAbstractStorage Strg)
	{
		// forward
		super.loadItem(Strg);
		// check timer / universal
		if( Strg.loadCorrectBoolean( "Timed", FUniversalType == HwEx_Items.TUniversalType.uitUNIVERSAL_TIMED ) ) setUniversalType(HwEx_Items.TUniversalType.uitUNIVERSAL_TIMED);
		else                    setUniversalType(HwEx_Items.TUniversalType.uitUNIVERSAL);
		// universal type
		setUniversalType( Utils_Text.string2enum( Strg.loadString("UniversalType",""), HwEx_Items.UNIVERSAL_TYPE_2_STRID, FUniversalType ) );
	}

	/**
	 * Only UniversalType is written; on load "Timed" serves only as the fallback when
	 * UniversalType is absent or unknown.
	 */
	public  void saveItem(TAbstractStorage Strg)
	{
		// forward
		super.saveItem(Strg);
		// universal type string ID
		Strg.saveString("UniversalType",HwEx_Items.UNIVERSAL_TYPE_2_STRID[FUniversalType.ordinal()].toString());
	}

	// Load related links
	public void loadLinks( TAbstractStorage Strg )
	{
		// Forward
		super.loadLinks( Strg);
		// Link ConnectTo
		FConnectTo = (TPrphItem)loadLink( Strg, "CnctLink", FConnectTo );
	}

	// Save related links
	public void saveLinks( TAbstractStorage Strg )
	{
		// Forward
		super.saveLinks( Strg);
		// Link ConnectTo
		saveLink( Strg, "CnctLink", FConnectTo );
	}

	// React to item change
	public void itemChanged( TInspItem Item )
	{
		// Forward
		super.itemChanged( Item);
		// What was changed?
		if( Item == FConnectTo && Item!=null )
		{
			// reconnection needed
			if( reConnect() ) do_reconnect();
			// Check it ex.
			checkIt_Ex();
		}
	}

	// Make defines
	public void makeDefines()
	{
		TRegisterBunch RB =  new TRegisterBunch();
		int Ind = 0;
		StringBuffer DefName =  new StringBuffer();
		StringBuffer TmpStr =  new StringBuffer();
		boolean HasBunch = false;
		// First forward (selection define please)
		super.makeDefines();
		// Get target CPU
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		if( MainCpu!=null )
		{
			// Find default name
			DefName.setLength( 0 );
			// A Name define is added only when the CPU reports a non-empty default name.
			DefName.append( MainCpu.getDefaultName( getText() ) );
			if( DefName.length() !=0 ) {
		TMacroProcessor MP = (TMacroProcessor)( FList.PE_Sts.MP );
			{
			TMacroProcessor MPTmp=MP;
					// Add the name define
					MPTmp.addPrgDefine( FSymbol+"Name", DefName.toString()  );
			} // Add the name define
			}

			// Get bunch information
			HasBunch = MainCpu.getRegisterBunch( getText(), RB );
			if( HasBunch )
			{
				// Get count
				Ind = RB.Cnt;
				// Bunches of 64 or more registers produce no address defines; smaller ones are
				// walked from the last register down.
				if( Ind < 64 )
				while( Ind > 0 ) { TmpStr.setLength( 0 );
					TmpStr.append( RB.Names.get( Ind-1 ) );
					// Registers with empty names get no define.
					if( TmpStr.length() !=0 ) {
			TMacroProcessor MP = (TMacroProcessor)( FList.PE_Sts.MP );
				{
				TMacroProcessor MPTmp=MP;
						// Add the register address define
						MPTmp.addPrgDefine( FSymbol+TmpStr, String.valueOf( RB.Addresses.a[Ind] ) );
				} // Add the register address define
				} --Ind; };
			}
		}
	}

	// Data members
	public HwEx_Items.TUniversalType FUniversalType = HwEx_Items.TUniversalType.uitUNIVERSAL;
	/**
	 * Resolved through the "CnctLink" link; a change to it triggers reconnection and a recheck in
	 * itemChanged.
	 */
	public TPrphItem FConnectTo;

}
