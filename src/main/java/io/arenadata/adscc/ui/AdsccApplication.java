/*
 * Boots the Spring context, scanning every io.arenadata.adscc package for components and
 * configuration-properties classes. A startup failure is logged and then rethrown, so the launch
 * still fails with the original error.
 */
package io.arenadata.adscc.ui;

import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.ConfigurationPropertiesScan;

@Slf4j
@SpringBootApplication(scanBasePackages = "io.arenadata.adscc")
@ConfigurationPropertiesScan("io.arenadata.adscc")
public class AdsccApplication {

    public static void main(String[] args) {
        try {
            SpringApplication.run(AdsccApplication.class, args);
        }
        catch (Exception ex) {
            log.error("Error on starting adscc application", ex);
            throw ex;
        }
    }
}
