package com.lorridor.core.components;

import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;

/**
 * Class for storing project tree nodes.
 * Procedures load and save saves or loads just data of the current class (folder), no base data. (see saveContent)
 */
public class TPrjUserFolder  extends TPrjNamedNodeWithId {

  public void _init()
  {
    if (_init_called)
      return;
    super._init();
  }

  public TPrjUserFolder() {_init();}
  
  public void _copy(TPrjUserFolder _origin)
  {
    super._copy(_origin);
  }
  public Object _clone() { TPrjUserFolder dest = new TPrjUserFolder(); dest._copy(this); return dest; }
  
  public TPrjUserFolder(Cnfgrtns.TFldrType fldrType, TPE_Sts PE_Sts) 
  {
    
    super(PE_Sts);
    _init();
    NodeType = Cnfgrtns.TNodeType.ntFOLDER;
    NodeInfo.FldrType = fldrType;
    NodeInfo.UserFldr = true;
    setNodeName("User Folder");
    Expanded = true;
  }
  
  public boolean loadState(TAbstractStorage strg) 
  {
    boolean result = false;
    result = super.loadState(strg);
    // Gives back the id this folder drew at construction if it was the last one issued: a counter
    // of 8 and an id of 7 drop the counter to 7, so the loaded id leaves no gap.
    if( FPE_Sts_PrjNode.ProjectCompNumb-1 ==  FCompNumb )      /*(a)*/
      FPE_Sts_PrjNode.ProjectCompNumb--;                       /*this should be correct if this comp.node will be the last node in project*/

    FCompNumb = strg.loadInt32("CompNumb", FCompNumb);
    // Keeps the counter above every loaded id: loading 10 with a counter of 7 sets it to 11. A
    // missing CompNumb keeps the current id.
    if( FPE_Sts_PrjNode.ProjectCompNumb <= FCompNumb )        /* (a) if not the last node in project then prevent id twice used */
      FPE_Sts_PrjNode.ProjectCompNumb = FCompNumb+1;

    // ftBEANS is the default when FolderType is absent and is also the fallback passed to
    // string2enum.
    NodeInfo.FldrType = Utils_Text.string2enum(strg.loadString("FolderType", Cnfgrtns.FOLDER_TYPE_2_IDSTR[Cnfgrtns.TFldrType.ftBEANS.ordinal()].toString()),
                                                                    Cnfgrtns.FOLDER_TYPE_2_IDSTR, 
                                                                         Cnfgrtns.TFldrType.ftBEANS); 
    
    Expanded = strg.loadBoolean("ExpandedAll",Expanded);
    return result;
  }

  public boolean saveState(TAbstractStorage strg) 
  {
    boolean result = false;
    
    result = super.saveState(strg);
    strg.saveInteger("CompNumb",FCompNumb);
    strg.saveString("FolderType",Cnfgrtns.FOLDER_TYPE_2_IDSTR[NodeInfo.FldrType.ordinal()].toString());
    strg.saveBoolean("ExpandedAll",Expanded);      
    
    return result;
  }

  public boolean saveContent(TAbstractStorage strg) 
  {
    boolean result = false;
    
    strg.saveSection("UserFolder",true);
    result = saveState(strg);
    strg.saveSectionEnd("","UserFolder",false);
    
    return result;
  }
}
