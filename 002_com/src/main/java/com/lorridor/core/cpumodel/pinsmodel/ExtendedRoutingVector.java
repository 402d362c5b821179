package com.lorridor.core.cpumodel.pinsmodel;

import java.util.List;
import java.util.Objects;

/**
 * Key of the routing caches of the pins model: the owner asking, the peripheral instance (null
 * for a non-peripheral pin function), signal, channel and features, and the route asked.
 */
public class ExtendedRoutingVector {
	private final Object owner;
	private final String prphInst;
	private final String prphSignal;
	private final String channel;
	private final List<String> features;
	private final Object route;

	public ExtendedRoutingVector(Object owner, String prphInst, String prphSignal, String channel, List<String> features, Object route) {
		this.owner = owner;
		this.prphInst = prphInst;
		this.prphSignal = prphSignal;
		this.channel = channel;
		this.features = features;
		this.route = route;
	}

	@Override
	public int hashCode() {
		return Objects.hash(owner, prphInst, prphSignal, channel, features, route);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof ExtendedRoutingVector))
			return false;
		ExtendedRoutingVector other = (ExtendedRoutingVector) obj;
		return Objects.equals(owner, other.owner) && Objects.equals(prphInst, other.prphInst) && Objects.equals(prphSignal, other.prphSignal)
				&& Objects.equals(channel, other.channel) && Objects.equals(features, other.features) && Objects.equals(route, other.route);
	}

	@Override
	public String toString() {
		return "[" + owner + ", " + prphInst + ", " + prphSignal + ", " + channel + ", " + features + "]";
	}
}
