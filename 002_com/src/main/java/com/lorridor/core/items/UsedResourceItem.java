package com.lorridor.core.items;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.utils.UtilsText;

/**
 * This is item which shows used resources of a MCU
 *
 */
public class UsedResourceItem extends BoolItem {

    /**
     * Left editable so the user can mark a resource as used or free.
     */
    public UsedResourceItem() {
        UIreadOnly = false;
    }

    private Bean[] allocatedByBeans = null;

    /**
     * Public for the CPU, which builds its used resources group: index 0 is "used", 1 is "free".
     */
    @Override
    public void setIndex(int i) {
        super.setIndex(i);
    }

    /**
     * On a CPU owner, index 1 removes this symbol from the CPU's used resources and clears status.
     * Any other index adds the symbol, and status becomes 1 only if some bean allocates it.
     */
    protected void applySetTextValue(String itemText, boolean setOnBackground){
        itemValue = itemText;
        if(typeSpec != null)
            Index = typeSpec.getItems().indexOf(itemValue);

        Object owner = this.getCompOwner();
        if (owner != null && owner instanceof CPU) {
            CPU cpu = (CPU)owner;

            String[] resources = cpu.getUsedResources();

            if (Index == 1) {
                resources = UtilsText.removeStringFromArray(resources, this.symbol);
                status = 0;
            } else {
                resources = UtilsText.addStringToArray(resources, this.symbol);
                status = (allocatedByBeans == null || allocatedByBeans.length == 0) ? (byte)0 : 1;
            }

            cpu.setUsedResources(resources);
        }
    }

    /**
     * Initializes set of peripherals which are using this resource
     */
    public void setAllocatedBy(Bean[] allocatedBy) {
        this.allocatedByBeans = allocatedBy;

        // updates status, if necessary
        if(Index == 1)
            status = 0;
        else
            status = (allocatedBy == null || allocatedBy.length == 0) ? (byte)0 : 1;
    }
}
