/*
 * Keeps the project's nodes in one list per node type (PrjList), along with the things that point
 * at nodes: configurations' enable lists and target CPU ids, the main and last-generated CPU, the
 * active configuration and OneBeanInstances. Deleting a node clears it from each of these before
 * the project is marked changed. Lookups by numeric id or by name scan the lists from the end.
 * Template loading goes from file to storage to header, then to loadCpuOrTemplate, with
 * ProjectLoading and BeanItems_IgnoreInheritedCompNames set for the duration and restored in
 * finally blocks. Saving writes a Template section into an XML storage, then drops the saved
 * template's cached entry and rebuilds the global template list.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TEventProgram;
import com.lorridor.core.components.TGeneratedProgram;
import com.lorridor.core.components.TItemBoolList;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TPackageFilter;
import com.lorridor.core.pe.TSavedTemplDescr;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

/**
	 * Project document. Holds the project's item lists, configurations and CPUs, and loads and saves bean templates.
	 */
public class TProject extends IPEProject {

	/**
	 * Indexed by TNodeType ordinal; an entry may be null, in which case deletePrjItem throws for
	 * that type and findItemByName skips it.
	 */
	public TObjectList PrjList []; // One list per node type, indexed by its ordinal
	
	public TPE_Sts FPE_Sts;
	
	public TCpu FMainCpu;
	/**
	 * Objects here are beans, and one bean may appear more than once; deletePrjItem removes every
	 * occurrence.
	 */
	public TStringList OneBeanInstances;
	
	/**
	 * When this configuration is deleted, the first remaining configuration becomes active, or
	 * null if none is left.
	 */
	public TConfiguration ActiveConfiguration;
	
	/**
	 * Cleared by deletePrjItem when that CPU is deleted.
	 */
	public TCpu FLastGeneratedCpu;
	/**
	 * Saved and restored around template loading; the value after restoring decides whether
	 * temporary inherited names are replaced at once.
	 */
	public boolean ProjectLoading;
	/**
	 * Set after every deletePrjItemAndFree call with a non-null node, whether or not deletion
	 * succeeded.
	 */
	public boolean FProjectCheckNeeded;
	
	
	/**
	 * Removes the item from the project lists and from the configurations' enable lists; the item is not freed.
	 */
	public boolean deletePrjItem(TPrjNode NodeData)
	{
	    boolean			   Result;
	    int				   Ind;
	    StringBuffer	   WasName =  new StringBuffer();
	    TInhrItem		   InheritedItem;
	    boolean			   WasCanDelete;
	
	    Result=false;
	    // The method returns false only here; every other path returns true or throws.
	    if(NodeData==null)return Result;
	
	    // Name is captured first so the change message can still use it after the node leaves the
	    // lists.
	    WasName.setLength(0);WasName.append(NodeData.getNodeName());
	    if(NodeData instanceof TCompnt)
	    {
	       InheritedItem=null;
	       // Change dependencies are cleared for beans only, before any list is touched.
	       clearChgDependenciesForBean((TCompnt)NodeData,true);
	       // Remove every entry of this bean from OneBeanInstances
	  	  for(;;)
	  	  {
	  		 // indexOfObject is repeated until it gives -1, so duplicate entries are all removed
	  		 // one by one.
	  		 if((Ind=OneBeanInstances.indexOfObject(NodeData))<0)break;
	  	     OneBeanInstances.delete(Ind);
	  	  }
	      // Remove the inherited item this bean inherits from, deletion allowed temporarily
	      if(((TCompnt)NodeData).NodeInfo.Predecessor)
	      {
	         InheritedItem=(TInhrItem)((TCompnt)NodeData).NodeInfo.InheritsFrom;
	         if(InheritedItem!=null)
	         {
	            // FCanDelete is forced true just long enough for setIndex(-1) to be allowed, then
	            // put back to its previous value.
	            WasCanDelete=InheritedItem.FCanDelete;
	            InheritedItem.FCanDelete=true;
	            InheritedItem.setIndex(-1);
	            InheritedItem.FCanDelete=WasCanDelete;
	         }
	      }
	    }
	    // The list is picked by the node type's ordinal; a type with no list cannot be deleted and
	    // raises an exception.
	    TObjectList Prj_List=PrjList[NodeData.NodeType.ordinal()];
	    if(Prj_List==null)throw ExceptionDelphi.Create("Cannot delete from project");
        Prj_List.remove(NodeData);
	    switch(NodeData.NodeType)
	    {
	    case ntCNFG:
	        // Only the active configuration needs special handling; deleting an inactive one just
	        // removes it from the list.
	        if(ActiveConfiguration==NodeData)
	        {
	          ActiveConfiguration=null;
	          if(getFCnfgList().count()>0)
	          {
	             selectActiveConfiguration((TConfiguration)getCnfg(0));
	          }
	        }
	      break;
	    case ntCPU:
	      if(FMainCpu==NodeData)
	      {
	         ((TPackageFilter)FPE_Sts.PackageFilter).setTargetCpu(null);
	         setMainCpu(null);
	      }
	      if(FLastGeneratedCpu==NodeData)FLastGeneratedCpu=null;
	      break;
	    default:
	      break;
	    }
	    // Configurations are walked last to first. For a CPU, any configuration targeting its
	    // numeric id gets target 0; for other types the id is removed from that configuration's
	    // enable list for the type, if it has one.
	    Ind=getFCnfgList().count();
	    while(Ind>0)
	    {
	       Ind--;
	       if(NodeData.NodeType==Cnfgrtns.TNodeType.ntCPU)
	       {
	           if(NodeData.getNumbId()==((TConfiguration)getFCnfgList().get(Ind)).TgtCpuNumbId)
	           {
	             ((TConfiguration)getFCnfgList().get(Ind)).TgtCpuNumbId=0;
	           }
	       }
	       else
	       {
	         TItemBoolList CnfgList=((TConfiguration)getFCnfgList().get(Ind)).getEnblList(NodeData.NodeType);
	         if(CnfgList!=null){CnfgList.delItemId(NodeData.getNumbId());}
	       }
	    }
	    // Deleting generated or event programs does not mark the project changed.
	    if(!((NodeData instanceof TGeneratedProgram) || (NodeData instanceof TEventProgram)))
	    {
	       prjChanged("Delete project item "+WasName);
	    }
	    return true;
	}

