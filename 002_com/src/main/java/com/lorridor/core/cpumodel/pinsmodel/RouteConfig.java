/*
 * Holds one route's configuration on a pin: owner, direction, init type, peripheral connection and
 * configuration strategy. It turns these into register settings by asking the ConfiguredRoute for
 * the registers of its connection in the resolved direction. A null owner with an UNSPECIFIED
 * direction is auto mode, where the direction is read from the connection's registers. Equality
 * and hashing treat a concrete owner (neither null nor AUTO_OWNER) as the whole identity.
 * Otherwise they compare the route, direction, init type and connection. The configuration
 * strategy is left out of both.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.Direction;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;
import com.lorridor.core.cpumodel.peripheralsmodel.Config;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigValue;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.service.ServiceActivator;

import java.util.Collection;
import java.util.List;

public class RouteConfig extends Config {

	/**
	 * Null or IConfig.AUTO_OWNER marks an automatic config; any other value is a concrete owner
	 * that alone decides equality and hashing.
	 */
	private Object owner;
	/**
	 * Together with a null owner, UNSPECIFIED makes getDirection read the direction from the
	 * connection's registers.
	 */
	private Direction direction = Direction.UNSPECIFIED;
	private int initType = 0;
	private IPeripheralConnection peripheralConnection;
	/**
	 * Returned by getConfigurationStrategy and printed by toString, but not compared by equals or
	 * used by hashCode.
	 */
	private String configurationStrategy = "default";
	ConfiguredRoute configuredRoute;
	
	/**
	 * Creates "unassigned" configuration object.
	 */
	public RouteConfig(ConfiguredRoute pinSig) {
		// Leaves owner and connection null and direction UNSPECIFIED, and skips checkOwner.
		// getDirection, getAutomaticOwners and the register queries therefore need a connection
		// set before use.
		super();
		this.configuredRoute = pinSig;
	}

	public RouteConfig(Object owner, Direction direction, int initType,
			IPeripheralConnection peripheralConnection, ConfiguredRoute pinSig, String cfgStrategy) {
		this.owner = owner; 
		this.direction = direction;
		this.initType = initType;
		this.peripheralConnection = peripheralConnection;
		this.configuredRoute = pinSig;
		this.configurationStrategy = cfgStrategy;
		// Runs last because checkOwner reads the automatic owners through the peripheral
		// connection assigned just above.
		checkOwner();
	}
	
	@Override
	public Object getOwner() {
		return owner;
	}

	public void setOwner(Object owner) {
		this.owner = owner;
		// Checks again because the new owner may be null or AUTO_OWNER.
		checkOwner();
	}
	
	public Direction getDirection() {
		// Only a null owner triggers the register lookup; AUTO_OWNER with UNSPECIFIED returns
		// UNSPECIFIED as stored.
		if (owner==null && direction==Direction.UNSPECIFIED)
			return peripheralConnection.fetchDirectionFromRegisters(); // Auto mode: resolve the direction from registers
		return direction;
	}
	public void setDirection(Direction direction) {
		this.direction = direction;
	}
	@Override
	public int getInitType() {
		return initType;
	}
	public void setInitType(int initType) {
		this.initType = initType;
	}
	
	public IPeripheralConnection getPeripheralConnection() {
		return peripheralConnection;
	}
	public void setPeripheralConnection(
			IPeripheralConnection peripheralConnection) {
		this.peripheralConnection = peripheralConnection;
	}

	
	@Override
	public String toString() {
		return "RouteConfig [owner=" + owner + ", direction=" + direction
				+ ", initDynamic=" + initType + ", peripheralConnection="
				+ peripheralConnection + ", configurationStrategy="
				+ configurationStrategy + ", getAutomaticOwners()="
				+ getAutomaticOwners() + "]";
	}
	
	
	@Override
	public int hashCode() {
		int result = 1;
		
		// Example: a concrete owner whose hash is 7 gives 31*1+7 = 38, whatever the other fields
		// hold. This matches equals, which treats configs with equal concrete owners as equal.
		if (owner!=null && owner!=IConfig.AUTO_OWNER) {
			return result*31 + owner.hashCode();
		}
		result = 31 * result
				+ ((configuredRoute == null) ? 0 : configuredRoute.hashCode());
		// Owner-based hash is returned above, so owner and direction are never combined
		result = 31 * result
				+ ((direction == null) ? 0 : direction.hashCode());
		result = 31 * result + initType;
		result = 31
				* result
				+ ((peripheralConnection == null) ? 0 : peripheralConnection
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RouteConfig other = (RouteConfig) obj;
		// Equal concrete owners decide equality at once, ignoring route, direction, init type and
		// connection.
		if (owner!=null && owner!=IConfig.AUTO_OWNER && owner.equals(other.owner)) {
			return true;
		}
		// A non-automatic owner on only one side, or two different non-automatic owners, make configs unequal.
		if ((owner!=null && owner!=IConfig.AUTO_OWNER) || (other.owner!=null && other.owner!=IConfig.AUTO_OWNER)) {
			return false;
		}
		// Reached only when both owners are null or AUTO_OWNER, possibly one of each; the configs
		// then have to match field by field.
		if (configuredRoute == null) {
			if (other.configuredRoute != null) {
				return false;
			}
		} else if (!configuredRoute.equals(other.configuredRoute)) {
			return false; // Different pin signals can't be equal objects
		}
		if (direction != other.direction)
			return false;
		if (initType != other.initType) {
			return false;
		}
		if (peripheralConnection == null) {
			if (other.peripheralConnection != null) {
				return false;
			}
		} else {
			if (!peripheralConnection.equals(other.peripheralConnection)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public List<ISetClearMask> getAssignments() {
		// When the register lookup fails, this reads from the newly constructed RegistersSettings
		// that getRegistersSettings returns instead.
		return getRegistersSettings().getAllRegisterRestrictions();
	}

	@Override
	public RegistersSettings getRegistersSettings() {
		try {
			// Resolving the direction first lets auto-mode configs ask for the registers of the
			// direction read back from registers.
			Direction dir = getDirection();
			return configuredRoute.getRegistersForConnection(getPeripheralConnection(), dir);
		} catch (PinsModelException e) {
			// A failed lookup is logged and replaced rather than thrown, so getAssignments and
			// other callers never see PinsModelException.
			ServiceActivator.logError(e);
			return new RegistersSettings();
		}
	}

	public Direction getConfiguredRouteDirection() throws PinsModelException {
		Direction dir = getDirection();
		// Falls back to the connection's own declared direction when neither the stored value nor,
		// in auto mode, the registers give one.
		if (dir==null || dir.equals(Direction.UNSPECIFIED)) {
			dir = getPeripheralConnection().getDirection();
		}
		return dir;
	}
	@Override
	public IConfigValue getConfigValue() {
		return getPeripheralConnection();
	}

	/** Returns string representing which mechanism should be used to 
	 * configure this route (IConfig) in register map. 
	 */
	@Override
	public String getConfigurationStrategy() {
		return configurationStrategy;
	}

	@Override
	public Collection<Object> getAutomaticOwners() {
		// Used by checkOwner and toString; the peripheral connection must be set.
		return getPeripheralConnection().getAutomaticRequirements();
	}

	private void checkOwner() {
		// Only in debug mode and only for automatic configs: prints a warning and a stack dump
		// when no automatic requirement of the connection claims this config.
		if (ServiceActivator.DEBUG_MODEL_REQUIREMENTS && (owner==null || owner.equals(IConfig.AUTO_OWNER))) {
			if (getAutomaticOwners().isEmpty()) {
				System.out.println("Warning: auto requirement is created, but no <Automatic> PEx property is owning this.");
				Thread.dumpStack();
			}
		}
	}

	@Override
	protected RegisterConfigurations getRegistersConfigurations() {
		// Reaches the model through the configured route, so configuredRoute must be set.
		return configuredRoute.getModel().getRegistersConfigurations();
	}

	
}
