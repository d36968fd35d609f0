// The example host: plays the game's part for the mod, as Forge and Minecraft would, and reads typed commands.

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import com.drabevia.opcchunkeconomy.OpcChunkEconomy;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import xaero.pac.common.server.api.OpenPACServerAPI;

public class ExampleGame {
    /**
     * Sets up one server, its players and the mod, then reads commands from standard input until
     * end of input or a line reading quit. The game directory is the first argument, or run when
     * none is given, and FMLPaths is pointed at it before the server and the mod are built.
     */
    public static void main(String[] args) throws Exception {
        Path game = Path.of(args.length > 0 ? args[0] : "run");
        FMLPaths.loadAbsolutePaths(game);
        MinecraftServer server = new MinecraftServer(game);
        // An OPC server config is written only if none exists, giving 30 claims and 4 forceloads;
        // these are the values the tests show as the OPC base.
        Path opcConfig = game.resolve("world/serverconfig/openpartiesandclaims-server.toml");
        if (!Files.exists(opcConfig)) {
            Files.createDirectories(opcConfig.getParent());
            Files.writeString(opcConfig, "[serverConfig]\n\n\t[serverConfig.claims]\n\t\tmaxPlayerClaims = 30\n\t\tmaxPlayerClaimForceloads = 4\n");
        }
        // Alex is added with 4 and the others with 0; in the admin tests Alex may run admin
        // commands and Sam may not.
        ServerPlayer alex = server.addPlayer("Alex", 4);
        ServerPlayer steve = server.addPlayer("Steve", 0);
        ServerPlayer sam = server.addPlayer("Sam", 0);
        // The party id comes from a name-based UUID of Builders, so it is the same on every run.
        // Steve, passed first, is the member the tests treat as party owner, with Sam as a member.
        UUID builders = UUID.nameUUIDFromBytes("Builders".getBytes(StandardCharsets.UTF_8));
        OpenPACServerAPI.get(server).getPartyManager().createParty(builders, "Builders", steve.m_20148_(), sam.m_20148_());

        new OpcChunkEconomy();
        Minecraft mc = Minecraft.m_91087_();
        // The client side starts out acting as Alex; the as command below changes both this and
        // the command source together.
        mc.player = alex;
        CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
        registerGive(dispatcher);
        server.start();

        ServerPlayer current = alex;
        Screen shown = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            line = line.trim();
            // The current player's chat is cleared before each command, so the print after the
            // branch shows only what this command produced.
            current.getChat().clear();
            // An empty line skips both the chat print and the screen check.
            if (line.isEmpty()) {
                continue;
            } else if (line.startsWith("as ")) {
                ServerPlayer player = server.getPlayer(line.substring(3).trim());
                // An unknown name leaves the current player unchanged.
                if (player == null) System.out.println("No player named " + line.substring(3).trim());
                else mc.player = current = player;
            } else if (line.startsWith("click ")) {
                click(mc, line.substring(6).trim());
            } else if (line.startsWith("screenshot ")) {
                mc.screenshot(Path.of(line.substring(11).trim()));
                System.out.println("Wrote " + line.substring(11).trim());
            } else if (line.equals("config")) {
                ConfigScreenHandler.ConfigScreenFactory factory = ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
                // The config screen is opened through the Forge extension point with the open
                // screen as parent, as the Mods list would do.
                mc.m_91152_(factory.screenFunction().apply(mc, mc.f_91080_));
            } else {
                try {
                    // A leading slash is dropped, so /chunkshop and chunkshop dispatch the same.
                    // Syntax errors are printed and the loop goes on.
                    dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, current.createCommandSourceStack());
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            }
            current.getChat().forEach(System.out::println);
            // A screen is reported only when the open screen is a different object from the one
            // last reported, including when it closes.
            if (mc.f_91080_ != shown) {
                shown = mc.f_91080_;
                System.out.println(shown == null ? "[screen closed]" : "[screen: " + shown.getTitle().getString() + "]");
            }
        }
        server.stop();
    }

    /**
     * Presses the first button on the open screen whose text equals the label exactly. An inactive
     * button is reported, and onPress runs either way.
     */
    private static void click(Minecraft mc, String label) {
        if (mc.f_91080_ == null) {
            System.out.println("No screen is open");
            return;
        }
        for (Button button : mc.f_91080_.getButtons()) {
            if (!button.getMessage().getString().equals(label)) continue;
            if (!button.f_93623_) System.out.println("The button " + label + " is inactive");
            button.onPress();
            return;
        }
        System.out.println("No button labelled " + label);
    }

    /** The game's own give command: give <player> <item> <count>. */
    private static void registerGive(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The item argument keeps the word as typed; it is looked up in the item registry only
        // when the command runs.
        ArgumentType<String> word = w -> w;
        // The command is offered only to sources that pass m_6761_(2). It accepts counts from 1 to
        // 6400.
        dispatcher.register(Commands.m_82127_("give").requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("item", word)
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 6400)).executes(ctx -> {
                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                    String id = ctx.getArgument("item", String.class);
                                    Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
                                    // An unknown item id becomes a syntax error, which main
                                    // prints.
                                    if (item == null) throw new CommandSyntaxException("Unknown item '" + id + "'");
                                    int count = IntegerArgumentType.getInteger(ctx, "count");
                                    target.m_150109_().add(item, count);
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("Gave " + count + " " + id + " to " + target.m_36316_().getName()), true);
                                    // Returns 1 as the success result of the command.
                                    return 1;
                                })))));
    }
}
