package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEProjectObject;

import java.util.ArrayList;
import java.util.Collection;

import org.jdom.Element;

/**
 * This class represents logical folders in the navigator tree
 */
public class UserFolder extends Comp {
    /**
     * These values are stored in and read back from the "FolderType" element.
     */
    public static final String FOLDER_TYPE_CPUS = "Cpus"; //$NON-NLS-1$
    public static final String FOLDER_TYPE_COMPONENTS = "Beans"; //$NON-NLS-1$
    public static final String FOLDER_REFERENCED_COMPONENTS = Messages.UserFolder_ReferencedComponents;
    private String folderType;
    public boolean expandedAll;

    public UserFolder(IPEProjectObject superClassHelper) {
        super(superClassHelper);
        unsupported = false;
    }

    @Override
    public void loadState(Element element) {
        // load state of superclass
        super.loadState(element);
        // NodeName is read untrimmed while the other two are trimmed. A missing ExpandedAll gives
        // false.
        header.name = element.getChildText("NodeName"); //$NON-NLS-1$
        folderType = element.getChildTextTrim("FolderType"); //$NON-NLS-1$
        expandedAll = "true".equalsIgnoreCase(element.getChildTextTrim("ExpandedAll")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public void saveState(Element element) {
        // The element is removed when there is no parent folder, so a stale value from an earlier
        // save does not survive.
        if (getUserFolderName() != null) {
            UtilsXML.writeElement(element, "UserFolderName", userFolderName, 0); //$NON-NLS-1$
        } else {
            UtilsXML.removeElement(element, "UserFolderName"); //$NON-NLS-1$
        }
        UtilsXML.writeElement(element, "NodeName", header.name); //$NON-NLS-1$
        UtilsXML.writeElement(element, "CompNumb", Integer.toString(getCompID())); //$NON-NLS-1$
        UtilsXML.writeElement(element, "FolderType", folderType); //$NON-NLS-1$
        // Written in lowercase; loadState reads it case-insensitively.
        UtilsXML.writeElement(element, "ExpandedAll", expandedAll ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Set name of folder
     */
    @Override
    public void setName(String name) {
        super.setName(name);
    }

    /**
     * Set type of folder. It can be: Beans or Cpus
     */
    public void setFolderType(String folderType) {
        this.folderType = folderType;
    }

    /**
     * Returns type of folder. It can be: Beans or Cpus
     */
    public String getFolderType() {
        return folderType;
    }

    /**
     * Returns children from this folder
     */
    public Collection<IComponent> getChildren() {
        // Without a project this returns null, not an empty collection.
        if (project == null) {
            return null;
        }
        ArrayList<IComponent> list = new ArrayList<IComponent>();
        Collection<UserFolder> folders = project.getFolders(null);
        for (UserFolder fld : folders) {
            // Membership is a case-insensitive match of this folder's name against each child's
            // folder name. Subfolders come before components in the result.
            if (getName().equalsIgnoreCase(fld.getUserFolderName())) {
                list.add(fld);
            }
        }
        ArrayList<Bean> beans = project.getBeansCopy();
        for (Bean b : beans) {
            if (getName().equalsIgnoreCase(b.getUserFolderName())) {
                list.add(b);
            }
        }
        // An empty result is returned as null, so callers must handle null both here and when
        // there is no project.
        return (list.size() == 0) ? null : list;
    }
}
