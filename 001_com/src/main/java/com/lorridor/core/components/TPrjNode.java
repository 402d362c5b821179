package com.lorridor.core.components;

import com.lorridor.core.application.IPEProjectObject;
import com.lorridor.core.application.IPEProjectObjectEvents;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

/*
 * class: TPRJNODE
 * Class for storing project tree nodes.
 * Procedures load and save saves or loads just data of the current class (folder), no base data. (see saveContent)
 */
public class TPrjNode  extends IPEProjectObject{

	public  byte FStateImage;
	/**
   * The list of the event listeners
   */
    public TObjectList FObjectEventsList;
  /**
   * The interface to the actual Processor Expert sturtup
   */
  public TPE_Sts FPE_Sts_PrjNode;
  /**
   * private - contains actual folder content (for compare with prev.content)
   */
  StringBuffer prevXmlDocContentStr;   
  /**
   * public - Flag if node is expanded
   */
  public boolean Expanded;
  /**
   * The variable for user name of folders
   */
  public  StringBuffer FldrName;
  
  /**
   * public - Unique index of object
   */
  public int NodeIndx;
  /**
   * public - ModulInfo information
   */
  public TNodeInfo NodeInfo;
  /**
   * public - Type of the node
   */
  public Cnfgrtns.TNodeType NodeType = Cnfgrtns.TNodeType.ntFOLDER;
  
  public void _init()
  {
    if (_init_called)
      return;
    super._init();
    // Constructors up the hierarchy each call _init; the _init_called check makes repeat calls
    // return without creating these buffers again.
    prevXmlDocContentStr = new StringBuffer();
    FldrName = new StringBuffer();
    NodeInfo = new TNodeInfo();
  }

  public TPrjNode() {_init();}
  
  /**
   * The listener list and the startup object are shared with the origin, not duplicated, while the
   * buffers and NodeInfo are copied into this node's own instances.
   */
  public void _copy(TPrjNode _origin)
  {
    super._copy(_origin);
    FStateImage = _origin.FStateImage;
    FObjectEventsList = _origin.FObjectEventsList;
    FPE_Sts_PrjNode = _origin.FPE_Sts_PrjNode;
    prevXmlDocContentStr.setLength(0); prevXmlDocContentStr.append(_origin.prevXmlDocContentStr);
    Expanded = _origin.Expanded;
    FldrName.setLength(0); FldrName.append(_origin.FldrName);
    NodeIndx = _origin.NodeIndx;
    NodeInfo._copy(_origin.NodeInfo);
    NodeType = _origin.NodeType;
  }
  /**
   * The no-argument constructor skips the id, state image and _addRef steps of the TPE_Sts
   * constructor.
   */
  public Object _clone() { TPrjNode dest = new TPrjNode(); dest._copy(this); return dest; }

  /**
   * Unique ID of this component node
   * Only for TPrjComponent
   * Also these are added only for child comp.nodes (BeanShellCode, BeanData, InspData,Template)
   */
  public int getNumbId() { return 0; }
  /**
   * Creates new unique numeric id for component node
   */
  public void setNewNumbId() {}

  /**
   * Get the state (enabled/disabled) of component
   */
  public boolean getEnabled() { return false; }
  /**
   * The node name of current node item
   * Or the folder name if any
   * 
   * @return - name as string
   */
  public String getNodeName() { return null; }
  /**
   * @param NewName
   */
  public void  setNodeName( String NewName) { }

  public TPrjNode(TPE_Sts PE_Sts) 
  { 
  _init();
    /**
     * project node should have one id at least
     */
    DelphiSystem.Assert((PE_Sts != null), "TPrjNode.create: (PE_Sts <> nil)");
    // Must be set before setNewNumbId, because a subclass override reads and advances the project
    // counter through this field.
    this.FPE_Sts_PrjNode = PE_Sts;
    NodeIndx = 0;
    // -1 differs from the default 0, so the state-image change hook runs once during construction;
    // the stored byte is -1.
    setStateImage(-1);
    // Virtual call: a subclass with ids draws its id here, before its own constructor body runs.
    setNewNumbId();
    _addRef();
  }

  /**
   * deinitialize the node
   */
  public void Destroy() 
   {
     // Each handler's Event is cleared before the handler is destroyed, and the list is emptied
     // from the front until count is zero.
     TObjectEvents EventHandlerPtr = null;
      if( FObjectEventsList != null )
       {
        while( FObjectEventsList.count() >0 )
         {
          EventHandlerPtr = (TObjectEvents)(FObjectEventsList.get(0)) ;
          EventHandlerPtr.Event = null;
          SysUtils.DestroyNotNil( EventHandlerPtr);
          EventHandlerPtr = null;
          FObjectEventsList.delete(0 );
         }
       }
      SysUtils.DestroyNotNil( FObjectEventsList);
      FObjectEventsList = null;
      super.Destroy();
   }

