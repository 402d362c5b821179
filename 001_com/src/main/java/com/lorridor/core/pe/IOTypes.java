/*
 * Defines the enumerations, bit masks and text tables used for package pins and orientations, and
 * converts BGA grid coordinates such as "B12" to zero-based points. Column letters come from
 * BGA_CHARS, a 20-letter alphabet that main fills. bgaToPoint splits the leading letters from the
 * trailing row number and hands the letters to bgaToColumn; columnToBGA maps a column index back
 * to letters. main must run before any conversion, since an empty BGA_CHARS gives wrong columns in
 * bgaToColumn and a division by zero in columnToBGA.
 */
package com.lorridor.core.pe;

import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class IOTypes {
  /**
   * Set before the dependency modules run in main, so later calls to main return at once.
   */
  static boolean IOTypes_loaded = false;

  public enum TColorType {
    coDEFAULT, coERROR, coHIGHLIGHT;

    /**
     * next() on the last constant and prev() on the first index outside values() and throw
     * ArrayIndexOutOfBoundsException; the same holds in every enum here.
     */
    public TColorType next() {
      return values()[ordinal() + 1];
    }

    public TColorType prev() {
      return values()[ordinal() - 1];
    }

    /**
     * These comparisons look only at ordinals and accept any enum, so comparing constants of two
     * different enum types compares their positions.
     */
    public boolean isLssThan(Enum<?> other) {
      if (ordinal() < other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }

    public boolean isLeqThan(Enum<?> other) {
      if (ordinal() <= other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }

    public boolean isGtrThan(Enum<?> other) {
      if (ordinal() > other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }

    public boolean isGeqThan(Enum<?> other) {
      if (ordinal() >= other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * The four masks are distinct single bits, so they can be OR-ed into one flags value and tested
   * independently.
   */
  public static final int paIN_CONNECTED_MASK = 0x1;
  public static final int paOUT_CONNECTED_MASK = 0x2;
  public static final int paINPUT_MASK = 0x4;
  public static final int paOUTPUT_MASK = 0x8;

  public enum TPin1IdType {
    piNONE, piCIRCLE;

    public TPin1IdType next() {
      return values()[ordinal() + 1];
    }

    public TPin1IdType prev() {
      return values()[ordinal() - 1];
    }

    public boolean isLssThan(Enum<?> other) {
      if (ordinal() < other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }

    public boolean isLeqThan(Enum<?> other) {
      if (ordinal() <= other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }

    public boolean isGtrThan(Enum<?> other) {
      if (ordinal() > other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }

    public boolean isGeqThan(Enum<?> other) {
      if (ordinal() >= other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }
  }

  public enum TPin1Position {
    ppEDGE, ppCENTER;

    public TPin1Position next() {
      return values()[ordinal() + 1];
    }

    public TPin1Position prev() {
      return values()[ordinal() - 1];
    }

    public boolean isLssThan(Enum<?> other) {
      if (ordinal() < other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }

    public boolean isLeqThan(Enum<?> other) {
      if (ordinal() <= other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }

    public boolean isGtrThan(Enum<?> other) {
      if (ordinal() > other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }

    public boolean isGeqThan(Enum<?> other) {
      if (ordinal() >= other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Indexed by TPin1Position ordinal; main fills "EDGE" and "CENTER".
   */
  public static StringBuffer[] PIN1POSITION_2_IDSTR = new StringBuffer[2];

  public enum TOrientation {
    orUP, orRIGHT, orDOWN, orLEFT;

    /**
     * first() is orUP and last() is orLEFT; calling prev() on the first or next() on the last
     * throws, because the order does not wrap.
     */
    public static TOrientation first() {
      return values()[0];
    }

    public static TOrientation last() {
      return values()[values().length - 1];
    }

    public TOrientation next() {
      return values()[ordinal() + 1];
    }

    public TOrientation prev() {
      return values()[ordinal() - 1];
    }

    public boolean isLssThan(Enum<?> other) {
      if (ordinal() < other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }

    public boolean isLeqThan(Enum<?> other) {
      if (ordinal() <= other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }

    public boolean isGtrThan(Enum<?> other) {
      if (ordinal() > other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }

    public boolean isGeqThan(Enum<?> other) {
      if (ordinal() >= other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Indexed by TOrientation ordinal; main fills the one-letter texts U, R, D and L.
   */
  public static StringBuffer[] ORIENTATION_2_IDSTR = new StringBuffer[4];

  public enum TPackageType {
    ptCLASSIC, ptBGA;

    public TPackageType next() {
      return values()[ordinal() + 1];
    }

    public TPackageType prev() {
      return values()[ordinal() - 1];
    }

    public boolean isLssThan(Enum<?> other) {
      if (ordinal() < other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }

    public boolean isLeqThan(Enum<?> other) {
      if (ordinal() <= other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }

    public boolean isGtrThan(Enum<?> other) {
      if (ordinal() > other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }

    public boolean isGeqThan(Enum<?> other) {
      if (ordinal() >= other.ordinal()) {
        return true;
      } else {
        return false;
      }
    }
  }

  static StringBuffer BGA_CHARS = new StringBuffer(); // alphabet without characters 'I', 'O', 'Q', 'S', 'X', 'Z'

  /**
   * Reads the letters as base-20 digits, most significant first, with the alphabet size as the
   * base.
   */
  public static int bgaToColumn(StringBuffer BGA) {
    int Result = 0;
    char Ch = '\0';
    int BGA_length = BGA_CHARS.length();
    Result = 0;
    int Korekce = 0;
    // Every letter except the last counts 1 to 20 (its position + 1), and the last counts 0 to 19.
    // So single letters map A = 0 up to Y = 19, "AA" = 1 * 20 + 0 = 20, "AB" = 21 and "BA" = 2 *
    // 20 + 0 = 40. An empty string gives 0, and a letter not in BGA_CHARS has indexOf -1, so it
    // counts one less than 'A'.
    for (int INDEX = 1; INDEX <= BGA.length(); INDEX++) {
      if (INDEX == BGA.length()) {
        Korekce = 1;
      }
      Ch = BGA.charAt(INDEX - 1);
      Result = Result * BGA_length + (1 + BGA_CHARS.indexOf(String.valueOf(Ch)) - Korekce);
    }
    return Result;
  }

  /**
   * Builds the letters from the least significant end. The first remainder picks
   * BGA_CHARS[remainder], and later remainders pick BGA_CHARS[remainder - 1], matching the
   * one-based higher digits in bgaToColumn. Example: 21 % 20 = 1 gives 'B', then 21 / 20 = 1 gives
   * 'A', so the result is "AB". The do-while runs at least once, so 0 gives "A".
   */
  public static String columnToBGA(int Column) {
    StringBuffer Result = new StringBuffer();
    int INDEX = 0;
    Result.setLength(0);
    int BGA_length = BGA_CHARS.length();
    int Korekce = 1;
    do {
      INDEX = (Column % BGA_length);
      StringBuffer temp = new StringBuffer();
      temp.append(BGA_CHARS.charAt(INDEX + Korekce - 1));
      // Prepending keeps the most significant letter first.
      temp.append(Result);
      Result.setLength(0);
      Result.append(temp);
      Column /= BGA_length;
      Korekce = 0;
    } while (Column != 0);
    return Result.toString();
  }

  /*
   * TPEPoint: 2D integer point. Used to coordinate place in grid.
   */
  public static TPEPoint PEPoint(int x, int y) {
    TPEPoint Result = new TPEPoint();
    TPEPoint Tmp = new TPEPoint();
    Tmp.X = x;
    Tmp.Y = y;
    Result._copy(Tmp);
    return Result;
  }

  public static TPEPoint bgaToPoint(String BGA) {
    TPEPoint Result = new TPEPoint();
    int INDEX = 0;
    // Strings shorter than two characters yield the point (0, 0) without being parsed.
    if (BGA.length() >= 2) {
      INDEX = 1;
      // Scans from the first character until one is in DECIMAL_DIGIT_CHARS; if the index passes
      // the string length, the assertion is given a message quoting the string.
      while (!(SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS, BGA.charAt(INDEX - 1), 4 * 64))) {
        INDEX = INDEX + 1;
        DelphiSystem.Assert(INDEX <= BGA.length(), new StringBuffer(
            "Invalid BGA coordinations (number not found): \"").append(BGA)
                .append('"').toString());
      }
      // The letters before the first digit become X; for "B12" INDEX stops at 2, so "B" gives X =
      // 1. A string that starts with a digit copies no letters and gets X = 0.
      Result.X = bgaToColumn(new StringBuffer().append(
          SYSTEM.Copy(new StringBuffer().append(BGA), 1, INDEX - 1)));
      // The rest is parsed as a one-based row and decreased by one, so "B12" gives Y = 11; text
      // that does not parse falls back to 0xFFFF, giving Y = 65534.
      Result.Y = SysUtils
          .StrToIntDef(SYSTEM
              .Copy(new StringBuffer().append(BGA), INDEX, BGA.length() - INDEX + 1).toString(),
              0xFFFF) - 1;
    } else {
      Result._copy(PEPoint(0, 0));
    }
    return Result;
  }

  /**
   * Same as main: initializes the module on the first call.
   */
  public static void initializeModule() {
      main(new String[0]);
  }

  public static void main(String[] args) {
    if (IOTypes_loaded) {
      return;
    }
    IOTypes_loaded = true;
    // The slots must hold buffers before the assignments below call setLength on them.
    SYSTEM.InitArray(PIN1POSITION_2_IDSTR);
    SYSTEM.InitArray(ORIENTATION_2_IDSTR);
    SYSTEM.main(args);
    Utils_System.main(args);
    DelphiSystem.main(args);
    SysUtils.main(args);
    Utils_Convert.main(args);
    PIN1POSITION_2_IDSTR[TPin1Position.ppEDGE.ordinal()].setLength(0);
    PIN1POSITION_2_IDSTR[TPin1Position.ppEDGE.ordinal()].append("EDGE");
    PIN1POSITION_2_IDSTR[TPin1Position.ppCENTER.ordinal()].setLength(0);
    PIN1POSITION_2_IDSTR[TPin1Position.ppCENTER.ordinal()].append("CENTER");

    ORIENTATION_2_IDSTR[TOrientation.orUP.ordinal()].setLength(0);
    ORIENTATION_2_IDSTR[TOrientation.orUP.ordinal()].append('U');
    ORIENTATION_2_IDSTR[TOrientation.orRIGHT.ordinal()].setLength(0);
    ORIENTATION_2_IDSTR[TOrientation.orRIGHT.ordinal()].append('R');
    ORIENTATION_2_IDSTR[TOrientation.orDOWN.ordinal()].setLength(0);
    ORIENTATION_2_IDSTR[TOrientation.orDOWN.ordinal()].append('D');
    ORIENTATION_2_IDSTR[TOrientation.orLEFT.ordinal()].setLength(0);
    ORIENTATION_2_IDSTR[TOrientation.orLEFT.ordinal()].append('L');

    // Conversions made before this point see an empty alphabet.
    BGA_CHARS.setLength(0);
    BGA_CHARS.append("ABCDEFGHJKLMNPRTUVWY");

    // These assignments leave the same one-letter texts as the ones above, now appended as
    // strings.
    ORIENTATION_2_IDSTR[TOrientation.orUP.ordinal()].setLength(0);
    ORIENTATION_2_IDSTR[TOrientation.orUP.ordinal()].append("U");
    ORIENTATION_2_IDSTR[TOrientation.orRIGHT.ordinal()].setLength(0);
    ORIENTATION_2_IDSTR[TOrientation.orRIGHT.ordinal()].append("R");
    ORIENTATION_2_IDSTR[TOrientation.orDOWN.ordinal()].setLength(0);
    ORIENTATION_2_IDSTR[TOrientation.orDOWN.ordinal()].append("D");
    ORIENTATION_2_IDSTR[TOrientation.orLEFT.ordinal()].setLength(0);
    ORIENTATION_2_IDSTR[TOrientation.orLEFT.ordinal()].append("L");
  }
}
