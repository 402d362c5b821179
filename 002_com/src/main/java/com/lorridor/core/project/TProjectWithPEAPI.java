/*
 * Keeps a list of external project-event listeners and implements the API operations that notify
 * them: loading, adding and removing objects, generation, named commands, macro symbols and file
 * access. setEventHandler wraps each listener in a TProjectEvents entry of FProjectEventsList.
 * fireEvent and handleShowMessage walk that list between lockProjectEventList and
 * unlockProjectEventList. While the lock counter is positive, releaseEventHandler leaves a null
 * slot instead of deleting, and the outermost unlock removes those nulls. Overrides of the item,
 * change, save and generation hooks run the base behavior first and then raise the matching event,
 * and clearProject in close mode fires CLOSING, frees every wrapper and reports the close to the
 * application.
 */
package com.lorridor.core.project;

import com.lorridor.core.UtilsXML;
import com.lorridor.core.application.IPEProjectEvents;
import com.lorridor.core.application.PE_API;
import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.componentautotest.AutoTest;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.components.TPrjUserFolder;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.registersview.PrphInspUtils;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.utils.files.UtilsFile;

import java.io.InputStream;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

import org.eclipse.core.runtime.IProgressMonitor;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

public class TProjectWithPEAPI extends TProject {
	/**
	 * Created by the first setEventHandler and set back to null by Close. While a walk is in
	 * progress its slots may be null.
	 */
	public TObjectList FProjectEventsList;
	/**
	 * Depth of nested lockProjectEventList calls. While it is positive, entries must not be
	 * deleted, so that the indices used by an ongoing walk stay valid.
	 */
	public int FProjectEventsListRecursionLock;
	/**
	 * True only while clearProject runs. deletePrjItem reads it to suppress per-object deleted
	 * events during a bulk clear, and clearProject asserts it is false to reject reentry.
	 */
	public boolean FProjectClearing;
	public boolean OpenedByCOMAPI;

    @Override
    public void _init() { if (_init_called) return;
     super._init();
    } 
    public void _copy(TProjectWithPEAPI _origin) { 
     // Fields are assigned directly, so a clone made by _clone shares the same handler list object
     // with its origin and takes the lock count as it was at copy time.
     super._copy(_origin);
     FProjectEventsList=_origin.FProjectEventsList;
     FProjectEventsListRecursionLock=_origin.FProjectEventsListRecursionLock;
     FProjectClearing=_origin.FProjectClearing;
     OpenedByCOMAPI=_origin.OpenedByCOMAPI;
    } 

    @Override
    public Object _clone() {TProjectWithPEAPI dest = new TProjectWithPEAPI(); dest._copy(this); return dest; } 	
    
	public TProjectWithPEAPI(TPE_Sts PE_Sts) {
		super(PE_Sts);
		_init();
		OpenedByCOMAPI=false;
	}
	public TProjectWithPEAPI() {
		_init();
	}
	
	@Override
	public void setEventHandler(IPEProjectEvents EventHandler)
	{
	  TProjectEvents EventHandlerPtr = null;
	  // The list and its lock counter are set up only on the first registration. Registering the
	  // same handler twice adds two wrappers, so it is called twice per event, and each
	  // releaseEventHandler call removes only one of them.
	  if (FProjectEventsList==null)
	  {
	    FProjectEventsList=TObjectList.create();
	    FProjectEventsListRecursionLock=0;
	  }
	  EventHandlerPtr=new TProjectEvents();
	  EventHandlerPtr.Event=EventHandler;
	  FProjectEventsList.add(EventHandlerPtr);
	}
	
	// volano z vlakna eventHandleru
	@Override
	public int releaseEventHandler(IPEProjectEvents EventHandler) {
	  int Result=0;
	  int Ind=0;
	  TProjectEvents EventHandlerPtr=null;
	  java.lang.Object ProjectEventList=null;
	  // The starting value has its high bit set, so succeeded() reads it as failure. It is
	  // returned when there is no list or no wrapper holds this handler.
	  Result=-2147467259;
	  if (FProjectEventsList==null)
	    return Result;
	  ProjectEventList=FProjectEventsList;
	  synchronized(ProjectEventList) {
		  Ind=FProjectEventsList.count();
		  // The scan runs from the last index down, so the most recently added wrapper for this
		  // handler is the one released, and the break stops after one match.
		  while (Ind > 0)
		  {
		    Ind--;
		    EventHandlerPtr=(TProjectEvents)FProjectEventsList.get(Ind);
		    if (EventHandlerPtr.Event==EventHandler) {
		      EventHandlerPtr.Event=null;
		      SysUtils.DestroyNotNil(EventHandlerPtr);
		      EventHandlerPtr=null;
		      // Deleting during a fireEvent or handleShowMessage walk would shift the later
		      // entries down and make the walk skip one. A null slot keeps the indices stable, the
		      // walkers skip nulls, and unlockProjectEventList deletes them once the counter
		      // returns to zero.
		      if (FProjectEventsListRecursionLock>0)
		        FProjectEventsList.put(Ind, null);
		      else
		        FProjectEventsList.delete(Ind);
		      Result=0;
		      break;
		    }
		  }
	  }
	  return Result;
	}
	
	public TObjectList lockProjectEventList()
	{
	  TObjectList Result=null;
	  Result=null;
	  // Returns the list, or null when none exists. Callers in this class check for a list before
	  // locking, because the counter is raised in either case.
	  if (FProjectEventsList!=null)
	    Result=FProjectEventsList;
	    
	  FProjectEventsListRecursionLock++;
	  return Result;
	}
	
	public void unlockProjectEventList()
	{
	  int Ind=0;
	  java.lang.Object ProjectEventList=null;
	  TProjectEvents EventHandlerPtr=null;
	  // Only the outermost unlock, the one that brings the counter to zero, compacts the list.
	  // Scanning downward means a delete never moves an entry that is still to be visited.
	  // Example: [A, null, B] keeps B at index 2, deletes index 1 and ends as [A, B].
	  FProjectEventsListRecursionLock--;
	  if (FProjectEventsListRecursionLock==0) {
	    ProjectEventList=FProjectEventsList;
	    Ind=FProjectEventsList.count();
	    while (Ind > 0)
	    {
	      Ind--;
	      EventHandlerPtr=(TProjectEvents)FProjectEventsList.get(Ind);
	      if (EventHandlerPtr==null) 
	        FProjectEventsList.delete(Ind);
	    }
	  }
	}
	
