/*
 * Stand-in for the SDK's servers (api.gamesdk.example, api.sample.example, api.sdk.example,
 * api.vendor.example, api.payment-backend.example and the other hosts the code names). Those servers
 * can't be had; this plain HTTPS server on the JDK's own com.sun.net.httpserver answers the endpoints
 * that a live path of the SDK calls, computed from the request and kept in memory for one run.
 *
 * How the app reaches it, with no change to the URLs in the code: the server listens on port 443 of
 * 127.0.0.1 (or the next free 127.0.0.N when another build's server holds that one) with a
 * self-signed certificate for all the hosts below, made with the JDK's keytool; it then writes
 * <stateDir>/hosts mapping every host to its address. The app's JVM gets
 *   -Djdk.net.hosts.file=<stateDir>/hosts -Djavax.net.ssl.trustStore=<stateDir>/truststore.p12
 *   -Djavax.net.ssl.trustStorePassword=standin
 * so those names reach this server and no other name resolves at all.
 * Start: java -cp <test classpath> stubserver.StandInServer <stateDir>. `mvn test` does so at
 * process-test-classes and waits for the hosts file; StopListener stops it when the tests end
 * (GET /__stop on any host), and the server also ends by itself when the process that started it ends.
 *
 * Endpoints: each area has its own handler file in this package, <Area>Api.java (AccountApi:
 * account and event SDK; BillingApi: billing; ChinaApi: China facade; ...), with a
 * `static void register(Routes routes)` that calls routes.on(host, path, handler) for each
 * endpoint, and one line in register() below. A route matches its path and any path segments
 * after it (the SDK appends "/app_id/platform_id"), which the handler reads as call.rest. Shared
 * helpers are in Call: call.json()/call.form()/call.param(name)/call.bearer() read the request, call.ok(data)
 * and call.fail(code, message) answer ApiResponse {"code":..,"message":..,"data":..}, call.okTop(fields)
 * puts the fields beside code and message (for clients that parse the top level). Hosts a route names
 * get into the certificate and the hosts file by themselves; EXTRA_HOSTS holds hosts that only pages
 * name.
 */
package stubserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** One line per handler file. */
    static void register(Routes routes) {
        AccountApi.register(routes);
        StartApi.register(routes);
        ChinaApi.register(routes);
        BillingApi.register(routes);
    }

    /** Hosts that the code names but no route serves (pages, unused bases); they resolve here too. */
    static final String[] EXTRA_HOSTS = {
            "api.sdk-backend.example", "api.payserver.example", "api.sdkserver.example", "api.billing.example",
            "api.example", "cdn.example", "portal.example", "help.example", "www.sdk-vendor.example",
    };

    static final String PASSWORD = "standin";

    public static void main(String[] args) throws Exception {
        File stateDir = new File(args.length > 0 ? args[0] : "target/stand-in");
        stateDir.mkdirs();
        PrintStream log = new PrintStream(new java.io.FileOutputStream(new File(stateDir, "server.log"), true), true, "UTF-8");
        System.setOut(log);
        System.setErr(log);
        File failed = new File(stateDir, "failed");
        failed.delete();
        try {
            start(stateDir);
        } catch (Exception e) {
            // Tells the waiting build at once (port 443 needs root or a lowered ip_unprivileged_port_start).
            e.printStackTrace();
            Files.write(failed.toPath(), String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            System.exit(1);
        }
    }

    private static void start(File stateDir) throws Exception {
        int port = Integer.getInteger("standin.port", 443);

        Routes routes = new Routes();
        register(routes);
        TreeSet<String> hosts = new TreeSet<>(routes.hosts());
        for (String h : EXTRA_HOSTS) hosts.add(h);

        SSLContext ssl = sslContext(stateDir, hosts);
        HttpsServer server = bind(port);
        String address = server.getAddress().getAddress().getHostAddress();
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/__stop")) {
                Call.answer(exchange, 200, "text/plain", "stopping");
                System.out.println("stop asked");
                new Thread(() -> { server.stop(0); System.exit(0); }).start();
                return;
            }
            routes.dispatch(exchange);
        });
        server.start();

        StringBuilder hostsFile = new StringBuilder("127.0.0.1 localhost\n");
        try {
            hostsFile.append("127.0.0.1 ").append(InetAddress.getLocalHost().getHostName()).append('\n');
        } catch (IOException ignored) {
            // no name of its own to add
        }
        for (String h : hosts) hostsFile.append(address).append(' ').append(h).append('\n');
        Path tmp = new File(stateDir, "hosts.tmp").toPath();
        Files.write(tmp, hostsFile.toString().getBytes(StandardCharsets.UTF_8));
        Files.move(tmp, new File(stateDir, "hosts").toPath(), StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE);
        System.out.println("stand-in server on " + address + ":" + port + " for " + hosts);

        // End with the process that started us (the Maven build or the start command).
        ProcessHandle.current().parent().ifPresent(parent -> parent.onExit().thenRun(() -> {
            System.out.println("parent gone, stopping");
            System.exit(0);
        }));
    }

    /** 127.0.0.1, or the next 127.0.0.N whose port is free (another build's server may hold 127.0.0.1). */
    private static HttpsServer bind(int port) throws IOException {
        for (int n = 1; ; n++) {
            try {
                return HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0." + n), port), 50);
            } catch (BindException e) {
                if (n >= 60) throw e;
            }
        }
    }

    /** The key pair for the hosts (made again when the host list changes) and the trust store holding its certificate. */
    private static SSLContext sslContext(File dir, TreeSet<String> hosts) throws Exception {
        File keys = new File(dir, "server.p12");
        File trust = new File(dir, "truststore.p12");
        File sanFile = new File(dir, "san.txt");
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : hosts) san.append(san.length() > 4 ? "," : "").append("dns:").append(h);
        if (!keys.isFile() || !trust.isFile() || !sanFile.isFile()
                || !new String(Files.readAllBytes(sanFile.toPath()), StandardCharsets.UTF_8).equals(san.toString())) {
            keys.delete();
            trust.delete();
            File cer = new File(dir, "server.cer");
            cer.delete();
            keytool("-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-alias", "standin",
                    "-dname", "CN=" + hosts.first(), "-ext", san.toString(), "-storetype", "PKCS12",
                    "-keystore", keys.getPath(), "-storepass", PASSWORD);
            keytool("-exportcert", "-alias", "standin", "-keystore", keys.getPath(), "-storepass", PASSWORD,
                    "-file", cer.getPath());
            keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cer.getPath(), "-storetype", "PKCS12",
                    "-keystore", trust.getPath(), "-storepass", PASSWORD);
            Files.write(sanFile.toPath(), san.toString().getBytes(StandardCharsets.UTF_8));
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
        for (String a : args) cmd.add(a);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }
}
