/*
 * Loads interface definitions from "Beans\<name>.int" files and keeps them in two places in
 * PE_Sts: an interface object in PE_Sts.Interfaces holding the method list, the event list and a
 * description, and a TInhrSpec type spec of the same name holding the template names.
 * registerInterface reads either the plain-text section format or a structured storage format, and
 * it rereads a file only when its age differs from the age stored at the last load. The query
 * functions look an interface up by name in PE_Sts.Interfaces. getInterfaceRegisteredComponents
 * also uses the type spec, filtering its template names by which files exist.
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
import com.lorridor.core.pe.PEstatus;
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
import com.lorridor.core.shared.Utils_StorageXML;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Types;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;

public class InhrItms {

/**
 * Only the name list of PE_Sts.Interfaces is checked, so a name counts as registered even if its
 * stored object is null.
 */
static boolean registeredInterface(TPE_Sts PE_Sts, String IntrfcName) {
	if (PE_Sts.Interfaces.indexOf(IntrfcName.toString()) >= 0) {
		return true;
	}
	return false;
}

/**
 * Returns the interface object's own FMthds list rather than a copy, so changes made by the caller
 * affect the registry. Returns null when the name is unknown or its object is null.
 */
public static TStringList getInterfaceMethods(TPE_Sts PE_Sts, String IntrfcName) {
	TStringList Result = null;
	TObject Obj = null;
	Result = null;
	int Ind = PE_Sts.Interfaces.indexOf(IntrfcName.toString());
	if (Ind >= 0) {
		Obj = (TObject) PE_Sts.Interfaces.getObject(Ind);
		if (Obj != null) {
			Result = ((TInterfaceObject) Obj).FMthds;
		}
		
	}
	return Result;
}

/**
 * Same lookup as getInterfaceMethods, but gives the interface object's FEvnts list, or null.
 */
public static TStringList getInterfaceEvents(TPE_Sts PE_Sts, String IntrfcName) {
	TStringList Result = null;
	TObject Obj = null;
	Result = null;
	int Ind = PE_Sts.Interfaces.indexOf(IntrfcName.toString());
	if (Ind >= 0) {
		Obj = (TObject) PE_Sts.Interfaces.getObject(Ind);
		if (Obj != null) {
			Result = ((TInterfaceObject) Obj).FEvnts;
		}
		
	}
	return Result;
}

/**
 * Returns the stored description as a new string, or an empty string when the interface is unknown
 * or has no object.
 */
public static String getInterfaceHint(TPE_Sts PE_Sts, String IntrfcName) {
	StringBuffer Result = new StringBuffer();
	TObject Obj = null;
	Result.setLength(0);
	int Ind = PE_Sts.Interfaces.indexOf(IntrfcName.toString());
	if (Ind >= 0) {
		Obj = (TObject) PE_Sts.Interfaces.getObject(Ind);
		if (Obj != null) {
			Result.setLength(0);
			Result.append(((TInterfaceObject) Obj).Hint);
		}
		
	}
	return Result.toString();
}

/**
 * Gives a new list built from the template names in the interface's type spec. Returns null if the
 * interface is not in PE_Sts.Interfaces, its object is null, or no type spec exists.
 */
