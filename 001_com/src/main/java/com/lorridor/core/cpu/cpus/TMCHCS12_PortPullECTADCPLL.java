/*
 * Adds four features to the inherited HCS12 CPU model: shared-bit pull resistors, pull and edge
 * rules for external-interrupt pins, A/D conversion timing correction by resolution, and PLL clock
 * setup. It also builds the memory map. set_IO and reset_IO keep 6×8 tables of each pin's
 * requested pull, owning item and edge, indexed by the 1-based port number that findPullSamePort
 * or findPullEIntPort returns. selectPullMode and selectEdge read those tables to narrow or reject
 * a request before passing it to the inherited method. registerPartialTimingRequirement records
 * each item's A/D resolution, which getPartialTimingRequirement and get_TimingVariants later read
 * to scale times through getADresolutionCorrection. initCPUmodel must run before any port lookup
 * because it creates the index arrays that searchPeripheralIndex and the find methods read.
 */
package com.lorridor.core.cpu.cpus;

import static com.lorridor.core.components.Cmpnts.TEdgeType.edgeAUTO;
import static com.lorridor.core.components.Cmpnts.TEdgeType.edgeFALLING;
import static com.lorridor.core.components.Cmpnts.TEdgeType.edgeRISING;
import static com.lorridor.core.components.Cmpnts.TPullMode.pullAUTO;
import static com.lorridor.core.components.Cmpnts.TPullMode.pullAUTODOWN;
import static com.lorridor.core.components.Cmpnts.TPullMode.pullAUTOUP;
import static com.lorridor.core.components.Cmpnts.TPullMode.pullDOWN;
import static com.lorridor.core.components.Cmpnts.TPullMode.pullOFF;
import static com.lorridor.core.components.Cmpnts.TPullMode.pullUP;
import static com.lorridor.core.components.Cmpnts.TPullMode.pull_NO_INIT;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cmpnts.TDirection;
import com.lorridor.core.components.Cmpnts.TEdgeType;
import com.lorridor.core.components.Cmpnts.TPullMode;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TIndexArray;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TEdgeItem;
import com.lorridor.core.inspector.TPrphCtrl;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.inspector.items.TPrscPrphItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TInt8DArray;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

import java.util.Set;
import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PSMALLINT;

