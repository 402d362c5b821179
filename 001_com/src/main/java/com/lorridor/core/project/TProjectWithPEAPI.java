/*
 * Adapts the core project to an external programming interface: it keeps a list of registered
 * event handlers and turns project actions (change, save, close, reload, generation, object
 * add/delete, check runs) into calls on those handlers. Each notification goes through fireEvent,
 * which holds the list under a recursion counter so handlers can register or release handlers
 * while a notification is running. The overridden project operations call the base class first and
 * then fire the matching event, while the query events let any handler veto closing, reloading or
 * generation. Other methods serve API requests by object type codes and string commands: adding
 * and removing project objects, loading content, reporting changed content as XML, listing
 * generated files, setting macro symbols and running a custom script.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProjectEvents;
import com.lorridor.core.application.PE_API;
import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.components.TPrjUserFolder;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.registersview.PrphInspUtils;
import com.lorridor.core.shared.TStringClass;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_XML;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.utils.files.UtilsFile;

import java.io.InputStream;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Adds event dispatch and API entry points on top of TProject; state shared between methods is the
 * handler list, its recursion counter and the clearing flag.
 */
public class TProjectWithPEAPI extends TProject {
	
 	/**
 	 * Holds TProjectEvents wrappers, each pointing at one IPEProjectEvents handler; created lazily
 	 * by setEventHandler and freed by Close, so it may be null, and every reader checks for that.
 	 */
 	public /*ProjectEvents*/ TObjectList FProjectEventsList;//on events
  	/**
  	 * Depth of nested lockProjectEventList calls; while above zero, released handlers leave a null
  	 * slot instead of shrinking the list, so index-based loops in progress stay valid.
  	 */
  	public int FProjectEventsListRecursionLock;//allow register/unregister handlers inside event
  	/**
  	 * Read by deletePrjItem to suppress object-deleted events and checked by an assertion in
  	 * clearProject so clearing cannot start again while it runs.
  	 */
  	public boolean FProjectClearing;//true while clearProject runs; no object-deleted events are fired then

  	public boolean OpenedByCOMAPI;

  	/**
  	 * The _init_called guard makes repeated calls do nothing, so both constructors can call it
  	 * safely after the superclass constructor.
  	 */
  	public void _init()
  	{
  		if(_init_called)
  			return;
  		super._init();
  	}

	/** Copy operator */
	public void _copy(TProjectWithPEAPI _origin)
	{
		// Copies field references only: the copy and the origin share the same event handler list
		// object, so handlers registered on one are seen and fired by the other.
		super._copy(_origin);
		
		FProjectEventsList = _origin.FProjectEventsList;
		FProjectEventsListRecursionLock = _origin.FProjectEventsListRecursionLock;
		FProjectClearing = _origin.FProjectClearing;		
		OpenedByCOMAPI = _origin.OpenedByCOMAPI;
	}	
	
	/** clone - no deep clone */
	public Object _clone()
	{
		// Shallow clone built through _copy; the new project shares the handler list with this
		// one.
		TProjectWithPEAPI dest = new TProjectWithPEAPI();
		dest._copy(this);
		return dest;
	}

	/**
	 * OpenedByCOMAPI starts false here; the parameterless constructor leaves it at the Java
	 * default, which is also false.
	 */
	public TProjectWithPEAPI(TPE_Sts/*in*/PE_Sts)
	{
		super(PE_Sts);
		_init();
		OpenedByCOMAPI = false;
	}
	
	public TProjectWithPEAPI()
	{
		_init();
	}
	

	/* ProjectEvents - beg */
	
	public void setEventHandler(IPEProjectEvents/*in*/ EventHandler)
    {
		TProjectEvents EventHandlerPtr;
		
     	// The list is created on first registration, with the lock counter reset; the same handler
     	// can be added more than once and then gets one wrapper per call.
     	if(FProjectEventsList == null)
     	{
     		FProjectEventsList = TObjectList.create();
     	    FProjectEventsListRecursionLock = 0;
     	}

     	EventHandlerPtr = new TProjectEvents();
     	EventHandlerPtr.Event = EventHandler;

     	FProjectEventsList.add(EventHandlerPtr);
    }

	/**
	 * Returns S_OK after removing the most recently added wrapper of this handler, or E_FAIL when
	 * the list is absent or holds no wrapper for it; one call releases one registration.
	 */
	public int releaseEventHandler(IPEProjectEvents/*in*/ EventHandler)
    {
  	 	int Result = 0;
  	 	int Ind = 0;
  	 	TProjectEvents EventHandlerPtr = null;
  	 	TObjectList ProjectEventList = null;

  	 	Result = Utils_System.E_FAIL;

  	 	if(FProjectEventsList != null)
  	 	{
  	 		ProjectEventList = FProjectEventsList;
  	 		synchronized(ProjectEventList)
  	 		{
	  	 		// Walks from the end so a deletion does not shift entries still to be visited, and
	  	 		// so the latest registration is found first.
	  	 		Ind = ProjectEventList.count();
	  	 		while(Ind > 0)
	  	 		{
	  	 			Ind--;
	  	 			EventHandlerPtr = (TProjectEvents)ProjectEventList.get(Ind);
	  	 			// slots of handlers released inside an event are null until unlock
	  	 			if(EventHandlerPtr != null && EventHandlerPtr.Event == EventHandler)
	  	 			{
	  	 				// Clearing Event before destroying the wrapper leaves nothing callable
	  	 				// behind if the wrapper object is still reachable from a running
	  	 				// fireEvent.
	  	 				EventHandlerPtr.Event = null;//IMPORTANT for semantic of fireEvent using lockProjectEventList/unlockProjectEventList
	  	 				SysUtils.DestroyNotNil(EventHandlerPtr);
	  	 				EventHandlerPtr = null;
		  	 	        // Inside a notification the slot is only set to null, keeping list indices
		  	 	        // stable for the loop in fireEvent or handleShowMessage;
		  	 	        // unlockProjectEventList later removes the null slots.
		  	 	        if(FProjectEventsListRecursionLock > 0)
		  	 	        {
		  	 	        	ProjectEventList.put(Ind, null);
		  	 	        }
		  	 	        else
		  	 	        {
		  	 	        	ProjectEventList.delete(Ind);
		  	 	        }
	  	 				return Utils_System.S_OK;
	  	 			}
	  	 		}
  	 		}
  	 	}

  	 	return Result;
    }

	/**
	 * Returns the list (or null) and raises the recursion counter in both cases; every call must
	 * be paired with unlockProjectEventList, which the callers do in a finally block.
	 */
	public TObjectList lockProjectEventList()
    {
  	 	TObjectList Result = null;

    	if(FProjectEventsList != null)
    	{
    		Result = FProjectEventsList;
    	}
    	else
    	{
    		Result = null;
    	}

    	FProjectEventsListRecursionLock++;

    	return Result;
    }

	/**
	 * Lowers the counter and, when the outermost lock ends, compacts the list by deleting the null
	 * slots left by releases made during events; it reads FProjectEventsList directly, so callers
	 * only use it after a lock taken while the list existed.
	 */
	public void unlockProjectEventList()
    {
  	 	int Ind = 0;
  	 	TObjectList ProjectEventList = null;
  	 	TProjectEvents EventHandlerPtr = null;

  	 	FProjectEventsListRecursionLock--;

  	 	if(FProjectEventsListRecursionLock == 0)
  	 	{
  	 		ProjectEventList = FProjectEventsList;
  	 		Ind = ProjectEventList.count();
  	 		// Backward deletion keeps the indices of slots not yet checked unchanged; for example
  	 		// slots [A, null, B, null] are checked at 3, 2, 1, 0 and end as [A, B].
  	 		while(Ind > 0)
  	 		{
  	 			Ind--;
  	 			EventHandlerPtr = (TProjectEvents) ProjectEventList.get(Ind);
  	 			if(EventHandlerPtr == null)
  	 			{
  	 				ProjectEventList.delete(Ind);
  	 			}
  	 		}
  	 	}
    }