	public boolean fireEvent(ProjExt.TPEAPIProjectEvent Event, 
	                      TPEAPIProjectObjectEventInfo Param)
	{
	  boolean Result=false;
	  java.lang.Object ProjectEventList=null;
	  int Ind=0;
	  TProjectEvents EventHandlerPtr=null;
	  int CanContinue=0;
	  
	  Result=false;
	  // With no list, or for any event that is not a query, the result stays true. Only a query
	  // answer whose high bit is set turns it to false.
	  Result=true;
	  if (FProjectEventsList==null)
	    return Result;
	  
	  try {
	    ProjectEventList=lockProjectEventList();
	    
	    // The count is read again on each pass, so a handler added during dispatch, which is
	    // appended at the end, is also called in the same dispatch.
	    for( Ind = 0; Ind <= FProjectEventsList.count() - 1; Ind++ ) {
	      
	      EventHandlerPtr=(TProjectEvents)FProjectEventsList.get(Ind);
	      // A null slot is a handler released during this walk. It stays in place until
	      // unlockProjectEventList removes it.
	      if (EventHandlerPtr==null)
	        continue;
	      try {
	        switch (Event) {
	          case prjevntCHANGED:
	            EventHandlerPtr.Event.changed(this);
	            break;
	          case prjevntQUERY_CLOSING:
	            CanContinue=EventHandlerPtr.Event.queryClosing(this);
	            // A refusal does not stop the loop: every handler is still asked, and the result
	            // is the AND of all answers. The same holds for QUERY_GENERATE and QUERY_RELOAD.
	            if( ! succeeded(CanContinue) )
	              Result=false;
	            break;
	          case prjevntCLOSING:
	            EventHandlerPtr.Event.closing(this);
	            break;
	          case prjevntSAVED:
	            EventHandlerPtr.Event.saved(this);
	            break;
	          case prjevntQUERY_GENERATE:
	            CanContinue=EventHandlerPtr.Event.queryGenerate(this);
	            if( ! succeeded(CanContinue) )
	              Result=false;
	            break;
	          case prjevntGENERATION_FAILED:
	            // Failure passes the same high-bit status used as the failure code elsewhere in
	            // this class, and success passes 0, so listeners can test the result with the same
	            // rule as succeeded().
	            EventHandlerPtr.Event.generated(this, -2147467259) ;
	            break;
	          case prjevntSUCCESSFULY_GENERATED:
	            EventHandlerPtr.Event.generated(this, 0) ;
	            break;
	          case prjevntACTIVATED:
	            EventHandlerPtr.Event.activated(this);
	            break;
	          case prjevntQUERY_RELOAD:
	            CanContinue=EventHandlerPtr.Event.queryReload(this);
	            if( ! succeeded(CanContinue) )
	              Result=false;
	            break;
	          case prjevntRELOADED:
	            EventHandlerPtr.Event.reloaded(this);
	            break;
	          case prjevntOBJECT_ADDED:
	            // Param must be non-null for the two object events, as objectAdded and
	            // objectDeleted ensure. The id reaches the listener as its decimal text, e.g.
	            // CompId 42 becomes "42".
	            EventHandlerPtr.Event.objectAdded(this, Param.ObjectType, (new StringBuffer()).append(String.valueOf(Param.CompId)) );
	            break;
	          case prjevntOBJECT_DELETED:
	            EventHandlerPtr.Event.objectDeleted(this, Param.ObjectType, (new StringBuffer()).append(String.valueOf(Param.CompId)) );
	            break;
	          case prjevntSHOW_MESSAGE:
	            // Nothing happens here for this event. Message requests go through
	            // handleShowMessage instead, because that path has to collect a reply string.
	            break;
	          case prjevntTS2_RGI_CHECK_COMPLETED_OK:
	            EventHandlerPtr.Event.checkCompleted(this, 0) ;
	            break;
	          case prjevntTS2_RGI_CHECK_COMPLETED_FAIL:
	            EventHandlerPtr.Event.checkCompleted(this, -2147467259);
	            break;
	          default:
	          {
	            DelphiSystem.Assert(false, "TProjectWithPEAPI.fireEvent: false");
	          }  
	        }        
	      }
	      catch( Exception _e ) {	      	
	      	// A handler that throws is logged, and dispatch goes on with the next handler.
	      	PEDebug.printStackTraceForDebug(_e);
	      }        
	    }
	  }
	  finally {
	    // Running the unlock in finally keeps the counter balanced and the null slots compacted
	    // even if the walk leaves early.
	    unlockProjectEventList();
	  }
	  
	  return Result;
	}
	

	@Override
	public boolean runTS2( boolean ErrorIfCheckTmngFlag ) {
	  boolean Result=false;
	  Result=false;
	  try {
	    // The OK event fires only when the base check returns true. An exception fires FAIL and
	    // returns false. A plain false from the base fires neither event.
	    if (super.runTS2(ErrorIfCheckTmngFlag)) {
	      fireEvent(ProjExt.TPEAPIProjectEvent.prjevntTS2_RGI_CHECK_COMPLETED_OK, null);
	      Result=true;
	    }
	  }
	  catch( Exception _e ){
	  	PEDebug.printStackTraceForDebug(_e);
	    fireEvent(ProjExt.TPEAPIProjectEvent.prjevntTS2_RGI_CHECK_COMPLETED_FAIL, null);
	  }  
	  
	  return Result;
	}
	

	@Override
	public int generate(boolean ForceGen, boolean initProject, Object progressMonitor) {
		int Result = 0;
		// When generation is not needed or cannot be done, only the outcome event is raised
		if ((getPrjNotGenerated() || GeneratedWithErrors
				|| fGenerateForceGen) && !"Untitled".equals(getProjectName())
				&& !FPE_Sts.GeneratedCodeFrozen) {
			// prepare_generation also fires QUERY_GENERATE, so any listener can veto here. A veto
			// or a failed preparation leads to GENERATION_FAILED and a result of 0. The FAILED
			// branch below covers a project that needs generation but is named "Untitled" or has
			// frozen generated code. The last branch covers a project that needs no generation and
			// reports success without generating.
			if (prepare_generation()) {
				Result = super.generate(ForceGen, initProject, progressMonitor);
			} else {
				fireEvent(ProjExt.TPEAPIProjectEvent.prjevntGENERATION_FAILED, null);
			}
		} else if (getPrjNotGenerated() || GeneratedWithErrors
				|| fGenerateForceGen) {
			fireEvent(ProjExt.TPEAPIProjectEvent.prjevntGENERATION_FAILED, null);
		} else {
			fireEvent(ProjExt.TPEAPIProjectEvent.prjevntSUCCESSFULY_GENERATED, null);
		}
		return Result;
	}
	

	@Override
	public int save() {
	  int Result=-2147467259;
	  Result=-2147467259;
	  return Result;
	}
	
	@Override
	public int saveAs( StringBuffer FileName ) {
	  int Result=-2147467259;
	  Result=-2147467259;
	  return Result;
	
	}
	
	@Override
	public int Close( byte SaveProjectOnClose ) {
	  int Result=0;
	  
	  Result=0;
	  // Every path returns 0. When no save is requested, the project is first marked as not
	  // needing a save.
	  if ( SaveProjectOnClose!=0) 
	    save();
	  else 
	    setPrjNotSaved( false );
	    
	  // QUERY_CLOSING is sent to the listeners before anything is cleared. A single refusal leaves
	  // the project and its handlers untouched.
	  if (! queryClose(false))
	    return Result;
	  
	  // In close mode, clearProject fires CLOSING and frees every wrapper, but it keeps the list
	  // object. The list object is destroyed only after that.
	  if(!clearProject(Project.TClearProjectMode.cpmCLEAR_AND_CLOSE))
	    return Result;
	  
	  // Remove all registered event handlers
	  SysUtils.DestroyNotNil( FProjectEventsList );
	  // With the field null, later fireEvent calls return at once and a later setEventHandler
	  // builds a fresh list.
	  FProjectEventsList = null;  // provide clean destruct
	  
  	  return Result;
	}
	

