/*
 * Keeps an inspector item whose text is a comma-separated list of signal names, and mirrors that
 * list into the signal-name registry through Names.changeSignalName, where an empty new name
 * unregisters a name and an empty old name registers one. setText renames the registered names
 * position by position, and undoRenames rolls them back when a rename is refused or a
 * template-name clash is found. itemChanged re-registers or unregisters every name as the bean's
 * enabled state requires, and Destroy and prepare_destroy unregister them. FSigList is scratch
 * state that most methods re-parse from the text. FPin, the linked port item, caps the signal
 * count in check and decides how getSignal builds a name.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class TSignName extends TStrgPrev
{
    /**
     * Parsed list of the text's signal names. Most methods rebuild it with setCommaText before
     * use, and during setText it must keep holding the old names until every rename has passed.
     */
    TStringList FSigList;
    /**
     * Port item the names belong to. It is persisted under the key Pin_Link, and its port type
     * limits how many names check accepts.
     */
    public TPortItem FPin;

    @Override
    public void _init()
    {
        if (_init_called) return;
        super._init();
    }
    public TSignName()
    {
        super();
        _init();
    }
    public void _copy(TSignName _origin)
    {
        super._copy(_origin);
        // The clone refers to the same FSigList and FPin objects as the origin.
        FSigList = _origin.FSigList;
        FPin = _origin.FPin;
    }
    @Override
    public Object _clone()
    {
        TSignName dest = new TSignName();
        dest._copy(this);
        return dest;
    }
    public TSignName(
        TInspList List )
    {
        super(List);
        _init();
    }
    @Override
    public void init()
    {
        FSigList = new TStringList();
        super.init();
    }

    /**
     * Unregisters all signal names of this item and releases the signal list.
     */
    @Override
    public void Destroy()
    {
        int Ind = 0;
        // The list is re-parsed from the text first, so the names unregistered are the ones
        // currently stored rather than an older parse.
        FSigList.setCommaText( getText() );
        if ( FList != null && FList.PE_Sts != null )
        {
            Ind = FSigList.count();
            while ( Ind > 0 )
            {
                Ind -- ;
                Names.changeSignalName( FList.PE_Sts, this, FSigList.get(Ind), "" );
            }
        }
        SysUtils.DestroyNotNil( FSigList );
        FSigList = null;
        super.Destroy();
    }
    @Override
    public void prepare_destroy()
    {
        // Unlike Destroy, this walks FSigList as it stands, without re-parsing the text.
        int Ind = FSigList.count();
        while ( Ind > 0 )
        {
            Ind -- ;
            Names.changeSignalName( FList.PE_Sts, this, FSigList.get(Ind), "" );
        }
        super.prepare_destroy();
    }
    @Override
    public void    setText( String NewText )
    {
        int Ind = 0;
        TCompnt Bean = null;
        TPE_Sts PE_Sts = null;
        TStringList NewSigList = null;
        StringBuffer Old_Name = new StringBuffer();
        StringBuffer New_Name = new StringBuffer();
        boolean Renamed = false;

        // Surrounding whitespace is stripped by calling setText again with the trimmed text. That
        // second call passes this test, so the recursion is only one level deep.
        if ( !new String(SysUtils.Trim(NewText.toString())).contentEquals(NewText) )
        {
            setText(SysUtils.Trim(NewText.toString()));
            return;
        }
        // Identical text changes nothing: no registry call is made and nothing is stored.
        if ( !new String(NewText).contentEquals( getText() ) )
        {
            // Rename the registered signals one by one, old name to new name
            PE_Sts = FList.PE_Sts;
            // Without a PE_Sts, or when SameText reports the old and new text equal, the text is
            // stored below without touching the registry.
            if ( PE_Sts != null && ! SysUtils.SameText( getText(), NewText.toString() ) )
            {
                Bean = Beans.getBeanFromItem( this );
                {
                    NewSigList = new TStringList();
                    try
                    {
                        FSigList.setCommaText( getText() );
                        NewSigList.setCommaText( NewText.toString() );
                        // The loop starts at the larger of the two counts, so every position of
                        // either list is visited. A position past the end of one list pairs with
                        // an empty name: for example, old A,B and new C first turn B into empty
                        // (unregister) and then A into C.
                        Ind = NewSigList.count();
                        if ( Ind < FSigList.count() )
                        {
                            Ind = FSigList.count();
                        }
                        // Positions are processed from last to first, so a failure at position Ind
                        // means that exactly the positions above Ind have been renamed, which is
                        // what undoRenames relies on.
                        while ( Ind > 0 )
                        {
                            Ind -- ;
                            if ( Ind >= FSigList.count() )
                            {
                                Old_Name.setLength(0);
                            }
                            else
                            {
                                Old_Name.setLength(0); Old_Name.append(FSigList.get(Ind));
                            }
                            if ( Ind >= NewSigList.count() )
                            {
                                New_Name.setLength(0);
                            }
                            else
                            {
                                New_Name.setLength(0); New_Name.append(NewSigList.get(Ind));
                            }
                            // While a template is loading, a new name equal to the template name
                            // plus the parent symbol aborts. The text is not stored, and renames
                            // already done at higher positions are undone.
                            if ( PE_Sts.LoadingTemplateState && PE_Sts.BeanItems_LoadingTemplateName.length()!=0 && ( FList.InItem != null && new String(New_Name).contentEquals(new StringBuffer().append(PE_Sts.BeanItems_LoadingTemplateName).append(FList.InItem.FSymbol)) ) )
                            {
                                if ( Renamed ) undoRenames( PE_Sts, NewSigList, Ind );
                                return;
                            }
                            // Renaming happens only for an enabled bean whose enclosing item is
                            // absent, is not a TEvntItem, or is selected at least selALWAYS.
                            // Otherwise the position is skipped and the registry is left as is,
                            // though the new text is still stored.
                            if ( Bean != null && Bean.getCompEnabled() && ( FList.InItem == null || !( FList.InItem instanceof TEvntItem ) || ((TEvntItem)(FList.InItem)).getSelected().isGeqThan(PEtypes.TSelection.selALWAYS) ) )
                            {
                                // A refused rename beeps and leaves both the text and FSigList
                                // unchanged. Renames already done at higher positions are
                                // undone.
                                if ( ! Names.changeSignalName( PE_Sts, this, Old_Name.toString(), New_Name.toString() ) )
                                {
                                    Insp.errorBeep(PE_Sts);
                                    undoRenames( PE_Sts, NewSigList, Ind );
                                    return;
                                }
                                Renamed = true;
                            }
                        }
                        // FSigList takes the new names only after every position has succeeded.
                        // The early returns above leave it holding the old names.
                        FSigList.assign(NewSigList);
                    }
                    finally
                    {
                        // Runs on the early returns too, so the temporary list is released on
                        // every path.
                        NewSigList.Destroy();
                    }
                }
            }
            super.setText( NewText.toString() );
        }
    }
    /**
     * Undoes the renames that setText did above position Ind: the new names there are unregistered
     * and the names of FSigList, still the old ones, are registered again.
     */
    private void undoRenames( TPE_Sts PE_Sts, TStringList NewSigList, int Ind )
    {
        // The pre-increment skips position Ind itself, which was not renamed. Example: old A,B,C
        // and new X,Y failing at position 0 unregisters Y, then registers A, B and C again, which
        // restores C that the pass at position 2 had unregistered.
        while ( ++Ind < NewSigList.count() )
            Names.changeSignalName( PE_Sts, this, NewSigList.get(Ind), "" );
        // Every old name is registered again, including those at positions that were never
        // touched.
        for ( Ind = 0; Ind < FSigList.count(); Ind++ )
            Names.changeSignalName( PE_Sts, this, "", FSigList.get(Ind) );
    }
    @Override
    public void     itemChanged( TInspItem  Item )
    {
        TCompnt Bean = null;
        int Ind = 0;
        super.itemChanged( Item );
        // Only a call with a null Item, and only outside CDE mode, resynchronises the registry
        // with the current text.
        if ( ! getPE_Sts().CDE && Item == null )
        {
            FSigList.setCommaText( getText() );
            Bean = Beans.getBeanFromItem( this );
            Ind = FSigList.count();
            while ( Ind > 0 )
            {
                Ind -- ;
                // Uses the same enabled test as setText: passing it re-registers each name under
                // itself, and failing it unregisters the name.
                if ( Bean != null && Bean.getCompEnabled() && ( FList.InItem == null || !( FList.InItem instanceof TEvntItem ) || ((TEvntItem)(FList.InItem)).getSelected().isGeqThan(PEtypes.TSelection.selALWAYS) ) )
                {
                    Names.changeSignalName( FList.PE_Sts, this, FSigList.get(Ind), FSigList.get(Ind) );
                }
                else
                {
                    Names.changeSignalName( FList.PE_Sts, this, FSigList.get(Ind), "" );
                }
            }
        }
    }
    @Override
    public void     check()
    {
        StringBuffer Txt = new StringBuffer();
        StringBuffer ErrMsg = new StringBuffer();
        int INDEX = 0;
        super.check();

        // In CDE debug mode an item with no pin gets a development error, except while the bean is
        // being created, and the remaining checks are then skipped.
        if ( PEDebug.isCDEdebug() && !FList.PE_Sts.BeanCreating && FPin == null )
        {
            setError( new StringBuffer().append("{{DEVELOPMENT}} ").append("Not assigned to any Pin").toString() );
        }
        else
        {

            TCompnt Bean = Beans.getBeanFromItem( this );
            FSigList.setCommaText( getText() );
            // The extra text is cleared before validation so that a message from an earlier check
            // does not remain.
            setExtraTextOK( "" );
            // Check number of signals linked to the pin of the item
            if ( FSigList.count() > 0 && FPin != null )
            {
                // Maps the port type to the most names it accepts: 1 for single-pin kinds,
                // otherwise the port width of 8, 16, 32 or 64. An unknown type fails the assertion
                // and gets 65535.
                switch ( FPin.getPortType() )
                {
                    case pt_IO_PIN:
                    case pt_RawDataPin:
                    case pt_EXTINT:
                    case pt_IRQ_MODULE:
                    case pt_TMRCLK:
                    case pt_FLIPFLOP:
                    case pt_PWM_PPG:
                    case pt_CAPTURE:
                    case pt_AD_PIN:
                    case pt_AD_Channel:
                    case pt_AD_Trigger:
                    case pt_CTS:
                    case pt_RTS:
                    case pt_SS:
                    case pt_SCLK:
                    case pt_RxD:
                    case pt_TxD:
                    case pt_SDA:
                    case pt_MasterRxD:
                    case pt_MasterTxD:
                    case pt_SlaveRxD:
                    case pt_SlaveTxD:
                    case pt_WDTOUT:
                    case pt_CMP_POS_INP:
                    case pt_CMP_NEG_INP:
                    case pt_CMP_OUT:
                    case pt_PIN:
                        INDEX = 1;
                        break;
                    case pt_PORT:
                    case pt_PORT_1_7:
                    case pt_PORT_1_8:
                    case pt_PORT_8:
                        INDEX = 8;
                        break;
                    case pt_PORT_1_15:
                    case pt_PORT_1_16:
                    case pt_PORT_16:
                        INDEX = 16;
                        break;
                    case pt_PORT_1_31:
                    case pt_PORT_1_32:
                    case pt_PORT_32:
                        INDEX = 32;
                        break;
                    case pt_PORT_1_63:
                    case pt_PORT_1_64:
                    case pt_PORT_64:
                        INDEX = 64;
                        break;
                    default:
                        DelphiSystem.Assert( false, "unsupported port type" );
                        INDEX = 65535;
                        break;
                }
                // Example: a pt_PORT_8 pin with nine names fails here. After a count error the
                // names themselves are not checked.
                if ( FSigList.count() > INDEX )
                {
                    if ( INDEX == 1 )
                    {
                        setError( "Only one signal may be defined for the pin, space- and comma-separators are not allowed" );
                    }
                    else
                    {
                        setError( "Too many signals defined for the pin/port" );
                    }
                    return;
                }
            }
            // Validate each signal name and check it for duplicates
            INDEX = FSigList.count();
            while ( INDEX > 0 )
            {
                INDEX -- ;
                Txt.setLength(0); Txt.append(FSigList.get(INDEX));
{
        Config.TCheckIdentResult tmpCheckIdentRes = Config.checkIdent( Config.TIdentifierType.idtOPT_IDENTIFIER, Txt.toString(), ErrMsg, FList.PE_Sts );
        if ( tmpCheckIdentRes == Config.TCheckIdentResult.chirERROR )
        {
            if ( ErrMsg.length() == 0 )
            {
                setError( new StringBuffer().append("Error in identifier: ").append(Txt).toString() );
            }
            else
            {
                // The message from checkIdent gets its first character upper-cased, and Copy from
                // 1-based position 2 for length minus one appends the rest, so bad name becomes
                // Bad name.
                setError( new StringBuffer().append(SYSTEM.UpCase(ErrMsg.charAt(0))).append(SYSTEM.Copy(new StringBuffer().append(ErrMsg), 2, (ErrMsg.length()-1))).toString() );
            }
            break;
        }
        else
        {
            // A name is reported as duplicated when Names.numberOfSignalNames, given the pin's
            // text, returns a positive count. This test is made only for an enabled bean.
            if ( ( Bean != null && Bean.getCompEnabled() ) && Names.numberOfSignalNames( FList.PE_Sts, Txt.toString(), FPin.getText() ) > 0 )
            {
                setError( new StringBuffer().append("Signal name is duplicated: ").append(Txt).toString() );
                break;
            }
        }
    }
}
        }
    }
    @Override
    public boolean         isVisibleInUI()
    {
        boolean        Result = false;
        // While McuInit is set the item is hidden, whatever the inherited visibility says.
        if ( FList != null && FList.PE_Sts != null && FList.PE_Sts.McuInit )
        {
            Result = false;
        }
        else
        {
            Result = super.isVisibleInUI();
        }
        return Result;
    }
    @Override
    public boolean         isVisibleForDisplay(
        Insp.TViewItemLevel ViewItemLevel,
        int Mode )
    {
        boolean        Result = false;
        // Applies the same McuInit rule as isVisibleInUI to display.
        if ( FList != null && FList.PE_Sts != null && FList.PE_Sts.McuInit )
        {
            Result = false;
        }
        else
        {
            Result = super.isVisibleForDisplay( ViewItemLevel, Mode );
        }
        return Result;
    }
    @Override
    public void     loadLinks( TAbstractStorage Strg )
    {
        super.loadLinks(Strg);
        // Must use the same Pin_Link key as saveLinks. The current FPin is passed to loadLink as
        // well.
        FPin = (TPortItem)loadLink( Strg, "Pin_Link", FPin );
    }
    @Override
    public void     saveLinks( TAbstractStorage Strg )
    {
        super.saveLinks(Strg);
        saveLink( Strg, "Pin_Link", FPin );
    }
    public int                 getSignalCount()
    {
        // The count comes from a fresh parse of the text on each call.
        FSigList.setCommaText( getText() );
        return FSigList.count();
    }
    public String            getSignal(
        int INDEX )
    {
        StringBuffer Result = new StringBuffer();
        FSigList.setCommaText( getText() );
        // A pin without the signal access bit takes one signal name suffixed with the index
        if ( FPin != null && SYSTEM.MemCmp( (byte[]) SYSTEM.MulSet(TAnyDevice.CPU_DEVICES_Pin_PinSignal, FPin.getPrphAccess(), 32), new byte[32], 32 ) == 0 && FSigList.count() == 1 )
        {
            // Example: a single name D with INDEX 3 gives D3.
            Result.setLength(0); Result.append(FSigList.get(0));
            Result.append(String.valueOf(INDEX));
        }
        else
        {
            // Past the end of the list the result is an empty string.
            if ( INDEX >= FSigList.count() )
            {
                Result.setLength(0);
            }
            else
            {
                Result.setLength(0); Result.append(FSigList.get(INDEX));
            }
        }
        return Result.toString();
    }
}
