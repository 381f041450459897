/*
 * Validates a Kafka broker connection bean against its security protocol. isValid reads the
 * protocol property and dispatches to a check for that protocol. SSL needs an ssl block with a
 * trust store file. SASL_PLAINTEXT needs a sasl block with a mechanism and no nested ssl, and
 * SASL_SSL needs a sasl block with a mechanism and a nested ssl that has a trust store file. Each
 * check reads properties through extractParameterValue, disables the default violation and adds
 * one message for each rule that fails.
 */
package io.arenadata.adscc.ui.configuration.properties.validation;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties.KafkaBrokerSaslProperties;
import io.arenadata.adscc.ui.configuration.properties.KafkaProperties.KafkaBrokerSslProperties;
import io.arenadata.adscc.ui.configuration.properties.KafkaSecurityMechanism;
import io.arenadata.adscc.ui.configuration.properties.KafkaSecurityProtocol;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Objects;

import org.springframework.expression.spel.standard.SpelExpressionParser;

public class KafkaBrokerProtocolCheckValidator implements ConstraintValidator<KafkaBrokerProtocolCheck, Object> {
    /**
     * The checks append the protocol to each message, so NO_SSL_OPTIONS_ERROR_MESSAGE for SSL
     * reads "You must specify SSL options when protocol: SSL".
     */
    public static final String NO_SASL_OPTIONS_ERROR_MESSAGE = "You must specify SASL options when protocol: ";
    public static final String NO_SSL_OPTIONS_ERROR_MESSAGE = "You must specify SSL options when protocol: ";
    public static final String NO_SSL_SASL_OPTIONS_ERROR_MESSAGE = "You must specify SASL SSL options when protocol: ";
    public static final String NO_SSL_TRUST_STORE_ERROR_MESSAGE = "Please specify SSL trust store file for protocol: ";
    public static final String NO_KRB5_SERVICE_NAME = "You must specify kerberos service name when protocol: ";
    public static final String NO_SASL_MECHANISM_ERROR_MESSAGE = "You must specify SASL mechanism when protocol: ";
    public static final String SASL_SSL_OPTIONS_NOT_ALLOWED_ERROR_MESSAGE = "SSL options must not be specified in SASL options when protocol: ";
    /**
     * Shared by all calls; each property name is parsed as a SpEL expression on every lookup.
     */
    private static final SpelExpressionParser PARSER = new SpelExpressionParser();

    @Override
    public void initialize(KafkaBrokerProtocolCheck constraintAnnotation) {
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext constraintValidatorContext) {
        // Because the default is PLAINTEXT, a missing protocol value, or one that is not a
        // KafkaSecurityProtocol, skips all checks and passes.
        KafkaSecurityProtocol protocol =
                extractParameterValue("protocol", KafkaSecurityProtocol.class, value, KafkaSecurityProtocol.PLAINTEXT);
        switch (protocol) {
            case SASL_PLAINTEXT:
                // The && short-circuits, so the Kerberos check runs, and can add its message, only
                // after the protocol-specific check has passed.
                return checkSaslPlainText(value, constraintValidatorContext, protocol) &&
                        checkSaslKerberos(value, constraintValidatorContext, protocol);
            case SASL_SSL:
                return checkSaslSsl(value, constraintValidatorContext, protocol) &&
                        checkSaslKerberos(value, constraintValidatorContext, protocol);
            case SSL:
                return checkSsl(value, constraintValidatorContext, protocol);
            case PLAINTEXT:
            default:
                return true;
        }
    }

    /**
     * SSL-only protocol: requires an ssl block whose trust store filename is set.
     */
    private boolean checkSsl(Object value, ConstraintValidatorContext constraintValidatorContext, KafkaSecurityProtocol protocol) {
        KafkaBrokerSslProperties ssl = extractParameterValue("ssl", KafkaBrokerSslProperties.class, value, null);
        constraintValidatorContext.disableDefaultConstraintViolation();

        if (Objects.isNull(ssl)) {
            constraintValidatorContext.buildConstraintViolationWithTemplate(
                    NO_SSL_OPTIONS_ERROR_MESSAGE + protocol
            ).addConstraintViolation();
        }
        // The nonNull guard keeps getTrustStoreFilename from being called on null, so at most one
        // of the two messages is added.
        if (Objects.nonNull(ssl) && Objects.isNull(ssl.getTrustStoreFilename())) {
            constraintValidatorContext.buildConstraintViolationWithTemplate(
                    NO_SSL_TRUST_STORE_ERROR_MESSAGE + protocol
            ).addConstraintViolation();
        }

        // This repeats the message conditions, so the result is false exactly when one of the two
        // messages was added.
        return Objects.nonNull(ssl) && Objects.nonNull(ssl.getTrustStoreFilename());
    }