	/**
	 * Calls the matching handler method for Event on every live handler in list order and returns
	 * false only when a query event (closing, generate, reload) got a failing status from at least
	 * one handler; all other events return true.
	 */
	public boolean fireEvent(ProjExt.TPEAPIProjectEvent /*in*/Event, TPEAPIProjectObjectEventInfo Param)
	{
		boolean Result = false;
		TObjectList ProjectEventList = null;
		int Ind = 0;
		TProjectEvents EventHandlerPtr = null;
		int CanContinue = 0;

		// Starts true so that an empty or absent list allows the queried action; one failing
		// handler is enough to turn it false, but the loop still calls the remaining handlers.
		Result = true;
		if(FProjectEventsList != null)
    	{
			try
			{
    	        // The loop re-reads count() each pass, so handlers added during the event are also
    	        // called in this same pass, while released ones appear as null slots and are
    	        // skipped.
    	        ProjectEventList = lockProjectEventList();
    	        for(Ind = 0; Ind <= ProjectEventList.count() - 1; Ind++)
    	        {
    	        	EventHandlerPtr = (TProjectEvents) ProjectEventList.get(Ind);

    	        	if(EventHandlerPtr == null)
    	        	{
    	        		continue;
    	        	}

    	         	try
    	         	{

    	         		// OBJECT_ADDED and OBJECT_DELETED read Param, so callers must pass a
    	         		// filled TPEAPIProjectObjectEventInfo for those two events; the others are
    	         		// fired with null.
    	         		switch(Event)
    	         		{
    	         			case prjevntCHANGED:
    	         				EventHandlerPtr.Event.changed(this);
    	         				break;
    	         			case prjevntQUERY_CLOSING :
    	         				CanContinue = EventHandlerPtr.Event.queryClosing(this);
    	         				// Status codes are judged by succeeded, which tests only the sign
    	         				// bit, so any negative code from a handler counts as a veto.
    	         				if(!succeeded(CanContinue))
    	         				{
    	         					Result = false;
    	         				}
    	         				break;
    	         			case prjevntCLOSING :
    	         				EventHandlerPtr.Event.closing(this);
    	         				break;
    	         			case prjevntSAVED :
    	         				EventHandlerPtr.Event.saved(this);
    	         				break;
    	        			case prjevntQUERY_GENERATE :
    	        				CanContinue = EventHandlerPtr.Event.queryGenerate(this);
    	        				if(!succeeded(CanContinue))
    	        				{
    	        					Result = false;
    	        				}
    	        				break;
    	        			case prjevntGENERATION_FAILED :
    	        				EventHandlerPtr.Event.generated(this, Utils_System.E_FAIL);
    	        				break;
    	        			case prjevntSUCCESSFULY_GENERATED :
    	        				EventHandlerPtr.Event.generated(this, Utils_System.S_OK);
    	        				break;
    	        			case prjevntACTIVATED :
    	        				EventHandlerPtr.Event.activated(this);
    	        				break;
    	        			case prjevntQUERY_RELOAD :
    	        				CanContinue = EventHandlerPtr.Event.queryReload(this);
    	        				if(!succeeded(CanContinue))
    	        				{
    	        					Result = false;
    	        				}
    	        				break;
    	        			case prjevntRELOADED :
    	        				EventHandlerPtr.Event.reloaded(this);
    	        				break;
    	        			case prjevntOBJECT_ADDED :
    	        				EventHandlerPtr.Event.objectAdded(this, Param.ObjectType, new StringBuffer().append(String.valueOf(Param.CompId)));
    	        				break;
    	        			case prjevntOBJECT_DELETED :
    	        				EventHandlerPtr.Event.objectDeleted(this, Param.ObjectType, new StringBuffer().append(String.valueOf(Param.CompId)));
    	        				break;
    	        			case prjevntSHOW_MESSAGE:
    	        				// Message events are not dispatched here; handleShowMessage calls
    	        				// the handlers directly because it needs their text results.
    	        				continue;
						case prjevntTS2_RGI_CHECK_COMPLETED_OK: {
							EventHandlerPtr.Event.checkCompleted(this, Utils_System.S_OK);
						}
						break;
						case prjevntTS2_RGI_CHECK_COMPLETED_FAIL: {
							EventHandlerPtr.Event.checkCompleted(this, Utils_System.E_FAIL);
						}
						break;
						default:
    	        				DelphiSystem.Assert(false, "TProjectWithPEAPI.fireEvent: false");
    	         		}

    	         	}
    	         	catch(Exception ex)
    	         	{
    	         		// An exception in one handler is swallowed (traced only in debug mode) so
    	         		// later handlers still receive the event and the caller still gets a
    	         		// result.
    	         		if(PEDebug.isFSLdebug() )
    	         		{
    	        			ex.printStackTrace();
    	         		}
    	        	}
    	        }
			}
        	finally
        	{
        		// Always pairs the lock taken above, even when the loop throws, so the counter
        		// returns to its previous value.
        		unlockProjectEventList();
        	}
    	}
		return Result;
	}


	/* ProjectEvents - end */

	public boolean runTS2(boolean/*in*/ ErrorIfCheckTmngFlag)/*IsAllChecksOk*/
	{
		// Returns true only when the base check returns true; a false result fires no event, while
		// an exception fires the FAIL event and also yields false.
		boolean Result = false;

		Result = false;
		try
		{
            // The OK event is fired only after the base check finished and reported that all
            // checks passed.
            if (super.runTS2(ErrorIfCheckTmngFlag))
            {
            	fireEvent(ProjExt.TPEAPIProjectEvent.prjevntTS2_RGI_CHECK_COMPLETED_OK, null);
    			Result = true;
            }
		}
		catch(Exception ex)
		{
            if (PEDebug.isFSLdebug())
            	ex.printStackTrace();
           
        	// The exception is not rethrown; callers see only the false result and handlers see
        	// the FAIL event.
        	fireEvent(ProjExt.TPEAPIProjectEvent.prjevntTS2_RGI_CHECK_COMPLETED_FAIL, null);
		}
		return Result;
	}

	/**
	 * Returns S_OK unless the base generation runs and returns its own status; when generation is
	 * skipped a result event is still fired so handlers get a response.
	 */
	public int generate(boolean/*in*/ ForceGen, Object progressMonitor)
	{
		int Result = 0;

		Result = Utils_System.S_OK;

		// Generation is skipped when nothing requires it (project generated, no errors, no forced
		// generation), when the name is "Untitled", when generated code is frozen, or when
		// prepare_generation refuses; because of short-circuit order, prepare_generation and its
		// QUERY_GENERATE event run only if every earlier test passed. The ForceGen argument is
		// only passed to super.generate, while this test reads the field FGenerateForceGen.
		if(!(getPrjNotGenerated() || GeneratedWithErrors || FGenerateForceGen) || SysUtils.SameText(getProjectName(), "Untitled") ||
			FPE_Sts.GeneratedCodeFrozen || !prepare_generation())
		{
			// Example: a cleanly generated project with no forced generation skips and reports
			// success; a project still needing generation but named "Untitled" skips and reports
			// failure.
			if(getPrjNotGenerated() || GeneratedWithErrors || FGenerateForceGen)
			{
				fireEvent(ProjExt.TPEAPIProjectEvent.prjevntGENERATION_FAILED, null);
			}
			else
			{
				fireEvent(ProjExt.TPEAPIProjectEvent.prjevntSUCCESSFULY_GENERATED, null);
			}
		}
		else
		{
			Result = super.generate(ForceGen, progressMonitor);
		}
		return Result;
	}

	/**
	 * Returns E_FAIL without saving anything; Close calls it when asked to save and ignores the
	 * result.
	 */
	public int save()
	{
		return Utils_System.E_FAIL;
	}

	public  int saveAs(StringBuffer /*in*/FileName)
	{
		return Utils_System.E_FAIL;
	}

	/**
	 * Result stays S_OK on every path, including a veto by queryClose or a failed clearProject, in
	 * which case the project and its handlers are kept.
	 */
	public int Close(byte /*in*/SaveProjectOnClose)
	{
		int Result = 0;

		Result = Utils_System.S_OK;

		// Any non-zero byte asks for a save; zero marks the project as not needing a save before
		// handlers are queried.
		if(SaveProjectOnClose != 0)
		{
			save();
		}
		else
		{
			setPrjNotSaved(false);
		}

		// Handlers can refuse through the QUERY_CLOSING event; then the method returns before
		// anything is cleared.
		if(!queryClose(false))
		{
			return Result;
		}

		if(!clearProject(Project.TClearProjectMode.cpmCLEAR_AND_CLOSE))
		{
			return Result;
		}

		// Freed only after clearProject succeeded, which has already removed and destroyed the
		// wrappers in close mode, so later fireEvent calls find a null list and do nothing.
		SysUtils.DestroyNotNil(FProjectEventsList);
		FProjectEventsList = null;

		return Result;
	}

