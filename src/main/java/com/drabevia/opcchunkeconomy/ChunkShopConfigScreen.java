/*
 * Client-only settings screen that edits the two local UI toggles from ClientChunkShopConfig and
 * otherwise only shows text pointing at the server config and admin commands. The toggles are
 * copied into fields when the screen is built; the buttons flip those fields, and only Save or
 * Done writes them back and saves the spec. Discard and m_7379_ return to the parent without
 * writing. Save errors are caught and turned into a status line instead of being thrown.
 */
package com.drabevia.opcchunkeconomy;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Minimal Forge-compatible config screen. It deliberately only edits ClientChunkShopConfig values.
 * All server-authoritative values should be edited either in TOML or through OP/admin commands.
 */
@OnlyIn(Dist.CLIENT)
public class ChunkShopConfigScreen extends Screen {
    /**
     * Screen that Discard, Done and m_7379_ all return to.
     */
    private final Screen parent;
    private boolean showHelp;
    private boolean compactUi;
    /**
     * An empty string means no save has been tried yet, so rendering skips the status line.
     */
    private String status = "";

    public ChunkShopConfigScreen(Screen parent) {
        super(Component.m_237113_("OPC Chunk Economy Config"));
        this.parent = parent;
        // Read once when the screen is made, so a resize, which reruns m_7856_, keeps unsaved
        // toggles.
        this.showHelp = ClientChunkShopConfig.SHOW_HELP_TEXT.get();
        this.compactUi = ClientChunkShopConfig.COMPACT_UI.get();
    }

    @Override
    protected void m_7856_() {
        m_169413_();

        // Toggle buttons are 240 wide and centered by starting 120 left of the midpoint; the first
        // sits at y 64 and the next 28 lower.
        int cx = this.f_96543_ / 2;
        int y = 64;
        // The lambda flips the field, then passes a freshly built label to the same button so its
        // text matches the new state; nothing reaches the config here.
        this.m_142416_(Button.m_253074_(Component.m_237113_(showHelpLabel()), b -> {
            showHelp = !showHelp;
            b.m_93666_(Component.m_237113_(showHelpLabel()));
        }).m_252987_(cx - 120, y, 240, 20).m_253136_());
        y += 28;
        this.m_142416_(Button.m_253074_(Component.m_237113_(compactLabel()), b -> {
            compactUi = !compactUi;
            b.m_93666_(Component.m_237113_(compactLabel()));
        }).m_252987_(cx - 120, y, 240, 20).m_253136_());

        // Footer sits 28 above the bottom; three 96-wide buttons at cx-156, cx-48 and cx+60 leave
        // 12-pixel gaps, e.g. at width 400 (cx 200) they span 44–140, 152–248 and 260–356.
        int footerY = this.f_96544_ - 28;
        this.m_142416_(Button.m_253074_(Component.m_237113_("Save"), b -> saveConfig())
                .m_252987_(cx - 156, footerY, 96, 20).m_253136_());
        // Leaves without saving, so the config keeps its old values.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Discard"), b -> this.f_96541_.m_91152_(parent))
                .m_252987_(cx - 48, footerY, 96, 20).m_253136_());
        // saveConfig catches its own errors, so the return to the parent always runs, even after a
        // failed save.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Done"), b -> {
            saveConfig();
            this.f_96541_.m_91152_(parent);
        }).m_252987_(cx + 60, footerY, 96, 20).m_253136_());
    }

    private String showHelpLabel() {
        return "Show help text: " + (showHelp ? "ON" : "OFF");
    }

    private String compactLabel() {
        return "Compact UI: " + (compactUi ? "ON" : "OFF");
    }

    /**
     * Sets both values before one save call so they are written together; any exception from set
     * or save becomes the status text, built from the exception's simple class name and its
     * message, which prints as "null" when the message is absent.
     */
    private void saveConfig() {
        try {
            ClientChunkShopConfig.SHOW_HELP_TEXT.set(showHelp);
            ClientChunkShopConfig.COMPACT_UI.set(compactUi);
            ClientChunkShopConfig.SPEC.save();
            status = "Saved client UI settings.";
        } catch (Exception e) {
            status = "Save failed: " + e.getClass().getSimpleName() + " - " + e.getMessage();
        }
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gui);

        int cx = this.f_96543_ / 2;
        gui.m_280653_(this.f_96547_, this.f_96539_, cx, 16, 0xFFE6A8);
        gui.m_280137_(this.f_96547_, "This screen only edits local client UI settings.", cx, 34, 0xA8E6FF);
        gui.m_280137_(this.f_96547_, "Server economy settings are controlled by the dedicated server config and OP/admin commands.", cx, 46, 0xA8E6FF);

        // Server text block starts at 124, below the second toggle, which ends at 112 (92 plus
        // 20), and each line is 14 lower.
        int y = 124;
        gui.m_280653_(this.f_96547_, Component.m_237113_("Server-authoritative settings are intentionally read-only here:").m_130940_(ChatFormatting.GOLD), cx, y, 0xFFE6A8);
        y += 14;
        gui.m_280137_(this.f_96547_, "max totals, multipliers, item pools, owner-only buying, and resource generation", cx, y, 0xD0D0D0);
        y += 14;
        gui.m_280137_(this.f_96547_, "Edit server config/opc-chunk-economy-server.toml, then restart or run /chunkshop admin reload.", cx, y, 0xD0D0D0);
        y += 14;
        gui.m_280137_(this.f_96547_, "Admin commands require OP permission level 4 in this build.", cx, y, 0xD0D0D0);

        // Status is drawn 43 above the bottom, clear of the footer buttons that begin 28 above it.
        if (!status.isBlank()) {
            gui.m_280137_(this.f_96547_, ChatFormatting.m_126649_(status), cx, this.f_96544_ - 43, 0xA7F3A7);
        }

        super.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
