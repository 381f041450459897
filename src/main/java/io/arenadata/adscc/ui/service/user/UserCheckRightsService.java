package io.arenadata.adscc.ui.service.user;

import io.arenadata.adscc.ui.model.application.state.KafkaClusterState;
import io.vertx.core.Future;

import java.util.Collection;
import java.util.Optional;

/**
 * <b>Сервис проверки доступа к кластерам.</b>
 */
public interface UserCheckRightsService {

    /**
     * Проверка доступа
     *
     * @param username     Имя пользователя
     * @param clusterState Состояние кластера с данными
     * @return Future of {@code Optional<KafkaClusterState>}
     */
    Future<Optional<KafkaClusterState>> filter(String username, KafkaClusterState clusterState);

    /**
     * Проверка доступа
     *
     * @param username      имя пользователя
     * @param clusterStates список состояний с данными
     * @return future of state list
     */
    default Future<Collection<KafkaClusterState>> filter(String username, Collection<KafkaClusterState> clusterStates) {
        // Checks every cluster at once. If any single check fails, the combined future fails and
        // no partial list is produced.
        return Future.all(clusterStates.stream().map(clusterState -> filter(username, clusterState)).toList())
                .map(compositeFuture -> {
                    // Results keep the input order. Denied clusters arrive as empty Optionals and
                    // are dropped, so the output can be shorter than the input.
                    Collection<Optional<KafkaClusterState>> states = compositeFuture.list();
                    return states.stream()
                            .filter(Optional::isPresent)
                            .map(Optional::get)
                            .toList();
                });
    }

    /**
     * Grants everything and returns each state unchanged. A null state becomes an empty Optional,
     * which the collection overload then drops.
     */
    final class NoneUserCheckRightsService implements UserCheckRightsService {

        @Override
        public Future<Optional<KafkaClusterState>> filter(String username, KafkaClusterState clusterState) {
            return Future.succeededFuture(Optional.ofNullable(clusterState));
        }
    }
}
