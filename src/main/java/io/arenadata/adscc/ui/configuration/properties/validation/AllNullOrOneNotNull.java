/*
 * Declares a class-level Bean Validation constraint over a group of property names given in value,
 * checked by AllNullOrOneNotNullValidator. It is repeatable, so one class can carry several
 * independent groups, which Java gathers into the nested container annotation.
 */
package io.arenadata.adscc.ui.configuration.properties.validation;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Of the named properties, at most one may be set.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(AllNullOrOneNotNull.AllNullOrOneNotNulls.class)
@Constraint(validatedBy = AllNullOrOneNotNullValidator.class)
public @interface AllNullOrOneNotNull {
    /**
     * Names of the properties of the annotated class that form one group.
     */
    String[] value();

    String message() default "Only one field must be filled";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @interface AllNullOrOneNotNulls {
        AllNullOrOneNotNull[] value();
    }
}
