package com.lorridor.core.items;

import com.lorridor.core.Comp;
import com.lorridor.core.UtilsXML;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.jdom.Element;

/**
 * String item holding a file path. When the owner is a component, the path is stored relative to
 * the project directory.
 */
public class FileItem extends StringItem {

	//file defined as: 
	//none - means only file name is displayed
	//binary - file is defined as binary
	//text - file is defined as text
	public static String fdNONE = "none";
	public static String fdBINARY = "binary";
	public static String fdTEXT = "text";
	public String fileDefine;


	public String filter;		//file filter for file selector
	//"fileMustExist" means that the file with given path must physically exist
	//otherwise the status is a warning and a message appears as the extra text
	private static final String XML_FILE_MUST_EXIST = "FileMustExist";
	public boolean fileMustExist = false;
	
	protected boolean updated = false;
	
	protected long localTimeStamp = 0;
	
	/**
	 * A null text is ignored. For a component owner, every occurrence of the project path is
	 * removed, so an absolute path inside the project keeps only its part after the project
	 * directory. The text is stored only when an Eclipse project exists.
	 */
	public void setText(String itemText){

		if(itemText == null) {
			return;
		}
		Object owner = super.list.getOwner();
		if(owner instanceof Comp){
			IProject project = ((Comp)owner).getProject().getProjectFile().getProject();
			String projectPath = UtilsFile.convertToOSPathFormat(((Comp)owner).getProject().projectPath);
			itemText = UtilsFile.convertToOSPathFormat(itemText);
			
			if(project != null){
				if(itemText.contains(projectPath)){
					itemText = itemText.replace(projectPath, "");
				}
				// A changed path resets the timestamp, so update() rereads the file contents.
				if(!itemText.equals(getText())){
					localTimeStamp = 0;
				}
				try {
					super.setText(itemText);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			((Comp)owner).invalidate();
			// Cleared so the next getStatus or update sends the new value to the component.
			updated = false;
		}
		else{
			super.setText(itemText);
		}
	}
	
	public void loadItem(Element elementItem, int depth){
		super.loadItem(elementItem, depth);
		
		fileDefine = elementItem.getChildText("FileDefine");
		fileMustExist = "true".equals(elementItem.getChildText(XML_FILE_MUST_EXIST));
		filter = elementItem.getChildText("Filter");
	}
	
	public void loadItemState(Element elementItem, int depth){
		super.loadItemState(elementItem, depth);
		// Reloaded state must be sent again on the next update.
		updated = false;
	}
	
	/**
	 * Pushes the file content to the project, then sends the item state together with the file
	 * name. updated becomes true only when the component returns a state, so a null reply makes
	 * later calls retry.
	 */
	public void update() {
		super.update();
		if(!updated){
			Object owner = super.list.getOwner();
			if(owner instanceof Comp){
				String projectPath = UtilsFile.convertToOSPathFormat(((Comp)owner).getProject().projectPath);
				
				String projectFileName = getText();
				IFile file = getFile();
				if(file != null && file.exists() && isProjectFile(projectFileName)){
					File dskFile = new File(UtilsFile.makeFullPath(projectPath, projectFileName));
					// The check is for inequality, so any change of the modification time,
					// including to an older one, causes a reread. The time is recorded only if the
					// read returned text.
					if(localTimeStamp != dskFile.lastModified()){
						String content = UtilsFile.readFileToString(projectPath + File.separator + projectFileName);
						if(content != null){
							((Comp)owner).getProject().setProjetFileContent(projectFileName, 0, content);
							localTimeStamp = dskFile.lastModified();
						}
					}
				}	
				Element element = new Element("ItemState");								
				saveItemState(element);
				UtilsXML.writeElement(element, "EclSrvr_FileName4Content", projectFileName);				
				Element itemState = ((Comp)owner).setValue(super.symbol, element);
				if(itemState != null){
					loadItemState(itemState, 0);
					((Comp)owner).invalidate();
					updated = true;
				}
			}			
		}
	}
	
	public String getExtraText(){
		if(!isProjectFile(null)){
			return "File must be located in the project directory.";
		}
		else if(fileMustExist){
			IFile file = getFile();
			if(file == null || !file.exists()){
				return "File not found or invalid file-name.";
			}
		}
		return super.getExtraText();
	}
	
	/**
	 * Returns 1 for a file outside the project or, with fileMustExist, for a missing file.
	 * getExtraText gives the matching message.
	 */
	public byte getStatus(){
		if(!updated){
			update();
		}
		if(!isProjectFile(null)){
			return 1;
		}
		else if(fileMustExist){
			IFile file = getFile();
			if(file == null || !file.exists()){
				return 1;
			}
		}	
		return super.getStatus();
	}
	
	protected IFile getFile(){
		// An empty path has no file.
		if("".equals(getText())) {
			return null;
		}
		Object owner = super.list.getOwner();
		if(owner instanceof Comp){
			if(!isProjectFile(null)){
				return null;
			}
			if(((Comp)owner).getProject() == null){
				return null;
			}
			IProject project = ((Comp)owner).getProject().getProjectFile().getProject();
			if(project != null) {
				String normalizedPath = UtilsFile.convertToOSPathFormat(getText());
				try {
					return project.getFile(normalizedPath);
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
					return null;
				}				
			}
		}
		return null;
	}
	
	//checks if the file with the given name is in the project directory
	//if fileName == null the file name from item.getText() is taken
	protected boolean isProjectFile(String fileName){
		Object owner = super.list.getOwner();
		if(!(owner instanceof Comp)){
			return true;
		}
		if(owner instanceof Comp){
			if(fileName == null){
				fileName = getText();
			}
			fileName = UtilsFile.convertToOSPathFormat(fileName);
			// Any relative path counts as inside the project, and an absolute one must start with
			// the project path. Items not owned by a component have no project and return true.
			if(UtilsFile.isPathRelative(fileName)){
				return true;	
			}
			String projectPath = UtilsFile.convertToOSPathFormat(((Comp)owner).getProject().projectPath);
			if(fileName.startsWith(projectPath)){
				return true;	
			}		
		}
		return false;
	}
}