    /**
     * use unSafe_LoadProject(Content,int,monitor) instead
     */
    @Deprecated
	public boolean unSafe_LoadProject(StringBuffer Content, IProgressMonitor monitor) {
        return unSafe_LoadProject(Content, 0, monitor);
    }
    
    /**
     * Content in the XML PEproject form goes to the XML storage reader, and any other content is
     * parsed with the line-based storage. In both cases the AutoTest data is loaded and check()
     * runs afterward, whatever the loader returned.
     */
    public boolean unSafe_LoadProject( StringBuffer Content,int loadPrjOptions,IProgressMonitor monitor) {
	  boolean Result=false;
	  TXMLDOC_Storage XMLLoader=null;
	  TStringsStorage StringLoader=null;
	  TStringList Strings=null;
	  StringBuffer Res = new StringBuffer();
	  
	  Result=false;
	  // It loads PEProject in xml format 
	
	  if ("PEproject".equals(SYSTEM.Copy(Content.toString(), 2, "PEproject".length()))) {
	    XMLLoader=new TXMLDOC_Storage( Utils_StorageTxt.TStorageMode.lmREAD );
	    Res.setLength(0); 
	    Res.append(XMLLoader.setData(Content.toString()));
	    // setData returns error text and not a flag. Non-empty text means the XML did not parse,
	    // and the method returns false before loading, the AutoTest load and check().
	    if (Res.length()!=0) {
	      FPE_Sts.ErrAdapter.addOwnerError( 1, 
	                                        "Project loader", 
	                                        ("Error during loading project: " + Res));
	      return Result;
	    }
	    try {
	        Result=loadProjectFromStorage(XMLLoader,loadPrjOptions,monitor);
          // load AutoTest content
	      AutoTest.loadProjectAutoTestFromDisk(this);
	    }
	    finally {
	      // The storage is destroyed in finally, so it is freed even when loading throws.
	      XMLLoader.Destroy();
	    }
	  }
	  else {
	  
	  // It loads PEProject in old-fashion format
	    StringLoader=new TStringsStorage( Utils_StorageTxt.TStorageMode.lmREAD );
	    Strings=new TStringList();
	    Strings.setText(Content.toString());
	    StringLoader.setStrings( Strings, false );
	    // call old-fashion loader
	    try {
	        Result=loadProjectFromStorage(StringLoader,loadPrjOptions,monitor);
          // load AutoTest content
	      AutoTest.loadProjectAutoTestFromDisk(this);
	    }
	    finally {
	      Strings.Destroy();
	      StringLoader.Destroy();
	    }
	  }
	  // perform project checking
	  check();
	  return Result;
	}
	
	/**
	 * Same as unSafe_LoadProject, but from a jdom Document instead of a StringBuffer
	 */
	public boolean unSafe_LoadProjectFromDoc(Document content, IProgressMonitor monitor) {
		boolean result = false;
		TXMLDOC_Storage XMLLoader = null;

		// This path has no parse step and no error text, because the document is already built,
		// and it does not run check().
		XMLLoader = new TXMLDOC_Storage(content);

		try {			
			result = this.loadProjectFromStorage(XMLLoader, 0, monitor);
			AutoTest.loadProjectAutoTestFromDisk(this);
		} finally {
			XMLLoader.Destroy();
		}
		// monitor must be non-null here. A cancelled load returns false and skips invalidate,
		// because the project content is incomplete.
		if (monitor.isCanceled()) {
			// Loading was canceled, we can't continue because the load was not completed
			return false;
		} else {
			// invalidate marks the loaded project so that the next Generate call regenerates the
			// code.
			this.invalidate();
			return result;
		}
	}
	
	@Override
	public void prjChanged( String UndoAction ) {
		// During a load, changes are neither passed to the base class nor reported. The exception
		// is a paste, where both happen.
		if ( ProjectLoading && !ProjectPasting) return;
		super.prjChanged(UndoAction);
		fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
	}
	
	@Override
	public StringBuffer addProjectObject( int ObjectType, StringBuffer Content ) {
		return new StringBuffer("-1");
	}
	