    /**
     * SASL_SSL reads its SSL settings from inside the sasl block, not from the top-level ssl
     * property.
     */
    private boolean checkSaslSsl(Object value, ConstraintValidatorContext constraintValidatorContext, KafkaSecurityProtocol protocol) {
        KafkaBrokerSaslProperties saslSsl = extractParameterValue(
                "sasl", KafkaBrokerSaslProperties.class, value, null
        );
        constraintValidatorContext.disableDefaultConstraintViolation();

        if (Objects.isNull(saslSsl)) {
            constraintValidatorContext.buildConstraintViolationWithTemplate(
                    NO_SASL_OPTIONS_ERROR_MESSAGE + protocol
            ).addConstraintViolation();
        }
        if (Objects.nonNull(saslSsl) && Objects.isNull(saslSsl.getSsl())) {
            constraintValidatorContext.buildConstraintViolationWithTemplate(
                    NO_SSL_SASL_OPTIONS_ERROR_MESSAGE + protocol
            ).addConstraintViolation();
        }
        // This is reached only when both the sasl block and its nested ssl exist, so each missing
        // level adds just the first message that applies.
        if (Objects.nonNull(saslSsl) && Objects.nonNull(saslSsl.getSsl()) && Objects.isNull(saslSsl.getSsl().getTrustStoreFilename())) {
            constraintValidatorContext.buildConstraintViolationWithTemplate(
                    NO_SSL_TRUST_STORE_ERROR_MESSAGE + protocol
            ).addConstraintViolation();
        }

        // Passes only when the sasl block, its mechanism, its nested ssl and that ssl's trust
        // store file are all set.
        return Objects.nonNull(saslSsl) && Objects.nonNull(saslSsl.getMechanism())
                && Objects.nonNull(saslSsl.getSsl()) && Objects.nonNull(saslSsl.getSsl().getTrustStoreFilename());
    }

    /**
     * SASL_PLAINTEXT requires a sasl block with a mechanism and forbids SSL settings inside it.
     */
    private boolean checkSaslPlainText(Object value, ConstraintValidatorContext constraintValidatorContext, KafkaSecurityProtocol protocol) {
        KafkaBrokerSaslProperties sasl = extractParameterValue(
                "sasl", KafkaBrokerSaslProperties.class, value, null
        );
        constraintValidatorContext.disableDefaultConstraintViolation();

        if (Objects.isNull(sasl)) {
            constraintValidatorContext.buildConstraintViolationWithTemplate(
                    NO_SASL_OPTIONS_ERROR_MESSAGE + protocol
            ).addConstraintViolation();
        }
        if (Objects.nonNull(sasl) && Objects.isNull(sasl.getMechanism())) {
            constraintValidatorContext.buildConstraintViolationWithTemplate(
                    NO_SASL_MECHANISM_ERROR_MESSAGE + protocol
            ).addConstraintViolation();
        }
        // Any nested ssl block fails this protocol, even one that holds only a trust store.
        if (Objects.nonNull(sasl) && Objects.nonNull(sasl.getSsl())) {
            constraintValidatorContext.buildConstraintViolationWithTemplate(
                    SASL_SSL_OPTIONS_NOT_ALLOWED_ERROR_MESSAGE + protocol
            ).addConstraintViolation();
        }

        // For example, a sasl block with mechanism PLAIN and no ssl passes, while the same block
        // with an ssl block fails.
        return Objects.nonNull(sasl) && Objects.nonNull(sasl.getMechanism()) && Objects.isNull(sasl.getSsl());
    }

    private boolean checkSaslKerberos(Object value, ConstraintValidatorContext constraintValidatorContext, KafkaSecurityProtocol protocol) {
        KafkaBrokerSaslProperties sasl = extractParameterValue(
                "sasl", KafkaBrokerSaslProperties.class, value, null
        );
        constraintValidatorContext.disableDefaultConstraintViolation();

        constraintValidatorContext.buildConstraintViolationWithTemplate(
                NO_KRB5_SERVICE_NAME + protocol + " " + KafkaSecurityMechanism.GSSAPI
        ).addConstraintViolation();

        // A null sasl or null mechanism fails. A non-GSSAPI mechanism passes. GSSAPI passes only
        // with a kerberosServiceName, so GSSAPI without a service name returns false.
        return Objects.nonNull(sasl) && Objects.nonNull(sasl.getMechanism())
                && (!sasl.getMechanism().equals(KafkaSecurityMechanism.GSSAPI) ||
                sasl.getMechanism().equals(KafkaSecurityMechanism.GSSAPI) && Objects.nonNull(sasl.getKerberosServiceName()));
    }

    /**
     * The name is evaluated as SpEL on root, and the result is returned only if it is an instance
     * of tClass. A null result, or a value of another type such as a String, yields defaultValue
     * instead.
     */
    private <T> T extractParameterValue(String fieldName, Class<T> tClass, Object root, T defaultValue) {
        Object value = PARSER.parseExpression(fieldName).getValue(root);
        if (tClass.isInstance(value)) {
            return tClass.cast(value);
        }
        return defaultValue;
    }
}
