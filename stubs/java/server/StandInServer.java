// Stand-in for the game's API server and the ads config server (JDK only, 127.0.0.1).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers POST /api.php, POST /ads.php and GET /img/<file>, anything else gets 404.
 * POST /api.php and /ads.php take the form fields "datas" (encrypted JSON request) and "token",
 * and answer {"data": "<encrypted JSON>"}: /api.php the file category.json for the action
 * "category" (else ""), /ads.php the file ads.json, where each string "@name" is replaced by the
 * encrypted text of the file name. A "datas" that does not decrypt gets 400.
 * GET /img/<file> answers the bytes of dataDir/img/<file> (image/png for .png); 404 if it is
 * not there or the name has "/" or "..".
 * Run: java stubs/java/server/StandInServer.java [port, 8099] [dataDir, stubs/data]
 */
public class StandInServer {
    private static final String KEY = "REPLACE_WITH_KEY";
    private static final String IV = "REPLACE_WITH_IV_";
    private static final Pattern ACTION = Pattern.compile("\"action\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern INCLUDE = Pattern.compile("\"@([\\w.-]+)\"");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        start(port, new File(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("listening on http://127.0.0.1:" + port);
    }

    /** Starts serving on 127.0.0.1:port; stop it with stop(0). */
    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, dataDir));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File dataDir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String answer = null;
        byte[] bytes = null;
        String type = "application/json; charset=UTF-8";
        int status = 404;
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("/img/")) {
            String name = path.substring("/img/".length());
            File file = new File(new File(dataDir, "img"), name);
            if (!name.contains("/") && !name.contains("..") && file.isFile()) {
                status = 200;
                bytes = Files.readAllBytes(file.toPath());
                type = name.endsWith(".png") ? "image/png" : "application/octet-stream";
            }
        } else if (exchange.getRequestMethod().equals("POST")
                && (path.equals("/api.php") || path.equals("/ads.php"))) {
            status = 400;
            String request = null;
            try {
                String datas = readForm(exchange.getRequestBody()).get("datas");
                request = datas == null ? null : decrypt(datas);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                // malformed or not decryptable: 400
            }
            if (request != null) {
                status = 200;
                String data = "";
                if (path.equals("/ads.php")) {
                    data = encrypt(includeFiles(read(dataDir, "ads.json"), dataDir));
                } else {
                    Matcher action = ACTION.matcher(request);
                    if (action.find() && action.group(1).equals("category")) {
                        data = encrypt(read(dataDir, "category.json"));
                    }
                }
                answer = "{\"data\": \"" + data + "\"}";
            }
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " -> " + status);
        if (answer != null) {
            bytes = answer.getBytes(StandardCharsets.UTF_8);
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    private static String includeFiles(String json, File dataDir) throws IOException {
        Matcher include = INCLUDE.matcher(json);
        StringBuffer out = new StringBuffer();
        while (include.find()) {
            include.appendReplacement(out, "\"" + encrypt(read(dataDir, include.group(1))) + "\"");
        }
        return include.appendTail(out).toString();
    }

    private static String read(File dataDir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static String encrypt(String text) throws IOException {
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().encodeToString(encrypted);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String decrypt(String text) throws GeneralSecurityException {
        byte[] encrypted = Base64.getUrlDecoder().decode(text.replaceAll("\\s", ""));
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(encrypted), StandardCharsets.UTF_8);
    }

    /** AES/CBC/PKCS5Padding with the app's key and IV. */
    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