	public TPrjNode addProjectObject( int ObjectType, Element content ) {
			TPrjNode Result=null;
			Element child;
			
			StringBuffer BeanType = new StringBuffer();
			String FolderType = "";
			String Name = "";
			StringBuffer Folder = new StringBuffer();
			String AllocatePeripheralName = "";
			boolean autoConnect = false;
			boolean execInitChgScript = true;
			Attribute attr;
			TCompPred Bean;
			// The global is set to inALL first and only then captured, so the finally always
			// restores inALL, whatever value it held before the call.
			Config.CnfNewBeanInCnfgrtns = Config.TNewBeanInCnfgrtns.inALL;
			Config.TNewBeanInCnfgrtns NewBeanInCnfgrtns = Config.CnfNewBeanInCnfgrtns;
			
			try{
					// Only PEObject elements describe a project object
					if ("PEObject".equals(content.getName())){
						
						// Every attribute below is read from the Item child of the PEObject
						// element, and missing attributes keep their defaults.
						child = content.getChild("Item");
						
						// Get required (if not empty) parameters
						attr = child.getAttribute("Name");
						if (attr != null) Name = attr.getValue();
				
						attr = child.getAttribute("BeanType");
						if (attr != null) {
							BeanType.setLength(0);
							BeanType.append(attr.getValue());
						}
						
						attr = child.getAttribute("Folder");
						if (attr != null) {
							Folder.setLength(0);
							Folder.append(attr.getValue());
						}
						
						attr = child.getAttribute("FolderType");
						if (attr != null) FolderType = attr.getValue();
						
						// autoConnect, allocatePeripheral and execInitChdScript are used when adding a Bean,
						// but not when adding a folder
						attr = child.getAttribute("EnableInAllConfigs");
						// Only the exact text "false" limits a new component to the active
						// configuration. Any other value, or no attribute, keeps all
						// configurations.
						if (attr != null && "false".equals(attr.getValue()))
							Config.CnfNewBeanInCnfgrtns = Config.TNewBeanInCnfgrtns.inACTIVE;
						
						attr = child.getAttribute("autoconnect");
						if (attr != null && "true".equals(attr.getValue()))
							autoConnect = true;
						
						attr = child.getAttribute("allocatePeripheral");
						if (attr != null) {
							AllocatePeripheralName = attr.getValue();
						}
						
						// Without the attribute the init script flag stays true. Any value other
						// than the exact text "true" turns it off.
						attr = child.getAttribute("execInitChgScript");
						if (attr != null) {
							if ("true".equals(attr.getValue()))
								execInitChgScript = true;
							else
								execInitChgScript = false;
						}
						
						// The 0xc mask is nonzero for types 4 and 8, so a component may be unnamed
						// and keep its default name. Other types need a Name, e.g. type 1 with no
						// Name returns null.
						if ("".equals(Name) && (ObjectType & 0xc) == 0)
							return null;
						
						
						switch(ObjectType){
							case 4:
							case 8:
								try {
									// An exception from addComp becomes an owner error and a null
									// Bean, so the caller gets null and not an exception.
									Bean = addComp(BeanType.toString(),  AllocatePeripheralName, autoConnect, execInitChgScript);
								}
								catch (Exception e) {
									Bean = null;
									if (PEDebug.isFSLdebug())
										e.printStackTrace();
									FPE_Sts.ErrAdapter.addOwnerError(1, getProjectName(), 
											"Error during adding component into project: " + e.getMessage());
								}
							
								if(Bean != null) {
									// A named component is renamed and moved into Folder only
									// after its parent folder is ensured. An unnamed one keeps the
									// defaults addComp gave it.
									if (!"".equals(Name)) {
										checkParentFolderExists(Cnfgrtns.TFldrType.ftBEANS, Folder, Name);
										Bean.setNodeName(Name);
										Bean.FldrName = Folder.toString();
									}
									
									Result = Bean;
								}
								break;
							case 1:
							case 16:
							case 64:
							{
							  Cnfgrtns.TFldrType NewFolderType = Cnfgrtns.TFldrType.ftBEANS;
							  TPrjUserFolder userFolder;
							  // The name lookup ignores case. An existing folder is returned as it
							  // is, and its FldrName is not changed to the requested Folder.
							  if (ObjectType == 1){
								    // return the folder if it already exists, otherwise create it
								    userFolder = (TPrjUserFolder)(findItemByCaseInsensitiveName(Name, 1));
								    if( userFolder == null ) {
										// FolderType "otUSR_PROG" creates a programs folder. Any
										// other value, or none, creates a beans folder.
										if( "otUSR_PROG".equals(FolderType)) {
											NewFolderType = Cnfgrtns.TFldrType.ftUSR_PROGRAMS;
										}
										checkParentFolderExists(NewFolderType, Folder, Name);
										userFolder = addUserFolder(NewFolderType);
										userFolder.setNodeName(Name);
										userFolder.FldrName = Folder.toString();
								    }
									
									Result = userFolder;
							    }
							    else{
									// Types 16 and 64 both end up as user modules. The lookup uses
									// the name from extractFileNameOnly, while creation passes the
									// full Name.
									checkParentFolderExists(Cnfgrtns.TFldrType.ftUSR_PROGRAMS, Folder, Name);
							    	TPrjNode Node = null;
							    	
							    	// First see if it exists
							    	String nameOnly = Utils_Files.extractFileNameOnly(Name);
							    	Node = (TPrjUserFolder) findItemByCaseInsensitiveName(nameOnly, 4096);
							    		
									if (Node != null){
										Node.FldrName = Folder.toString();
										Result = Node;
									}
									else { 
										// not existing => create it now
										SYSTEM_PLONGINT UID = new SYSTEM_PLONGINT(0);
							    		// addUserModule reports the new node's id through UID, and
							    		// that id is then used to fetch the node as ntUSR_PROG so
							    		// its folder can be set.
							    		Project.TAddUsrModuleResult tmpAUMR = this.addUserModule(Name, false, UID);
										if (tmpAUMR == Project.TAddUsrModuleResult.aumERROR){
											
										}
										else {
											Node = this.findNumbId(Cnfgrtns.TNodeType.ntUSR_PROG, UID.val);
											if( Node != null ) {
												Node.FldrName = Folder.toString();
												Result = Node;
											}
										}
									}
		
							    }
								
								break;
							}
							case 2:
								// The configuration is created with KEEP_SETTINGS, and the Folder
								// attribute is not used for configurations.
								TConfiguration Conf = createNewConfiguration(Name, Project.TNewCnfSetObjEnbl.soeKEEP_SETTINGS);
								Result = Conf;
		
								break;
							default:
								// An unhandled type leaves the result null and is reported only
								// when debug mode is on.
								if (PEDebug.isFSLdebug()) {
									if (FPE_Sts.ErrAdapter != null) {
										FPE_Sts.ErrAdapter.addOwnerError(257, 
												"Plug-in Diagnostics", "addProjectObject - Object can't be added.");
									}
								}
								break;
						}
					}
			} finally {
				// Restore state of global variable to default state
				Config.CnfNewBeanInCnfgrtns = NewBeanInCnfgrtns;
			}
				return Result;
	
		}
	
	private StringBuffer dummyMethod() {
		return new StringBuffer();
	}
	
	public int unSafe_removeProjectObject(
			  int ObjectType, 
			  int CompId) {
			  int Result=0;
			  TPrjNode PrjNode=null;
			  int Ind=0;
			  
			  // Returns 0 when an object was removed and 1 when nothing matched or the type is not
			  // handled.
			  Result=1;
			  switch (ObjectType) {
			    case 1:
			    case 4:
			    case 8:
			    case 64:
			    {
			      Cnfgrtns.TNodeType NT=Cnfgrtns.TNodeType.ntFOLDER;
			      // Types 1, 4, 8 and 64 become a node type and are then looked up by their
			      // numeric id. Types 2 and 16 are handled by the cases below.
			      switch (ObjectType) {
			        case 1 :
			          NT = Cnfgrtns.TNodeType.ntFOLDER;
			          break;
			        case 4 :
			          NT = Cnfgrtns.TNodeType.ntCPU;
			          break;
			        case 8 :
			          NT = Cnfgrtns.TNodeType.ntBEAN;
			          break;
			        case 64:
			          NT = Cnfgrtns.TNodeType.ntDOC;
			          break;
			      		
			      }
					
			      PrjNode=findNumbId(NT, CompId);
			      if (PrjNode!=null) {
			        deletePrjItemAndFree(PrjNode);
			        Result=0;
			      }
			      break;
			    }
			    case 2:
			    
			      // Configurations are matched by numeric id, scanning from the last one, and only
			      // the first match is removed.
			      for( Ind = getFCnfgList().count(); Ind > 0; ){
			        Ind--;
			        if( ((TConfiguration)getFCnfgList().get(Ind)).getNumbId() == CompId ) {
			            deletePrjItemAndFree((TPrjNode)getFCnfgList().get(Ind));
			            Result=0;
			            break;
			        }    
			     }
				break;
			    case 16:
			      if (delUserModule(CompId))
			        Result=0;
			      break;
			    default:
			      break;
			      	
			  }
			  return Result;
	}
	

	@Override
	public int removeProjectObject( int ObjectType, StringBuffer ID ) {
		  int Result=0;
		  int CompNumb=0;
		  Result=-2147467259;
		  try {
		    // An ID that does not parse as an integer returns the failure code without touching
		    // the project.
		    CompNumb=SysUtils.StrToInt(ID.toString());
		  }
		  catch( Exception _e ) {
	        PEDebug.printStackTraceForDebug(_e);	    
		    return Result;
		  }
		  // Types 0, 32 and 128 are refused here. A result of 1 from unSafe_removeProjectObject
		  // also becomes the failure code.
		  if ( ! (ObjectType==0 || ObjectType==32 || ObjectType==128) )
		    if (unSafe_removeProjectObject(ObjectType,CompNumb)==0)
		      Result=0;
		  return Result;
	}
	

