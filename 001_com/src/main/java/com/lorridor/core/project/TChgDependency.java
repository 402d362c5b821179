/*
 * Records why a changed bean depends on something: either an inspector item owned by another bean
 * (chdtITEM) or a bean type name (chdtBEAN_TYPE). Each constructor sets the kind that matches the
 * fields it fills. The no-argument constructor leaves chdtBEAN_TYPE with an empty type name.
 */
package com.lorridor.core.project;

import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.runtime.system.TObject;

public class TChgDependency extends TObject
{
  public Project.TChgDependencyType   DependencyType = Project.TChgDependencyType.chdtBEAN_TYPE;
  public TCompnt  BeanChg;
  public StringBuffer  BeanType;
  public TCompnt  ItemFromBean;
  public TInspItem  Item;

public void _init() {
if (_init_called) return;
super._init();
BeanType = new StringBuffer();
}
public TChgDependency() {
_init();
}

public void _copy(TChgDependency _origin)
{
DependencyType = _origin.DependencyType;
BeanChg = _origin.BeanChg;
BeanType.setLength(0);
BeanType.append(_origin.BeanType);
ItemFromBean = _origin.ItemFromBean;
Item = _origin.Item;
}
public Object _clone()
{
    TChgDependency dest = new TChgDependency();
    dest._copy(this); return dest;
}

public TChgDependency( TCompnt  ABeanChg,  TCompnt  AItemBean, TInspItem  AItem) {
_init();
DependencyType = Project.TChgDependencyType.chdtITEM; BeanChg = ABeanChg; ItemFromBean = AItemBean; Item = AItem;
}
public TChgDependency( TCompnt  ABeanChg,  StringBuffer  ABeanType) {
_init();
DependencyType = Project.TChgDependencyType.chdtBEAN_TYPE; BeanChg = ABeanChg; BeanType.setLength(0); BeanType.append(ABeanType);
}
/**
 * A null bean gives false. Item dependencies match the item's bean by identity. Type dependencies
 * match when the bean's type string equals BeanType exactly, case included.
 */
public boolean dependsOnBean( TCompnt  Bean) {
if ((Bean != null)  && 
(((DependencyType == Project.TChgDependencyType.chdtITEM)  && (ItemFromBean == Bean))  || 
((DependencyType == Project.TChgDependencyType.chdtBEAN_TYPE)  && new String(Bean.getCompType()).contentEquals(BeanType)))) return true;
return false;
}
/**
 * Unlike dependsOnBean, this is also true when Bean is the changed bean itself, whatever the
 * dependency kind.
 */
public boolean containsLinkToBean( TCompnt  Bean) {
if ((Bean != null)  && 
((Bean == BeanChg)  || 
((DependencyType == Project.TChgDependencyType.chdtITEM)  && (ItemFromBean == Bean)))) return true;
return false;
}
}
