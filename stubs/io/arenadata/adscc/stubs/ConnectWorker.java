/*
 * A real Kafka Connect worker (org.apache.kafka:connect-runtime in standalone mode, with the
 * connect-file plugins FileStreamSource and FileStreamSink), started for the tests and the local run
 * against the local Kafka broker; its REST API listens on loopback. Not a stand-in: nothing here
 * answers for the worker.
 * The worker runs in its own class loader over the class path that the build writes to
 * target/connect-worker.classpath (maven-antrun-plugin in pom.xml), because its Jetty 9 and
 * Jersey 2 clash with the Jetty 12 and Jersey 3 on the application's class path. Only SLF4J is
 * shared, so that the worker logs where the application logs.
 */
package io.arenadata.adscc.stubs;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

public final class ConnectWorker {
    private static final Path CLASS_PATH_FILE = Path.of("target", "connect-worker.classpath");

    private ConnectWorker() {
    }

    /**
     * Starts a standalone worker whose REST API listens on the port (source offsets go to a
     * temporary file) and returns its URL once it serves.
     */
    public static String start(int port, String bootstrapServers) {
        String url = "http://localhost:" + port;
        Map<String, String> workerProps = Map.of(
                "bootstrap.servers", bootstrapServers,
                "listeners", url,
                "key.converter", "org.apache.kafka.connect.json.JsonConverter",
                "value.converter", "org.apache.kafka.connect.json.JsonConverter",
                "offset.storage.file.filename", offsetsFile(),
                "offset.flush.interval.ms", "1000",
                // the plugins are found by their service manifests, not by scanning the class path
                "plugin.discovery", "service_load");
        ClassLoader workerLoader = workerClassLoader();
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(workerLoader);
        try {
            Class<?> cli = workerLoader.loadClass("org.apache.kafka.connect.cli.ConnectStandalone");
            Object standalone = cli.getConstructor(String[].class).newInstance((Object) new String[0]);
            cli.getMethod("startConnect", Map.class).invoke(standalone, workerProps);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The Kafka Connect worker did not start", e);
        } finally {
            thread.setContextClassLoader(previous);
        }
        return url;
    }

    private static String offsetsFile() {
        try {
            Path dir = Files.createTempDirectory("connect-worker");
            dir.toFile().deleteOnExit();
            return dir.resolve("offsets").toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static ClassLoader workerClassLoader() {
        ClassLoader application = ConnectWorker.class.getClassLoader();
        ClassLoader slf4jOnly = new ClassLoader(ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                if (name.startsWith("org.slf4j.")) {
                    return application.loadClass(name);
                }
                throw new ClassNotFoundException(name);
            }
        };
        try {
            URL[] jars = Arrays.stream(Files.readString(CLASS_PATH_FILE).trim().split(File.pathSeparator))
                    .map(ConnectWorker::toUrl)
                    .toArray(URL[]::new);
            return new URLClassLoader("connect-worker", jars, slf4jOnly);
        } catch (IOException e) {
            throw new UncheckedIOException("No " + CLASS_PATH_FILE + ": build the project first", e);
        }
    }

    private static URL toUrl(String jar) {
        try {
            return Path.of(jar).toUri().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(jar, e);
        }
    }
}
