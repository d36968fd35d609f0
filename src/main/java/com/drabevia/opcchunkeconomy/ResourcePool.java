/*
 * Builds a sorted list of item candidates, each tagged with a rarity tier, and turns that list
 * into randomized invoice costs. rebuild walks every registered item and filters it by config
 * namespaces, keywords and tags. It rates each item by keyword and by a memoized recipe-depth walk
 * over a RecipeIndex built from the server's recipes, and can write a JSON report.
 * createInvoiceCosts reads the shared static CANDIDATES list, limits it to a tier ceiling that
 * rises with the bonus already bought, draws items without replacement by tier weight, and scales
 * each count by rarity, bonus and upgrade type. Until rebuild has filled the list, a fixed diamond
 * cost is returned.
 */
package com.drabevia.opcchunkeconomy;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.registries.ForgeRegistries;

public final class ResourcePool {
    /**
     * Shared by rebuild, which clears and refills it, and createInvoiceCosts, which only reads it.
     * After each rebuild it is sorted by id string.
     */
    private static final List<ResourceCandidate> CANDIDATES = new ArrayList<>();
    private static final Random RANDOM = new Random();
    /**
     * Recursion cap for recipeDepth: a call deeper than this returns this value instead of walking
     * further.
     */
    private static final int MAX_RECIPE_DEPTH_WALK = 16;

    private ResourcePool() {
    }

    /**
     * The candidates are cleared first, so items dropped from tags or config since the last call
     * disappear. memoDepth and visiting live for this one call, so recipe depths are shared across
     * all items of one rebuild but recomputed on the next.
     */
    public static void rebuild(MinecraftServer server, boolean dump) {
        CANDIDATES.clear();

        List<TagKey<Item>> tagKeys = ChunkShopConfig.INCLUDE_TAGS.get().stream()
                .map(s -> TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(s)))
                .toList();

        // Namespaces and keywords are lowercased once here, to match the lowercased id strings
        // they are compared with in validateBaseItem.
        Set<String> excludedNamespaces = new HashSet<>(ChunkShopConfig.EXCLUDE_NAMESPACES.get().stream().map(String::toLowerCase).toList());
        List<String> excludedKeywords = ChunkShopConfig.EXCLUDE_KEYWORDS.get().stream().map(String::toLowerCase).toList();
        RecipeIndex recipes = RecipeIndex.build(server);
        Map<ResourceLocation, Integer> memoDepth = new HashMap<>();
        Map<ResourceLocation, Boolean> visiting = new HashMap<>();
        JsonArray dumpRows = new JsonArray();

        for (Item item : ForgeRegistries.ITEMS) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            // Items with no registry key, or whose m_135815_ equals "air", get no dump row at all,
            // unlike items rejected by validateBaseItem.
            if (id == null || id.m_135815_().equals("air")) continue;
            String full = id.toString().toLowerCase(Locale.ROOT);

            Inclusion inclusion = validateBaseItem(item, id, full, tagKeys, excludedNamespaces, excludedKeywords);
            if (!inclusion.included) {
                dumpRows.add(dumpRow(id, false, "excluded", -1, false, false, inclusion.reason));
                continue;
            }

            // The memo lets later items reuse depths already found while walking this one; an item
            // with no recipe gets depth 0.
            int depth = recipeDepth(id, recipes, memoDepth, visiting, 0);
            boolean hasRecipe = recipes.hasRecipe(id);
            Rarity keywordRarity = classifyByKeyword(full);
            Rarity complexityRarity = classifyByRecipeComplexity(id, full, hasRecipe, depth, keywordRarity);
            // Rarity.max ignores UNKNOWN, so a keyword miss leaves the complexity tier in place;
            // otherwise the rarer of the two wins.
            Rarity finalRarity = Rarity.max(keywordRarity, complexityRarity);

