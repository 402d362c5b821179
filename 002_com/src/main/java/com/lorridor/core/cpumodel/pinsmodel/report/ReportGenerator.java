/*
 * Builds one HTML string describing how the target processor's package pins are assigned, reading
 * everything from the CPU's pins model in TPE_Sts. generateReport appends its sections in a fixed
 * order: an optional title block, an optional package drawing (a BGA grid or a four-sided classic
 * outline), a colored legend of peripheral instances, a table of assigned pin functions, and a
 * table of routable functions per package function. The private helpers turn one pin's signal
 * arrays into cell text, direction lists and bgcolor attributes. All state lives in a local
 * StringBuilder, so the static methods share nothing between calls.
 */
package com.lorridor.core.cpumodel.pinsmodel.report;

import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.pinsmodel.IPinModel;
import com.lorridor.core.cpumodel.pinsmodel.IPinSignal;
import com.lorridor.core.cpumodel.pinsmodel.IPinSignal.IPeripheralSignal;
import com.lorridor.core.cpumodel.pinsmodel.IPinSignal.IPeripheralSignalWithSelectedDirection;
import com.lorridor.core.cpumodel.pinsmodel.IPinSignal.IPeripheralSignalWithSupportedDirections;
import com.lorridor.core.cpumodel.pinsmodel.IPinSignal.PinRoutingDirection;
import com.lorridor.core.cpumodel.pinsmodel.IPinsModel;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.IOTypes.TOrientation;
import com.lorridor.core.pe.IOTypes.TPackageType;
import com.lorridor.core.pe.IOTypes.TPin1Position;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.core.pe.TPEPoint;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.RGB;

public class ReportGenerator {
  /**
   * EXCEL and HTML both get the html tags, style block and title headings, but only HTML gets the
   * package drawing. HTML_BODY drops the tags, the title block and the drawing.
   */
  public enum ReportFormat {
    EXCEL, HTML, HTML_BODY
  }

  /**
   * Background attribute for the second header row of the routed and routable tables, the row
   * naming each column; TABLE_HEADER1_BGCOLOR marks the first row, which groups columns.
   */
  private static final String TABLE_HEADER2_BGCOLOR = " bgcolor='#E8E8E8'"; //Silver
  private static final String TABLE_HEADER1_BGCOLOR = " bgcolor='#D0D0D0'"; //Silver2
  /**
   * Writes each channel as two hex digits after '#', padded, so green 0 becomes 00 and blue 16
   * becomes 10. There is no null check here, so callers must pass a color.
   */
  private static String getHtmlColorStr(final RGB color) {
	  return new StringBuilder().append('#').append(SysUtilsReplacement.intToHex(color.red,2)).append(SysUtilsReplacement.intToHex(color.green,2)).append(SysUtilsReplacement.intToHex(color.blue,2)).toString();   
  }
  /**
   * A null color yields an empty string, so the cell gets no bgcolor of its own and shows the
   * table's white background.
   */
  private static String getHtmlBgColorStr(final RGB color) {
    if (color==null)
      return "";
	  return new StringBuilder(" bgcolor='").append(getHtmlColorStr(color)).append("'").toString();   
  }

  /**
   * Returns the signals whose package function equals packageFunction, in array order. A null
   * array gives null, which the routable-pins table turns into three empty cells. An array with no
   * match gives an empty list, which the other helpers render as uncolored empty text. Signals
   * with a null package function never match.
   */
  private static Collection<IPinSignal.IPeripheralSignalWithSupportedDirections> findAllPeripheralSignalsForPackageFunction(
      IPinSignal.IPeripheralSignalWithSupportedDirections peripheralSignals[], final String packageFunction) {
    if (peripheralSignals!=null) {
      Collection<IPinSignal.IPeripheralSignalWithSupportedDirections> list = new ArrayList<IPinSignal.IPeripheralSignalWithSupportedDirections>();
      for (IPinSignal.IPeripheralSignalWithSupportedDirections prphSig : peripheralSignals)
        if (packageFunction.equals(prphSig.getPackageFunction()))
          list.add(prphSig);
      return list;
    }
    else
      return null;        
  }

