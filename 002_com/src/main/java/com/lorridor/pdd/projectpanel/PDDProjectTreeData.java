/*
 * Builds one node of the PDD tree in the project panel, and the object passed to setPdd decides
 * what kind of node it is. A PddInfo node fills its children with one node per chip-filtered
 * module. When a component is attached, it instead shows macro nodes for only the modules that
 * match that component's peripheries. A PddModule node gets macro nodes as children, and a macro
 * node supplies drag-and-drop data by expanding itself. Child nodes copy provider, file, project,
 * parent and chip id, and setChipId and setComponent must precede setPdd because setPdd reads
 * them.
 */
package com.lorridor.pdd.projectpanel;

import com.lorridor.core.CPU;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.SharedPEImages;
import com.lorridor.pdd.macros.PddInfo;
import com.lorridor.pdd.macros.PddMacro;
import com.lorridor.pdd.macros.PddModule;
import com.lorridor.ui.projectpanel.IPEProjectTreeNode;
import com.lorridor.ui.projectpanel.IPEProjectTreeNodeContributor;
import com.lorridor.ui.projectpanel.ProjectTreeData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.graphics.Image;

/**
 * Single node data
 * 
 */
public class PDDProjectTreeData extends ProjectTreeData implements Comparable {


	/**
	 * Holds a PddInfo, PddModule, PddMacro or null; label, tooltip, icon, visibility and children
	 * all branch on its runtime type.
	 */
	private Object pdd;
	

	private String chipId;


	/**
	 * When set, the node lists only macros of modules matching this component and is hidden if
	 * none match.
	 */
	private IComponent component;
	
	
	/**
	 * Modules last used to build the children in updateComponentMacros; null when none matched,
	 * and it also feeds the folder tooltip.
	 */
	private Collection<PddModule> componentModules;	

	public PDDProjectTreeData(IPEProjectTreeNodeContributor provider, IFile file, IPEProject project,
			Object data, IPEProjectTreeNode parent) {
		super(provider, file, project, data, parent);
		setUseWeakReferences(false);
	}

