/*
 * Holds timing data for one setting: divided clocks, tick limits, selection lists, and a list of
 * ranges for each speed mode, where every range is a triple of from, till and step.
 */
package com.lorridor.core.db;

import java.util.ArrayList;
import java.util.Iterator;

/** Class is used for storing information about possible frequencies.
 *
 *
 */

public class TimingPossibilities {
  public ArrayList<Double> dividedCPUclock = new ArrayList<Double>();
  public double tickReferenceClock = 1.0;
  public double timeDivisor;
  public double timerTicksLo;
  public double timerTicksHi;
  public ArrayList<String[]> clockSourceSelection;
  public ArrayList<String> extPrescalerSelection;
  public ArrayList<String> prescalerSelection;
  protected ArrayList<ArrayList<double[]>> boundariesList = new ArrayList<ArrayList<double[]>>();
  public ArrayList<String> speedModesNames = new ArrayList<String>();

  /**
   * Grows the outer list with empty lists until the speed-mode index exists. Example: on an empty
   * list, speedMode 2 adds three lists and the triple goes into index 2. A negative speedMode
   * skips the loop, and get then throws.
   */
  public void addBoundary(double from, double till, double step, int speedMode) {
    while (speedMode >= boundariesList.size()) {
      boundariesList.add(new ArrayList<double[]>());
    }
    ArrayList<double[]> boundaries = boundariesList.get(speedMode);
    double[] boundary = {from, till, step};
    boundaries.add(boundary);
  }
  
  public ArrayList<String> variantsErrorMessages = new ArrayList<String>(); 
  
  /**
   * Out-of-range modes, negative ones included, give null rather than an empty list.
   */
  public ArrayList<double[]> getBoundaries(int speedMode) {
    if (speedMode >= boundariesList.size() || speedMode < 0) {
      return null;
    }
    
    return boundariesList.get(speedMode);
  }
  
  /**
   * Resets only the boundaries, divided clocks, speed-mode names and timeDivisor, which becomes
   * -1. The reference clock, tick limits, selection lists and error messages keep their values.
   */
  public void clear() {
    if (boundariesList != null) {
      Iterator<ArrayList<double[]>> iter = boundariesList.iterator();
      while (iter.hasNext()) {
        ArrayList<double[]> boundaries = iter.next();
        if (boundaries != null) {
          boundaries.clear();
        }
      }
      
      boundariesList.clear();
    }
    else {
      boundariesList = new ArrayList<ArrayList<double[]>>();
    }

    dividedCPUclock.clear();
    timeDivisor = -1.0;
    speedModesNames.clear();
  }
}
