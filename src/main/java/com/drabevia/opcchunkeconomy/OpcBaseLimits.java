/*
 * Finds the base claim and forceload limits from Open Parties and Claims TOML files by matching
 * lines with regexes rather than parsing TOML. Candidate files are tried in order. The first file
 * that completes both values becomes the reported source. When no file supplies both, the limits
 * come from ChunkShopConfig's fallback values with fallback set to true.
 */
package com.drabevia.opcchunkeconomy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.OptionalInt;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.fml.loading.FMLPaths;

public final class OpcBaseLimits {
    /**
     * Matches a line such as "  maxPlayerClaims = 25 # note" and captures 25. Quoted or negative
     * values don't match.
     */
    private static final Pattern CLAIMS_PATTERN =
            Pattern.compile("^\\s*maxPlayerClaims\\s*=\\s*([0-9]+)\\s*(?:#.*)?$");
    private static final Pattern FORCELOADS_PATTERN =
            Pattern.compile("^\\s*maxPlayerClaimForceloads\\s*=\\s*([0-9]+)\\s*(?:#.*)?$");

    /**
     * source is the path of the file that completed the pair, or a message when the fallback
     * values are used.
     */
    public record BaseLimits(int claims, int forceloads, String source, boolean fallback) {}

    public static BaseLimits read(MinecraftServer server) {
        OptionalInt claims = OptionalInt.empty();
        OptionalInt forceloads = OptionalInt.empty();

        // claims and forceloads live outside this loop, so a value found in an earlier file is
        // kept. The pair can therefore come from two files, with source naming only the later one.
        for (Path path : candidatePaths(server)) {
            if (!Files.isRegularFile(path)) continue;
            try {
                for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                    // Within a file only the first matching line for each key counts.
                    if (claims.isEmpty()) {
                        Matcher m = CLAIMS_PATTERN.matcher(line);
                        if (m.matches()) claims = OptionalInt.of(Integer.parseInt(m.group(1)));
                    }
                    if (forceloads.isEmpty()) {
                        Matcher m = FORCELOADS_PATTERN.matcher(line);
                        if (m.matches()) forceloads = OptionalInt.of(Integer.parseInt(m.group(1)));
                    }
                }
                if (claims.isPresent() && forceloads.isPresent()) {
                    return new BaseLimits(claims.getAsInt(), forceloads.getAsInt(), path.toString(), false);
                }
            } catch (IOException | NumberFormatException ignored) {
                // Try the next candidate file.
            }
        }

        return new BaseLimits(
                ChunkShopConfig.FALLBACK_BASE_CLAIMS.get(),
                ChunkShopConfig.FALLBACK_BASE_FORCELOADS.get(),
                "opc config not found/readable; using fallback values",
                true
        );
    }

    private static List<Path> candidatePaths(MinecraftServer server) {
        Path worldRoot = server.m_129843_(LevelResource.f_78182_);
        Path configRoot = FMLPaths.CONFIGDIR.get();
        // The world's serverconfig copies are tried before the global config directory, and the
        // server file before the common file.
        return List.of(
                worldRoot.resolve("serverconfig").resolve("openpartiesandclaims-server.toml"),
                worldRoot.resolve("serverconfig").resolve("openpartiesandclaims-common.toml"),
                configRoot.resolve("openpartiesandclaims-server.toml"),
                configRoot.resolve("openpartiesandclaims-common.toml")
        );
    }

    private OpcBaseLimits() {}
}
