/*
 * Starts a dedicated server through the mod loader in a temporary game directory, then parses the
 * TOML the config wrote. Each start must leave only the dimension array of tables. Each parsed
 * table goes through DimensionEntry.from. The tests cover four things: commented defaults on first
 * start, keeping an edited list, merging legacy flat keys into the list, and the fallbacks of
 * DimensionEntry.from for missing or string values.
 */
package com.norrara.unlockedvoidsea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;

class ConfigTest {
    /**
     * These are the values a fresh file must hold. OVERWORLD is also what from() returns for an
     * empty table, so its startY -40, depthGradient 1, drag 1 and priority 1000 are the per-field
     * defaults; NETHER differs only in id and startY 0.
     */
    private static final Config.DimensionEntry OVERWORLD = new Config.DimensionEntry("minecraft:overworld", -40f, 1f, 1f, 1000);
    private static final Config.DimensionEntry NETHER = new Config.DimensionEntry("minecraft:the_nether", 0f, 1f, 1f, 1000);

    @TempDir
    Path gameDir;

    private Path file() {
        return gameDir.resolve("config/unlockedvoidsea-server.toml");
    }

    /**
     * Each call points FML at the temp directory and loads again, so it reads whatever the
     * previous start or the test wrote, and it parses the file only after that load has migrated
     * and rewritten it.
     */
    private List<Config.DimensionEntry> startAndReadFile() throws Exception {
        FMLPaths.setGameDir(gameDir);
        ModLoader.load(Dist.DEDICATED_SERVER);
        CommentedConfig file = TomlFormat.instance().createParser().parse(Files.readString(file()));
        List<UnmodifiableConfig> dimensions = file.get("dimension");
        // "dimension" is both the legacy id key and the name of the array, so this checks that
        // startY, drag and the other legacy keys are gone after a start.
        assertEquals(List.of("dimension"), List.copyOf(file.valueMap().keySet()));
        return dimensions.stream().map(Config.DimensionEntry::from).toList();
    }

    @Test
    void firstStartWritesCommentedDefaultsAndLaterStartKeepsTheEditedList() throws Exception {
        assertEquals(List.of(OVERWORLD, NETHER), startAndReadFile());
        String text = Files.readString(file());
        assertTrue(text.startsWith("#List of dimensions to enable the void sea in."));
        assertTrue(text.contains("#each one has its own dimension id, startY, depthGradient, drag, and priority.\n#Example:\n"));

        // The whole file is replaced with a one-entry array, and the next start must keep it
        // instead of restoring the two defaults.
        Files.writeString(file(), "[[dimension]]\ndimension = \"minecraft:the_end\"\nstartY = 3.0\ndepthGradient = 2.0\ndrag = 0.5\npriority = 7\n");
        assertEquals(List.of(new Config.DimensionEntry("minecraft:the_end", 3f, 2f, 0.5f, 7)), startAndReadFile());
    }

    @Test
    void legacyFileIsMergedIntoTheList() throws Exception {
        Files.createDirectories(file().getParent());
        // A legacy id that matches no default is appended after the defaults, so the_end ends up
        // third.
        Files.writeString(file(), "dimension = \"minecraft:the_end\"\nstartY = 10.5\ndepthGradient = 2.0\ndrag = 0.5\npriority = 5\n");
        assertEquals(List.of(OVERWORLD, NETHER, new Config.DimensionEntry("minecraft:the_end", 10.5f, 2f, 0.5f, 5)), startAndReadFile());

        // A legacy id that matches a default replaces that entry in its place, so overworld stays
        // first and nether second.
        Files.writeString(file(), "dimension = \"minecraft:overworld\"\nstartY = 10.5\ndepthGradient = 2.0\ndrag = 0.5\npriority = 5\n");
        assertEquals(List.of(new Config.DimensionEntry("minecraft:overworld", 10.5f, 2f, 0.5f, 5), NETHER), startAndReadFile());

        Files.writeString(file(), "dimension = \"minecraft:the_nether\"\nstartY = 10.5\ndepthGradient = 2.0\ndrag = 0.5\npriority = 5\n");
        assertEquals(List.of(OVERWORLD, new Config.DimensionEntry("minecraft:the_nether", 10.5f, 2f, 0.5f, 5)), startAndReadFile());
    }

    @Test
    void legacyValuesThatAreMissingOrUnparsableTakeTheDefaults() throws Exception {
        Files.createDirectories(file().getParent());
        // startY "abc" can't be parsed and takes -40, while the missing depthGradient and drag
        // take 1. The string "12" is parsed into priority 12.
        Files.writeString(file(), "dimension = \"minecraft:the_end\"\nstartY = \"abc\"\npriority = \"12\"\n");
        // Index 2 is the legacy entry, appended after the two defaults.
        assertEquals(new Config.DimensionEntry("minecraft:the_end", -40f, 1f, 1f, 12), startAndReadFile().get(2));
    }

    @Test
    void entryFromFillsDefaultsAndReadsStrings() {
        com.electronwill.nightconfig.core.Config c = com.electronwill.nightconfig.core.Config.inMemory();
        assertEquals(OVERWORLD, Config.DimensionEntry.from(c));
        // Trace: the integer 7 becomes the id "7", "2.5" parses to 2.5, "x" falls back to 1, the
        // integer 3 becomes drag 3.0, and the double 3.9 gives priority 3.
        c.valueMap().putAll(Map.of("dimension", 7, "startY", "2.5", "depthGradient", "x", "drag", 3, "priority", 3.9));
        assertEquals(new Config.DimensionEntry("7", 2.5f, 1f, 3f, 3), Config.DimensionEntry.from(c));
        // A string priority must parse as an integer: "3.9" falls back to 1000, although the
        // double 3.9 gave 3.
        c.set("priority", "3.9");
        assertEquals(1000, Config.DimensionEntry.from(c).priority());
    }
}
