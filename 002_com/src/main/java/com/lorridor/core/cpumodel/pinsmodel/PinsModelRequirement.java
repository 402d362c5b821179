/*
 * Holds the inspector property that owns a pins-model requirement and an optional configuration
 * strategy, and defines equality so that requirements from properties with the same symbol and
 * strategy count as equal, whether or not they are the same owner object.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.inspector.TInspItem;

public abstract class PinsModelRequirement 
	implements IPinsModelRequirement {

	/** What init component property requires this requirement */
	private TInspItem ownerItem;
	private String cfgStrategy;
	
	protected PinsModelRequirement(TInspItem ownerItem, String cfgStrategy) {
		// Owner must be non-null; if assertions are disabled, a null owner is stored and hashes as
		// 0.
		assert ownerItem != null;
		this.ownerItem = ownerItem;
		this.cfgStrategy = cfgStrategy;
	}

	@Override
	public TInspItem getOwner() {
		return ownerItem;
	}

	@Override
	public String getCfgStrategy() {
		return cfgStrategy;
	}

	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cfgStrategy == null) ? 0 : cfgStrategy.hashCode());
        // Hashes the owner's symbol, not the owner object, matching the symbol comparison in
        // equals.
        result = prime * result + ((ownerItem == null) ? 0 : ownerItem.getSymbol().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if ( !(obj instanceof PinsModelRequirement) )
            return false;
        PinsModelRequirement other = (PinsModelRequirement) obj;
        // A null strategy equals only another null strategy.
        if (cfgStrategy == null) {
            if (other.cfgStrategy != null)
                return false;
        } else if (!cfgStrategy.equals(other.cfgStrategy))
            return false;
        if (ownerItem == null) {
            if (other.ownerItem != null)
                return false;
        } else if (!ownerItem.getSymbol().equals(other.ownerItem.getSymbol()))
            return false;
        return true;
    }

}