  public TPrjNode findNumbId(int NumbId) 
  {
    TPrjNode Result = null;
    // Ids of 0 or below never match, so a node whose getNumbId returns the base value 0 is never
    // found.
    if(NumbId > 0)
      if(this.getNumbId() == NumbId )
        Result = this;
      else
        Result = null;
    else
      Result = null;
    return Result;
  }

  /**
   *  \return  node name with the type info for components
   *  This value will be represent in the project tree
   */
  public String getNodeNameWithType() 
  {return getNodeName();}

  /**
   * \return Node name with extended type info for components
   * Typically returns a connection string as "Demo_Connection connected to Bean1Name.port"
   */
  public String getNodeNameWithEnhType() 
  { return getNodeNameWithType();}

  public void _setNodeName( String NewName) { }

  /**
   * Set appropriate error text if error occured
   * only for types IPE_Objects & TPEBeanSetMethod
   */
  public void changedErrorText() {}

  /**
   * Item is final modified attribute. Do not use its value for bean modification.
   * Use them for events only.
   * 
   * @param Itm - Modified item
   */
  public void propChanged(TInspItem Itm, TInspItem DoCheckItm) 
  {
    int i = 0;
    TObjectEvents EventHandlerPtr = null;
    if( FObjectEventsList != null )
      {
       for (i = 0; i <= FObjectEventsList.count() - 1;  i++)
         {
          EventHandlerPtr = (TObjectEvents)(FObjectEventsList.get(i)) ;
          // Each listener runs in its own try, so one that throws does not stop the others from
          // being notified.
          try
        	{
            EventHandlerPtr.Event.changed(this );
        	}
          catch (Exception _e)
          {
            if( PEDebug.isFSLdebug() )
              _e.printStackTrace();
          }
         }
        return;
      }
  }

  public boolean loadState(TAbstractStorage /*const*/ Strg) 
  {
    boolean Result = false;
    Result = true;
    // A missing UserFolderName loads as an empty name; this method always returns true.
    FldrName.setLength(0); FldrName.append( Strg.loadCorrectString("UserFolderName",""));
    return Result;
  }

  public boolean saveState(TAbstractStorage /*const*/ Strg) 
  {
    boolean Result = false;
    Result = true;
    // An empty name is not written, and loadState restores it as empty, so save and load give the
    // same value.
    if(FldrName.length() != 0) Strg.saveString("UserFolderName",FldrName.toString());
    return Result;
  }