	/**
	 * Picks the reader by content: text whose slice starting at position 2 equals "PEproject"
	 * (compared ignoring case) is parsed as XML, anything else is read line by line as a string
	 * list; returns the result of loadProjectFromStorage.
	 */
	public boolean unSafe_LoadProject(StringBuffer /*in*/Content)
	{
		boolean Result = false;
		TXMLDOC_Storage XMLLoader = null;
		TStringsStorage StringLoader = null;
		TStringList Strings = null;
		StringBuffer Res = new StringBuffer();

		Result = false;
		// The input is copied into a new buffer before SYSTEM.Copy so the caller's buffer is not
		// handed on.
		if(SysUtils.SameText(SYSTEM.Copy(new StringBuffer().append(Content), 2, "PEproject".length()).toString(), "PEproject"))
		{
			/* Can be saved by XML. */
			XMLLoader = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
			Res.setLength(0);
			Res.append(XMLLoader.setData(Content.toString()));
			// A non-empty string from setData is a parse error; it is reported to the error
			// adapter and the method returns false before loading, so the change baseline and
			// check below do not run on this path.
			if(Res.length() != 0)
			{
				((TErrorAdapter)FPE_Sts.ErrAdapter).addOwnerError(1, "Project loader",
	                                        new StringBuffer("Error during loading project: ").append(Res).toString());
				return Result;
			}
			try
			{
				// The storage is destroyed in finally even if loading throws; the string branch
				// below likewise frees both its list and its storage.
				Result = loadProjectFromStorage(XMLLoader, 0);
			}
			finally
			{
 			    XMLLoader.Destroy();
 			}
		}
		else
		{
		    StringLoader = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmREAD);
		    Strings = new TStringList();
			Strings.setText(Content.toString());
			StringLoader.setStrings(Strings, false);
		    try
		    {
				Result = loadProjectFromStorage(StringLoader, 0);
		    }
		    finally
		    {
			    Strings.Destroy();
			    StringLoader.Destroy();
		    }
		}

