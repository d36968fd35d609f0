/*
 * Holds one upgrade purchase: its type, the amount bought and its item costs. It round-trips
 * through NBT, with the costs kept as a list of CostEntry compounds under "costs".
 */
package com.drabevia.opcchunkeconomy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class Invoice {
    public UpgradeType type;
    public int amount;
    public List<CostEntry> costs = new ArrayList<>();

    public Invoice(UpgradeType type, int amount, List<CostEntry> costs) {
        // The costs are copied into this invoice's own list, so later changes to the caller's list
        // don't reach it.
        this.type = type; this.amount = amount; this.costs.addAll(costs);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("type", type.id);
        tag.m_128405_("amount", amount);
        ListTag list = new ListTag();
        for (CostEntry c : costs) list.add(c.save());
        tag.m_128365_("costs", list);
        return tag;
    }

    public static Invoice load(CompoundTag tag) {
        List<CostEntry> costs = new ArrayList<>();
        // 10 is the NBT compound tag type
        ListTag list = tag.m_128437_("costs", 10);
        // Each element is read as a compound and decoded by CostEntry.load.
        for (int i = 0; i < list.size(); i++) costs.add(CostEntry.load(list.m_128728_(i)));
        return new Invoice(UpgradeType.fromId(tag.m_128461_("type")), tag.m_128451_("amount"), costs);
    }
}