public static TStringList getInterfaceRegisteredComponents(TPE_Sts PE_Sts, String IntrfcName, boolean AndBeans) {
	TStringList Result = null;
	StringBuffer InternalName = new StringBuffer();
	StringBuffer CompName = new StringBuffer();
	TTypeSpec TS = null;
	Result = null;
	int Ind = PE_Sts.Interfaces.indexOf(IntrfcName.toString());
	if (Ind >= 0) {
		if (PE_Sts.Interfaces.getObject(Ind) != null) {
			InternalName.setLength(0);
			
			InternalName.append(IntrfcName);
			TS = Insp.get_TypeSpec(PE_Sts, InternalName.toString());
			if (TS != null) {
				Result = new TStringList();
				// The names are copied, so the deletions below leave the type spec's own FItems
				// unchanged.
				Result.assign(((TInhrSpec) TS).FItems);
				
				Ind = Result.count();
				// The loop runs from the last index down, so a deletion never shifts an entry that
				// is still to be visited; with three names it checks indexes 2, 1 and 0.
				while (Ind > 0) {
					--Ind;
					CompName.setLength(0);
					
					CompName.append(Result.get(Ind));
					// A name is kept if any of these exists: "Beans\" plus the interface's
					// directory plus "<name>.dev", "Templts\<name>.dev", or, only when AndBeans is
					// true, "Beans\<name>\<name>.bean". Otherwise it is deleted.
					if (!Idea2Text.sysfile_Exists(null, new StringBuffer("Beans\\").append(SysUtils.ExtractFilePath(IntrfcName.toString())).append(CompName).append('.').append("dev").toString()) && !Idea2Text.sysfile_Exists(null, new StringBuffer("Templts\\").append(CompName).append('.').append("dev").toString()) && (!AndBeans || !Idea2Text.sysfile_Exists(null, new StringBuffer("Beans\\").append(CompName).append('\\').append(CompName).append('.').append("bean").toString()))) {
						Result.delete(Ind);
					}
				}
				return Result;
			}
		}
	}
	return Result;
}

/**
 * Registers an interface on first use, or refreshes it in place when its file's age has changed.
 * Methods and events are collected into Mthds and Evnts and become part of the registry only when
 * a Registration section is read.
 */