		@Override
		public int command( String commandName, 
		                     String parameters, 
		                     IProgressMonitor monitor) {
		  int Result=0;
		  TCompnt Bean=null;
		  TCpu cpu = null;
		  String RegName="";
		  String RegBinValue="";
		  String ChangedBitNumStr="";
		  int ChangedBitNum=0;
		  int Ind=0;
		  String CompID="";
		  String name = "";
		
		  // Unknown command names return -1. Names are compared without case, except
		  // importProject, which must match exactly.
		  Result=-1;
		
		
		  if ("autoconnect".equalsIgnoreCase(commandName)) {
		  	try {
		  		Result = unSafe_AutoConnect( new StringBuffer().append(parameters) );
			} 
			catch( Exception _e ) {	      	
			    // An exception from auto-connect is logged and reported as 0 and is not thrown to
			    // the caller.
			    PEDebug.printStackTraceForDebug(_e);
			    Result = 0;
			}        
		  }	
		  else if ("load".equalsIgnoreCase(commandName) 
				  || "loadProjectOptions".equalsIgnoreCase(commandName)
				  || "importProject".equals(commandName)) {
			  try {
				// The two status flags are saved so that importProject can change them for a
				// single load and put them back afterward.
				boolean wasGlbScrChckDsbld = FPE_Sts.GlobalScriptCheckingDisabled;
				boolean wasIgnoreInheritedCompNames = FPE_Sts.BeanItems_IgnoreInheritedCompNames;
				
				int loadPrjOptions = 0;
				if ("importProject".equals(commandName)) {
					// command importProject should load project as template and import inherited component names
					FPE_Sts.BeanItems_IgnoreInheritedCompNames = true;
					FPE_Sts.GlobalScriptCheckingDisabled = true;
					loadPrjOptions |= 3;
				}
				if (unSafe_LoadProject(new StringBuffer().append(parameters), loadPrjOptions, monitor))
					Result = 1;
				else
					Result = 0;
				
				FPE_Sts.BeanItems_IgnoreInheritedCompNames = wasIgnoreInheritedCompNames;
				FPE_Sts.GlobalScriptCheckingDisabled = wasGlbScrChckDsbld;
			  }
			  catch( Exception _e ) {	      	
			    PEDebug.printStackTraceForDebug(_e);
			    Result = 0;
			  }
		  }
	
		  else if ( "applyRegValueIntoBeanSettings".equalsIgnoreCase( commandName ) ) {
		  
			   Result=0;
			   
			   // The parameters form a list whose first item is the component id, followed by the
			   // register name, its binary value and the changed bit number. The fifth item is
			   // passed straight to applyRegValueIntoBeanSettings. An unknown id leaves the result
			   // at 0.
			   CompID = Utils.itemFromCList(parameters, 1, true);
			   Bean=findBean(SysUtils.StrToInt(CompID));
			   if (Bean!=null) {
			     RegName = Utils.itemFromCList(parameters, 2, true);
			     RegBinValue = Utils.itemFromCList(parameters, 3, true);
			     ChangedBitNumStr = Utils.itemFromCList(parameters, 4, true);
			     ChangedBitNum=SysUtils.StrToInt(ChangedBitNumStr);
				   
				 PrphInspUtils.applyRegValueIntoBeanSettings(FPE_Sts, Bean, Utils.itemFromCList(parameters, 5, true),
			           RegName, RegBinValue, ChangedBitNum, null);
			     // the settings changed by the component's UsrSetReg script reach its clients
			     Bean.propChanged(null, null);
			   
			     Result=1;
			     fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
			   }
		  }
		  
		  else if ( "generateNewCreatedProject".equalsIgnoreCase(commandName) ) {
			 Result=0;

			  // Under the MCU initialization interface a default init module is generated and
			  // success is reported without calling generate, so the result stays 0. Other
			  // interfaces run a forced generate with project init.
			  if (FPE_Sts.UserInterface==PEtypes.TUserInterface.uiMCU_INITIALIZATION) {
			    EclipseUIintfc.genDefaultMcuInitModule(FPE_Sts);
			    fireEvent(ProjExt.TPEAPIProjectEvent.prjevntSUCCESSFULY_GENERATED, null);
			  } else {
			    if (succeeded(generate( true, true, null )))
			      Result=1;
			    
			  }
			  
		  }
		
		  else if ("renameComp".equalsIgnoreCase(commandName)) {
			  CompID = Utils.itemFromCList(parameters, 1, true);
			  name = Utils.itemFromCList(parameters, 2, true);
			  // Both the id and the new name are required. If either is missing the command
			  // returns -1.
			  if (CompID.length()==0 || name.length()==0)
			    return Result;
			  
			  Bean=findBean(SysUtils.StrToInt(CompID));
		    
			  if (Bean == null) {
			    //try if WS Configuration
			    for( Ind = getFCnfgList().count(); Ind > 0; ){
			      Ind--;
			      if( ((TConfiguration)getFCnfgList().get(Ind)).getNumbId() == SysUtils.StrToInt(CompID)) {
			            Result = 1;
			            ((TConfiguration)getFCnfgList().get(Ind)).setNodeName(name);
			            fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
			        break;
			      }
			    }
	
			    //try if WS User Folder
			    for( Ind = getFUserFldrList().count(); Ind > 0; ){
			      Ind--;
			      if( ((TPrjUserFolder)getFUserFldrList().get(Ind)).getNumbId() == SysUtils.StrToInt(CompID) ) {
			        Result = 1;
			        ((TPrjUserFolder)getFUserFldrList().get(Ind)).setNodeName(name);
			        fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
			        break;
			      }
			    }
			  }
			  else {
			    Result=1;
			
			    // If existing this property, set new value
			     TStrgPrev compNameItem = (TStrgPrev)
			    		 Bean.PropList.findBySymbol("DeviceName");
			     if( compNameItem != null )
			       compNameItem.setEditedText(name);
			     else if( Bean.isUnsupported() )
			       Bean.set_CompName(name);
			    fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
			  }
	       
		  }	  
	      
		  else if ( "setDestCompiler".equalsIgnoreCase(commandName) ) {
			
			// The command acts only when a target CPU exists and the compiler value actually
			// differs. Reapplying the main CPU and then running check() and idle() updates the
			// project for the new compiler.
			if (FPE_Sts.TgtCpu!=null) 
			  if (!FPE_Sts.TgtCpu.getDestCompiler().equals(parameters)) {
			    FPE_Sts.TgtCpu.setDestCompiler(parameters);
			    setMainCpu(FPE_Sts.TgtCpu);
				fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
				// 'check' executes ChgScripts => changes
			    // but part of chgscript code may not be executed (due to validCPU = 0)
			    // and that may cause crash in generation when check is not executed
			    // and that would happen when project is opened using API
			    check();
			    idle();
			  }
	    
		  }
	    
		  else if ( "setUsedResources".equalsIgnoreCase(commandName) ) {
			// The parameters are XML with the root setUsedResources, an optional CompNumb and an
			// optional UsedResources holding Line children. Without CompNumb, or when the id is
			// not a CPU, the target CPU is used.
			Element element = UtilsXML.stringToElement(parameters, null);
			if (element.getName().equals("setUsedResources")) {
				cpu = FPE_Sts.TgtCpu;
				
				String CompIDstr = element.getChildTextTrim("CompNumb");
				int CompIDVal = -1;
				if (CompIDstr != null && !"".equals(CompIDstr)) 
					CompIDVal = Integer.valueOf(CompIDstr).intValue();
				
				Bean = findBean(CompIDVal);
		    
				if (Bean != null && Bean instanceof TCpu)
					cpu = (TCpu)Bean;
				
				if ( cpu != null) {
					
					Element usedResources = element.getChild("UsedResources");
					if (usedResources != null) {
						// The used list is replaced and not merged. Only Line children count, each
						// with trimmed text, e.g. two Line entries leave exactly two items.
						cpu.UsedPeripheries.clear();
						String val;
						for ( Element line : (Iterable<Element>)usedResources.getChildren()  ) {
							if ("Line".equals(line.getName())) {
								val = line.getTextTrim();
								cpu.UsedPeripheries.add(val);
							}
						}
						fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
						check();
						idle();
					}
				}
			}
		  }
		
		  return Result;
	
	}
	
