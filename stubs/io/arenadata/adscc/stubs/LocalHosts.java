/*
 * Local hosts for the program (not part of the application jar): starts, on loopback, what the
 * program's configuration names - a real single-node Kafka broker (KRaft, from spring-kafka-test)
 * and, in main, the other hosts and stand-ins of this folder on the ports application.yml names.
 * Used by the tests' shared base and, through main, by stubs/start-local.sh for a local run.
 */
package io.arenadata.adscc.stubs;

import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class LocalHosts {

    private LocalHosts() {
    }

    /**
     * A broker with the standard authorizer, so ACLs can be managed; without ACLs everyone is
     * allowed.
     */
    public static EmbeddedKafkaKraftBroker startKafka(int port) {
        EmbeddedKafkaKraftBroker broker = new EmbeddedKafkaKraftBroker(1, 1);
        broker.brokerProperties(Map.of(
                "authorizer.class.name", "org.apache.kafka.metadata.authorizer.StandardAuthorizer",
                "allow.everyone.if.no.acl.found", "true",
                "super.users", "User:ANONYMOUS",
                "auto.create.topics.enable", "false",
                "listeners", "EXTERNAL://localhost:" + port + ",CONTROLLER://localhost:0"));
        broker.afterPropertiesSet();
        return broker;
    }

    /**
     * Starts every host on the ports that the shipped application.yml names and waits until the
     * process is stopped.
     */
    public static void main(String[] args) throws InterruptedException {
        EmbeddedKafkaKraftBroker kafka = startKafka(19092);
        LocalLdap.start(10389);
        LocalCruiseControl.start(19090, kafka.getBrokersAsString(), null, null);
        Runtime.getRuntime().addShutdownHook(new Thread(kafka::destroy));
        new SchemaRegistryStandIn(null, null).start(18081);
        ConnectWorker.start(18083, kafka.getBrokersAsString());
        RangerAdminStandIn.start(16080, "stubs/ranger/adscc-ranger.json");
        System.out.println("Local hosts ready: Kafka " + kafka.getBrokersAsString());
        new CountDownLatch(1).await();
    }
}
