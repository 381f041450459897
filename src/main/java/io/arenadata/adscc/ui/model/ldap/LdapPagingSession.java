package io.arenadata.adscc.ui.model.ldap;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import javax.naming.ldap.LdapContext;

import lombok.Data;

/**
 * Lifecycle class for LDAP paging requests.
 *
 * <p>Maintains state between batch requests: query, paging cookie,
 * and shared LDAP context.</p>
 */
@Data
public class LdapPagingSession {
    /** Session ID */
    private final String id;

    /** LDAP context with open connection */
    private final LdapContext ctx;

    /** LDAP search filter */
    private final String queryFilter;

    /** Page size */
    private final int pageSize;

    /** Lock for synchronization of requests to one session */
    private final ReentrantLock lock = new ReentrantLock();

    /** Paging cookie for LDAP query */
    private byte[] cookie;

    /**
     * Only cookie is mutable; the lock is never taken here, so callers acquire it themselves
     * around page requests.
     */
    public LdapPagingSession(String id, LdapContext ctx, String queryFilter, int pageSize, byte[] cookie) {
        this.id = id;
        this.ctx = ctx;
        this.queryFilter = queryFilter;
        this.pageSize = pageSize;
        this.cookie = cookie;
    }

    /** Checks if the request parameters match (same query and page size). */
    public boolean sameRequest(String filter, int pageSize) {
        // Objects.equals lets a null filter match a null stored filter; any change of filter or
        // page size is a different request.
        return Objects.equals(this.queryFilter, filter) && this.pageSize == pageSize;
    }

    /** Closes the LDAP context (errors are suppressed). */
    public void closeQuietly() {
        // Every exception from close is swallowed, so this never throws and can run in cleanup
        // paths.
        try {
            ctx.close();
        } catch (Exception ignored) {
        }
    }
}