	@Override
	public void addPrjItem(TPrjNode NodeData) {
		super.addPrjItem(NodeData);
		// Items added while a project loads raise no OBJECT_ADDED event.
		if (!ProjectLoading)
		  objectAdded(NodeData.NodeType,NodeData.getNumbId());
	}

	@Override
	public boolean deletePrjItem(TPrjNode NodeData) {
		boolean Result=false;
		
		// The id and type are read before the base delete so the event can still be built after
		// the node is removed.
		int NumbId=NodeData.getNumbId();
		Cnfgrtns.TNodeType NodeType=NodeData.NodeType;
		
		Result=super.deletePrjItem(NodeData);
		
		// No event is raised for a failed delete or during clearProject, which suppresses the
		// per-object events of a bulk clear.
		if (Result && !FProjectClearing)
		  objectDeleted(NodeType, NumbId);
		return Result;
		
	}
	

	@Override
	public boolean clearProject( Project.TClearProjectMode ClearPrjMode ) {
		boolean Result=false;
		TObjectList ProjectEventList=null;
		TProjectEvents EventHandlerPtr=null;
		
		// The assertion rejects reentry, because nested clears would reset FProjectClearing too
		// early.
		DelphiSystem.Assert(! FProjectClearing,"TProjectWithPEAPI.clearProject: not FProjectClearing");
		
		FProjectClearing=true;	
		try	{
			Result=super.clearProject(ClearPrjMode);
			if (Result) {
				// CLOSING fires only in close mode and only after the base clear succeeded. By
				// then the per-object deleted events of the clear have already been suppressed.
				if (ClearPrjMode==Project.TClearProjectMode.cpmCLEAR_AND_CLOSE)
					fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCLOSING, null);
				
				if (FProjectEventsList!=null) 
					if (ClearPrjMode==Project.TClearProjectMode.cpmCLEAR_AND_CLOSE) {
						// Wrappers must not be freed while a walk holds the list, so close-mode
						// clearing requires the lock counter to be zero.
						DelphiSystem.Assert(FProjectEventsListRecursionLock==0,"Couldn't destroy project inside ProjectEvent !!!");
						ProjectEventList=FProjectEventsList;
						// Entries are taken from index 0 until none remain. The list object itself
						// stays, and Close destroys it.
						while( ProjectEventList.count() > 0 ) {
							EventHandlerPtr=(TProjectEvents)ProjectEventList.get(0);
							try	{
								EventHandlerPtr.Event=null;
							}
							catch( Exception _e ) {	      	
							    PEDebug.printStackTraceForDebug(_e);
							}        
							SysUtils.DestroyNotNil(EventHandlerPtr);
							EventHandlerPtr=null;
							ProjectEventList.delete(0);
						}
					} /* FProjectEventsList/cpmCLEAR_AND_CLOSE */
					
				// The application is told about the close last, after every listener wrapper has
				// been freed.
				if (PE_API.PEApplication!=null)
					if(ClearPrjMode==Project.TClearProjectMode.cpmCLEAR_AND_CLOSE)
						PE_API.PEApplication.projectClosed(this);
			}
		}
		finally	{
			// The flag is reset in finally, so a failing clear does not leave deleted events
			// suppressed.
			FProjectClearing=false;
	    }
			
