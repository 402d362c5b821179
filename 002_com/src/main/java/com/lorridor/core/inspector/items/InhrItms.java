/*
 * Loads interface definitions from "Beans\<name>.int" files into the shared TPE_Sts state and
 * answers queries about them. Each interface is kept in two places under the same name: an entry
 * in PE_Sts.Interfaces whose object is a TInterfaceObject holding method and event lists plus a
 * hint, and a TInhrSpec type spec, registered through Insp, whose FItems lists the component
 * templates registered for the interface. registerInterface fills both from either a plain section
 * text storage or a nested section storage, and reloads an already known interface only when the
 * file age differs. The query methods read back what registerInterface stored, and
 * initializeModule prepares the modules this code depends on.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.ProjExt;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.UtilsArrays;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;

public class InhrItms {
	
	/**
	 * Set at the start of initializeModule so that repeated or re-entrant calls return without
	 * initializing dependencies again.
	 */
	static boolean InhrItms_loaded = false;
 
	/* Interface type name prefix */
	final static String INTERFACE_TYPE_PREFIX = "@I@";
	/**
	 * Highest FileVersion value registerInterface accepts; a file declaring a larger number is
	 * rejected as an unknown format, while 0, 1 and 2 are all read.
	 */
	final static int INTERFACE_FILE_VERSION = 2;
	
	/**
	 * True when the name has an entry in PE_Sts.Interfaces, regardless of whether that entry holds
	 * an interface object.
	 */
	static boolean registeredInterface(TPE_Sts PE_Sts, String IntrfcName)
	{
		boolean Result = false;
		if(PE_Sts.Interfaces.indexOf(IntrfcName) >= 0)
		{
			Result = true;
		}
		return Result;
	}
	
    /* return null when interface does not exists */		
	public static TStringList getInterfaceMethods(TPE_Sts PE_Sts, String IntrfcName) {
		int Ind;
		TStringList Result = null;
		TObject Obj = null;
		// Returns the interface object's own list rather than a copy, so changes made by the
		// caller affect the registered interface.
		Ind = PE_Sts.Interfaces.indexOf(IntrfcName);
		if(Ind >= 0)
		{
			Obj = (TObject) PE_Sts.Interfaces.getObject(Ind);
			// A registered name whose stored object is null also yields null.
			if(Obj != null) Result = ((TInterfaceObject)Obj).FMthds;
		}
		return Result;
	}
	
    /* return null when interface does not exists */		
	public static TStringList getInterfaceEvents(TPE_Sts PE_Sts, String IntrfcName) {
		int Ind;
		TStringList Result = null;
		TObject Obj = null;
		Ind = PE_Sts.Interfaces.indexOf(IntrfcName);
		if(Ind >= 0)
		{
			Obj = (TObject) PE_Sts.Interfaces.getObject(Ind);
			if(Obj != null) Result = ((TInterfaceObject)Obj).FEvnts;
		}
		return Result;
	}
	
	/**
	 * Unlike the list getters, returns an empty string rather than null when the interface is
	 * unknown.
	 */
	public static String getInterfaceHint(TPE_Sts PE_Sts, String IntrfcName) {
		int Ind;
		String Result = "";
		TObject Obj = null;
		Result = "";
		Ind = PE_Sts.Interfaces.indexOf(IntrfcName);
		if(Ind >= 0)
		{
			Obj = (TObject) PE_Sts.Interfaces.getObject(Ind);
			if(Obj != null) Result = String.valueOf(((TInterfaceObject)Obj).Hint);
		}
		return Result;
	}

    /* return null when interface does not exists */		
	public static TStringList getInterfaceRegisteredComponents(TPE_Sts PE_Sts, String IntrfcName, boolean AndBeans) {
		int Ind;
		TStringList Result = null;
		String InternalName = "";
		StringBuffer CompName = new StringBuffer();

		TTypeSpec TS = null;	
	    // Result stays null when the interface is unknown, has no object, or has no type spec
	    // under the same name.
	    Ind = PE_Sts.Interfaces.indexOf(IntrfcName);
		if(Ind >= 0)
		{
		    if(PE_Sts.Interfaces.getObject(Ind) != null)
		    {
			    InternalName = IntrfcName;
			    // The type spec found under the interface name is assumed to be the TInhrSpec that
			    // registerInterface stored there.
			    TS = Insp.get_TypeSpec(PE_Sts, InternalName);
			    if(TS != null)
			    {
			    Result = new TStringList();
			    // Works on a copy, so removing unavailable templates below leaves the registered
			    // FItems untouched.
			    Result.assign(((TInhrSpec)TS).FItems);
				/* Check whether components are available */
				 Ind = Result.count();
				 // Walks from the last index down to 0 so that deleting an entry never shifts an
				 // entry that has not been checked yet.
				 while(Ind > 0)
				 {
					Ind--;
				 	CompName.setLength(0);
					CompName.append(Result.get(Ind));
					// A template is kept if a ".dev" file exists next to the interface path in
					// Beans or in Templts; when AndBeans is true, a "Beans\<name>\<name>.bean"
					// file is also enough to keep it.
					if(
					   !Idea2Text.sysfileLatestExists(new StringBuilder("Beans\\").append(SysUtilsReplacement.extractFilePath(IntrfcName)).append(CompName).append(".").append("dev").toString())
			    	   && !Idea2Text.sysfileLatestExists(new StringBuilder("Templts\\").append(CompName).append(".").append("dev").toString())
			    	   && (!AndBeans || !Idea2Text.sysfileLatestExists(new StringBuilder("Beans\\").append(CompName).append("\\").append(CompName).append(".").append("bean").toString()))
		           )
					{
						Result.delete(Ind);	
					}
				 }
	            }
		    }
		}
		return Result;
	}
	
	/**
	 * Registers an interface on first sight, or replaces its methods, events, hint and templates
	 * in place when it is already known and its file age has changed; throws if the name clashes
	 * with a plain type or the file is missing or malformed.
	 */
	public static void registerInterface(TPE_Sts PE_Sts, String IntrfcName) {
		TCompntList DummyBeanList = null;
		TMthdItem Mthd = null;
		TEvntItem Evnt = null;
		StringBuffer InternalName = new StringBuffer();
		String Sect = "";
		String Itm = "";
		String Desc = "";
		TInhrSpec Typ = null;
		int Cnt = 0;
		int FileAge = 0;
		boolean NewSectionLoaded = false;
		TInterfaceMthdEvntInfo IntfInfo = null;
		TInterfaceObject SelIntObj = null;

		boolean Reload = false;
		int IntIndex = -1;
		// An empty name is ignored without error.
		if(IntrfcName.length() == 0) return;
		InternalName.setLength(0);
		InternalName.append(IntrfcName);
		TTypeSpec TS = Insp.get_TypeSpec(PE_Sts, InternalName.toString());
		if(TS != null)
		{
		  IntIndex = PE_Sts.Interfaces.indexOf(InternalName.toString());
		  // A type spec with this name but no interface entry means the name belongs to an
		  // ordinary type.
		  if(IntIndex < 0)
		  {
			throw ExceptionDelphi.Create(new StringBuilder("Name \"").append(InternalName).append("\" already used as type name, cannot be used for interface").toString());
		  }
		  
		  /* Check if interface might be skipped */
          FileAge = Idea2Text.sysfile_Age(PE_Sts, new StringBuilder("Beans\\").append(IntrfcName).append(".").append("int").toString());
		  // An unchanged file age means the stored data is current, so nothing is read.
		  if(((TInterfaceObject)PE_Sts.Interfaces.getObject(IntIndex)).FFileAge == FileAge) return;
		  Reload = true;
		}
		else if(PE_Sts.Interfaces.indexOf(InternalName.toString()) >= 0)
		{
			// The reverse clash: an interface entry exists but no type spec was registered for it.
			throw ExceptionDelphi.Create(new StringBuilder("Name \"").append(InternalName).append("\" already used as interface bad no type name defined").toString());
		}
		TStringList Mthds = new TStringList();
		TStringList Evnts = new TStringList();


		  /* Open interface file in folder "Beans" */
	TAbstractStorage Strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(PE_Sts, new StringBuilder("Beans\\").append(IntrfcName).append(".").append("int").toString()));
	try
	{
	// A null storage means the file could not be opened; the CDE debug log gets the same message
	// as the exception.
	if(Strg == null)
	{
		if(PEDebug.isCDEdebug())  Utils_Console.logConsole_CDE(new StringBuilder("Interface not found: \"Beans\\").append(IntrfcName).append(".").append("int").append("\"").toString());
		throw ExceptionDelphi.Create(new StringBuilder("Interface not found: \"Beans\\").append(IntrfcName).append(".").append("int").append("\"").toString());
	}
	
		  FileAge = Idea2Text.sysfile_Age(PE_Sts, new StringBuilder("Beans\\").append(IntrfcName).append(".").append("int").toString());

		  // Text storage starts with a section named after the interface, while the nested format
		  // starts with an "Interface" section carrying a Name key; either form may match the full
		  // name or only its file name part.
		  Sect = Strg.loadSection();
		  if(Strg instanceof TStringsStorage)
		  {
			  if(Sect.equalsIgnoreCase(IntrfcName) || Sect.equalsIgnoreCase(Utils_Files.extractFileNameOnly(IntrfcName))) {
			    //ok
			  }
			  else  throw ExceptionDelphi.Create(new StringBuilder("Error in interface format: \"Beans\\").append(IntrfcName).append(".").append("int").append("\"").toString());
		  }
		  else if ("Interface".contentEquals(Sect)) {
			  Sect = Strg.loadCorrectString("Name", "");
			  if(Sect.equalsIgnoreCase(IntrfcName) || Sect.equalsIgnoreCase(Utils_Files.extractFileNameOnly(IntrfcName))) {
				  ;  /* NOP */
			  } else {
				  throw ExceptionDelphi.Create(new StringBuilder("Error in interface format: \"Beans\\").append(IntrfcName).append(".").append("int").append("\"").toString());
			  }
		  } else { 			     
			  throw ExceptionDelphi.Create(new StringBuilder("Error in interface format: \"Beans\\").append(IntrfcName).append(".").append("int").append("\"").toString());
		  }
			// Author and Version are read only to advance past them; just the description is kept
			// and becomes the interface hint.
			Desc = Strg.loadCorrectString("Description","");
			Strg.loadCorrectString("Author","");
			Strg.loadCorrectString("Version","");

		    /* Load file version */
			if(Strg.loadInteger("FileVersion", 0) > INTERFACE_FILE_VERSION)
			{
				throw ExceptionDelphi.Create(new StringBuilder("Unknown interface file format: \"Beans\\").append(IntrfcName).append(".").append("int").append("\"").toString());
			}
			
		  if(Strg instanceof TStringsStorage)
		  {
		      NewSectionLoaded = false;
			  // Inner loops read one section ahead to detect their end; NewSectionLoaded tells the
			  // next pass to examine that already read section instead of loading another one.
			  do
			  {
			    if(NewSectionLoaded)
			    {
			    	NewSectionLoaded = false;
			    }
			    else
			    {
		  		  Sect = Strg.loadSection();
			    }
				if("Methods".contentEquals(Sect))
				{
					for(;;)
				    {
					  Sect = Strg.loadSection();
						if("Declarations".contentEquals(Sect)) continue;
						if("EndOfMethod".contentEquals(Sect)) break;
						if(!"Method".contentEquals(Sect))
					    {
							NewSectionLoaded = true;
					    	break;
					    }
						Itm = Strg.loadString("Name", "");
						Strg.loadString("Hint","");
						if(Itm.length() != 0)
						{
						  IntfInfo = new TInterfaceMthdEvntInfo();
						  // Mode and Scope fall back to the defaults of a new
						  // TInterfaceMthdEvntInfo when missing or not matched by the name tables.
						  IntfInfo.Mode = Utils_Text.string2enum(Strg.loadString("Mode",""), ComponentItems.MthdEvntIntfMode2Str, IntfInfo.Mode);
						  IntfInfo.Scope = Utils_Text.string2enum(Strg.loadString("Scope",""), ComponentItems.MthdEvntScope2Str, IntfInfo.Scope);
						  Mthds.addObject(Itm, IntfInfo);
						}
				    }
				}
				else
				{
				if("Events".contentEquals(Sect))
				{
					for(;;)
				    {
					  Sect = Strg.loadSection();
						if("GrupItem".contentEquals(Sect) || "EndOfGrupItem".contentEquals(Sect)  || "Declarations".contentEquals(Sect)) continue;
						if("EndOfEvent".contentEquals(Sect)) break;
						if(!"Event".contentEquals(Sect))
					    {
							NewSectionLoaded = true;
					    	break;
					    }
						// Only Event sections whose Type is "TEvntItem" are collected; others are
						// consumed and ignored.
						if("TEvntItem".contentEquals(Strg.loadString("Type",""))) 
						{
						  Itm = Strg.loadString("Name","");
						  Strg.loadString("Hint","");
						  if(Itm.length() != 0)
						  {
							  IntfInfo = new TInterfaceMthdEvntInfo();
							  // Event Mode defaults to meiALWAYS_REQUIRED and Scope to mePRIVATE.
							  IntfInfo.Mode = Utils_Text.string2enum(Strg.loadString("Mode",""),ComponentItems.MthdEvntIntfMode2Str, ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED);
							  IntfInfo.Scope = Utils_Text.string2enum(Strg.loadString("Scope",""),ComponentItems.MthdEvntScope2Str, ComponentItems.TMthdEvntScope.mePRIVATE);
							  Evnts.addObject(Itm, IntfInfo);
						  }
						}
				    }
				}
				if("Registration".contentEquals(Sect))
				{
					Typ = new TInhrSpec();
					Typ.FItems = new TStringList();
					// In text storage a missing TemplateCount gives 0, so no Template values are
					// read at all.
					Cnt = Strg.loadInt32("TemplateCount",0);
					// A positive count reads exactly that many Template values, skipping empty
					// ones, so TemplateCount=3 with A, empty, B yields [A, B]; a negative count
					// reads until the first empty value.
					for(;;)
				    {
						if(Cnt == 0) break;
						Itm = Strg.loadCorrectString("Template","");
						if(Itm.length() == 0)
						{
							if(Cnt < 0) break;
						}
						else
						{
								/* Add new template */
								Typ.FItems.add(Itm);
						}
						if(Cnt > 0) Cnt--;
				    }
					// On reload the existing type spec and interface object are updated in place
					// and the newly built Typ is discarded; old list objects are cleared before
					// the new entries are copied in.
					if(Reload)
					{
				        if(TS != null){ ((TInhrSpec)TS).FItems.assign(Typ.FItems); }
						Typ.Destroy();
						SelIntObj = ((TInterfaceObject)PE_Sts.Interfaces.getObject(IntIndex));
		                SelIntObj.Hint.setLength(0); SelIntObj.Hint.append(Desc);
						Utils_Mem.clearStringsWithObjects(SelIntObj.FEvnts);
						SelIntObj.FEvnts.assign(Evnts);
						Utils_Mem.clearStringsWithObjects(SelIntObj.FMthds);
						SelIntObj.FMthds.assign(Mthds);
                    	SelIntObj.setAnyMethodOrEvent_();
					}
					else
					{
					  Insp.registerTypeSpec(PE_Sts, InternalName.toString(), Typ);
					  PE_Sts.Interfaces.addObject(IntrfcName, new TInterfaceObject(FileAge, Mthds, Evnts, new StringBuffer().append(Desc)));
					  // The lists now belong to the new TInterfaceObject; nulling them keeps the
					  // finally block from destroying them.
					  Mthds = null;
                      Evnts = null;
					}
					break;
				}
				}
			  }
			  while(!("_end_".contentEquals(Sect)) && Sect.length() != 0);
			  // Nothing is registered or updated unless a Registration section is reached; the
			  // outer finally still releases the storage and any unowned lists.
			  return;
		  }
		  // Temporary owner list for the method and event items created only to parse their
		  // sections; it is destroyed when parsing ends, even on error.
		  DummyBeanList = new TCompntList(null, PE_Sts);
		try
		{
		if(Strg.loadCorrectSection("MethodList"))
		{
			while(Strg.loadCorrectSection("Method"))
		    {
				if(Strg.loadCorrectSection("TMthdItem"))
				{
				  // Each item parses its own section through loadItem; only its name, mode and
				  // scope are kept, then it is destroyed.
				  Mthd = new TMthdItem(DummyBeanList);
				  Mthd.init();
				  Mthd.loadItem(Strg);
				  IntfInfo = new TInterfaceMthdEvntInfo();
				  IntfInfo.Mode = Mthd.FMode;
				  IntfInfo.Scope = Mthd.FMthdScope;
				  // Consumes any remaining content of the item section so the next read starts at
				  // the next Method section.
				  Strg.skipUntilSectionEnd("","TMthdItem");
				  Mthds.addObject(Mthd.getItemName(), IntfInfo);
				  Mthd.do_destroy();
				}
				Strg.skipUntilSectionEnd("","Method");
		    }
			Strg.skipUntilSectionEnd("","MethodList");
		}
		if(Strg.loadCorrectSection("EventList"))
		{
			while(Strg.loadCorrectSection("Event"))
		    {
				if(Strg.loadCorrectSection("TEvntItem"))
				{
				  Evnt = new TEvntItem(DummyBeanList);
				  Evnt.init();
				  Evnt.loadItem(Strg);
				  IntfInfo = new TInterfaceMthdEvntInfo();
				  IntfInfo.Mode = Evnt.FMode;
				  IntfInfo.Scope = Evnt.FEvntScope;
				  Strg.skipUntilSectionEnd("","TEvntItem");
				  Evnts.addObject(Evnt.getItemName(), IntfInfo);
			      Evnt.do_destroy();
				}
				Strg.skipUntilSectionEnd("","Event");
		    }
			Strg.skipUntilSectionEnd("","EventList");
		}
		if(Strg.loadCorrectSection("Registration"))
		{
			Typ = new TInhrSpec();
			Typ.FItems = new TStringList();
			// Here a missing TemplateCount gives -1, so templates are read until an empty value.
			Cnt = Strg.loadInt32("TemplateCount", -1);
			for(;;)
		    {
				if(Cnt == 0) break;
				Itm = Strg.loadCorrectString("Template","");
				if(Itm.length() == 0)
				{
					if(Cnt < 0) break;
				}
				else
				{
						/* Add new template */
						Typ.FItems.add(Itm);
				}
				if(Cnt > 0) Cnt--;
		    }
			// Same reload and first registration handling as in the text storage branch.
			if(Reload)
			{
		        if(TS != null){ ((TInhrSpec)TS).FItems.assign(Typ.FItems); }
				Typ.Destroy();
				SelIntObj = ((TInterfaceObject)PE_Sts.Interfaces.getObject(IntIndex));
				SelIntObj.Hint.setLength(0); SelIntObj.Hint.append(Desc);
				Utils_Mem.clearStringsWithObjects(SelIntObj.FEvnts);
				SelIntObj.FEvnts.assign(Evnts);
				Utils_Mem.clearStringsWithObjects(SelIntObj.FMthds);
				SelIntObj.FMthds.assign(Mthds);
            	SelIntObj.setAnyMethodOrEvent_();
			}
			else
			{
			  Insp.registerTypeSpec(PE_Sts, InternalName.toString(), Typ);
			  PE_Sts.Interfaces.addObject(IntrfcName, new TInterfaceObject(FileAge, Mthds, Evnts, new StringBuffer().append(Desc)));
			  Mthds = null;
              Evnts = null;
			}
			Strg.skipUntilSectionEnd("","Registration");
		}
		if(Strg.loadCorrectSection("UserTypes"))
		{
			Strg.skipUntilSectionEnd("","UserTypes"); /* skip until end section UserTypes */
		}
		Strg.skipUntilSectionEnd("", "Interface"); /* skip until end section Interface */
		}
		finally { DummyBeanList.Destroy(); DummyBeanList = null; }
          }
          finally {
        	  // Runs on every exit; Mthds and Evnts are still non-null only if no new interface
        	  // object took them over.
        	  if(Strg != null) { Strg.Destroy(); Strg = null; }
        	  if(Mthds != null) { Mthds.Destroy(); Mthds = null; }
        	  if(Evnts != null) { Evnts.Destroy(); Evnts = null; }
          }
		return;
	}
	