	/**
	 * Deletes the project item, reports its name change to empty and frees it.
	 */
	public boolean deletePrjItemAndFree(TPrjNode NodeData)
	{
	    boolean Result;
	    StringBuffer WasName =  new StringBuffer();
	    // A null node returns false without setting FProjectCheckNeeded.
	    if(NodeData==null)return false;
	    WasName.setLength(0);WasName.append(NodeData.getNodeName());
	    Result=deletePrjItem(NodeData);
	    if(Result)
	    {
	      // The rename to empty is reported before Destroy, so handlers still get a live node.
	      doCompNameChanged(NodeData, WasName.toString(), "");
	      NodeData.Destroy();
	    }
	    FProjectCheckNeeded=true;
	    return Result;
	}

	/**
	 * Finds the item with the given numeric id in the lists belonging to the node type.
	 */
	public TPrjNode findNumbId(Cnfgrtns.TNodeType NodeType, int NumbId)
	{
		 TPrjNode Result;
	     int Ind;
	     Result=null;
	     // Ids of zero or below match nothing.
	     if(NumbId<=0)return Result;
	     switch(NodeType)
	     {
	     // Beans and CPUs share one search: CPU items are searched first, then beans, so either
	     // type may find an item in the other list. Each list item's findNumbId decides the match.
	     case ntBEAN:
	     case ntCPU:{
	     		Ind=getFCpuList().count();
	     		while(Ind>0){Ind--;Result=((TPrjNode)getFCpuList().get(Ind)).findNumbId(NumbId); if(Result!=null)return Result;}
	     		Ind=getFBeanList().count();
	     		while(Ind>0){Ind--;Result=((TPrjNode)getFBeanList().get(Ind)).findNumbId(NumbId); if(Result!=null)return Result;}
	      }break;
	      case ntUSER_PROG:{
    			Ind=getFUsrProgList().count();
	        	while(Ind>0){Ind--;Result=((TPrjNode)getFUsrProgList().get(Ind)).findNumbId(NumbId); if(Result!=null)return Result;}
    	}break;
	     case ntGEN_PROG:{
    			Ind=getFGenProgList().count();
	        	while(Ind>0){Ind--;Result=((TPrjNode)getFGenProgList().get(Ind)).findNumbId(NumbId); if(Result!=null)return Result;}
	     }break;
	     case ntEXT_PROG:{
	        	Ind=getFExtProgList().count();
	        	while(Ind>0){Ind--;Result=((TPrjNode)getFExtProgList().get(Ind)).findNumbId(NumbId); if(Result!=null)return Result;}
	     }break;
	     case ntBEAN_PROG:{
  	        	Ind=getFBeanProgList().count();
		        while(Ind>0){Ind--;Result=((TPrjNode)getFBeanProgList().get(Ind)).findNumbId(NumbId);if(Result!=null)return Result;}
		 }break;
	     case ntUSER_FLDR:{
	        	Ind=getFUserFldrList().count();
		        while(Ind>0){Ind--;Result=((TPrjNode)getFUserFldrList().get(Ind)).findNumbId(NumbId); if(Result!=null)return Result;}
		 }break;
	     // Any other node type logs a message and returns null.
	     default:
	       Utils_Console.logConsole_Internal("NumbId unsupported for selected node type");
	     }
	     return Result;
	}

