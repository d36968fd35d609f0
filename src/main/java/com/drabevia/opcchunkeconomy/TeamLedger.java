/*
 * Stores what a team has bought: bonus claim and forceload counts, the last display name, and at
 * most one invoice per upgrade type, and saves this to or loads it from a CompoundTag. invoice and
 * setInvoice pick the slot by type, and any type other than CLAIM maps to the forceload slot.
 */
package com.drabevia.opcchunkeconomy;

import net.minecraft.nbt.CompoundTag;

public class TeamLedger {
    public int bonusClaims;
    public int bonusForceloads;
    public Invoice claimInvoice;
    public Invoice forceloadInvoice;
    public String lastDisplayName = "";

    public Invoice invoice(UpgradeType type) {
        return type == UpgradeType.CLAIM ? claimInvoice : forceloadInvoice;
    }

    public void setInvoice(UpgradeType type, Invoice invoice) {
        if (type == UpgradeType.CLAIM) claimInvoice = invoice;
        else forceloadInvoice = invoice;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("bonusClaims", bonusClaims);
        tag.m_128405_("bonusForceloads", bonusForceloads);
        // A null name is stored as an empty string, so the tag always carries this key.
        tag.m_128359_("lastDisplayName", lastDisplayName == null ? "" : lastDisplayName);
        // An invoice is written only when present, and load checks for its key first, so an absent
        // invoice comes back as null.
        if (claimInvoice != null) tag.m_128365_("claimInvoice", claimInvoice.save());
        if (forceloadInvoice != null) tag.m_128365_("forceloadInvoice", forceloadInvoice.save());
        return tag;
    }

    public static TeamLedger load(CompoundTag tag) {
        TeamLedger l = new TeamLedger();
        l.bonusClaims = tag.m_128451_("bonusClaims");
        l.bonusForceloads = tag.m_128451_("bonusForceloads");
        l.lastDisplayName = tag.m_128461_("lastDisplayName");
        if (tag.m_128441_("claimInvoice")) l.claimInvoice = Invoice.load(tag.m_128469_("claimInvoice"));
        if (tag.m_128441_("forceloadInvoice")) l.forceloadInvoice = Invoice.load(tag.m_128469_("forceloadInvoice"));
        // Older saves kept a single invoice under "invoice"
        if (tag.m_128441_("invoice")) {
            Invoice old = Invoice.load(tag.m_128469_("invoice"));
            // The legacy invoice only fills a slot that is still null, so a per-type key in the
            // same tag wins; a legacy CLAIM invoice with no "claimInvoice" key becomes
            // claimInvoice.
            if (old.type == UpgradeType.CLAIM && l.claimInvoice == null) l.claimInvoice = old;
            if (old.type == UpgradeType.FORCELOAD && l.forceloadInvoice == null) l.forceloadInvoice = old;
        }
        return l;
    }
}
