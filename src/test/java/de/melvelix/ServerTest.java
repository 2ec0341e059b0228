package de.melvelix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server with the plugin in a new folder, as the host does, and acts as its
 * console: every test speaks to the plugin only through console lines and config.yml.
 */
abstract class ServerTest {

    @TempDir
    Path folder;
    StandInServer server;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeEach
    void startServer() throws Exception {
        server = new StandInServer(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        server.loadPlugin();
    }

    /** What the server printed since the last console line. */
    String printed() {
        String text = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return text;
    }

    /** Handles the console lines and returns what they printed. */
    String run(String... lines) {
        printed();
        for (String line : lines) {
            server.handle(line);
        }
        return printed();
    }

    Path config() {
        return folder.resolve("plugins/MelveLix/config.yml");
    }

    /** Replaces text in config.yml, pairs of old and new, then runs /melvelix reload. */
    void configure(String... oldAndNew) throws IOException {
        String text = Files.readString(config());
        for (int i = 0; i < oldAndNew.length; i += 2) {
            assertTrue(text.contains(oldAndNew[i]), oldAndNew[i]);
            text = text.replace(oldAndNew[i], oldAndNew[i + 1]);
        }
        Files.writeString(config(), text);
        run("melvelix reload");
    }

    static void assertPrinted(String output, String... parts) {
        for (String part : parts) {
            assertTrue(output.contains(part), () -> "expected \"" + part + "\" in:\n" + output);
        }
    }
}
