package com.lorridor.pdd.projectpanel;

import com.lorridor.core.CPU;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.SharedPEImages;
import com.lorridor.pdd.macros.PddInfo;
import com.lorridor.pdd.macros.PddMacro;
import com.lorridor.pdd.macros.PddModule;
import com.lorridor.ui.projectpanel.IPEProjectTreeNode;
import com.lorridor.ui.projectpanel.IPEProjectTreeNodeContributor;
import com.lorridor.ui.projectpanel.ProjectTreeData;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.graphics.Image;

/**
 * 
 * Implementation of project tree data for PDD properties. 
 *
 */
public class PDDProjectTreeData extends ProjectTreeData {
    
    
    /**
     * Holds a PddInfo, PddModule, PddMacro or null. Label, tooltip, image, children, drag data and
     * visibility all depend on which one it is.
     */
    private Object pdd;
    
    
    /**
     * The pdd field starts null, so a new node is not visible until setPdd is given a value.
     */
    public PDDProjectTreeData(IPEProjectTreeNodeContributor provider, IFile file, IPEProject project, Object data, IPEProjectTreeNode parent){
        super(provider, file, project, data, parent);
    }

    
    
    /**
     * Sets data.
     * @param data tree element data 
     */
    public void setData(Object data) {
        this.data=data;
    }
    
    
    /**
     * Returns label of treenode. 
     * @see com.lorridor.ui.projectpanel.ProjectTreeData#getLabel()
     */
    @Override
    public String getLabel() {
        // Only info nodes take their label from the pdd name. Module and macro nodes use the
        // superclass label; their data is set to the module or macro name when they are built.
        if (pdd!=null && pdd instanceof PddInfo){
            return ((PddInfo)pdd).getPddName();
        }else{
            return super.getLabel();
        }
    }

    
    /**
     * Sets pdd data and builds the child nodes from it.
     * @param pdd pdd info, module or macro
     */
    public void setPdd(Object pdd) {
        this.pdd = pdd;
        
        // This builds the tree recursively: an info node gets module children and each module gets
        // macro children. An empty array gives an empty child array, not null.
        if (pdd instanceof PddInfo){
            PddInfo pddinfo = (PddInfo) pdd;
            //set modules of pdd to children
            PddModule modules[] = pddinfo.getModules();
            PDDProjectTreeData moduletree[] = new PDDProjectTreeData[modules.length];
            
            // The index runs alongside the for-each loop to fill the array, which has exactly one
            // slot per module.
            int i=0;
            for (PddModule m : modules){
                
                moduletree[i] = new PDDProjectTreeData(getProvider(), getFile(),getProject(), m.getName(), getParent());
                moduletree[i].setPdd(m);
                i++;
            }
            
            setChildren(moduletree);
            
        }else if (pdd instanceof PddModule){
            PddModule module = (PddModule) pdd;
            
            //set macros of module to children
            PddMacro macros[] = module.getMacros();
            PDDProjectTreeData macrostree[] = new PDDProjectTreeData[macros.length];
            
            int i=0;
            for (PddMacro m : macros){
                
                macrostree[i] = new PDDProjectTreeData(getProvider(), getFile(),getProject(), m.getName(), getParent());
                macrostree[i].setPdd(m);
                i++;
            }
            
            setChildren(macrostree);
            
        }else if (pdd==null){
            // A null pdd drops all children. A PddMacro, or any other type, leaves the current
            // children unchanged.
            setChildren(null);
        }
        
    }
    
    
    /**
     * Returns pdd data
     * @return pdd data 
     */
    public Object getPdd(){
        return pdd;
    }
    
    
    /**
     * Returns tooltip of treenode.
     * @see com.lorridor.ui.projectpanel.ProjectTreeData#getToolTipText()
     */
    @Override
    public String getToolTipText() {
        //is the tooltip pdd info, module com or macro comment?
        if (pdd instanceof PddModule){
            PddModule module = (PddModule) pdd;
            return module.getHint(); 
        }else if (pdd instanceof PddMacro){
            PddMacro macro = (PddMacro) pdd;
            return macro.getTooltip(); 
        }
        return super.getToolTipText();
    }

    
    
    /**
     * Returns image of treenode.
     * 
     * @see com.lorridor.ui.projectpanel.ProjectTreeData#getImage()
     */
    @Override
    public Image getImage() {
        if (pdd instanceof PddMacro){
            return SharedPEImages.getPEImage("method.gif");
        }
        
        return super.getImage();
    }
    
    
    
    
    /**
     * Returns data for drag and drop; only macros can be dragged.
     * @return expanded macro or null
     */
    public Object getDragDropData() {
        // The macro is expanded by its own module, so a dragged macro must have a module.
        if (pdd instanceof PddMacro){
            PddMacro macro = (PddMacro) pdd;
            return macro.getModule().expandMacro(macro);
        }
        
        return null;
    }

    
    
    
    
    //----------  context menus necessary methods
    
    /**
     * Gets info if folder enable PESL support
     * @return true if this folder can enable PESL support
     */
    public boolean isEnableSupport() {
        // Only an info node named exactly "PESL" (case-sensitive) offers the PESL toggle.
        if (pdd instanceof PddInfo){
            return "PESL".equals(((PddInfo)pdd).getPddName());
        }
        
        return false;
    }
    
    
    /**
     * Gets info if PESL support is enabled.
     * @return true if PESL support is enabled
     */
    public boolean isEnabled() {
        // This reflects the project's active CPU, not this node. It is false when there is no
        // active CPU.
        CPU cpu = getProject().getActiveCpu();
        if (cpu == null)
            return false;
        
        return cpu.isPESLEnabled();
    }
    

    /**
     * Returns whether the node is visible.
     * @return true if pdd data is set
     */
    public boolean isVisible() {
        // The node is visible whenever any pdd object is set, whatever its type.
        if (pdd!=null){
            return true;
        }else{
            return false;
        }
    }
    
   
}
