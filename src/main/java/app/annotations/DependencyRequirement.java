/*
 * Declares an annotation, kept at runtime and allowed on types and other annotations, that must
 * name a ComponentType subclass because value has no default.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import components.ComponentType;

@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DependencyRequirement {
    Class<? extends ComponentType> value();
}
