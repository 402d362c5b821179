package com.lorridor.core.defs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation describing feature flag settings of macro commands.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MacroSetFeatureFlags {
   /**
    * A use gives the item and its description; the other members default to empty (visibility to
    * MacroCmdFlags.VISIBILITY_PUBLIC). RUNTIME retention keeps them readable by reflection.
    */
   public String command() default "";
   public String item();
   public String values() default "";
   public String description(); // macro description
   public String resultDescription() default ""; 			 // returning value description
   public String example() default "";
   public String since() default "";
   public int visibility() default MacroCmdFlags.VISIBILITY_PUBLIC;
   public String deprecated() default "";
 
}
