package com.lorridor.core.cpumodel.emf.pinsmodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>Package</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @generated
 */
public enum Package implements Enumerator
{
  /**
   * The '<em><b>LQFP</b></em>' literal object.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #LQFP_VALUE
   * @generated
   * @ordered
   */
  LQFP(0, "LQFP", "LQFP"),

  /**
   * The '<em><b>BGA</b></em>' literal object.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #BGA_VALUE
   * @generated
   * @ordered
   */
  BGA(1, "BGA", "BGA"),

  /**
   * The '<em><b>DFN</b></em>' literal object.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #DFN_VALUE
   * @generated
   * @ordered
   */
  DFN(2, "DFN", "DFN"),

  /**
   * The '<em><b>PDIP</b></em>' literal object.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #PDIP_VALUE
   * @generated
   * @ordered
   */
  PDIP(3, "PDIP", "PDIP"),

  /**
   * The '<em><b>MAPBGA</b></em>' literal object.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #MAPBGA_VALUE
   * @generated
   * @ordered
   */
  MAPBGA(4, "MAPBGA", "MAPBGA"),

  /**
   * The '<em><b>NBSOIC</b></em>' literal object.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #NBSOIC_VALUE
   * @generated
   * @ordered
   */
  NBSOIC(5, "NBSOIC", "NBSOIC"),

  /**
   * The '<em><b>QFN</b></em>' literal object.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #QFN_VALUE
   * @generated
   * @ordered
   */
  QFN(6, "QFN", "QFN"),

  /**
   * The '<em><b>QFP</b></em>' literal object.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #QFP_VALUE
   * @generated
   * @ordered
   */
  QFP(7, "QFP", "QFP"),

  /**
   * The '<em><b>SDIP</b></em>' literal object.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #SDIP_VALUE
   * @generated
   * @ordered
   */
  SDIP(8, "SDIP", "SDIP"),

  /**
   * The '<em><b>SOIC</b></em>' literal object.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #SOIC_VALUE
   * @generated
   * @ordered
   */
  SOIC(9, "SOIC", "SOIC"),

  /**
   * The '<em><b>TEPBGA</b></em>' literal object.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #TEPBGA_VALUE
   * @generated
   * @ordered
   */
  TEPBGA(10, "TEPBGA", "TEPBGA"),

  /**
   * The '<em><b>TSSOP</b></em>' literal object.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #TSSOP_VALUE
   * @generated
   * @ordered
   */
  TSSOP(11, "TSSOP", "TSSOP"),

  /**
   * The '<em><b>WSOIC</b></em>' literal object.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #WSOIC_VALUE
   * @generated
   * @ordered
   */
  WSOIC(12, "WSOIC", "WSOIC");

  /**
   * The '<em><b>LQFP</b></em>' literal value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #LQFP
   * @generated
   * @ordered
   */
  public static final int LQFP_VALUE = 0;

  /**
   * The '<em><b>BGA</b></em>' literal value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #BGA
   * @generated
   * @ordered
   */
  public static final int BGA_VALUE = 1;

  /**
   * The '<em><b>DFN</b></em>' literal value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #DFN
   * @generated
   * @ordered
   */
  public static final int DFN_VALUE = 2;

  /**
   * The '<em><b>PDIP</b></em>' literal value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #PDIP
   * @generated
   * @ordered
   */
  public static final int PDIP_VALUE = 3;

  /**
   * The '<em><b>MAPBGA</b></em>' literal value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #MAPBGA
   * @generated
   * @ordered
   */
  public static final int MAPBGA_VALUE = 4;

  /**
   * The '<em><b>NBSOIC</b></em>' literal value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #NBSOIC
   * @generated
   * @ordered
   */
  public static final int NBSOIC_VALUE = 5;

  /**
   * The '<em><b>QFN</b></em>' literal value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #QFN
   * @generated
   * @ordered
   */
  public static final int QFN_VALUE = 6;

