/*
 * Configures an external-edit inspector item whose init turns off the inline edit line and which
 * adds two UI-style strings: an action caption (default "...") and a documentation link (default
 * empty). Both strings are read in loadItem and in loadUIstyle but written only by saveUIstyle;
 * saveItem adds nothing to the base class.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.InspectorUIStyle;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.shared.TAbstractStorage;

public class TRunXtrnDllItem extends TXtrnEditItem
{
	
	public TRunXtrnDllItem() {
		super();
		_init();
	}
	@Override
	public void _init() {
		if (_init_called) return;
		super._init();
	}

	public void _copy(TRunXtrnDllItem _origin) {
		super._copy(_origin);
	}

	@Override
	public Object _clone() {
		TRunXtrnDllItem dest = new TRunXtrnDllItem();
		dest._copy(this);
		return dest;
	}
	
	public TRunXtrnDllItem(TInspList List)
	{ super(List); _init(); }
	//---------------------------------------------------------------------------

	@Override
	public void init()
	{
	  super.init();
	  // Runs after super.init, so it overrides whatever edit-line setting the base init makes.
	  setEditLine(false);
	}
	//---------------------------------------------------------------------------

	//---------------------------------------------------------------------------
	private String uiActionCaption = "...";  
	
	@InspectorUIStyle
	public String getUI_ActionCaption() {
		return uiActionCaption;
	}

	public void setUI_ActionCaption(String caption) {
		// The assert only checks when assertions are enabled; otherwise a null caption is stored.
		assert (caption != null);
		this.uiActionCaption = caption;
	}	
	//---------------------------------------------------------------------------
	private String uiDocumentationLink = "";  
	
	@InspectorUIStyle
	public String getUI_DocumentationLink() {
		return uiDocumentationLink;
	}

	public void setUI_DocumentationLink(String docLink) {
		assert (docLink != null);
		this.uiDocumentationLink = docLink;
	}	
	//---------------------------------------------------------------------------
	
	
	@Override
	public void loadItem(TAbstractStorage strg)
	{
	  super.loadItem(strg);
	  // Current values serve as fallbacks, so missing keys keep the defaults or earlier settings.
	  setUI_ActionCaption(strg.loadString("UI_ActionCaption", getUI_ActionCaption())); 
	  setUI_DocumentationLink(strg.loadString("UI_DocumentationLink", getUI_DocumentationLink())); 
	}
	//---------------------------------------------------------------------------
	@Override
	public void loadUIstyle(TAbstractStorage strg) {
		super.loadUIstyle(strg);
		setUI_ActionCaption(strg.loadString("UI_ActionCaption", getUI_ActionCaption())); 
		setUI_DocumentationLink(strg.loadString("UI_DocumentationLink", getUI_DocumentationLink())); 
	}

	@Override
	public void saveItem(TAbstractStorage strg, int options)
	{
	  // Adds nothing; the caption and link are persisted only by saveUIstyle.
	  super.saveItem(strg, options);
	}
	
	//---------------------------------------------------------------------------
	@Override
	public void saveUIstyle(TAbstractStorage strg) {
		super.saveUIstyle(strg);
		strg.saveString("UI_ActionCaption", getUI_ActionCaption());
		strg.saveString("UI_DocumentationLink", getUI_DocumentationLink());
	}
	
	/* -------------------------------------------------------------------------- */
}
