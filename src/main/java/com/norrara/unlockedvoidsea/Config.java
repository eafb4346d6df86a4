/*
 * Defines the server config's list of per-dimension void sea settings, each a table with dimension
 * id, startY, depthGradient, drag and priority, and moves values from an older single-dimension
 * layout into that list. registerDimensionsList must run on a ModConfigSpec builder first, because
 * DIMENSIONS stays null until then, and the migrate, snapshot and commit methods return early or
 * empty while it is null. captureLegacyFromDisk reads the raw TOML file and keeps any legacy
 * values, which migrateLegacyIfNeeded later consumes once, merges into the list and saves.
 * snapshotEntries turns stored tables into typed DimensionEntry records with defaults, and
 * commitEntries writes records back as tables and saves.
 */
package com.norrara.unlockedvoidsea;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import net.createmod.catnip.config.ConfigBase;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

public class Config extends ConfigBase {

    /**
     * Null until registerDimensionsList runs; its validator accepts any table, so the fields
     * inside each table are only checked when DimensionEntry.from reads them.
     */
    public ModConfigSpec.ConfigValue<List<? extends UnmodifiableConfig>> DIMENSIONS;

    /**
     * Set by captureLegacyFromDisk and cleared by migrateLegacyIfNeeded, so one capture is
     * migrated at most once.
     */
    private LegacyValues capturedLegacy;

    @Override
    public String getName() {
        return "server";
    }

    public void registerDimensionsList(ModConfigSpec.Builder builder) {
        builder.comment(Comments.dimensions);
        // The path "dimension" makes the list a TOML array of [[dimension]] tables, and an empty
        // list is accepted. defaultList fills a missing list, and defaultEntry is the template for
        // a new element.
        DIMENSIONS = builder.defineListAllowEmpty(
                List.of("dimension"),
                Config::defaultList,
                Config::defaultEntry,
                o -> o instanceof UnmodifiableConfig);
    }

    /**
     * Builds fresh tables on each call: overworld starts at -40 and the nether at 0, both with
     * gradient 1, drag 1 and priority 1000.
     */
    public static List<com.electronwill.nightconfig.core.Config> defaultList() {
        List<com.electronwill.nightconfig.core.Config> list = new ArrayList<>();
        list.add(makeEntry("minecraft:overworld", -40.0, 1.0, 1.0, 1000));
        list.add(makeEntry("minecraft:the_nether", 0.0, 1.0, 1.0, 1000));
        return list;
    }

    public static com.electronwill.nightconfig.core.Config defaultEntry() {
        return makeEntry("minecraft:overworld", -40.0, 1.0, 1.0, 1000);
    }

    private static com.electronwill.nightconfig.core.Config makeEntry(
            String dim, double startY, double depthGradient, double drag, int priority) {
        // Writes the same five keys that DimensionEntry.from reads back, with the numbers stored
        // as Double and Integer.
        com.electronwill.nightconfig.core.Config c = com.electronwill.nightconfig.core.Config.inMemory();
        c.set("dimension", dim);
        c.set("startY", startY);
        c.set("depthGradient", depthGradient);
        c.set("drag", drag);
        c.set("priority", priority);
        return c;
    }

