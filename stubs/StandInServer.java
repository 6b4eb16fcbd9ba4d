/*
 * Stand-in for the licence server and the incident server, which cannot be had here.
 * One HTTPS server on 127.0.0.1:443 (stubs/hosts points both host names here), with a self-signed
 * certificate for both host names made by keytool when it starts; the tests trust it through the trust
 * store it writes, stubs/stand-in-trust.p12 (javax.net.ssl.trustStore in surefire's argLine).
 *   POST /api/llicencia/v2/       reads the RequestLlicencia JSON (version, data, product) and always
 *                                 refuses: 200 with {"version":"1.0","status":"NO_TROBADA"}; 400 without data.
 *   POST /api/incidencia/create   appends the report's JSON as one line to the reports file and answers 200.
 * Run: java stubs/StandInServer.java [reports file, default stubs/incidencies.log]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    private static final char[] PASSWORD = "stand-in".toCharArray();

    public static void main(String[] args) throws Exception {
        Path reports = Path.of(args.length > 0 ? args[0] : "stubs/incidencies.log");
        File keystore = File.createTempFile("stand-in", ".p12");
        keystore.delete();
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=software.license-server.example",
                "-ext", "SAN=dns:software.license-server.example,dns:incidencies.example", "-storetype", "PKCS12", "-keystore", keystore.getPath(),
                "-storepass", new String(PASSWORD)).inheritIO().start();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");

        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            store.load(in, PASSWORD);
        }
        keystore.delete();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stand-in", store.getCertificate("stand-in"));
        try (FileOutputStream out = new FileOutputStream("stubs/stand-in-trust.p12")) {
            trust.store(out, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/llicencia/v2/", exchange -> {
            String body = read(exchange);
            if (body.matches("(?s)\\{.*\"data\"\\s*:\\s*\".+\".*\\}")) {
                answer(exchange, 200, "{\"version\":\"1.0\",\"status\":\"NO_TROBADA\"}");
            } else {
                answer(exchange, 400, "{\"error\":\"no data\"}");
            }
        });
        server.createContext("/api/incidencia/create", exchange -> {
            String body = read(exchange);
            synchronized (StandInServer.class) {
                Files.writeString(reports, body.replace('\n', ' ') + "\n", StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            answer(exchange, 200, "{}");
        });
        server.start();
        System.out.println("stand-in servers on https://127.0.0.1:443, reports in " + reports);
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