public static void InhrItms_initialization() {
        // Makes these item classes available by name through ClassRegistration.
        ClassRegistration.registerClass("TInhrItem", "com.lorridor.core.inspector.items.TInhrItem");
        ClassRegistration.registerClass("TInhrLinkItem", "com.lorridor.core.inspector.items.TInhrLinkItem");
        ClassRegistration.registerClass("TInhrSpec", "com.lorridor.core.inspector.items.TInhrSpec");
    }

	public static void InhrItms_finalization() {
    }

	/** @deprecated use initializeModule instead */
	@Deprecated
	public static void main(String[] _args) { initializeModule(); }
	public static void initializeModule() {
	if(InhrItms_loaded) return;
	InhrItms_loaded = true;

    SYSTEM.initializeModule();
		Classes.initializeModule();
		Utils.initializeModule();
		Utils_Mem.initializeModule();
		Utils_StorageTxt.initializeModule();
		PEtypes.initializeModule();
		TPE_Sts.initializeModule();
		UtilsArrays.initializeModule();
		Utils_Console.initializeModule();
		Insp.initializeModule();
		InspItms.initializeModule();
		Beans.initializeModule();
		ComponentItems.initializeModule();
		Utils_System.initializeModule();
		Cmpnts.initializeModule();
		Idea2Text.initializeModule();
		Cnfgrtns.initializeModule();
	    ErrorAdapter.initializeModule();
	    Macros.initializeModule();
	    Project.initializeModule();
	    CpuComponents.initializeModule();
	    ProjExt.initializeModule();
	    CompntUtils.initializeModule();
	    CompVariants.initializeModule(); /* After CompntUtils */
	    Config.initializeModule();
	    SysUtils.initializeModule();
	    Utils_Files.initializeModule();
	    Utils_Text.initializeModule();
	    Utils_XML_Cnv.initializeModule();

	}
	
}
