package com.lorridor.ui.selector.page.assistant;

import com.lorridor.core.BeanCategory;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.ui.selector.ComponentsTransform;
import com.lorridor.ui.selector.IPageDataProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Page data provider: it indexes every bean by its UI type and links each bean answer in the
 * loaded tree to its header.
 */
public class AssistantDataProvider implements IPageDataProvider {

    HashMap<String, IBaseBeanHeader> beansHash = new HashMap<String, IBaseBeanHeader>();
    String currentAsk = EMPTY_STRING;

    AssistantLoader al = new AssistantLoader();
    private final static String EMPTY_STRING = ""; //$NON-NLS-1$

    private Object getInputDataForAskId(String id)
    {
        return al.getList();
    }

    /**
     * Set to every answer component their internal Bean header
     */
    private void applyAvailableBeans(AssistantList list, HashMap<String, IBaseBeanHeader> beans) {
        Iterator<AssistantAsk> it = list.getChildren().iterator();
        while(it.hasNext())
        {
           AssistantAsk ask = it.next();
           // Reset first so that an answer whose bean is gone loses the header from an earlier
           // call instead of keeping it.
           ask.setResultBeanHeader(null);
           if ("bean".equals(ask.getResult_type()))
               ask.setResultBeanHeader(beans.get(ask.getResult()));
           // Recurse into every ask, bean answers included, since any ask may hold sub-asks.
           applyAvailableBeans(ask, beans);
        }

    }

    /**
     * Gathers the beans of sourceCategory and all of its descendant categories into tgtCategory. A
     * null child list ends that branch.
     */
    private void getAllBeans(BeanCategory tgtCategory, BeanCategory sourceCategory) {
        tgtCategory.addBeansNoCategoryCheck(sourceCategory.getBeans(ComponentsTransform.newTransformInstanceNoCPUs()), null);
        List<BeanCategory> children = sourceCategory.getChildren();
        if (children == null)
            return;
        Iterator<BeanCategory> it = children.iterator();
        while(it.hasNext())
            getAllBeans(tgtCategory, it.next());
    }

    /**
     * this is main data provider for this assistant page
     * @param rootBeanCategory
     * @return the assistant list
     */
    public Object getInput(BeanCategory rootBeanCategory) {
        //getall beans
        BeanCategory tgtCategory = new BeanCategory();
        tgtCategory.setName("__!ACCEPT_ALL!__");
        getAllBeans(tgtCategory, rootBeanCategory);
        List<IBaseBeanHeader> all_beans = tgtCategory.getBeans(ComponentsTransform.newTransformInstanceNoCPUs());
        //insert all into hash
        beansHash.clear();
        // The map is keyed by getTypeForUI, so when two beans share a UI type only the last one
        // put is kept.
        if (all_beans != null) {
            for(int i=0; i< all_beans.size(); i++) {
                //add beans to hash
                beansHash.put(all_beans.get(i).getTypeForUI(), all_beans.get(i));
            }
        }
        //browse through all assistant beans and save to them pointer to HASH to his beans
        applyAvailableBeans(al.getList(), beansHash);
        return getInputDataForAskId(EMPTY_STRING);
    }

    /**
     * returns the new input for the selected ask, or oldInput if there is no more possible action
     */
    public Object performAction(Object Selection, Object oldInput) {
        // Only an ask with a bean answer somewhere below it leads further. With a non-empty jumpto
        // the input comes from getInputDataForAskId; otherwise the ask itself becomes the new
        // input. Any other selection returns oldInput unchanged.
        if (Selection instanceof AssistantAsk)
        {
            AssistantAsk ask  = (AssistantAsk)Selection;
            if (ask.containsAnyBean()) {
                if (ask.getJumpto() != null && ask.getJumpto().length() > 0)
                    return getInputDataForAskId(ask.getJumpto());
                return ask;
            }
        }
        ///no more action
        return oldInput;

    }

}
