package com.lorridor.core.db;

/**
 * Timing settings of a timing property, exchanged between the core and bean wizards.
 */
public class TimingSettings implements Cloneable {

	
	public static final long PRESC_DEFINED_AS_STRING = 25483472622L;
	/**
	 * Length of each per-mode array. Entries are indexed 0 = High, 1 = Low, 2 = Slow as in
	 * speedModeName, while TimingPossibilities numbers High as 1 and uses 0 for all modes.
	 */
	public static final int NUM_SPEED_MODES = 3;
	public static final String [] speedModeName = new String [] {"High", "Low", "Slow"};
	
    /**  <b><i>runtimeSetting</i>:</b> this is the technique how the timing parameter may be set up in the run
     * time (already built application). See below for described options */

    public int runtimeSetting;
    /**
     * runtimeSetting holds one of these three values; listOfValues applies only with TIMING_LIST.
     */
    public static final int TIMING_FIXED  = 0 ; /* <b><i>runtimeSetting == TIMING_FIXED</i></b> - timing is fixed
     * in the run-time application, it may not be changed.  */
    public static final int TIMING_LIMITS = 1 ; /* <b><i>runtimeSetting == TIMING_LIMITS</i></b> - timing valid range in
     * the run-time application */
    public static final int TIMING_LIST   = 2 ; /* <b><i>runtimeSetting == TIMING_LIST</i></b> - timing value list
     * in the run-time application */
    public Object [] reqDevPresc = new Object [NUM_SPEED_MODES] ;/* requested divisor applied on the internal module input clock,
                                                 * one item per speed mode
                                                 * */
    public Object [] reqExtCompPresc = new Object[NUM_SPEED_MODES];      /** requested external prescaler,
                                                 * one item per speed mode */
    public Object [] reqSrcClkPresc = new Object [NUM_SPEED_MODES] ;     /** requested source clock prescaler,
                                                 * one item per speed mode */
    
    
    public String initValue;    /* Init value of the timing parameter,
                                 * e.g. "115200 baud" */

    public double precision;    /* Precision requested for the timing property
                                 */

    public boolean precInProc ; /* If true, then the precision is in percent
                                 */

    public String unitText;     /* Unit text of the timing property
                                 */

    public String lowLimitString; /** lower limit for the expected value */

    /**
     * The limits are kept as unparsed text.
     */
    public String highLimitString; /** upper limit for the expected value */
    /**
     * Null until assigned; nothing here checks it against runtimeSetting.
     */
    public String[] listOfValues; /* valid only for runtimeSetting = TIMING_LIST,
                                 * selectable values
                                 */
     public int minCounterTicks; /** minimal counter ticks that can be set */   
     /**
      * Paired with minCounterTicks and null until assigned.
      */
     public String minCounterTicksHint; /** hint for the minimal counter ticks */   
   
