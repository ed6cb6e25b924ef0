/*
 * Tests the resource pack Blade hosts itself. The bundled zip is extracted to the data folder and
 * served over HTTP at a loopback URL that each joining player receives with its SHA-1. A custom
 * URL replaces self-hosting. A disabled pack extracts nothing, sends nothing and ignores /blade
 * pack.
 */
package net.sylemex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Map;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ResourcePackTest extends ServerHarness {

    private int port;

    @Override
    protected Map<String, Object> settings() {
        // Port 0 makes the OS choose a free port. The socket is closed so the plugin can bind that
        // same number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // settings runs in startServer before Blade loads, so the port is set by then.
        return Map.of("resource-pack.enabled", true, "resource-pack.port", port);
    }

    private Path zip() { return dir.resolve("Blade/blade-resourcepack.zip"); }

    private Player restartAndJoin(Map<String, Object> values, String name) throws Exception {
        // writeConfig merges into the existing file, so keys from earlier setups stay unless
        // overwritten.
        server.disablePlugin(plugin);
        writeConfig(values);
        plugin = server.loadPlugin();
        return server.join(new Player(name));
    }

    @Test
    void servesTheExtractedPackAtTheAdvertisedUrlWithItsHash() throws Exception {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("blade-resourcepack.zip")) {
            // The extracted file must be byte-for-byte the bundled resource.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(zip()));
        }
        assertEquals("http://127.0.0.1:" + port + "/blade.zip", player.getResourcePackUrl());
        HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
        HttpResponse<byte[]> res = http.send(HttpRequest.newBuilder(URI.create(player.getResourcePackUrl()))
                .timeout(Duration.ofSeconds(10)).build(), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, res.statusCode());
        // The hash sent to the player must be the SHA-1 of the exact bytes served.
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(res.body()), player.getResourcePackHash());
    }

    @Test
    void customUrlIsUsedAsIsAndDisabledPackDoesNothing() throws Exception {
        Player bob = restartAndJoin(Map.of("resource-pack.url", "https://cdn.example/blade.zip"), "Bob");
        assertEquals("https://cdn.example/blade.zip", bob.getResourcePackUrl());
        // A refused connection shows nothing listens on the port once a custom URL is set.
        assertThrows(IOException.class, () -> new Socket("127.0.0.1", port).close()); // no self-host server

        // The zip is deleted so the last assertion can prove the disabled pack does not extract it
        // again.
        Files.delete(zip());
        // The empty url overwrites the custom one that the merged config still holds.
        Player cid = restartAndJoin(Map.of("resource-pack.enabled", false, "resource-pack.url", ""), "Cid");
        assertNull(cid.getResourcePackUrl());
        cid.setOp(true);
        server.dispatchCommand(cid, "blade pack"); // the custom URL from before the restart is gone
        assertNull(cid.getResourcePackUrl());
        assertFalse(Files.exists(zip()));
    }
}
