/*
 * Declares a class-level Bean Validation constraint whose check is done by
 * KafkaBrokerProtocolCheckValidator. message, groups and payload are the members Bean Validation
 * requires of every constraint annotation.
 */
package io.arenadata.adscc.ui.configuration.properties.validation;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The security protocol has the options it needs.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = KafkaBrokerProtocolCheckValidator.class)
public @interface KafkaBrokerProtocolCheck {
    /**
     * Reported when the check fails, unless a use of the annotation sets its own text.
     */
    String message() default "Invalid Kafka broker security options";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
