/*
 * Hands out producer wrappers keyed by cluster name and compression type, reusing a cached one
 * when present and building a new one from the factory otherwise. get is the only public entry
 * point: on a hit it extends the entry's expiry, and on a miss it creates a wrapper, stores it and
 * returns it. The cache is built once in the constructor from the configured capacity and expire
 * time. From then on it holds each wrapper, and its listeners close the producer once the entry
 * leaves. A wrapper returned by get stays cached, so later calls for the same key get the same
 * instance.
 */
package io.arenadata.adscc.ui.service.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.ProducerCacheProperties;
import io.arenadata.adscc.ui.factory.kafka.KafkaProducerFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaProducerCompressionType;
import io.arenadata.adscc.ui.model.kafka.KafkaProducerKey;
import io.arenadata.adscc.ui.service.kafka.KafkaProducerProvider;
import io.arenadata.adscc.ui.service.serialization.KafkaSerializerProvider;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.cache2k.Cache;
import org.cache2k.Cache2kBuilder;
import org.cache2k.CacheEntry;
import org.cache2k.event.CacheEntryCreatedListener;
import org.cache2k.event.CacheEntryEvictedListener;
import org.cache2k.event.CacheEntryExpiredListener;
import org.cache2k.event.CacheEntryRemovedListener;
import org.springframework.stereotype.Component;

/**
 * Caches one wrapper per cluster and compression type. Expiry, eviction and removal listeners close
 * the wrapped producer.
 */
@Slf4j
@Component
public class KafkaProducerProviderImpl implements KafkaProducerProvider {

    private final KafkaProducerFactory kafkaProducerFactory;
    private final Cache<KafkaProducerKey, KafkaProducerWrapper> cache;
    /**
     * Read both when the cache is built and on every hit, so expireTime, in milliseconds, is the
     * lifetime after creation and again after each later use.
     */
    private final ProducerCacheProperties properties;
    /**
     * Handed to each new wrapper, which asks it for a key serializer and a value serializer for
     * the topic on every send.
     */
    private final KafkaSerializerProvider<String> serializerFactory;

    public KafkaProducerProviderImpl(KafkaProducerFactory kafkaProducerFactory,
                                     ProducerCacheProperties properties,
                                     KafkaSerializerProvider<String> serializerFactory) {
        this.kafkaProducerFactory = kafkaProducerFactory;
        this.properties = properties;
        this.serializerFactory = serializerFactory;
        // buildCache reads the properties field, so this line must stay after properties is
        // assigned or the builder would read a null field.
        this.cache = buildCache();
    }

    @Override
    public KafkaProducerWrapper get(String clusterName, KafkaProducerCompressionType compressionType) {
        KafkaProducerKey key = new KafkaProducerKey(clusterName, compressionType);
        // cache.get returns null when there is no live entry, and an expired entry counts as
        // absent, so both cases go to the orElseGet branch.
        return Optional.ofNullable(cache.get(key))
                .map(producer -> {
                    // A hit pushes the expiry forward. With expireTime 300 000 ms, a hit at t
                    // moves the expiry to t + 300 000, so a producer used that often stays open.
                    cache.expireAt(key, System.currentTimeMillis() + properties.getExpireTime());

                    return producer;
                })
                .orElseGet(() -> {
                    // On a miss a new producer is created. The put fires the create listener,
                    // which only logs.
                    KafkaProducerWrapper producerWrapper = new KafkaProducerWrapper(
                            kafkaProducerFactory.create(clusterName, compressionType),
                            serializerFactory,
                            clusterName);
                    // The put starts the expireAfterWrite timer, so a new producer lives
                    // expireTime milliseconds unless a later hit moves the expiry.
                    cache.put(key, producerWrapper);

                    return producerWrapper;
                });
    }

    /**
     * Close failures in the listeners are logged and not rethrown.
     */
    private Cache<KafkaProducerKey, KafkaProducerWrapper> buildCache() {
        // When the entry count passes capacity, cache2k evicts an entry and the evict listener
        // closes its producer. Because the listeners are async, the close runs off the thread that
        // called get.
        return new Cache2kBuilder<KafkaProducerKey, KafkaProducerWrapper>() {
        }
                .expireAfterWrite(properties.getExpireTime(), TimeUnit.MILLISECONDS)
                .entryCapacity(properties.getCapacity())
                .name("kafkaProducerCache")
                .addAsyncListener((CacheEntryCreatedListener<KafkaProducerKey, KafkaProducerWrapper>) (cache, entry) ->
                        logAction("Create", entry))
                .addAsyncListener((CacheEntryExpiredListener<KafkaProducerKey, KafkaProducerWrapper>) (cache, entry) ->
                        entry.getValue().close()
                                .onSuccess(ignore -> logAction("Expire", entry))
                                .onFailure(error -> log.error(error.getMessage(), error)))
                .addAsyncListener((CacheEntryEvictedListener<KafkaProducerKey, KafkaProducerWrapper>) (cache, entry) ->
                        entry.getValue().close()
                                .onSuccess(ignore -> logAction("Evict", entry))
                                .onFailure(error -> log.error(error.getMessage(), error)))
                .addAsyncListener((CacheEntryRemovedListener<KafkaProducerKey, KafkaProducerWrapper>) (cache, entry) ->
                        entry.getValue().close()
                                .onSuccess(ignore -> logAction("Remove", entry))
                                .onFailure(error -> log.error(error.getMessage(), error)))
                .build();
    }

    /**
     * Used by all four listeners. It reads only the key, so it also works after the wrapped
     * producer has been closed.
     */
    private void logAction(String action, CacheEntry<KafkaProducerKey, KafkaProducerWrapper> entry) {
        log.debug("{} producer: cluster - {}, compression type - {}",
                action, entry.getKey().clusterName(), entry.getKey().compressionType());
    }
}
