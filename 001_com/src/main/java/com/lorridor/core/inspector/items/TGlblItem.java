/*
 * Hidden inspector item that links to another item and keeps that item's text in line with a
 * shared list of global name/value pairs, looked up by this item's symbol. checkItemGlblValue runs
 * when the link is set or when the linked item reports a change. It writes the global value into
 * the linked item only when auto-change is requested, or during project loading when a matching
 * "~always@" entry allows it. The case-sensitivity flag and the link are persisted through the
 * item and link storage calls.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.system.SysUtils;

public class TGlblItem extends TInspItem  {

	public TGlblItem() {
		_init();
	}

	public void _init() {
		if (_init_called) return; 
		super._init();		
	}

	public void _copy(TGlblItem _origin) { 
		super._copy(_origin); 
		FGlblItem = _origin.FGlblItem;
		FCaseSensitive = _origin.FCaseSensitive;
	}

	public Object _clone() {
		TGlblItem dest = new TGlblItem();
		dest._copy(this);
		return dest;
	}

	public TGlblItem(TInspList List) {
		super(List);
		_init(); 
	}

	/** The item holds no text of its own. */
	@Override
	public void setText(String Value) {
	}

	public void init() { 		
		super.init();
		setVisible(false);
	}

	public void checkItemGlblValue(boolean AutoChange, boolean LoadingEnabled) { 
		StringBuffer Value = new StringBuffer();
		int Ind = 0;
		int GInd = 0;
		TCompnt Bean = null;
		StringBuffer BeanInfo = new StringBuffer();

		// Nothing is compared when global values are disabled or the linked item is missing, has
		// no value or is disabled.
		if (OthrItms.GlobalItemValuesDisabled || getGlobalItem() == null || !getGlobalItem().getHasValue() || !getGlobalItem().isEnabled()) return;  
		Ind = OthrItms.GlobalItemValues.indexOfName(FSymbol.toString());
		if (Ind >= 0) {
			Value.setLength(0);
			Value.append(OthrItms.GlobalItemValues.getValue(Ind));
			// Comparison ignores case by default, so "ON" and "on" match unless FCaseSensitive is
			// set.
			if (!FCaseSensitive && !SysUtils.SameText(Value.toString(), getGlobalItem().getText()) || FCaseSensitive && !new String(Value).contentEquals(getGlobalItem().getText())) {
				if (AutoChange) {
					getGlobalItem().setText(Value.toString());
					OthrItms.GlobalItemValueChanged = true;
				} else
					if (FList.PE_Sts.Project.ProjectLoading || getGlobalItem().getText().length() != 0) {
						// Without auto-change, a differing value is applied only during project
						// loading with loading enabled, and only if the entry "~always@" plus the
						// symbol exists with the value "dflt_inload".
						if (FList.PE_Sts.Project.ProjectLoading) if (LoadingEnabled) {  
							Bean = Beans.getBeanFromItem(this);
							if (Bean != null) {
								BeanInfo.setLength(0);
								BeanInfo.append(new StringBuffer(" (in the component \""));
								BeanInfo.append(Bean.getCompName());
								BeanInfo.append("\", project \"");
								BeanInfo.append(FList.PE_Sts.ProjectName);
								BeanInfo.append("\")");							
							} else BeanInfo.setLength(0);
							GInd = OthrItms.GlobalItemValues.indexOfName(new StringBuffer("~always@").append(FSymbol).toString());
							if (GInd >= 0) if ("dflt_inload".contentEquals(OthrItms.GlobalItemValues.getValue(GInd))) {  
								getGlobalItem().setText(Value.toString());
								OthrItms.GlobalItemValueChanged = true;
							} 
						}
					}
			}
		}
	}

	public void itemChanged(TInspItem Item) { 		
		super.itemChanged(Item);
		if (getGlobalItem() != null) if (getGlobalItem() == Item) checkItemGlblValue(false, false);
	}
 
	public TInspItem getGlobalItem() { return FGlblItem; }

	public void setGlobalItem(TInspItem Itm) { 		
		if (Itm != FGlblItem) {
			FGlblItem = Itm;
			checkItemGlblValue(false, false);
		}
	}

	public void loadItem(TAbstractStorage Strg) {
		super.loadItem(Strg);
		FCaseSensitive = Strg.loadBoolean("CaseSensitive",FCaseSensitive);
	}

	public void saveItem(TAbstractStorage Strg, int options) {
		super.saveItem(Strg, options);
		Strg.saveBoolean("CaseSensitive",FCaseSensitive);
	}

	public void loadLinks(TAbstractStorage Strg) {
		super.loadLinks(Strg);
		// Assigned directly rather than through setGlobalItem, so no value check runs while links
		// load.
		FGlblItem = loadLink(Strg,"GlblLink",FGlblItem);
	}

	public void saveLinks(TAbstractStorage Strg) {
		super.saveLinks(Strg);
		saveLink(Strg,"GlblLink",FGlblItem);
	}	

	TInspItem FGlblItem;
	public boolean FCaseSensitive;
}
