// Stand-in for the host framework's BxmOmm_Field: the fixed-length layout of an OMM field.
package bxm.omm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BxmOmm_Field {
	String referenceType() default "";

	String description() default "";

	String formatType() default "";

	String format() default "";

	String align() default "";

	int length() default 0;

	int decimal() default 0;

	String arrayReference() default "";

	String fill() default "";

	String comment() default "";

	String validationRule() default "";
}
