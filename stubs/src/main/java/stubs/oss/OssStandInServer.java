/*
 * OSS stand-in server: a small replacement for an OSS endpoint, on the JDK's HttpServer, for runs
 * and tests on this machine. It answers PutObject in path style (PUT /bucket/key, as the OSS SDK
 * sends it to a localhost or IP endpoint) by storing the body as the file folder/bucket/key.
 * Start: java -cp stubs/target/classes stubs.oss.OssStandInServer PORT FOLDER
 */
package stubs.oss;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;

public class OssStandInServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
    }

    public static HttpServer start(int port, String folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            int status = 405;
            if ("PUT".equals(exchange.getRequestMethod())) {
                File target = new File(folder, exchange.getRequestURI().getPath());
                target.getParentFile().mkdirs();
                try (InputStream body = exchange.getRequestBody()) {
                    Files.copy(body, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                exchange.getResponseHeaders().set("ETag", "\"" + md5(target) + "\"");
                status = 200;
            }
            exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String md5(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
