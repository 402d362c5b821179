/*
 * Identifies a route by peripheral instance, signal and an optional channel, and the constructor
 * is the only place fields are set since there are no setters. An empty channel is stored as null,
 * so equals, hashCode and toString treat a missing channel the same way. Equality covers all three
 * fields, which lets instances work as map or set keys.
 */
package com.lorridor.core.defs;

import com.lorridor.utils.UtilsText;

/**
 *  Routing vector identified by a peripheral instance name, a peripheral signal
 *  and an optional channel (null when not specified).
 */

public class RoutingVector {

  private String prphInst;	          //peripheral instance name
  private String prphSignal;	       //peripheral  signal
  private String channel;		         //optional channel, null if not specified
  
  /**
   * Instance and signal must be non-empty, but only an assert checks this, so with assertions off
   * any value is stored as given.
   */
  public RoutingVector(String prphInst, String prphSignal, String channel) {
  	assert(!(UtilsText.isEmpty(prphInst) || UtilsText.isEmpty(prphSignal)));

  	this.prphInst = prphInst;
  	this.prphSignal = prphSignal;
  	// Because "" becomes null, new RoutingVector("A", "B", "") equals new RoutingVector("A", "B",
  	// null), and both print as "[A, B]".
  	this.channel = UtilsText.isEmpty(channel) ? null : channel;
  }

  public String getPeripheralInstanceName() {
  	return prphInst;
  }
  
  public String getPeripheralSignalId() {
  	return prphSignal;
  }

  public String getChannelId() {
  	return channel;
  }
  
	public String toString() {
    return "[" + prphInst + ", " + prphSignal + (channel == null ? "" : (", " + channel)) + "]";
	}

	/**
	 * Hashes the same three fields equals compares, so equal vectors always get equal hash codes.
	 */
	public int hashCode() {
  	final int prime = 31;
  	int result = 1;
  	result = prime * result + ((channel == null) ? 0 : channel.hashCode());
  	result = prime * result + ((prphInst == null) ? 0 : prphInst.hashCode());
  	result = prime * result + ((prphSignal == null) ? 0 : prphSignal.hashCode());
  	return result;
	}

	public boolean equals(Object obj) {
  	if (this == obj) return true;
  	if (obj == null) return false;
  	if (!(obj instanceof RoutingVector)) return false;
  	
  	RoutingVector other = (RoutingVector) obj;
  	if (channel == null) {
  		if (other.channel != null) return false;
  	} else if (!channel.equals(other.channel)) return false;
  	
  	if (prphInst == null) {
  		if (other.prphInst != null) return false;
  	} else if (!prphInst.equals(other.prphInst)) return false;
  	
  	if (prphSignal == null) {
  		if (other.prphSignal != null) return false;
  	} else if (!prphSignal.equals(other.prphSignal)) return false;
  	
  	return true;
	}	
}
