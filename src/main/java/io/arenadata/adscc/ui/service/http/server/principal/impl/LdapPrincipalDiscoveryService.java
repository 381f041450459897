package io.arenadata.adscc.ui.service.http.server.principal.impl;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.RemovalCause;

import io.arenadata.adscc.ui.configuration.properties.KafkaAclProperties;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.LdapPrincipalItem;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.LdapPrincipalsDiscoveryResponse;
import io.arenadata.adscc.ui.model.ldap.LdapPagingSession;
import io.arenadata.adscc.ui.service.http.server.principal.LdapContextFactory;
import io.arenadata.adscc.ui.service.http.server.principal.LdapPrincipalMapper;
import io.arenadata.adscc.ui.service.http.server.principal.PrincipalDiscoveryService;
import io.vertx.core.Future;
import io.vertx.core.Vertx;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.naming.NamingEnumeration;
import javax.naming.PartialResultException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class LdapPrincipalDiscoveryService implements PrincipalDiscoveryService {

  private static final Logger log = LoggerFactory.getLogger(LdapPrincipalDiscoveryService.class);
  private static final int DEFAULT_PAGE_SIZE = 200;
  private static final int MAX_PAGE_SIZE = 1000;
  private static final int SESSION_CACHE_EXPIRE_AFTER_ACCESS_MINUTES = 5;
  private static final int SESSION_CACHE_MAX_SIZE = 10_000;

  private final Vertx vertx;
  private final KafkaAclProperties kafkaAclProperties;
  private final LdapPrincipalMapper ldapPrincipalMapper;
  private final LdapContextFactory ldapContextFactory;

  // Sessions removed from the cache (expired, evicted or invalidated) get their LDAP context closed
  private final Cache<String, LdapPagingSession> pagingCache =
          Caffeine.newBuilder()
                  .expireAfterAccess(SESSION_CACHE_EXPIRE_AFTER_ACCESS_MINUTES, TimeUnit.MINUTES)
                  .maximumSize(SESSION_CACHE_MAX_SIZE)
                  .removalListener(
                          (key, session, cause) -> closeSessionOnRemoval(
                                  (String) key, (LdapPagingSession) session, cause))
                  .build();

  public LdapPrincipalDiscoveryService(
          Vertx vertx,
          KafkaAclProperties kafkaAclProperties,
          LdapPrincipalMapper ldapPrincipalMapper,
          LdapContextFactory ldapContextFactory) {
    this.vertx = vertx;
    this.kafkaAclProperties = kafkaAclProperties;
    this.ldapPrincipalMapper = ldapPrincipalMapper;
    this.ldapContextFactory = ldapContextFactory;
  }

  private static void closeSessionOnRemoval(
          String key, LdapPagingSession ldapPagingSession, RemovalCause cause) {
    if (ldapPagingSession != null) {
      ldapPagingSession.closeQuietly();
    }
  }

  @Override
  public Future<LdapPrincipalsDiscoveryResponse> discover(String query, Integer pageSize, String pageToken) {
    final int size = getPageSize(pageSize);

    return vertx.executeBlocking(() -> {
              if (pageToken == null || pageToken.isBlank()) {
                return getFirstPage(query, size);
              }

              return getNextPage(pageToken, query, size);
            }
    );
  }

  private int getPageSize(Integer pageSize) {
    if (pageSize == null) {
      return DEFAULT_PAGE_SIZE;
    }
    if (pageSize < 1) {
      return DEFAULT_PAGE_SIZE;
    }

    return Math.min(pageSize, MAX_PAGE_SIZE);
  }

  private LdapPrincipalsDiscoveryResponse getFirstPage(String queryFilter, int pageSize) throws Exception {
    LdapContext ctx = ldapContextFactory.create();
    log.debug("Created LDAP context for search query {}", queryFilter);

    try {
      PageResult page = searchPage(ctx, queryFilter, pageSize, null);
      if (page.nextCookie == null || page.nextCookie.length == 0) {
        closeQuietly(ctx);
        return new LdapPrincipalsDiscoveryResponse(
                page.items,
                null
        );
      }

      String sessionId = UUID.randomUUID().toString();
      LdapPagingSession session = new LdapPagingSession(
              sessionId,
              ctx,
              queryFilter,
              pageSize,
              page.nextCookie
      );
      pagingCache.put(sessionId, session);

      return new LdapPrincipalsDiscoveryResponse(
              page.items,
              sessionId
      );
    } catch (Exception e) {
      log.error("Failed to get first ldap principals page", e);
      closeQuietly(ctx);
      throw e;
    }
  }

  private void closeQuietly(LdapContext ctx) {
    try {
      ctx.close();
    } catch (Exception ignore) {}
  }

  private LdapPrincipalsDiscoveryResponse getNextPage(String sessionId, String queryFilter, int pageSize) throws Exception {
    LdapPagingSession session = pagingCache.getIfPresent(sessionId);
    if (session == null) {
      throw new IllegalArgumentException("Invalid or expired pageToken");
    }
    if (!session.sameRequest(queryFilter, pageSize)) {
      throw new IllegalArgumentException("PageToken was issued for different query/pageSize/mapped");
    }

    session.getLock().lock();
    try {
      if (session.getCookie() == null || session.getCookie().length == 0
              || pagingCache.getIfPresent(sessionId) != session) {
        throw new IllegalArgumentException("Invalid or expired pageToken");
      }
      PageResult page = searchPage(session.getCtx(), queryFilter, pageSize, session.getCookie());
      session.setCookie(page.nextCookie);
      if (page.nextCookie == null || page.nextCookie.length == 0) {
        pagingCache.invalidate(sessionId);
        return new LdapPrincipalsDiscoveryResponse(
                page.items,
                null
        );
      }

      log.debug("Got ldap principals page {} for session {}", page, sessionId);
      return new LdapPrincipalsDiscoveryResponse(
              page.items,
              sessionId
      );
    } finally {
      session.getLock().unlock();
    }
  }

  private PageResult searchPage(LdapContext ctx, String queryFilter, int pageSize, byte[] cookie) throws Exception {
    ctx.setRequestControls(new Control[]{
            new PagedResultsControl(pageSize, cookie, false)
    });

    SearchControls sc = new SearchControls();
    sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
    sc.setReturningAttributes(new String[]{
            kafkaAclProperties.getLdapPrincipalNameAttribute()
    });

    String filter = buildFilter(queryFilter);
    NamingEnumeration<SearchResult> results = null;
    List<LdapPrincipalItem> items = new ArrayList<>();

    try {
      results = ctx.search(kafkaAclProperties.getLdapSearchBase(), filter, sc);
      try {
        while (results.hasMore()) {
          SearchResult sr = results.next();
          Attributes attrs = sr.getAttributes();
          if (attrs == null) {
            continue;
          }

          Attribute nameAttr =
                  attrs.get(kafkaAclProperties.getLdapPrincipalNameAttribute());
          if (nameAttr == null) {
            continue;
          }

          Object val = nameAttr.get();
          if (val == null) {
            continue;
          }

          String raw = String.valueOf(val);
          if (raw.isBlank()) {
            continue;
          }

          String m = ldapPrincipalMapper.map(raw);
          items.add(
                  new LdapPrincipalItem(
                          m,
                          raw
                  )
          );
        }
      } catch (PartialResultException e) {
        // Keep the items collected before the server reported a partial result.
        log.debug("Ignoring LDAP PartialResultException: {}", e.getMessage());
      }

      byte[] nextCookie = null;
      Control[] controls = ctx.getResponseControls();
      if (controls != null) {
        for (Control control : controls) {
          if (control instanceof PagedResultsResponseControl prrc) {
            nextCookie = prrc.getCookie();
          }
        }
      }

      return new PageResult(items, nextCookie);
    } finally {
      if (results != null) {
        try {
          results.close();
        } catch (Exception ignore) {}
      }
    }
  }

  private String buildFilter(String queryFilter) {
    String base = "(objectClass=" + escapeFilterValue(kafkaAclProperties.getLdapPrincipalObjectClass()) + ")";
    String sf = kafkaAclProperties.getLdapSearchFilter();
    if (sf != null && !sf.isBlank()) {
      final String prepared;
      if (queryFilter != null && !queryFilter.isBlank()) {
        String needle = "*" + escapeFilterValue(queryFilter) + "*";
        prepared = sf.replace("{q}", needle);
      } else {
        prepared = sf.contains("{q}") ? sf.replace("{q}", "*") : sf;
      }

      return "(&" + base + prepared + ")";
    }

    return "(&" + base + "(" + kafkaAclProperties.getLdapPrincipalNameAttribute() + "=*))";
  }

  private static String escapeFilterValue(String s) {
    return s.replace("\\", "\\5c")
            .replace("*", "\\2a")
            .replace("(", "\\28")
            .replace(")", "\\29")
            .replace("\u0000", "\\00");
  }

  private record PageResult(List<LdapPrincipalItem> items, byte[] nextCookie) {}

}
