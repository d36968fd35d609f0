// Stand-in for Minecraft's CommandSourceStack: who runs a command, and where its messages go.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    /** player is null for the console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored; Minecraft also broadcasts a logged success to operators.
        send(message.get());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        // Sent as is, where Minecraft colours a failure red.
        send(message);
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    private void send(Component message) {
        if (player != null) player.m_5661_(message, false);
        else System.out.println(message.getString());
    }
}