  /**
   * Returns the group's shared color: the first non-null color is kept, and as soon as a later
   * signal has a different non-null color the result is white (255,255,255). The comparison uses
   * != on the objects, so only the same RGB instance counts as equal. An empty group, or one with
   * only null colors, gives null and so no bgcolor attribute.
   */
  private static RGB getColorForPinFunctions(final Collection<IPinSignal.IPeripheralSignalWithSupportedDirections> pinFunctions) {
    RGB color=null;
    for (final IPeripheralSignal signal : pinFunctions) {
      if (color==null) {
        color=signal.getColor();
      }else if (signal.getColor() != null && color != signal.getColor()) {
        return new RGB (255,255,255);
      }
    }
    return color;
  }
  /**
   * allPeripherals accumulates every name joined by <br/>, and result is replaced by it whenever
   * the current name differs from result. If all names are equal, only one copy survives: A, A
   * stays "A". Once any name differs, the whole list is kept, duplicates included: A, A, B gives
   * "A<br/>A<br/>B". An empty group gives "".
   */
  private static String getPeripheralInstancesForPinFunctions(final Collection<IPinSignal.IPeripheralSignalWithSupportedDirections> pinFunctions) {
    String result="";
    String allPeripherals="";
    for (final IPeripheralSignal signal : pinFunctions) {
      if (allPeripherals.isEmpty()) {
        allPeripherals = signal.getPeripheralInstanceUserText();
      }else {
        allPeripherals = allPeripherals + "<br/>" + signal.getPeripheralInstanceUserText();
      }
      if (!result.equals(signal.getPeripheralInstanceUserText())) {
        result = allPeripherals;
      }
    }
    return result;
  }
  /**
   * Appends the channel directly after the signal name when there is one, so signal TX with
   * channel 0 yields TX0. A null or empty channel leaves the name unchanged. The assert only fires
   * when assertions are enabled.
   */
  private static String getPeripheralSignalWithChannel(final IPeripheralSignal signal) {
    assert (signal!=null);
    String result = signal.getPeripheralSignal();
    if (signal.getChannel()!=null && signal.getChannel().length() > 0)
      result += signal.getChannel();
    return result;
  }
  /**
   * Uses the same collapsing rule as getPeripheralInstancesForPinFunctions, applied to signal
   * names with channels. A group whose entries all read the same shows one copy; otherwise every
   * entry is listed, separated by <br/>.
   */
  private static String getPeripheralSignalsForPinFunctions(final Collection<IPinSignal.IPeripheralSignalWithSupportedDirections> pinFunctions) {
    String result="";
    String allSignals="";
    for (final IPeripheralSignal signal : pinFunctions) {
      if (allSignals.length() == 0) {
        allSignals = getPeripheralSignalWithChannel(signal);
      }else {
        allSignals = allSignals + "<br/>" + getPeripheralSignalWithChannel(signal);
      };      
      if (!result.equals(getPeripheralSignalWithChannel(signal))) {
        result = allSignals;
      }
    }
    return result;
  }
  /**
   * The set merges the directions of all signals, skipping null lists, so each direction appears
   * once.
   */
  private static String getSupportedDirectionsForPinFunctions(final Collection<IPinSignal.IPeripheralSignalWithSupportedDirections> pinFunctions) {
    Set<PinRoutingDirection> supportedDirections = new HashSet<PinRoutingDirection>();
    for (final IPeripheralSignalWithSupportedDirections signal : pinFunctions) {
      if (signal.getSupportedDirections()!=null)
        supportedDirections.addAll(signal.getSupportedDirections());
    }
    String result = "";
    // Walking PinRoutingDirection.values() instead of the HashSet fixes the output to the enum's
    // declaration order, joined by ", "; an empty set gives "".
    for (PinRoutingDirection direction : PinRoutingDirection.values()) {
      if (supportedDirections.contains(direction)) {
        if (result.length()==0)
          result = direction.getUserText();
        else
          result = result + ", " + direction.getUserText();  
      }
    }
    return result;
  }
  //create list of all peripheral instances
  private static Collection<String> getAllRoutingPeripheralInstances(IPinsModel pinsModel, Collection<IPinModel> pins) {
    // A set, so an instance shared by many pins appears once in the legend; null pins give an
    // empty set.
    Set<String> result = new HashSet<String>();
    if (pins == null)
      return result;
    for (IPinModel pin: pins) {
      IPeripheralSignalWithSupportedDirections[] signals = pin.getPinSigRoutingInfo();
      if (signals!=null) {
        for (IPeripheralSignalWithSupportedDirections signal : signals) {
          result.add(signal.getPeripheralInstance());
        }
      }      
    }
    // The instance named "special" is dropped here, so it never gets a legend row.
    result.remove("special");
    return result;
  }
  
  /** Generates the pin report for the project, stamped with the current date and time. */
  public static String generateReport(final TPE_Sts peStatus,ReportFormat reportFormat) {
    // Date and time come from two separate now() calls, each formatted with the Java default
    // format, and are joined by ", " for the "Date Created" line.
    final String timeStamp = SysUtilsReplacement.formatDateTime_JavaDefaultDateFormat(SysUtilsReplacement.now()) + ", " + SysUtilsReplacement.formatDateTime_JavaDefaultTimeFormat(SysUtilsReplacement.now());
    String projectName;
    // Any exception while walking the project chain leaves the project name empty instead of
    // aborting the report.
    try {
      projectName = peStatus.Project.getClientProject().getProjectFile().getProject().getName();
    } catch (Exception e) {
      projectName = "";
    }
      return generateReport(peStatus, reportFormat, projectName, timeStamp);
  }
  /**
   * true selects EXCEL and false selects HTML; HTML_BODY is reached only through the other
   * overloads.
   */
  public static String generateReport(final TPE_Sts peStatus,final boolean Excel) {
    return generateReport(peStatus,Excel?ReportFormat.EXCEL:ReportFormat.HTML); 
  }