     /** timing types
    */
    public static final int tmgBAUD       = 0; /* "baud"
                                                */
    public static final int tmgBAUD_LIST  = 1; /* "baud_list"
                                                */
    public static final int tmgTMRCNTR_INP_CLK   = 2 ; /* "tmrcntr_inp_clk"
                                                         */
    public static final int tmgTMRCNTR_INP_CLK_LIST   = 3; /* "tmrcntr_inp_clk_list"
    */
    public static final int tmgCAPTURE       = 4 ; /* "capture"
                                                    */
    public static final int tmgPERIOD        = 5 ; /* "period"
                                                    */
    public static final int tmgPERIOD_LIST   = 6 ; /* "period_list"
                                                    */
    public static final int tmgPERIOD_LIST_incl0 = 7; /* "period_list_0"
                                                    */
    public static final int tmgCOMPACT_PERIOD = 8 ; /* "compact"
                                                     */
    public static final int tmgCONVERSION_TIME = 9; /* "convtime"
                                                     */
    public static final int tmgUNIVERSAL     = 10; /* "universal"
                                               */
    public static final int tmgUNIVERSAL_incl0     = 11; /* "universal_0"
    */
    public static final int tmgUNIVERSAL_LIST     = 12; /* "universal_list"
    */
    public static final int tmgUNIVERSAL_LIST_incl0     = 13; /* "universal_list_0"
    */
    public static final int tmgCOMPARE_VALUE     = 14; /* "compval"
                                               */
    public static final int tmgCMPVAL_NoHiLIMIT     = 15; /* "compval_nohilimit"
                                               */
    public static final int tmgCMPVAL_COMPACT     = 16; /* "compval_compact"
                                               */
    public static final int tmgCMPVAL_full_COMPACT     = 17; /* "compval_full_compact"
                                               */
    public static final int tmgCMPVAL_incl0_COMPACT     = 18; /* "compval_incl0_compact"
                                               */
    public static final int tmgCMPVAL_NoHiLIMIT_COMPACT     = 19; /* "compval_nohilimit_compact"
                                               */
    public static final int tmgCMPVAL_incl0     = 20; /* "compval_0"
                                               */
    public static final int tmgCMPVAL_full     = 21; /* "compval_full"
    */

    public static final int unitTICKS     = 1 ; /* ticks
                                                 */
    public static final int unitTIME      = 2 ; /* time
                                                 */
    public static final int unitFREQ      = 4 ; /* frequency
                                                 */
    public static final int unitBAUD      = 8 ; /* baud
                                                 */
    public static final int unitBITS      = 16; /* bits
                                                 */
    public static final int unitPRCNT     = 32; /* percent
                                                 */
    public static final int unitTIMER_TICKS  = 64;    /**  timer ticks  */

    /** type of the timing setting (static constants above define the values)
     * @see #timingTypeIdStrings
     */
    public int timingType;
    /** type of timing info, "default", PWM, watchdog, AD, CAN possible
     * @see #timingInfoIdStrings
     * */
    public int timingInfo;
    /** mask of possible unit types (unit constants above)*/
    public int unitTypes;
    /** default unit
     * */
    public String defaultUnit;
    /** possible units */
    public String unitTypesString;
    /** true if this setting is overclocked */
    public boolean overclocked;


    /** Definition of string-descriptors corresponding to analogical values of the
       * {@link #timingType} above
       */
    public final static String[] timingTypeIdStrings = new String[]
                  {"baud", "baud_list", "tmrcntr_inp_clk", "tmrcntr_inp_clk_list", "capture",
                    "period", "period_list", "period_list_0", "compact",
                    "convtime", "universal", "universal_0", "universal_list", "universal_list_0",
                    "compval", "compval_nohilimit", "compval_compact", "compval_full_compact",
                    "compval_incl0_compact", "compval_nohilimit_compact",
                    "compval_0", "compval_full"};

    /**
     * timingInfo indexes this array, with 0 meaning "default". timingTypeIdStrings is indexed the
     * same way by timingType: tmgPERIOD = 5 gives "period". A new tmg constant therefore has to be
     * appended at its matching position. unitTypesIdStrings is indexed by bit position instead:
     * unitBAUD = 8 = 1 << 3 gives "baud".
     */
    public final static String[] timingInfoIdStrings = new String[]
                    {"default", "PWM", "watchdog", "AD", "CAN"};

    /** Definition of string-descriptors corresponding to analogical values of the
     * {@link #unitTypes} above
     */
       public final static String[] unitTypesIdStrings = new String[]
                    {"ticks", "time", "freq", "baud", "bits", "percent", "timer_ticks"};


    @Override
	public Object clone() throws CloneNotSupportedException {
		// This is a shallow copy. The per-mode arrays, listOfValues and other references are
		// shared with the original, so writing reqDevPresc[i] on the clone changes the original as
		// well.
		return super.clone(); // No deep clone needed here
	}

}