public static void registerInterface(TPE_Sts PE_Sts, String IntrfcName) {
	TCompntList DummyBeanList = null;
	TMthdItem Mthd = null;
	TEvntItem Evnt = null;
	StringBuffer InternalName = new StringBuffer();
	StringBuffer Sect = new StringBuffer();
	StringBuffer Itm = new StringBuffer();
	StringBuffer Desc = new StringBuffer();
	TInhrSpec Typ = null;
	int Cnt = 0;
	int FileAge = 0;
	boolean NewSectionLoaded = false;
	TInterfaceMthdEvntInfo IntfInfo = null;
	TInterfaceObject SelIntObj = null;
	boolean Reload = false;
	int IntIndex = -1;
	
	// An empty name registers nothing.
	if (IntrfcName.length() == 0) {
		return;
	}
	InternalName.setLength(0);
	
	InternalName.append(IntrfcName);
	
	TTypeSpec TS = Insp.get_TypeSpec(PE_Sts, InternalName.toString());
	if (TS != null) {
		// If a type spec exists under this name but no interface entry does, the name belongs to
		// an ordinary type and is refused.
		IntIndex = PE_Sts.Interfaces.indexOf(InternalName.toString());
		if (IntIndex < 0) {
			throw ExceptionDelphi.Create(new StringBuffer("Name \"").append(InternalName).append("\" already used as type name, cannot be used for interface").toString());
		}
		//check the existing interface object
		FileAge = Idea2Text.sysfile_Age(PE_Sts, new StringBuffer("Beans\\").append(IntrfcName).append('.').append("int").toString());
		// An unchanged file age means the stored data is current, so the file is not read again.
		if (((TInterfaceObject) PE_Sts.Interfaces.getObject(IntIndex)).FFileAge == FileAge) {
			return;
		}
		
		// Reload makes the Registration step update the existing type spec and interface object
		// instead of adding new ones; IntIndex keeps the entry to update.
		Reload = true;
		
	} else
		if (PE_Sts.Interfaces.indexOf(InternalName.toString()) >= 0) {
			throw ExceptionDelphi.Create(new StringBuffer("Name \"").append(InternalName).append("\" already used as interface bad no type name defined").toString());
		}
	TStringList Mthds = new TStringList();
	TStringList Evnts = new TStringList();
	TAbstractStorage Strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(PE_Sts, new StringBuffer("Beans\\").append(IntrfcName).append('.').append("int").toString()));
	try {
		// A missing or unreadable file is logged to the console when debugging is on, and in every
		// case raised as an error.
		if (Strg == null) {
			if (PEDebug.isCDEdebug()) { Utils_Console.logConsole_CDE(new StringBuffer("Interface not found: \"").append("Beans\\").append(IntrfcName).append('.').append("int").append('"').toString()); };
			throw ExceptionDelphi.Create(new StringBuffer("Interface not found: \"").append("Beans\\").append(IntrfcName).append('.').append("int").append('"').toString());
		}
		FileAge = Idea2Text.sysfile_Age(PE_Sts, new StringBuffer("Beans\\").append(IntrfcName).append('.').append("int").toString());
		Sect.setLength(0);
		
		Sect.append(Strg.loadSection());
		// Text storage must start with a section named after the interface, either the full name
		// or the file name alone. Other storage must start with an "Interface" section whose Name
		// key matches in the same way.
		if (Strg instanceof TStringsStorage) {
			if (!SysUtils.SameText(Sect.toString(), IntrfcName.toString()) && !SysUtils.SameText(Sect.toString(), Utils_Files.extractFileNameOnly(IntrfcName.toString()))) {
				throw ExceptionDelphi.Create(new StringBuffer("Error in interface format: \"").append("Beans\\").append(IntrfcName).append('.').append("int").append('"').toString());
			}
		} else {
			if (!"Interface".contentEquals(Sect)) {
				throw ExceptionDelphi.Create(new StringBuffer("Error in interface format: \"").append("Beans\\").append(IntrfcName).append('.').append("int").append('"').toString());
			}
			Sect.setLength(0);
			
			Sect.append(Strg.loadCorrectString("Name", ""));
			if (!SysUtils.SameText(Sect.toString(), IntrfcName.toString()) && !SysUtils.SameText(Sect.toString(), Utils_Files.extractFileNameOnly(IntrfcName.toString()))) {
				throw ExceptionDelphi.Create(new StringBuffer("Error in interface format: \"").append("Beans\\").append(IntrfcName).append('.').append("int").append('"').toString());
			}
		}
		Desc.setLength(0);
		
		Desc.append(Strg.loadCorrectString("Description", ""));
		Strg.loadCorrectString("Author", "");
		Strg.loadCorrectString("Version", "");
		// A missing FileVersion reads as 0. Any value above INTERFACE_FILE_VERSION (2) is
		// rejected.
		if (Strg.loadInteger("FileVersion", 0L) > INTERFACE_FILE_VERSION) {
			throw ExceptionDelphi.Create(new StringBuffer("Unknown interface file format: \"").append("Beans\\").append(IntrfcName).append('.').append("int").append('"').toString());
		}
		if (Strg instanceof TStringsStorage) {
			NewSectionLoaded = false;
			for (;;) {
				// NewSectionLoaded is set when an inner loop has already read the next section
				// header; that header is dispatched here instead of reading a new one, so it is
				// not lost.
				if (NewSectionLoaded) {
					NewSectionLoaded = false;
				} else {
					Sect.setLength(0);
					
					Sect.append(Strg.loadSection());
				}
				if ("Methods".contentEquals(Sect)) {
					for (;;) {
						Sect.setLength(0);
						
						Sect.append(Strg.loadSection());
						// Declarations sections are ignored. Any unknown section name ends the
						// method list and is handed back to the outer loop.
						if ("Declarations".contentEquals(Sect)) {
							
						} else
							if ("EndOfMethod".contentEquals(Sect)) {
								break;
							} else
								if ("Method".contentEquals(Sect)) {
									Itm.setLength(0);
									
									Itm.append(Strg.loadString("Name", ""));
									Strg.loadString("Hint", "");
									// A Method section without a Name is skipped. The mode and
									// scope default to the values a new TInterfaceMthdEvntInfo
									// already holds.
									if (Itm.length() != 0) {
										IntfInfo = new TInterfaceMthdEvntInfo();
										IntfInfo.Mode = Utils_Text.string2enum(Strg.loadString("Mode", ""), ComponentItems.MthdEvntIntfMode2Str, IntfInfo.Mode);
										IntfInfo.Scope = Utils_Text.string2enum(Strg.loadString("Scope", ""), ComponentItems.MthdEvntScope2Str, IntfInfo.Scope);
										//now mthd or evnt info store
										Mthds.addObject(Itm.toString(), IntfInfo);
									}
								} else {
									NewSectionLoaded = true;
									break;
								}
					}
				} else
					if ("Events".contentEquals(Sect)) {
						for (;;) {
							Sect.setLength(0);
							
							Sect.append(Strg.loadSection());
							// Group markers and Declarations sections are skipped inside the event
							// list.
							if ("GrupItem".contentEquals(Sect) || "EndOfGrupItem".contentEquals(Sect) || "Declarations".contentEquals(Sect)) {
								
							} else
								if ("EndOfEvent".contentEquals(Sect)) {

									//end of read sect
									break;
								} else
									if ("Event".contentEquals(Sect)) {
										// Only events whose Type is TEvntItem are recorded. Unlike
										// methods, they default to meiALWAYS_REQUIRED and
										// mePRIVATE.
										if ("TEvntItem".contentEquals(Strg.loadString("Type", ""))) {
											Itm.setLength(0);
											
											Itm.append(Strg.loadString("Name", ""));
											Strg.loadString("Hint", "");
											if (Itm.length() != 0) {
												IntfInfo = new TInterfaceMthdEvntInfo();
												IntfInfo.Mode = Utils_Text.string2enum(Strg.loadString("Mode", ""), ComponentItems.MthdEvntIntfMode2Str, ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED);
												IntfInfo.Scope = Utils_Text.string2enum(Strg.loadString("Scope", ""), ComponentItems.MthdEvntScope2Str, ComponentItems.TMthdEvntScope.mePRIVATE);
												//now mthd or evnt info store
												Evnts.addObject(Itm.toString(), IntfInfo);
											}
										}
									} else {
										NewSectionLoaded = true;
										break;
									}
						}
					} else
						if ("Registration".contentEquals(Sect)) {
							Typ = new TInhrSpec();
							Typ.FItems = new TStringList();
							// TemplateCount defaults to 0 here, which reads no templates. With a
							// count of 3, three Template entries are read and empty ones are
							// skipped but still counted. A negative count is never decremented, so
							// reading stops at the first empty entry.
							Cnt = Strg.loadInt32("TemplateCount", 0);
							while (Cnt != 0) {
								Itm.setLength(0);
								
								Itm.append(Strg.loadCorrectString("Template", ""));
								if (Itm.length() == 0) {
									if (Cnt < 0) {
										break;

									}
								} else {
									Typ.FItems.add(Itm.toString());
								}
								if (Cnt > 0) {
									--Cnt;
								}
							}
							// On reload, the new template list is copied into the existing type
							// spec and the temporary spec is destroyed. The interface object's old
							// entries are cleared before the new lists are assigned, and
							// setAnyMethodOrEvent_ is then called on it.
							if (Reload) {
								((TInhrSpec) TS).FItems.assign(Typ.FItems);
								Typ.Destroy();
								//reload interface object
								SelIntObj = (TInterfaceObject) PE_Sts.Interfaces.getObject(IntIndex);
								SelIntObj.Hint.setLength(0);
								
								SelIntObj.Hint.append(Desc);
								//now create objects
								Utils_Mem.clearStringsWithObjects(SelIntObj.FEvnts);
								SelIntObj.FEvnts.assign(Evnts);
								Utils_Mem.clearStringsWithObjects(SelIntObj.FMthds);
								SelIntObj.FMthds.assign(Mthds);
								SelIntObj.setAnyMethodOrEvent_();
							} else {
								//now store the information for later check
								Insp.registerTypeSpec(PE_Sts, InternalName.toString(), Typ);//add to collection
								// The lists now belong to the new interface object. Setting the
								// locals to null keeps the finally block from destroying them.
								PE_Sts.Interfaces.addObject(IntrfcName.toString(), (new TInterfaceObject(FileAge, Mthds, Evnts, new StringBuffer().append(Desc))));
								Mthds = null;
								Evnts = null;
							}
							// Reading ends at the Registration section, so in this format any
							// sections after it are ignored.
							return;
						} else
							if ("_end_".contentEquals(Sect)) {
								break;
							} else
								if (Sect.length() == 0) {
									break;
								} else {
									//skip unknown section
								}
			}
		} else {
			//Create dummy bean list object to load beans
			DummyBeanList = new TCompntList(null, PE_Sts);
			try {
				if (Strg.loadCorrectSection("MethodList")) {
					while (Strg.loadCorrectSection("Method")) {
						if (Strg.loadCorrectSection("TMthdItem")) {
							Mthd = new TMthdItem(DummyBeanList);
							Mthd.init();
							//minimal registration
							Mthd.loadItem(Strg);
							//fill in method interface info object
							IntfInfo = new TInterfaceMthdEvntInfo();
							IntfInfo.Mode = Mthd.FMode;
							IntfInfo.Scope = Mthd.FMthdScope;
							
							//skip empty space
							Strg.skipUntilSectionEnd("", "TMthdItem");
							//now mthd or evnt info store
							Mthds.addObject(Mthd.getItemName(), IntfInfo);
							Mthd.do_destroy();
						}
						//skip empty space
						Strg.skipUntilSectionEnd("", "Method");
					}
					//skip empty space
					Strg.skipUntilSectionEnd("", "MethodList");
				}
				if (Strg.loadCorrectSection("EventList")) {
					while (Strg.loadCorrectSection("Event")) {
						if (Strg.loadCorrectSection("TEvntItem")) {
							Evnt = new TEvntItem(DummyBeanList);
							Evnt.init();
							//minimal registration
							Evnt.loadItem(Strg);
							//fill in Evnt interface info object
							IntfInfo = new TInterfaceMthdEvntInfo();
							IntfInfo.Mode = Evnt.FMode;
							IntfInfo.Scope = Evnt.FEvntScope;
							
							//skip empty space
							Strg.skipUntilSectionEnd("", "TEvntItem");
							//now mthd or evnt info store
							Evnts.addObject(Evnt.getItemName(), IntfInfo);
							Evnt.do_destroy();
						}
						//skip empty space
						Strg.skipUntilSectionEnd("", "Event");
					}
					//skip empty space
					Strg.skipUntilSectionEnd("", "EventList");
				}
				if (Strg.loadCorrectSection("Registration")) {
					Typ = new TInhrSpec();
					Typ.FItems = new TStringList();
					// The default of -1 here means that without TemplateCount, templates are read
					// until the first empty entry.
					Cnt = Strg.loadInt32("TemplateCount", -1);
					while (Cnt != 0) {
						Itm.setLength(0);
						
						Itm.append(Strg.loadCorrectString("Template", ""));
						if (Itm.length() == 0) {
							if (Cnt < 0) {
								break;
							}
						} else {
							Typ.FItems.add(Itm.toString());
						}
						if (Cnt > 0) {
							--Cnt;
						}
					}
					
					// Same register-or-refresh step as in the text format. Here it is followed by
					// skipping the rest of the Registration section, so reading can continue.
					if (Reload) {
						((TInhrSpec) TS).FItems.assign(Typ.FItems);
						Typ.Destroy();
						//reload interface object
						SelIntObj = (TInterfaceObject) PE_Sts.Interfaces.getObject(IntIndex);
						SelIntObj.Hint.setLength(0);
						
						SelIntObj.Hint.append(Desc);
						//now create objects
						Utils_Mem.clearStringsWithObjects(SelIntObj.FEvnts);
						SelIntObj.FEvnts.assign(Evnts);
						Utils_Mem.clearStringsWithObjects(SelIntObj.FMthds);
						SelIntObj.FMthds.assign(Mthds);
						SelIntObj.setAnyMethodOrEvent_();
					} else {
						//now store the information for later check
						Insp.registerTypeSpec(PE_Sts, InternalName.toString(), Typ);//add to collection
						PE_Sts.Interfaces.addObject(IntrfcName.toString(), (new TInterfaceObject(FileAge, Mthds, Evnts, new StringBuffer().append(Desc))));
						Mthds = null;
						
						Evnts = null;
					}
					//skip empty space
					Strg.skipUntilSectionEnd("", "Registration");
				}
				// A UserTypes section is read past without being used, so that the closing
				// Interface section can be reached.
				if (Strg.loadCorrectSection("UserTypes")) {
					//skip empty space
					Strg.skipUntilSectionEnd("", "UserTypes");
				}
				Strg.skipUntilSectionEnd("", "Interface");
			} finally {
				DummyBeanList.Destroy();
			}
		}
	} finally {
		// Runs on both normal and error exits. Mthds and Evnts are destroyed here unless ownership
		// passed to a new interface object; on reload they are destroyed after their contents have
		// been assigned.
		if (Strg != null) {
			Strg.Destroy();
		}
		if (Mthds != null) {
			Mthds.Destroy();
		}
		if (Evnts != null) {
			Evnts.Destroy();
		}
	}
}


    static boolean InhrItms_loaded = false;
    static final String INTERFACE_TYPE_PREFIX = "@I@";
    /**
     * Highest FileVersion that registerInterface accepts.
     */
    static final int INTERFACE_FILE_VERSION = 2;

