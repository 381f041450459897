/*
 * Maps Kafka's consumer-group states onto the application's own enum, reads a user name from a
 * request, and caps list length.
 */
package io.arenadata.adscc.ui.utils;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConsumerGroupState;
import io.vertx.ext.auth.User;
import io.vertx.ext.web.RoutingContext;

import java.util.List;
import java.util.Optional;

import org.apache.kafka.common.ConsumerGroupState;

public class Utils {

    public static KafkaConsumerGroupState getKafkaConsumerGroupState(ConsumerGroupState consumerGroupState) {
        KafkaConsumerGroupState state;
        switch (consumerGroupState) {
            case PREPARING_REBALANCE:
                state = KafkaConsumerGroupState.PREPARING_REBALANCE;
                break;
            case COMPLETING_REBALANCE:
                state = KafkaConsumerGroupState.COMPLETING_REBALANCE;
                break;
            case STABLE:
                state = KafkaConsumerGroupState.STABLE;
                break;
            case EMPTY:
                state = KafkaConsumerGroupState.EMPTY;
                break;
            // Any other state, including Kafka's UNKNOWN, is reported as DEAD.
            default:
                state = KafkaConsumerGroupState.DEAD;
                break;
        }
        return state;
    }

    public static String getUsername(RoutingContext routingContext) {
        // Unlike UserUtil.userName, this reads only "username" and falls back to "unknown". A
        // missing user or principal also gives "unknown".
        return Optional.ofNullable(routingContext.user())
                .map(User::principal)
                .map(principal -> principal.getString("username"))
                .orElse("unknown");
    }

    public static <T> List<T> trim(List<T> list, int threshold) {
        // Returns the same list when it is short enough, otherwise a subList view backed by it.
        // For example, size 5 with threshold 3 keeps the first 3. A negative threshold makes
        // subList throw.
        return list.size() <= threshold ? list : list.subList(0, threshold);
    }
}
