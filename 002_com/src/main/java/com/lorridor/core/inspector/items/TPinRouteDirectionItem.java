/*
 * Lets the user request a routing direction for the pin selected in a linked TPortItem under the
 * pins model. reqDir holds the request, and null means "<Automatic>". getText and setText convert
 * between reqDir and user texts, while getTextValue and getAutoSelectedText report the direction
 * actually selected on the linked port. The choice list is "<Automatic>" followed by the port's
 * supported directions. check reports status through checkPinRoutingDir, and reqDir and the link
 * are persisted separately as state and as a link.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorPinRouteDirectionItem;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.pinsmodel.IPinSignal;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

import java.util.Collection;

@SuppressWarnings("unused")
public class TPinRouteDirectionItem extends TVrntItem implements IPEInspectorPinRouteDirectionItem
{
  public void _init() {
    if (_init_called)
        return;
	super._init();
  }
  public TPinRouteDirectionItem() { super(); _init();  }
  public void _copy(TPinRouteDirectionItem _origin) {
    super._copy(_origin);
	reqDir=_origin.reqDir;
	pinLink=_origin.pinLink;
  }
  public Object _clone()
  { TPinRouteDirectionItem dest = new TPinRouteDirectionItem(); dest._copy(this); return dest; }
  public TPinRouteDirectionItem(TInspList List) {
    super(List);
    _init();
setText("<Automatic>");
  }

public void prepare_destroy() {
  super.prepare_destroy();
  // Clearing the link unregisters this item from the port before destruction.
  setPinLink(null);
}


  /**
   * Requested direction; null stands for "<Automatic>".
   */
  IPinSignal.PinRoutingDirection reqDir = null;
  public IPinSignal.PinRoutingDirection getRequiredDirection()
  {
    return reqDir;
  }


  TPortItem pinLink = null;

 private static final String REQDUIRED_IR_STORAGE_ITEMSTATUS="RegDir";
 private static final String ITEMDEF_ID_PIN_LINK="PinLink";




  public TPortItem getPinLink() {
    return pinLink;
  }

  /**
   * A new port is registered with this item. The previous port is told to drop the link only when
   * the link is set to null.
   */
  public void setPinLink(TPortItem pinLink) {
    if (pinLink != this.pinLink) {
      TPortItem wasPinLink = this.pinLink;
      this.pinLink = pinLink;
      if (pinLink != null)
        pinLink.setPinsModel_RouteDirectionLink(this);
      else if(wasPinLink != null)
        wasPinLink.setPinsModel_RouteDirectionLink(null);
    }
  }



  @Override
  public void loadState(TAbstractStorage strg, int version) {
    super.loadState(strg, version);
    String setDirId = strg.loadString(REQDUIRED_IR_STORAGE_ITEMSTATUS, reqDir == null?"<Automatic>":reqDir.getStrId());
    // Both the "<Automatic>" marker and an empty stored value reset reqDir to null; any other text
    // is looked up by its string id.
    if(!setDirId.equals("<Automatic>") && !(setDirId).isEmpty())
    {
      reqDir = IPinSignal.PinRoutingDirection.findById(setDirId);
    }
    else
    {
      reqDir = null;
    }
  }

  @Override  public void saveState(TAbstractStorage strg, int version) {
    super.saveState(strg, version);
    strg.saveString(REQDUIRED_IR_STORAGE_ITEMSTATUS, (reqDir == null?"<Automatic>":reqDir.getStrId()));
  }

  @Override  public void loadLinks(TAbstractStorage strg) {
    super.loadLinks(strg);
    // The link is restored through setPinLink so the port is registered again.
    setPinLink((TPortItem)loadLink(strg, ITEMDEF_ID_PIN_LINK, pinLink));
  }

  @Override  public void saveLinks(TAbstractStorage strg) {
    super.saveLinks(strg);
    saveLink(strg, ITEMDEF_ID_PIN_LINK, pinLink);
  }



  @Override  public TStringList getItems(TImgIndxsArr imageIndexes) {
    TStringList result = new TStringList();
    result.add("<Automatic>");

    if(pinLink != null)
    {
      Collection<IPinSignal.PinRoutingDirection> directions = pinLink.getSupportedRoutingDirections();
      if(directions != null) {
        for (IPinSignal.PinRoutingDirection dir : directions) {
          result.add(dir.getUserText());
        }
      }
    }

    // The image index array is resized to match the number of entries.
    if (imageIndexes != null) imageIndexes.setLen(result.getCount());
    return result;
  }


  @Override  public String getTextValue() {
    // This reports the direction the port actually selected, not reqDir; it is empty when there is
    // no link or no selection.
    IPinSignal.PinRoutingDirection selDir = pinLink == null?null:pinLink.getPinsModel_selectedDirection();
    return selDir == null?"":selDir.getStrId();
  }

  @Override  public void setText(String text)
  {
    IPinSignal.PinRoutingDirection setReqDir = null;
    // Any text other than the marker is looked up by user text. do_changed fires only when the
    // result differs from reqDir.
    if (!text.equals("<Automatic>")) {

      setReqDir = IPinSignal.PinRoutingDirection.findByUserText(text);
    }
    if (reqDir != setReqDir)
    {
      reqDir = setReqDir;
      do_changed();
    }
  }

  @Override  public String getText()
  {
    if(reqDir == null)
      return "<Automatic>";
    else
      return reqDir.getUserText();
  }


  /**
   * Checks in order: a missing link, a missing CPU and a CPU without pins model are errors. If no
   * pin is routed, the result is a warning when a direction was requested and OK text otherwise.
   * An automatic pin whose routing depends on direction gives a warning. Otherwise the selected
   * direction is shown.
   */
  void checkPinRoutingDir()
  {
    TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
    if (pinLink == null)
      setError("Invalid property configuration: PinLink not specified");
    else if (targetCpu == null)
      setError("Target processor is not selected");
    else if (!targetCpu.isPinsModelSupported())
      setError("Selected processor does not support pins model");
    else
    {
      String selPin = pinLink.getSelPeripheral();
      if("".equals(selPin))
      {
        // No pin is routed
        if(reqDir != null)
          setWarning("No pin routed");
        else
          setExtraTextOK("No pin routed");
      }else if (pinLink.isAutomaticValueAssigned() && pinLink.isRoutingDependentOnTheDirection())
      {
       setWarning("Direction cannot be applied if the pin is selected automatically");
      }
      else
      {
        IPinSignal.PinRoutingDirection selDir = pinLink.getPinsModel_selectedDirection();
        if(selDir == null)
          setExtraTextOK("No direction selected");
        else
        {
            setExtraTextOK(selDir.getUserText());
        }
      }
    }
  }

  @Override  public void check() {
    super.check();
    checkPinRoutingDir();
    }


    @Override  public boolean isAutomaticValueAssigned() {
      // This is true when getText returns the marker, which is the case while reqDir is null.
      return "<Automatic>".equals(getText());
    }

  @Override  public boolean isAutomaticValueAssignable()
  {
    return(true);
  }




  @Override  public String getAutoSelectedValue() {
      return getTextValue();
    }

  @Override  public String getAutoSelectedText() {
      IPinSignal.PinRoutingDirection selDir = pinLink == null?null:pinLink.getPinsModel_selectedDirection();
      return selDir == null?"":selDir.getUserText();
    }

  /**
   * Maps a string id to its user text by scanning every direction; returns null when no id
   * matches.
   */
  public String convertStateToText(String stateId) {
    for (IPinSignal.PinRoutingDirection dir : IPinSignal.PinRoutingDirection.values()) {
      if(dir.getStrId().equals(stateId))
        return dir.getUserText();
    }
    return null;
  }

  /**
   * Automatic mode may be turned off only if the superclass allows it and the port's selected
   * direction is among its supported directions. A null list returns false, and a link is
   * required.
   */
  public boolean canBeAutomaticValueTurnedOff() {
      if(!super.canBeAutomaticValueTurnedOff())
        return false;
      assert pinLink != null;

      IPinSignal.PinRoutingDirection selDir = pinLink.getPinsModel_selectedDirection();
      Collection<IPinSignal.PinRoutingDirection>directions = pinLink.getSupportedRoutingDirections();
      if(directions == null)
        return false;

      return directions.contains(selDir);
    }


}