public class TMCHCS12_PortPullECTADCPLL
    extends TMCHCS12_Universal
{

    /**
     * Pull requested by each pin, as [port - 1][pin]. initCPUmodel sets every entry to pullAUTO,
     * and reset_IO puts a pin back to pullAUTO.
     */
    public TPullMode[][]     FPinsPullSame;
    /**
     * One bitmask per port, copied from a family-specific table in searchPeripheralIndex. Only
     * pins whose bit is set take part in the shared-pull check.
     */
    public short[]           FPinsPullSameMask;
    /**
     * Item that last set the pull of each masked pin, or null. checkPullSamePortItems rechecks
     * these items, and selectPullMode uses them to let an item override its own pins.
     */
    public TInspItem[][]     FPinsPullSameItms;
    /**
     * Six entries whose J fields are compared with the j that search returns, mapping a port name
     * to a port number in findPullSamePort.
     */
    public TIndexArray       FPortPullSameDevIndex;
    public TIndexArray       FPortPullEIntDevIndex;
    /**
     * Edge recorded for each external-interrupt pin. selectPullMode reads it to restrict the pull.
     */
    public TEdgeType[][]     FPortPullEInt_SelEdge;
    /**
     * Pull recorded for each external-interrupt pin. selectEdge reads it to restrict the edge.
     */
    public TPullMode[][]     FPortPullEInt_SelPull;
    /**
     * Items registered through registerPartialTimingRequirement. Entry k pairs with FADresolutions
     * entry k.
     */
    public TObjectList       FADresItms;
    public TInt8DArray       FADresolutions;

    /**
     * Allocates the fixed 6-port by 8-pin tables. It returns at once when _init_called is already
     * set, so the repeated calls made by the constructors and super._init do not replace existing
     * arrays.
     */
    public void _init()
    {
        if ( _init_called ) return;
        super._init();

        // Only the two external-interrupt tables go through SYSTEM.InitArray. FPinsPullSame gets
        // its pullAUTO values in initCPUmodel.
        FPinsPullSame = new TPullMode[6][8];
       
        FPinsPullSameMask = new short[6];
        
        FPinsPullSameItms = new TInspItem[6][8];
       
        FPortPullEInt_SelEdge = new TEdgeType[6][8];
        SYSTEM.InitArray( FPortPullEInt_SelEdge );
        FPortPullEInt_SelPull = new TPullMode[6][8];
        SYSTEM.InitArray( FPortPullEInt_SelPull );
    }

    public TMCHCS12_PortPullECTADCPLL()
    {
        super();
        _init();
    }

    /**
     * Copies the four tables element by element into this object's own arrays, so later writes to
     * one object's table rows do not show in the other. Each copy takes 8 columns per row,
     * matching the 8 columns _init allocates.
     */
    public void _copy( TMCHCS12_PortPullECTADCPLL _origin )
    {
        super._copy(_origin);
        int rows1 = _origin.FPinsPullSame.length;
        for (int row=0;row<rows1;row++)
            System.arraycopy(_origin.FPinsPullSame[row], 0, FPinsPullSame[row], 0, 8);
        System.arraycopy(_origin.FPinsPullSameMask, 0, FPinsPullSameMask, 0, 6);
        int rows2 = _origin.FPinsPullSameItms.length;
        for (int row=0;row<rows2;row++)
            System.arraycopy(_origin.FPinsPullSameItms[row], 0, FPinsPullSameItms[row], 0, 8);
        // These four fields are assigned, not duplicated, so the copy and the origin refer to the
        // same index arrays and A/D lists.
        FPortPullSameDevIndex = _origin.FPortPullSameDevIndex;
        FPortPullEIntDevIndex = _origin.FPortPullEIntDevIndex;
        int rows3 = _origin.FPortPullEInt_SelEdge.length;
        for (int row=0;row<rows3;row++)
            System.arraycopy(_origin.FPortPullEInt_SelEdge[row], 0, FPortPullEInt_SelEdge[row], 0, 8);
        int rows4 = _origin.FPortPullEInt_SelPull.length;
        for (int row=0;row<rows4;row++)
            System.arraycopy(_origin.FPortPullEInt_SelPull[row], 0, FPortPullEInt_SelPull[row], 0, 8);
        FADresItms = _origin.FADresItms;
        FADresolutions = _origin.FADresolutions;
    }

    public Object _clone()
    {
        TMCHCS12_PortPullECTADCPLL dest = new TMCHCS12_PortPullECTADCPLL();
        dest._copy(this);
        return dest;
    }

    public TMCHCS12_PortPullECTADCPLL( final String CompName, TPE_Sts PE_Sts, int NoBean )
    {
        super( CompName, PE_Sts, NoBean );
        _init();
    }

    /**
     * Runs the inherited setup first, then creates the A/D lists, resets all pull requests and
     * builds the port index arrays. The assertion below means a second call on the same instance,
     * without Destroy in between, fails.
     */
    public void initCPUmodel()
    {
        int Port_Ind = 0, Pin_Ind = 0;
        super.initCPUmodel();
        FPLLMulAll = 2;
        FADresItms = TObjectList.create();
        FADresolutions = new TInt8DArray( 0 );
        // Port numbers 1..6 map to rows 0..5, the same offset used by every Port_Ind - 1
        // elsewhere.
        for( Port_Ind = 1; Port_Ind <= 6; Port_Ind++ ){
            for( Pin_Ind = 0; Pin_Ind <= 7; Pin_Ind++ ){
                FPinsPullSame[Port_Ind - 1][Pin_Ind] = pullAUTO;
            }
        }

        if (FPortPullSameDevIndex != null || FPortPullEIntDevIndex != null)
            DelphiSystem.Assert(false,
                   "mhcs12_pred.TMCHCS12_PortPullECTADCPLL.initCPUmodel: (FPortPullSameDevIndex = nil) and (FPortPullEIntDevIndex = nil)");
        FPortPullSameDevIndex = new TIndexArray(6);
        FPortPullEIntDevIndex = new TIndexArray(6);
        // Must follow the two allocations above, because searchPeripheralIndex writes into both
        // index arrays.
        searchPeripheralIndex();
    }

    public TMCHCS12_PortPullECTADCPLL( final String CompName, TPE_Sts PE_Sts )
    {
        super( CompName, PE_Sts );
        _init();
    }

    /**
     * Releases the A/D lists and index arrays and nulls each field, so a second Destroy finds
     * nulls. The inherited Destroy runs last.
     */
    public void Destroy()
    {
        SysUtils.DestroyNotNil(  FADresItms  );
        FADresItms = null;
        SysUtils.DestroyNotNil(  FADresolutions  );
        FADresolutions = null;
        SysUtils.DestroyNotNil(  FPortPullSameDevIndex  );
        FPortPullSameDevIndex = null;
        SysUtils.DestroyNotNil(  FPortPullEIntDevIndex  );
        FPortPullEIntDevIndex = null;
        super.Destroy();
    }

    public void searchPeripheralIndex()
    {
        int Ind = 0;
        // Only an exact "HCS12X" family takes the HCS12X table. Every other family value,
        // including one that merely contains it, uses the HCS12 table.
        if( "HCS12X".contentEquals( Family ) ){
            System
            .arraycopy( mhcs12_pred.HCS12X_PORT_PULL_SAME_MASK, 0, FPinsPullSameMask, 0, 6 );
        }
        else{
            System.arraycopy( mhcs12_pred.HCS12_PORT_PULL_SAME_MASK, 0,
                             FPinsPullSameMask, 0, 6 );
        }
        
        // len() - 1 as the upper bound makes an empty array loop zero times.
        for( Ind = 0; Ind <= FPortPullSameDevIndex.len() - 1; Ind++ ){
            FPortPullSameDevIndex.a[Ind].I = 0;
            FPortPullSameDevIndex.a[Ind].J = 0;
        }
        for( Ind = 0; Ind <= FPortPullEIntDevIndex.len() - 1; Ind++ ){
            FPortPullEIntDevIndex.a[Ind].I = 0;
            FPortPullEIntDevIndex.a[Ind].J = 0;
        }
        
    }

    public void clearPrgDefines()
    {
        RegBase = 0;
        super.clearPrgDefines();
    }

    /**
     * Records pull and edge requests for pins before the inherited set_IO runs. The recheck chosen
     * in CheckMode runs only after it. CheckMode 255 rechecks the other items on a shared-pull
     * port when this pin's request changes. CheckMode 1 rechecks PullItm when an
     * external-interrupt edge changes.
     */
    public void set_IO( TInspItem Item, final String PinPortName, TDirection Dir,
            TPullMode ReqPull, TPullMode SelPull, TInspItem PullItm, boolean ExtInt,
            TInspItem EdgeItm )
    {
        Set<TAnyDevice.TCPUDevices> Access = null;
        StringBuffer portBuf = new StringBuffer();
        long tmpBitMask = 0;
        int Port_Ind = 0, PinAddr = 0;
        int CheckMode = 0;
        // Resources without the d_Pin attribute skip all local bookkeeping and only reach the
        // inherited set_IO.
        Access = getResAttr( PinPortName.toString() );
        if( Access.contains(TAnyDevice.TCPUDevices.d_Pin) ){
            Port_Ind = findPullSamePort( PinPortName.toString(), portBuf );
            // 65535 is the "not found" value of findPullSamePort. A valid result is 1..6.
            if( Port_Ind < 65535 ){
                PinAddr = getPinNumOnPort( PinPortName.toString(), "" );
                tmpBitMask = ( FPinsPullSameMask[Port_Ind - 1] & Utils.getBitMask( (short) PinAddr ) );
                // A pin on a shared-pull port whose bit is not in the mask is left out of the
                // tables. It also does not fall through to the external-interrupt branch, because
                // that branch runs only when no shared-pull port is found.
                if( tmpBitMask != 0 ){
                    FPinsPullSameItms[Port_Ind - 1][PinAddr] = PullItm;
                    // The owning item is stored even when the request is unchanged, but the other
                    // items are rechecked only on a real change.
                    if( FPinsPullSame[Port_Ind - 1][PinAddr] != ReqPull ){
                        FPinsPullSame[Port_Ind - 1][PinAddr] = ReqPull;
                        CheckMode = 255;
                    }
                }
            }
            else{
                // Only requests made with ExtInt set reach the edge and pull tables of the
                // external-interrupt ports.
                if( ExtInt ){
                    Port_Ind = findPullEIntPort( PinPortName.toString(), portBuf );
                    if( Port_Ind < 65535 ){
                        PinAddr = getPinNumOnPort( PinPortName.toString(), "" );
                        FPortPullEInt_SelPull[Port_Ind - 1][PinAddr] = SelPull;
                        TEdgeType SelEdge;
                        // A missing edge item is recorded as edgeAUTO, so the edge no longer
                        // restricts the pull in selectPullMode.
                        if( EdgeItm != null ){
                            SelEdge = ( (TEdgeItem) EdgeItm ).getReqEdge();
                        }
                        else{
                            SelEdge = edgeAUTO;
                        }
                        // A changed edge triggers the recheck only when PullItm is not null,
                        // because CheckMode 1 calls a method on PullItm.
                        if( FPortPullEInt_SelEdge[Port_Ind - 1][PinAddr] != SelEdge ){
                            FPortPullEInt_SelEdge[Port_Ind - 1][PinAddr] = SelEdge;
                            if( PullItm != null )
                                CheckMode = 1;
                        }
                    }
                }
            }
        }
        // Port_Ind and PinAddr keep the values found above, so the recheck after this call targets
        // the same pin.
        super.set_IO( Item, PinPortName.toString(), Dir, ReqPull, SelPull, PullItm,
                     ExtInt, EdgeItm );

        switch( CheckMode ){
            case 1 :
                PullItm.checkIt_Ex();
                break;
            case 255 :
                checkPullSamePortItems( Port_Ind, PinAddr );              
                break;
            default:
                break;
        }
    }

    /**
     * Undoes what set_IO recorded for the pin after the inherited reset_IO has run. A cleared
     * shared-pull request makes the remaining items on that port be rechecked.
     */
    public void reset_IO( TInspItem Item, final String PinPortName, boolean ExtInt )
    {
        Set<TAnyDevice.TCPUDevices> Access = null;
        int Port_Ind = 0, PinNum = 0;
        StringBuffer portBuf = new StringBuffer();
        int ownerInd = 0;
        // Sharing is tested before the inherited reset_IO runs. The result decides below whether
        // the remaining owner of the pin is reallocated.
        boolean ShrRes = sharedRes( PinPortName.toString() );
        super.reset_IO( Item, PinPortName.toString(), ExtInt );
        Access = getResAttr( PinPortName.toString() );
        if( Access.contains(TAnyDevice.TCPUDevices.d_Pin) ){
            Port_Ind = findPullSamePort( PinPortName.toString(), portBuf );
            if( Port_Ind < 65535 ){
                PinNum = getPinNumOnPort( PinPortName.toString(), "" );
                FPinsPullSameItms[Port_Ind - 1][PinNum] = null;
                // ExceptPin -1 matches no pin, so all 8 pins of the port are rechecked. The pin
                // just cleared no longer has an item, so it is skipped anyway.
                if( FPinsPullSame[Port_Ind - 1][PinNum] != pullAUTO ){
                    FPinsPullSame[Port_Ind - 1][PinNum] = pullAUTO;
                    checkPullSamePortItems( Port_Ind, -1 );
                }
                // getResOwnerItem also returns an owner index through ownerRef. Only the item is
                // used here.
                if( ShrRes ){
                    SYSTEM_PLONGINT ownerRef = new SYSTEM_PLONGINT(ownerInd);
                    Item = getResOwnerItem( PinPortName.toString(), ownerRef );
                        ownerInd = ownerRef.val;
                    if( Item != null ){
                        if( Item instanceof TPrphItem ){
                            // Only an item that is currently allocated is toggled off and on
                            // again. Unallocated owners and items that are not TPrphItem are left
                            // alone.
                            if( ( (TPrphItem) Item ).getAllocate() ){
                                // reallocate the remaining owner of the shared resource
                                ( (TPrphItem) Item ).setAllocate( false );
                                ( (TPrphItem) Item ).setAllocate( true );
                            }
                        }
                    }
                }
            }
            else{
                // External-interrupt pins return to edgeAUTO and pullAUTO, so they no longer
                // constrain selectEdge or selectPullMode.
                if( ExtInt ){
                    Port_Ind = findPullEIntPort( PinPortName.toString(), portBuf );
                    if( Port_Ind < 65535 ){
                        PinNum = getPinNumOnPort( PinPortName.toString(), "" );
                        FPortPullEInt_SelPull[Port_Ind - 1][PinNum] = pullAUTO;
                        FPortPullEInt_SelEdge[Port_Ind - 1][PinNum] = edgeAUTO;
                    }
                }
            }
        }
    }

    /**
     * Chooses a pull mode under local constraints, then defers to the inherited method. On a
     * conflict it returns pullAUTO and leaves the reason in ErrStr. On a shared-pull pin, the
     * requested pull is folded with the stored requests of all 8 pins of the port. On an
     * external-interrupt pin, the recorded edge narrows or forbids the pull.
     */
    public TPullMode selectPullMode( final String Res, TPullMode PullMode, Set<TAnyDevice.TCPUDevices> Access, TInspItem Itm, StringBuffer ErrStr )
    {
        TPullMode Result;
        StringBuffer Port     = new StringBuffer();
        int Port_Ind = 0, PinNum = 0;
        short TmpW = 0;
        long tmpBitMask = 0;
        // The set is copied before it is passed on, so the caller's set is never changed by the
        // inherited calls.
        Access = TAnyDevice.copyOfEnumSet( Access );
        // Because pull_NO_INIT returns here, the switches below never see it as the requested
        // mode.
        if( PullMode == pull_NO_INIT ){
            return pull_NO_INIT;
        }
        if( Access.contains(TAnyDevice.TCPUDevices.d_Pin) ){
            Port_Ind = findPullSamePort( Res.toString(), Port );
            if( Port_Ind < 65535 ){
                PinNum = getPinNumOnPort( Res.toString(), "" );
                // A nonzero AND with Utils.getBitMask of the pin number means the pin is in this
                // port's shared-pull mask.
                tmpBitMask = ( FPinsPullSameMask[Port_Ind - 1] & Utils.getBitMask( (short) PinNum ) );
                if( tmpBitMask != 0 ){
                    Result = pullAUTO;
                    // When the inherited check alone yields pullAUTO, the result is pullAUTO
                    // without folding the port's other pins.
                    if( super.selectPullMode( Res.toString(), PullMode, Access, Itm, ErrStr ) == pullAUTO )
                        return Result;
                    StringBuffer mismatchMsg = new StringBuffer("Pull resistor setting mismatch on port \"");
                            mismatchMsg.append(Port);
                            mismatchMsg.append("\". Settings of the pull resistor for the pins is controlled by single bit. Please refer to datasheet for details.");
                    // The mismatch text is put in ErrStr before the loop, so every conflict return
                    // below already carries it.
                    ErrStr.setLength(0);
                    ErrStr.append(mismatchMsg);
                    // Walks all 8 pins. The pin being set contributes the requested mode, and the
                    // others contribute their stored requests. A fixed pull on any pin narrows
                    // PullMode to that pull, and an incompatible request is a conflict. Example:
                    // pin 2 asks pullAUTO while pin 0 holds pullUP and the rest pullAUTO. Pin 0
                    // turns PullMode into pullUP, and the result is pullUP.
                    for( TmpW = 0; TmpW <= 7; TmpW++ ){
                        TPullMode PullSet;
                        if( TmpW == PinNum ){
                            PullSet = PullMode;
                        }
                        else{
                            PullSet = FPinsPullSame[Port_Ind - 1][TmpW];
                        }
                        switch( PullSet ){
                            // A conflict is forgiven when the conflicting pin belongs to the
                            // requesting item. The break then leaves PullMode unchanged and the
                            // scan goes on.
                            case pullOFF:
                                if( PullMode != pullOFF && PullMode != pullAUTOUP && PullMode != pullAUTODOWN && PullMode != pullAUTO ){
                                    if( FPinsPullSameItms[Port_Ind - 1][TmpW] == Itm ) break;     // pin belongs to the requesting item
                                    return Result;                     // I'm in conflict
                                }
                                PullMode = pullOFF;
                                break;
                            case pullUP:
                                if( PullMode != pullUP && PullMode != pullAUTOUP && PullMode != pullAUTO ){
                                    if( FPinsPullSameItms[Port_Ind - 1][TmpW] == Itm ) break;     // pin belongs to the requesting item
                                    return Result;                     // I'm in conflict
                                }
                                PullMode = pullUP;
                                break;
                            case pullDOWN:
                                if( PullMode != pullDOWN && PullMode != pullAUTODOWN && PullMode != pullAUTO ){
                                    if( FPinsPullSameItms[Port_Ind - 1][TmpW] == Itm )   break; // pin belongs to the requesting item
                                    return Result;                  // I'm in conflict
                                }
                                PullMode = pullDOWN;
                                break;
                            // Each branch of the inner switch ends in continue, which moves the
                            // for loop to the next pin, or in return, so control never falls into
                            // the pullAUTODOWN case below. pullAUTO first becomes pullAUTOUP and
                            // then shares that continue.
                            case pullAUTOUP:
                                switch( PullMode ){
                                    case pullAUTO:
                                        PullMode = pullAUTOUP;
                                    case pullOFF:
                                    case pullUP:
                                    case pullAUTOUP:
                                        continue;
                                    // One pin leaning up and another leaning down resolve to
                                    // pullOFF. A later fixed pullUP or pullDOWN then conflicts
                                    // with that pullOFF.
                                    case pullAUTODOWN:
                                        PullMode = pullOFF;
                                        continue;
                                    default:
                                        if( FPinsPullSameItms[Port_Ind - 1][TmpW] == Itm )
                                            continue; // pin belongs to the requesting item
                                        return Result; // I'm in conflict
                                }
                            case pullAUTODOWN:
                                switch( PullMode ){
                                    case pullAUTO:
                                        PullMode = pullAUTODOWN;
                                    case pullOFF:
                                    case pullDOWN:
                                    case pullAUTODOWN:
                                        continue;
                                    case pullAUTOUP:
                                        PullMode = pullOFF;
                                        continue;
                                    default:
                                        if( FPinsPullSameItms[Port_Ind - 1][TmpW] == Itm )
                                            continue; // pin belongs to the requesting item
                                        return Result; // I'm in conflict
                                }
                            // Pins with no preference do not affect the folded mode.
                            case pullAUTO:
                            case pull_NO_INIT:
                                break;
                            default:
                                throw ExceptionDelphi.Create( "Error in pull value" );

                        }
                    }
                    // A fixed result is returned as is, without the inherited selection. Only a
                    // mode still automatic, possibly leaning up or down, goes to the inherited
                    // method.
                    if( PullMode != pullAUTO && PullMode != pullAUTOUP && PullMode != pullAUTODOWN ){
                        Result = PullMode;
                    }
                    else{
                        Result = super.selectPullMode( Res.toString(), PullMode, Access, Itm, ErrStr );
                    }
                }
                else{
                    Result = super.selectPullMode( Res.toString(), PullMode, Access, Itm, ErrStr );
                }
            }
            else{
                // Pins not on a shared-pull port are looked up among the external-interrupt ports.
                // When that also fails, the request goes straight to the inherited method.
                Port_Ind = findPullEIntPort( Res.toString(), Port );
                if( Port_Ind < 65535 ){
                    PinNum = getPinNumOnPort( Res.toString(), "" );
                    Result = pullAUTO;
                    // Only rising and falling edges restrict the pull. Any other recorded edge,
                    // such as edgeAUTO, passes PullMode through unchanged.
                    switch( FPortPullEInt_SelEdge[Port_Ind - 1][PinNum] ){
                        case edgeRISING      :
                            switch( PullMode ){
                                case pullAUTO:
                                case pullAUTOUP:
                                case pullOFF:
                                    PullMode = pullOFF;
                                    break;
                                case pullUP:
                                    ErrStr.setLength(0);
                                    ErrStr.append( "Selected pull mode may not be used with rising edge" );
                                    return Result;
                                // pullAUTODOWN falls through after becoming pullDOWN. Example: a
                                // rising edge with pullAUTODOWN passes pullDOWN to the inherited
                                // call.
                                case pullAUTODOWN:
                                    PullMode = pullDOWN;
                                case pullDOWN:
                                    break;
                                default:
                                    throw ExceptionDelphi.Create( "unknown pull" );

                            }
                            break;
                        case edgeFALLING     :
                            switch( PullMode ){
                                case pullAUTO:
                                case pullOFF:
                                case pullAUTODOWN:
                                    PullMode = pullOFF;
                                    break;
                                // pullAUTOUP falls through after becoming pullUP. Example: a
                                // falling edge with pullAUTOUP passes pullUP, and with pullAUTO it
                                // passes pullOFF.
                                case pullAUTOUP:
                                    PullMode = pullUP;
                                case pullUP:
                                    break;
                                case pullDOWN:
                                    ErrStr.setLength(0);
                                    ErrStr.append( "Selected pull mode may not be used with falling edge" );
                                    return Result;
                                default:
                                    throw ExceptionDelphi.Create( "unknown pull" );

                            }
                    }
                    // Reached only when the edge checks have not returned. PullMode may now be
                    // narrowed.
                    Result = super.selectPullMode( Res.toString(), PullMode, Access, Itm,
                                                  ErrStr );
                }
                else{
                    Result = super.selectPullMode( Res.toString(), PullMode, Access, Itm,
                                                  ErrStr );
                }
            }
        }else{
            Result = super.selectPullMode( Res.toString(), PullMode, Access, Itm, ErrStr );
        }
        return Result;
    }

    /**
     * The mirror of the external-interrupt rule in selectPullMode: a recorded pullUP makes an
     * automatic edge falling and forbids rising, and a recorded pullDOWN makes an automatic edge
     * rising and forbids falling. On a conflict it returns edgeAUTO with the reason in ErrStr.
     * Unlike selectPullMode, it does not test for d_Pin.
     */
    public TEdgeType selectEdge( final String Res, TEdgeType Edge, Set<TAnyDevice.TCPUDevices> Access, StringBuffer ErrStr )
    {
        TEdgeType Result;
        int PinAddr = 0;
        StringBuffer portBuf = new StringBuffer();
        Access = TAnyDevice.copyOfEnumSet( Access );
        int Port_Ind = findPullEIntPort( Res.toString(), portBuf );
        // Pins not on an external-interrupt port go to the inherited method with the edge
        // unchanged.
        if( Port_Ind < 65535 ){
            PinAddr = getPinNumOnPort( Res.toString(), "" );
            Result = edgeAUTO;
            TPullMode PullMode = FPortPullEInt_SelPull[Port_Ind - 1][PinAddr];
            // Only pullUP and pullDOWN restrict the edge. pullOFF and the automatic modes leave
            // Edge as requested.
            if( PullMode == pullUP ){
                switch( Edge ){
                    case edgeAUTO:
                        Edge = edgeFALLING;
                        break;
                    case edgeRISING      :
                        ErrStr.setLength(0);
                        ErrStr.append( "Rising edge may not be used with pull-up resistor" );
                        return Result;
                    default:
                        break;

                }
            }
            else{
                if( PullMode == pullDOWN ){
                    switch( Edge ){
                        case edgeAUTO:
                            Edge = edgeRISING;
                            break;
                        case edgeFALLING     :
                            ErrStr.setLength(0);
                            ErrStr.append( "Falling edge may not be used with pull-down resistor" );
                            return Result;
                        default:
                            break;

                    }
                }
            }
        }
        // Reached only when no conflict returned earlier, with Edge possibly resolved from
        // edgeAUTO.
        return super.selectEdge( Res.toString(), Edge, Access, ErrStr );
    }

    /**
     * Returns the port number 1..6 whose FPortPullSameDevIndex entry has the same J as the one
     * search finds for the pin's port, or 65535 when search fails or nothing matches. Port also
     * carries out the port name, which selectPullMode puts into its mismatch message.
     */
    public int findPullSamePort( final String PinName, StringBuffer Port )
    {
        int Result = 0;
        int TmpW = 0;
        Result = 65535;
        Port.setLength(0);
        // The pin's parent 8-bit I/O port is tried first, and only when that yields an empty name
        // is the parent of type CPU_DEVICES_IOport_X used.
        Port.append( getFather( PinName.toString(), TAnyDevice.CPU_DEVICES_IOport_8 ) );
        if( Port.length() == 0 ){
            Port.setLength(0);
            Port.append( getFather( PinName.toString(), TAnyDevice.CPU_DEVICES_IOport_X ) );
        }
        TInt4WijVar ij = new TInt4WijVar();
        if (search(Port.toString(), ij)){
            for( TmpW = 1; TmpW <= 6; TmpW++ ){
                // The first matching entry wins, so duplicate J values resolve to the lowest port
                // number.
                if (FPortPullSameDevIndex.a[TmpW].J == ij.j) {
                    Result = TmpW;
                    break;
                }
            }
        }
        ij.Destroy();
        return Result;
    }

    /**
     * The same lookup as findPullSamePort, made against FPortPullEIntDevIndex. It returns 1..6 or
     * 65535.
     */
    public int findPullEIntPort( final String PinName, StringBuffer Port )
    {
        int Result = 0;
        int TmpW = 0;
        Result = 65535;
        Port.setLength(0);
        Port.append( getFather( PinName.toString(), TAnyDevice.CPU_DEVICES_IOport_8 ) );
        if( Port.length() == 0 ){
            Port.setLength(0);
            Port.append( getFather( PinName.toString(), TAnyDevice.CPU_DEVICES_IOport_X ) );
        }
        TInt4WijVar ij = new TInt4WijVar();
        if (search(Port.toString(), ij)){
            for( TmpW = 1; TmpW <= ( 6 ); TmpW++ ){
                if (FPortPullEIntDevIndex.a[TmpW].J == ij.j) {
                    Result = TmpW;
                    break;
                }
            }
        }
        ij.Destroy();
        return Result;
    }

    /**
     * Calls checkIt_Ex on every item that owns a pin of the 1-based port PortInd, skipping pin
     * ExceptPin. Passing -1 skips none. Items that are TPrphCtrl also get their FPeriphery
     * rechecked when it is not null.
     */
    public void checkPullSamePortItems( int PortInd, int ExceptPin )
    {
        short PinInd = 0;
        for( PinInd = 0; PinInd <= 7; PinInd++ ){
            if( PinInd != ExceptPin ){
                if( FPinsPullSameItms[PortInd - 1][PinInd] != null ){
                    FPinsPullSameItms[PortInd - 1][PinInd].checkIt_Ex();
                    if( FPinsPullSameItms[PortInd - 1][PinInd] instanceof TPrphCtrl ){
                        if( ( (TPrphCtrl) FPinsPullSameItms[PortInd - 1][PinInd] ).FPeriphery != null )
                            ( (TPrphCtrl) FPinsPullSameItms[PortInd - 1][PinInd] ).FPeriphery.checkIt_Ex();
                    }
                }
            }
        }
    }

    /**
     * Gives the factor AD_Mul/AD_Div that scales A/D timing for the resolution, and returns true
     * when a factor was set. The converter is the A/D parent of the prescaler. An ATD_type
     * register starting with "ADC12" (any case) selects the ADC12 table. Example: an 8-bit ADC12
     * gives 13/16, so 16 us becomes 13 us.
     */
    public boolean getADresolutionCorrection( final String ADCPrescName, byte ADresolution, SYSTEM_PSMALLINT AD_Mul, SYSTEM_PSMALLINT AD_Div )
    {
        boolean Result = false;
        StringBuffer ADC = new StringBuffer();
        boolean ADC12 = false;
        ADC.setLength(0);
        ADC.append( getFather( ADCPrescName.toString(), TAnyDevice.CPU_DEVICES_ADconverterDevice ) );
        if( ADC.length() != 0 ){
            // With no A/D parent found, ADC12 stays false, and the non-ADC12 rules below apply.
            String tmpString = getSpecialRegisterByFunction( ADC.toString(), "ATD_type",
                                             false );
            ADC.setLength(0);
            ADC.append(tmpString);
            // A register value equal to "#" leaves ADC12 false.
            if( !"#".contentEquals(ADC) ){
                ADC12 = ADC.toString().toUpperCase().startsWith( "ADC12" );
            }
        }
        // On ADC12, 8-bit gives 13/16 and 10-bit gives 15/16. Every other resolution, 12 included,
        // uses the inherited rule and its result.
        if( ADC12 ){
            switch( ADresolution ){
                case 8 :
                    Result = true;
                    AD_Mul.val = 13;
                    AD_Div.val = 16;
                    break;
                case 10 :
                    Result = true;
                    AD_Mul.val = 15;
                    AD_Div.val = 16;
                    break;
                case 12 :
                    Result = super.getADresolutionCorrection(ADCPrescName.toString(), ADresolution, AD_Mul, AD_Div);
                    break;                   
                default:
                    Result = super.getADresolutionCorrection(ADCPrescName.toString(), ADresolution, AD_Mul, AD_Div);
            }
        }
        else{
            // Outside ADC12, only 8-bit is corrected locally, by 8/10.
            if( ADresolution == 8 ){
                Result = true;
                AD_Mul.val = 8;
                AD_Div.val = 10;
            }
            else{
              Result = super.getADresolutionCorrection(ADCPrescName.toString(), ADresolution, AD_Mul, AD_Div);
            }
        }
        return Result;
    }

    /**
     * Takes the inherited timing boundaries and, for A/D prescalers, scales them by the resolution
     * factor from getADresolutionCorrection. A null inherited result is returned untouched, as are
     * boundaries when no correction applies.
     */
    public TPBoundariesArray get_TimingVariants( TInspItem Itm, final String ResName, long MinCount, long MaxCount, Set<TAnyDevice.TCPUDevices> Cls, int Presc, StringBuffer ErrorStr )
    {
        TPBoundariesArray Result = null;
        int BoundI = 0, Ind = 0;
        boolean Same = false;
        byte ADresolution = 0;
        short AD_Mul = 0, AD_Div = 0;
        boolean CorrectionNeeded = false;
        // The inherited call gets a copy, so the caller's set is unchanged whatever that call
        // does with it.
        Cls = TAnyDevice.copyOfEnumSet( Cls );
        Result = super.get_TimingVariants( Itm, ResName.toString(), MinCount, MaxCount,
                                          Cls, Presc, ErrorStr );
        if( Result != null ){
            if( Cls.contains(TAnyDevice.TCPUDevices.d_ADconverterPrescaler) ){
                // The resolution comes from the periphery's resolution property when present.
                // Otherwise it comes from the value recorded by registerPartialTimingRequirement. Failing both, it is
                // 0, which gets no correction here.
                if( (Itm != null) && ( Itm instanceof TTmngItem ) && ( ( (TTmngItem) Itm ).FPeriphery != null ) && ( ( (TTmngItem) Itm ).FPeriphery instanceof TPrscPrphItem ) && ( ( (TPrscPrphItem) ( (TTmngItem) Itm ).FPeriphery ).FADresolution != null ) ){
                    // StrToIntDef turns text that is not a number into 0, and the value is then
                    // narrowed to a byte.
                    ADresolution = (byte) SysUtils.StrToIntDef(( ( (TPrscPrphItem) ( (TTmngItem) Itm ).FPeriphery ).FADresolution.FSymbolValue.toString()),0);
                }
                else{
                    // Items never registered through registerPartialTimingRequirement fall to
                    // resolution 0.
                    Ind = FADresItms.indexOf( Itm );
                    if( Ind >= 0 ){
                        ADresolution = FADresolutions.a[Ind];
                    }
                    else{
                        ADresolution = 0;
                    }
                }
                // The correction is returned through these holders. Their initial values of 0
                // matter only if no correction applies.
                SYSTEM_PSMALLINT mulRef = new SYSTEM_PSMALLINT(AD_Mul);
                SYSTEM_PSMALLINT divRef = new SYSTEM_PSMALLINT(AD_Div);
                CorrectionNeeded = getADresolutionCorrection( ResName.toString(),
                        ADresolution, mulRef, divRef );
                //Convert Reference to value AD_Mul and AD_Div
                AD_Div = divRef.val;
                AD_Mul = mulRef.val;
                // When CorrectionNeeded is false the boundaries stay as the inherited call
                // produced them.
                if( CorrectionNeeded ){
                    // Values entries are walked from index 1 through NumOfValues. Ind only counts
                    // down, and BoundI is the entry.
                    Ind = Result.NumOfValues;
                    BoundI = 1;
                    for(; Ind >0; Ind-- ){
                        // A point range, with From equal to Till, keeps Till equal to the scaled
                        // From and gets Step 0, so rounding cannot split the point.
                        Same = Result.Values.a[BoundI].From ==  Result.Values.a[BoundI].Till;
                        // The cast makes the factor a double division. Without it, 13/16 would be
                        // integer 0. Example: From 2.0, Till 4.0 and Step 0.5 with 13/16 become
                        // 1.625, 3.25 and 0.40625.
                        Result.Values.a[BoundI].From  *=  (double)AD_Mul / AD_Div;
                        if( Same ){
                            Result.Values.a[BoundI].Till  = Result.Values.a[BoundI].From;
                            Result.Values.a[BoundI].Step  = 0;
                        }
                        else{
                            Result.Values.a[BoundI].Till  *=  (double)AD_Mul / AD_Div;
                            Result.Values.a[BoundI].Step  *=  (double)AD_Mul / AD_Div;
                        }
                        BoundI++;
                    }
                }
            }
        }
        return Result;
    }

    protected String registerPartialTimingRequirement( final String ADpresc, TTimingDefinitions timingDef, double ConvTime, double ConvTimeLow, double ConvTimeHigh, TInspItem Itm, byte ADresolution )
    {
        int Ind;
        short AD_Div = 0;
        short AD_Mul = 0;
        boolean CorrectionNeeded;
        //Generate Reference to values.... 
        SYSTEM_PSMALLINT divRef = new SYSTEM_PSMALLINT(AD_Div);
        SYSTEM_PSMALLINT mulRef = new SYSTEM_PSMALLINT(AD_Mul);
        
        // The references are passed in swapped order, so divRef receives the multiplier and mulRef
        // the divisor. Requested times are therefore scaled by Div/Mul, the inverse of the factor
        // getPartialTimingRequirement applies. Example: an 8-bit ADC12 has a 13/16 correction, so a 13 us request
        // becomes 16 us here. The swap has no effect when no correction applies.
        CorrectionNeeded = getADresolutionCorrection( ADpresc.toString(),ADresolution,divRef,mulRef );
        //Convert Reference to value AD_Mul and AD_Div
        AD_Mul = mulRef.val;
        AD_Div = divRef.val;
        if( CorrectionNeeded ){
            // The three times are doubles, so the scaling is not truncated.
            ConvTime = ConvTime * AD_Mul / AD_Div;
            ConvTimeLow = ConvTimeLow * AD_Mul / AD_Div;
            ConvTimeHigh = ConvTimeHigh * AD_Mul / AD_Div;
        }
        // FADresItms and FADresolutions are parallel lists, so index k of one pairs with index k
        // of the other. The resolution is recorded even when no correction applies, because
        // getPartialTimingRequirement and get_TimingVariants look it up later.
        Ind = FADresItms.indexOf( Itm );
        // add returns the new index, and FADresolutions grows to hold it. The two lists then stay
        // the same length or the resolutions list is longer.
        if( Ind < 0 )
            Ind = FADresItms.add( Itm );
        // setLen runs only when the list is too short, so an existing entry is simply overwritten
        // for a repeated item.
        if( FADresolutions.len() < Ind + 1 )
            FADresolutions.setLen(Ind + 1);
        FADresolutions.a[Ind] = ADresolution;
        return super.registerPartialTimingRequirement( ADpresc, timingDef, ConvTime, ConvTimeLow, ConvTimeHigh, Itm, ADresolution );
    }

    /**
     * Scales the Total entries 1..NumItems of Timing in place by Mul/Div for the item's recorded
     * resolution. The returned value stays the inherited one. Example: a Total of 160 with 13/16
     * becomes 130.
     */
    protected long getPartialTimingRequirement( final String ADpresc, TTmngItem Itm, TTimingDefinitions Timing )
    {
        long Result = 0;
        short AD_Div = 0;
        short AD_Mul = 0;
        boolean CorrectionNeeded = false;
        Result = super.getPartialTimingRequirement( ADpresc, Itm, Timing );
        int Ind = FADresItms.indexOf( Itm );
        // Only items that went through registerPartialTimingRequirement and have a positive inherited result are
        // corrected. Ind is reused below as the 1-based timing index.
        if( Ind >= 0 ){
            if( Result > 0 ){
                SYSTEM_PSMALLINT mulRef = new SYSTEM_PSMALLINT(AD_Mul);
                SYSTEM_PSMALLINT divRef = new SYSTEM_PSMALLINT(AD_Div);
                CorrectionNeeded = getADresolutionCorrection( ADpresc.toString(), FADresolutions.a[Ind], mulRef, divRef );
                //Convert Reference to value AD_Mul and AD_Div
                AD_Div = divRef.val;
                AD_Mul = mulRef.val;
                if( CorrectionNeeded ){
                    // Timing.Total is indexed from 1, like the Values of get_TimingVariants.
                    for( Ind = 1; Ind <= Timing.NumItems; Ind++ ){
                        Timing.Total[Ind] = Timing.Total[Ind] * AD_Mul / AD_Div;
                    }
                }
            }
        }
        return Result;
    }

    /**
     * Turns the timing check flag on when the changed item's symbol is a PLLselect or PLLvalue
     * property of any speed mode from speedHIGH through speedSLOW. The inherited propChanged runs
     * in every case, including a null Itm.
     */
    public void propChanged( TInspItem Itm,TInspItem DoCheckItm ){
        if(Itm != null) {
            // The property names are built as a prefix plus CAP_SPEED_MODE_NAME for the mode,
            // matching the names setSystemClockSpeed reads.
            for(Types.TSpeedMode Speed : EnumSet.range(Types.TSpeedMode.speedHIGH, Types.TSpeedMode.speedSLOW)){
                StringBuffer MyStr1 = new StringBuffer("PLLselect");
                MyStr1.append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]);
                StringBuffer MyStr2 = new StringBuffer("PLLvalue");
                MyStr2.append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]);
                  if((!new String(Itm.FSymbol).contentEquals(MyStr1))
                  && (!new String(Itm.FSymbol).contentEquals(MyStr2))){
                      continue;
                  }
                  // One match is enough, so the loop stops there.
                  setCheckTimingFlag ( true );
                  break;
                }
        }
        super.propChanged (Itm, DoCheckItm );
    }

    /**
     * After the inherited clock setup, configures the PLL from the properties of the project's
     * current speed mode. Nothing happens before the CPU model is inited.
     */
    public void setSystemClockSpeed( int INDEX )
    {
        double Value = 0;
        super.setSystemClockSpeed( INDEX );
        // The PLL properties are read only once IsCPUmodelInited is set.
        if(!IsCPUmodelInited) return;
        StringBuffer str = new StringBuffer("PLLselect");
        str.append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]);
        if( getBoolPropValue(str.toString())){ // PLL is selected
            str.setLength(0);
            str.append("PLLvalue");
            str.append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]);
            Value = getRealPropValue( str.toString() );
            // The second argument is one hundredth of the first. Example: a PLLvalue of 24 gives
            // setPLLclock(24, 0.24). This result is not checked.
            setPLLclock( Value, Value / 100 );
        }
        else{ // no PLL is selected
            // Only the no-PLL path checks the result of setPLLclock and throws when it is false.
            if( !setPLLclock( -1, 0 ) ) throw ExceptionDelphi.Create( "PLL ERROR" );
        }
    }

    /**
     * Maps MirrorMem into a window of Size bytes at Addr that stands for addresses MirrorAddr
     * onward. Parts of the window below MirrorMem's start or beyond its end are filled with plain
     * blocks of the same memory type.
     */
    public void getMemMap_createMirrorMem(TMemoryDef CurMem,TMemoryDef MirrorMem,long MirrorAddr,long Addr,long Size)
    {
        // The mapped block keeps MirrorMem's offset within the window. Example: MirrorMem starting
        // at 20480 with MirrorAddr 16384 lands at Addr + 4096.
        CurMem.add(new TMemoryDef(Addr + MirrorMem.StartAddr.longValue() - MirrorAddr,
                                  MirrorMem, MemMapView.TMemMirrorType.mmtMAPPED));
        // Continuing that example, a 4096-byte block at Addr covers the part of the window below
        // the mapped one.
        if (MirrorMem.StartAddr.longValue() > MirrorAddr) {
            CurMem.add(new TMemoryDef(Addr,MirrorMem.StartAddr.longValue() - MirrorAddr,(byte)8,MirrorMem.MemType,null));
        }
        // Fills the tail of the window from MirrorMem's end address up to MirrorAddr + Size.
        if (MirrorMem.getEndAddr().longValue() < (MirrorAddr + Size)) {
            CurMem.add(new TMemoryDef(Addr + MirrorMem.getEndAddr().longValue() - MirrorAddr,MirrorAddr + Size - MirrorMem.getEndAddr().longValue(),(byte)8,MirrorMem.MemType,null));
        }
    }

    /**
     * Builds the memory map in a fixed order: registers, RAM, EEPROM, flash, external bus, then
     * paged flash windows. Each block is passed through reduceAddrRangeBy against what CurMem
     * already holds before it is added. The chain is linearized and external blocks are appended
     * at the end.
     */
    public TMemoryDef getMemoryMap()
    {
        TMemoryDef Result  = null;
        TMemoryDef MemTmp  = null;
        TMemoryDef MemTmp2 = null;
        TMemoryDef NewMemMirr = null;
        boolean ExternalBus = false,
                IntFlashEn = false;
        int i = 0,TmpInt = 0,Max = 0;
        TMemoryDef Flash0000 = null;
        TMemoryDef Flash4000 = null;
        TMemoryDef Flash8000 = null;
        int        Flash8000Page = -1;
        TMemoryDef FlashC000 = null;
        updateMEMSIZ();
        TmpInt = getEnumPropValue( "MemMode" );
        // MemMode values 1..3 and 5..7 set ExternalBus. 0, 4 and any other value clear it.
        ExternalBus = ( ( ( TmpInt >= 1 ) && ( TmpInt <= 3 ) ) || ( ( TmpInt >= 5 ) && ( TmpInt <= 7 ) ) );
        // A model without the HC12_INTFLASHON property counts as having internal flash enabled.
        IntFlashEn = getBoolPropValue( "HC12_INTFLASHON" ) || ( !existsProperty( "HC12_INTFLASHON" ) );
        boolean HalfFlashEn = getBoolPropValue( "HalfFlashEn" );
        // The map below is for non-HCS12X families only.
        DelphiSystem.Assert( ! "HCS12X".contentEquals(Family) ,"mhcs12_pred.TMCHCS12_PortPullECTADCPLL.getMemoryMap: Family <> HCS12X_FAMILY" );
        //Memory map part from bottom to top
        TMemoryDef CurMem = new TMemoryDef(SysUtils.StrToIntDef( getTextPropValue( "HC12_INITRG" ).toString(), 0 ),FAllocRegSpace,(byte)8,64,null);
           // Page numbers run 0..63. Internal flash occupies the top pages, and external windows
           // take the pages below.
           int MaxPage = 63;
           long Addr = SysUtils.StrToIntDef( getTextPropValue( "HC12_INITRM" ).toString(), 0 );
           long Size = getRAMsize().longValue();
           // RAM smaller than its allocated space is moved to the top of that space. Example:
           // INITRM 8192, space 4096 and RAM 2048 put RAM at 10240.
           if (Size < FAllocRamSpace) {
               Addr += FAllocRamSpace - Size;
           }
           TMemoryDef NewMem = new TMemoryDef(Addr,Size,(byte)8,1,null);
           
           // Continuing the example, the space below the RAM, 2048 bytes at 8192, becomes a block
           // hinted "Reserved for RAM".
           if (Size < FAllocRamSpace) {
               MemTmp = new TMemoryDef(Addr - (FAllocRamSpace - Size),FAllocRamSpace - Size,(byte)8,128,null);
               MemTmp.Hint = "Reserved for RAM";
               NewMem.add(MemTmp);
           }
           
           CurMem.add(NewMem.reduceAddrRangeBy(CurMem));
           // EEPROM is mapped only when its size is positive and HC12_EEON is set.
           if ((getEPROMsize().longValue() > 0) && getBoolPropValue("HC12_EEON")) {
               Addr = SysUtils.StrToIntDef( getTextPropValue( "HC12_INITEE" ).toString(), 0 );
               Size = getEPROMsize().longValue();
               // The last 16 bytes of the EEPROM get their own block of type code 64, and the rest
               // is type code 32.
               NewMem = new TMemoryDef(Addr,Size - 16,(byte)8,32,null);
               NewMem.add(new TMemoryDef(Addr + Size - 16,16,(byte)8,64,null));
               NewMem = NewMem.reduceAddrRangeBy(CurMem);
               NewMemMirr = null;
               // Only a 1024-byte EEPROM gets a mirror, 1024 bytes higher. Example: a piece at
               // 2048 is mirrored at 3072. The mirror is built from the EEPROM blocks left after
               // reduction. When no EEPROM block is left, NewMemMirr stays null.
               if ((Size == 1024) && (NewMem != null)) {
                   for(MemTmp = NewMem;MemTmp != null;MemTmp = MemTmp.Next){
                       MemTmp2 = new TMemoryDef(Addr + 1024 + (MemTmp.StartAddr.longValue() - Addr),MemTmp,MemMapView.TMemMirrorType.mmtMIRROR);
                       if (NewMemMirr == null) NewMemMirr = MemTmp2 ;
                       else NewMemMirr.add(MemTmp2);
                   }
                   NewMemMirr = NewMemMirr.reduceAddrRangeBy(CurMem);
               }
               CurMem.add(NewMem);
               CurMem.add(NewMemMirr);
           }
           // Flash part
           if (IntFlashEn) {
               // The block at 0 is mapped only with at least 64 KB of flash space and HalfFlashEn
               // off.
               if ((FFlashRomSpaceKB >= 64) && !HalfFlashEn) {
                   Flash0000 = new TMemoryDef((long)0,(long)16384,(byte)8,8,null);
                   Flash0000 = Flash0000.reduceAddrRangeBy(CurMem);
                   CurMem.add(Flash0000);
               }
               // The three pieces cover 49152..65535: 16128 bytes, 16 bytes of type code 64 at
               // 65280, then 240 bytes, 16384 bytes in total.
               FlashC000 = new TMemoryDef((long)49152,(long)16128,(byte)8,8,null);
               FlashC000.add(new TMemoryDef((long)65280,(long)16,(byte)8,64,null));
               FlashC000.add(new TMemoryDef((long)65296,(long)240,(byte)8,8,null));
               NewMem = FlashC000;
               // The block at 16384 needs HalfFlashEn off and more than 16 KB of flash.
               if (!HalfFlashEn && (getFLASHsize().longValue() > 16384)) Flash4000 = new TMemoryDef((long)16384,(long)16384,(byte)8,8,null);
               // With the page window enabled, the block at 32768 joins the FlashC000 chain, and
               // that chain is linearized. FlashDefaultPageWin8000 names the page the window
               // shows.
               if (getBoolPropValue("FlashPageWin8000")) {
                   Flash8000 = new TMemoryDef((long)32768,(long)16384,(byte)8,8,null);
                   NewMem.add(Flash8000);
                   NewMem = NewMem.linearize(getCompType(),true);
                   Flash8000Page = getInt32PropValue("FlashDefaultPageWin8000");
               }
               if (Flash4000 != null) {
                   Flash4000 = Flash4000.reduceAddrRangeBy(CurMem);
                   if (Flash4000 != null) CurMem.add(Flash4000);
               }
               // The flash blocks removed by the reduction are dropped below, so the paged loop
               // maps only what is left in the map.
               NewMem = NewMem.reduceAddrRangeBy(CurMem);
               if (NewMem.findMemDef(Flash8000) < 0) Flash8000 = null;
               if (NewMem.findMemDef(FlashC000) < 0) FlashC000 = null;
               CurMem.add(NewMem);
           }
           else{
               if (ExternalBus) {
                   // With internal flash off and an external bus, 16384..65535 is one external
                   // block.
                   NewMem = new TMemoryDef((long)16384,(long)49152,(byte)8,32768,null);
                   CurMem.add(NewMem.reduceAddrRangeBy(CurMem));
               }
           }
           // External bus part
           if (IntFlashEn) {
               // Max is the highest page left for external memory. Example: 131072 bytes of flash
               // is 8 pages, so Max is 55 and pages 56..63 belong to the internal flash.
               Max = MaxPage - (int) SYSTEM.Trunc(getFLASHsize().longValue() / 16384.0);
           }
           else Max=MaxPage;
           
           if (ExternalBus) {
               // The external block at 0 is added after the flash blocks, so it is reduced against
               // them.
               NewMem = new TMemoryDef((long)0,(long)16384,(byte)8,32768,null);
               CurMem.add(NewMem.reduceAddrRangeBy(CurMem));
               if (IntFlashEn && (FFlashRomSpaceKB >= 48)) {
                   NewMem = new TMemoryDef((long)16384,(long)16384,(byte)8,32768,null);
                   CurMem.add(NewMem.reduceAddrRangeBy(CurMem));
               }
               // The three listed subfamilies get no paged external windows.
               if (!"MC9S12GC".contentEquals(getSubFamilyInternalName()) && 
                   !"MC9S12C".contentEquals(getSubFamilyInternalName())  &&
                   !"MC9S12Q".contentEquals(getSubFamilyInternalName()) ) {

                   for(i = 0;i<=Max;i++){
                       // Page i sits at (i + 1) * 65536 + 32768. Example: page 0 is 98304. Only
                       // pages whose start, i * 16384, lies below FOffChipSpace are added.
                       if (i*16384 < FOffChipSpace) CurMem.add(new TMemoryDef((i + 1)*65536 + 32768,(long)16384,(byte)0,32768,null));
                   }
               }
           }
           if (IntFlashEn) {
               // The internal flash pages, Max + 1 through 63, are checked in this order. The
               // default page of the 32768 window comes first, even if it is page 63. Page 63 then
               // maps the FlashC000 pieces, page 62 mirrors Flash4000, page 61 mirrors Flash0000,
               // and every other page gets a plain flash block.
               for(i = Max + 1;i<=MaxPage;i++){
                   if ((Flash8000 != null) && (Flash8000Page == i)) {
                       CurMem.add(new TMemoryDef((i + 1)*65536 + 32768 + Flash8000.StartAddr.longValue() - 32768,Flash8000,MemMapView.TMemMirrorType.mmtMAPPED));
                   }
                   else if (i == MaxPage && FlashC000 != null) {
                           // Only pieces of type code 8 or 16 up to address 65535 are mapped, each
                           // at its offset from 49152 within the page.
                           for(NewMem = FlashC000;NewMem != null && NewMem.StartAddr.longValue() <= 65535;NewMem=NewMem.Next){
                               if ((NewMem.MemType == 8)||(NewMem.MemType == 16))
                                CurMem.add(new TMemoryDef((i + 1)*65536 + 32768 + NewMem.StartAddr.longValue() - 49152,NewMem,MemMapView.TMemMirrorType.mmtMAPPED));
                           }
                   }
                   else if (i == MaxPage - 1 && (Flash4000 != null)) {
                       getMemMap_createMirrorMem(CurMem,Flash4000,(long)16384,(i + 1)*65536 + 32768,(long)16384);
                   }
                   else if (i == MaxPage - 2 && (Flash0000 != null)) {
                       getMemMap_createMirrorMem(CurMem,Flash0000,(long)0,(i + 1)*65536 + 32768,(long)16384);
                   }
                   else{
                       CurMem.add(new TMemoryDef((i + 1)*65536 + 32768,(long)16384,(byte)0,8,null));
                   }
               }
           }
           // Linearize is called with the same arguments as the earlier flash chain, and
           // addAllExternalBlocks works on the linearized result.
           Result = CurMem.linearize(getCompType(),true);
           addAllExternalBlocks(Result);
           return Result;
    }
}