  /**
   * Appends all sections to one builder in this order: wrapper tag, title block, package drawing,
   * legend, routed pins, routable pins, closing tag. The drawing code indexes and walks pins by
   * package number, so it depends on the list from getAllPinsByPackageNumber following that order.
   */
  public static String generateReport(final TPE_Sts peStatus,ReportFormat reportFormat, final String projectName, final String timeStamp) {
    // Starts at 102400 chars so that a large package's report rarely needs the buffer to grow.
    final StringBuilder report = new StringBuilder(102400);
    final TCpu cpu = peStatus.TgtCpu;
    
    // For HTML_BODY both wrapper tags are empty strings, so the early messages and the full report
    // both come back unwrapped.
    String htmlStartTag = (reportFormat == ReportFormat.HTML_BODY ? "" : "<HTML>");
    String htmlEndTag = (reportFormat == ReportFormat.HTML_BODY ? "" : "</HTML>");    
    
    // Without a target processor or pins model support, only a one-line message is returned,
    // inside the same wrapper tags.
    if (cpu == null) {
      return htmlStartTag + "Target processor is not selected" + htmlEndTag;
    }
    if (!cpu.isPinsModelSupported()) {
      return htmlStartTag + "Pins model not supported for the selected target Processor" + htmlEndTag; 
    }

    final IPinsModel pinsModel = cpu.getPinsModel();
    // pins may be null. The drawing, the legend helper and both tables each check for this, and
    // the tables log an error when it happens.
    final List<IPinModel> pins = pinsModel.getAllPinsByPackageNumber();

    report.append(htmlStartTag + "\n");  
    
    // Only EXCEL and HTML get the style classes, project name, creation time and package heading.
    if (reportFormat != ReportFormat.HTML_BODY) { 
      report.append("<STYLE> .clsHorizLR { writing-mode:lr-tb } .clsHorizRL { writing-mode:rl-tb } .clsVertTB { writing-mode:tb-rl } .clsVertBT  { writing-mode:bt-rl } </STYLE>\n");
      report.append("<h2><font face='Arial'>Project Name: ");
      report.append(projectName);
      report.append("</font></h2><h3><font face='Arial'>");
      report.append("Date Created: ");
      report.append(timeStamp);
      report.append("</font></h3>");
      // The heading combines the CPU's display type, pin count and package name.
      report.append("<h2><font face='Arial'>PIN Assignments for " + cpu.getCompType_4DisplayOnly()+" "+cpu.getPins()+" "+cpu.PackageName+" package</font></h2>\n\n");

      //package layout table
      if(reportFormat == ReportFormat.HTML) {
        // getCpuLookup fills the given TCpuLookup. Its PcgType chooses between the BGA grid and
        // the classic outline; any other package type gets no drawing.
        TCpuLookup cpuLookup = new TCpuLookup();
        cpu.getCpuLookup(cpuLookup);
        // BGA grid: bgaToPoint gives each pin a row X and a zero-based column Y. The first loop
        // finds the column range and the header row lists column numbers. Each pin is then placed
        // in its row, with empty cells for gaps, and every row carries its name at both ends.
        if (cpuLookup.PcgType == TPackageType.ptBGA && pins != null) {
          int actX = -1;
          int actY = -1;
          report.append("<TABLE cellpadding='0' cellspacing='0' border='1' bordercolor='BLACK' bgcolor= 'WHITE' align = 'center' >\n");
          report.append("<TR>\n");
          report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
          // pins.get(0) needs a non-empty list; its row becomes minX, which the code treats as the
          // first row of the grid.
          IPinModel pin = pins.get(0); 
          int minX = IOTypes.bgaToPoint(pin.getPinCoordinates()).X;
          actX = minX;
          int minY = IOTypes.bgaToPoint(pin.getPinCoordinates()).Y;
          int maxY = -1;
          // Relies on pins arriving grouped by row with ascending columns. minY is checked only at
          // each row's first pin, and maxY takes the last column seen before a row change, plus
          // the very last pin after the loop.
          for (final IPinModel lpin:pins) { 
            final String lPinCoordinates = lpin.getPinCoordinates();
            TPEPoint lPoint = IOTypes.bgaToPoint(lPinCoordinates);
            if (lPoint.X != actX) {                
              actX = lPoint.X;
              if (lPoint.Y < minY) 
                minY = lPoint.Y;
              if (actY > maxY)
                maxY = actY; 
            }
            actY = lPoint.Y;              
          }
          if (actY > maxY)
            maxY = actY;
          
          // Header columns run from minY to maxY and are shown one-based, so columns 0 to 3 are
          // labelled 1 to 4.
          for (int i = minY; i <= maxY; i++) {
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1><center>"+(i+1)+"</center></font></TD>\n"); //column number
          }                        
          // -2 matches no real row, so the first pin always takes the new-row branch.
          actX = -2; //no row yet

          //pins..
          for (final IPinModel lpin:pins) {
            final String lPinCoordinates = lpin.getPinCoordinates();
            TPEPoint lPoint = IOTypes.bgaToPoint(lPinCoordinates);
            // A changed row closes the previous one. For the first pin (row minX) the open row is
            // the header, which only needs its trailing corner cell.
            if (lPoint.X != actX) {
              //finish last row
              if (lPoint.X == minX) {
                //empty cell 
                report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n");
                report.append("</TR>\n");
              }else {
                //if missed pin numbers
                if (maxY > actY) {                
                  // actY is the column of the last pin written, so maxY - actY empty cells fill
                  // the rest of the row; with actY 2 and maxY 3, one cell is added.
                  for (int i = actY; i < maxY; i++) {
                    report.append("<TD></TD>");
                  }
                }//if missed pin numbers
                String lRowName = IOTypes.columnToBGA(actX);
                //last row-identifier
                report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1><center>"+lRowName+"</center></font></TD>\n"); //row name
                report.append("</TR>\n");
              //finish last row   
              if (lPoint.X > (actX + 1)) {//missed rows 
                for (int i = actX+1; i < lPoint.X; i++) {
                  lRowName = IOTypes.columnToBGA(actX+1);
                  report.append("<TR>\n");
                  //first-identifier
                  report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1><center>"+lRowName+"</center></font></TD>\n"); //row name
                  //pin numbers
                  for (int j = minY; j <= maxY; j++) {
                    report.append("<TD></TD>");
                  }                  
                  report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1><center>"+lRowName+"</center></font></TD>\n"); //row name                  
                  report.append("</TR>\n");
                  actX = actX+1;
                }              
              }//missed rows
              }
              //first rows
              report.append("<TR>\n");
              // A new row opens with its name, and actY is set to minY as the column expected for
              // its first pin.
              actX = lPoint.X;
              actY = minY;
              String lRowName = IOTypes.columnToBGA(actX);
              //first-identifier
              report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1><center>"+lRowName+"</center></font></TD>\n"); //row name
            } else {
              // On the same row, the next expected column is one past the previous pin's column.
              actY++;
            }
            // Empty cells are inserted until actY reaches the pin's column. In a row with pins in
            // columns 0, 1 and 3, the third pin expects column 2, gets one empty cell, and lands
            // in column 3.
            if (lPoint.Y > actY) {
              for (int i = actY; i < lPoint.Y; i++) {
                report.append("<TD></TD>");
                actY++;
              }
            }            
            String pinName = getPinNameForPackageReport(lpin, cpu);
            String colorAttr = getPinColorAttrForPackageReport(lpin);
            report.append("<TD "+colorAttr+" ><font color='BLACK' size=1><center>"+pinName+"</center></font></TD>\n"); //pin name
          } // end pins..
       
          // finish last row                         
          //if missed pin numbers
          if (maxY > actY) {                
            // After the loop the final row is closed as on a row change: padding up to maxY, then
            // the right-hand row name.
            for (int i = actY; i < maxY; i++) {
              report.append("<TD></TD>");
              actY++;
            }
          }//if missed pin numbers
          String lRowName = IOTypes.columnToBGA(actX);
          //last row-identifier
          report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1><center>"+lRowName+"</center></font></TD>\n"); //row name
          report.append("</TR>\n");
          // finish last row
          
          //last row
          report.append("<TR>\n");
          // The bottom row repeats the column numbers, with a leading empty cell for the row-name
          // column.
          report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
          
          //pin numbers
          for (int i = minY; i <= maxY; i++) {
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1><center>"+(i+1)+"</center></font></TD>\n"); //column number
          }
          report.append("</TR>\n");
          
          report.append("</TABLE><br/><br/>\n\n");
        } // end BGA type

        // Classic outline: firstPins holds, per side and indexed by TOrientation ordinal, the pin
        // number drawn first when that side is read left to right (top and bottom) or top to
        // bottom (left and right). pinCount is the total over the four sides,
        // 2*(NPinsHoriz+NPinsVert).
        if (cpuLookup.PcgType == TPackageType.ptCLASSIC && pins != null) {
          report.append("<TABLE cellpadding='0' cellspacing='0' border='1' bordercolor='BLACK' bgcolor= 'WHITE' align = 'center' >\n");
          int[] firstPins = new int[4];          
          TOrientation actLocation = cpuLookup.Pin1_Side;          
          boolean clockNumbering = cpuLookup.ClockNumbering;
          int pinCount = (cpuLookup.NPinsHoriz + cpuLookup.NPinsVert) * 2;
          int firstPin = 0;
          int lastPin = 0;
          boolean lUPDOWN;
          // Visits the four sides starting at Pin1_Side, moving with next() or prev() as
          // ClockNumbering says, and gives each side a range firstPin..lastPin. Top and bottom
          // sides have NPinsHoriz pins; left and right sides have NPinsVert.
          for (int i = 0; i < 4; i++ ) {
            boolean doSave = false;
            lUPDOWN = actLocation.equals(TOrientation.orUP) || actLocation.equals(TOrientation.orDOWN);
            if(i == 0 ) {
              doSave = true;
              // With pin 1 at the edge, the first side holds 1..length. Otherwise pin 1 sits
              // mid-side: with 40 pins and 10 on that side, lastPin=(10+1)/2=5 and
              // firstPin=40-10+1+5=36, so the side reads 36..40 and then 1..5.
              if(cpuLookup.Pin1_Pos.equals(TPin1Position.ppEDGE)) {              
                firstPin = 1;
                lastPin = lUPDOWN ? cpuLookup.NPinsHoriz : cpuLookup.NPinsVert;
              }else {
                lastPin = ((lUPDOWN ? cpuLookup.NPinsHoriz : cpuLookup.NPinsVert)+1) / 2;
                firstPin = pinCount - (lUPDOWN ? cpuLookup.NPinsHoriz : cpuLookup.NPinsVert)+1 + lastPin; 
              }
            }else {
              // Later sides continue from the previous lastPin. A side with zero pins is skipped,
              // and its firstPins entry stays 0.
              if (lUPDOWN) {
                if (cpuLookup.NPinsHoriz > 0) {                    
                  doSave = true;
                  firstPin = lastPin+1;
                  lastPin = lastPin + cpuLookup.NPinsHoriz;
                } 
              }else {
                if (cpuLookup.NPinsVert > 0) {                    
                  doSave = true;
                  firstPin = lastPin+1;
                  lastPin = lastPin + cpuLookup.NPinsVert; 
                }
              }
            }
              
            if (doSave) {
              // When ClockNumbering is false, the top and right sides store lastPin; when it is
              // true, the bottom and left sides do. The drawing then walks each side from the
              // stored number, stepping down where lastPin was stored and up where firstPin was
              // stored.
              if (!clockNumbering && (actLocation.equals(TOrientation.orUP) || actLocation.equals(TOrientation.orRIGHT)) || 
                   clockNumbering && (actLocation.equals(TOrientation.orDOWN) || actLocation.equals(TOrientation.orLEFT))) {                
                firstPins[actLocation.ordinal()] = lastPin;
              } else {
                firstPins[actLocation.ordinal()] = firstPin; 
              }
                            
            }                                         
            // Moves to the next side, wrapping between TOrientation.first() and last(): next()
            // when ClockNumbering is set, prev() otherwise.
            if(clockNumbering)
            {
              actLocation = actLocation.equals(TOrientation.last())?TOrientation.first():actLocation.next();
            } else {
              actLocation = actLocation.equals(TOrientation.first())?TOrientation.last():actLocation.prev();
            }              
          } // end loop form 0 to 3
         
          // Number of filler cells or rows used when one pair of sides has no pins, so the outline
          // still has a visible body.
          int lSpaceNumber = 100;
          // Top side: a row of numbers, then a row of names, each padded with two empty cells at
          // each end to line up with the number and name columns of the side rows.
          if (cpuLookup.NPinsHoriz > 0) {
            //pin identifiers
            //first row
            report.append("<TR>\n");
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
            //pin identifiers UP
            int pinNumber = firstPins[TOrientation.orUP.ordinal()];
            for (int i = 0; i < cpuLookup.NPinsHoriz; i++ ) {
              report.append("<TD bgcolor='WHITE' STYLE='writing-mode:tb-rl'><font color='BLACK' size=1><center>"+pinNumber+"</center></font></TD>\n"); //pin identifier
              // Steps up when ClockNumbering is set and down otherwise, matching the end stored
              // for the top side. getNextPinNumber wraps past pinCount or below 1.
              pinNumber = getNextPinNumber(pinNumber, pinCount, clockNumbering);
            }
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
            report.append("</TR>\n");
            //first row

            //next first row
            report.append("<TR>\n");
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
            //pin names UP
            pinNumber = firstPins[TOrientation.orUP.ordinal()];
            for (int i = 0; i < cpuLookup.NPinsHoriz; i++ ) {
              // The index pinNumber-1 assumes the pin list holds package pin n at position n-1.
              IPinModel pin = pins.get(pinNumber-1); 
              String pinName = getPinNameForPackageReport(pin, cpu);
              String colorAttr = getPinColorAttrForPackageReport(pin);
              report.append("<TD "+colorAttr+" STYLE='writing-mode:tb-rl'><font color='BLACK' size=1><center>"+pinName+"</center></font></TD>\n"); //pin name
              pinNumber = getNextPinNumber(pinNumber, pinCount, clockNumbering);
            }
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
            report.append("</TR>\n");
            //next first row
          }
          
          // Each row pairs one left pin and one right pin: number, name, filler, name, number. The
          // left side steps with !clockNumbering and the right with clockNumbering, matching the
          // end firstPins stored for each.
          if (cpuLookup.NPinsVert > 0) {
            int pinLeft = firstPins[TOrientation.orLEFT.ordinal()];
            int pinRight = firstPins[TOrientation.orRIGHT.ordinal()];
            for (int i = 0; i < cpuLookup.NPinsVert; i++ ) {
              report.append("<TR>\n");
              //pin identifier
              report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1><center>"+pinLeft+"</center></font></TD>\n"); //pin identifier
              IPinModel pin = pins.get(pinLeft-1); 
              String pinName = getPinNameForPackageReport(pin, cpu);
              String colorAttr = getPinColorAttrForPackageReport(pin);
              report.append("<TD "+colorAttr+" ><font color='BLACK' size=1><center>"+pinName+"</center></font></TD>\n"); //pin name
              pinLeft = getNextPinNumber(pinLeft, pinCount, !clockNumbering);
              //middle
              for (int j = 0; j < (cpuLookup.NPinsHoriz > 0 ? cpuLookup.NPinsHoriz : lSpaceNumber); j++ ) {
                // The filler width matches the top row's pin count, or lSpaceNumber cells when
                // there are no top or bottom pins.
                report.append("<TD></TD>");  
              }
              //last pin name
              pin = pins.get(pinRight-1); 
              pinName = getPinNameForPackageReport(pin, cpu);
              colorAttr = getPinColorAttrForPackageReport(pin);
              report.append("<TD "+colorAttr+" ><font color='BLACK' size=1><center>"+pinName+"</center></font></TD>\n"); //pin name
              //pin identifier
              report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1><center>"+pinRight+"</center></font></TD>\n"); //pin identifier
              pinRight = getNextPinNumber(pinRight, pinCount, clockNumbering);
              report.append("</TR>\n");
            }
          } else {
            // Without left and right pins, lSpaceNumber empty rows are drawn instead, each
            // NPinsHoriz cells wide.
            for (int i = 0; i < lSpaceNumber; i++ ) {
              report.append("<TR>\n");
                for (int j = 0; j < cpuLookup.NPinsHoriz; j++ ) {
                  report.append("<TD></TD>");
                }
              report.append("</TR>\n");
            } //for
          } //if

          // The bottom side mirrors the top, with names first and then numbers, stepping with
          // !clockNumbering to match the end stored for it.
          if (cpuLookup.NPinsHoriz > 0) {
            //last pin name
            report.append("<TR>\n");
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
            //pin names DOWN
            int pinNumber = firstPins[TOrientation.orDOWN.ordinal()];
            for (int i = 0; i < cpuLookup.NPinsHoriz; i++ ) {
              IPinModel pin = pins.get(pinNumber-1); 
              String pinName = getPinNameForPackageReport(pin, cpu);
              String colorAttr = getPinColorAttrForPackageReport(pin);
              report.append("<TD "+colorAttr+" STYLE='writing-mode:tb-rl'><font color='BLACK' size=1><center>"+pinName+"</center></font></TD>\n"); //pin name
              pinNumber = getNextPinNumber(pinNumber, pinCount, !clockNumbering);
            }
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
            report.append("</TR>\n");
            //last pin name
            
            //last row pin idetifiers
            report.append("<TR>\n");
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
            //pin identifiers DOWN
            pinNumber = firstPins[TOrientation.orDOWN.ordinal()];
            for (int i = 0; i < cpuLookup.NPinsHoriz; i++ ) {
              report.append("<TD bgcolor='WHITE' STYLE='writing-mode:tb-rl'><font color='BLACK' size=1><center>"+pinNumber+"</center></font></TD>\n"); //pin identifier
              pinNumber = getNextPinNumber(pinNumber, pinCount, !clockNumbering);
            }
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
            report.append("<TD bgcolor='WHITE' ><font color='BLACK' size=1></font></TD>\n"); //empty cell
            report.append("</TR>\n");
            //last row pin idetifiers
          }         
          report.append("</TABLE><br/><br/>\n\n");
        } //   if (cpuLookup.PcgType == ptClassic 
      }
    }

    // legend
    report.append("<H2><font face='Arial'>Pin Allocation Report</font></H2>");
    // Legend: one row per peripheral instance found on any pin, painted in that peripheral's
    // color.
    report.append("<TABLE cellpadding='2' border='1' bordercolor='BLACK' bgcolor='WHITE' align='center'>\n"); 
    report.append("<TR bgcolor='#E8E8E8'><TH>Peripheral</TH><TH>Custom peripheral name</TH><TH>Peripheral description</TH></TR>\n");
    final Collection<String> peripheralsSet = getAllRoutingPeripheralInstances(pinsModel, pins);
    // The set has no order, so the names are copied into a TStringList that is put in sorted mode
    // before any are added.
    final TStringList peripherals = new TStringList(2);
    peripherals.setSorted(true);
    for (final String prph : peripheralsSet) {
      peripherals.add(prph);
    } 
    for (final String prph : peripherals) { // legend
      // getPeripheralColor must give a color for each listed instance, since getHtmlColorStr reads
      // it without a null check. The custom name comes from getActiveFromDefault, and its
      // description from getResHint.
      final String colorStr = getHtmlColorStr(pinsModel.getPeripheralColor(prph));
      final String prphActive = cpu.getActiveFromDefault(prph);
      report.append("<TR bgcolor='"+colorStr+"'><TD>"+prph+"</TD><TD>"+prphActive+"</TD><TD><small>"+cpu.getResHint(prphActive)+"</small></TD></TR>\n");        
    }
    report.append("</TABLE><br/><br/>\n\n");

    //routed pins
    report.append("<H2><font face='Arial'>Routed Pins</font></H2>");
    report.append("<TABLE cellpadding='2' border='1' bordercolor='BLACK' bgcolor='WHITE' width='100%' align='center'>");
    //headers
    report.append("<TR>");
    // The first header row leaves three blank columns over the pin columns and groups the four
    // function columns under one heading.
    report.append("<TD colspan='3'></TD><TH colspan='4' align='center'" + TABLE_HEADER1_BGCOLOR + ">Assigned Pin Function(s)</TH>");
    report.append("</TR><TR>");
    report.append("<TH" + TABLE_HEADER2_BGCOLOR + ">Package Pin #</TH><TH" + TABLE_HEADER2_BGCOLOR + ">Pin Name</TH><TH" + TABLE_HEADER2_BGCOLOR + ">User Assigned Signal Name</TH>\n");
    report.append("<TH" + TABLE_HEADER2_BGCOLOR + ">Assigned Peripheral</TH><TH" + TABLE_HEADER2_BGCOLOR + ">Assigned Function</TH><TH" + TABLE_HEADER2_BGCOLOR + ">Package Function</TH><TH" + TABLE_HEADER2_BGCOLOR + ">Dir</TH>\n");
    report.append("</TR>\n"); 
    //pins
    if (pins != null) {
      for (final IPinModel pin:pins) {
        // A pin with several assigned functions gets a rowspan on its three pin cells. Its first
        // function shares the pin's row, and each further function gets its own row of four cells.
        final IPeripheralSignalWithSelectedDirection assignedPinFunctions[] = pin.getAssignedPinSigRoutingInfo();
        String rowSpanAttr;
        if (assignedPinFunctions != null && assignedPinFunctions.length > 1) {
          rowSpanAttr = " rowspan='" + Integer.toString(assignedPinFunctions.length) + "'";
        }else {
          rowSpanAttr = "";
        };
        report.append("<TR>");
        // When the active name equals the default pin name, the cell shows an italic "same"
        // instead of repeating the name.
        String signalName = cpu.getActiveFromDefault(pin.getName());
        if (signalName.contentEquals(pin.getName())) {
          signalName = "<small><i>same</i></small>";
        }
        report.append("<TD"+rowSpanAttr+">" + pin.getPinCoordinates() + 
                      "</TD><TD"+rowSpanAttr+">" + pin.getName() + 
                      "</TD><TD"+rowSpanAttr+">" + signalName + 
                      "</TD>\n");
        // Four empty cells keep the grid aligned for a pin with no assigned functions.
        if (assignedPinFunctions == null || assignedPinFunctions.length == 0) {
          report.append("<TD></TD><TD></TD><TD></TD><TD></TD>\n");
        }else {
          IPeripheralSignalWithSelectedDirection pinFunc = assignedPinFunctions[0];
          final String colorAttr = getHtmlBgColorStr(pinFunc.getColor()); 
          String assignedPackageFunction = pinFunc.getPackageFunction(); 
          // A null package function is shown as "none" in the pin's own row.
          if (assignedPackageFunction == null) { 
            assignedPackageFunction = "none"; 
          }
          report.append("<TD"+colorAttr+">" + pinFunc.getPeripheralInstanceUserText() +  
                        "</TD><TD"+colorAttr+">" + getPeripheralSignalWithChannel(pinFunc) +  
                        "</TD><TD"+colorAttr+">" + assignedPackageFunction +  
                        "</TD><TD"+colorAttr+">" + pinFunc.getSelectedDirection() + 
                        "</TD>\n" );
        }
        report.append("</TR>\n");
        //peripherals rowspan
        if (assignedPinFunctions != null) {
          // The first function was already written in the pin's row above, so the loop skips it;
          // the follow-on rows put the color on the TR.
          boolean skipFirst = true;
          for (IPinSignal.IPeripheralSignalWithSelectedDirection pinFunc: assignedPinFunctions  ) {
              if (!skipFirst) {
                final String colorAttr = getHtmlBgColorStr(pinFunc.getColor());
                report.append("<TR"+ colorAttr +"><TD>" + pinFunc.getPeripheralInstanceUserText() + "</TD><TD>" + getPeripheralSignalWithChannel(pinFunc) + "</TD><TD>" + pinFunc.getPackageFunction() + "</TD><TD>" + pinFunc.getSelectedDirection() + "</TD></TR>\n" );
              }
              skipFirst = false;
          }
        }
      }
    }else {
      // With no pins, the table keeps only its headers and the problem is logged to the console.
      Utils_Console.logConsoleError_Internal("PinSettings report: List of pins = null");
    }
    report.append("</TABLE>");
    report.append("<H2><font face='Arial'>Routable Pins</font></H2>");
    report.append("<TABLE cellpadding='2' border='1' bordercolor='BLACK' bgcolor='WHITE' width='100%' align='center'>");

    // Package functions get column groups only when there are at most 10; with more than 10 the
    // array is set to null, leaving only the three pin columns.
    String[] packageFunctions = pinsModel.getAllPackageFunctions(); //use only for small packages - up to 10 pin functions
    if ( (packageFunctions != null) && (packageFunctions.length > 10))
       packageFunctions = null;
    // Both header rows need one group per package function. The second row's cells are therefore
    // collected here while the first row is written, then appended after the three fixed headers.
    StringBuilder packageFunctionsHeaderStr = new StringBuilder();
    report.append("<TR>");
    report.append("<TD colspan='3'></TD>");
    if (packageFunctions!=null) {
      for (final String packageFunc:packageFunctions) {
        report.append("<TH colspan='3' align='center'" + TABLE_HEADER1_BGCOLOR + ">"+packageFunc+"</TH>");
        packageFunctionsHeaderStr
          .append("<TH" + TABLE_HEADER2_BGCOLOR + ">Peripheral</TH><TH" + TABLE_HEADER2_BGCOLOR + ">Function</TH><TH" + TABLE_HEADER2_BGCOLOR + ">Dir</TH>\n");
      }
    }
    report.append("</TR><TR>");
    report.append(
        "<TH" + TABLE_HEADER2_BGCOLOR + ">Package Pin #</TH><TH" + TABLE_HEADER2_BGCOLOR + ">Pin Name</TH><TH" + TABLE_HEADER2_BGCOLOR + ">User Assigned Signal Name</TH>\n" 
    );
    report.append(packageFunctionsHeaderStr);
    report.append("</TR>\n");
    
    if (pins != null) {
      for (final IPinModel pin:pins) {
        IPeripheralSignalWithSupportedDirections allPinFunctions[] = pin.getPinSigRoutingInfo();
        report.append("<TR>");
        String signalName = cpu.getActiveFromDefault(pin.getName());
        if (signalName.contentEquals(pin.getName())) {
          signalName = "<small><i>same</i></small>";
        }
        report.append("<TD>" + pin.getPinCoordinates() + 
                      "</TD><TD>" + pin.getName() + 
                      "</TD><TD>" + signalName + 
                      "</TD>\n");
        // For each package function, the pin's signals with that function become three cells
        // (instances, signals and directions), colored by getColorForPinFunctions. A pin whose
        // routing info is null gets three empty cells.
        if (packageFunctions!=null) {
          for (final String pcgkFunc:packageFunctions) {
            final Collection<IPinSignal.IPeripheralSignalWithSupportedDirections> pinFunctions = findAllPeripheralSignalsForPackageFunction(allPinFunctions, pcgkFunc);
            if (pinFunctions!=null) {
              final String colorAttr = getHtmlBgColorStr(getColorForPinFunctions(pinFunctions));
              report.append("<TD"+colorAttr+">" + getPeripheralInstancesForPinFunctions(pinFunctions) + 
                            "</TD><TD"+colorAttr+">" + getPeripheralSignalsForPinFunctions(pinFunctions) + 
                            "</TD><TD"+colorAttr+">" + getSupportedDirectionsForPinFunctions(pinFunctions) + 
                            "</TD>\n");
            }else {
              report.append("<TD></TD><TD></TD><TD></TD>\n");
            }
          }
        }
        report.append("</TR>\n");
      }
    }else {
      Utils_Console.logConsoleError_Internal("PinSettings report: List of pins = null");
    }
    report.append("</TABLE>");

    // Closing tag, which is empty for HTML_BODY.
    report.append(htmlEndTag);
    return report.toString();
  }  
  
