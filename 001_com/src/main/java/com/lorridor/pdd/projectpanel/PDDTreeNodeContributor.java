package com.lorridor.pdd.projectpanel;

import com.lorridor.core.CPU;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;
import com.lorridor.pdd.PddFactory;
import com.lorridor.pdd.macros.PddInfo;
import com.lorridor.ui.projectpanel.IPEProjectTreeNode;
import com.lorridor.ui.projectpanel.IPEProjectTreeNodeContributor;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;

/**
 * 
 * Implementation of pdd contributor for rendering tree nodes.
 *
 */
public class PDDTreeNodeContributor implements
        IPEProjectTreeNodeContributor {

    /**
     * Creates first node in tree node for pdds
     * @see com.lorridor.ui.projectpanel.IPEProjectTreeNodeContributor#getProjectFolders(org.eclipse.core.resources.IFile, com.lorridor.core.ProjectPE)
     */
    public Collection<IPEProjectTreeNode> getProjectFolders(IFile PEProjectFile, ProjectPE PEProject) {
        
        // The root folder has no parent and no pdd, so it stays invisible and childless until
        // updateNode loads a PddInfo into it.
        PDDProjectTreeData pddfolder = new PDDProjectTreeData(this,PEProjectFile, PEProject,"PDD",null);
        pddfolder.setId("pdd");
        // The order index places this folder relative to folders from other contributors.
        pddfolder.setOrderIndex(10);
        
        ArrayList<IPEProjectTreeNode> list = new ArrayList<IPEProjectTreeNode>();
        list.add(pddfolder);
        return list;
    }

    
    /**
     * Tries to add pdd file describing component to tree node.
     * @see com.lorridor.ui.projectpanel.IPEProjectTreeNodeContributor#updateNode(com.lorridor.ui.projectpanel.IPEProjectTreeNode)
     */
    public void updateNode(IPEProjectTreeNode treeNode) {
        
        if (treeNode instanceof PDDProjectTreeData){
            PDDProjectTreeData pddnode = (PDDProjectTreeData) treeNode;
            IPEProject _project = pddnode.getProject();
            
            Object _pdd = pddnode.getPdd();
            // Only the root node, holding a PddInfo or still empty, is reloaded. Module and macro
            // nodes are left as they are.
            if (_pdd!=null && !(_pdd instanceof PddInfo)){
                //not a pdd info node
                return;
            }
                
            
            //get active cpu
            CPU cpu =_project.getActiveCpu();
            
            // Without an active CPU the pdd is cleared, which hides the node and removes its
            // children.
            if (cpu==null){
                //active cpu is undefined
                pddnode.setPdd(null);
                return;
            }
            
            //load pdd according to cpu variant, family and subfamily
            PddInfo pddinfo = (PddInfo) pddnode.getPdd();
            if (pddinfo!=null){
                String cpuVariant = pddinfo.getChipId();
                
                // A reload is skipped only when the loaded chip id equals the CPU variant. A
                // change in family or subfamily alone does not trigger a reload.
                if (cpu.getCpuVariant().equals(cpuVariant)){
                    //active cpu is same
                    return;
                }
            }
            // setPdd rebuilds the module and macro children from the newly loaded info.
            pddinfo = PddFactory.loadPddInfo(cpu.getCpuVariant(), cpu.getCpuFamily(), cpu.getCpuSubFamily());
            pddnode.setPdd(pddinfo);
        }
    }

}