		return Result;
	}
	
	@Override
	public boolean saveProject(boolean SaveGenInfo, boolean SaveCoreDump, boolean TestPrj) {
		boolean Result=false;
		
		Result= super.saveProject(SaveGenInfo, SaveCoreDump, TestPrj);
		
		// SAVED fires whether the base save succeeded or not.
		fireEvent(ProjExt.TPEAPIProjectEvent.prjevntSAVED, null);
		return Result;
	}
	@Override
	public boolean prepare_generation() {
		boolean Result = false;
		
		Result= super.prepare_generation();
		// we have to fire event even if Result is false
		if (! fireEvent(ProjExt.TPEAPIProjectEvent.prjevntQUERY_GENERATE, null))
			Result=false;
		return Result;
	}
	@Override
	public boolean doGenerate(boolean initProject, Object progressMonitor) {
		boolean Result = super.doGenerate(initProject, progressMonitor);
		// The event is chosen from the generation flags after the base run, not from the returned
		// value.
		if (!getPrjNotGenerated() && !GeneratedWithErrors){
			fireEvent(ProjExt.TPEAPIProjectEvent.prjevntSUCCESSFULY_GENERATED, null);
		}
		else
			fireEvent(ProjExt.TPEAPIProjectEvent.prjevntGENERATION_FAILED, null);
		
		return Result;
	}
	

	public void activated() {
		fireEvent(ProjExt.TPEAPIProjectEvent.prjevntACTIVATED, null);
	}
	
	public void reloaded() {
		fireEvent(ProjExt.TPEAPIProjectEvent.prjevntRELOADED, null);
	}
	
    
	public void objectAdded( Cnfgrtns.TNodeType NodeType, int NumbId ) {
	   TPEAPIProjectObjectEventInfo Info=null;
	  // Only folder, configuration, CPU and component nodes are reported, and other node types
	  // raise no event.
	  if (NodeType==Cnfgrtns.TNodeType.ntFOLDER
	      || NodeType==Cnfgrtns.TNodeType.ntCONFIG
	      || NodeType==Cnfgrtns.TNodeType.ntCPU
	      || NodeType==Cnfgrtns.TNodeType.ntBEAN) {
	    Info=new TPEAPIProjectObjectEventInfo();
	    // The event object type comes from NODE_TYPE_2_OBJECT_TYPE indexed by the enum ordinal, so
	    // that array must follow the declaration order of TNodeType.
	    Info.ObjectType=Cnfgrtns.NODE_TYPE_2_OBJECT_TYPE[NodeType.ordinal()];
	    Info.CompId=NumbId;
	    fireEvent(ProjExt.TPEAPIProjectEvent.prjevntOBJECT_ADDED, Info);
	    // Info is destroyed right after dispatch, so handlers must not keep it past their call.
	    Info.Destroy();
	  }
	}
	
	public void objectDeleted( Cnfgrtns.TNodeType NodeType, int NumbId ) {
		  TPEAPIProjectObjectEventInfo Info=null;
		  if (NodeType==Cnfgrtns.TNodeType.ntFOLDER
		      || NodeType==Cnfgrtns.TNodeType.ntCONFIG
		      || NodeType==Cnfgrtns.TNodeType.ntCPU
		      || NodeType==Cnfgrtns.TNodeType.ntBEAN) {
		    Info=new TPEAPIProjectObjectEventInfo();
		    // The same mapping as objectAdded, indexed by the enum ordinal.
		    Info.ObjectType=Cnfgrtns.NODE_TYPE_2_OBJECT_TYPE[NodeType.ordinal()];
		    Info.CompId=NumbId;
		    fireEvent(ProjExt.TPEAPIProjectEvent.prjevntOBJECT_DELETED, Info);
		    Info.Destroy();
		  }
	}
	
	public boolean queryClose( boolean ReloadOnly ) {
		boolean Result=false;
		// Returns false when any listener refuses, so a caller can abort the reload or close.
		if ( ReloadOnly)
		  Result=fireEvent(ProjExt.TPEAPIProjectEvent.prjevntQUERY_RELOAD, null);
		else
		  Result=fireEvent(ProjExt.TPEAPIProjectEvent.prjevntQUERY_CLOSING, null);
		return Result;
	}
	
	@Override
	@Deprecated
	public StringBuffer contentChanges() {	  
		// The storage returned by contentChangesInXML belongs to this method, which destroys it
		// after taking its text.
		TXMLDOC_Storage XmlDocSav = contentChangesInXML();
		StringBuffer OutPut = new StringBuffer();
		OutPut.setLength(0);
		OutPut.append(XmlDocSav.getData().getTextStr());
		XmlDocSav.Destroy();
		return OutPut;
	}
	
	public TXMLDOC_Storage contentChangesInXML() {
		
		// The caller owns the returned storage and must Destroy it.
		TXMLDOC_Storage XmlDocSav = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER);
		boolean was_doNotSaveInspectorItemState=FPE_Sts.Insp_doNotSaveInspectorItemState;
		// The inspector item state is kept out of this output. The previous setting is restored in
		// finally.
		FPE_Sts.Insp_doNotSaveInspectorItemState=true;
		XmlDocSav.saveSection("PEproject", false);
		try {
			saveProjectHeader(XmlDocSav);
			Config.savePrjOptions(XmlDocSav, FPE_Sts);
			saveProjectSections(XmlDocSav, false);
		} finally {
			// The section end is written in finally, so the document stays balanced even if a save
			// step throws.
			XmlDocSav.saveSectionEnd("", "PEproject", false);
			FPE_Sts.Insp_doNotSaveInspectorItemState=was_doNotSaveInspectorItemState;
		}
		return XmlDocSav;
	}
	
	@Override
	public int setProjectDirAndName(int DType, StringBuffer NewValue) {
		  int Result=0;
		  Result=0;
		  // DType 1 sets the directory and DType 2 sets the name, after which the target CPU runs
		  // its bean check. Any other DType returns the failure code and changes nothing.
		  switch (DType) {
		    case 1 :
		      FPE_Sts.ProjectDirectory.setLength(0);
		      FPE_Sts.ProjectDirectory.append(NewValue);
		      break;
		    case 2:
		      FPE_Sts.ProjectName.setLength(0);
		      FPE_Sts.ProjectName.append(NewValue);
		      if (FPE_Sts.TgtCpu!=null) 
		        FPE_Sts.TgtCpu.doBeanCheck(false,false,null);
		      break;
		    default:
		      Result=-2147467259;
		      break;
		    }
		  
		 return Result;
	}

	@Override
	public String getProjectFilesList(int FileType) {
		 StringBuilder Result=new StringBuilder();
		  int Ind=0;
		  String FileName="";
		 
		  int GenFileTypes=0;
		
		  // FileType 0 selects every file type through the full mask. Any other value is passed to
		  // getGeneratedFiles unchanged.
		  if (FileType==0)
		    GenFileTypes=131071;
		  else
		    GenFileTypes=FileType;
		  
		  TStringList FileList=getGeneratedFiles(GenFileTypes);  
		  if (FileList != null) {
		    Result.setLength(0);
		    // Each file name is wrapped in a File tag on its own line ending in CRLF. An empty
		    // list returns an empty string.
		    for( Ind = 0; Ind <= FileList.count()-1; Ind++) {
		      FileName=FileList.get(Ind);
		        Result.append(Utils_XML_Cnv.strToXMLTag("File"));
		        Result.append(FileName);
		        Result.append(Utils_XML_Cnv.strToXMLTagEnd("File"));
		        Result.append(PE_API_constants.CRLF);
		    }
		    FileList.Destroy();
		  } else {
		    // Project is not yet generated
		    Result.setLength(0);
		    // A null file list means nothing was generated, and this marker text is returned in
		    // place of the list.
		    Result.append("###PROJECT IS NOT GENERATED###");
		  }
		  return Result.toString();
	}
	
	@Override
	@Deprecated
	public String getProjectFileContent(StringBuffer FileName) {
		return "<Result>###NOT IMPLEMENTED###</Result>";
	}
	
	@Deprecated
	@SuppressWarnings({"unused","static-method"})
	public InputStream getProjectFileContent(String fileName) {
		DelphiSystem.Assert(false,"TProjectWithPEAPI.getProjectFileContent: ###NOT IMPLEMENTED###");
		return null;
	}
	
	@Override
	public int setProjectFileContent(
			  StringBuffer FileName, 
			  int FileType,
			  StringBuffer FileContent) {
	  
		int Result=0;
		String LocalFileName="";
		LocalFileName=FileName.toString();
		
		// A missing parent directory is created before the write.
		if (!SysUtilsReplacement.directoryExists(SysUtilsReplacement.extractFilePath(LocalFileName)))
		      SysUtils.ForceDirectories(SysUtilsReplacement.extractFilePath(LocalFileName));
		
		// String.getBytes() encodes the content with the platform default charset.
		if ( UtilsFile.writeFile(LocalFileName, new java.io.ByteArrayInputStream(FileContent.toString().getBytes())) )
			Result = 0;
		else
			Result = -2147467259;
	
		// When bit 0x8000 of FileType is set, generation info is reloaded from disk, even if the
		// write failed.
		if (( FileType & 0x8000 ) != 0 )
		  loadGenerationInfoFromDisk();
		return Result;
	}
	
	public String handleShowMessage(StringBuffer MsgContent) {
		String Result="";
		TProjectEvents EventHandlerPtr=null;
		int Ind=0;
		java.lang.Object ProjectEventList=null;
		StringBuffer Res=new StringBuffer();
		if (FProjectEventsList!=null) {
			try {
			  ProjectEventList=lockProjectEventList();
		
			  // Handlers are asked in order, and the first non-empty reply is returned without
			  // asking the rest. With no list or no reply the result is "".
			  for( Ind = 0; Ind <= FProjectEventsList.count() - 1; Ind++ ) {
			    EventHandlerPtr= (TProjectEvents)FProjectEventsList.get(Ind);
			    if ( EventHandlerPtr==null) 
			      continue;
			    try {
			      Res=EventHandlerPtr.Event.showMessage(this,MsgContent);
			      if (Res.length()!=0) {
			        Result=Res.toString();
			        break;
			      }
			    }
			    catch( Exception _e ) {	  
			      	PEDebug.printStackTraceForDebug(_e);    
			    }
			  }
			}
				
			finally {
			  unlockProjectEventList();
			}        
		}
		return Result;
	}
	

	@Override
	public int setMacroSymbols( StringBuffer symbolsList ) {
		return unSafe_setMacroSymbols(symbolsList.toString());
	}
	
	@Override
	public int setMacroSymbols( String symbolsList ) {
		return unSafe_setMacroSymbols(symbolsList);
	}
	
	int unSafe_setMacroSymbols( String symbolsList ) {
	  int Result=0;
	  TXMLDOC_Storage Strg=null;
	  String SymbolName="";
	  String ValueString="";
	  StringBuffer Error =new StringBuffer();
	  // Without a target CPU the method returns 0 and changes nothing.
	  TCpu _targetCpu = FPE_Sts.TgtCpu;
	  if(_targetCpu==null)
	    return Result;
	
	  //clear all plugin defined extra symbol for current CPU 
	  _targetCpu.clearPluginExtraSymbols();
	  
	  Strg=new TXMLDOC_Storage( Utils_StorageTxt.TStorageMode.lmREAD );
	
		try	{
		    Error.setLength(0);
		    // A parse error sets the failure result but does not stop the method. The section
		    // reads, the change scripts and invalidate still run.
		    Error.append(Strg.setData(symbolsList));
		
		    if ( Error.length()!=0) {
		      Result=-2147467259;
		      FPE_Sts.ErrAdapter.addOwnerError(288, "setMacroSymbols", "Error: "+Error);
		      // some error occured during parsing input string
		    }
		
		    // SymbolsList
		    Strg.loadCorrectSection("SymbolsList");
		      // Global symbols section
		      if (Strg.loadCorrectSection("GlobalSymbols")) {
		        // Each Symbol section supplies Name and Value, and entries with an empty Name are
		        // skipped. A redefinition is logged as an error, and the macro processor still
		        // takes the new value.
		        while (Strg.loadCorrectSection("Symbol")) {
		          
		          SymbolName = Strg.loadString("Name","");
		          ValueString = Strg.loadString("Value","");
		          //store die symbol
		          if (SymbolName.length()!=0) {		        
		            if (!_targetCpu.addPluginExtraSymbol(SymbolName, ValueString)) {
		              FPE_Sts.ErrAdapter.addOwnerError(288, "setMacroSymbols.GlobalSymbols", "Symbol '"+SymbolName+"' re-defined.");
		            } 
		            FPE_Sts.MP.redefineApp(SymbolName,ValueString);
		          }
		          Strg.loadCorrectSectionEnd("","Symbol");
		        }
		        Strg.loadCorrectSectionEnd("","GlobalSymbols");
		      } 
		    
		      // Local symbols section
		      if (Strg.loadCorrectSection("LocalSymbols")) {
		        Strg.loadCorrectSectionEnd("","LocalSymbols");
		        DelphiSystem.Assert(false, "setMacroSymbols: LocalSymbols are not supported.");
		      } 
		
		    // run ChangeSettingScripts to force update of properties of components
		    _targetCpu.runChgScript(null,"","");
		  }
		  finally 
		  {
		    Strg.Destroy();
		  }
		  
		  //invalidate project in order to force next call of Generate method 
		  // to regenerate the code (otherwise new symbol value might not be used)
		  invalidate();
			  
		  return Result;
	}
	

	@Override
	public int setActiveConfiguration(int compID) {
		int Result=0;
		Result=0;
		// The id must belong to a configuration node, and any other id returns the failure code.
		TPrjNode Cnf=findNumbId(Cnfgrtns.TNodeType.ntCONFIG,compID);
		if ( Cnf!=null && Cnf instanceof TConfiguration ) {
			selectActiveConfiguration((TConfiguration)Cnf);
		} else
			Result=-2147467259;
		return Result;
	}
	
	public boolean succeeded( int Status ) {
		// Only the sign bit is tested. 0 and 1 succeed, while -1 and the failure code used in this
		// class fail.
		if( (Status & 0x80000000) == 0 ) 
			return true;
		else
			return false;
	
	}
	
	/**
	 * Executes a custom script in a local macro processor
	 * 
	 * @param AErrorOwnerName
	 * @param ARelSysFileName
	 * @param Script
	 * @param ComponentContext
	 */
	public void execCustomScript(String AErrorOwnerName, String ARelSysFileName, TStringList Script, TCompnt ComponentContext) {
		TMacroProcessor WasMP = null;

		// A separate macro processor runs the script, so the shared processor in FPE_Sts does not
		// receive the script's local defines.
		TMacroProcessor LocMP = new TMacroProcessor(FPE_Sts);
		TMacroProcParam MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estOTHER_CHG);
		try {
			MPP.ErrorOwnerName.setLength(0);
			MPP.ErrorOwnerName.append(AErrorOwnerName);
			MPP.RelSysFileName.setLength(0);
			MPP.RelSysFileName.append(ARelSysFileName);
			MPP.comp = ComponentContext;
			MPP.SetSection = false;

			if (ComponentContext != null) {
				// Prepare the program defines of the component context only
				ComponentContext.updatePrgDefines(false);
				ComponentContext.assignPrgDefinesToMacroProcessor(LocMP);
			}

			MPP.InputCode = Script;
			MPP.Implment = new TStringList();
			MPP.AllowAddProjectItems = true;

			// FPE_Sts.MP points at LocMP only for the duration of cfg_makeGlobalDefines. The inner
			// finally puts the shared processor back even if that call throws.
			WasMP = FPE_Sts.MP;
			FPE_Sts.MP = LocMP;
			try {
				Config.cfg_makeGlobalDefines(FPE_Sts);
			} finally {
				FPE_Sts.MP = WasMP;
			}

			// The script runs with AllowAddProjectItems set, so it may add project items. Its
			// Implment output list is freed in the outer finally and not returned.
			LocMP.convertSrc(MPP);

			LocMP.resetPrgDefines();
			LocMP.clearLocalDefines();
		} finally {
			SysUtils.DestroyNotNil(MPP.Implment);
			MPP.Implment = null;
			MPP.Destroy();
			LocMP.Destroy();
		}
	}


}
