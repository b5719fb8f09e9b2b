/*
 * Declares an annotation, kept at runtime and allowed on types and other annotations, that names a
 * ModuleType subclass and defaults to ModuleType itself.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import modules.ModuleType;

@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DependencyProvider {
    Class<? extends ModuleType> value() default ModuleType.class;
}
