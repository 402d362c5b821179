/*
 * A port item that can be linked to a TEdgeItem, and that checks the chosen pin can provide the
 * edge that item requests. checkValueOnProcessor finds the device carrying the edge attributes: an
 * external interrupt device for external and IRQ ports, or the capture device or its interrupt for
 * capture ports. It then asks TCpu.selectEdge, turning edgeAUTO into a validation issue.
 * itemChanged reruns the checks when the linked edge changes. The link is stored under "EdgeLink".
 */
package com.lorridor.core.inspector.items;

import java.util.Collection;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.shared.TAbstractStorage;

import mhc.runtime.pas.SYSTEM;

public class TEdgePinItem extends TPortItem
{
  /**
   * A copy made by _copy points to the same edge item as its origin.
   */
  public TEdgeItem FEdge;
  public Object _clone()
  {
    TEdgePinItem c = new TEdgePinItem();
    c._copy(this);
    return c;
  }

  public void _copy(TEdgePinItem _origin)
  {
    super._copy(_origin);
    FEdge = _origin.FEdge;
  }

  public void _init()
  {
    if (_init_called)
      return;
    super._init();
  }

  public TEdgePinItem()
  {
    _init();
  }

  public TEdgePinItem(TInspList List)
  {
    super(List);
    _init();
  }

  @Override
  protected void checkValueOnProcessor(int options, String Value, TCpu MainCpu, Collection<ValueValidationIssue> validationIssues){
    StringBuffer CapDevice = new StringBuffer();
    StringBuffer EdgeDevice = new StringBuffer();
    StringBuffer ErrStr = new StringBuffer();
    super.checkValueOnProcessor(options, Value, MainCpu, validationIssues);
    // Edge checks run only when an edge is linked, a CPU is set and the value names an existing
    // resource.
    if ((FEdge != null) && (MainCpu != null) && MainCpu.existRes(Value.toString()))
    {
      Cmpnts.TEdgeType SelEdge;
      EdgeDevice.setLength(0);
      switch (getPortType())
      {
      case pt_EXTINT:
      case pt_IRQ_MODULE:
        EdgeDevice.setLength(0);
        EdgeDevice.append(MainCpu.getExternalInterruptInfo(CpuComponents.TExternalInterruptInfo.eiiDEVICE_WITH_EDGES, Value.toString(),null));
        // A leading '!' marks an error text; the text from its second character on is reported.
        // Clearing EdgeDevice then also triggers the "does not support" issue below.
        if (EdgeDevice.length() > 0 && EdgeDevice.charAt(0)== '!')
        {
          validationIssues.add(new ValueValidationIssue(SYSTEM.Copy(new StringBuffer().append(EdgeDevice), 2, EdgeDevice.length() - 1).toString()));
          EdgeDevice.setLength(0);
        }
        break;
      case pt_CAPTURE:
      {
        CapDevice.setLength(0);
        CapDevice.append(MainCpu.getCooperative(Value.toString(), TAnyDevice.CPU_DEVICES_TimerCapture, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt));
        // The capture device is used when it has capture edges itself; otherwise the interrupt
        // cooperating with it is used.
        if (!TAnyDevice.intersect(MainCpu.getResAttr(CapDevice.toString()), Hw_Items.CAPTURE_EDGES).isEmpty()) 
        {
          // the capture device itself supports capture edges
          EdgeDevice.setLength(0);
          EdgeDevice.append(CapDevice);
        }
        else
        {
          // no, try to get an interrupt
          EdgeDevice.setLength(0);
          EdgeDevice.append(MainCpu.getCooperative(CapDevice.toString(), TAnyDevice.CPU_DEVICES_Interrupt,
                 TAnyDevice.CPU_DEVICES_Pin_PinSignal));
        }
      }
      break;
      default:
        // EdgeDevice stays empty here, so a second issue follows from the check below.
        validationIssues.add(new ValueValidationIssue("Unknown pin type"));
        break;
      }
      // Unlike TEdgeItem, the full attribute set of the edge device is passed, not only its edge
      // attributes.
      if (EdgeDevice.length() != 0 && FEdge.FIndex >= 0)
        SelEdge = MainCpu.selectEdge(Value.toString(), Cmpnts.TEdgeType.values()[FEdge.FIndex],
          MainCpu.getResAttr(EdgeDevice.toString()), ErrStr);
      else
      {
        SelEdge = Cmpnts.TEdgeType.edgeAUTO;
        ErrStr.setLength(0);
        ErrStr.append("Pin does not support selected edge");
      }
      if (SelEdge == Cmpnts.TEdgeType.edgeAUTO)
          validationIssues.add(new ValueValidationIssue(ErrStr.toString()));
    }
  }

  /**
   * A change to the linked edge can invalidate the pin, so it is checked again. An allocated pin
   * is freed and allocated again so the allocation reflects the new edge.
   */
  public void itemChanged(TInspItem item)
  {
    super.itemChanged(item);
    if ( item == FEdge && FEdge != null )
    {
      checkIt_Ex();
      if ( getAllocated() )
      {
        do_dealloc(true);
        do_alloc(false);
        checkIt_Ex();
      }
    }
  }

  public void loadLinks(TAbstractStorage strg)
  {
    super.loadLinks(strg);
    // The stored link is cast to TEdgeItem, so it must refer to an edge item.
    FEdge = (TEdgeItem)loadLink(strg,"EdgeLink",FEdge);
  }

  public void saveLinks(TAbstractStorage strg)
  {
    super.saveLinks(strg);
    saveLink(strg,"EdgeLink",FEdge);
  }

  public TEdgeItem getEdgeItem()
  {
    TEdgeItem result;
    result = FEdge;
    return result;
  }

}