	public void setData(Object data){
		this.data = data;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getLabel() {
		if (pdd != null && (pdd instanceof PddInfo))
			return ((PddInfo)pdd).getPddName();
		return super.getLabel();

	}

	/**
	 * @param pdd The pdd to set.
	 */
	public void setPdd(Object pdd) {
		this.pdd = pdd;
		if (pdd instanceof PddInfo ) {
			PddInfo info = (PddInfo)pdd;
			// The chip id is stored first because module filtering here, and macro filtering in
			// the children, both read it.
			setChipId(info.getChipId());
			if (component == null) {
				PddModule[] modules = info.getModulesFiltered(getChipId());
				PDDProjectTreeData[] modulesTree = new PDDProjectTreeData[modules.length];
				int index = 0;
				for (PddModule module : modules) {
					modulesTree[index] = new PDDProjectTreeData(getProvider(),getFile(),getProject(),module.getName(),getParent());
					// The child's chip id must be set before setPdd, since the child's setPdd
					// calls getMacrosFiltered(getChipId()); the other order would pass a null chip
					// id.
					modulesTree[index].setChipId(info.getChipId());
					modulesTree[index].setPdd(module);
					index++;
				}
				setChildren(modulesTree);
			} else {
				updateComponentMacros();
			}
		} else if (pdd instanceof PddModule) {
			PddModule module = (PddModule)pdd;
			setChildren(getMacrosForModule(module));
		} else if (pdd instanceof PddMacro) {
			// macro nodes keep their children unchanged
		} else if (pdd == null) {
			// A null pdd clears the children, which is how a folder empties when no CPU is active.
			setChildren(null);
		}
	}

	/**
	 * @param component IComponent instance 
	 * @return PddModule joined with given compoennt
	 */
	private Collection<PddModule> findModulesForComponent(IComponent component) {
		// Candidate names are the component's periphery plus the semicolon-separated names from
		// "PEx_PddPeripheries"; for example "ADC0" with "DMA;PIT" gives ADC0, DMA and PIT, and
		// modules with exactly those names match.
		String periphery = getProject().getHWProxy().getPeripheryForComponent(component);		
		Collection<String> allPeriphs = new ArrayList<String>();
		if (periphery != null)
			allPeriphs.add(periphery);
		String periphString = component.getScriptVariable("PEx_PddPeripheries");
		if (periphString != null) {
			String periphsArr[] = periphString.split(";");
			allPeriphs.addAll(Arrays.asList(periphsArr));
		}
		ArrayList<PddModule> result = new ArrayList<PddModule>();
		// Without a primary periphery the result is empty, even if the script variable lists
		// names.
		if (periphery == null) {
			return result;
		}

		if (pdd instanceof PddInfo) {
			PddInfo pddInfo = (PddInfo)pdd;
			// This matches against the unfiltered module list; chip filtering is applied
			// afterwards to the macros in getMacrosForModule.
			for (PddModule module : pddInfo.getModules()) {
				if (allPeriphs.contains(module.getName()))
					result.add(module);
			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * @param module THe module which contain macrmos
	 * @return PDDProjectTreeData[] filtered by CPUselection 
	 */
	private PDDProjectTreeData[] getMacrosForModule(PddModule module) {
		PddMacro[] macros = module.getMacrosFiltered(getChipId());
		PDDProjectTreeData[] macrosTree = new PDDProjectTreeData[macros.length];
		int index = 0;
		for (PddMacro macro : macros) {
			macrosTree[index] = new PDDProjectTreeData(getProvider(),getFile(),getProject(),macro.getName(),getParent());
			macrosTree[index].setChipId(getChipId());
			// Macro nodes inherit the component so that isVisible treats them as component-scoped.
			macrosTree[index].setComponent(component);
			macrosTree[index].setPdd(macro);
			index++;
		}
		return macrosTree;		
	}

	/**
	 * @param chipId The chipId to set.
	 */
	protected void setChipId(String chipId) {
		this.chipId = chipId;
	}

	/**
	 * @return Returns the chipId.
	 */
	public String getChipId() {
		return chipId;
	}

	/**
	 * @return Returns the pdd.
	 */
	public Object getPdd() {
		return pdd;
	}


	public String getToolTipText() {
		if (pdd instanceof PddInfo ){			
			// A folder tooltip joins the matched modules' tooltips with newlines; with no match it
			// falls back to the base tooltip.
			if (componentModules != null) {
				StringBuffer buff = new StringBuffer();
				for (PddModule module : componentModules ) {
					if (buff.length() != 0)
						buff.append("\n");
					buff.append(module.getTooltip());
				}
				return buff.toString();
			}
		} else if (pdd instanceof PddModule ) {
			PddModule module = (PddModule)pdd;
			return module.getTooltip();			
		} else if (pdd instanceof PddMacro) {
			PddMacro macro = (PddMacro)pdd;
			return macro.getTooltip();			
		}
		return super.getToolTipText();
	}

	/**
	 * {@inheritDoc}
	 */
	public Image getImage() {
		// pdd file/module/macro node
		if (pdd instanceof PddInfo || pdd instanceof PddModule) {
			// file and module nodes use the default image
		} else if (pdd instanceof PddMacro) {
			return SharedPEImages.getPEImage("method.gif");
		}			
		return super.getImage();
	}

	/**
	 * @param context {@inheritDoc}
	 * @return Returns {@inheritDoc}
	 */
	public Object getDragDropData(Map<String, Object> context) {
		// macro node data
		if (pdd instanceof PddMacro) {
			PddMacro macro = (PddMacro)pdd;
			// The owning module expands the macro with the drop context; any node that is not a
			// macro returns null, so it gives no drop data.
			return macro.getModule().expandMacro(macro, context);
		}

		return null;
	}

	/**
	 * {@inheritDoc} 
	 */
	public boolean isEnableSupport() {
		if (pdd instanceof PddInfo) {
			// Only a PddInfo named "PESL" supports enabling, and isEnabled then follows the active
			// CPU's PESL flag.
			return ("PESL".equals(((PddInfo)pdd).getPddName()));
		} 
		return false;
	}

	/**
	 * {@inheritDoc} 
	 */
	public boolean isEnabled() {
		CPU cpu = getProject().getActiveCpu();
		if (cpu == null)
			return false;
		return cpu.isPESLEnabled();
	}	

	/**
	 * {@inheritDoc} 
	 */
	public boolean isVisible() {
		if (component != null) {
			// A component-scoped folder or module shows only with at least one child, so a
			// component that matched no module hides its folder; macros always show.
			if ((pdd != null && getChildren() != null && getChildren().length>0) || pdd instanceof PddMacro) {
				return true;
			}
			return false;
		}		
		
		// Without a component, a node is visible once any pdd is set.
		if (pdd != null)
			return true;
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean expandNodeByDefault() {		
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public int compareTo(Object o) {
		if (o instanceof PDDProjectTreeData) {
			PDDProjectTreeData otherPdd = (PDDProjectTreeData)o;
			// Nodes sort by label; any other object compares as equal.
			return getLabel().compareTo(otherPdd.getLabel());
		}
		return 0;
	}

	/**
	 * @param component The component to set.
	 */
	public void setComponent(IComponent component) {
		this.component = component;
	}
	
	/**
	 * @return Returns the component.
	 */
	public IComponent getComponent() {
		return component;
	}
	
	/**
	 * Call update on PDD Folder after refresh
	 */
	public void update() {
		updateComponentMacros();
	}
	
	/**
	 * Set modules according component
	 */
	protected void updateComponentMacros() {
		if (component == null) {
			return;
		}
		
		Collection<PddModule> modules = findModulesForComponent(component);		
		// An empty array rather than null is set, and the cache is reset so the next match
		// rebuilds the children.
		if (modules.isEmpty()) {
			setChildren(new Object[0]);
			componentModules = null;
		} else {
			// Children are rebuilt only when the matched module list differs from the last one by
			// list equality, so repeated updates are cheap.
			if (!modules.equals(componentModules)) {	
				ArrayList<PDDProjectTreeData> macros = new ArrayList<PDDProjectTreeData>();
				for (PddModule module : modules) {
					// Macros of every matched module are flattened into one level, with no module
					// nodes between them.
					macros.addAll(Arrays.asList(getMacrosForModule(module)));
				}				
				setChildren(macros.toArray());
				componentModules = modules;
			}
		}		
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getAdapter(Class adapter) {
		// The attached component is returned only when the base adapter lookup yields null.
		Object obj = super.getAdapter(adapter);
		if (obj == null && IComponent.class == adapter ) {
			return component;
		}
		return obj;
	}
}
