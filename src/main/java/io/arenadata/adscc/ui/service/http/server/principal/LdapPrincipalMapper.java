/*
 * Rewrites raw LDAP principal names using rules read once from the Kafka ACL properties. The first
 * call to map parses the semicolon-separated spec into an ordered rule list and caches it. Every
 * later call reuses that list, trying the rules in order and returning the first non-null result,
 * or the raw name when no rule applies.
 */
package io.arenadata.adscc.ui.service.http.server.principal;

import io.arenadata.adscc.ui.configuration.properties.KafkaAclProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Component;

@Component
public class LdapPrincipalMapper {

  private final KafkaAclProperties kafkaAclProperties;
  /**
   * Null until the first successful parse; volatile so the unlocked read in compiledRules sees a
   * fully built list.
   */
  private volatile List<Rule> compiled;

  public LdapPrincipalMapper(KafkaAclProperties kafkaAclProperties) {
    this.kafkaAclProperties = kafkaAclProperties;
  }

  /**
   * Example: the spec RULE:^uid=([^,]+),.*$/$1/ turns uid=svc,ou=apps into svc, because matches()
   * needs the whole name to match. A DEFAULT rule never returns null, so it hides every rule after
   * it.
   */
  public String map(String raw) {
    List<Rule> rules = compiledRules();
    for (Rule rule : rules) {
      String out = rule.apply(raw);
      if (out != null) {
        return out;
      }
    }
    return raw;
  }

  /**
   * The fast path skips the lock once parsing is done. If Pattern.compile throws, compiled stays
   * null and the next call parses the spec again.
   */
  private List<Rule> compiledRules() {
    List<Rule> rules = compiled;
    if (rules != null) {
      return rules;
    }
    synchronized (this) {
      if (compiled != null) {
        return compiled;
      }
      String spec = kafkaAclProperties.getPrincipalMappingRules();
      List<Rule> parsed = new ArrayList<>();
      if (spec == null || spec.isBlank()) {
        compiled = parsed;
        return parsed;
      }
      for (String token : spec.split(";")) {
        token = token.trim();
        if (token.isEmpty()) {
          continue;
        }
        if (token.startsWith("RULE:")) {
          String body = token.substring("RULE:".length());
          Rule rule = parseRule(body);
          if (rule != null) {
            parsed.add(rule);
          }
        } else if (token.startsWith("DEFAULT:")) {
          String def = token.substring("DEFAULT:".length());
          parsed.add(new DefaultRule(def));
        }
      }
      compiled = parsed;
      return parsed;
    }
  }

  /**
   * Parses a rule body of the form {@code regex/replacement/}; the replacement is applied with
   * {@link java.util.regex.Matcher#replaceFirst}, so {@code $1}-style group references work.
   */
  private Rule parseRule(String body) {
    // The regex ends at the first slash, so it cannot contain a slash itself. A body with fewer
    // than two slashes is dropped, and any text after the second slash is ignored.
    int first = body.indexOf('/');
    if (first < 0) {
      return null;
    }
    int second = body.indexOf('/', first + 1);
    if (second < 0) {
      return null;
    }
    String regex = body.substring(0, first);
    String repl = body.substring(first + 1, second);
    Pattern pattern = Pattern.compile(regex);
    return new RegexRule(pattern, repl);
  }

  private interface Rule {
    String apply(String raw);
  }

  private record RegexRule(Pattern pattern, String replacement) implements Rule {
    @Override
    public String apply(String raw) {
      Matcher m = pattern.matcher(raw);
      if (!m.matches()) {
        return null;
      }
      return m.replaceFirst(replacement);
    }
  }

  private record DefaultRule(String value) implements Rule {
    @Override
    public String apply(String raw) {

      return value;
    }
  }

}
