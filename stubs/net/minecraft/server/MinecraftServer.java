// Stand-in for Minecraft's MinecraftServer: a game folder, its world, the vanilla items and recipes, players.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class MinecraftServer {
    /** The vanilla table: item, its tags, the items its recipe takes. */
    private static final String[][] VANILLA = {
            {"air", "", ""},
            {"raw_iron", "forge:raw_materials", ""}, {"raw_copper", "forge:raw_materials", ""}, {"raw_gold", "forge:raw_materials", ""},
            {"iron_ingot", "forge:ingots", "raw_iron"}, {"copper_ingot", "forge:ingots", "raw_copper"}, {"gold_ingot", "forge:ingots", "raw_gold"},
            {"iron_nugget", "forge:nuggets", "iron_ingot"}, {"gold_nugget", "forge:nuggets", "gold_ingot"},
            {"coal", "minecraft:coals", ""}, {"charcoal", "minecraft:coals", "oak_log"},
            {"redstone", "forge:dusts", ""}, {"glowstone_dust", "forge:dusts", ""},
            {"diamond", "forge:gems", ""}, {"emerald", "forge:gems", ""}, {"quartz", "forge:gems", ""},
            {"ancient_debris", "", ""}, {"oak_log", "", ""}, {"stick", "", ""},
            {"netherite_scrap", "", "ancient_debris"}, {"netherite_ingot", "forge:ingots", "netherite_scrap gold_ingot"},
            {"iron_ore", "forge:ores", ""}, {"iron_block", "forge:storage_blocks", "iron_ingot"},
            {"diamond_sword", "", "diamond stick"},
    };

    private final Path gameDir;
    private final ServerLevel overworld;
    private final RecipeManager recipes = new RecipeManager();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Commands commands = new Commands();
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();

    public MinecraftServer(Path gameDir) {
        this.gameDir = gameDir;
        this.overworld = new ServerLevel(new DimensionDataStorage(gameDir.resolve("world").resolve("data")));
        if (!ForgeRegistries.ITEMS.iterator().hasNext()) {
            for (String[] row : VANILLA) {
                String[] tags = row[1].isEmpty() ? new String[0] : row[1].split(" ");
                ForgeRegistries.ITEMS.register(new ResourceLocation(row[0]), new Item(row[0].endsWith("_sword") ? 1 : 64, tags));
            }
        }
        for (String[] row : VANILLA) {
            if (!row[2].isEmpty()) {
                recipes.add(item(row[0]), Arrays.stream(row[2].split(" ")).map(MinecraftServer::item).toArray(Item[]::new));
            }
        }
    }

    private static Item item(String path) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(path));
    }

    /** Host: a player named as an offline-mode server names them. */
    public ServerPlayer addPlayer(String name, int permissionLevel) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, id, name, permissionLevel);
        players.put(name, player);
        return player;
    }

    public ServerPlayer getPlayer(String name) {
        return players.get(name);
    }

    public Commands getCommands() {
        return commands;
    }

    public void start() {
        // Posts only these two events; a Forge server posts many more while it starts.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void stop() throws IOException {
        overworld.m_8895_().save();
    }

    /** getLevel: the overworld is the only level here. */
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return overworld;
    }

    /** getServerDirectory */
    public File m_6237_() {
        return gameDir.toFile();
    }

    /** getWorldPath: the world folder is the only resource here. */
    public Path m_129843_(LevelResource resource) {
        return gameDir.resolve("world");
    }

    /** getRecipeManager */
    public RecipeManager m_129894_() {
        return recipes;
    }

    /** registryAccess */
    public RegistryAccess m_206579_() {
        return registryAccess;
    }
}
