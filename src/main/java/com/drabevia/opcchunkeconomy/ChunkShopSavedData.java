package com.drabevia.opcchunkeconomy;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class ChunkShopSavedData extends SavedData {
    private static final String NAME = "opc_chunk_economy";
    /**
     * Keyed by OwnerKey.key(). HashMap iteration means entries are saved in no fixed order.
     */
    public final Map<String, TeamLedger> ledgers = new HashMap<>();

    public static ChunkShopSavedData get(MinecraftServer server) {
        return server.m_129880_(Level.f_46428_).m_8895_().m_164861_(ChunkShopSavedData::load, ChunkShopSavedData::new, NAME);
    }

    public TeamLedger getLedger(OwnerKey key) {
        // Creates a ledger on the first lookup. Every lookup overwrites lastDisplayName and calls
        // m_77762_, even when nothing changed.
        TeamLedger ledger = ledgers.computeIfAbsent(key.key(), k -> new TeamLedger());
        ledger.lastDisplayName = key.displayName();
        m_77762_();
        return ledger;
    }

    public static ChunkShopSavedData load(CompoundTag tag) {
        ChunkShopSavedData data = new ChunkShopSavedData();
        // Element type 10 matches the CompoundTag entries written by m_7176_. If two entries share
        // a key, the later one wins.
        ListTag list = tag.m_128437_("ledgers", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            data.ledgers.put(entry.m_128461_("key"), TeamLedger.load(entry.m_128469_("ledger")));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Map.Entry<String, TeamLedger> e : ledgers.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("key", e.getKey());
            entry.m_128365_("ledger", e.getValue().save());
            list.add(entry);
        }
        tag.m_128365_("ledgers", list);
        return tag;
    }
}
