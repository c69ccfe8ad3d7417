package com.android.probka;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The tests' own fake of the app's server and of the directions server: each path answers what a
 * test sets (status 200 unless a test sets another), and every request is kept as "name fields" (form fields or query, decoded).
 */
public final class TestServer {

    private static TestServer instance;

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** Starts the server once and points the app's two base URLs at it. */
    public static synchronized TestServer get() {
        if (instance == null) {
            instance = new TestServer();
        }
        instance.answers.clear();
        instance.statuses.clear();
        instance.requests.clear();
        return instance;
    }

    private TestServer() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String name = path.substring(path.lastIndexOf('/') + 1);
                String query = exchange.getRequestURI().getRawQuery();
                String fields = query != null ? query : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                requests.add(name + " " + URLDecoder.decode(fields, StandardCharsets.UTF_8));
                byte[] body = answers.getOrDefault(name, "{}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(statuses.getOrDefault(name, 200), body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty("api.url", base);
            System.setProperty("directions.url", base + "directions/");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void answer(String name, String body) {
        answers.put(name, body);
    }

    public void answer(String name, int status, String body) {
        statuses.put(name, status);
        answers.put(name, body);
    }

    public String lastRequest(String name) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).startsWith(name + " ")) {
                return requests.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, as the device would while the network answers. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
