/*
 * Presents the owning TCpu's variant as the value of a selection item: getText reads it, setText
 * applies it through setVariant, and getItems lists the CPU's variants, so no value is stored in
 * the item itself. After a variant change, setText invalidates the bean's macro defines and
 * rechecks the project when the bean is the target CPU. loadItem renames the symbol "Cpu" to
 * "CPU", and the ListAllVariants_4_MasterToolMcuName flag is saved only when it is true.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.runtime.classes.TStringList;

//
//  \brief     Class defines item for property CPU variant
//
public class TCpuVariantItem extends TVrntItem
{
    /**
     * Persisted only when true; on load, a missing key keeps the current value.
     */
    public boolean FListAllVariants_4_MasterToolMcuName;
    

	public void _init() {
	    if (_init_called) return;
	    super._init();
	}

	public TCpuVariantItem()
	{super(); _init();
	}

	public  void _copy(TCpuVariantItem  _origin) 
	{super._copy(_origin);
        FListAllVariants_4_MasterToolMcuName = _origin.FListAllVariants_4_MasterToolMcuName;
	}

	@Override
        public Object _clone() 
	{TCpuVariantItem  dest = new TCpuVariantItem();
	 dest._copy(this); return dest;
	}

	public TCpuVariantItem(TInspList List) 
	{ super(List); _init();
	}

	public void  loadItem(TAbstractStorage Strg)
	{
		super.loadItem(Strg);
        // Items loaded with the symbol "Cpu" are renamed so that the symbol is always "CPU".
        if("Cpu".contentEquals(FSymbol)){FSymbol.setLength(0); FSymbol.append("CPU");}
        FListAllVariants_4_MasterToolMcuName = Strg.loadBoolean("ListAllVariants_4_MasterToolMcuName", getListAllVariants_4_MasterToolMcuName());
	}

	public void saveItem(TAbstractStorage Strg, int options)
	{
             super.saveItem(Strg, options);
        if(getListAllVariants_4_MasterToolMcuName() == true)
            Strg.saveBoolean("ListAllVariants_4_MasterToolMcuName", true);
	}

	/**
	 * The text is empty when the owner is missing or is not a TCpu.
	 */
	public String  getText()
	{
		StringBuffer Result = new StringBuffer();
		TCompnt Bean=null;
        Bean = Beans.getBeanFromItem(this);
        if ((Bean != null) && Bean instanceof TCpu)
        {
        	Result.setLength(0);
        	Result.append(((TCpu)Bean).getCpuVariant());
        }
        else{
        	Result.setLength(0);
        }
        return Result.toString();
	}

	public void  setText(String NewText)
	{
		StringBuffer WasGetText=new StringBuffer();
		// Empty text is ignored, so clearing the field never changes the variant.
		if(NewText.length() == 0) return;
        TCompnt Bean=null;
        Bean = Beans.getBeanFromItem(this);
        if ((Bean != null) && Bean instanceof TCpu)
        {
            WasGetText.setLength(0); WasGetText.append(getText());
		try {
		// A rejected variant returns without invalidation; during template loading in CDE debug,
		// it is also logged to the console.
		if (! ((TCpu)Bean).setVariant(new StringBuffer().append(NewText)))
			{ // If it is template processing, write error to the console
				if( PEDebug.isCDEdebug())
				{
					if( Bean.FPE_Sts_PrjNode.LoadingTemplateState)
					{
						Utils_Console.logConsole_CDE("ERROR: Template "+Bean.Template+" ["+Bean.getCompType()+"] contains invalid CPU variant: "+NewText);
					}
				}
				return;
		}

		}
		catch(Exception E){
		{
		  // After an exception the item beeps and still goes on to compare the old and new text.
		  if (PEDebug.isFSLdebug()) E.printStackTrace();
		  Insp.errorBeep(FList.PE_Sts);
		}
		}
		// Invalidation happens only when the variant the CPU reports has actually changed.
		if (!new String(WasGetText).contentEquals(getText()))
		{
		  Bean.invalidateMacroDefines(false);
		  if (Bean == (TCompnt)FList.PE_Sts.TgtCpu) FList.PE_Sts.Project.check();
		  invalidate();
		}

		}
	}

	@Override
	public TStringList getItems(TImgIndxsArr imageIndexes)
	{
		// A new list is returned; it is empty when the owner is not a TCpu.
		TStringList Result = null;
TCompnt Bean=null;
        Result = new TStringList();
    Bean = Beans.getBeanFromItem(this);
    if ((Bean != null) && Bean instanceof TCpu)
		Result.addStrings(((TCpu)Bean).getCpuVariants());
    return Result;
	}

		 public boolean getListAllVariants_4_MasterToolMcuName()
		 {
		  return FListAllVariants_4_MasterToolMcuName;
		 }

}
