package com.drabevia.opcchunkeconomy;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Plays the host for tests: the mod is constructed once per JVM, as Forge would, with its config
 * files in HOME/config; each TestGame is a started server on a new world with OPC's base 30 / 4.
 */
final class TestGame {
    static final Path HOME = tempDir();

    static {
        FMLPaths.loadAbsolutePaths(HOME);
        new OpcChunkEconomy();
    }

    final Path dir = tempDir();
    final MinecraftServer server = new MinecraftServer(dir);
    final ServerPlayer alex = server.addPlayer("Alex", 4);

    TestGame() {
        writeOpcLimits(30, 4);
        Minecraft.m_91087_().player = alex;
        server.start();
    }

    void writeOpcLimits(int claims, int forceloads) {
        try {
            Path file = dir.resolve("world/serverconfig/openpartiesandclaims-server.toml");
            Files.createDirectories(file.getParent());
            Files.writeString(file, "[serverConfig.claims]\n\tmaxPlayerClaims = " + claims + "\n\tmaxPlayerClaimForceloads = " + forceloads + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    int run(ServerPlayer player, String command) throws CommandSyntaxException {
        player.getChat().clear();
        return server.getCommands().getDispatcher().execute(command, player.createCommandSourceStack());
    }

    static Path tempDir() {
        try {
            return Files.createTempDirectory(Files.createDirectories(Path.of("target/games")), "game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
