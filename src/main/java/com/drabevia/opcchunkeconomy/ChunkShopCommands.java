/*
 * Registers the /chunkshop command tree and implements its handlers for players and
 * administrators. Player handlers resolve the caller's OwnerKey, fetch that owner's TeamLedger
 * from ChunkShopSavedData, and read OPC base limits. Purchases and invoice creation go to
 * ShopService, and the results or locked invoices are printed back to the source. Admin handlers
 * sit under a branch gated by a requirement checked with 4 and act on a target player's ledger:
 * they clear, cycle or ensure invoices, adjust bonus counts within the configured max totals, and
 * push bonuses to OPC through OpcSync. Handlers here that change a ledger directly call m_77762_
 * on the saved data afterwards.
 */
package com.drabevia.opcchunkeconomy;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class ChunkShopCommands {
    private ChunkShopCommands() {
    }

    /**
     * Builds one tree rooted at "chunkshop". A bare /chunkshop and /chunkshop open both reach
     * open, and a bare pay defaults to the CLAIM track. The claim and forceload amounts are
     * bounded to 1..1000 by their argument type, while addclaims and addforceloads accept any int,
     * including negatives, which adminAdd clamps. The requires on the admin node covers every
     * subcommand beneath it.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("chunkshop")
                .executes(ctx -> open(ctx.getSource()))
                .then(Commands.m_82127_("open").executes(ctx -> open(ctx.getSource())))
                .then(Commands.m_82127_("balance").executes(ctx -> balance(ctx.getSource())))
                .then(Commands.m_82127_("invoice").executes(ctx -> invoice(ctx.getSource())))
                .then(Commands.m_82127_("pay")
                        .executes(ctx -> pay(ctx.getSource(), UpgradeType.CLAIM))
                        .then(Commands.m_82127_("claim").executes(ctx -> pay(ctx.getSource(), UpgradeType.CLAIM)))
                        .then(Commands.m_82127_("forceload").executes(ctx -> pay(ctx.getSource(), UpgradeType.FORCELOAD))))
                .then(Commands.m_82127_("claim")
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 1000))
                                .executes(ctx -> createOrShow(ctx.getSource(), UpgradeType.CLAIM, IntegerArgumentType.getInteger(ctx, "amount")))))
                .then(Commands.m_82127_("forceload")
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 1000))
                                .executes(ctx -> createOrShow(ctx.getSource(), UpgradeType.FORCELOAD, IntegerArgumentType.getInteger(ctx, "amount")))))
                .then(Commands.m_82127_("admin")
                        .requires(src -> src.m_6761_(4))
                        .then(Commands.m_82127_("reload").executes(ctx -> reload(ctx.getSource())))
                        .then(Commands.m_82127_("dumpresources").executes(ctx -> dumpResources(ctx.getSource())))
                        .then(Commands.m_82127_("clearinvoice")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> clearInvoice(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))))
                        .then(Commands.m_82127_("clearallinvoices")
                                .executes(ctx -> clearAllInvoicesPrompt(ctx.getSource()))
                                .then(Commands.m_82127_("confirm").executes(ctx -> clearAllInvoicesConfirm(ctx.getSource()))))
                        .then(Commands.m_82127_("cycleinvoice")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82127_("claim").executes(ctx -> cycleInvoice(ctx.getSource(), EntityArgument.m_91474_(ctx, "player"), UpgradeType.CLAIM)))
                                        .then(Commands.m_82127_("forceload").executes(ctx -> cycleInvoice(ctx.getSource(), EntityArgument.m_91474_(ctx, "player"), UpgradeType.FORCELOAD)))
                                        .then(Commands.m_82127_("all").executes(ctx -> cycleAllInvoices(ctx.getSource(), EntityArgument.m_91474_(ctx, "player"))))))
                        .then(Commands.m_82127_("refreshinvoices")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> refreshInvoices(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))))
                        .then(Commands.m_82127_("sync")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> adminSync(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))))
                        .then(Commands.m_82127_("status")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> adminStatus(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))))
                        .then(Commands.m_82127_("addclaims")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer())
                                                .executes(ctx -> adminAdd(ctx.getSource(), EntityArgument.m_91474_(ctx, "player"), UpgradeType.CLAIM, IntegerArgumentType.getInteger(ctx, "amount"))))))
                        .then(Commands.m_82127_("addforceloads")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer())
                                                .executes(ctx -> adminAdd(ctx.getSource(), EntityArgument.m_91474_(ctx, "player"), UpgradeType.FORCELOAD, IntegerArgumentType.getInteger(ctx, "amount")))))))
        );
    }

    /**
     * Hands the calling player to ChunkShopNetwork.openFor and reads or writes no ledger data
     * itself.
     */
    private static int open(CommandSourceStack src) throws CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        ChunkShopNetwork.openFor(player);
        return 1;
    }

    /**
     * Prints base, bonus and sum per track, then the room left under the max totals. For example,
     * base claims 20 with bonus 5 prints "= 25", and with a max of 50 the remaining purchasable
     * claims are 25. It creates no invoices.
     */
    private static int balance(CommandSourceStack src) throws CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        OwnerKey key = OwnerKey.forPlayer(player);
        TeamLedger ledger = data(player).getLedger(key);
        OpcBaseLimits.BaseLimits base = OpcBaseLimits.read(player.f_8924_);

        src.m_288197_(() -> Component.m_237113_("ChunkShop balance for " + key.displayName()).m_130940_(ChatFormatting.GOLD), false);
        src.m_288197_(() -> Component.m_237113_("Claims: OPC base " + base.claims() + " + bonus " + ledger.bonusClaims + " = " + (base.claims() + ledger.bonusClaims)), false);
        src.m_288197_(() -> Component.m_237113_("Forceloads: OPC base " + base.forceloads() + " + bonus " + ledger.bonusForceloads + " = " + (base.forceloads() + ledger.bonusForceloads)), false);
        src.m_288197_(() -> Component.m_237113_("Max totals: claims " + ChunkShopConfig.MAX_TOTAL_CLAIMS.get() + ", forceloads " + ChunkShopConfig.MAX_TOTAL_FORCELOADS.get()), false);
        src.m_288197_(() -> Component.m_237113_("Remaining purchasable: claims " + remaining(UpgradeType.CLAIM, base, ledger) + ", forceloads " + remaining(UpgradeType.FORCELOAD, base, ledger)), false);
        src.m_288197_(() -> Component.m_237113_("Base limit source: " + base.source() + (base.fallback() ? " (fallback)" : "")), false);
        src.m_288197_(() -> Component.m_237113_("OPC synced owner: " + key.syncPlayer()), false);
        return 1;
    }

    /**
     * The typed amount only decides whether the yellow notice is shown; ShopService always
     * receives 1. For example, /chunkshop claim 5 prints the notice and then requests a +1
     * invoice.
     */
    private static int createOrShow(CommandSourceStack src, UpgradeType type, int amount) throws CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        if (amount != 1) {
            src.m_288197_(() -> Component.m_237113_("Purchases are limited to +1 at a time so each next chunk has a fresh randomized cost.").m_130940_(ChatFormatting.YELLOW), false);
        }
        String status = ShopService.createOrShow(player, type, 1);
        // The ledger is read after the ShopService call, so the displayed invoice is whatever the
        // ledger holds at that point. A null invoice falls through to showInvoice's "no invoice"
        // line.
        OwnerKey key = OwnerKey.forPlayer(player);
        TeamLedger ledger = data(player).getLedger(key);
        src.m_288197_(() -> Component.m_237113_(status).m_130940_(ChatFormatting.GREEN), false);
        showInvoice(src, key, ledger.invoice(type));
        return 1;
    }

    /**
     * Calls ensureInvoices before displaying, so missing invoices may be filled in first. Both
     * tracks are then shown, and a null track prints the fallback line.
     */
    private static int invoice(CommandSourceStack src) throws CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        OwnerKey key = OwnerKey.forPlayer(player);
        TeamLedger ledger = data(player).getLedger(key);
        OpcBaseLimits.BaseLimits base = OpcBaseLimits.read(player.f_8924_);
        ShopService.ensureInvoices(player, key, ledger, base);
        src.m_288197_(() -> Component.m_237113_("Locked invoices for " + key.displayName()).m_130940_(ChatFormatting.GOLD), false);
        showInvoice(src, key, ledger.claimInvoice);
        showInvoice(src, key, ledger.forceloadInvoice);
        return 1;
    }

    /**
     * Success is decided by matching substrings in ShopService's text. A status containing "do not
     * have", "Only", "No active" or "exceed" goes to m_81352_ and returns 0; any other status goes
     * to m_288197_ with true and returns 1. Rewording those ShopService messages changes this
     * classification, and the match is case-sensitive.
     */
    private static int pay(CommandSourceStack src, UpgradeType type) throws CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        String status = ShopService.pay(player, type);
        if (status.contains("do not have") || status.contains("Only") || status.contains("No active") || status.contains("exceed")) {
            src.m_81352_(Component.m_237113_(status));
            return 0;
        }
        src.m_288197_(() -> Component.m_237113_(status).m_130940_(ChatFormatting.GREEN), true);
        return 1;
    }

    /**
     * Rebuilds the ResourcePool for the server with the flag set to true.
     */
    private static int reload(CommandSourceStack src) {
        ResourcePool.rebuild(src.m_81377_(), true);
        src.m_288197_(() -> Component.m_237113_("OPC Chunk Economy resource pool reloaded."), true);
        return 1;
    }

    /**
     * Makes the same rebuild call as reload; only the message differs, naming a generated JSON
     * path under config.
     */
    private static int dumpResources(CommandSourceStack src) {
        ResourcePool.rebuild(src.m_81377_(), true);
        src.m_288197_(() -> Component.m_237113_("Wrote config/opc-chunk-economy-generated-resource-pool.json"), false);
        return 1;
    }

    /**
     * Nulls both invoices for the target's owner and leaves bonusClaims and bonusForceloads
     * untouched.
     */
    private static int clearInvoice(CommandSourceStack src, ServerPlayer target) {
        OwnerKey key = OwnerKey.forPlayer(target);
        TeamLedger ledger = data(target).getLedger(key);
        ledger.claimInvoice = null;
        ledger.forceloadInvoice = null;
        data(target).m_77762_();
        src.m_288197_(() -> Component.m_237113_("Cleared claim and forceload invoices for " + key.displayName()), true);
        return 1;
    }

    /**
     * Changes nothing and returns 0, so clearing every ledger takes the separate confirm
     * subcommand.
     */
    private static int clearAllInvoicesPrompt(CommandSourceStack src) {
        src.m_81352_(Component.m_237113_("This will clear EVERY saved claim and forceload invoice for all ChunkShop ledgers. Run /chunkshop admin clearallinvoices confirm to continue."));
        return 0;
    }

    /**
     * Walks every ledger in saved.ledgers and counts separately the invoices nulled and the
     * ledgers that had at least one. For example, one ledger with both invoices, one with only a
     * claim invoice and one with none gives 3 invoices across 2 ledgers.
     */
    private static int clearAllInvoicesConfirm(CommandSourceStack src) {
        ChunkShopSavedData saved = ChunkShopSavedData.get(src.m_81377_());
        int ledgersTouched = 0;
        int invoicesCleared = 0;

        for (TeamLedger ledger : saved.ledgers.values()) {
            boolean touched = false;
            if (ledger.claimInvoice != null) {
                ledger.claimInvoice = null;
                invoicesCleared++;
                touched = true;
            }
            if (ledger.forceloadInvoice != null) {
                ledger.forceloadInvoice = null;
                invoicesCleared++;
                touched = true;
            }
            if (touched) {
                ledgersTouched++;
            }
        }

        // Called even when nothing was cleared.
        saved.m_77762_();
        // Copied into effectively final locals because the message lambda cannot capture the
        // mutated counters.
        int finalLedgersTouched = ledgersTouched;
        int finalInvoicesCleared = invoicesCleared;
        src.m_288197_(() -> Component.m_237113_("Cleared " + finalInvoicesCleared + " invoices across " + finalLedgersTouched + " saved ledgers. Purchased bonuses were not changed."), true);
        return 1;
    }

    /**
     * Refuses with 0 when ShopService.remaining reports no room left on this track. Otherwise it
     * replaces the track's invoice outright, even a locked one, with a fresh +1 invoice. The
     * invoice-creating paths in this class request only +1.
     */
    private static int cycleInvoice(CommandSourceStack src, ServerPlayer target, UpgradeType type) {
        OwnerKey key = OwnerKey.forPlayer(target);
        TeamLedger ledger = data(target).getLedger(key);
        OpcBaseLimits.BaseLimits base = OpcBaseLimits.read(target.f_8924_);
        if (ShopService.remaining(type, base, ledger) <= 0) {
            src.m_81352_(Component.m_237113_(key.displayName() + " is already at the max total " + type.label + " limit."));
            return 0;
        }

        // The owner's current bonus on this track is passed to createInvoiceCosts along with the
        // amount 1.
        int current = type == UpgradeType.CLAIM ? ledger.bonusClaims : ledger.bonusForceloads;
        ledger.setInvoice(type, new Invoice(type, 1, ResourcePool.createInvoiceCosts(type, 1, current)));
        data(target).m_77762_();
        src.m_288197_(() -> Component.m_237113_("Cycled " + type.label + " invoice for " + key.displayName() + ". New locked cost:"), true);
        showInvoice(src, key, ledger.invoice(type));
        return 1;
    }

    /**
     * Both tracks are always attempted because the calls are separate statements, so a refusal on
     * one does not skip the other. For example, claim at max (0) and forceload cycled (1) sum to 1
     * and return 1; it returns 0 only when both refuse.
     */
    private static int cycleAllInvoices(CommandSourceStack src, ServerPlayer target) {
        int claimResult = cycleInvoice(src, target, UpgradeType.CLAIM);
        int forceloadResult = cycleInvoice(src, target, UpgradeType.FORCELOAD);
        return claimResult + forceloadResult > 0 ? 1 : 0;
    }

    /**
     * Runs the same ensureInvoices step as invoice, then calls m_77762_ and shows both tracks.
     * Unlike cycleInvoice, it does not replace existing invoices, as the message states.
     */
    private static int refreshInvoices(CommandSourceStack src, ServerPlayer target) {
        OwnerKey key = OwnerKey.forPlayer(target);
        TeamLedger ledger = data(target).getLedger(key);
        OpcBaseLimits.BaseLimits base = OpcBaseLimits.read(target.f_8924_);
        ShopService.ensureInvoices(target, key, ledger, base);
        data(target).m_77762_();
        src.m_288197_(() -> Component.m_237113_("Ensured missing invoices exist for " + key.displayName() + ". Existing locked invoices were left unchanged."), true);
        showInvoice(src, key, ledger.claimInvoice);
        showInvoice(src, key, ledger.forceloadInvoice);
        return 1;
    }

    /**
     * Pushes the ledger's current bonus counts to OPC for key.syncPlayer() without changing the
     * ledger. A result that is not ok is reported with sync.error() and returns 0.
     */
    private static int adminSync(CommandSourceStack src, ServerPlayer target) {
        OwnerKey key = OwnerKey.forPlayer(target);
        TeamLedger ledger = data(target).getLedger(key);
        OpcSync.SyncResult sync = OpcSync.syncBonuses(target.f_8924_, key.syncPlayer(), ledger.bonusClaims, ledger.bonusForceloads);
        if (!sync.ok()) {
            src.m_81352_(Component.m_237113_("OPC sync failed for " + key.displayName() + ": " + sync.error()));
            return 0;
        }
        src.m_288197_(() -> Component.m_237113_("Synced " + key.displayName() + " to OPC: claims bonus=" + ledger.bonusClaims + ", forceload bonus=" + ledger.bonusForceloads + "."), true);
        return 1;
    }

    /**
     * Shows the same totals as balance plus each max total and the number of cost entries per
     * invoice. It reads only and does not create invoices.
     */
    private static int adminStatus(CommandSourceStack src, ServerPlayer target) {
        OwnerKey key = OwnerKey.forPlayer(target);
        TeamLedger ledger = data(target).getLedger(key);
        OpcBaseLimits.BaseLimits base = OpcBaseLimits.read(target.f_8924_);
        src.m_288197_(() -> Component.m_237113_("ChunkShop admin status for " + key.displayName()).m_130940_(ChatFormatting.GOLD), false);
        src.m_288197_(() -> Component.m_237113_("Claims: OPC base " + base.claims() + " + bonus " + ledger.bonusClaims + " = " + (base.claims() + ledger.bonusClaims) + " / " + ChunkShopConfig.MAX_TOTAL_CLAIMS.get()), false);
        src.m_288197_(() -> Component.m_237113_("Forceloads: OPC base " + base.forceloads() + " + bonus " + ledger.bonusForceloads + " = " + (base.forceloads() + ledger.bonusForceloads) + " / " + ChunkShopConfig.MAX_TOTAL_FORCELOADS.get()), false);
        src.m_288197_(() -> Component.m_237113_("Claim invoice: " + (ledger.claimInvoice == null ? "none" : ledger.claimInvoice.costs.size() + " cost entries")), false);
        src.m_288197_(() -> Component.m_237113_("Forceload invoice: " + (ledger.forceloadInvoice == null ? "none" : ledger.forceloadInvoice.costs.size() + " cost entries")), false);
        src.m_288197_(() -> Component.m_237113_("OPC sync target: " + key.syncPlayer()), false);
        return 1;
    }

    /**
     * Adds a signed amount to one track's bonus, then clamps the result between 0 and the room
     * above the OPC base. For example, max 100, base 90, bonus 5 and +20 give 25, clamped to 10;
     * bonus 5 and -10 give -5, clamped to 0. If the base already meets or exceeds the max,
     * maxBonus is 0 and the bonus drops to 0.
     */
    private static int adminAdd(CommandSourceStack src, ServerPlayer target, UpgradeType type, int amount) {
        OwnerKey key = OwnerKey.forPlayer(target);
        TeamLedger ledger = data(target).getLedger(key);
        OpcBaseLimits.BaseLimits base = OpcBaseLimits.read(target.f_8924_);
        if (type == UpgradeType.CLAIM) {
            int maxBonus = Math.max(0, ChunkShopConfig.MAX_TOTAL_CLAIMS.get() - base.claims());
            ledger.bonusClaims = clamp(ledger.bonusClaims + amount, 0, maxBonus);
        } else {
            int maxBonus = Math.max(0, ChunkShopConfig.MAX_TOTAL_FORCELOADS.get() - base.forceloads());
            ledger.bonusForceloads = clamp(ledger.bonusForceloads + amount, 0, maxBonus);
        }
        data(target).m_77762_();
        // Syncs both tracks even though only one changed. A failed sync is only reported through
        // ok=false; the ledger change stays, and the handler still returns 1.
        OpcSync.SyncResult sync = OpcSync.syncBonuses(target.f_8924_, key.syncPlayer(), ledger.bonusClaims, ledger.bonusForceloads);
        src.m_288197_(() -> Component.m_237113_("Updated " + key.displayName() + ": claims bonus=" + ledger.bonusClaims + ", forceload bonus=" + ledger.bonusForceloads + ". OPC sync ok=" + sync.ok()), true);
        return 1;
    }

    /**
     * Reads the configured cap for the track on every call, so config changes apply on the next
     * call.
     */
    private static int maxTotal(UpgradeType type) {
        return type == UpgradeType.CLAIM ? ChunkShopConfig.MAX_TOTAL_CLAIMS.get() : ChunkShopConfig.MAX_TOTAL_FORCELOADS.get();
    }

    /**
     * Room left is the cap minus base plus bonus, floored at 0. For example, a cap of 50 with base
     * 20 and bonus 35 gives 50 - 55 = -5, reported as 0.
     */
    private static int remaining(UpgradeType type, OpcBaseLimits.BaseLimits base, TeamLedger ledger) {
        int currentTotal = type == UpgradeType.CLAIM ? base.claims() + ledger.bonusClaims : base.forceloads() + ledger.bonusForceloads;
        return Math.max(0, maxTotal(type) - currentTotal);
    }

    /**
     * Applies min after max, so if min exceeded max the result would be min. The callers here pass
     * min 0 and a max already floored at 0.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * For a non-null invoice it prints a header with the amount and the track label, one line per
     * CostEntry with its count and InventoryPayment.displayName, and a pay hint naming the
     * subcommand that matches the invoice's type.
     */
    private static void showInvoice(CommandSourceStack src, OwnerKey key, Invoice invoice) {
        if (invoice == null) {
            src.m_288197_(() -> Component.m_237113_("- No invoice available for this track; it may already be at max total."), false);
            return;
        }
        src.m_288197_(() -> Component.m_237113_("Locked invoice for " + key.displayName() + ": +" + invoice.amount + " " + invoice.type.label).m_130940_(ChatFormatting.GOLD), false);
        for (CostEntry cost : invoice.costs) {
            src.m_288197_(() -> Component.m_237113_("- " + cost.count() + " x " + InventoryPayment.displayName(cost)), false);
        }
        src.m_288197_(() -> Component.m_237113_("Run /chunkshop pay " + (invoice.type == UpgradeType.CLAIM ? "claim" : "forceload") + " to fulfill it. This invoice does not expire or reroll."), false);
    }

    /**
     * Looks up ChunkShopSavedData from the player's f_8924_, the same value passed to
     * OpcBaseLimits.read and OpcSync.syncBonuses elsewhere in this class.
     */
    private static ChunkShopSavedData data(ServerPlayer player) {
        return ChunkShopSavedData.get(player.f_8924_);
    }
}