  /**
   * Saves node data
   * The saveContent method is differ to saveState method that
   * saves also initialization data too
   * @param Strg - Storage
   */
  public boolean saveContent(TAbstractStorage /*const*/ Strg) 
  {
    return saveState(Strg);
  }

 
  public void saveContentChanges(TAbstractStorage /*const*/ Strg) 
  {
    TXMLDOC_Storage nodeContent = null;         /* XML doc */
    StringBuffer    nodeContentStr = new StringBuffer();          /* XML doc string */
    
    // For XML document storage, the node is first written into a separate document so its compact
    // text can be compared with the last text appended.
    if(Strg instanceof TXMLDOC_Storage)                   /* Storage just for new and changed components data XML_FILE! */
    {
      nodeContent = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);   /* XML doc */
      nodeContent.saveSection("prjnode",false);
      saveContent(nodeContent);
      nodeContent.saveSectionEnd("","prjnode",false);
      nodeContentStr.setLength(0);
      nodeContentStr.append(nodeContent.getCompactContentStr());
  
      /* Is not nde empty || are there some changes from last save?? */
      if(prevXmlDocContentStr.length() > 0  &&
        (new String(prevXmlDocContentStr)).contentEquals(nodeContentStr) ) /* didn't change - there's no neecd to save it */
         nodeContent.Destroy();
      else /* new changes --- save them */
      {
        // The remembered text is replaced only when something is appended. Saving to any other
        // storage type always writes in full and leaves it untouched.
        prevXmlDocContentStr.setLength(0);
        prevXmlDocContentStr.append(nodeContentStr);
        ((TXMLDOC_Storage)Strg).addFromXMLDOC_Storage(nodeContent,true,true);
        nodeContent.Destroy();
      }
    }
    else
      saveContent(Strg);
  }
  
  public void saveSimpleState(TXML_Storage /*constref*/ Strg, int SimpleStateOptions) {}
  
  public String getSubDirectory() {return "";}
 
  public String getProjectNodeName() {return "project node";}
 
  public byte getStateImage()
  { return this.FStateImage; }
  
  public void setStateImage( int NewImg)
  {
    // NewImg is narrowed to a byte, so values outside -128..127 wrap: 300 is stored as 44. A later
    // call with 300 then differs again and fires the hook again.
    if( NewImg != FStateImage )
    {
     FStateImage = (byte)NewImg;
     TPrjNode_doStateImageChanged();
    }
  }

  public byte getStateImageForDraw()
  {return FStateImage;}

  public void   TPrjNode_doStateImageChanged() {}

  public void  setEventHandler(IPEProjectObjectEvents EventHandler) 
  {
    // The list is created on first registration. Registering the same handler twice stores two
    // entries.
    if( FObjectEventsList == null )
      this.FObjectEventsList = TObjectList.create();

    TObjectEvents EventHandlerPtr = new TObjectEvents();
    EventHandlerPtr.Event = EventHandler;
    this.FObjectEventsList.add(EventHandlerPtr);
  }

  public int releaseEventHandler(IPEProjectObjectEvents EventHandler) 
  {
    int Result = 0;
    int Ind = 0;
    TObjectEvents EventHandlerPtr = null;
    Result = Utils_System.E_FAIL;
    if(this.FObjectEventsList == null)
      return Result;
    else
    {
    // Searches from the end and removes only the most recently added entry with the same
    // reference. It returns E_FAIL when there is no list or no match.
    for (Ind = this.FObjectEventsList.count(); Ind > 0; Ind--)
     {
      EventHandlerPtr = (TObjectEvents)(this.FObjectEventsList.get(Ind - 1));
      if(EventHandlerPtr.Event == EventHandler)
      {
        EventHandlerPtr.Event = null;
        SysUtils.DestroyNotNil( EventHandlerPtr);
        EventHandlerPtr = null;
        FObjectEventsList.delete( Ind - 1);
        Result = Utils_System.S_OK;
        return Result;
      }
    }
   }
    return Result;
  }

  public String getID() 
  {
    // Gives "0" for nodes that keep the base getNumbId.
    return String.valueOf(getNumbId());
  }

  /**
   * Set any string value following
   * Item -> %-Name=Value % 
   *   -> returns StringBuffer Result
   *   -> ERROR: empty string (length = 0)
   * 
   * @param Item - StringBuffer
   * @param Value - StringBuffer
   */
  public String setValue(StringBuffer Item, StringBuffer Value) 
  {
    StringBuffer Result = new StringBuffer();
    try
    {
      Result.setLength(0);
      Result.append(setValueStr(Item.toString(), Value.toString()));
    }
    catch (Exception _e)
    {
      if( PEDebug.isFSLdebug() )
        _e.printStackTrace();
      // A null argument or any exception from setValueStr gives an empty string, which callers
      // treat as an error.
      Result.setLength(0);
    }
    return Result.toString();
  }
  
  public String setValueStr(String Symbol, String Value) { return "###NOT IMPLEMENTED###"; }
  
  public TXMLDOC_Storage /*constref*/setValueXML(String Symbol, String Value) { return null; }
  
  /**
   * % - Removes any item from a list of item in following format
   *      The target.path.to.data.source.List.Obj-Name-ID
   *             |     |  |    |   |   |     |  |  |       ^
   *             |     |  |    |   |   |     |  |  |       |
   *     TPrjComponent |  |    |   |   |     |  |  +-- object ID
   *          Object Name  | List name |     |  +-- "-" symbol
   *               Object path          |   Object class path
   *                                   List path
   *
   * % - Returns E_FAIL if Item can not be found
   * % - Returns S_OK if Item is succesfully removed
   * 
   * @param ItemSymbol
   * @return Utils_System.E_FAIL
   */
  public int removeItemFromList(StringBuffer ItemSymbol) { return Utils_System.E_FAIL; }
  /**
   * % - Returns required user type definition
   * Source: Interface description file
   * 
   * @param UserType
   * @return
   */
  public String getTypeDef(StringBuffer UserType) { return "###NOT IMPLEMENTED###"; }

  /**
   * % - Returns required information
   * % - If the InfoType or/and Param not found
   * % - than return the '###NOT IMPLEMENTED###' text
   * Source: Interface description file 
   * 
   * @param InfoType
   * @param Param
   * @return
   */
  public String getObjectInfo(StringBuffer InfoType, StringBuffer Param) { return "###NOT IMPLEMENTED###"; }

}