  /**
   * The '<em><b>QFP</b></em>' literal value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #QFP
   * @generated
   * @ordered
   */
  public static final int QFP_VALUE = 7;

  /**
   * The '<em><b>SDIP</b></em>' literal value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #SDIP
   * @generated
   * @ordered
   */
  public static final int SDIP_VALUE = 8;

  /**
   * The '<em><b>SOIC</b></em>' literal value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #SOIC
   * @generated
   * @ordered
   */
  public static final int SOIC_VALUE = 9;

  /**
   * The '<em><b>TEPBGA</b></em>' literal value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #TEPBGA
   * @generated
   * @ordered
   */
  public static final int TEPBGA_VALUE = 10;

  /**
   * The '<em><b>TSSOP</b></em>' literal value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #TSSOP
   * @generated
   * @ordered
   */
  public static final int TSSOP_VALUE = 11;

  /**
   * The '<em><b>WSOIC</b></em>' literal value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #WSOIC
   * @generated
   * @ordered
   */
  public static final int WSOIC_VALUE = 12;

  /**
   * An array of all the '<em><b>Package</b></em>' enumerators.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  private static final Package[] VALUES_ARRAY =
    new Package[]
    {
      LQFP,
      BGA,
      DFN,
      PDIP,
      MAPBGA,
      NBSOIC,
      QFN,
      QFP,
      SDIP,
      SOIC,
      TEPBGA,
      TSSOP,
      WSOIC,
    };

  /**
   * A public read-only list of all the '<em><b>Package</b></em>' enumerators.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public static final List<Package> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

  /**
   * Returns the '<em><b>Package</b></em>' literal with the specified literal value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param literal the literal.
   * @return the matching enumerator or <code>null</code>.
   * @generated
   */
  public static Package get(String literal)
  {
    for (int i = 0; i < VALUES_ARRAY.length; ++i)
    {
      Package result = VALUES_ARRAY[i];
      if (result.toString().equals(literal))
      {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>Package</b></em>' literal with the specified name.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param name the name.
   * @return the matching enumerator or <code>null</code>.
   * @generated
   */
  public static Package getByName(String name)
  {
    for (int i = 0; i < VALUES_ARRAY.length; ++i)
    {
      Package result = VALUES_ARRAY[i];
      if (result.getName().equals(name))
      {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>Package</b></em>' literal with the specified integer value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the integer value.
   * @return the matching enumerator or <code>null</code>.
   * @generated
   */
  public static Package get(int value)
  {
    switch (value)
    {
      case LQFP_VALUE: return LQFP;
      case BGA_VALUE: return BGA;
      case DFN_VALUE: return DFN;
      case PDIP_VALUE: return PDIP;
      case MAPBGA_VALUE: return MAPBGA;
      case NBSOIC_VALUE: return NBSOIC;
      case QFN_VALUE: return QFN;
      case QFP_VALUE: return QFP;
      case SDIP_VALUE: return SDIP;
      case SOIC_VALUE: return SOIC;
      case TEPBGA_VALUE: return TEPBGA;
      case TSSOP_VALUE: return TSSOP;
      case WSOIC_VALUE: return WSOIC;
    }
    return null;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  private final int value;

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  private final String name;

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  private final String literal;

  /**
   * Only this class can construct instances.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  private Package(int value, String name, String literal)
  {
    this.value = value;
    this.name = name;
    this.literal = literal;
  }

  /**
   * Returns the literal value of the enumerator, which is its string representation.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public String toString()
  {
    return literal;
  }
  
  /**
   * Returns the integer value of the enumerator.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public int getValue()
  {
    return value;
  }

  /**
   * Returns the name of the enumerator.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public String getName()
  {
    return name;
  }

  /**
   * Returns the literal value of the enumerator, which is its string representation.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public String getLiteral()
  {
    return literal;
  }

} //Package
