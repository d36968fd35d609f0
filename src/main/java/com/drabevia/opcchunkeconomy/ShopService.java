/*
 * Runs the chunk shop for one owner key: builds display snapshots, creates locked +1 invoices for
 * claims and forceloads, and takes payment. Each public entry resolves the OwnerKey from the
 * player, loads that key's TeamLedger from the server's saved data, reads the base limits, and
 * then changes the ledger in place. Once created, an invoice keeps the same costs until it is
 * paid. Paying raises the bonus, draws the next invoice and passes both bonus totals to OpcSync.
 */
package com.drabevia.opcchunkeconomy;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class ShopService {
    private ShopService() {
    }

    /**
     * This overload never creates invoices.
     */
    public static ShopSnapshot snapshot(ServerPlayer player, String status) {
        return snapshot(player, status, false);
    }

    public static ShopSnapshot snapshot(ServerPlayer player, String status, boolean autoGenerateInvoices) {
        OwnerKey key = OwnerKey.forPlayer(player);
        TeamLedger ledger = data(player).getLedger(key);
        OpcBaseLimits.BaseLimits base = OpcBaseLimits.read(player.f_8924_);
        // With auto-generation on, missing invoices are created before the fields below are
        // filled, so the snapshot already shows them.
        if (autoGenerateInvoices) ensureInvoices(player, key, ledger, base);

        ShopSnapshot s = new ShopSnapshot();
        s.ownerName = key.displayName();
        s.syncOwner = key.syncPlayer().toString();
        s.status = status == null ? "" : status;
        s.baseClaims = base.claims();
        s.bonusClaims = ledger.bonusClaims;
        s.totalClaims = base.claims() + ledger.bonusClaims;
        s.maxClaims = ChunkShopConfig.MAX_TOTAL_CLAIMS.get();
        s.remainingClaims = remaining(UpgradeType.CLAIM, base, ledger);
        s.baseForceloads = base.forceloads();
        s.bonusForceloads = ledger.bonusForceloads;
        s.totalForceloads = base.forceloads() + ledger.bonusForceloads;
        s.maxForceloads = ChunkShopConfig.MAX_TOTAL_FORCELOADS.get();
        s.remainingForceloads = remaining(UpgradeType.FORCELOAD, base, ledger);
        fillInvoice(s, key, ledger.claimInvoice, UpgradeType.CLAIM);
        fillInvoice(s, key, ledger.forceloadInvoice, UpgradeType.FORCELOAD);
        return s;
    }

    /**
     * A non-owner is refused only when key.party() is true and OWNER_ONLY_BUY is on.
     * requestedAmount does not affect the invoice, which is always +1.
     */
    public static String createOrShow(ServerPlayer player, UpgradeType type, int requestedAmount) {
        OwnerKey key = OwnerKey.forPlayer(player);
        if (key.party() && ChunkShopConfig.OWNER_ONLY_BUY.get() && !key.playerIsOwner()) {
            return "Only the OPC party owner can buy upgrades for this party.";
        }
        ChunkShopSavedData saved = data(player);
        TeamLedger ledger = saved.getLedger(key);
        OpcBaseLimits.BaseLimits base = OpcBaseLimits.read(player.f_8924_);
        boolean created = ensureInvoice(player, key, ledger, base, type);
        // The saved data gets m_77762_ only when a new invoice was created; showing an existing
        // one changes nothing.
        if (created) saved.m_77762_();
        return created
                ? "Created a locked +1 " + type.label + " invoice."
                : "Showing the existing locked +1 " + type.label + " invoice.";
    }

    public static void ensureInvoices(ServerPlayer player, OwnerKey key, TeamLedger ledger, OpcBaseLimits.BaseLimits base) {
        boolean dirty = false;
        // |= evaluates both calls, so creating a claim invoice does not stop the forceload invoice
        // from being created too.
        dirty |= ensureInvoice(player, key, ledger, base, UpgradeType.CLAIM);
        dirty |= ensureInvoice(player, key, ledger, base, UpgradeType.FORCELOAD);
        if (dirty) data(player).m_77762_();
    }

    /**
     * Returns true only when it created an invoice, which needs no invoice yet and room left under
     * the max total. Costs are drawn from the bonus already bought for that type, so later
     * invoices can reach rarer tiers.
     */
    private static boolean ensureInvoice(ServerPlayer player, OwnerKey key, TeamLedger ledger, OpcBaseLimits.BaseLimits base, UpgradeType type) {
        if (ledger.invoice(type) != null) return false;
        if (remaining(type, base, ledger) <= 0) return false;
        int current = type == UpgradeType.CLAIM ? ledger.bonusClaims : ledger.bonusForceloads;
        ledger.setInvoice(type, new Invoice(type, 1, ResourcePool.createInvoiceCosts(type, 1, current)));
        return true;
    }

    public static String pay(ServerPlayer player, UpgradeType type) {
        OwnerKey key = OwnerKey.forPlayer(player);
        if (key.party() && ChunkShopConfig.OWNER_ONLY_BUY.get() && !key.playerIsOwner()) {
            return "Only the OPC party owner can pay upgrade invoices for this party.";
        }
        ChunkShopSavedData saved = data(player);
        TeamLedger ledger = saved.getLedger(key);
        OpcBaseLimits.BaseLimits base = OpcBaseLimits.read(player.f_8924_);
        // Creates an invoice if none exists, so paying works without a prior show; the costs of
        // such an invoice are drawn at this moment.
        ensureInvoice(player, key, ledger, base, type);
        Invoice invoice = ledger.invoice(type);
        if (invoice == null) return "No active " + type.label + " invoice. You may already be at the max total limit.";
        int remaining = remaining(type, base, ledger);
        // An invoice made while room remained can exceed it later, for example after the config
        // max is lowered.
        if (invoice.amount > remaining) {
            return "This invoice would exceed the max total " + type.label + " limit. Ask an admin to clear it, or adjust the config.";
        }
        // The whole cost is checked before anything is removed, so a partial inventory loses
        // nothing.
        if (!InventoryPayment.hasAll(player, invoice.costs)) return "You do not have all required resources for the " + type.label + " invoice.";
        InventoryPayment.removeAll(player, invoice.costs);
        if (type == UpgradeType.CLAIM) {
            ledger.bonusClaims += invoice.amount;
            ledger.claimInvoice = null;
        } else {
            ledger.bonusForceloads += invoice.amount;
            ledger.forceloadInvoice = null;
        }
        // The next invoice is drawn after the bonus rises, so its progression factor is higher.
        // None is created once the new total reaches the max.
        ensureInvoice(player, key, ledger, base, type);
        // Marked before the sync, so a failed sync still keeps the paid bonus in the ledger.
        saved.m_77762_();
        OpcSync.SyncResult sync = OpcSync.syncBonuses(player.f_8924_, key.syncPlayer(), ledger.bonusClaims, ledger.bonusForceloads);
        if (!sync.ok()) return "Payment accepted and ledger updated, but OPC sync failed: " + sync.error();
        player.m_5661_(Component.m_237113_("Paid " + type.label + " invoice and updated OPC bonus fields.").m_130940_(ChatFormatting.GREEN), false);
        return "Paid " + type.label + " invoice and updated OPC bonus fields. OPC results: claims=" + sync.claimsResult() + ", forceloads=" + sync.forceloadsResult();
    }

    /**
     * Example: max 100, base 20 and bonus 30 leave 50. A total already above the max gives 0,
     * never a negative value.
     */
    public static int remaining(UpgradeType type, OpcBaseLimits.BaseLimits base, TeamLedger ledger) {
        int currentTotal = type == UpgradeType.CLAIM ? base.claims() + ledger.bonusClaims : base.forceloads() + ledger.bonusForceloads;
        return Math.max(0, maxTotal(type) - currentTotal);
    }

    public static int maxTotal(UpgradeType type) {
        return type == UpgradeType.CLAIM ? ChunkShopConfig.MAX_TOTAL_CLAIMS.get() : ChunkShopConfig.MAX_TOTAL_FORCELOADS.get();
    }

    /**
     * A null invoice leaves the snapshot's flag and lines for that type untouched. Each cost
     * becomes a line of its count, " x " and the item's display name.
     */
    private static void fillInvoice(ShopSnapshot s, OwnerKey key, Invoice invoice, UpgradeType type) {
        if (invoice == null) return;
        String title = "+" + invoice.amount + " " + type.label + " for " + key.displayName();
        if (type == UpgradeType.CLAIM) {
            s.hasClaimInvoice = true;
            s.claimInvoiceTitle = title;
            for (CostEntry cost : invoice.costs) s.claimInvoiceLines.add(cost.count() + " x " + InventoryPayment.displayName(cost));
        } else {
            s.hasForceloadInvoice = true;
            s.forceloadInvoiceTitle = title;
            for (CostEntry cost : invoice.costs) s.forceloadInvoiceLines.add(cost.count() + " x " + InventoryPayment.displayName(cost));
        }
    }

    private static ChunkShopSavedData data(ServerPlayer player) {
        return ChunkShopSavedData.get(player.f_8924_);
    }
}
