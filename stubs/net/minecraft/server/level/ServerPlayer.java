// Stand-in for Minecraft's ServerPlayer: a player's id, name, inventory and chat.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer {
    /** server */
    public final MinecraftServer f_8924_;
    /** containerMenu */
    public final AbstractContainerMenu f_36096_ = new AbstractContainerMenu() {
    };
    private final UUID id;
    private final GameProfile profile;
    private final int permissionLevel;
    private final Inventory inventory = new Inventory();
    private final List<String> chat = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, UUID id, String name, int permissionLevel) {
        this.f_8924_ = server;
        this.id = id;
        this.profile = new GameProfile(name);
        this.permissionLevel = permissionLevel;
    }

    /** getUUID */
    public UUID m_20148_() {
        return id;
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return profile;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
        // Keeps the plain text in a list and ignores actionBar; Minecraft sends the message to the
        // client, over the action bar when that flag is set.
        chat.add(message.getString());
    }

    public List<String> getChat() {
        return chat;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(f_8924_, this, permissionLevel);
    }
}
