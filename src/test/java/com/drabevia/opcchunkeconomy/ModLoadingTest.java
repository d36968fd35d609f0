/*
 * Builds a fresh TestGame and checks that default server and client config files are written under
 * TestGame.HOME, holding maxTotalClaims 200 and showHelpText true. It also checks that chunkshop
 * balance runs with result 1.
 */
package com.drabevia.opcchunkeconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ModLoadingTest {
    @Test
    void loadsWithDefaultConfigsAndAnswersCommands() throws Exception {
        TestGame game = new TestGame();
        String server = Files.readString(TestGame.HOME.resolve("config/opc-chunk-economy-server.toml"));
        String client = Files.readString(TestGame.HOME.resolve("config/opc-chunk-economy-client.toml"));
        assertTrue(server.contains("maxTotalClaims = 200"), server);
        assertTrue(client.contains("showHelpText = true"), client);
        assertEquals(1, game.run(game.alex, "chunkshop balance"));
    }
}