            // For a minecraft-namespace item with no recipe and no keyword this changes the
            // result: classifyByRecipeComplexity gives UNCOMMON, max keeps UNCOMMON, and this line
            // raises it to RARE.
            if (!hasRecipe && keywordRarity == Rarity.UNKNOWN) finalRarity = Rarity.RARE;
            // An UNKNOWN candidate could never pass createInvoiceCosts' tier filter, whose highest
            // ceiling is LEGENDARY, so stored tiers stay within the four ordered ones.
            if (finalRarity == Rarity.UNKNOWN) finalRarity = Rarity.UNCOMMON;
            String reason = "tagged resource, keyword=" + keywordRarity.name().toLowerCase(Locale.ROOT)
                    + ", recipeDepth=" + depth + ", hasRecipe=" + hasRecipe
                    + ", complexity=" + complexityRarity.name().toLowerCase(Locale.ROOT);
            CANDIDATES.add(new ResourceCandidate(id, finalRarity, depth, hasRecipe, reason));
            dumpRows.add(dumpRow(id, true, finalRarity.name().toLowerCase(Locale.ROOT), depth, hasRecipe, false, reason));
        }

        // Sorting by id string makes the order independent of registry iteration; weightedPick
        // scans in this order when it walks cumulative weights.
        CANDIDATES.sort(Comparator.comparing(c -> c.id.toString()));

        // The report is written only when the caller asks and DUMP_RESOURCE_POOL is on. Excluded
        // items appear in it with tier "excluded" and depth -1.
        if (dump && ChunkShopConfig.DUMP_RESOURCE_POOL.get()) {
            dump(server, dumpRows);
        }
    }

    /**
     * Returns one cost line per chosen item for an upgrade of amount units. With no candidates it
     * falls back to diamonds at twice the amount, at least 1: amount 3 gives 6.
     */
    public static List<CostEntry> createInvoiceCosts(UpgradeType type, int amount, int currentBonus) {
        if (CANDIDATES.isEmpty()) {
            return List.of(new CostEntry(new ResourceLocation("minecraft:diamond"), Math.max(1, amount * 2)));
        }

        int min = Math.max(1, ChunkShopConfig.MIN_ITEM_TYPES.get());
        int max = Math.max(min, ChunkShopConfig.MAX_ITEM_TYPES.get());
        // Both config values are clamped so min is at least 1 and max at least min. With MIN 2 and
        // MAX 4, nextInt(3) gives 0 to 2, so 2 to 4 item types are chosen.
        int itemTypes = min + RANDOM.nextInt(Math.max(1, max - min + 1));

        // Keeps tiers at or below the ceiling from maxAllowedRarity, using the enum order COMMON <
        // UNCOMMON < RARE < LEGENDARY.
        List<ResourceCandidate> allowed = CANDIDATES.stream()
                .filter(candidate -> candidate.rarity.ordinal() <= ResourcePool.maxAllowedRarity(currentBonus).ordinal())
                .toList();

        // Without this fallback, a pool holding only tiers above the ceiling would cap itemTypes
        // at 0 and yield an invoice with no costs.
        if (allowed.isEmpty()) {
            allowed = CANDIDATES;
        }

        // Capped so weightedPick is never asked for more distinct items than exist.
        itemTypes = Math.min(itemTypes, allowed.size());
        List<ResourceCandidate> selected = weightedPick(allowed, itemTypes, currentBonus);

        double typeMult = type == UpgradeType.FORCELOAD
                ? ChunkShopConfig.FORCELOAD_MULTIPLIER.get()
                : ChunkShopConfig.CLAIM_MULTIPLIER.get();

        // Adds 1 per 25 bonus units already bought, and a negative bonus counts as 0. For example,
        // bonus 50 gives 1 + 2.0 = 3.0.
        double progression = 1.0 + (Math.max(0, currentBonus) / 25.0);
        List<CostEntry> result = new ArrayList<>();

        for (ResourceCandidate c : selected) {
            // Example: a COMMON item (base 16), amount 1, bonus 50 and a type multiplier of 1.5
            // give ceil(16 × 1 × 3.0 × 1.5) = 72. The floor of 1 below holds even when the
            // multiplier is 0 or negative.
            int count = (int) Math.ceil(c.rarity.baseCost * amount * progression * typeMult);
            count = Math.max(1, count);
            result.add(new CostEntry(c.id, count));
        }

        return result;
    }

    /**
     * Bonus below 40 allows up to UNCOMMON, 40 to 99 allows up to RARE, and 100 or more allows
     * LEGENDARY.
     */
    private static Rarity maxAllowedRarity(int currentBonus) {
        if (currentBonus < 40) return Rarity.UNCOMMON;
        if (currentBonus < 100) return Rarity.RARE;
        return Rarity.LEGENDARY;
    }

    /**
     * Draws up to count distinct candidates from a copy of input, so the caller's list is
     * untouched and no item repeats. Each pick rolls in [0, total) and walks the cumulative
     * weights. Example: weights 18 and 12 with roll 20 pass 18, reach 30 and take the second item.
     */
    private static List<ResourceCandidate> weightedPick(List<ResourceCandidate> input, int count, int currentBonus) {
        List<ResourceCandidate> pool = new ArrayList<>(input);
        List<ResourceCandidate> out = new ArrayList<>();

        while (!pool.isEmpty() && out.size() < count) {
            int total = pool.stream().mapToInt(candidate -> weight(candidate, currentBonus)).sum();
            // When every weight is 0, no roll could pick, so draw evenly instead.
            if (total == 0) { out.add(pool.remove(RANDOM.nextInt(pool.size()))); continue; }
            int roll = RANDOM.nextInt(Math.max(1, total));
            int acc = 0;

            Iterator<ResourceCandidate> it = pool.iterator();
            while (it.hasNext()) {
                ResourceCandidate c = it.next();
                // A zero-weight candidate adds nothing to acc, so while total is positive it is
                // never chosen.
                acc += weight(c, currentBonus);
                if (roll < acc) {
                    out.add(c);
                    it.remove();
                    break;
                }
            }
        }

        return out;
    }

    /**
     * Weights shift toward rarer tiers as the bonus grows. RARE weighs 0 below 40 and LEGENDARY
     * weighs 0 below 100. When the tier filter fell back to every candidate, all of them may weigh
     * 0, and weightedPick then draws evenly.
     */
    private static int weight(ResourceCandidate c, int currentBonus) {
        return switch (c.rarity) {
            case COMMON -> currentBonus < 40 ? 18 : 5;
            case UNCOMMON -> currentBonus < 100 ? 12 : 7;
            case RARE -> currentBonus < 40 ? 0 : 12;
            case LEGENDARY -> currentBonus < 100 ? 0 : 7;
            case UNKNOWN -> 1;
        };
    }

    /**
     * Checks run in the order namespace, keyword, stack size, tag, and the first failure names the
     * reason recorded in the dump. Keywords match as substrings of the full lowercased id, so a
     * keyword also hits inside longer names.
     */
    private static Inclusion validateBaseItem(Item item, ResourceLocation id, String full, List<TagKey<Item>> tagKeys, Set<String> excludedNamespaces, List<String> excludedKeywords) {
        if (excludedNamespaces.contains(id.m_135827_().toLowerCase(Locale.ROOT))) {
            return new Inclusion(false, "excluded namespace");
        }
        if (excludedKeywords.stream().anyMatch(full::contains)) {
            return new Inclusion(false, "excluded keyword");
        }
        // Rejects items whose m_7968_().m_41741_() value is 1 or less.
        if (item.m_7968_().m_41741_() <= 1) {
            return new Inclusion(false, "unstackable item");
        }
        // One matching configured tag is enough for inclusion.
        boolean inTag = tagKeys.stream().anyMatch(k -> item.m_204114_().m_203656_(k));
        if (!inTag) {
            return new Inclusion(false, "not in included resource tags");
        }
        return new Inclusion(true, "included by tag");
    }

    /**
     * Tiers are tried from rarest down, and the first list with a substring match wins. An id that
     * matches both a legendary and a common keyword is LEGENDARY.
     */
    private static Rarity classifyByKeyword(String id) {
        if (matches(id, ChunkShopConfig.LEGENDARY_KEYWORDS.get())) return Rarity.LEGENDARY;
        if (matches(id, ChunkShopConfig.RARE_KEYWORDS.get())) return Rarity.RARE;
        if (matches(id, ChunkShopConfig.UNCOMMON_KEYWORDS.get())) return Rarity.UNCOMMON;
        if (matches(id, ChunkShopConfig.COMMON_KEYWORDS.get())) return Rarity.COMMON;
        return Rarity.UNKNOWN;
    }

    /**
     * Items without a recipe are split by namespace. Minecraft items keep their keyword tier or
     * default to UNCOMMON; others are RARE unless their keyword tier is COMMON, which gives
     * UNCOMMON. Items with a recipe are tiered by depth: 0–1 COMMON, 2–3 UNCOMMON, 4–5 RARE, 6 and
     * above LEGENDARY.
     */
    private static Rarity classifyByRecipeComplexity(ResourceLocation id, String full, boolean hasRecipe, int depth, Rarity keywordRarity) {
        if (!hasRecipe && id.m_135827_().equals("minecraft")) {
            return keywordRarity == Rarity.UNKNOWN ? Rarity.UNCOMMON : keywordRarity;
        }
        if (!hasRecipe) {
            return keywordRarity == Rarity.COMMON ? Rarity.UNCOMMON : Rarity.RARE;
        }
        if (depth <= 1) return Rarity.COMMON;
        if (depth <= 3) return Rarity.UNCOMMON;
        if (depth <= 5) return Rarity.RARE;
        return Rarity.LEGENDARY;
    }

    /**
     * An item with no recipe has depth 0. A recipe scores 1 plus its deepest ingredient, each
     * ingredient takes its shallowest alternative item, and an item takes its shallowest recipe.
     * Example: logs with no recipe are 0, planks from logs are 1, sticks from planks are 2.
     */
    private static int recipeDepth(ResourceLocation id, RecipeIndex recipes, Map<ResourceLocation, Integer> memo, Map<ResourceLocation, Boolean> visiting, int depth) {
        // A capped result is returned without being memoized.
        if (depth > MAX_RECIPE_DEPTH_WALK) return MAX_RECIPE_DEPTH_WALK;

        Integer cached = memo.get(id);
        if (cached != null) return cached;
        // An item already on the current walk counts as 0, which stops recipe cycles from
        // recursing forever.
        if (visiting.getOrDefault(id, false)) return 0;

        List<Recipe<?>> outputs = recipes.byOutput.get(id);
        if (outputs == null || outputs.isEmpty()) {
            memo.put(id, 0);
            return 0;
        }

        // Marked before recursing so that any ingredient chain leading back here hits the check
        // above; it is cleared again once all recipes are scored.
        visiting.put(id, true);
        int best = Integer.MAX_VALUE;

        for (Recipe<?> recipe : outputs) {
            // Starting at 1 gives a recipe with no usable ingredients a score of 1.
            int recipeScore = 1;
            NonNullList<Ingredient> ingredients = recipe.m_7527_();
            for (Ingredient ingredient : ingredients) {
                int ingredientBest = 0;
                ItemStack[] stacks = ingredient.m_43908_();
                if (stacks.length == 0) continue;

                int minStackDepth = Integer.MAX_VALUE;
                for (ItemStack stack : stacks) {
                    if (stack.m_41619_()) continue;
                    ResourceLocation ingredientId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                    // Skipping the item itself keeps a recipe that consumes its own output from
                    // adding to its depth.
                    if (ingredientId == null || ingredientId.equals(id)) continue;
                    int stackDepth = recipeDepth(ingredientId, recipes, memo, visiting, depth + 1);
                    minStackDepth = Math.min(minStackDepth, stackDepth);
                }
                // If every alternative was skipped, the ingredient counts as depth 0 and still
                // adds 1 to the recipe score.
                if (minStackDepth != Integer.MAX_VALUE) ingredientBest = minStackDepth;
                recipeScore = Math.max(recipeScore, 1 + ingredientBest);
            }
            best = Math.min(best, recipeScore);
        }

        visiting.put(id, false);
        if (best == Integer.MAX_VALUE) best = 0;
        memo.put(id, best);
        return best;
    }

    /**
     * Substring test against an already lowercased id. Each word is lowercased on every call.
     */
    private static boolean matches(String id, List<? extends String> words) {
        for (String w : words) {
            if (id.contains(w.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    /**
     * Both callers in rebuild pass false for fallback.
     */
    private static JsonObject dumpRow(ResourceLocation id, boolean included, String tier, int recipeDepth, boolean hasRecipe, boolean fallback, String reason) {
        JsonObject row = new JsonObject();
        row.addProperty("item", id.toString());
        row.addProperty("included", included);
        row.addProperty("tier", tier);
        row.addProperty("recipeDepth", recipeDepth);
        row.addProperty("hasRecipe", hasRecipe);
        row.addProperty("fallback", fallback);
        row.addProperty("reason", reason);
        return row;
    }

    private static void dump(MinecraftServer server, JsonArray arr) {
        // Writes to a fixed path under the directory from m_6237_ and replaces any earlier report.
        // An IOException is caught and not reported.
        Path out = server.m_6237_().toPath().resolve("config/opc-chunk-economy-generated-resource-pool.json");
        try {
            Files.createDirectories(out.getParent());
            Files.writeString(out, new GsonBuilder().setPrettyPrinting().create().toJson(arr));
        } catch (IOException ignored) {
        }
    }

    private enum Rarity {
        /**
         * baseCost is the per-unit count before scaling, so rarer tiers ask for fewer items: 16
         * for COMMON, 1 for LEGENDARY. The declaration order is the rarity order used by max and
         * by the tier filter, so reordering the constants changes both.
         */
        COMMON(16), UNCOMMON(8), RARE(3), LEGENDARY(1), UNKNOWN(8);
        final int baseCost;
        Rarity(int baseCost) { this.baseCost = baseCost; }
        static Rarity max(Rarity a, Rarity b) {
            if (a == UNKNOWN) return b;
            if (b == UNKNOWN) return a;
            return a.ordinal() >= b.ordinal() ? a : b;
        }
    }

    private record Inclusion(boolean included, String reason) {
    }

    private record ResourceCandidate(ResourceLocation id, Rarity rarity, int recipeDepth, boolean hasRecipe, String reason) {
    }

    /**
     * Maps each result item id to every recipe that produces it. An id is present only when at
     * least one recipe yields it, which is what hasRecipe checks.
     */
    private static final class RecipeIndex {
        final Map<ResourceLocation, List<Recipe<?>>> byOutput = new HashMap<>();

        static RecipeIndex build(MinecraftServer server) {
            RecipeIndex idx = new RecipeIndex();
            for (Recipe<?> recipe : server.m_129894_().m_44051_()) {
                ItemStack out = recipe.m_8043_(server.m_206579_());
                if (out.m_41619_()) continue;
                ResourceLocation id = ForgeRegistries.ITEMS.getKey(out.m_41720_());
                if (id == null) continue;
                idx.byOutput.computeIfAbsent(id, k -> new ArrayList<>()).add(recipe);
            }
            return idx;
        }

        boolean hasRecipe(ResourceLocation id) {
            return byOutput.containsKey(id);
        }
    }
}