	/**
	 * Finds an item by name in the lists selected by the NodeTypes bit mask.
	 * FINmode bit 1: case-insensitive match, bit 2: enabled items only.
	 * Sub-components of beans and CPUs are matched by exact name.
	 */
	public TPrjNode findItemByName(String NAME, int NodeTypes, int FINmode)
	{
	    TPrjNode Result;
	    TObjectList List;
	    int Ind;
	    TCompnt Bean;
	    TPrjNode AnyItem;
	    Result=null;
	    AnyItem=null;
	    // NT_Mask is the bit for the current enum constant: 1 for the first, 2 for the second, 4
	    // for the third, and so on. NodeTypes = 6 therefore selects the second and third types.
	    int NT_Mask=1;
	    for(Cnfgrtns.TNodeType NT:Cnfgrtns.TNodeType.values())
	    {
	       if((NT_Mask&NodeTypes)!=0)
	       {
	           List=PrjList[NT.ordinal()];
	           if(List!=null)
	           {
	               Ind=List.count();
	               while(Ind>0)
	               {
	                   Ind--;
	                   AnyItem=((TPrjNode)List.get(Ind));
	                   // FINmode bit 2 only filters the top-level match; sub-components of a
	                   // disabled bean or CPU are still checked below.
	                   if((2&FINmode)==0||AnyItem.getEnabled())
	                   {
	                       if((1&FINmode)==0)
	                       {
	                       	// Exact, case-sensitive comparison.
	                       	if(new String(AnyItem.getNodeName()).contentEquals(NAME)) {return (TPrjNode) AnyItem; }
	                       	
	                       }
	                       else
	                       {
	                           if(SysUtils.SameText(AnyItem.getNodeName(),NAME.toString()))return (TPrjNode) AnyItem;
	                       }
	                   }
	                   // Sub-components are walked with getNext_Compnt, starting from the item,
	                   // until it returns the item itself; these matches are exact whatever
	                   // FINmode says.
	                   if(NT==Cnfgrtns.TNodeType.ntBEAN||NT==Cnfgrtns.TNodeType.ntCPU)
	                   {
	                       Bean=(TCompnt)AnyItem;
	                       do
	                       {
	                           Bean=(TCompnt)((TCompnt)AnyItem).getNext_Compnt(Bean);
	                           if(Bean==(TCompnt) AnyItem)break;
	                           if(new String(Bean.getNodeName()).contentEquals(NAME)) return Bean;
	                       }while(true);
	                   }
	               }
	           }
	       }
	       NT_Mask+=NT_Mask;
	    }
	   // Null when no selected list holds a match.
	   return Result;
	}

