// Stand-in for the AIBench framework's @Operation annotation (name, description, initial enabled state).
package es.uvigo.ei.aibench.core.operation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Operation {
	String name();

	String description() default "";

	boolean enabled() default true;
}