		// After a successful or failed load, the current item states become the baseline, so
		// contentChanges reports only later edits, and the project is checked.
		clearLastItemState4Changes();
		check();
		return Result;
	}
	
    /**
     * Same loading path as unSafe_LoadProject for an already parsed JDOM document, with the same
     * baseline reset and check afterwards.
     */
    public boolean unSafe_LoadProjectFromDoc(Document content)
    {
		boolean Result = false;
		TXMLDOC_Storage XMLLoader;
		XMLLoader = new TXMLDOC_Storage(content);
	    try
	    {
			Result = loadProjectFromStorage(XMLLoader, 0);
	    }
	    finally
	    {
            XMLLoader.Destroy();
        }

		clearLastItemState4Changes();
		check();
		return Result;
    }

	public void prjChanged(/*in*/String/*[!runtime uses copy-on-write optimization]*/ UndoAction)
	{
		// Changes made while a project is loading are ignored entirely, unless the load is a
		// paste, which is then treated as a normal change and fires CHANGED.
		if(ProjectLoading && !ProjectPasting)
		{
			return;
		}

		super.prjChanged(UndoAction.toString());
		fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
	}

	/**
	 * The string form of the API is answered with the fixed text "-1" and adds nothing; the
	 * Element overload below does the work.
	 */
	public StringBuffer addProjectObject(int/*in*/ ObjectType, StringBuffer /*in*/Content)
	{
		StringBuffer Result = new StringBuffer();

		Result.append("-1");

		return Result;
	}

    /**
     * Reads the first "Item" child of a "PEObject" element and creates a folder (type 1),
     * configuration (2), user module (16 or 64) or component (4 or 8); returns the new or already
     * existing node, or null when nothing was added or the root element has another name.
     */
    public TPrjNode addProjectObject(int/*in*/ ObjectType, /*in*/Element/*[!runtime uses copy-on-write optimization]*/ content)
    {
		TPrjNode Result = null;
		String FolderType = "";
		boolean autoConnect = false;
		TCompPred Bean = null;
		//save/restore to allow multiple non-atomic calls to addProjectObject and not be order dependent
		Config.CnfNewBeanInCnfgrtns = Config.TNewBeanInCnfgrtns.inALL; // force to enable

		// The setting is captured after being forced to inALL, and finally writes the captured
		// value back, undoing an inACTIVE override made for a single item below.
		Config.TNewBeanInCnfgrtns NewBeanInCnfgrtns = Config.CnfNewBeanInCnfgrtns;
		StringBuffer BeanType = new StringBuffer("");
		StringBuffer Name = new StringBuffer("");
		StringBuffer Folder = new StringBuffer("");
		
		//optional allocations
		StringBuffer AllocatePeripheralName = new StringBuffer("");
		
		try {
			// Any other root element name returns null without touching the project.
			if(!"PEObject".equals(content.getName())) {
				 return Result;
			}		 
			Element child = content.getChild("Item");
			Attribute attr = child.getAttribute("Name");
			if(attr != null) {
				Name = new StringBuffer(attr.getValue());
			}
			attr = child.getAttribute("BeanType");
			if(attr != null) {
				BeanType = new StringBuffer(attr.getValue());
			}
			attr = child.getAttribute("Folder");
			if(attr != null) {
				Folder = new StringBuffer(attr.getValue());
			}			
			attr = child.getAttribute("FolderType");
			if(attr != null) {
				FolderType = attr.getValue();
			}
			//by default new bean added with enable
			attr = child.getAttribute("EnableInAllConfigs");//"true"/"false"
			// Only the exact text "false" disables the new component outside the active
			// configuration; a missing attribute or any other value keeps it enabled in all
			// configurations.
			if(attr != null && "false".equals(attr.getValue())) {
				Config.CnfNewBeanInCnfgrtns = Config.TNewBeanInCnfgrtns.inACTIVE;
			}
			
			attr = child.getAttribute("autoconnect"); //boolean
			if(attr != null && "true".equals(attr.getValue())) {
				autoConnect = true;
			}
			
			attr = child.getAttribute("allocatePeripheral"); //String
			if(attr != null) {
				AllocatePeripheralName = new StringBuffer(attr.getValue());
			}
			
			// only components may be added without a name
			if(("".equals(Name.toString()) && (ObjectType & 0xc) == 0)) {
				// Reached when Name is empty and ObjectType has neither bit of 0xc set: type 1
				// gives 1 & 0xc = 0 and is rejected, while type 8 gives 8 and may go on without a
				// name.
				return null;
			}
			
			switch(ObjectType)
			{
				case 1:
					{
                        TPrjUserFolder userFolder = (TPrjUserFolder) findItemByCaseInsensitiveName(Name.toString(), 1);
						if (userFolder != null) {
                            Result = userFolder;
							return Result;
						}

						// An existing folder of the same name, compared ignoring case, is returned
						// unchanged, so repeated calls do not create duplicates; otherwise
						// "otUSR_PROG" selects a user-program folder and any other value a
						// component folder.
						Cnfgrtns.TFldrType NewFolderType = "otUSR_PROG".equals(FolderType) ? Cnfgrtns.TFldrType.ftUSR_PROGRAMS : Cnfgrtns.TFldrType.ftBEANS;
			            checkParentFolderExists(NewFolderType, Folder, Name.toString());
			            
                        userFolder = addUserFolder(NewFolderType);
                        userFolder.setNodeName(Name.toString());
                        userFolder.FldrName = Folder;
                        Result = userFolder;
					}
					break;

				case 2:
				{
					TConfiguration Conf = createNewConfiguration(Project.TNewCnfSetObjEnbl.soeKEEP_SETTINGS);
					Conf.setNodeName(Name.toString());
					Result = Conf;
				}
 			    break;

				case 16:
				case 64: {
					checkParentFolderExists(Cnfgrtns.TFldrType.ftUSR_PROGRAMS, Folder, Name.toString());

					// Looks up the module by its file name without path and extension; an existing
					// module only gets its folder reassigned and is returned.
					TPrjNode Node = (TPrjUserFolder) findItemByCaseInsensitiveName(Utils_Files.extractFileNameOnly(Name.toString()), 4096);

					if(Node != null) {
						Node.FldrName = Folder;
						Result = Node;
						return Result;
					}

					SYSTEM_PLONGINT UID = new SYSTEM_PLONGINT(0);		
					Project.TAddUsrModuleResult tmpAUMR = addUserModule(Name.toString(), false, UID);
					// On aumERROR the break leaves the switch and the method returns null after
					// the finally block; otherwise the new module is found through the id that
					// addUserModule wrote into UID.
					if(tmpAUMR == Project.TAddUsrModuleResult.aumERROR) {
						break;
					}
					Node = findNumbId(Cnfgrtns.TNodeType.ntUSR_PROG , UID.val);						
					if (Node != null) {
						Node.FldrName = Folder;
						Result = Node;
					}
					return Result;
				}

				case 4:
				case 8:
					try
					{
						// Failures inside addComp are reported to the error adapter and end as a
						// null result instead of an exception for the caller.
						Bean = addComp(BeanType,  AllocatePeripheralName.toString(), autoConnect);
					}
					catch(Exception ex)
					{
						Bean = null;
                        if(PEDebug.isFSLdebug() )
                          ex.printStackTrace();
                        ((TErrorAdapter)FPE_Sts.ErrAdapter).addOwnerError(1, getProjectName(),
                                "Error during adding component into project: " + ex.getMessage());
					}

					if (Bean != null)
                	{
                		// A component without a name keeps the name addComp gave it and also skips
                		// the folder check and assignment.
                		if(!"" .equals(Name.toString())) {
				            checkParentFolderExists(Cnfgrtns.TFldrType.ftBEANS,
		                                        Folder,
		                                        Name.toString());
		                    Bean.setNodeName(Name.toString());
                		    Bean.FldrName = Folder;
                  	    }
                	    Result = Bean;
 		            }
                	return Result;				
				default:
					// Unknown types are reported only when debug mode is on and an error adapter
					// exists; in every case the result is null.
					if (PEDebug.isFSLdebug() && FPE_Sts.ErrAdapter != null) {
			            ((TErrorAdapter)FPE_Sts.ErrAdapter).addOwnerError(257,
			                                        "Plug-in Diagnostics",
			                                        "addProjectObject - Object can't be added.");
					}
					return Result; // return null
			} // case
		}
		finally {
            // Runs on every exit, including the early returns inside the switch.
            Config.CnfNewBeanInCnfgrtns = NewBeanInCnfgrtns;
		}

		return Result;
    }

	private StringBuffer dummyMethod()
	{
		StringBuffer Result = new StringBuffer();
		return Result;
	}

	/**
	 * Returns 0 when an object was removed and 1 when it was not found or the type is not handled;
	 * configurations are matched by their NumbId and user modules by delUserModule.
	 */
	public int unSafe_removeProjectObject(int/*in*/ ObjectType, int/*in*/ CompId)
	{
		int Result = 0;
		TPrjNode PrjNode = null;
		int Ind = 0;

		Result = 1;
		
		switch(ObjectType) {
			case 1:
			case 4:
			case 8:
			case 64:
			{
				// Maps the API type code to the node type that findNumbId searches; type 64
				// searches documents.
				Cnfgrtns.TNodeType NT = Cnfgrtns.TNodeType.ntFOLDER;
				switch(ObjectType)
				{
					case 1:
						NT = Cnfgrtns.TNodeType.ntFOLDER;
						break;
					case 4:
						NT = Cnfgrtns.TNodeType.ntCPU;
						break;
					case 8:
						NT = Cnfgrtns.TNodeType.ntBEAN;
						break;
					case 64:
						NT = Cnfgrtns.TNodeType.ntDOC;
				}
				PrjNode = findNumbId(NT, CompId);
				if(PrjNode != null) {
					deletePrjItemAndFree(PrjNode);
					Result = 0;
				}
			}
			break;
		
			case 2:
				// Searches from the end and stops at the first match, so at most one configuration
				// is deleted per call.
				for(Ind = getFCnfgList().count(); Ind > 0;) {
					Ind--;
					if(((TConfiguration)getFCnfgList().get(Ind)).getNumbId() == CompId) {
						deletePrjItemAndFree((TPrjNode)getFCnfgList().get(Ind));
						Result = 0;
						break;
					}
				}
				break;
			case 16:
				if(delUserModule(CompId)) {
					Result = 0;
				}
		} // case

		return Result;
	}

	/**
	 * Wraps unSafe_removeProjectObject with API status codes: S_OK on removal, E_FAIL for a
	 * non-numeric ID, for types 0, 32 and 128, or when nothing was removed.
	 */
	public int removeProjectObject(int/*in*/ ObjectType, /*in*/StringBuffer/*[!runtime uses copy-on-write optimization]*/ ID)
	{
	    int Result = 0;
	    int CompNumb = 0;
	
	    Result = Utils_System.E_FAIL;
	    try
	    {
	        // For example ID "12" gives 12, while "abc" makes StrToInt throw and the method
	        // returns E_FAIL.
	        CompNumb = SysUtils.StrToInt(ID.toString());
	    }
	    catch(Exception ex)
	    {
			if(PEDebug.isFSLdebug() )
			{
				ex.printStackTrace();
			}
			return Result;
	    }
	
	    if(ObjectType == 0 ||
			ObjectType == 32 ||
			ObjectType == 128)
		    return Result;
	
	    if(unSafe_removeProjectObject(ObjectType, CompNumb) == 0)
	    {
	    	Result = Utils_System.S_OK;
	    }

	    return Result;
	}


    /**
     * Runs a named command chosen by case-insensitive comparison and returns -1 for an unknown
     * name, 1 for success and 0 for failure in most branches; autoconnect returns what
     * unSafe_AutoConnect returns.
     */
    public int command(StringBuffer /*in*/CommandName, StringBuffer /*in*/Parameters)
    {
	    int/*HRESULT*/ Result = 0;
	    TCompnt Bean = null;
	    TCpu Cpu = null;
	    StringBuffer RegName = new StringBuffer();
	    StringBuffer RegBinValue = new StringBuffer();
	    StringBuffer ChangedBitNumStr = new StringBuffer();
	    int ChangedBitNum = 0;
	    int Ind = 0;
	    StringBuffer CompID = new StringBuffer();
	    StringBuffer NAME = new StringBuffer();
	
	    // Branches that do not set Result (setDestCompiler, setUsedResources, and renameComp when
	    // nothing matched) also return -1.
	    Result = -1;
	    if(SysUtils.SameText(CommandName.toString(), "autoconnect"))
	    {
	        try
	        {
	            Result = unSafe_AutoConnect(new StringBuffer().append(Parameters));
	        }
	        catch(Exception ex)
	        {
	            if(PEDebug.isFSLdebug() )
	            {
	                ex.printStackTrace();
	            }
	            Result = 0;
	        }
	    }
	    else if(SysUtils.SameText(CommandName.toString(), "load") ||
	             SysUtils.SameText(CommandName.toString(), "loadProjectOptions"))
	    {
	        try
	        {
	            if(unSafe_LoadProject(new StringBuffer().append(Parameters)))
	            {
	                Result = 1;
	            }
	            else
	            {
	                Result = 0;
	            }
	        }
	        catch(Exception ex)
	        {
	            if(PEDebug.isFSLdebug() )
	            {
	                ex.printStackTrace();
	            }
    	        Result = 0;
 	        }
	    }
	    else if(SysUtils.SameText(CommandName.toString(), "applyRegValueIntoBeanSettings"))
	    {
	        Result = 0;
            CompID.setLength(0);
            // Parameters is a list read by position: item 1 is the component id, 2 the register
            // name, 3 its binary value, 4 the changed bit number and item 5 is passed straight
            // through.
            CompID.append(Utils.itemFromCList(Parameters.toString(), 1, true));
    
	        Bean = findBean(SysUtils.StrToInt(CompID.toString()));
	        if(Bean != null)
	        {
	            RegName.setLength(0);
	            RegName.append(Utils.itemFromCList(Parameters.toString(), 2, true));
	            RegBinValue.setLength(0);
	            RegBinValue.append(Utils.itemFromCList(Parameters.toString(), 3, true));
	            ChangedBitNumStr.setLength(0);
	            ChangedBitNumStr.append(Utils.itemFromCList(Parameters.toString(), 4, true));
	            // A non-numeric bit number throws from StrToInt; this branch has no catch, so the
	            // exception leaves command.
	            ChangedBitNum = SysUtils.StrToInt(ChangedBitNumStr.toString());
	            PrphInspUtils.applyRegValueIntoBeanSettings(FPE_Sts, Bean,
	                    Utils.itemFromCList(Parameters.toString(), 5, true), RegName.toString(),
	                    RegBinValue.toString(), ChangedBitNum, null);
	            Result = 1;
	            fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
	        }
	    }
	    else if(SysUtils.SameText(CommandName.toString(), "generateNewCreatedProject"))
	    {
            Result = 0;

            // In the MCU initialization interface only the default init module is generated and
            // success is fired, while Result stays 0; other interfaces run a forced generate and
            // return 1 when its status succeeds.
            if(FPE_Sts.UserInterface == PEtypes.TUserInterface.uiMCU_INITIALIZATION)
            {
            	EclipseUIintfc.genDefaultMcuInitModule(FPE_Sts);
                fireEvent(ProjExt.TPEAPIProjectEvent.prjevntSUCCESSFULY_GENERATED, null);
            }
            else if(succeeded(generate(true, null)))
            {
                Result = 1;
            }
	    }
	    else if(SysUtils.SameText(CommandName.toString(), "renameComp"))
	    {
            CompID.setLength(0);
            CompID.append(Utils.itemFromCList(Parameters.toString(), 1, true));
            NAME.setLength(0);
            NAME.append(Utils.itemFromCList(Parameters.toString(), 2, true));
	
	        // Both the id and the new name must be present; otherwise the command returns -1
	        // without renaming.
	        if(CompID.length() == 0 || NAME.length() == 0)
	            return Result;
    
	        Bean = findBean(SysUtils.StrToInt(CompID.toString()));
	        if(Bean == null)
	        {
		        // When no component has this id, configurations are searched first; a match
		        // renames it and leaves this loop, but the folder loop below still runs for the
		        // same id.
		        for(Ind = getFCnfgList().count(); Ind > 0;)
		        {
			        Ind--;
			        if(((TConfiguration) getFCnfgList().get(Ind)).getNumbId() ==
			              SysUtils.StrToInt(CompID.toString()) )
			        {
				        Result = 1;
                        ((TConfiguration) getFCnfgList().get(Ind)).setNodeName(NAME.toString());
				        fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
    			        break;
	    		    }
		        }
		    
		        // A folder match renames the folder and returns at once.
		        for(Ind = getFUserFldrList().count(); Ind > 0;)
		        {
			        Ind--;
			        if( ((TPrjUserFolder) getFUserFldrList().get(Ind)).getNumbId() ==
			              SysUtils.StrToInt(CompID.toString()) )
			        {
    			        Result = 1;
                        ((TPrjUserFolder) getFUserFldrList().get(Ind)).setNodeName(NAME.toString());
    			        fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
	    		        return Result;
		            }
		        }
	        }
	        else
	        {
	            Result = 1;
                Bean.set_CompName(NAME.toString());
	            fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
	        }
	    }
	    else if(SysUtils.SameText(CommandName.toString(), "setDestCompiler"))
	    {
	        if(FPE_Sts.TgtCpu != null)
	        {
	            // Only a different compiler name, compared ignoring case, triggers the update,
	            // re-check and idle processing; repeating the current value does nothing.
	            if(!SysUtils.SameText(((TCpu)FPE_Sts.TgtCpu).getDestCompiler(), Parameters.toString()))
	            {
                    ((TCpu)FPE_Sts.TgtCpu).setDestCompiler(Parameters.toString());
	                setMainCpu((TCpu)FPE_Sts.TgtCpu);
	                fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
	                check();
	                idle();
	            }
	        }
	    }
	    else if(SysUtils.SameText(CommandName.toString(), "setUsedResources"))
	    {
	    	// Expects a "setUsedResources" root with an optional "CompNumb" child and a
	    	// "UsedResources" child holding "Line" elements; the trimmed text of each Line becomes
	    	// one entry of the CPU's used peripheries.
	    	Element element = Utils_XML.stringBufferToElement(Parameters, null);	    	
	    	if(element.getName().equals("setUsedResources")) {
	    		Cpu = (TCpu)FPE_Sts.TgtCpu;
	    		//check for "CompNumb"
	    		String CompIDstr = element.getChildTextTrim("CompNumb");
	    		// Without CompNumb the value -1 is looked up; when the lookup gives no TCpu the
	    		// target CPU stays the one updated, and a non-numeric CompNumb throws
	    		// NumberFormatException out of command.
	    		int CompIDVal = -1; //main cpu
	    		if(CompIDstr != null && !"".equals(CompIDstr)) {
	    			CompIDVal = Integer.valueOf(CompIDstr);
	    		}
	    		
				Bean = findBean(CompIDVal);
				if(Bean != null && Bean instanceof TCpu) {
					Cpu = (TCpu)Bean;
				}
				if(Cpu != null) {
					Element usedResources = element.getChild("UsedResources");
					if(usedResources != null) {
						// The old list is replaced completely, and only when a UsedResources
						// element is present; children with names other than "Line" are ignored.
						Cpu.UsedPeripheries.clear();						
						for(Element line : usedResources.getChildren()) {
							if("Line".equals(line.getName())) {
								String val = line.getTextTrim();
								Cpu.UsedPeripheries.add(val);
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

	/**
	 * Nodes added during project loading raise no object-added event; after loading, each added
	 * node is reported through objectAdded.
	 */
	public void addPrjItem(TPrjNode /*in*/NodeData)
    {
       super.addPrjItem(NodeData);
       if(!ProjectLoading)
       {
    	   objectAdded(NodeData.NodeType, NodeData.getNumbId());
       }
    }
 
	public boolean deletePrjItem(TPrjNode /*in*/NodeData)
    {
	   boolean Result = false;
	   // Id and type are read before the base deletion runs so the event does not need the node
	   // afterwards.
	   int NumbId = NodeData.getNumbId();
       Cnfgrtns.TNodeType NodeType = NodeData.NodeType;
       
       Result = super.deletePrjItem(NodeData);
       // No event is fired when the deletion failed or while clearProject is running.
       if(Result && !FProjectClearing)
       {
    	   objectDeleted(NodeType, NumbId);
       }
       return Result;
    }


	/**
	 * Clears through the base class with FProjectClearing set so object-deleted events stay quiet;
	 * in close mode, after a successful clear, it fires CLOSING, destroys all handler wrappers and
	 * tells the application the project is closed.
	 */
	public boolean clearProject(Project.TClearProjectMode /*in*/ClearPrjMode)
	{
		boolean Result = false;
		TObjectList ProjectEventList = null;
		TProjectEvents EventHandlerPtr = null;

		// The flag cannot be set twice: a nested clearProject call fails this assertion.
		DelphiSystem.Assert(!FProjectClearing, "TProjectWithPEAPI.clearProject: not FProjectClearing");
		FProjectClearing = true;
		try
		{
	        Result = super.clearProject(ClearPrjMode);
	        if(Result)
	        {
	        	// Handlers receive CLOSING before they are removed, and it is the last event they
	        	// get from this project.
	        	if(ClearPrjMode == Project.TClearProjectMode.cpmCLEAR_AND_CLOSE)
	        	{
	        		fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCLOSING, null);
	        	}
	        	
	        	if(FProjectEventsList != null && ClearPrjMode == Project.TClearProjectMode.cpmCLEAR_AND_CLOSE)
	        	{
	        		/*runtime assertion - project.free not allowed inside ProjectEvent*/
	        		DelphiSystem.Assert(FProjectEventsListRecursionLock == 0, "Couldn't destroy project inside ProjectEvent !!!");
	
	        		// Destroying the list while a notification is running is refused by the
	        		// assertion above, since fireEvent would go on reading removed slots.
	        		ProjectEventList = FProjectEventsList;
	        		while(ProjectEventList.count() > 0)
	        		{
	        			// Removes from the front one wrapper at a time until the list is empty,
	        			// clearing Event first so nothing callable remains in a destroyed wrapper.
	        			EventHandlerPtr = (TProjectEvents)ProjectEventList.get(0);//all references - FIFO delete
	        			try
	        			{
	        				EventHandlerPtr.Event = null;//IMPORTANT for semantic of fireEvent using lockProjectEventList/unlockProjectEventList
		        		}
		        		catch (Exception e)
		        		{
		                  if(PEDebug.isFSLdebug() )
		      	        	e.printStackTrace();
						}
		        		SysUtils.DestroyNotNil(EventHandlerPtr);
         	 			EventHandlerPtr = null;
         	 			ProjectEventList.delete(0);
         	        }
	        	}
	        	
	        	// The application is told only in close mode and only after the project was
	        	// cleared successfully.
	        	if(PE_API.PEApplication != null && ClearPrjMode == Project.TClearProjectMode.cpmCLEAR_AND_CLOSE)
	        	{
	        		PE_API.PEApplication.projectClosed(this);
	        	}
	        }
		}
		finally
		{
			// Reset in finally so an exception inside the base clear does not leave object-deleted
			// events suppressed.
			FProjectClearing = false;
		}

        return Result;
	}

	/**
	 * SAVED is fired after the base save whether or not it succeeded; the base result is returned
	 * unchanged.
	 */
	public boolean saveProject(boolean/*in*/ SaveGenInfo, boolean/*in*/ SaveCoreDump, boolean/*in*/ TestPrj)
	{
		boolean Result = false;

        Result = super.saveProject(SaveGenInfo,  SaveCoreDump, TestPrj);
        fireEvent(ProjExt.TPEAPIProjectEvent.prjevntSAVED, null);

        return Result;
    }

	/**
	 * Generation is allowed only if the base preparation succeeds and no handler vetoes through
	 * QUERY_GENERATE; the query event is fired even when the base preparation already failed.
	 */
	public boolean prepare_generation()
	{
		boolean Result = false;

        Result = super.prepare_generation();

        if(!fireEvent(ProjExt.TPEAPIProjectEvent.prjevntQUERY_GENERATE, null))
        {
        	Result = false;
        }

        return Result;
    }

	public boolean doGenerate(Object progressMonitor)
	{
		boolean Result = false;

        Result = super.doGenerate(progressMonitor);

        // The event reflects the project's flags after the base run rather than the boolean the
        // base returned.
        if(getPrjNotGenerated() || GeneratedWithErrors)
        {
        	fireEvent(ProjExt.TPEAPIProjectEvent.prjevntGENERATION_FAILED, null);
        }
        else
        {
        	fireEvent(ProjExt.TPEAPIProjectEvent.prjevntSUCCESSFULY_GENERATED, null);
        }

        return Result;
	}

	public void activated()
	{
		fireEvent(ProjExt.TPEAPIProjectEvent.prjevntACTIVATED, null);
	}

	public void reloaded()
	{
		fireEvent(ProjExt.TPEAPIProjectEvent.prjevntRELOADED, null);
	}

	/**
	 * Only folders, configurations, CPUs and components are reported; other node types raise no
	 * event.
	 */
	public void objectAdded(Cnfgrtns.TNodeType /*in*/ NodeType, int/*in*/ NumbId)
	{
		TPEAPIProjectObjectEventInfo Info = null;

	    if(NodeType == Cnfgrtns.TNodeType.ntFOLDER || NodeType == Cnfgrtns.TNodeType.ntCONFIG || 
	       NodeType == Cnfgrtns.TNodeType.ntCPU || NodeType == Cnfgrtns.TNodeType.ntBEAN)
	    {
	    	Info = new TPEAPIProjectObjectEventInfo();
	    	// The API object type is taken from a table indexed by the enum ordinal, so the table
	    	// order must follow the order of TNodeType constants.
	    	Info.ObjectType = Cnfgrtns.NODE_TYPE_2_OBJECT_TYPE[NodeType.ordinal()];
	    	Info.CompId = NumbId;
	    	fireEvent(ProjExt.TPEAPIProjectEvent.prjevntOBJECT_ADDED, Info);
	    	Info.Destroy();
	    }
	}

    public void objectDeleted(Cnfgrtns.TNodeType/*in*/ NodeType, int/*in*/ NumbId)
	{
    	TPEAPIProjectObjectEventInfo Info = null;
	    if(NodeType == Cnfgrtns.TNodeType.ntFOLDER|| NodeType == Cnfgrtns.TNodeType.ntCONFIG || 
	       NodeType == Cnfgrtns.TNodeType.ntCPU || NodeType == Cnfgrtns.TNodeType.ntBEAN)
	    {
	    	Info = new TPEAPIProjectObjectEventInfo();
	    	Info.ObjectType = Cnfgrtns.NODE_TYPE_2_OBJECT_TYPE[NodeType.ordinal()];
	    	Info.CompId = NumbId;
	    	fireEvent(ProjExt.TPEAPIProjectEvent.prjevntOBJECT_DELETED, Info);
	    	Info.Destroy();
	    }
	}

	/**
	 * Returns false when any handler vetoes; ReloadOnly selects the reload query instead of the
	 * closing query.
	 */
	public boolean queryClose(boolean/*in*/ ReloadOnly)
	{
		boolean Result = false;
	
	    if(ReloadOnly)
	    {
	    	Result = fireEvent(ProjExt.TPEAPIProjectEvent.prjevntQUERY_RELOAD, null);
	    }
	    else
	    {
	    	Result = fireEvent(ProjExt.TPEAPIProjectEvent.prjevntQUERY_CLOSING, null);
	    }
	
	    return Result;
	}

	/**
	 * Returns the text of the XML built by contentChangesInXML and destroys that storage itself.
	 */
	public StringBuffer contentChanges()
	{
		StringBuffer Result = new StringBuffer();
		StringBuffer OutPut = new StringBuffer();
        TXMLDOC_Storage XmlDocSav;
	    
	    // The storage is owned by this method from here on and is destroyed after its text has
	    // been copied.
	    XmlDocSav = contentChangesInXML();
	    OutPut.setLength(0);
	    OutPut.append(XmlDocSav.getData().getTextStr());
        XmlDocSav.Destroy();
        Result.setLength(0);
        Result.append(OutPut);
		return Result;
	}
	
	/**
	 * Writes a "PEproject" section holding the header, project options and project sections, with
	 * two inspector flags switched on so only items changed since the last baseline are written in
	 * UI form; the caller owns and must destroy the returned storage.
	 */
	public TXMLDOC_Storage contentChangesInXML()
	{
		boolean WasInsp_SaveStateForUIxml = FPE_Sts.Insp_SaveStateForUIxml;
		boolean WasInsp_SaveItemStateOnlyIfChanged = FPE_Sts.Insp_SaveItemStateOnlyIfChanged;
		// The previous flag values are kept in local variables and restored in finally, so the
		// global state is the same after the call even if saving throws.
		FPE_Sts.Insp_SaveItemStateOnlyIfChanged = true;
		FPE_Sts.Insp_SaveStateForUIxml = true;

		TXMLDOC_Storage XmlDocSav = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER);
		
		XmlDocSav.saveSection("PEproject", false);
		try
		{
 		    saveProjectHeader(XmlDocSav);
			Config.savePrjOptions(XmlDocSav, FPE_Sts);
			saveProjectSections(XmlDocSav, false, false);
		}
		finally
		{
            // The closing section tag is written even when saving failed, keeping the written
            // sections balanced.
            XmlDocSav.saveSectionEnd("", "PEproject", false);
            FPE_Sts.Insp_SaveStateForUIxml = WasInsp_SaveStateForUIxml;
            FPE_Sts.Insp_SaveItemStateOnlyIfChanged = WasInsp_SaveItemStateOnlyIfChanged;
        }

        return XmlDocSav;
	}

	/**
	 * Makes the current state of every component, CPU, user program and configuration the new
	 * baseline for change reporting; called after loading.
	 */
	public void clearLastItemState4Changes()
	{
		int Ind = 0;
		TCompnt Bean = null;
		// getNextCompnt is started from null and fed its own result until it returns null,
		// visiting each component once.
		do {
			Bean = getNextCompnt(Bean);
			if (Bean == null) {
				break;
			}
			Bean.clearLastItemState4Changes();
		} while (true);

		// CPUs
		for (Ind = getCpuCount() - 1; Ind >= 0; Ind--)
		{
			getCpu(Ind).clearLastItemState4Changes();
		}

		// USR PROGs
		for (Ind = getUsrProgCount() - 1; Ind >= 0; Ind--)
		{
			getUsrProg(Ind).getPropList().clearLastItemState4Changes();
		}

		//CONFIG
		for (Ind = getFCnfgList().count() - 1; Ind >= 0; Ind--)
		{
			((TConfiguration)getFCnfgList().get(Ind)).PropList.clearLastItemState4Changes();
		}
	}

	/**
	 * DType 1 replaces the project directory, 2 replaces the project name and re-checks the target
	 * CPU; any other value returns E_FAIL and changes nothing.
	 */
	public int setProjectDirAndName(int /*in*/ DType, /*in*/StringBuffer /*[!runtime uses copy-on-write optimization]*/ NewValue)
	{
		int Result = 0;

		Result = Utils_System.S_OK;
		switch (DType)
		{
			case 1 : // project directory
				FPE_Sts.ProjectDirectory.setLength(0);
				FPE_Sts.ProjectDirectory.append(NewValue);
				break;
			case 2 : // project name
				FPE_Sts.ProjectName.setLength(0);
				FPE_Sts.ProjectName.append(NewValue);
				// The name change is followed by a CPU bean check, if a target CPU exists.
				if (FPE_Sts.TgtCpu != null)
				{
					((TCpu)FPE_Sts.TgtCpu).doBeanCheck(false, false, null);
				}
				break;
			default :
				Result = Utils_System.E_FAIL;
		}
		return Result;
	}

	/**
	 * Translates API file-type bits into generated-file-type bits and returns one File tag per
	 * generated file, each followed by CRLF, or a fixed marker text when the project has no
	 * generated file list.
	 */
	public String getProjectFilesList(int/*in*/ FileType)
	{
		StringBuffer Result = new StringBuffer();
		int Ind = 0;
		StringBuffer FileName = new StringBuffer();
		TStringList FileList = null;
		int GenFileTypes = 0;
	
		// map API file type flags to generated file type flags
		if(FileType == 0)
	    {
	        // Zero means every type: 131071 sets all bits 0 through 16.
	        GenFileTypes = 131071;
	    }
	    else
	    {
	        // Each API bit maps to one generator bit; for example FileType 0x3 selects 1 | 4 = 5,
	        // and API bit 0x1000 has no mapping and is ignored.
	        if((1 & FileType) != 0) GenFileTypes |= 1;
	        if((2 & FileType) != 0) GenFileTypes |= 4;
	        if((4 & FileType) != 0) GenFileTypes |= 8;
	        if((8 & FileType) != 0) GenFileTypes |= 0x40;
	        if((0x10 & FileType) != 0) GenFileTypes |= 0x1000;
	        if((0x20 & FileType) != 0) GenFileTypes |= 0x2000;
	        if((0x40 & FileType) != 0) GenFileTypes |= 0x4000;
	        if((0x80 & FileType) != 0) GenFileTypes |= 0x80;
	        if((0x100 & FileType) != 0) GenFileTypes |= 0x200;
	        if((0x200 & FileType) != 0) GenFileTypes |= 0x100;
	        if((0x400 & FileType) != 0) GenFileTypes |= 0x400;
	        if((0x800 & FileType) != 0) GenFileTypes |= 0x800;
	        if((0x2000 & FileType) != 0) GenFileTypes |= 0x10000;
	        if((0x4000 & FileType) != 0) GenFileTypes |= 0x20000;
	    }
	
	    FileList = getGeneratedFiles(GenFileTypes);
	
	    // The list returned by getGeneratedFiles is owned here and destroyed after its names are
	    // copied.
	    if(FileList != null)
	    {
	        Result.setLength(0);
	        for(Ind = 0; Ind <= FileList.count() - 1; Ind++)
	        {
	            FileName.setLength(0);
	            FileName.append(FileList.get(Ind));
	            Result.append(Utils_XML_Cnv.strToXMLTag("File"));
	            Result.append(FileName);
	            Result.append(Utils_XML_Cnv.strToXMLTagEnd("File"));
	            Result.append(PE_API_constants.CRLF);
	        }
	        FileList.Destroy();
	    }
	    else
	    {
	        Result.setLength(0);
	        Result.append("###PROJECT IS NOT GENERATED###");
	    }

	    return Result.toString();
	}

	public String getProjectFileContent(/*in*/StringBuffer /*[!runtime uses copy-on-write optimization]*/ FileName)
	{
	    /* not implemented yet!!! */
	    return PE_API_constants.SEN_XML_ERR_NOT_IMPLEMENTED;
	}

	/**
	 * Returns a stream from UtilsFile.readFile when the file exists, or null when it does not.
	 */
	public InputStream getProjectFileContent(/*in*/String FileName)
	{
		InputStream Result;
		StringBuffer LocalFileName = new StringBuffer();
	
		LocalFileName.setLength(0);
	    LocalFileName.append(FileName);
	
	    if(SysUtils.FileExists(LocalFileName.toString()))
	    {
	        return UtilsFile.readFile(LocalFileName.toString());
	    }
	    else
	    {
	        Result = null;
	    }

	    return Result;
    }

	/**
	 * Writes FileContent to FileName, creating missing parent directories first, and returns S_OK
	 * or E_FAIL from the write result.
	 */
	public int setProjectFileContent(/*in*/StringBuffer /*[!runtime uses copy-on-write optimization]*/ FileName,
										int/*in*/ FileType,
										/*in*/StringBuffer /*[!runtime uses copy-on-write optimization]*/ FileContent)
	{
		int Result = 0;
		StringBuffer LocalFileName = new StringBuffer();
	
		LocalFileName.setLength(0);
	    LocalFileName.append(FileName);
	
	    if(!SysUtils.DirectoryExists(SysUtils.ExtractFilePath(LocalFileName.toString())))
	    {
	        SysUtils.ForceDirectories(SysUtils.ExtractFilePath(LocalFileName.toString()));
	    }
	    if(UtilsFile.writeFile(LocalFileName.toString(), FileContent.toString()))
	    {
	        Result = Utils_System.S_OK;
	    }
	    else
	    {
	        Result = Utils_System.E_FAIL;
	    }
	
	    // When bit 0x1000 is set, generation info is reloaded from disk; this happens whether or
	    // not the write succeeded.
	    if(((FileType & 0x1000)) != 0)
	    {
	    	loadGenerationInfoFromDisk();
	    }

	    return Result;
	}

    /**
     * Offers the message to the handlers in list order and returns the first non-empty answer; an
     * empty string means no handler answered or the list is absent.
     */
    public String handleShowMessage(StringBuffer/*in*/ MsgContent)
	{
		StringBuffer Result = new StringBuffer();
		TProjectEvents EventHandlerPtr = null;
		int Ind = 0;
		TObjectList ProjectEventList = null;
		StringBuffer Res = new StringBuffer();

		Result.setLength(0);

	 	if(FProjectEventsList != null)
	 	{
	 		try
	 		{
	 	        ProjectEventList = lockProjectEventList();
	 	        for(Ind = 0; Ind <= ProjectEventList.count() - 1; Ind++)
	 	        {
	 	        	EventHandlerPtr = (TProjectEvents)ProjectEventList.get(Ind);
	 	        	if(EventHandlerPtr == null)
	 	        	{
	 	        		continue;
	 	        	}
	 	        	
	 	        	try
	 	        	{
	 		         	Res.setLength(0);
	 		         	Res.append(EventHandlerPtr.Event.showMessage(this, new StringBuffer().append(MsgContent)));
	 		         	// An empty answer passes the message to the next handler; a handler that
	 		         	// throws is skipped in the same way.
	 		         	if(Res.length() != 0)
	 		         	{
	 		        		Result.setLength(0);
	 		        		Result.append(Res);
	 		        		break;
	 		        	}
	 	        	}
	 	        	catch(Exception ex)
	 	        	{
	 	        		if(PEDebug.isFSLdebug() )
	 	        		{
	 	        			ex.printStackTrace();
	 	        		}
	 	        	}
	 	        }
	 		}
	       	finally
	       	{
	       		unlockProjectEventList();
	       	}
	 	}
	 	return Result.toString();
	}

	/**
	 * Passes a copy of the caller's buffer, so later changes to SymbolsList do not affect the
	 * parsing.
	 */
	public int setMacroSymbols(StringBuffer /*in*/SymbolsList)
	{
		return unSafe_setMacroSymbols(new StringBuffer().append(SymbolsList));
	}

	/**
	 * Replaces the target CPU's plugin symbols with the global symbols from the XML text and
	 * defines each in the macro processor; returns S_OK, or E_FAIL only when the XML could not be
	 * parsed, and does nothing without a target CPU.
	 */
	public int unSafe_setMacroSymbols(StringBuffer/*in*/ SymbolsList)
	{
		int Result = 0;
		StringBuffer SymbolName = new StringBuffer();
		StringBuffer ValueString = new StringBuffer();
		StringBuffer Error = new StringBuffer();
		int i = 0;
		TStringClass SC = null;
		TCpu TargetCPU;
		TXMLDOC_Storage Strg;

		Result = Utils_System.S_OK;
		TargetCPU = (TCpu)FPE_Sts.TgtCpu;
		if(TargetCPU == null)
		{
			return Result;
		}

		/* clear all previous symbols */
        for(i = 0; i <= TargetCPU.PluginExtraSymbols.count() - 1; i++)
        {
            ((TStringClass)TargetCPU.PluginExtraSymbols.getObject(i)).Destroy();
        }
        // Old symbols are removed before parsing, so a parse error still leaves the CPU with an
        // empty symbol list.
        TargetCPU.PluginExtraSymbols.clear();

        Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
        try
        {
            Error.setLength(0);
            Error.append(Strg.setData(SymbolsList.toString()));
            // A parse error is reported and sets E_FAIL, but the section reads below still run on
            // the storage.
            if(Error.length() != 0)
            {
            	Result = Utils_System.E_FAIL;
                ((TErrorAdapter)FPE_Sts.ErrAdapter).addOwnerError(288, "setMacroSymbols",
                                        new StringBuffer("Error: ").append(Error).toString());
            }
            // Expected shape: SymbolsList, then GlobalSymbols holding Symbol sections each with
            // Name and Value; symbols with an empty name are skipped.
            Strg.loadCorrectSection("SymbolsList");
            if(Strg.loadCorrectSection("GlobalSymbols"))
            {
                while(Strg.loadCorrectSection("Symbol"))
                {
                    SymbolName.setLength(0);
                    SymbolName.append(Strg.loadString("Name",
                                                       ""));
                    ValueString.setLength(0);
                    ValueString.append(Strg.loadString("Value",
                                                       ""));
                    if(SymbolName.length() != 0)
                    {
                        // Within one call a repeated name keeps the first stored value and is
                        // reported as re-defined, while the macro processor still receives the
                        // later value.
                        if(TargetCPU.PluginExtraSymbols.indexOf(
                                        SymbolName.toString()) ==  -1)
                        {
                        	SC = new TStringClass();
                            SC.S.setLength(0);
                            SC.S.append(ValueString);
                            TargetCPU.PluginExtraSymbols.addObject(
                                                  SymbolName.toString(), SC);
                            ((TMacroProcessor)FPE_Sts.MP).redefineApp(
									  SymbolName.toString(),
                                      ValueString.toString());
                        }
                        else
                        {
                            ((TErrorAdapter)FPE_Sts.ErrAdapter).addOwnerError(288,
                                                       "setMacroSymbols.GlobalSymbols",
                                      new StringBuffer("Symbol '").append(SymbolName).append("' re-defined.").toString());
                        }

                        /* here we redefined symbols because MP.InsUserSymbol can't do
                        * this statement - CPU Manual. */
                        ((TMacroProcessor)FPE_Sts.MP).redefineApp(
									  SymbolName.toString(),
                                      ValueString.toString());
                    }
                    // Each Symbol section is closed before the next one is read, so the loop moves
                    // through the sections in order.
                    Strg.loadCorrectSectionEnd("",
                                          "Symbol");
                }
                Strg.loadCorrectSectionEnd("",
                                      "GlobalSymbols");
            }

            if(Strg.loadCorrectSection("LocalSymbols"))
            {
                Strg.loadCorrectSectionEnd("",
                                      "LocalSymbols");
                DelphiSystem.Assert(false,
                       "setMacroSymbols: LocalSymbols are not supported.");
            }

            // The CPU change script runs after the symbols were applied, including when parsing
            // failed.
            TargetCPU.runChgScript(null, "", "");

        }
        finally
        {
        	Strg.Destroy();
        }

        return Result;
	}

	public int setActiveConfiguration(/*in*/ StringBuffer/*[!runtime uses copy-on-write optimization]*/ ConfigurationName)
	{
		int Result = 0;
		TPrjNode Cnf = null;

		Result = Utils_System.S_OK;
		// Looks the name up with type code 2 and returns E_FAIL when no item is found or the found
		// item is not a configuration.
		Cnf = findItemByName(ConfigurationName.toString(), 2, 0);
		if(Cnf != null && Cnf instanceof TConfiguration)
		{
			selectActiveConfiguration((TConfiguration)Cnf);
		}
		else
		{
			Result = Utils_System.E_FAIL;
		}

		return Result;
	}

	/**
	 * Tests only the sign bit: status 0 or 1 counts as success, while -1 (0xFFFFFFFF) and every
	 * other negative value count as failure.
	 */
	public boolean succeeded(int /*in*/Status)
	{
		return (Status & 0x80000000) == 0;
	}
	
  	/**
  	 * Runs RawScript through a separate macro processor set up with the global defines and, when
  	 * given, the component's program defines; the processor and its parameters are destroyed
  	 * afterwards.
  	 */
  	public void execCustomScript(String AErrorOwnerName, String ARelSysFileName, TStringList RawScript, TCompnt ComponentContext)
  	{
 		TMacroProcessor WasMP = null;
      	// A private processor is used so the script's local and program defines do not change the
      	// shared FPE_Sts.MP.
      	TMacroProcessor LocMP = new TMacroProcessor(FPE_Sts);    
          
  	    TMacroProcParam MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estOTHER_CHG);
   		try
   		{    	            
	        MPP.ErrorOwnerName.setLength(0);
	        MPP.ErrorOwnerName.append(AErrorOwnerName);
	        MPP.RelSysFileName.setLength(0);
	        MPP.RelSysFileName.append(ARelSysFileName);
	        
	        MPP.comp = ComponentContext;
	        MPP.SetSection = false;
	        
	        if(ComponentContext != null) {
	            ComponentContext.updatePrgDefines(false);
	        }
	        
	        /**
	         * we should remake MP to apply defines for generate custom initialization (main.asm)
	         */
	        MPP.InputCode = RawScript;
	        MPP.Implment = new TStringList();//for regenerated project dependencies return always valid stringlist
	
	        MPP.AllowAddProjectItems = true;
	               
	        // Config.cfg_makeGlobalDefines works on FPE_Sts.MP, so the private processor is put
	        // there for that call and the previous processor is restored in finally.
	        WasMP = (TMacroProcessor)FPE_Sts.MP;//before set to correct value frees old value !!!
	        FPE_Sts.MP = LocMP;
	        try
	        {
	           	Config.cfg_makeGlobalDefines(FPE_Sts);
	        }
	        finally
	        {
		        FPE_Sts.MP = WasMP;
	        }
	        // Conversion runs after the original processor is back in place; its output goes to
	        // MPP.Implment, the fresh list set above.
	        LocMP.convertSrc(MPP);
	        LocMP.resetPrgDefines();
	        LocMP.clearLocalDefines();
   	    }
   	    finally
   	    {
   	    	// The output list and both helper objects are freed even when convertSrc throws, and
   	    	// Implment is set to null before MPP.Destroy.
   	    	SysUtils.DestroyNotNil(MPP.Implment);
   	    	MPP.Implment = null;
   	        MPP.Destroy();//support exceptions in convertSrc		                   
		    LocMP.Destroy();
   	    }
    }	
}
