package com.lorridor.core.defs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation describing macro commands.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MacroCmdFlags {
	  /**
	   * Values for visibility(). No member has a default, so every use of this annotation must
	   * supply all ten members, and RUNTIME retention keeps them readable by reflection.
	   */
	  public static final int VISIBILITY_PUBLIC=0;
	  public static final int VISIBILITY_HW_DEVELOPMENT = 1;
	  public static final int VISIBILITY_INTERNAL = 2;

	  public String description();               // macro description
	  public String[] params();                  // array of parameter names
	  public boolean paramsInBrackets();  // flag indicates if params are optional
	  public String[] paramsDescription();      // parameters description
	  public String resultDescription();       // returning value description
	  public String chapter();
	  public String example();
	  public String since();
	  public int visibility();
      public String deprecated();
	}