    /**
     * Reads the on-disk server config and, if it still holds a legacy single-dimension entry
     * (a top-level "dimension" string), remembers those values for a later migration.
     */
    public void captureLegacyFromDisk() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("unlockedvoidsea-server.toml");
        // A missing file captures nothing and leaves capturedLegacy unchanged.
        if (!Files.exists(file)) return;
        try (FileConfig fileConfig = FileConfig.of(file)) {
            fileConfig.load();
            Object dim = fileConfig.get("dimension");
            // In the new layout the same top-level key holds the array of tables, so only a plain
            // string marks the legacy layout; otherwise nothing is captured.
            if (!(dim instanceof String dimStr)) return;
            capturedLegacy = new LegacyValues(
                    dimStr,
                    asDouble(fileConfig.get("startY"), -40.0),
                    asDouble(fileConfig.get("depthGradient"), 1.0),
                    asDouble(fileConfig.get("drag"), 1.0),
                    asInt(fileConfig.get("priority"), 1000));
        } catch (Exception ignored) {
        }
    }

    /**
     * Migrates a captured legacy value into the dimension list, merging it with any existing
     * entries. Returns true if a migration was performed and persisted.
     */
    public boolean migrateLegacyIfNeeded() {
        // The capture is cleared before any work, so a later call returns false even if this one
        // throws partway.
        if (DIMENSIONS == null || capturedLegacy == null) return false;
        LegacyValues legacy = capturedLegacy;
        capturedLegacy = null;

        // Build the new dimension list. Always include overworld and the_nether,
        // with the legacy values applied to the legacy dimension.
        List<com.electronwill.nightconfig.core.Config> result = new ArrayList<>();
        boolean replacedOverworld = false;
        // Example: a legacy overworld with startY -60 gives [overworld -60, nether defaults],
        // while a legacy "mod:sky" gives [overworld defaults, nether defaults, mod:sky].
        if ("minecraft:overworld".equals(legacy.dimension)) {
            result.add(makeEntry("minecraft:overworld",
                    legacy.startY, legacy.depthGradient, legacy.drag, legacy.priority));
            result.add(makeEntry("minecraft:the_nether", 0.0, 1.0, 1.0, 1000));
            replacedOverworld = true;
        } else {
            result.add(makeEntry("minecraft:overworld", -40.0, 1.0, 1.0, 1000));
            result.add(makeEntry("minecraft:the_nether", 0.0, 1.0, 1.0, 1000));
            result.add(makeEntry(legacy.dimension,
                    legacy.startY, legacy.depthGradient, legacy.drag, legacy.priority));
        }

        // Preserve any unrelated existing entries.
        List<? extends UnmodifiableConfig> existing = DIMENSIONS.get();
        // With no existing entries, the built list is written as it is.
        if (existing == null || existing.isEmpty()) {
            setDimensions(result);
            DIMENSIONS.save();
            return true;
        }

        // Merge: parse existing into typed map for override lookup.
        LinkedHashMap<String, com.electronwill.nightconfig.core.Config> byDim = new LinkedHashMap<>();
        // The LinkedHashMap keeps first-seen order. A repeated dimension id keeps its first
        // position but takes the last entry's values, and an entry with no dimension key is filed
        // under minecraft:overworld.
        for (UnmodifiableConfig e : existing) {
            try {
                DimensionEntry de = DimensionEntry.from(e);
                byDim.put(de.dimension(), makeEntry(de.dimension(), widen(de.startY()), widen(de.depthGradient()), widen(de.drag()), de.priority()));
            } catch (Throwable ignored) {
            }
        }
        // Legacy overworld or nether values overwrite the default entry that stands in for them.
        // Any other legacy dimension is added only when no entry for it exists, so the existing
        // one wins.
        if (replacedOverworld || "minecraft:the_nether".equals(legacy.dimension)) {
            byDim.put(legacy.dimension, makeEntry(legacy.dimension,
                    legacy.startY, legacy.depthGradient, legacy.drag, legacy.priority));
        } else {
            // Example: if an existing mod:sky entry has startY 10 and the legacy mod:sky value is
            // -60, the entry keeps 10.
            byDim.computeIfAbsent(legacy.dimension, d -> makeEntry(d,
                    legacy.startY, legacy.depthGradient, legacy.drag, legacy.priority));
        }
        // Overworld and nether defaults are added at the end only when no entry for them survived
        // the merge.
        byDim.computeIfAbsent("minecraft:overworld", d -> makeEntry(d, -40.0, 1.0, 1.0, 1000));
        byDim.computeIfAbsent("minecraft:the_nether", d -> makeEntry(d, 0.0, 1.0, 1.0, 1000));
        result = new ArrayList<>(byDim.values());
        setDimensions(result);
        DIMENSIONS.save();
        return true;
    }

    /**
     * Returns a new list. A null DIMENSIONS or a null value gives an empty list, and entries whose
     * parsing throws are skipped.
     */
    public List<DimensionEntry> snapshotEntries() {
        List<DimensionEntry> out = new ArrayList<>();
        List<? extends UnmodifiableConfig> raw = DIMENSIONS != null ? DIMENSIONS.get() : List.of();
        if (raw == null) return out;
        for (UnmodifiableConfig e : raw) {
            try {
                out.add(DimensionEntry.from(e));
            } catch (Throwable ignored) {
            }
        }
        return out;
    }

    public record DimensionEntry(String dimension, float startY, float depthGradient, float drag, int priority) {

        /**
         * A missing or unparsable field falls back to the same default that makeEntry uses, and
         * doubles are narrowed to float.
         */
        public static DimensionEntry from(UnmodifiableConfig c) {
            return new DimensionEntry(
                    str(c, "dimension", "minecraft:overworld"),
                    (float) asDouble(safeGet(c, "startY"), -40.0),
                    (float) asDouble(safeGet(c, "depthGradient"), 1.0),
                    (float) asDouble(safeGet(c, "drag"), 1.0),
                    asInt(safeGet(c, "priority"), 1000));
        }

        private static String str(UnmodifiableConfig c, String key, String def) {
            Object v = safeGet(c, key);
            // Any non-null value is turned into a string, so a numeric id still yields a text id.
            return v == null ? def : v.toString();
        }

        private static Object safeGet(UnmodifiableConfig c, String key) {
            try {
                // The single-element path asks for the key as one name. If that throws, the method
                // scans entrySet and then tries the string lookup, and it returns null only when
                // every attempt throws.
                return c.get(List.of(key));
            } catch (Throwable ignored) {
                try {
                    for (var entry : c.entrySet()) {
                        if (key.equals(entry.getKey())) {
                            return entry.getValue();
                        }
                    }
                } catch (Throwable ignored2) {
                }
                try {
                    return c.get(key);
                } catch (Throwable ignored2) {
                    return null;
                }
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setDimensions(List<com.electronwill.nightconfig.core.Config> result) {
        // Raw ConfigValue so a List<Config> can be stored in the
        // List<? extends UnmodifiableConfig> value.
        ModConfigSpec.ConfigValue raw = (ModConfigSpec.ConfigValue) DIMENSIONS;
        raw.set(result);
    }

    /**
     * Replaces the whole list with the given entries in their order and saves at once. The floats
     * go through widen so the file shows their short decimal form.
     */
    public void commitEntries(List<DimensionEntry> entries) {
        if (DIMENSIONS == null) return;
        List<com.electronwill.nightconfig.core.Config> out = new ArrayList<>(entries.size());
        for (DimensionEntry e : entries) {
            out.add(makeEntry(e.dimension(), widen(e.startY()), widen(e.depthGradient()), widen(e.drag()), e.priority()));
        }
        setDimensions(out);
        DIMENSIONS.save();
    }

    private static double asDouble(Object v, double def) {
        // Example: 2 gives 2.0, "2.5" gives 2.5, and "abc" or null gives def.
        if (v instanceof Number n) return n.doubleValue();
        if (v instanceof String s) {
            try { return Double.parseDouble(s); } catch (NumberFormatException e) { return def; }
        }
        return def;
    }

    /**
     * Widens through the float's decimal form, so 0.1f gives 0.1 rather than 0.10000000149011612.
     */
    private static double widen(float f) {
        return Double.parseDouble(Float.toString(f));
    }

    private static int asInt(Object v, int def) {
        // Number values are truncated, so 1000.9 gives 1000. A string such as "1000.0" fails
        // parseInt and gives def.
        if (v instanceof Number n) return n.intValue();
        if (v instanceof String s) {
            try { return Integer.parseInt(s); } catch (NumberFormatException e) { return def; }
        }
        return def;
    }

    /**
     * Keeps the legacy numbers as doubles, taken straight from the file, until migration writes
     * them as table entries.
     */
    private record LegacyValues(String dimension, double startY, double depthGradient, double drag, int priority) {}

    private static class Comments {
        /**
         * These lines are written as the TOML comment above the dimension list.
         */
        static String[] dimensions = new String[]{
                "List of dimensions to enable the void sea in. Add as many [[dimension]] blocks as you want;",
                "each one has its own dimension id, startY, depthGradient, drag, and priority.",
                "Example:",
                "  [[dimension]]",
                "  dimension = \"minecraft:overworld\"",
                "  startY = -40.0",
                "  depthGradient = 1.0",
                "  drag = 1.0",
                "  priority = 1000"
        };
    }
}
