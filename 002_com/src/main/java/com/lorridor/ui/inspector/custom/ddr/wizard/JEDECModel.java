/*
 * Builds the DDR memory choices a configuration wizard offers and works out device geometry from
 * them. Each DDR_Type maps to an IDdrType object holding that type's tables. Most public methods
 * look the type up, return null or -1 when it has no entry, and then trim the results by the
 * IDdrController limits. getDRAMConfiguration produces entries such as "512 Mb: 64 Mb x8", which
 * parseTotalMemorySizeBits and parseDramWidth read back into a bit count and a width for the bank,
 * column and row calculations. The size helpers convert between bit and byte units using binary
 * multipliers and integer truncation.
 */
package com.lorridor.ui.inspector.custom.ddr.wizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JEDECModel {

    public enum MeasurementUnit {
        KiloByte,
        MegaByte,
        GigaByte,
        KiloBit,
        MegaBit,
        GigaBit
    }

    /**
     * Keys of ddrTypeObjects. The constructor registers both values, so the containsKey guards
     * below fail only for a null type.
     */
    public enum DDR_Type {
        LPDDR2,
        DDR3
    }

    /**
     * Passed unchanged through getNumberOfBanks to the type object, which decides what each value
     * means.
     */
    public enum DDR2_Type {
        S2,
        S4
    }

    /**
     * Bit and byte multipliers are binary, powers of 1024, so that the device geometry (banks x
     * width x 2^columns x 2^rows) divides the size exactly.
     */
    public static Long KiloBits_Multiplier  = 1024L;
    public static Long MegaBits_Multiplier  = 1048576L;
    public static Long GigaBits_Multiplier  = 1073741824L;
    public static Long KiloBytes_Multiplier = 1024L;
    public static Long MegaBytes_Multiplier = 1048576L;
    public static Long GigaBytes_Multiplier = 1073741824L;

    /**
     * 8 * 1024 * 2^20 = 2^33 bits, which getConvertedSizeBits shows as 8 Gb.
     */
    public static Long MAX_MEMORY_SPACE_bits = 8*1024L * MegaBits_Multiplier;


    /**
     * Must be non-null before the speed or width filters run, because they dereference it.
     */
    private IDdrController ddrController;


    private String tRPMeasurementUnit  = "clocks";
    private String tCASRatingMeasurementUnit = "clocks";
    private String speedRatingMeasurementUnit = "MT/s";


    /**
     * The trailing colon ties the match to the total. In "1 Gb: 128 Mb x8", the per-width "128 Mb"
     * has no colon, so the Mb pattern misses and this one finds "1 Gb:".
     */
    private static String GBConfigurationRegex = "([\\d]*)[ G][G]b:";
    private static String MBConfigurationRegex = "([\\d]*)[ M][M]b:";
    /**
     * Finds the first run of digits inside a fragment already matched by one of the other
     * patterns.
     */
    private static String NumberRegex = "(\\d+)";
    /**
     * In an entry, the only 'x' comes before the width, so "64 Mb x16" yields "x16".
     */
    private static String dramWIdthRegex = "[x]([\\d]*)";
    /**
     * Reference count that getNbOfBanksDiff measures the type's bank count against.
     */
    public static int MAX_NUMBER_OF_BANKS = 8;

    private HashMap<DDR_Type, IDdrType> ddrTypeObjects = new HashMap<DDR_Type, IDdrType>();

    public JEDECModel(IDdrController ddrController) {
        this.ddrController = ddrController;

        ddrTypeObjects.put(DDR_Type.DDR3, new DDR3());
        // LPDDR2 is served by the DDR2 table object.
        ddrTypeObjects.put(DDR_Type.LPDDR2, new DDR2());
    }


    /**
     * Returns null for an unregistered type. Otherwise it returns the type's speeds after the
     * controller filter.
     */
    public Integer[] getSpeedRatingList(DDR_Type ddrType){
        if (!ddrTypeObjects.containsKey(ddrType)) {
            return null;
        }
        IDdrType ddrObj = ddrTypeObjects.get(ddrType);
        return filterSpeedRatingList(ddrObj.getSpeedRatingList());
    }

    public Integer[] filterSpeedRatingList(Integer[] list){
        List<Integer> newList = new ArrayList<Integer>();
        for (Integer speed:list){
        	 // Keeps ratings of at least twice the controller's maximum clock, since MT/s counts
        	 // two transfers per clock. With a 533 MHz maximum, the threshold is 1066: 1066 stays
        	 // and 800 is dropped.
        	 if (speed >= (2*ddrController.getMaxFrequecyMHZ()))
        	        newList.add(speed);
        }
        return newList.toArray(new Integer[newList.size()]);
    }

    public String getSpeedRatingMeasurementUnit() {
    	return speedRatingMeasurementUnit;
    }


    /**
     * The type's list is returned as is, with no controller filtering, or null for an unregistered
     * type.
     */
    public Integer[] getTRPList(DDR_Type ddrType){
        if (!ddrTypeObjects.containsKey(ddrType)) {
            return null;
        }
        IDdrType ddrObj = ddrTypeObjects.get(ddrType);
        return   ddrObj.getTrpList();
    }

    public String getTrpMeasurementUnit() {
        return tRPMeasurementUnit;
    }


    /**
     * Same lookup as getTRPList: unfiltered, and null when the type has no entry.
     */
    public Integer[] getCASList(DDR_Type ddrType){
        if (!ddrTypeObjects.containsKey(ddrType)) {
            return null;
        }
        IDdrType ddrObj = ddrTypeObjects.get(ddrType);
        return  ddrObj.getCASList();
    }

    public String getCASMeasurementUnit() {
        return tCASRatingMeasurementUnit;
    }

    /**
     * Lists every size from the type's minimum up to MAX_MEMORY_SPACE_bits, doubling each time,
     * once per allowed width. An entry reads "<total>: <total/width> x<width>", e.g. 2^29
     * bits with width 8 gives "512 Mb: 64 Mb x8".
     */
    public Vector<String> getDRAMConfiguration(DDR_Type ddrType, boolean eccOn){

        Vector<String> dramConfigurationsList = new Vector<>();
        // These widths already exclude any wider than the controller bus allows, less 8 bits when
        // ECC is on.
        Vector<Integer> availableDramWidth = getDRAMWidthList(ddrType, eccOn);
        Long minMemorySize = getMinMemorySpace(ddrType);
        Long maxMemorySize = getMaxMemorySpace(ddrType);
        Long currentSize , bankSize;
        currentSize = minMemorySize;
        bankSize = -1L;
        // With a minimum of 2^29 and the 2^33 cap, the loop emits five sizes (512 Mb up to 8 Gb),
        // each once per width.
        while (currentSize<=maxMemorySize){
            for (Integer width: availableDramWidth){
                // The per-width part is the total divided by the width, so 1 Gb at x16 gives 2^26
                // bits, shown as "64 Mb".
                bankSize = currentSize/width;
                dramConfigurationsList.add(new StringBuilder()
                .append(getConvertedSizeBits(currentSize).size)
                .append(" ")
                .append(getConvertedSizeBits(currentSize).getUiName())
                .append(": ")
                .append(getConvertedSizeBits(bankSize).size)
                .append(" ")
                .append(getConvertedSizeBits(bankSize).getUiName())
                .append(" x").append(width).toString());
            }

            currentSize *= 2;
        }

        return dramConfigurationsList;
    }


    /**
     * Reads the total back from a getDRAMConfiguration entry, e.g. "512 Mb: 64 Mb x8" gives
     * 512 * 2^20. Returns -1 when the input is null, empty, or has no "Mb:" or "Gb:". Mb is tried
     * first.
     */
    public long parseTotalMemorySizeBits(String DRAMConfiguration){
        if (DRAMConfiguration==null || DRAMConfiguration.isEmpty()){
            return -1;
        }
        long totalSize = -1;
        long multiplier = 0;
        String extractedSize = null;
        // Trying Mb first matters only when an entry holds both units. The colon in each pattern
        // keeps the per-width size from being read as the total.
        Pattern p = Pattern.compile(MBConfigurationRegex);
        Matcher m = p.matcher(DRAMConfiguration);
        if (m.find()){
            multiplier = MegaBits_Multiplier;
            extractedSize = m.group();
        }
        else{
            p = Pattern.compile(GBConfigurationRegex);
            m = p.matcher(DRAMConfiguration);
            if (m.find()){
                multiplier = GigaBits_Multiplier;
                extractedSize = m.group();
            }
        }
        if (extractedSize==null){
            return -1;
        }
        p = Pattern.compile(NumberRegex);
        m = p.matcher(extractedSize);
        // Parses only the digits of the matched fragment, so "512 Mb:" gives 512, which is then
        // scaled by 2^20.
        if (m.find()){
            totalSize = Integer.parseInt(m.group());
        }
        // If the fragment held no digits, totalSize keeps -1 and the result is the negative
        // multiplier.
        return totalSize*multiplier;
    }
    
    
    /**
     * Returns null for an unregistered type. With a 32-bit bus and ECC both supported and on, the
     * limit drops to 24, keeping x8 and x16 but not x32.
     */
    private Vector<Integer> getDRAMWidthList(DDR_Type ddrType, boolean eccOn){
        if (!ddrTypeObjects.containsKey(ddrType)) {
            return null;
        }
        IDdrType ddrObj = ddrTypeObjects.get(ddrType);
        Integer[] dramWidth = ddrObj.getDRAMWidth();
        Vector<Integer> availableDramWidth = new Vector<>();
        int maxDbw = ddrController.getMaxDataBusWidth();
        if (ddrController.isECCSupported() && eccOn){
            maxDbw -= 8;
        }
        for (Integer width:dramWidth) {
            if (width<=maxDbw) availableDramWidth.add(width);
        }
        return availableDramWidth;
    }

    /**
     * Reads the width back from an entry: "512 Mb: 64 Mb x8" gives 8. Returns -1 when no 'x' is
     * followed by a match.
     */
    public int parseDramWidth(String DRAMConfiguration){
        String extracted = null;
        int width = -1;
        Pattern p = Pattern.compile(dramWIdthRegex);
        Matcher m = p.matcher(DRAMConfiguration);
        if (m.find()){
                extracted = m.group();
        }
        if (extracted==null){
            return -1;
        }
        p = Pattern.compile(NumberRegex);
        m = p.matcher(extracted);
        if (m.find()){
            width = Integer.parseInt(m.group());
        }
        return width;
    }


    /**
     * Binary scaling that truncates. At 2^30 bits or more the result is in Gb, otherwise in Mb.
     * For example, 1.5 * 2^30 gives 1 Gb, and anything under 2^20 gives 0 Mb.
     */
    public MemorySize getConvertedSizeBits(long size){
        MeasurementUnit  mu;
        boolean megabits = false;
        // The unit switches at exactly 2^30 bits. 2^30 - 1 stays in Mb and shows as 1023.
        if (size >= GigaBits_Multiplier){
            size /= GigaBits_Multiplier;
        }
        else{
            size /= MegaBits_Multiplier;
            megabits = true;
        }
        mu = (megabits?MeasurementUnit.MegaBit:MeasurementUnit.GigaBit);
        return new MemorySize(size, mu);
    }



    /**
     * The Mb or Gb count is divided by 8. For example, 512 Mb * 128 KB
     * is 64 MB, and 4 Gb * 128 MB is 536,870,912 bytes, shown as 512 MB.
     */
    public MemorySize convertBitsToBytes(long size){
        MeasurementUnit  mu;
        boolean megabits = false;
        if (size >= GigaBits_Multiplier){
            size /= GigaBits_Multiplier;
        }
        else{
            size /= MegaBits_Multiplier;
            megabits = true;
        }
        // One Mb is 128 KB and one Gb is 128 MB, so the count is scaled into bytes here before
        // being re-expressed.
        size *= 128*(megabits?KiloBytes_Multiplier:MegaBytes_Multiplier);
        // The byte result is re-expressed in GB from 2^30 bytes up, otherwise in MB. For example,
        // 8 Gb becomes 2^30 bytes, shown as 1 GB.
        if (size >= GigaBytes_Multiplier){
            size /= GigaBytes_Multiplier;
        }
        else{
            size /= MegaBytes_Multiplier;
            megabits = true;
        }
        mu = (megabits?MeasurementUnit.MegaByte:MeasurementUnit.GigaByte);
        return new MemorySize(size, mu);
    }

    /**
     * A size paired with its unit. As an inner class, it can only be created through a JEDECModel
     * instance.
     */
    public class MemorySize{
        long size;
        MeasurementUnit munit;

        MemorySize(long size, MeasurementUnit munit) {
            this.size = size;
            this.munit = munit;
        }

        /**
         * Upper-case B marks byte units and lower-case b marks bit units, matching the strings the
         * parse patterns expect.
         */
        public String getUiName(){
            switch (munit){
                case KiloByte:
                    return "KB";
                case MegaByte:
                    return "MB";
                case GigaByte:
                    return "GB";
                case KiloBit:
                    return "Kb";
                case MegaBit:
                    return "Mb";
                case GigaBit:
                    return "Gb";
                default:
                    return "";
            }
        }

        public long getSize() {
            return size;
        }


        public void setSize(long size) {
            this.size = size;
        }

        public MeasurementUnit getMunit() {
            return munit;
        }

        public void setMunit(MeasurementUnit munit) {
            this.munit = munit;
        }

    }

    /**
     * Multiplies by 8 and maps each byte unit to its bit unit. Bit units return null. A product of
     * 1024 or more is divided by 1024 once and moves up one unit, so 256 MB becomes 2048 Mb and
     * then 2 Gb. 64 KB stays 512 Kb.
     */
    public MemorySize convertBytesToBits(long size, MeasurementUnit munit){
        MeasurementUnit  mu;
        size *= 8;
        if (munit==MeasurementUnit.KiloByte){
            mu = MeasurementUnit.KiloBit;
        }
        else if (munit==MeasurementUnit.MegaByte){
            mu = MeasurementUnit.MegaBit;
        }
        else if (munit==MeasurementUnit.GigaByte){
            mu = MeasurementUnit.GigaBit;
        }
        else{
            return null;
        }
        if (size >= KiloBytes_Multiplier){
            size /= KiloBytes_Multiplier;
            if (mu == MeasurementUnit.KiloBit){
                mu = MeasurementUnit.MegaBit;
            }
            else if (mu == MeasurementUnit.MegaBit){
                mu = MeasurementUnit.GigaBit;
            }
        }
        return new MemorySize(size, mu);
    }


    /**
     * The same cap applies to every type, so the type argument is not consulted.
     */
    private Long getMaxMemorySpace(DDR_Type ddrType){
        return MAX_MEMORY_SPACE_bits ;
    }

    /**
     * Returns -1 for an unregistered type. Otherwise the type object supplies the smallest size
     * getDRAMConfiguration starts from.
     */
    private Long getMinMemorySpace(DDR_Type ddrType){
        if (!ddrTypeObjects.containsKey(ddrType)) {
            return Long.valueOf(-1);
        }
        IDdrType ddrObj = ddrTypeObjects.get(ddrType);
        return ddrObj.getMinMemorySpace();
    }


    /**
     * Returns -1 for an unregistered type. Otherwise the subtype and total size go to the type
     * object.
     */
    public int getNumberOfBanks(JEDECModel.DDR_Type ddrType, DDR2_Type subtype, long totalMemSpace){
        if (!ddrTypeObjects.containsKey(ddrType)) {
            return -1;
        }
        IDdrType ddrObj = ddrTypeObjects.get(ddrType);
        return ddrObj.getNumberOfBanks(subtype, totalMemSpace);
    }


    /**
     * Same -1 rule. The column count depends on the width and total size given to the type object.
     */
    public int getNumberOfColumns(JEDECModel.DDR_Type ddrType, int dramWidth, long totalMemSpace){
        if (!ddrTypeObjects.containsKey(ddrType)) {
            return -1;
        }
        IDdrType ddrObj = ddrTypeObjects.get(ddrType);
        return ddrObj.getNumberOfColumns(dramWidth, totalMemSpace);
    }


    /**
     * Rows are log2 of total / (banks × width × 2^columns). For example, 2^30 bits with 8 banks,
     * x16 and 10 columns gives 2^30 / 2^17 = 2^13, so 13 rows. A zero bank count or width makes
     * the double division infinite, which casts to Integer.MAX_VALUE and yields -1.
     */
    public int getNumberOfRows(int dramWidth, long totalMemSpace, int nbOfColumns, int nbOfBanks){
        int nbRows = 0;
        int temp = (int)(totalMemSpace/(nbOfBanks * dramWidth * Math.pow(2,nbOfColumns)));
        // only powers of two give a valid row count
        if (temp==-1 || temp==0 || ((temp & (temp-1)) !=0)){
            return -1;
        }
        else{
            // Counts how many halvings reach 1, which is the exponent of the power of two.
            while (temp!=1){
                nbRows++;
                temp /= 2;
            }
        }
        return nbRows;
    }


    /**
     * Returns log2(nb1) minus log2(nb2), or -1 when either value is not a positive power of two.
     * For example, 8 and 2 give 3 - 1 = 2.
     */
    public int getPowOf2Diff(int nb1, int nb2){
        if (nb1<=0 || ((nb1 & (nb1-1)) !=0)){
            return -1;
        }
        if (nb2<=0 || ((nb2 & (nb2-1)) !=0)){
            return -1;
        }

        int nb1Exp=0;
        int nb2Exp=0;

        while (nb1!=1){
            nb1Exp++;
            nb1 /= 2;
        }
        while (nb2!=1){
            nb2Exp++;
            nb2 /= 2;
        }

        return nb1Exp-nb2Exp;
    }

    /**
     * Compares the fixed maximum of 8 banks with the type's count: 4 banks gives 1 and 8 gives 0.
     * A -1 from the bank lookup is not a power of two, so the result is -1 too.
     */
    public int getNbOfBanksDiff(JEDECModel.DDR_Type ddrType, JEDECModel.DDR2_Type subtype, long totalMemSpace){
        int nbOfBanks = getNumberOfBanks(ddrType, subtype, totalMemSpace);
        return getPowOf2Diff(MAX_NUMBER_OF_BANKS, nbOfBanks);
    }

}