/**
 * Maps the class names TInhrItem, TInhrLinkItem and TInhrSpec to their Java classes through
 * ClassRegistration.
 */
public static void InhrItms_initialization() {

	ClassRegistration.registerClass("TInhrItem", "com.lorridor.core.inspector.items.TInhrItem");
	ClassRegistration.registerClass("TInhrLinkItem", "com.lorridor.core.inspector.items.TInhrLinkItem");
	ClassRegistration.registerClass("TInhrSpec", "com.lorridor.core.inspector.items.TInhrSpec");
}

public static void InhrItms_finalization() {

}

	/**
	 * Initialize class InhrItms
	 * it initialize package.units.
	 */
public static void main(String[] _args) {
			// The flag makes repeated calls do nothing, so each dependent unit below is
			// initialized only once through this path.
			if (InhrItms_loaded) return;
			InhrItms_loaded = true;
			
	// Initializes the units this code depends on, in the listed order.
	SYSTEM.main(_args);
	Classes.main(_args);
	Types.main(_args);
	Utils.main(_args);
	Utils_Mem.main(_args);
	Utils_StorageTxt.main(_args);
	Utils_StorageXML.main(_args);
	Utils_StorageXMLDOC.main(_args);
	PEtypes.main(_args);
	PEstatus.main(_args);
	UtilsArrays.main(_args);
	Utils_Console.main(_args);
	Insp.main(_args);
	InspItms.main(_args);
	Beans.main(_args);
	ComponentItems.main(_args);
	Utils_System.main(_args);
	DelphiSystem.main(_args);
	Cmpnts.main(_args);
	Idea2Text.main(_args);
	Cnfgrtns.main(_args);
	ErrorAdapter.main(_args);
	Macros.main(_args);
	Project.main(_args);
	CpuComponents.main(_args);
	ProjExt.main(_args);
	CompntUtils.main(_args);
	CompVariants.main(_args);
	Config.main(_args);
	SysUtils.main(_args);
	Utils_Files.main(_args);
	Utils_Text.main(_args);
	Utils_XML_Cnv.main(_args);
}
}