	/**
	 * Finds an enabled item by exact name.
	 */
	public TPrjNode findEnabledItemByName(String NAME, int NodeTypes)
	{
	  // FINmode 2: enabled items only, case-sensitive.
	  return findItemByName(NAME.toString(),NodeTypes,2);
	}

	/**
	 * Finds an item by name, ignoring case.
	 */
	public  TPrjNode findItemByCaseInsensitiveName(String NAME, int NodeTypes)
	{
		// FINmode 1: case-insensitive, disabled items included.
		return findItemByName(NAME.toString(),NodeTypes,1);
	}

	/**
	 * Creates a CPU or bean of the given type and loads either the named template or its saved state from the storage.
	 * Loading errors are ignored.
	 */
	public TCompnt loadCpuOrTemplate(String Comp_Name, String Shortcut, String Comp_Type, String TemplateName, TAbstractStorage Strg)
	{
	  TCompnt Result;
	  boolean PushEnbl;
	  CompClsReg.TCompEnum CE;
	  CompClsReg.TCreateCpuMode CCM;
	  CE=CompClsReg.findCpuByName(Comp_Type.toString());
	  // A non-empty template name forces CPU-model creation mode.
	  if(TemplateName.length()!=0)
	    CCM=CompClsReg.TCreateCpuMode.ccmFORCE_CPU_MODEL;
	  else
	    CCM=CompClsReg.TCreateCpuMode.ccmDEFAULT;
	  Result = null;
	  // devOTHER types skip createCPU and go straight to the fallback below.
	  if(CE == CompClsReg.TCompEnum.devOTHER)
	  {
	    Result=null;
	  }
	  else
	  {
	    Result=(TCompnt)CompClsReg.createCPU(Comp_Type.toString(),false,CCM,FPE_Sts);
	  }
	  // Fallback: a type in the CPU range becomes a TUnsupportedCpu placeholder. Any other type
	  // must be listed in Config.DevBeanList or an exception escapes, since this is outside the
	  // try below. Otherwise it is built as a plain TCompnt.
	  if(Result==null)
	  {
	    if(CE.isGeqThan(CompClsReg.cpuFRST)&&CE.isLeqThan(CompClsReg.cpuLAST))
	         {Result=new TUnsupportedCpu(new StringBuffer("@ Unsupported Component @")
	                       .append(Comp_Type),FPE_Sts);
	          }
	    else {if(Config.DevBeanList.indexOf(Comp_Type.toString())<0)
	             {throw ExceptionDelphi.Create(new StringBuffer("Internal error, cannot create object named \"")
	                                            .append(Comp_Type)
	                                            .append('"')
	                                            .toString());
	             }
	          ((TErrorAdapter)FPE_Sts.ErrAdapter).setErrorsEnabled(false);
	          // Error reporting is off only while the TCompnt is constructed, and is switched back
	          // on even if the constructor throws.
	          try
	          {
	          Result=new TCompnt(new StringBuffer().append(Comp_Type),FPE_Sts);
	          }
	          finally
	          {
	          ((TErrorAdapter)FPE_Sts.ErrAdapter).setErrorsEnabled(true);
	          }
	         }
	  }
	  // Every exception from here on is swallowed, with the stack printed only in debug mode, and
	  // the possibly half-initialised Result is still returned.
	  try
	  {
	  if(Comp_Name.length()!=0)
	    Result.set_CompName(Comp_Name.toString());
	
	  // Template path: the component stays disabled while the shortcut, initialisation,
	  // BeanInitialization script and template load run; its earlier enabled state comes back in
	  // finally.
	  if(TemplateName.length() !=0 )
	  {
	        PushEnbl = Result.getCompEnabled();
	        Result.setCompEnabled(false);
	        try
	        {
	          if(Shortcut.length() !=0)
	            Result.setShortcut(Shortcut.toString());
	          // & on two booleans is a logical AND that evaluates both sides.
	          Result.initComp(FPE_Sts.CnfAssignBeanNameToPrph&Result.getPeripheralInitBean());
	          Result.runChgScript(null,"BeanInitialization","");
	          Result.loadTemplate(new StringBuffer().append(TemplateName),Strg);
	        }
	        finally
	        {
	          Result.setCompEnabled(PushEnbl);
	        }
	  }
	  else
	  {
	     // A failed state load throws into the catch above, so check() is skipped but Result is
	     // still returned.
	     if(!Result.load_State(Strg))
	     {
	    	 throw ExceptionDelphi.Create("IN LOADING");
	     }
	     Result.check();

	  }
	  }catch(Exception _e){if(PEDebug.isFSLdebug())_e.printStackTrace();/*failures are ignored*/}
	  return Result;

	}
	/**
	 * Loads a bean or CPU template from the storage and names it Comp_Name when one is given.
	 */
	public TCompnt loadBeanTemplateFromStorage(TAbstractStorage Strg, String Comp_Name, String TemplateName, boolean Cpu)
	{
		TCompnt Result;
		boolean WasIICN;
		boolean WasProjectLoading;
		TSavedTemplDescr TemplDescr;
		
		Result=null;
		// No storage gives null.
		if(Strg==null)return Result;
		
		// Both flags are saved so the finally block can restore them, even on the early return
		// below.
		WasIICN=FPE_Sts.BeanItems_IgnoreInheritedCompNames;
		WasProjectLoading=ProjectLoading;
		ProjectLoading=true;
		TemplDescr=new TSavedTemplDescr(FPE_Sts);
		try
		{
			// Inherited component names are ignored while the template loads.
			FPE_Sts.BeanItems_IgnoreInheritedCompNames=true;
			// The header fills TemplDescr with the shortcut, base device and description used
			// below.
			Config.loadBeanTemplateHeader(FPE_Sts,Strg,Cpu,TemplDescr,false);
			Result=loadCpuOrTemplate("",TemplDescr.Shortcut.toString(),TemplDescr.BaseDevice.toString(),TemplateName.toString(),Strg);
			if(Result==null) return null;
			// The loaded template's name must match the requested one, ignoring case.
			DelphiSystem.Assert(SysUtils.SameText(Result.Template.toString(),TemplateName.toString()),
					"loadBeanTemplateFromStorage TemplateName does not match");
			if(Comp_Name.length()!=0)Result.initName(Comp_Name.toString());
			Result.set_Hint(new StringBuffer().append(TemplDescr.Descr));
		}
		finally
		{
				TemplDescr.Destroy();
				FPE_Sts.BeanItems_IgnoreInheritedCompNames=WasIICN;
				ProjectLoading=WasProjectLoading;
				// Only the outermost load, with ProjectLoading false on entry, replaces temporary
				// inherited names; nested loads during project loading leave that step to the
				// caller.
				if(!ProjectLoading)
				{
					if(Result!=null)replaceTemporaryInhrNames(Result);
				}
		}
		return Result;
	}
	
