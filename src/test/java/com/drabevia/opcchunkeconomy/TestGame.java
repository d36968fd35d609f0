package com.drabevia.opcchunkeconomy;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import xaero.pac.common.server.api.OpenPACServerAPI;

/**
 * Plays the host for tests: the mod is constructed once per JVM, as Forge would, with its config
 * files in HOME/config; each TestGame is a started server on a new world with OPC's base 30 / 4,
 * Alex (level 4) and the party Builders of Steve (owner) and Sam.
 */
final class TestGame {
    static final Path HOME = tempDir();

    static {
        FMLPaths.loadAbsolutePaths(HOME);
        new OpcChunkEconomy();
    }

    final Path dir;
    final MinecraftServer server;
    final ServerPlayer alex;
    final ServerPlayer steve;
    final ServerPlayer sam;

    TestGame() {
        this(tempDir());
        writeOpcLimits(30, 4);
    }

    /** A server on that game folder, as a restart finds it. */
    TestGame(Path dir) {
        this.dir = dir;
        server = new MinecraftServer(dir);
        alex = server.addPlayer("Alex", 4);
        steve = server.addPlayer("Steve", 0);
        sam = server.addPlayer("Sam", 0);
        OpenPACServerAPI.get(server).getPartyManager().createParty(UUID.randomUUID(), "Builders", steve.m_20148_(), sam.m_20148_());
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

    /** What the command wrote to the player's chat. */
    String say(ServerPlayer player, String command) throws CommandSyntaxException {
        run(player, command);
        return String.join("\n", player.getChat());
    }

    TeamLedger ledger(ServerPlayer player) {
        return ChunkShopSavedData.get(server).getLedger(OwnerKey.forPlayer(player));
    }

    /** Puts exactly the costs of the player's locked invoice of that type into the inventory. */
    void giveCosts(ServerPlayer player, UpgradeType type) {
        for (CostEntry cost : ledger(player).invoice(type).costs) {
            player.m_150109_().add(ForgeRegistries.ITEMS.getValue(cost.itemId()), cost.count());
        }
    }

    static Path tempDir() {
        try {
            return Files.createTempDirectory(Files.createDirectories(Path.of("target/games")), "game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
