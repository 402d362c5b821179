package com.lorridor.core.defs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation describing macro commands.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MacroCmdFlags {
	  /**
	   * Values for visibility(). A use gives the description and whatever else applies; the other
	   * members default to empty, and RUNTIME retention keeps them readable by reflection.
	   */
	  public static final int VISIBILITY_PUBLIC=0;
	  public static final int VISIBILITY_HW_DEVELOPMENT = 1;
	  public static final int VISIBILITY_INTERNAL = 2;

	  public String description();               // macro description
	  public String[] params() default {};                  // array of parameter names
	  public boolean paramsInBrackets() default false;  // flag indicates if params are optional
	  public String[] paramsDescription() default {};      // parameters description
	  public String resultDescription() default "";       // returning value description
	  public String chapter() default "";
	  public String example() default "";
	  public String since() default "";
	  public int visibility() default VISIBILITY_PUBLIC;
      public String deprecated() default "";
	}
