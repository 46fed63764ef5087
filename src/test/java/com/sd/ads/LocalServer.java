/*
 * Starts an HTTP server on a free loopback port that records every request URI and replies with
 * the body the constructor's function gives for that URI, using whatever status the test last set.
 * The server's own thread writes `requests` and reads `status` while the test thread reads and
 * changes them, so both are safe to share across threads. The static helpers drive Robolectric's
 * main looper, either by a fixed stretch of clock time or until a condition holds. `recorder`
 * builds proxy listeners that append each call to a list the test then asserts on.
 */
package com.sd.ads;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** A local HTTP server that answers each request from its URI, and the tests' waiting helpers. */
public final class LocalServer implements AutoCloseable {

    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile int status = 200;
    private final HttpServer server;

    public LocalServer(Function<String, String> answer) throws IOException {
        // Port 0 lets the system choose a free port, which `url()` reads back. A backlog of 0
        // leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(uri);
            byte[] body = answer.apply(uri).getBytes(UTF_8);
            // A length of -1 tells the exchange there is no body, whereas 0 would mean a chunked
            // body. So an empty answer sends only headers.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange ends the response, so the client sees the reply complete.
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    /** Runs the main looper's clock on by the given seconds. */
    public static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper until done holds, for up to 5 s. */
    public static void await(BooleanSupplier done) {
        // The deadline is wall-clock time, not the looper's clock, so work on other threads such
        // as this server's gets up to 5 s of real time.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Runs only tasks already due without moving the looper clock, then sleeps 10 ms so
            // background threads can post their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** A listener of the given type that records each call as "name" or "name:arg" for its last String or Boolean argument. */
    public static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object's own methods are answered here instead of recorded: equals is identity,
                // hashCode is the identity hash, and toString is the type's simple name.
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            String call = method.getName();
            if (args != null) {
                for (Object arg : args) {
                    if (arg instanceof String || arg instanceof Boolean) {
                        // A later String or Boolean argument overwrites an earlier one, so
                        // onResult("a", true) is recorded as "onResult:true". Arguments of other
                        // types never appear.
                        call = method.getName() + ":" + arg;
                    }
                }
            }
            calls.add(call);
            return null;
        }));
    }
}
