package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.defs.RoutingVector;

/**
 * A routing vector together with the pin signal it is routed to.
 */
public class PinSigAndRoutingVector extends RoutingVector {
	private IPinSignal pinSignal;

	public PinSigAndRoutingVector(IPinSignal pinSignal, String prphInst, String prphSignal, String channel) {
		super(prphInst, prphSignal, channel);
		this.pinSignal = pinSignal;
	}

	public IPinSignal getPinSignal() {
		return pinSignal;
	}
}
