/*
 * Represents a shared hardware resource as a read-only, valueless inspector item that tracks the
 * names of components using it. When its component is enabled or disabled, the item registers or
 * unregisters it as shared with the target CPU. A change to a DeviceName item notifies the
 * project. FUsers is a sorted list that ignores duplicates and has an event listener attached in
 * init. Its count is shown by check and exported, with each name, by makeDefines.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.TObject;

public class TShrdItem extends TInspItem
{
	/**
	 * FUsers is created in init and freed in Destroy, so init must run before check or makeDefines
	 * use it.
	 */
	public TStringList FUsers;
	public TTmngItem FTmng;

	public void _init()
	{
		if (_init_called) return;
		super._init();
	}

    public TShrdItem()
    {
		_init();
	}

	public void _copy(TShrdItem _origin)
	{
		super._copy(_origin);
		this.FUsers = _origin.FUsers;
		this.FTmng = _origin.FTmng;
	}

	public Object _clone()
	{
		TShrdItem dest = new TShrdItem();
		dest._copy(this);
		return dest;
	}


	/** Timing item of the shared resource (link "TimingLink"). */
	public TTmngItem getTiming() {
		return FTmng;
	}

	/** The item holds no text of its own. */
	@Override
	public void setText(String Value) {
	}

	public TShrdItem(TInspList List)
	{
		super(List);
		_init();
	}

	public void init()
	{
		super.init();
		setHasValue(false); /* Just disabled item */
		setEditLine(false);
		setReadOnly(true);
		FUsers = new TStringList();
		FUsers.setSorted(true);
		// With sorting and dupIgnore set, adding a name that is already present leaves the count
		// unchanged.
		FUsers.duplicates = Classes.TDuplicates.dupIgnore;
		FUsers.addListener(new TShrdItem_Events(this));
	}
	
	public void Destroy()
	{
		if (FUsers != null) FUsers.Destroy();
		super.Destroy();
	}

	public void itemChanged(TInspItem Item )
	{
       TCompnt Bean = null;
	   TCpu MainCpu = null;
	   super.itemChanged(Item);
	   // A null Item is handled as a change of the item itself. A disabled component is removed
	   // from the CPU's shared list and loses all its recorded users.
	   if (Item == null) 
	   {
		   Bean = Beans.getBeanFromItem(this);
		   MainCpu = FList.PE_Sts.TgtCpu;
		   if (MainCpu != null && Bean != null) 
		   {
			   if (Bean.getCompEnabled()) 
				   MainCpu.addShared(Bean);
			   else 
			   {
				   MainCpu.delShared(Bean);
				   FUsers.clear();
			   }
		   }
	   }
	   else if ("DeviceName".contentEquals(Item.FSymbol)) 
		   if (FList.PE_Sts.Project != null && !FList.PE_Sts.Project.ProjectLoading) 
		      FList.PE_Sts.Project.sharedDevsChanged();
	}

	/**
	 * Invalidates the component's macro defines and rechecks it, so the user count and names are
	 * regenerated.
	 */
	public void usersChanged(TObject Sender )
	{
		TCompnt Bean = Beans.getBeanFromItem(this);
		if (Bean != null) 	{
			Bean.invalidateMacroDefines(false);
			Bean.doBeanCheck(false, true, this);
		}
	}

   public void check()
   {
      super.check(); 
      // For example, three recorded users give "Resource is used by 3 component(s)".
      setExtraTextOK(new StringBuffer().append("Resource is used by ").append(String.valueOf(FUsers.count())).append(" component(s)").toString());
   }

	public void loadLinks(TAbstractStorage Strg )
	{
		super.loadLinks(Strg);
		FTmng = (TTmngItem)loadLink(Strg, "TimingLink", FTmng);
	}

	public void saveLinks(TAbstractStorage Strg )
	{
		super.saveLinks(Strg);
		saveLink(Strg, "TimingLink", FTmng);
	}

	public void makeDefines(TMP_Bindings mpBinding)
	{
		int Ind = 0;
		mpBinding.addDefine(new StringBuffer().append(FSymbol).append("Count").toString(), String.valueOf(FUsers.count()));
		Ind = FUsers.count();
		// Names are added from last to first, so the list receives the sorted users in reverse
		// order.
		while (Ind > 0) 	{
		    Ind--;
			mpBinding.addToList(FSymbol.toString(), FUsers.get(Ind)); /* Gets name */
		}
	}

}
