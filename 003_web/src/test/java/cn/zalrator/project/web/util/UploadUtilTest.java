package cn.zalrator.project.web.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.oss.OssStandInServer;

class UploadUtilTest {

    /**
     * Non-ASCII content shows that the bytes come back unchanged.
     */
    private static final byte[] BYTES = "上传的内容".getBytes(StandardCharsets.UTF_8);

    @TempDir
    Path dir;

    @Test
    void localUploadKeepsItsFolder() {
        UploadUtil util = new UploadUtil();
        String path = util.upload(new ByteArrayInputStream(BYTES), "a", "txt", dir.toString(), false);
        assertArrayEquals(BYTES, util.localDown(path));
        // A name containing "../" is refused, so a file cannot land outside the target folder; a
        // missing file throws rather than returning empty.
        assertThrows(RuntimeException.class, () -> util.localUpload(new ByteArrayInputStream(BYTES), "../x", "txt", dir.resolve("up").toString()));
        assertThrows(RuntimeException.class, () -> util.localDown(dir.resolve("missing.txt").toString()));
    }

    @Test
    void ossUploadPutsTheObjectUnderItsKey() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        HttpServer server = OssStandInServer.start(port, dir.toString());
        try {
            UploadUtil util = new UploadUtil("bucket", "id", "secret", "http://127.0.0.1:" + port);
            // The backslash folder becomes the key prefix with forward slashes and no leading
            // separator: "\\files\\2026" plus "a" and "txt" gives "files/2026/a.txt".
            String key = util.upload(new ByteArrayInputStream(BYTES), "a", "txt", "\\files\\2026");
            assertEquals("files/2026/a.txt", key);
            assertArrayEquals(BYTES, Files.readAllBytes(new File(dir.toFile(), "bucket/" + key).toPath()));
        } finally {
            server.stop(0);
        }
    }
}