  /**
   * Steps one pin up or down around the package and wraps: with 40 pins, up from 40 gives 1 and
   * down from 1 gives 40.
   */
  private static int getNextPinNumber(final int pinNumber, final int pinsCount, final boolean ascendDirection) {
    int nextPinNumber = pinNumber + (ascendDirection ? 1 : -1);
    if (nextPinNumber > pinsCount)
      nextPinNumber = 1;
    else if (nextPinNumber < 1)
      nextPinNumber = pinsCount;
    return nextPinNumber;
  }
  
  /**
   * Gives the drawing's label: the name part of the first assigned function. If there is no
   * assigned function, or its name part is null, it uses the pin's default name mapped through
   * getActiveFromDefault.
   */
  private static String getPinNameForPackageReport(final IPinModel pin, final TCpu targetProcessor) {
    String lName = null;
    final IPeripheralSignal[] allPinFunctions = pin.getAssignedPinSigRoutingInfo();
    if (allPinFunctions != null && allPinFunctions.length > 0) {
      final IPeripheralSignal pinFunc = allPinFunctions[0];
      lName =  pinFunc.getNamePart();
    }
    if (lName == null) {
      lName = pin.getName();
      lName = targetProcessor.getActiveFromDefault(lName);
    }
    return lName;
  }
  
  /**
   * A pin gets a color only when exactly one function is assigned; zero or several keep white. A
   * single function without a color gives no bgcolor attribute at all.
   */
  private static String getPinColorAttrForPackageReport(final IPinModel pin) {
    final IPeripheralSignal[] assignedPinFunctions = pin.getAssignedPinSigRoutingInfo();
    String colorAttr = " bgcolor='WHITE'";
    if (assignedPinFunctions != null && assignedPinFunctions.length> 0 && assignedPinFunctions.length == 1 ) {
      final IPeripheralSignal pinFunc = assignedPinFunctions[0];
      colorAttr = getHtmlBgColorStr(pinFunc.getColor());
    }
    return colorAttr;
  }

}
