/*
 * Holds one team's claim and forceload counts, a status text and up to two invoices (a title plus
 * lines each), and writes them to or reads them from a network buffer. encode and decode must stay
 * in lockstep: the same fields in the same order, so a new field has to go in at the same position
 * in both methods.
 */
package com.drabevia.opcchunkeconomy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

public class ShopSnapshot {
    /**
     * Text fields start as empty strings and the lists start empty, so a snapshot built with only
     * some fields set can still be encoded.
     */
    public String ownerName = "";
    public String syncOwner = "";
    public String status = "";

    public int baseClaims;
    public int bonusClaims;
    public int totalClaims;
    public int maxClaims;
    public int remainingClaims;

    public int baseForceloads;
    public int bonusForceloads;
    public int totalForceloads;
    public int maxForceloads;
    public int remainingForceloads;

    /**
     * The flag is sent on its own, and the title and lines are written even when it is false, so
     * only the flag tells the receiver whether a claim invoice exists.
     */
    public boolean hasClaimInvoice;
    public String claimInvoiceTitle = "";
    public List<String> claimInvoiceLines = new ArrayList<>();

    public boolean hasForceloadInvoice;
    public String forceloadInvoiceTitle = "";
    public List<String> forceloadInvoiceLines = new ArrayList<>();

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(ownerName);
        buf.m_130070_(syncOwner);
        buf.m_130070_(status);
        buf.m_130130_(baseClaims);
        buf.m_130130_(bonusClaims);
        buf.m_130130_(totalClaims);
        buf.m_130130_(maxClaims);
        buf.m_130130_(remainingClaims);
        buf.m_130130_(baseForceloads);
        buf.m_130130_(bonusForceloads);
        buf.m_130130_(totalForceloads);
        buf.m_130130_(maxForceloads);
        buf.m_130130_(remainingForceloads);

        buf.writeBoolean(hasClaimInvoice);
        buf.m_130070_(claimInvoiceTitle);
        // Each list is sent as its size followed by that many entries, which is what lets decode
        // know where the list ends; for example, two lines write the count 2 and then both lines,
        // and an empty list writes only 0.
        buf.m_130130_(claimInvoiceLines.size());
        for (String line : claimInvoiceLines) buf.m_130070_(line);

        buf.writeBoolean(hasForceloadInvoice);
        buf.m_130070_(forceloadInvoiceTitle);
        buf.m_130130_(forceloadInvoiceLines.size());
        for (String line : forceloadInvoiceLines) buf.m_130070_(line);
    }

    public static ShopSnapshot decode(FriendlyByteBuf buf) {
        ShopSnapshot s = new ShopSnapshot();
        s.ownerName = buf.m_130277_();
        s.syncOwner = buf.m_130277_();
        s.status = buf.m_130277_();
        s.baseClaims = buf.m_130242_();
        s.bonusClaims = buf.m_130242_();
        s.totalClaims = buf.m_130242_();
        s.maxClaims = buf.m_130242_();
        s.remainingClaims = buf.m_130242_();
        s.baseForceloads = buf.m_130242_();
        s.bonusForceloads = buf.m_130242_();
        s.totalForceloads = buf.m_130242_();
        s.maxForceloads = buf.m_130242_();
        s.remainingForceloads = buf.m_130242_();

        s.hasClaimInvoice = buf.readBoolean();
        s.claimInvoiceTitle = buf.m_130277_();
        // The count read here bounds the loop, and the entries go into the list the new snapshot
        // already holds, so a count of 0 leaves that list empty.
        int claimCount = buf.m_130242_();
        for (int i = 0; i < claimCount; i++) s.claimInvoiceLines.add(buf.m_130277_());

        s.hasForceloadInvoice = buf.readBoolean();
        s.forceloadInvoiceTitle = buf.m_130277_();
        int forceloadCount = buf.m_130242_();
        for (int i = 0; i < forceloadCount; i++) s.forceloadInvoiceLines.add(buf.m_130277_());
        return s;
    }
}
