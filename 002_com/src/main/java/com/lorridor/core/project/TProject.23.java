package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.OthrItms;
import com.lorridor.core.inspector.items.TCfpiItem;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TInitSeqItem;
import com.lorridor.core.pe.TLanguageDesc;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TProject extends IPEProject {
	 protected boolean fGenerateForceGen;
	 public TPE_Sts FPE_Sts;
	 protected TCpu FMainCpu;
	 public boolean MainCpuForDraw;
	 public boolean ProjectCheckDisabled;
	 public boolean BeanTestDisabled;
	 public boolean ProjectLoading = false;

	 public boolean UpdateGlobalDefinesDisabled = false;
	         boolean fTs2Invalidated;
	         private boolean fTestBeansWithTstErrorBeforeTs2;
			 private List<Integer> projectInitCompSequence = null;

	/**
	 * A null Bean is ignored. The project is notified only when the mode actually changed, and
	 * gcmDONT_WRITE is reported through prjChanged_GenCodeValid.
	 */
	public void changeBeanGenCodeMode(TCompnt Bean, Types.TGenCodeMode SetGenCodeMode)
	{
	  Types.TGenCodeMode WasGenCodeMode = null;
	  if (Bean == null) {
	    return;
	  }
	  WasGenCodeMode = Bean.getCodeGenerationMode();
	  Bean.setCodeGenerationMode(SetGenCodeMode);
	  if (WasGenCodeMode != Bean.getCodeGenerationMode())
	  {
	    if (SetGenCodeMode == Types.TGenCodeMode.gcmDONT_WRITE) {
	      prjChanged_GenCodeValid("Set mode of generation code of the component");
	    } else {
	      prjChanged("Set mode of generation code of the component");
	    }
	  }
	}
	  /**
	   * True when ownCompnt, or any component it inherits through a TInhrItem, allocates shrCompnt
	   * as a shared resource. Allocation means an enabled TCfpiItem whose text equals shrCompnt's
	   * name.
	   */
	  protected boolean prepareGenerationOrder_usesSharedResourceBean(final TCompnt shrCompnt, TCompnt ownCompnt)
	{
		if ((FMainCpu != null) && 
				  (FMainCpu.isShareable(shrCompnt.getCompName()))) { //ensure that the resource is shared
		  List<TInspItem> list = new ArrayList<TInspItem>();
		  ownCompnt.PropList.getAllItems((List<TInspItem>) list,new Insp.AllItemsFilter() { //get all allocated shared resources of the ownCompnt and its inherited components
		    @Override
		    public int accepted(TInspItem item) {
		      if (!item.isEnabled()) {
		        return 64;
		      }
		      if (((item instanceof TCfpiItem)) || ((item instanceof TInhrItem))) {
		        return 1;
		      }
		      return 0;}
		    });
		  for (TInspItem item : list) {
		    if (((item instanceof TCfpiItem)) && 
		      (item.getText().equals(shrCompnt.getCompName()))) {
		      return true;
		    }
		    if (((item instanceof TInhrItem)) && 
		      (((TInhrItem)item).getBean() != null) && 
		      (prepareGenerationOrder_usesSharedResourceBean(shrCompnt, ((TInhrItem)item).getBean()) == true)) {
		      return true;
		    }
		  }
		}
		// check the components inherited by the shared one
		TCompnt InhrCompnt = shrCompnt;
		// Walks the components inherited by shrCompnt until getNext_Compnt returns to shrCompnt.
		// It returns true as soon as ownCompnt uses any of them, recursively.
		do {
		  InhrCompnt = shrCompnt.getNext_Compnt(InhrCompnt);
		  if (InhrCompnt == shrCompnt)
		    return false;
		} while (!prepareGenerationOrder_usesSharedResourceBean(InhrCompnt, ownCompnt));
		return true;
}
	 /**
	  * Returns true when prevComp has to be placed before component. Shared-resource use is
	  * checked first and decides on its own. TS2After is consulted only under option 1, and links
	  * come last.
	  */
	 protected boolean prepareGenerationOrder_processBeanPrior(int options, TCompnt	component, TCompnt prevComp)  //try to ensure order of the components as prevBean < bean
	{
		 /* BEGIN Resolve dependencies between shared resources and the others */
		  if (prepareGenerationOrder_usesSharedResourceBean(component, prevComp))
		    return true;
		  if (prepareGenerationOrder_usesSharedResourceBean(prevComp, component)) {
		    return false;
		  }
		  
		  //make sure that component is after all components listed in its TS2After attribute
		  if((1 & options)!= 0) {
		    // TS2After holds component types. If component lists prevComp's type, prevComp goes
		    // first. If prevComp lists component's type, this returns false even when a link
		    // exists.
		    if(component.TS2After.indexOf(prevComp.getCompType()) >=0)
			    return true;  
			    if(prevComp.TS2After.indexOf(component.getCompType()) >=0)
			      return false; 
		  }
		  // A CPU never pulls other components ahead of itself through links.
		  if (component instanceof TCpu)
		    return false;
		  if (component.containsLinkTo(prevComp)) {
		    return true;
		  }
		  return false; 
	}
			  
			 	/**
			 	 * Returns null when the order is acceptable or afterCompNumb is unknown, otherwise
			 	 * a message. TS2After is not checked here.
			 	 */
			 	public String checkComponentGenerationOrder(int compNumb, int afterCompNumb)
			 	{
			 		TCompnt comp = findBean(compNumb);
			 		TCompnt afterComp = findBean(afterCompNumb);
			 		
			 		if(comp == null)
			 			return "The component not found in the project";
			 		if(afterComp == null)
			 			return null;
			 		
			 		if(prepareGenerationOrder_usesSharedResourceBean(comp,  afterComp))
			 			return "Component should be initialized before " + afterComp.getNodeNameWithEnhType();
			 		
			 		if(prepareGenerationOrder_usesSharedResourceBean(afterComp, comp)) 
			 			return null;  //skip further checking
			 		
			 		if(afterComp instanceof TCpu)
			 		  return null;
			 			
			 		if (afterComp.containsLinkTo(comp))
			 			return "Component should be initialized before " + afterComp.getNodeNameWithEnhType() + " because it contains link to the component";
			 		return null;
			 	}

	 protected void prepareGenerationOrder_forTheComponent(TCompnt component, List<TCompnt> componentOrder, TObjectList initSeqItems, String compGenErrorMsg, int options, Set<TCompnt> reachedComps, Set<TCompnt> errorComps){
			  int Ind = 0;
			  TCompnt prevBean = null;
			  
			  //check if the component was already processed 
			  if(reachedComps.contains(component))
				    return;
			  // The component is marked as reached before its predecessors are visited, so
			  // dependency cycles end. In a cycle A→B→A, entering A pulls in B, B's attempt to
			  // pull A returns at once, and the order becomes B, A.
			  reachedComps.add(component);
			  
			  /* BEGIN Resolve dependencies between shared resources and the others */
			  if ((1 & options) != 0) 
			  {
				  prevBean = null;
				  while((prevBean = getNextEnabledCompnt(prevBean)) != null) {
			      if (prevBean != component) {
			        if (prepareGenerationOrder_processBeanPrior(options, component, prevBean)) {
			          prepareGenerationOrder_forTheComponent(prevBean, componentOrder, initSeqItems, compGenErrorMsg, options, reachedComps, errorComps);
			        }
			      }
			    }
			  } 
			  else if (initSeqItems == null) 
			  {
			    // Predecessors are pulled in here only when initSeqItems is null. With an explicit
			    // init sequence, components keep the order given by the caller.
			    Ind = 0;
			    do {
			      prevBean = (TCompnt)getFBeanList().get(Ind);
			      if ((prevBean != component) && (prevBean.isEnabled()) && 
			        (prepareGenerationOrder_processBeanPrior(options, component, prevBean))) {
			        prepareGenerationOrder_forTheComponent(prevBean, componentOrder, initSeqItems, compGenErrorMsg, options, reachedComps, errorComps);
			      }
			      Ind++;
			    } while (Ind < getFBeanList().count());
			  }

			  /*
			   * A component linked to a component with errors is not generated either
			   */
			  if ((1 & options) == 0 && (2 & options) == 0) {
			    // This runs only without options 1 and 2. It looks only at errorComps collected so
			    // far, which includes every predecessor processed above. The component is excluded
			    // even when compGenErrorMsg is empty; only the message is skipped.
			    for (TCompnt errComp : errorComps) {
			      if (component.containsLinkTo(errComp)) {
			        // The method returns right after this add, so the iterator over errorComps is
			        // never advanced after the set has changed.
			        errorComps.add(component);
			        if (compGenErrorMsg.length() != 0){
			          component.addGenerError(PEtypes.TErrorType.errERROR, compGenErrorMsg + " (see errors in the linked component)");
			        }
			        return;
			      }
			    }
			  }
			  
			  if ((component.getCompErrorsOnly() != 0) && 
					  ((2 & options) == 0)) {
			    // 0xFFFFFFFB masks out bit value 4, which is the bit
			    // runTS2_clearTs2MessgsInComponent clears. Under option 1, CompErrors 4 is still
			    // ordered, while 6 goes to errorComps.
			    if (((1 & options) != 0) && 
			      ((component.getCompErrorsOnly() & 0xFFFFFFFB) == 0)) {
			      componentOrder.add(component);
			    }
			    else {
			      errorComps.add(component);
			      if (compGenErrorMsg.length() != 0) {
			        component.addGenerError(PEtypes.TErrorType.errERROR, compGenErrorMsg);
			      }
			    }
			  }
			  else {
			    componentOrder.add(component);
			    
			  }
	 }			  
			  		
	/**
	 * Each call starts with empty reached and error sets. The sequence branch returns only the
	 * listed components. The projectInitCompSequence path falls through, so unlisted components,
	 * including the CPU, follow in bean list order.
	 */
	public List<TCompnt> prepareGenerationOrder(TObjectList initSeqItems, String compGenErrorMsg, int options)
	{	
		TCompnt prevBean = null;
		Iterator tmplIter;
		int Ind = 0;
		
		//preparing sets for recurrent calling for prepareGenerationOrder_forTheComponent
		final Set<TCompnt> reachedComps = new HashSet<TCompnt>();
		final Set<TCompnt> errorComps = new HashSet<TCompnt>();
		List<TCompnt> componentOrder = new ArrayList<TCompnt>();
		
		/*
	   * options:
	   * 1 -> order all enabled components, the CPU last, also using the TS2After attributes
	   * 2 -> components with errors are ordered too
	   */		
		if((1 & options) != 0)
		{
			prevBean = null;  //componentOrder holds the result after exit
		  do {
		  	prevBean = getNextEnabledCompnt(prevBean); 
		    if (prevBean == null)
		      break;
		    prepareGenerationOrder_forTheComponent(prevBean, componentOrder, initSeqItems, compGenErrorMsg, options, reachedComps, errorComps);
		  } while (true);
		  // If the enumeration above already reached the CPU, reachedComps makes this call a
		  // no-op.
		  if (FPE_Sts.TgtCpu != null)
		    prepareGenerationOrder_forTheComponent(FPE_Sts.TgtCpu, componentOrder, initSeqItems, compGenErrorMsg, options, reachedComps, errorComps);
		  
		  return componentOrder;
		} 
		else if ((initSeqItems != null) && (initSeqItems.count() > 0)) {
		  TInitSeqItem InitItem;
		  InitItem = null;
		  Ind = 0;
		  do {
		    InitItem = (TInitSeqItem)initSeqItems.get(Ind);
		    // Items with CompNumb 0 stand for no component and are skipped.
		    if (InitItem.CompNumb != 0) {
		      prevBean = findBean(InitItem.CompNumb);
		      if (prevBean.isEnabled()) {
		        prepareGenerationOrder_forTheComponent(prevBean, componentOrder, initSeqItems, compGenErrorMsg, options, reachedComps, errorComps);
		      }
		    }
		    Ind++;
		  } while (Ind < initSeqItems.count());
		  return componentOrder;
		} 
		else if (projectInitCompSequence != null)
		{
		  // Iteration holds the list's monitor, so code locking the same list cannot change it
		  // during the walk.
		  synchronized (projectInitCompSequence) {
		    tmplIter = projectInitCompSequence.iterator();
		    while (tmplIter.hasNext()) {
		    	prevBean = findBean((Integer)tmplIter.next());
		      if ((prevBean != null) && (prevBean.getCompEnabled()) && 
		        (!(prevBean instanceof TCpu)))
		        prepareGenerationOrder_forTheComponent(prevBean, componentOrder, null, compGenErrorMsg, options, reachedComps, errorComps);
		    }
		  }
		}
		for (Ind = 0; Ind < getFBeanList().count(); Ind++){ 
			prevBean = (TCompnt)getFBeanList().get(Ind);
			if (prevBean.isEnabled()) {
				prepareGenerationOrder_forTheComponent(prevBean,  componentOrder, null, compGenErrorMsg, options,reachedComps, errorComps);
			}
	  }
	 return componentOrder; 
	}

	
	
	 public void invalidateTS2()
	{
		 fTs2Invalidated = true;
	}	
	
	/**
	 * Runs TS2 only when invalidated and neither bean testing nor project checking is disabled.
	 */
	public void updateTS2()
	{
		if(fTs2Invalidated){
			if((this.BeanTestDisabled == false)&&(this.ProjectCheckDisabled == false))
				runTS2(false);
		}
	}


	/**
	 * changedErrorText is called only when bit value 4 was actually set.
	 */
	private static void runTS2_clearTs2MessgsInComponent(TCompnt Bean){
	  if (Bean.PropList != null)
		    Bean.PropList.clearTs2Messages();
		  if (Bean.MthdList != null)
		    Bean.MthdList.clearTs2Messages();
		  if (Bean.EvntList != null)
		    Bean.EvntList.clearTs2Messages();
		  if ((4 & Bean.getCompErrorsOnly()) != 0) {
		    Bean.CompErrors &= 0xFFFFFFFB;
		    Bean.changedErrorText();
		  }
	}

	/**
	 * The filter is used only for its side effect. It returns 0 for enabled items, so nothing is
	 * collected.
	 */
	private void runTS2_duplicateErrorMessagesFromControlledProperties(){

		  TCompnt compnt = null;
		  // duplicate error messages from controlled properties to Bean -->
		  do {compnt = getNextEnabledCompnt(compnt); 
	    if (compnt == null) {
	      break;
	    }
	    compnt.getAllItems(new TInspList.IInspItemFilter()
	      {
	      public int accepted(TInspItem Item)
	        {
	        if (!Item.isEnabled()) {
	          return 64;
	        }
	        if ((Item instanceof TPrphItem))
	        {
	          ((TPrphItem)Item).synchronizeStatusWithControlledProperty();
	        }
	        return 0;
	      }
	      });
	  } while (true);
	  // <-- duplicate error messages from controlled properties to Bean
	  
	}
	/**
	 * Returns false and changes nothing unless every precondition holds. Before the first complete
	 * run, components with error bit value 2 are not re-tested.
	 */
	public boolean runTS2(boolean ErrorIfCheckTmngFlag)
	{
		boolean Result = false;
		TCompnt Bean = null;
		List<TCompnt> ComponentOrder = null;
		TMacroProcessor MP = null;
		String RelDirDrv = "";
		String WasDrvExt = "";
	  
	  if ((FPE_Sts.DestCompilerDesc != null)&&(!FPE_Sts.Ts2AndRgiDisabled)&&(!FPE_Sts.GlobalScriptCheckingDisabled) && (FPE_Sts.CompTesting == PEtypes.TCompTesting.ctNONE) && (FPE_Sts.TgtCpu != null) && (!this.ProjectLoading) && (!this.UpdateGlobalDefinesDisabled)) {
		  
		  //clearing test errors and running the test again
		  if((fTestBeansWithTstErrorBeforeTs2)&&((FPE_Sts.TgtCpu.getCompErrorsOnly() & 0x00000002) != 0))
		      {
		        FPE_Sts.TgtCpu.clearTstErrors();
		        FPE_Sts.TgtCpu.do_test(PEtypes.TCompTesting.ctTST);
		      }
		  
		  runTS2_clearTs2MessgsInComponent(FPE_Sts.TgtCpu); //Clearing TS2 Messages on CPU
		  
		  // --> run TS2 on all beans
		 Bean = getBean(0);
		 if(Bean != null){
			  do {
				  // In a do-while, continue jumps to the while condition, so getNextCompnt still
				  // advances past a disabled component.
				  if (!Bean.isEnabled())
				        continue;
				      Bean.updateTS2Dependency();
				      if((fTestBeansWithTstErrorBeforeTs2)&&((Bean.getCompErrorsOnly() & 0x00000002) != 0))
	             {
	                Bean.clearTstErrors();
	                Bean.do_test(PEtypes.TCompTesting.ctTST);
	                }                             
	               runTS2_clearTs2MessgsInComponent(Bean);
	               //delete errors of the component
	               FPE_Sts.ErrAdapter.clearErrorsForOwner(8192, Bean.getCompName(), Bean);                            
                } while ((Bean =  getNextCompnt(Bean))!= null);
		 }
	    
	      FPE_Sts.ErrAdapter.clearErrorsForOwner(8192,"", null);
	     
	      // Option 1 without option 2 leaves out components with errors other than bit value 4.
	      // They are not TS2-tested below.
	      ComponentOrder = prepareGenerationOrder(null, "",1);
	      updateGlobalDefines(true);
	      TCompnt component = null;
	      for(Iterator<TCompnt> comp = ComponentOrder.iterator(); comp.hasNext(); ) {
	    	  component = comp.next();
	    	  if((ErrorIfCheckTmngFlag)&&(component.getDirtyTimingFlag())) 
	          {
	    		  if(component.isBeanFileEncoded()) 
	    	           Utils_Console.logConsoleError_Internal("ERROR: Component continually invalidates timing calculation: " + component.getNodeNameWithType() + " so it is not possible to finalize any Result; may be caused by changing of peripheral allocation or timing requirements in each CHG execution");
	    		  else	  
	    			Utils_Console.logConsoleError_CDE("ERROR: Component continually invalidates timing calculation: " + component.getNodeNameWithType() + " so it is not possible to finalize any Result; may be caused by changing of peripheral allocation or timing requirements in each CHG execution");
          }	
          component.do_test(PEtypes.TCompTesting.ctTS2);
                  
	} //end of traverse whole component
	
	      runTS2_duplicateErrorMessagesFromControlledProperties();    
	      
	      // Main_ZZ_finish.Src -->
	      MP = FPE_Sts.MP;
	      TMacroProcParam MPP = null;
	      // The driver extension is saved here so the finally block can restore it after the
	      // script has run with "ts2".
	      WasDrvExt = String.valueOf(MP.DriverExtension);
	      TStringList DummyFile = new TStringList();
	      FPE_Sts.CompTesting = PEtypes.TCompTesting.ctTS2;
	      try
	      {
	        MP.DriverExtension.setLength(0);
	        MP.DriverExtension.append("ts2");
	        // The finishing script is optional; when the file is absent, only the cleanup below
	        // runs.
	        RelDirDrv = "Drivers\\main_ZZ_finish.src";
	        if (Idea2Text.sysfile_Exists(FPE_Sts, RelDirDrv))
	        {
	          MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estTS2);
	          MPP.RelSysFileName.setLength(0);
	          MPP.RelSysFileName.append(RelDirDrv);
	          MPP.Implment = (TStringList)DummyFile;
	          MPP.comp = FPE_Sts.TgtCpu;
	          MPP.ErrorOwnerName.setLength(0);
	          MPP.ErrorOwnerName.append("main_ZZ_finish");     	  	
	          FPE_Sts.TgtCpu.assignPrgDefinesToMacroProcessor(MP);                                            
	          // convert selected script 
	          MP.convertSrc(MPP);             
	        } 
	        // <-- Main_ZZ_finish.Src
	      } 
	    finally
	      {
	        // Restoring ctNONE is required because runTS2 only runs while CompTesting is ctNONE.
	        // Without it, later calls would do nothing.
	        FPE_Sts.CompTesting = PEtypes.TCompTesting.ctNONE;
	        if (MPP != null) {	        
	          MPP.Destroy();
	        }
			    DummyFile.Destroy();                                                                                         
	        MP.DriverExtension.setLength(0);
	        MP.DriverExtension.append(WasDrvExt);
	        MP.resetPrgDefines();
	        MP.clearLocalDefines();
	      }
	      // These flags are set only after a complete run. If the script throws, fTs2Invalidated
	      // stays true, and updateTS2 retries on its next call.
	      fTs2Invalidated = false;
	      fTestBeansWithTstErrorBeforeTs2 = true;
	      Result = true;
	    }
	    return Result;
	}	
	  
	  /**
	   * Returns true when the destination language or compiler changed. A second pass without the
	   * language restriction runs only if the first pass, with a non-empty language symbol,
	   * changed nothing.
	   */
	  public  boolean autoSelLanguageCompiler()
	  {
	  	boolean Result = false;
	  	TStringList AutoSel_Cmplrs =null;
	  	String LangSymb = "";
	  	TLanguageDesc NewLangDesc = null;
	  	int Ind = 0;
	  	String CmplrName = "";

	  	Result = false;
	  	TCpu Cpu = FMainCpu;
	  	if (Cpu == null){
	  		return false;
	  	}
	  	
	if (FPE_Sts.McuInit)
	{      if ((FPE_Sts.DestLanguageDesc == null) || 
	    	  (!(Cpu.DestLanguage.toString().equalsIgnoreCase(
	        Project.MCUINIT_GEN_FILE_TYPE_2_LANGUAGE[FPE_Sts.McuInitOptions.GenFileType.ordinal()].toString()))))
		{
		    FPE_Sts.DestLanguageDesc = (TLanguageDesc)Config.findLanguageBySymbol(Project.MCUINIT_GEN_FILE_TYPE_2_LANGUAGE[FPE_Sts.McuInitOptions.GenFileType.ordinal()].toString());
		    if ((FPE_Sts.DestLanguageDesc != null))
		    {       Cpu.DestLanguage.setLength(0);
		            Cpu.DestLanguage.append(FPE_Sts.DestLanguageDesc.Description);
		            Result = true;
		    }
		}
	}
	    if (FPE_Sts.DestLanguageDesc != null)
	      LangSymb = String.valueOf(FPE_Sts.DestLanguageDesc.DefineSym);
	    else
	      LangSymb = "";
	    // second pass, if needed, is done without the language restriction
	    do
	    {
	      AutoSel_Cmplrs = PE_Compiler.getCorrectCompilers(LangSymb, Cpu.Family.toString(), Cpu.getCompilerTypes());
	      if (AutoSel_Cmplrs != null)
	      {
	        if ((Cpu.DestCompilerDesc == null) && (AutoSel_Cmplrs.count() > 1))
	        {
	          Ind = OthrItms.GlobalItemValues.indexOfName(new StringBuilder("DefaultCompiler_").append((Object) Cpu.Family).toString());
	          if (Ind >= 0)
	          {
	            // The global default narrows the candidates to one. For [A, B, C] with default B,
	            // Ind is 1, A is deleted, then C, leaving [B].
	            Ind = AutoSel_Cmplrs.indexOf(OthrItms.GlobalItemValues.getValue(Ind));
	            if (Ind >= 0)
	            {
	              while (Ind > 0)
	              {
	                AutoSel_Cmplrs.delete(0);Ind--;
	              }
	              while (AutoSel_Cmplrs.count() > 1) {
	                AutoSel_Cmplrs.delete(1);
	              }
	            }
	          }
	        }
	        if (AutoSel_Cmplrs.count() == 1)
	        {	        	
	          CmplrName = AutoSel_Cmplrs.get(0);
	          // setDestCompiler is called even when the name is unchanged; only a different name
	          // counts as a change.
	          if (!Cpu.getDestCompiler().contentEquals(CmplrName))
	          {
	            Result = true;
	          }
	          Cpu.setDestCompiler(CmplrName);
	          FPE_Sts.DestCompilerDesc = Cpu.DestCompilerDesc;
	        }
	        AutoSel_Cmplrs.Destroy();AutoSel_Cmplrs = null;
	      }
	      if (Cpu.DestCompilerDesc != null)
	      {
	        NewLangDesc = Config.findLanguageBySymbol(Cpu.DestCompilerDesc.Language.toString());
	        if (FPE_Sts.DestLanguageDesc != NewLangDesc)
	        {
	          FPE_Sts.DestLanguageDesc = NewLangDesc;
	          if (FPE_Sts.DestLanguageDesc != null)
	          {
	            Cpu.DestLanguage.setLength(0);
	            Cpu.DestLanguage.append(FPE_Sts.DestLanguageDesc.Description);
	            Result = true;
	          }
	        }
	      }
	      if ((LangSymb.length() == 0) || (Result))
	        return Result;
	      LangSymb = "";
	    } while (true);
	  }
	  
	  /**
	   * With GeneratedCodeFrozen this returns true without checking the compiler. It returns false
	   * for an "Untitled" project or when MainCpuForDraw is set.
	   */
	  public boolean prepare_generation()
	  {
	    boolean Result = false;
	    TCpu Cpu = null;
	    TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;    
	    Result = false;
	    Config.makeAbsoluteDirectories(FPE_Sts);
	    if (FPE_Sts.GeneratedCodeFrozen) {
	      return true;
	    }
	    if ((MainCpuForDraw == false) && (!FPE_Sts.ProjectName.toString().equalsIgnoreCase("Untitled"))) 
	      {
	    	while(true)
	    	{
	    		Cpu = FMainCpu;
	    		if (Cpu == null)return Result;
	    		autoSelLanguageCompiler();
	    		if (FPE_Sts.DestLanguageDesc == null)return Result;
	    		if (FPE_Sts.DestCompilerDesc == null)return Result;
	    		CurCompilerDesc = FPE_Sts.DestCompilerDesc;
	    		// the compiler has to support the kind of the project
	        if (((FPE_Sts.McuInit==false)||((8 & CurCompilerDesc.CompilerTypes) != 0))&&((FPE_Sts.McuInit==true)||((1 & CurCompilerDesc.CompilerTypes) != 0)))	break;
	        if (!autoSelLanguageCompiler())return Result;
	    	}
	    	if (!new String(CurCompilerDesc.Language).contentEquals(FPE_Sts.DestLanguageDesc.DefineSym))return Result;
	    	Macros.OutputLineLen = CurCompilerDesc.MaxOutputLineLen;
	    	loadGenerationInfoFromDisk();
	    	Result = true;
	    	updateAllowedGlobalSymbolsSpec(Cpu);
	    	// Generation info is still loaded, but MCU initialization with any configuration
	    	// reports false.
	    	if ((FPE_Sts.UserInterface == PEtypes.TUserInterface.uiMCU_INITIALIZATION)&&(this.getFCnfgList().count() >0))
	    	{
	    	  Result = false;
	    	}
	      }
	    return Result;
	  }

	  /**
	   * Exceptions from doGenerate are not propagated; they are logged and added as owner error
	   * 513. ForceGen stays in fGenerateForceGen after return.
	   */
	  @Override
	  public int generate(boolean ForceGen, boolean initProject, Object progressMonitor) {
		  int Result = 0;		  
		     if (FPE_Sts.GeneratedCodeFrozen){
		         Result = -2147467259;
		     }
		     try{
		         fGenerateForceGen = ForceGen;
		         doGenerate(initProject, progressMonitor);
		     } 
		      catch (Exception e){		    	 
		         PEDebug.printStackTraceForDebug(e);
		         FPE_Sts.ErrAdapter.addOwnerError(513,"Code Generator", "Code generation failed with the following exception: " + e.getLocalizedMessage());
		         Result = -2147467259;
		     }
		return Result;
	  }
}
