package com.lorridor.core.db;

/**
 * Description of the CPU package as the package views draw it: outline, pin rows, pin 1 and the
 * sign marking. Sizes are in millimetres.
 */
public class CPUPackage {

  /** Side of the package; the order follows {@code IOTypes.TOrientation}. */
  public enum Orientation {
    orUp, orRight, orDown, orLeft
  }

  /** Position of pin 1 on its side; the order follows {@code IOTypes.TPin1Position}. */
  public enum Pin1Position {
    ppEDGE, ppCENTER
  }

  /** 0 = classic (pins on the sides), 1 = BGA */
  public int packageType;
  public double packageWidth;
  public double packageHeight;
  public int horizontalPinCount;
  public int verticalPinCount;
  public double chamferLB;
  public double chamferRB;
  public double chamferLT;
  public double chamferRT;
  public Pin1Position pin1Position;
  public Orientation pin1Side;
  public double pinWidth;
  public double pinLength;
  public double pin2pinHoriz;
  public double pin2pinVert;
  public double pin2edgeHoriz;
  public double pin2edgeVert;
  public Orientation signSide;
  public double signSize;
}
