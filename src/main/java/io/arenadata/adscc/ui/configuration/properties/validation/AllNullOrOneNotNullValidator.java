/*
 * Checks that at most one of several properties of a bean is non-null. initialize stores the
 * property expressions from the annotation and builds the error text. isValid evaluates each
 * expression as SpEL against the validated object and counts the non-null results. When two or
 * more are set, it replaces the default violation with that text.
 */
package io.arenadata.adscc.ui.configuration.properties.validation;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Objects;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.springframework.expression.spel.standard.SpelExpressionParser;

public class AllNullOrOneNotNullValidator implements ConstraintValidator<AllNullOrOneNotNull, Object> {
    /**
     * One parser is shared by all validator instances, and each expression is parsed again on
     * every isValid call.
     */
    private static final SpelExpressionParser PARSER = new SpelExpressionParser();

    private String error;
    private String[] fields;

    @Override
    public void initialize(AllNullOrOneNotNull constraintAnnotation) {
        this.fields = constraintAnnotation.value();
        // For example, fields {"a", "b"} give "Only one field from a, b must be filled".
        this.error = "Only one field from " + StringUtils.join(fields, ", ") + " must be filled";
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext constraintValidatorContext) {
        // Each entry is a SpEL expression read from the validated object, so "ssl" reads that
        // object's ssl property; a null result counts as not filled.
        long fieldsCount = Stream.of(fields)
                .map(f -> PARSER.parseExpression(f).getValue(value))
                .filter(Objects::nonNull)
                .count();

        if (!checkCondition(fieldsCount)) {
            constraintValidatorContext.disableDefaultConstraintViolation();
            constraintValidatorContext.buildConstraintViolationWithTemplate(error).addConstraintViolation();
        }

        return checkCondition(fieldsCount);
    }

    private boolean checkCondition(long fieldsCount) {
        // Zero or one non-null value passes: values (null, "x", null) count 1 and are valid, while
        // ("x", "y") count 2 and fail.
        return fieldsCount == 0 || fieldsCount == 1;
    }
}
