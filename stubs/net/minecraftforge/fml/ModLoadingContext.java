// Stand-in for Forge's ModLoadingContext: where a mod registers its config files and extension points.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Opens config/fileName for the spec. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        spec.open(FMLPaths.CONFIGDIR.get().resolve(fileName));
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    /** Host: the registered point, or null. */
    public <T> T getExtensionPoint(Class<T> point) {
        Supplier<?> extension = extensionPoints.get(point);
        return extension == null ? null : point.cast(extension.get());
    }
}
