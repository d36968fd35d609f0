/*
 * Client shop screen that draws a ShopSnapshot as a summary bar, two invoice panels (claims on the
 * left, forceloads on the right) and an optional status box. The snapshot can be null until data
 * arrives; updateSnapshot swaps it in and rebuilds the buttons so their enabled flags follow the
 * new data. Buttons only send actions through ChunkShopNetwork and change nothing locally, so
 * results appear only when a new snapshot arrives. Positions come from layout(), which reads the
 * compact flag from client config on each button build and each draw.
 */
package com.drabevia.opcchunkeconomy;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ChunkShopScreen extends Screen {
    /**
     * Null means no data yet: both pay buttons are built with their flag false, and render draws
     * only a loading line.
     */
    private ShopSnapshot snapshot;

    public ChunkShopScreen(ShopSnapshot snapshot) {
        super(Component.m_237113_("Chunk Upgrade Shop"));
        this.snapshot = snapshot;
    }

    /**
     * The rebuild is needed because each pay button's flag is computed only when the buttons are
     * built.
     */
    public void updateSnapshot(ShopSnapshot snapshot) {
        this.snapshot = snapshot;
        this.m_232761_();
    }

    @Override
    protected void m_7856_() {
        m_232761_();
    }

    @Override
    protected void m_232761_() {
        m_169413_();
        Layout l = layout();

        Button payClaim = Button.m_253074_(Component.m_237113_("Buy +1 Claim"), b ->
                ChunkShopNetwork.sendAction(ShopActionPacket.Action.PAY_CLAIM, 1)
        ).m_252987_(l.left + 14, l.panelY + l.panelH - 30, l.panelW - 28, 22).m_253136_();
        // True only with a snapshot, an open claim invoice and at least one remaining purchase;
        // any missing condition leaves the flag false.
        payClaim.f_93623_ = snapshot != null && snapshot.hasClaimInvoice && snapshot.remainingClaims > 0;
        m_142416_(payClaim);

        Button payForceload = Button.m_253074_(Component.m_237113_("Buy +1 Forceload"), b ->
                ChunkShopNetwork.sendAction(ShopActionPacket.Action.PAY_FORCELOAD, 1)
        ).m_252987_(l.right + 14, l.panelY + l.panelH - 30, l.panelW - 28, 22).m_253136_();
        // Same rule as the claim button, using the forceload invoice and remaining count.
        payForceload.f_93623_ = snapshot != null && snapshot.hasForceloadInvoice && snapshot.remainingForceloads > 0;
        m_142416_(payForceload);

        // Refresh and Close are centered as a pair: 108-wide buttons at cx-112 and cx+4 leave an
        // 8-pixel gap.
        m_142416_(Button.m_253074_(Component.m_237113_("Refresh Costs"), b ->
                ChunkShopNetwork.sendAction(ShopActionPacket.Action.REFRESH, 1)
        ).m_252987_(this.f_96543_ / 2 - 112, l.footerY, 108, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Close"), b -> this.m_7379_())
                .m_252987_(this.f_96543_ / 2 + 4, l.footerY, 108, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gui);
        // Returns before layout and the panels, which all read snapshot fields.
        if (snapshot == null) {
            gui.m_280137_(this.f_96547_, "Loading Chunk Shop...", this.f_96543_ / 2, this.f_96544_ / 2, 0xFFFFFF);
            super.m_88315_(gui, mouseX, mouseY, partialTick);
            return;
        }

        Layout l = layout();

        gui.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, 0xFFE6A8);
        drawPanel(gui, l.summaryX, 28, l.summaryW, 42, 0xD0101010, 0x80FFD966);
            gui.m_280056_(this.f_96547_, "Owner: " + snapshot.ownerName, l.summaryX + 12, 39, 0xFFD966, false);
            // The help setting is read each frame, so a change shows without a rebuild.
            if (ClientChunkShopConfig.SHOW_HELP_TEXT.get()) {
                gui.m_280056_(this.f_96547_, "Each purchase is +1. Claim and forceload costs are separate and reroll only after payment.",
                    l.summaryX + 12, 54, 0xA8E6FF, false);
            }

        drawInvoicePanel(gui, l.left, l.panelY, l.panelW, l.panelH, "Claims", snapshot.totalClaims, snapshot.maxClaims,
                snapshot.remainingClaims, snapshot.baseClaims, snapshot.bonusClaims,
                snapshot.claimInvoiceTitle, snapshot.claimInvoiceLines, snapshot.hasClaimInvoice, 0x806AA84F);
        drawInvoicePanel(gui, l.right, l.panelY, l.panelW, l.panelH, "Forceloads", snapshot.totalForceloads, snapshot.maxForceloads,
                snapshot.remainingForceloads, snapshot.baseForceloads, snapshot.bonusForceloads,
                snapshot.forceloadInvoiceTitle, snapshot.forceloadInvoiceLines, snapshot.hasForceloadInvoice, 0x806FA8DC);

        // Blank status skips the whole status box, including its panel.
        if (!snapshot.status.isBlank()) {
            drawPanel(gui, l.summaryX, l.statusY, l.summaryW, 28, 0xD0182518, 0x8056D364);
            drawWrapped(gui, ChatFormatting.m_126649_(snapshot.status), l.summaryX + 10, l.statusY + 8,
                    l.summaryW - 20, 0xA7F3A7, 2);
        }

        super.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    private Layout layout() {
        // Compact mode halves both the margin and the gap, from 26 to 13.
        int margin = ClientChunkShopConfig.COMPACT_UI.get() ? 13 : 26;
        int gap = ClientChunkShopConfig.COMPACT_UI.get() ? 13 : 26;
        // Example at width 854, not compact: availableW = max(300, 854-52-26) = 776, panelW =
        // min(360, max(210, 388)) = 360, left = 427-360-13 = 54, right = 427+13 = 440.
        int availableW = Math.max(300, this.f_96543_ - margin * 2 - gap);
        int panelW = Math.min(360, Math.max(210, availableW / 2));
        int left = this.f_96543_ / 2 - panelW - gap / 2;
        int right = this.f_96543_ / 2 + gap / 2;
        int panelY = 84;
        // Footer is 48 above the bottom but never closer than 166 to the panel top; e.g. at height
        // 480, footerY = max(250, 432) = 432 and panelH = max(166, 418-84) = 334.
        int footerY = Math.max(panelY + 166, this.f_96544_ - 48);
        int maxPanelBottom = footerY - 14;
        int panelH = Math.max(166, maxPanelBottom - panelY);
        // Summary spans both panels plus the gap, e.g. 360*2+26 = 746, capped at width minus 52.
        int summaryW = Math.min(this.f_96543_ - 52, panelW * 2 + gap);
        int summaryX = this.f_96543_ / 2 - summaryW / 2;
        // Status box starts 8 below the panels or 34 above the bottom, whichever is lower.
        int statusY = Math.max(panelY + panelH + 8, this.f_96544_ - 34);
        return new Layout(left, right, panelY, panelW, panelH, footerY, summaryX, summaryW, statusY);
    }

    private void drawInvoicePanel(GuiGraphics gui, int x, int y, int w, int h, String title, int total, int max,
                                  int remaining, int base, int bonus, String invoiceTitle, List<String> lines,
                                  boolean hasInvoice, int accent) {
        drawPanel(gui, x, y, w, h, 0xD0141414, accent);
        gui.m_280056_(this.f_96547_, title, x + 12, y + 10, 0xFFFFFF, false);
        String totalText = total + " / " + max;
        gui.m_280056_(this.f_96547_, totalText, x + w - 12 - this.f_96547_.m_92895_(totalText), y + 10, 0xFFE6A8, false);

        int barX = x + 12;
        int barY = y + 29;
        int barW = w - 24;
        int barH = 8;
        gui.m_280509_(barX, barY, barX + barW, barY + barH, 0xFF303030);
        // The product is taken in long so barW*total cannot overflow int; max <= 0 gives an empty
        // bar, and min caps the fill when total exceeds max. Example: barW 336, total 15, max 200
        // gives 5040/200 = 25.
        int filled = max <= 0 ? 0 : Math.min(barW, (int) ((long) barW * total / max));
        gui.m_280509_(barX, barY, barX + filled, barY + barH, 0xFF79C267);

        int textY = y + 46;
        gui.m_280056_(this.f_96547_, "OPC base " + base + " + bonus " + bonus, x + 12, textY, 0xCFCFCF, false);
        textY += 12;
        gui.m_280056_(this.f_96547_, "Remaining purchases: " + remaining, x + 12, textY, remaining > 0 ? 0xCFCFCF : 0xFF7777, false);
        textY += 16;

        // Without an invoice, a fallback message of up to four lines replaces the title and item
        // lines.
        if (!hasInvoice) {
            drawWrapped(gui, "No +1 invoice available. This track may already be at max.", x + 12, textY, w - 24, 0xAAAAAA, 4);
            return;
        }

        gui.m_280056_(this.f_96547_, invoiceTitle, x + 12, textY, 0xFFD966, false);
        textY += 14;
        // Item lines stop 38 above the panel bottom, leaving room for the pay button placed 30
        // above it.
        int maxLineY = y + h - 38;
        int shown = 0;
        for (String line : lines) {
            // Once textY passes the limit, one summary line counts the unshown items, e.g. 9 lines
            // with 6 shown prints "+ 3 more...", itself drawn at that position.
            if (textY > maxLineY) {
                gui.m_280056_(this.f_96547_, "+ " + (lines.size() - shown) + " more...", x + 18, textY, 0xCFCFCF, false);
                break;
            }
            // The bullet prefix counts toward the width, and each item is clipped to the panel
            // width minus 36.
            drawEllipsized(gui, "\u2022 " + line, x + 18, textY, w - 36, 0xFFFFFF);
            textY += 11;
            shown++;
        }
    }

    private void drawPanel(GuiGraphics gui, int x, int y, int w, int h, int fill, int border) {
        gui.m_280509_(x, y, x + w, y + h, fill);
        gui.m_280509_(x, y, x + w, y + 1, border);
        gui.m_280509_(x, y + h - 1, x + w, y + h, border);
        gui.m_280509_(x, y, x + 1, y + h, border);
        gui.m_280509_(x + w - 1, y, x + w, y + h, border);
    }

    /**
     * Draws the lines split for maxWidth 10 pixels apart, stopping after maxLines; extra lines are
     * dropped without any marker.
     */
    private void drawWrapped(GuiGraphics gui, String text, int x, int y, int maxWidth, int color, int maxLines) {
        int lineNo = 0;
        for (FormattedCharSequence line : this.f_96547_.m_92923_(Component.m_237113_(text), maxWidth)) {
            if (lineNo >= maxLines) {
                break;
            }
            gui.m_280649_(this.f_96547_, line, x, y, color, false);
            y += 10;
            lineNo++;
        }
    }

    /**
     * Text that fits is drawn as is; otherwise one character at a time is cut from the end until
     * the rest plus "..." fits, and end can reach 0, leaving only the dots.
     */
    private void drawEllipsized(GuiGraphics gui, String text, int x, int y, int maxWidth, int color) {
        if (this.f_96547_.m_92895_(text) <= maxWidth) {
            gui.m_280056_(this.f_96547_, text, x, y, color, false);
            return;
        }
        String ellipsis = "...";
        int end = text.length();
        while (end > 0 && this.f_96547_.m_92895_(text.substring(0, end) + ellipsis) > maxWidth) {
            end--;
        }
        gui.m_280056_(this.f_96547_, text.substring(0, Math.max(0, end)) + ellipsis, x, y, color, false);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Carries the positions from one layout() call so the values used within a build or a draw
     * agree.
     */
    private record Layout(int left, int right, int panelY, int panelW, int panelH, int footerY,
                          int summaryX, int summaryW, int statusY) {
    }
}
