/*
 * Holds a requested edge as an index into Cmpnts.TEdgeType (FIndex) and works out which edge the
 * target CPU will actually use for the linked periphery. _getSelEdge builds a set of edge
 * capabilities and passes it, with the requested edge, to TCpu.selectEdge. The set comes from the
 * periphery itself or, for an interrupt item, from its source periphery. check turns the result
 * into either an error or a display text plus a symbol value. edgeAUTO serves as the failure
 * marker throughout, while getReqEdge returns the raw request without consulting the CPU.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TPrphCtrl;
import com.lorridor.core.shared.Messgs;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import java.util.EnumSet;
import java.util.Set;

public class TEdgeItem extends TPrphCtrl
{

  public Object _clone()
  {
    TEdgeItem c = new TEdgeItem();
    c._copy(this);
    return c;
  }

  public void _copy(TEdgeItem _origin)
  {
    super._copy(_origin);
  }

  public void _init()
  {
    if (_init_called)
      return;
    super._init();
  }

  public TEdgeItem()
  {
    _init();
  }

  public TEdgeItem(TInspList List)
  {
    super(List);
    _init();
  }

  /**
   * Returns edgeAUTO on failure, with the reason left in ErrStr. FIndex is used directly as an
   * enum index, so callers such as check only reach this once FIndex is non-negative.
   */
  public Cmpnts.TEdgeType _getSelEdge(StringBuffer ErrStr)
  {
    Cmpnts.TEdgeType result;
    TStringList Pins = null;
    TPrphItem PrphItem = null;
    StringBuffer EdgeDevice = new StringBuffer();
    Set<TAnyDevice.TCPUDevices> EdgeAccess;
    int Ind=0;

    TCpu MainCpu = FList.PE_Sts.TgtCpu;
    if (MainCpu != null)
    {
      // Starts from a copy of the periphery's own access set. The interrupt cases below may
      // replace it.
      EdgeAccess = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
      EdgeAccess.addAll(FPeriphery.getPrphAccess());
      if ((FPeriphery instanceof TIntrItem) && ((TIntrItem)FPeriphery).FIntSrcPeriphery != null)
      {
        PrphItem = ((TIntrItem)FPeriphery).FIntSrcPeriphery;
        switch (((TIntrItem)FPeriphery).getIntType())
        {
        // The source item's text names a device whose pin cooperatives are listed. For each pin,
        // only the edge and level attributes of its edge-capable external interrupt device are
        // kept, so the set ends up as the union over all pins.
        case intrKEYBOARD:
          DelphiSystem.Assert((PrphItem instanceof TTimeUniversalItem), "TEdgeItem._getSelEdge: PrphItem is TTimeUniversalItem");
          EdgeDevice.setLength(0);
          EdgeDevice.append(PrphItem.getText());
          EdgeAccess = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
          Pins = MainCpu.getCooperatives(EdgeDevice.toString(), TAnyDevice.CPU_DEVICES_Pin, TAnyDevice.EMPTY_DEVICE);
          for (Ind = Pins.count() - 1; Ind >= 0; Ind--)
          {
            EdgeDevice.setLength(0);
            EdgeDevice.append(MainCpu.getExternalInterruptInfo(CpuComponents.TExternalInterruptInfo.eiiDEVICE_WITH_EDGES, Pins.get(Ind),null));
            EdgeAccess.addAll(TAnyDevice.intersect(MainCpu.getResAttr(EdgeDevice.toString()),
              TAnyDevice.CPU_DEVICES_ALL_EDGES_AND_LEVELS));
          }
          // The list of pins is released here because nothing else holds it.
          Pins.Destroy();
          break;
        // The set is replaced by every attribute of the external interrupt device tied to the
        // linked edge pin.
        case intrEXTERNAL:
          DelphiSystem.Assert((PrphItem instanceof TEdgePinItem), new StringBuffer().append("Unexpected type of item linked from edge ")
               .append(this.getItemNameSymbol()).append(" through external interrupt, TEdgePinItem expected, but found: ")
               .append(PrphItem.ClassName()).toString());
          EdgeDevice.setLength(0);
          EdgeDevice.append(MainCpu.getExternalInterruptInfo(CpuComponents.TExternalInterruptInfo.eiiDEVICE_WITH_EDGES, PrphItem.getText(), null));
          EdgeAccess = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
          EdgeAccess.addAll(MainCpu.getResAttr(EdgeDevice.toString()));
          break;
        // The source's access set replaces the item's own only if it contains at least one capture
        // edge; otherwise the item's set is kept.
        case intrCAPTURE:
          if (!TAnyDevice.intersect(PrphItem.getPrphAccess(), Hw_Items.CAPTURE_EDGES).isEmpty())
          {
            EdgeAccess.clear();
            EdgeAccess.addAll(PrphItem.getPrphAccess());
          }
          break;
        default:
          break;
        }
      }
      else
      {
        // For a capture item with no capture edges of its own, the edges of its linked interrupt
        // are used instead, provided the CPU knows the resource.
        PrphItem = FPeriphery;
        if ((FPeriphery instanceof TCaptItem) && TAnyDevice.intersect(EdgeAccess, Hw_Items.CAPTURE_EDGES).isEmpty() &&
             MainCpu.existRes(PrphItem.getText()) && (((TCaptItem)FPeriphery).FInterrupt != null))
        {
          EdgeAccess.clear();
          EdgeAccess.addAll(((TCaptItem)FPeriphery).FInterrupt.getPrphAccess());
        }
      }
      // For an interrupt with a source, selectEdge receives the source periphery's name, not the
      // interrupt's.
      result = MainCpu.selectEdge(PrphItem.getText(), Cmpnts.TEdgeType.values()[FIndex], EdgeAccess, ErrStr);
    }
    else
    {
      // With no target CPU, no edge can be resolved, so the failure marker and a message are
      // returned.
      result = Cmpnts.TEdgeType.edgeAUTO;
      ErrStr.setLength(0);
      ErrStr.append(Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL));
    }
    return result;
  }

  /**
   * Same resolution as _getSelEdge, but the error text is discarded.
   */
  public Cmpnts.TEdgeType getSelEdge()
  {
    Cmpnts.TEdgeType result;
    StringBuffer ErrStr = new StringBuffer();
    result = _getSelEdge(ErrStr);
    return result;
  }

  /**
   * A negative FIndex means no edge was assigned and maps to edgeAUTO.
   */
  public Cmpnts.TEdgeType getReqEdge()
  {
    Cmpnts.TEdgeType result;
    if (FIndex >= 0)
      result = Cmpnts.TEdgeType.values()[FIndex];
    else result = Cmpnts.TEdgeType.edgeAUTO;
    return result;
  }

  public void check()
  {
    Cmpnts.TEdgeType SelEdge;
    StringBuffer ErrStr = new StringBuffer();
    StringBuffer WasSymbVal = new StringBuffer();
    super.check();
    WasSymbVal.setLength(0);
    WasSymbVal.append(FSymbolValue);
    // Resetting to "undef" before validating means the symbol only holds a real edge symbol after
    // a successful selection.
    FSymbolValue.setLength(0);
    FSymbolValue.append("undef");
    if (FIndex  < 0)
      setError("Unassigned edge");
    else
    {
      // Without a periphery or target CPU, no error is raised and the symbol stays "undef".
      if (FPeriphery != null && (CpuComponents.getTgtCpuFromItem(this) != null))
      {
        SelEdge = _getSelEdge(ErrStr);
        if (SelEdge == Cmpnts.TEdgeType.edgeAUTO)
          setError(ErrStr.toString());
        else
        {
          setExtraTextOK(DevsProc.edgeToString(SelEdge));
          FSymbolValue.setLength(0);
          // The symbol table is indexed by the ordinal of the selected edge.
          FSymbolValue.append(Hw_Items.EDGE_ITEM_EDGE_2_SYMBOL[SelEdge.ordinal()]);
        }
      }
    }
  }

}