	/**
	 * Loads a bean or CPU template from the given file.
	 */
	public TCompnt loadBeanTemplate(String Comp_Name, String TemplateName, String FileName, boolean Cpu)
	{
	    TCompnt Result;
	    TAbstractStorage Strg;
	    Result = null;
	    // A null storage makes the method return null without loading.
	    Strg=Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(FPE_Sts, FileName.toString()));
	    if(Strg!=null)
	    {
		    try
		    {
		          Result=loadBeanTemplateFromStorage(Strg, Comp_Name.toString(), TemplateName.toString(), Cpu);
		    }
		    finally
		    {
		      // The storage is destroyed even if loading throws.
		      Strg.Destroy();
		    }
	    }
	    return Result;
	}
	
	/**
	 * Saves the bean as a template file and returns the template name, or an empty string when saving failed.
	 */
	public String saveBeanTemplate(String ForceTemplDir, String TemplName, String TemplDescr, TCompnt Bean, TSavedTemplDescr DefaultTempl, boolean DirectSave)
	{
	    StringBuffer Result =  new StringBuffer();
	    StringBuffer TgtDir =  new StringBuffer();
	    StringBuffer TgtFileName =  new StringBuffer();
	    StringBuffer WasBeanTemplate =  new StringBuffer();
	    StringBuffer TrueTemplName =  new StringBuffer();
	    int TmplInd;
	    TStringList StrList;
	    TXMLDOC_Storage Strg;
		TSavedTemplDescr Templ;
		TStringList PrphModes,TemplList;
	
		Result.setLength(0);
	    // A null bean gives an empty name, meaning nothing was saved.
	    if(Bean==null)return Result.toString();
	    PrphModes=null;
		Templ=new TSavedTemplDescr(FPE_Sts);
		try
		{
	     // The descriptor starts from the bean's type, icon and categories.
	     Templ.BaseDevice.setLength(0);Templ.BaseDevice.append(Bean.getCompType());
	     Templ.IconName.setLength(0);Templ.IconName.append(Bean.IconName);
	     Templ.Categories.assign(Bean.Categories);
	     if(DefaultTempl!=null)
	     {
	         Templ.OnlyForInheritanceSharing = DefaultTempl.OnlyForInheritanceSharing;
	         Templ.Author.setLength(0);Templ.Author.append(DefaultTempl.Author);
	         Templ.ContainsPrphSettingsForCpu.setLength(0);Templ.ContainsPrphSettingsForCpu.append(DefaultTempl.ContainsPrphSettingsForCpu);
	         Templ.PrphMode.setLength(0);Templ.PrphMode.append(DefaultTempl.PrphMode);
	         // DefaultTempl's categories replace the bean's only when non-empty and different,
	         // compared as comma text ignoring case; the override is asserted to hold exactly one
	         // category.
	         if(DefaultTempl.Categories!=null&&DefaultTempl.Categories.count()>0)
	         {
	             if(!SysUtils.SameText(Bean.Categories.getCommaText().toString(), DefaultTempl.Categories.getCommaText().toString()))
	             {
	                 DelphiSystem.Assert(DefaultTempl.Categories.count()==1, "TProject.saveBeanTemplate: DefaultTempl.Categories.Count = 1");
	                 Templ.Categories.assign(DefaultTempl.Categories);
	             }
	         }
	     }
	     // The file name comes from TemplName if given, else the bean's template with each
	     // backslash turned into an underscore, so Io\Led becomes Io_Led, else the component name.
	     if(TemplName.length()==0)
	     {
	         if(Bean.Template.length()!=0)
	         {
	         	Templ.DeviceName.setLength(0);
	         	Templ.DeviceName.append(Utils_Text.replaceChar(Bean.Template.toString(), '\\', '_'));
	         }
	         else
	             {
	             	Templ.DeviceName.setLength(0);
	             	Templ.DeviceName.append(Bean.getCompName());
	             }
	     }
	     else
	     	{Templ.DeviceName.setLength(0);Templ.DeviceName.append(TemplName);}
	     if(TemplDescr.length()==0)
	     	{Templ.Descr.setLength(0);Templ.Descr.append(Bean.get_Hint());}
	     else
	     	{Templ.Descr.setLength(0);Templ.Descr.append(TemplDescr);}
	
	     // Peripheral settings are recorded only for non-CPU beans while a target CPU is set;
	     // PrphModes is destroyed in the outer finally.
	     if(FPE_Sts.TgtCpu!=null&&Bean.containsPrphSettings()&&!(Bean instanceof TCpu))
	     {
	         Templ.ContainsPrphSettingsForCpu.setLength(0);Templ.ContainsPrphSettingsForCpu.append(((TCpu)FPE_Sts.TgtCpu).getCompType());
	         PrphModes=Bean.getPrphModes(null);
	     }
	     if(Bean instanceof TCpu)
	         TemplList=Config.CpuTemplates;
	     else
	         TemplList=Config.DevTemplates;
	     Result.setLength(0);
	     Result.append(Templ.DeviceName);
	     // A forced directory is passed through skonciLomitkem; otherwise templates go to Templts\
	     // under the user working directory, which is created if missing.
	     if(ForceTemplDir.length()!=0)
	     {
	         TgtDir.setLength(0);TgtDir.append(Utils_Files.skonciLomitkem(ForceTemplDir.toString()));
	     }
	     else
	     {
	     	TgtDir.setLength(0);TgtDir.append(Config.UserWorkingDirectory);
	     	TgtDir.append("Templts\\");
	     }
	     SysUtils.ForceDirectories(TgtDir.toString());
	     TgtFileName.setLength(0);TgtFileName.append(TgtDir);
	     TgtFileName.append(Templ.DeviceName);
	     TgtFileName.append('.');
	     // The file with the other extension is deleted first, so a CPU saved as Main writes
	     // Main.cpu after removing Main.dev, and the reverse for beans.
	     if(Bean instanceof TCpu)
	     {
	         SysUtils.DeleteFile(new StringBuffer().append(TgtFileName).append("dev").toString());
	         TgtFileName.append("cpu");
	     }
	     else
	     {
	         SysUtils.DeleteFile(new StringBuffer().append(TgtFileName).append("cpu").toString());
	         TgtFileName.append("dev");
	     }
	     // An empty author is stored as anonymous.
	     if(Templ.Author.length()==0)
	         {Templ.Author.setLength(0);Templ.Author.append("anonymous");}
	     WasBeanTemplate.setLength(0);WasBeanTemplate.append(Bean.Template);
	     Strg=new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
	     try
	     {
	       Strg.saveSection("Template",false);
	       Strg.saveString("Author",Templ.Author.toString());
	       Strg.saveString("Description",Templ.Descr.toString());
	       Strg.saveString("Version","01.00");
	       Strg.saveString("Icon",Templ.IconName.toString());
	       // Category is written only when it differs from the bean's own and is a single entry,
	       // so only a DefaultTempl override is stored.
	       if(!SysUtils.SameText(Templ.Categories.getCommaText().toString(),Bean.Categories.getCommaText().toString()))
	       {
	           if(Templ.Categories.count()==1)
	               Strg.saveString("Category",Templ.Categories.get(0));
	       }
	       Strg.saveBoolean("OnlyForInheritanceSharing",Templ.OnlyForInheritanceSharing);
	       if(Templ.ContainsPrphSettingsForCpu.length()!=0)
	           Strg.saveString("PrphSettings4Cpu",Templ.ContainsPrphSettingsForCpu.toString());
	       if(Templ.PrphMode.length()!=0)
	           Strg.saveString("PrphMode",Templ.PrphMode.toString());
	       // Item-level saving is on only during this save and is switched off in finally.
	       FPE_Sts.Insp_SaveItemLevel=true;
	       // The bean's Template is set to the device name only while it saves, then restored from
	       // WasBeanTemplate in finally.
	       Bean.Template.setLength(0);Bean.Template.append(Templ.DeviceName);
	       Bean.saveTemplate(Strg);
	       Strg.saveSectionEnd("","Template",false);
	       StrList=Strg.getData();
	       // A failed file write empties Result, which makes the method return an empty string and
	       // skips the cache update below.
	       if(!Idea2Text.saveToFile(FPE_Sts, StrList, TgtFileName.toString())) Result.setLength(0);
	     }
	     finally
	     {
	       Bean.Template.setLength(0);Bean.Template.append(WasBeanTemplate);
	       TrueTemplName.setLength(0);TrueTemplName.append(Templ.DeviceName);
	       FPE_Sts.Insp_SaveItemLevel=false;
	       Strg.Destroy();
	     }
		}
		finally
		{
			Templ.Destroy();
			if(PrphModes!=null) PrphModes.Destroy();
		}
	    if(Result.length()!=0)
	    {
	        // Drop the cached entry of the saved template and rebuild the global template list
	        TmplInd=TemplList.indexOf(TrueTemplName.toString());
	        if(TmplInd>=0)
	        {
	            // The cached object is destroyed before its entry is deleted, so the rebuilt list
	            // reloads the new file.
	            if(TemplList.getObject(TmplInd)!=null)((TObject)TemplList.getObject(TmplInd)).Destroy();
	            TemplList.delete(TmplInd);
	        }
	        Config.makeListOfGlobalTemplates(FPE_Sts);
	    }
	    return Result.toString();
	}
}
