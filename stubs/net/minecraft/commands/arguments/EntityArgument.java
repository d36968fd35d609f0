// Stand-in for Minecraft's EntityArgument: a player named by one word.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    /** player */
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    /** getPlayer: the online player of that name. */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81377_().getPlayer(context.getArgument(name, String.class));
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }

    @Override
    public String parse(String word) {
        // Any word is taken as a player name; Minecraft also accepts selectors such as @p, and
        // UUIDs.
        return word;
    }
}
