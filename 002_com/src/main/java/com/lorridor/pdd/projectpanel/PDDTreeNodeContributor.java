/*
 * Adds the "PDD" folder to the project panel tree and keeps it in step with the project's active
 * CPU. getProjectFolders adds one folder under a project, or one tied to a supported component
 * whose header level is "Peripheral Initialization"; other parents get an empty list. updateNode
 * reuses the loaded PddInfo when its chip id equals the CPU type, and otherwise loads a new one.
 * In both cases it then refreshes the component macros.
 */
package com.lorridor.pdd.projectpanel;

import com.lorridor.core.CPU;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.pdd.PddFactory;
import com.lorridor.pdd.macros.PddInfo;
import com.lorridor.ui.projectpanel.IPEProjectTreeNode;
import com.lorridor.ui.projectpanel.IPEProjectTreeNodeContributor;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;

/**
 * An implementation of the contributor interface to generate the PDD folder
 * 
 */
public class PDDTreeNodeContributor implements	IPEProjectTreeNodeContributor {

	private static final String PDD_FOLDER_NAME = "PDD";

	private static final String PDD_FOLDER_ID = "pdd";	

	public PDDTreeNodeContributor() {
	}

	/**
	 * {@inheritDoc}
	 */	
	public Collection<IPEProjectTreeNode> getProjectFolders(IFile PEProjectFile, Object parentNode) { 
		
		ArrayList<IPEProjectTreeNode> list = new ArrayList<IPEProjectTreeNode>();
		PDDProjectTreeData pddFolder = null;
		if (parentNode instanceof IPEProject) {
			IPEProject project = (IPEProject)parentNode;
			pddFolder = new PDDProjectTreeData(this,PEProjectFile,project,PDD_FOLDER_NAME,null);
			pddFolder.setId(PDD_FOLDER_ID);
			pddFolder.setOrderIndex(10);
			list.add(pddFolder);
		} else if (parentNode instanceof IComponent) {
			IComponent comp = (IComponent)parentNode;
			// Unsupported components get no PDD folder.
			if (comp.isUnsupported())
				return list;
			if ("Peripheral Initialization".equals(comp.getHeader().getLevel())) {
				IPEProject project = comp.getProject();
				pddFolder = new PDDProjectTreeData(this,PEProjectFile,project,PDD_FOLDER_NAME,null);
				pddFolder.setId(PDD_FOLDER_ID);
				pddFolder.setOrderIndex(10);	
				pddFolder.setComponent(comp);
				list.add(pddFolder);			
			}
		}
		
		return list;
	}
	
	
	/**
	 * {@inheritDoc}
	 */	
	public void updateNode(IPEProjectTreeNode treeNode) {
		if (treeNode instanceof PDDProjectTreeData) {
			PDDProjectTreeData pddNode = (PDDProjectTreeData)treeNode;
			IPEProject project = pddNode.getProject();
			Object pdd = pddNode.getPdd(); 	
			// Only folder nodes, whose pdd is null or a PddInfo, are updated; module and macro
			// nodes are left as they are.
			if (!(pdd == null || pdd instanceof PddInfo))
				return;
			CPU cpu = project.getActiveCpu();									
			if (cpu == null) {
				// With no active CPU the folder's pdd is cleared, which empties its children and
				// makes isVisible hide it.
				pddNode.setPdd(null);
				return;
			}
			
			PddInfo info = (PddInfo)pddNode.getPdd();
			if (info != null) {
				String chipId = info.getChipId();					
				// If the loaded file already matches the CPU type (the chip id it was loaded by), it is
				// kept and only the component macros are refreshed.
				if (cpu.getType().equals(chipId)) {
					pddNode.update();
					return;
				}
			}
			
			// Loading uses type, family and subfamily; setPdd rebuilds the children, and the
			// following update finds the same modules, so a component folder is not rebuilt twice.
			info = PddFactory.loadPddInfo(cpu.getType(),cpu.getCpuFamily(),cpu.getCpuSubFamily());
			pddNode.setPdd(info);
			pddNode.update();			
		}
	}
}
