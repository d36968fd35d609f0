// Stand-in for Minecraft's DimensionDataStorage: saved data in <world>/data/<name>.dat, kept as JSON here.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import com.google.gson.JsonParser;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataDir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** computeIfAbsent: the cached instance, else loaded from its file, else created. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = dataDir.resolve(n + ".dat");
            if (!Files.isRegularFile(file)) return create.get();
            try {
                return load.apply(CompoundTag.fromJson(JsonParser.parseString(Files.readString(file)).getAsJsonObject()));
            } catch (IOException e) {
                // A read failure throws here; Minecraft logs it and creates fresh data instead.
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Host: writes each dirty one. */
    public void save() throws IOException {
        Files.createDirectories(dataDir);
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            Files.writeString(dataDir.resolve(e.getKey() + ".dat"), e.getValue().m_7176_(new CompoundTag()).toJson().toString());
            e.getValue().setDirty(false);
        }
    }
}
