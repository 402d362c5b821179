/*
 * Holds the name of a project node and checks it against a list made of the base items, the names
 * of enabled components and, if asked, the target processor. FShowProjNodes is a bit mask: 1 shows
 * components, 2 shows the target CPU, and 4 shows inherited components, which only takes effect
 * when bit 1 is also set. The three flags are saved as separate booleans, and check accepts only
 * names that getItems returns.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

public class TProjNodeItem extends TVrntItem {
  @Override
  public void _init() {
    if (_init_called) return; super._init();
  }
  public TProjNodeItem() { super(); _init(); }


  public void _copy(TProjNodeItem _b) {
    super._copy(_b);
    this.FShowProjNodes = _b.FShowProjNodes;
  }
  @Override
  public Object _clone() {
    TProjNodeItem _this = new TProjNodeItem();
    _this._copy(this);
    return _this;
  }

  public TProjNodeItem( TInspList List ) { super( List ); _init(); }
  @Override
  public void init() {
    super.init();
    // Default mask 1: components shown, target CPU and inherited components hidden.
    FShowProjNodes = 1;
  }
  @Override
  public TStringList getItems(TImgIndxsArr imageIndexes) {
    TStringList Result;
    TProject project;
    TCompnt bean;

    Result = super.getItems( imageIndexes );
    project = FList.PE_Sts.Project;
    if (project!=null) {
      bean = null;
      while (true) { bean = project.getNextEnabledCompnt(bean);
        if (!(bean!=null)) break;
        // components are listed only when requested, inherited ones only when these are requested too
        if (!getShowBeans() || (bean.NodeInfo.Predecessor && !getShowInhrBeans())) {
          continue;
        }
        Result.add(bean.getCompName());
        if (imageIndexes!=null) {
          // Each added name gets image index 0 so the image array stays aligned with the names.
          imageIndexes.add(0);
        }
      }
      if (getShowTargetCpu() && (project.getTargetProcessor()!=null)) {
        Result.add(project.getTargetProcessor().getCompName());
        if (imageIndexes!=null) {
          imageIndexes.add(0);
        }
      }
    }
    return Result;
  }

  public boolean getShowBeans() {
    if ((1 & FShowProjNodes)!=0) {
      return true;
    } else {
      return false;
    }
  }
  public void setShowBeans(boolean Show) {
    if (Show) {
      FShowProjNodes |= 1;
    } else {
      FShowProjNodes &= ~(1);
    }
  }
  public boolean getShowTargetCpu() {
    if ((2 & FShowProjNodes)!=0) {
      return true;
    } else {
      return false;
    }
  }
  public void setShowTargetCpu(boolean Show) {
    if (Show) {
      FShowProjNodes |= 2;
    } else {
      FShowProjNodes &= ~(2);
    }
  }
  public boolean getShowInhrBeans() {
    if ((1 & FShowProjNodes)!=0
		&& (4 & FShowProjNodes)!=0) {
      return true;
    } else {
      return false;
    }
  }
  public void setShowInhrBeans(boolean Show) {
    if (Show) {
      FShowProjNodes |= 4;
    } else {
      FShowProjNodes &= ~(4);
    }
  }
  @Override
  public void loadItem( TAbstractStorage Strg )
  {
    super.loadItem(Strg);
    // Order matters. ShowBeans is loaded first, and the default for ShowInhrBeans depends on it,
    // so a stored ShowBeans of false with no ShowInhrBeans key clears bit 4.
    setShowBeans( Strg.loadBoolean("ShowBeans", getShowBeans()) );
    setShowTargetCpu( Strg.loadBoolean("ShowTargetCPU", getShowTargetCpu()) );
    setShowInhrBeans( Strg.loadBoolean("ShowInhrBeans", getShowInhrBeans()) );
  }

  @Override
  public void saveItem( TAbstractStorage Strg, int options ) {
    super.saveItem(Strg, options);
    Strg.saveBoolean("ShowBeans", getShowBeans());
    Strg.saveBoolean("ShowTargetCPU", getShowTargetCpu());
    // The effective flag is saved, so bit 4 is written as false whenever bit 1 is clear.
    Strg.saveBoolean("ShowInhrBeans", getShowInhrBeans());
  }

  @Override
  public void check() {
    TStringList items;

    super.check();
    {
      if (getText().length() == 0) {
        setError("No name selected");
      } else
      {
        {
          // The list is rebuilt on every check and destroyed afterwards.
          items = getItems(null);
          if (items.indexOf(getText()) < 0) {
            setError("Unknown name");
          }
          items.Destroy(); items=null;
        }
      }
    }
  }
  public int FShowProjNodes;
}
