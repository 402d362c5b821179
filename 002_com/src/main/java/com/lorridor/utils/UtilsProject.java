package com.lorridor.utils;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.CommonStrings;
import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
import com.lorridor.core.DestCompiler;
import com.lorridor.core.GeneratedFileInfo;
import com.lorridor.core.InspList;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.items.InspItem;
import com.lorridor.debug.Logging;
import com.lorridor.files.UtilsFile;
import com.lorridor.ui.Messages;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Routines for comparing two projects
 * 
 * Useful to determine if there were any real changes between loaded and saved project
 * 
 */
public class UtilsProject
{
	/**
	 * Analyzes if project options are changed
	 * @param root root element of saved project
	 * @param newProject project to compare with
	 * @return string with description, null if an argument or the options element is missing
	 */
	public static String getProjectOptionsDifferences( Element root, ProjectPE newProject ) {
		// Null signals that no comparison could be made. An empty string means no differences were
		// found.
		if( root == null || newProject == null )
			return null;

		Element options = root.getChild( CommonStrings.KWD_OPTIONS );
		if( options == null )
			return null;

		String s = CommonStrings.EMPTY_STRING;

		// A missing child yields null from getChildTextTrim, which compareTwoStrings reports as a
		// value added or removed.
		s += compareTwoStrings( " > option "+Messages.PEProjectOptions_MainEventsDir, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_DIR_EVENTS ), newProject.getEventsDirectory() );
		s += compareTwoStrings( " > option "+Messages.PEProjectOptions_GenCodeDir, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_DIR_GENERATED_CODE ), newProject.getGeneratedCodeDirectory() );
		s += compareTwoStrings( " > option "+Messages.PEProjectOptions_DocumentationDir,
				options.getChildTextTrim( CommonStrings.KWD_OPTION_DIR_DOCUMENTATION ), newProject.getDocumentationDir() );
		s += compareTwoStrings( " > option "+Messages.PEProjectOptions_ProjectSettingsDirectory, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_DIR_PRJ_SETTINGS ), newProject.getProjectSettingsDirectory() );
		// The project saves this option as the ordinal of its setting.
		s += compareTwoStrings( " > option "+Messages.PEProjectOptions_UpdateOtherUserModules, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_UPDATE_OTHER_USER_MODULES ), String.valueOf( newProject.otherModulesUpdate.ordinal() ) );
		s += compareTwoStrings( " > option "+Messages.PEProjectOptions_GenerateISRs, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_GENERATE_ISRS ), newProject.GenerateISRs );
		s += compareTwoStrings( " > option "+Messages.PEProjectOptions_DelUnusedEvents, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_DELETE_UNUSED_EVENTS ), newProject.DeleteUnusedEvents );
		s += compareTwoStrings( " > option "+Messages.PEProjectOptions_DelUnusedPrevGenFiles, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_DEL_UNUSED_PREV_GEN_FILES ), newProject.DelUnusedPreviouslyGenFiles );
		s += compareTwoStrings( " > option "+Messages.PEProjectOptions_GeneratedCodeFrozen,
				options.getChildTextTrim( CommonStrings.KWD_OPTION_GENERATED_CODE_FROZEN ), newProject.GeneratedCodeFrozen );
		s += compareTwoStrings( " > option "+Messages.PEProjectOptions_GenerateCodeBeforeBuild, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_GENERATE_CODE_BEFORE_BUILD ), newProject.GenerateCodeBeforeBuild );
		s += compareTwoStrings( " > option "+Messages.PEProjectOptions_GenerateCodeGenLog, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_GENERATE_CODE_GEN_LOG ), newProject.GenerateCodeGenLog );
		s += compareTwoStrings( " > option "+Messages.McuInitSettings_GroupFileType, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_MCU_INIT_GEN_FILE_TYPE ), newProject.McuInit_GenFileType );
		s += compareTwoStrings( " > option "+Messages.McuInitSettings_AddToProject, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_MCU_INIT_ACT_AFTER_GEN ), newProject.McuInit_ActAfterGen );
		s += compareTwoStrings( " > option "+Messages.McuInitSettings_Label_ModuleName, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_MCU_INIT_GEN_MODULE_NAME ), newProject.McuInit_GenModuleName );
		s += compareTwoStrings( " > option "+Messages.McuInitSettings_OptionResetValues, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_MCU_INIT_OPT_RESET_VALUES ), newProject.McuInit_OPT_RESET_VALUES );
		s += compareTwoStrings( " > option "+Messages.McuInitSettings_OptionGenerateComments, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_MCU_INIT_GENER_COMMENTS ), newProject.McuInit_GENER_COMMENTS );
		s += compareTwoStrings( " > option "+Messages.McuInitSettings_OptionGenerateIVT, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_MCU_INIT_GENER_IVT ), newProject.McuInit_GENER_IVT );
		s += compareTwoStrings( " > option "+Messages.McuInitSettings_OptionGenerateISR, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_MCU_INIT_GENER_ISR ), newProject.McuInit_GENER_ISR );
		s += compareTwoStrings( " > option "+Messages.McuInitSettings_OptionWriteOnce, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_MCU_INIT_GENER_WRITE_ONCE ), newProject.McuInit_GENER_WRITE_ONCE );
		s += compareTwoStrings( " > option "+Messages.McuInitSettings_OptionGenerFlash, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_MCU_INIT_GENER_FLASH ), newProject.McuInit_GENER_FLASH );
		s += compareTwoStrings( " > option "+Messages.McuInitSettings_OptionShowInstructions, 
				options.getChildTextTrim( CommonStrings.KWD_OPTION_MCU_INIT_GENER_SHOW_INSTRUCTIONS ), newProject.McuInit_GENER_SHOW_INSTRUCTIONS );

		return s;
	}

	/**
	 * Returns project runtime differences to project loaded from previously saved XML backup
	 * 
	 * @param root - root element of saved XML file
	 * @param newProject - project to analyze
	 * @param origList - list of files (not necessarily complete) generated in the original project
	 * @param iTotalDiffs - total number of new/changed/removed files (output)
	 * @return description of differences
	 */
	public static String getProjectComponentsDifferences( Element root, ProjectPE newProject, Hashtable<String,GeneratedFileInfo> origList, 
			SynchronizedNumber<Integer> iTotalDiffs  ) {

		if( root == null || newProject == null )
			return null;

		final String platformEOL = UtilsText.platformEOL;

		String sAdvanced;

		// The new project is serialized into a throwaway root so it has the same XML shape as the
		// saved file and can be compared element by element.
		Element root_adv = new Element("Root");
		newProject.saveProjectSimple(root_adv);
		Element newProjectElem = root_adv.getChild( CommonStrings.KWD_PE_PROJECT );

		String s = CommonStrings.EMPTY_STRING;

		// first check simple things:
		//		- is every bean/configuration in old project present in the new
		//		- which beans of the new project are not present in the old one
		//		
		//		Project -> <Beans/Configurations> -> <Bean/Configuration> -> 
		//				 <ID>, <Type>, <EnvirSetting> (s_xxx = Text), <Events> (s_xxx = Text) (<Params> <ID> <Value>)

		ArrayList<Bean>	 beans = (ArrayList<Bean>         ) newProject.getBeans().clone();
		// Copies, so removing matched components leaves the project's own lists untouched. After
		// the loop, the beans copy holds only components absent from the saved file.
		ArrayList<Configuration> conf  = (ArrayList<Configuration>) newProject.getConfigurations().clone();
		boolean		 foundfile;

		for( Element bean_conf : (List<Element>) root.getChildren() )
		{
			String tagName = bean_conf.getName();
			if( tagName == null )
				continue;

			String strID = bean_conf.getChildText( CommonStrings.KWD_COMP_ID );
			if( strID == null )
				continue;

			// set ID as long	
			long id = -1;
			// A non-numeric ID makes Long.valueOf throw NumberFormatException, which ends the
			// whole comparison.
			if(strID != null)
				id = Long.valueOf( strID.trim() );

			// Only bean, CPU and configuration elements are compared; other children of the root,
			// such as options, are skipped.
			if( !CommonStrings.KWD_BEAN.equals( tagName ) && !CommonStrings.KWD_CPU.equals( tagName ) && !CommonStrings.KWD_CONFIGURATION.equals( tagName ) )
				continue;

			// Configurations carry no type child, so the configuration keyword itself serves as
			// their type. Beans and CPUs use their saved type text.
			String sType = ( CommonStrings.KWD_CONFIGURATION.equals( tagName ) ? CommonStrings.KWD_CONFIGURATION : bean_conf.getChildText( CommonStrings.KWD_BEAN_TYPE ) );
			Comp myBC = newProject.getComp( id );
			// A saved component whose ID now belongs to a different type counts as removed. The
			// new component keeps that ID and stays in the beans copy, so it is reported again
			// below as new.
			if( myBC == null || !(myBC.getType().equals( sType ) ) )
			{
				// component is not present in the new project, list the files it generated
				s += "# Removed component "+bean_conf.getChildText( CommonStrings.KWD_NAME )+":"+bean_conf.getChildText( CommonStrings.KWD_BEAN_TYPE )+platformEOL;
				// For a removed component, its files from the original list that are no longer
				// generated appear as removed, and any new files with its ID appear as added.
				s += getGeneratedFilesDifferences( origList, newProject.getGeneratedFilesList(), newProject, id, 0, iTotalDiffs );

				continue;
			}

			// remove the component from the list
			if( CommonStrings.KWD_CONFIGURATION.equals( tagName ) )
				conf.remove( myBC );
			else
				beans.remove( myBC );

			// check whether the component generated any files
			Hashtable <String,GeneratedFileInfo> generatedFilesList = newProject.getGeneratedFilesList();

			// Beans that generated no file with their ID in either list skip the deep XML
			// comparison. Configurations are always compared.
			foundfile = false;

			// search in the old original file list
			Iterator<GeneratedFileInfo> files = origList.values().iterator();

			while(files.hasNext())
			{
				GeneratedFileInfo fileInfo = files.next();

				// Files without a positive component ID are never attributed to a component.
				if( fileInfo.compID > 0 )
				{
					// file generated by this component ?
					if( fileInfo.compID == myBC.getCompID() )
					{
						foundfile = true;
						break;
					}
				}
			}

			if( !foundfile )
			{
				// search in the new file list
				files = generatedFilesList.values().iterator();

				while(files.hasNext())
				{
					GeneratedFileInfo fileInfo = files.next();

					if( fileInfo.compID > 0 )
					{
						// file generated by this component ?
						if( fileInfo.compID == myBC.getCompID() )
						{
							foundfile = true;
							break;
						}
					}
				}
			}

			// so it seems the bean is present in both cases, let's start going deeper...
			String s2 = CommonStrings.EMPTY_STRING;

			// detect changes in configuration
			if( !CommonStrings.KWD_CONFIGURATION.equals( tagName ) )
			{
				// A missing enabled element counts as enabled; only the literal "false" means
				// disabled. The != on two booleans reports when the saved and current states
				// disagree.
				if( !"false".equals( bean_conf.getChildTextTrim( CommonStrings.KWD_COMP_ENABLED ) ) != myBC.isComponentEnabled() )
					s2 += " > component has been "+(myBC.isComponentEnabled() ? "enabled" : "disabled")+platformEOL; 
			}
			else
			{
				if( !"false".equals( bean_conf.getChildTextTrim( CommonStrings.KWD_CONF_ENABLED ) ) != myBC.isComponentEnabled() )
					s2 += " > configuration has been "+(myBC.isComponentEnabled() ? "enabled" : "disabled")+platformEOL; 
			}

			String strVersion = bean_conf.getChildTextTrim( CommonStrings.KWD_BEAN_VERSION );
			// The version is checked only when the saved file recorded one.
			if( strVersion != null )
			{
				if( !strVersion.equals( myBC.header.version ) )
					s2 += " > component version changed from "+strVersion+" to "+myBC.header.version+platformEOL; 
			}

			if(foundfile || CommonStrings.KWD_CONFIGURATION.equals( tagName ) )
			{
				// go deeper & compare XMLs
				for( Element bean_conf_simple : (List<Element>) newProjectElem.getChildren() )
				{
					String tagNameSimple = bean_conf_simple.getName();
					if( tagNameSimple == null )
						continue;

					String strIDsimple = bean_conf_simple.getChildText( CommonStrings.KWD_COMP_ID );
					// Matching here uses the exact, untrimmed ID text, unlike the trimmed numeric
					// lookup above.
					if( strIDsimple == null || !strIDsimple.equals( strID ) )
						continue;

					Element add = new Element(tagNameSimple);
					Element rem = new Element(tagNameSimple);
					Element cha = new Element(tagNameSimple);

					// compareElements returns false when the elements differ. Only the changed
					// items collected in cha are reported; additions and removals are ignored.
					if( !UtilsXML.compareElements( bean_conf, bean_conf_simple, add, rem, cha ) )
					{
						// ok, we found some differencies, changed items are listed in
						//	<Properties>, <Methods> and <Events> of the changed element

						Element props = cha.getChild("Properties");		
						if( props != null )
						{
							List<Element> elems = props.getChildren();
							Iterator<Element> iterator = elems.iterator();
							while(iterator.hasNext())
							{
								Element elem = iterator.next();

								// replaceFirst removes the first "S_" anywhere in the name, not
								// only a prefix. For example, "S_Baud" gives "Baud". Items no
								// longer found by that symbol are skipped silently.
								String symbol = elem.getName().replaceFirst( "S_", CommonStrings.EMPTY_STRING );
								InspItem item = myBC.getProperties().findBySymbol( symbol );

								if( item != null ) {
									String diff = getDifference( elem, item, "property" );
									s2 += diff;
								}
							}
						}

						// now the same for Methods and Events
						if( myBC instanceof Bean ) {
							props = cha.getChild("Methods");		
							if( props != null ) {
								List<Element> elems = props.getChildren();
								Iterator<Element> iterator = elems.iterator();
								while(iterator.hasNext())
								{
									Element elem = iterator.next();

									String symbol = elem.getName().replaceFirst( "S_", CommonStrings.EMPTY_STRING );
									InspItem item = ((Bean)myBC).getMethods().findBySymbol( symbol );

									if( item != null ) {
										String diff = getDifference( elem, item, "method" );
										s2 += diff;
									}
								}
							}

							props = cha.getChild("Events");		
							if( props != null )
							{
								List<Element> elems = props.getChildren();
								Iterator<Element> iterator = elems.iterator();
								while(iterator.hasNext())
								{
									Element elem = iterator.next();

									String symbol = elem.getName().replaceFirst( "S_", CommonStrings.EMPTY_STRING );
									InspItem item = ((Bean)myBC).getEvents().findBySymbol( symbol );

									if( item != null ) {
										String diff = getDifference( elem, item, "event" );
										s2 += diff;
									}
								}
							}
						}
					}
				}
			}

			// File differences are computed for every matched component, whether or not its
			// settings changed.
			sAdvanced = getGeneratedFilesDifferences( origList, newProject.getGeneratedFilesList(), newProject, myBC.getCompID(), 0, iTotalDiffs );
			// Changed settings and their files share one header. File changes alone get a separate
			// header explaining that they came from interdependency.
			if( !CommonStrings.EMPTY_STRING.equals( s2 ) )
			{
				s += "# Settings of "+( CommonStrings.KWD_CONFIGURATION.equals( tagName ) ? "" : "the component " )+myBC.getName()+":"+myBC.getType()+" have been changed:"+platformEOL;
				s += s2 + sAdvanced;
				continue;
			}
			else if( !CommonStrings.EMPTY_STRING.equals( sAdvanced ) )
			{
				s += "# Component "+myBC.getName()+":"+myBC.getType()+", the following files modified due to internal interdependency:"+platformEOL;
				s += sAdvanced;
			}

		}

		// the beans list now contains only the beans new in the project - add them all at the end

		for( Bean bean : beans )
		{
			// disabled just added - don't show them at all!
			if( !bean.isComponentEnabled() )
				continue;

			// Only beans are reported as new; enabled-only, as disabled ones are skipped above.
			s += "# New component "+bean.getName()+":"+bean.getType()+" (ver: "+bean.header.version+", driver ver. "+bean.genDriverVersion+") added to the project, the following files generated:"+platformEOL;
			s += getGeneratedFilesDifferences( origList, newProject.getGeneratedFilesList(), newProject, bean.getCompID(), 0, iTotalDiffs );
		}

		return s;
	}

	// this is simple routine to compare two strings including compare of their null values
	private static String compareTwoStrings( String s, String s1, String s2 ) {

		// Null on both sides counts as unchanged; null on one side is reported as added or
		// removed.
		if( s1 == null && s2 == null )
			return "";

		if( s1 == null )
			return s+": value changed to "+s2+UtilsText.platformEOL;

		if( s2 == null )
			return s+": value "+s1+" removed"+UtilsText.platformEOL;

		if( !s2.equals( s1 ) )
			return s+": value changed from "+s1+" to "+s2+UtilsText.platformEOL;

		return CommonStrings.EMPTY_STRING;
	}


	/**
	 * Compares two lists of files and returns differences
	 * 
	 * @param originalFilesList original list of files
	 * @param newFilesList new list of files
	 * @param project reference to project
	 * @param compID component id to use as a limit filter
	 * @param type only given type of files are compared, 0 for all
	 * @param iTotalDiffs number of new/changed/removed files (output)
	 * 
	 * @return difference text
	 */
	public static String getGeneratedFilesDifferences( Hashtable<String,GeneratedFileInfo> originalFilesList, Hashtable<String,GeneratedFileInfo> newFilesList, 
			ProjectPE project, long compID, int type, SynchronizedNumber<Integer> iTotalDiffs )
	{
		String difference = CommonStrings.EMPTY_STRING;

		// Without both lists, nothing is reported and the counter is left unchanged.
		if( originalFilesList == null || newFilesList == null )
			return difference;

		// copy old files list to outdated
		Hashtable<String,GeneratedFileInfo> outdatedFileList = (Hashtable<String,GeneratedFileInfo>) originalFilesList.clone();

		// so iterate through all files and compare them to the new list of files
		Iterator<GeneratedFileInfo> newfiles = newFilesList.values().iterator();
		while(newfiles.hasNext()) {
			GeneratedFileInfo newgenInfo = newfiles.next();
			String name = newgenInfo.fileName;
			if(  name == null )
				continue;

			// now go throught the list of old files
			boolean foundfile = false;

			// Linear search by file name rather than a key lookup. The name comparison is
			// case-sensitive.
			Iterator<GeneratedFileInfo> originalFiles = outdatedFileList.values().iterator();
			while(originalFiles.hasNext())
			{
				GeneratedFileInfo filei = originalFiles.next();
				if( name.equals( filei.fileName ) )
				{
					// the name is equal to the name in the old list, so check creation date
					if( filei.fileAge != newgenInfo.fileAge )
					{
						// something has changed

						String modified;
						// With the documentation bit set in the type filter, a changed file is
						// described as regenerated.
						if( (type & IPEProject.gtGENDOCS) > 0)
							modified = "regenerated";
						else {
							modified = "changed";
						}

						// A file is reported only when it belongs to compID and either shares a
						// bit with the type mask or type is 0, meaning all types.
						if( newgenInfo.compID == compID && ( ( newgenInfo.type & type ) > 0 || type == 0 ) )
						{
							// The project path is stripped from the name so the report shows
							// project-relative paths. String.replace removes every occurrence.
							difference = difference + " - "+name.replace(UtilsFile.normalizeToNativePath(project.projectPath), CommonStrings.EMPTY_STRING)+
										" - "+modified+UtilsText.platformEOL;

							if( newgenInfo.description != null && !CommonStrings.EMPTY_STRING.equals( newgenInfo.description ) )
								difference +=  newgenInfo.description;
							else
								if( (type & IPEProject.gtEVENTS) > 0 || (type & IPEProject.gtMAIN) > 0 )
									Logging.logDebug( name+": event/main file changed, but no description.", "com.elnerix.lorridor.core" );

							// The counter rises only for files that pass the component and type
							// filter.
							iTotalDiffs.increment();
						}
					}
					// descriptor found and checked - so remove it from the list
					outdatedFileList.remove( filei.fileName.toLowerCase() );
					foundfile = true;
					break;
				}
			}

			if( !foundfile )
			{	// file not found!
				if( newgenInfo.compID == compID && ( ( newgenInfo.type & type ) > 0 || type == 0 ) )
				{
					difference = difference + " - "+name.replace(UtilsFile.normalizeToNativePath(project.projectPath), CommonStrings.EMPTY_STRING)+
						" - added"+UtilsText.platformEOL;
					iTotalDiffs.increment();
				}
			}
		}

		// Files generated before but not now are reported as removed.
		Iterator<GeneratedFileInfo> outdatedFiles = outdatedFileList.values().iterator();
		while(outdatedFiles.hasNext())
		{
			GeneratedFileInfo genInfo = outdatedFiles.next();
			if( genInfo.compID == compID && ( ( genInfo.type & type ) > 0 || type == 0 ) )
			{
				difference = difference + " - "+genInfo.fileName.replace(UtilsFile.normalizeToNativePath(project.projectPath), CommonStrings.EMPTY_STRING)+
						" - removed"+UtilsText.platformEOL;
					iTotalDiffs.increment();
			}
		}

		return difference;
	}

	/** adds unknown (difference) elements to project file as an extra information */
	public static void addExtrasToProject(Element genProjectElement, ProjectPE project) {

	    ArrayList<Bean> beans = project.getBeans();
	    
		// currently working with Properties only
		for( Bean bean : beans )
		{
			Element settingsExtra = new Element("Extra");
			settingsExtra.setAttribute( CommonStrings.KWD_COMP_ID, String.valueOf( bean.getCompID() ) );

			// add properties
			InspList properties = bean.getProperties();

			// Beans without properties get no Extra element at all.
			if( properties == null )
				continue;

			for( int i=0;i<properties.getItemsCount();i++)
			{
				InspItem item = properties.getItem( i );
				if( item != null )
					addItemsExtra( settingsExtra, item );
			}

			// add properties for cpu compiler as well
			if(bean instanceof CPU) {
				DestCompiler compiler = ((CPU)bean).getDestCompiler();

				// When a CPU has no compiler or no compiler properties, this continue skips adding
				// the Extra element at the bottom of the loop, so that CPU's own properties
				// collected above are not written either.
				if( compiler == null )
					continue;

				properties = compiler.getProperties();

				if( properties == null )
					continue;

				for( int i=0;i<properties.getItemsCount();i++)
				{
					InspItem item = properties.getItem( i );
					if( item != null )
						addItemsExtra( settingsExtra, item );
				}
			}

			// add item
			genProjectElement.addContent( settingsExtra );
		}

	}

	/**
	 * adds the item and its children, recursive
	 */
	private static void addItemsExtra( Element settingsExtra, InspItem item )
	{
		// Children are appended to the same Extra element as siblings, not nested, so the tree is
		// flattened in depth-first order.
		Element propElem = new Element("Item");

		propElem.setAttribute( "Symbol", item.getSymbol() );
		String text = item.getText();
		// Attributes are written only when they carry information: empty text is omitted, and
		// Visible appears only as "false".
		if( text != null && !CommonStrings.EMPTY_STRING.equals( text ) )
			propElem.setAttribute( "Text", text );

		if( !item.isVisible() )
			propElem.setAttribute( "Visible", "false" );
		settingsExtra.addContent( propElem );

		if( item.hasChildren() ) {

			// iterate through all members
			List<InspItem> children = item.getChildren();
			for( InspItem child : children ) {
				addItemsExtra( settingsExtra, child );
			}

		}

	}
	
	/**
	 * Compare item from XML and from list
	 * 
	 * @param elem item element
	 * @param item item from list to compare
	 * @param type type of item ('property','method','event')
	 * @return description of the changed value, empty if not changed or not visible
	 */
	public static String getDifference( Element elem, InspItem item, String type )
	{

		String out = "";
		
		// Hidden items, and items whose symbol doesn't match the element, yield an empty string.
		String symbol = elem.getName().replaceFirst( "S_", CommonStrings.EMPTY_STRING );

		// values changed
		if( item.getSymbol().equals( symbol ) && item.isVisible() ) {

			// compare text, just use the Value as fallback option
			String s = elem.getAttributeValue( "Text" );
			// The saved Text is preferred and Value is the fallback. With neither present, nothing
			// is reported.
			if( s == null )
				s = elem.getAttributeValue( "Value" );

			if( s != null )
				out = " > "+type+" "+item.getItemName() +" : value changed from "+s+" to "+item.getText()+UtilsText.platformEOL;
		}

		return out;
	}
	
}
