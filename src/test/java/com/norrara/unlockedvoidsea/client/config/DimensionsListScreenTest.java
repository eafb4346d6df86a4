/*
 * End-to-end tests of the dimensions editor. They feed a script of click, key, type and move
 * commands to the client entry point through a reader and collect the text dump it prints after
 * each command. Each dump starts with a "== Screen: title" line, followed by drawn texts as "x y
 * #colour text", so assertions match exact positions and colours. The saved TOML is checked
 * separately by reducing it to its key = value lines.
 */
package com.norrara.unlockedvoidsea.client.config;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.main.Main;

/**
 * Drives the game stand-in as the README does. At 854 x 480 the editor's list starts at x 277, y 35
 * with 120 px cards; in card n (from 0) the field rows start at y 57 + 120 n, 18 px apart.
 */
class DimensionsListScreenTest {
    /**
     * SERVER clicks x 427, y 270: at 854 x 480 the third menu button spans y 260 to 280 (480 / 2 -
     * 40 + 2 * 30), and its text sits at y 266.
     */
    private static final String SERVER = "click 427 270", SAVE = "click 491 19", DISCARD = "click 300 19", CLEAR = "key backspace 30";

    @TempDir
    Path gameDir;

    /** The screens printed: the first one, then one after each command. */
    private List<String> play(String... commands) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Main.run(new String[]{"--username", "Alex", "--gameDir", gameDir.toString()},
                new BufferedReader(new StringReader(String.join("\n", commands))), new PrintStream(out, true, UTF_8));
        // The zero-width lookahead keeps each "== " header with its own screen, and Java drops the
        // empty piece before the first header, so index 0 is the first screen.
        return List.of(out.toString(UTF_8).split("(?m)^(?=== )"));
    }

    private String last(String... commands) throws Exception {
        List<String> screens = play(commands);
        return screens.get(screens.size() - 1);
    }

    private String dimensionsInFile() throws Exception {
        // Drops comment and table-header lines, then strips and comma-joins the rest, so the order
        // of entries and of their fields can be compared as one string.
        return String.join(",", Files.readAllLines(gameDir.resolve("config/unlockedvoidsea-server.toml")).stream()
                .filter(l -> !l.startsWith("#") && !l.startsWith("[")).map(String::strip).toList());
    }

    @Test
    void clientStartLogsSetupAndOpensTheRegisteredScreen() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is swapped only around the run and restored in finally, so a failing run
        // doesn't leave later tests writing into this buffer.
        System.setErr(new PrintStream(log, true, UTF_8));
        List<String> screens;
        try {
            screens = play();
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString(UTF_8).contains("HELLO FROM CLIENT SETUP"));
        assertTrue(log.toString(UTF_8).contains("MINECRAFT NAME >> Alex"));
        assertEquals(List.of("== WideBaseConfigScreen: unlockedvoidsea"), screens.get(0).lines().limit(1).toList());
    }

    @Test
    void serverButtonOpensTheEditorWhileClientAndCommonStayInactive() throws Exception {
        // The Client and Common clicks must leave the menu in place, so dumps 1 and 2 still show
        // it. The first escape returns from the editor to the menu, and the second adds no dump,
        // which gives five in all.
        List<String> screens = play("click 427 210", "click 427 240", SERVER, "key escape", "key escape");
        // #808080 marks the two inactive buttons, since the mod registers only a server config.
        assertTrue(screens.get(0).contains("388 206 #808080 Client Config\n388 236 #808080 Common Config\n388 266 #FFFFFF Server Config"));
        assertTrue(screens.get(2).startsWith("== WideBaseConfigScreen"));
        assertTrue(screens.get(3).startsWith("== DimensionsListScreen: Dimensions"));
        assertTrue(screens.get(4).startsWith("== WideBaseConfigScreen"));
        assertEquals(5, screens.size());
    }

    @Test
    void duplicateIdsTurnRedWarnInTheTooltipAndBlockSaving() throws Exception {
        // Card 1's id row starts at y 57 + 120 = 177, so y 182 focuses the nether id. Typing the
        // overworld id there and then hovering card 0's id row makes dump 5, taken after the move
        // and before Save, show the tooltip.
        String shown = play(SERVER, "click 400 182", CLEAR, "type minecraft:overworld", "move 400 62", SAVE).get(5);
        assertTrue(shown.contains("393 61 #FF5555 minecraft:overworld"));
        assertTrue(shown.contains("393 181 #FF5555 minecraft:overworld"));
        assertTrue(shown.contains("tooltip: Another card uses this dimension id.\ntooltip: Dimension id,"));
        // The duplicate blocked the save, so the file still holds the nether entry.
        assertTrue(dimensionsInFile().contains("the_nether"));
    }

    @Test
    void fieldsAreCheckedAgainstTheirRanges() throws Exception {
        // Each case is {click on the field, where its text is drawn, text to type, expected
        // colour}, with E0E0E0 for valid and FF5555 for invalid text. The clicks at y 62, 80, 116
        // and 134 fall in the id, startY, drag and priority rows (57 + 18 k). The cases bound each
        // field: startY takes 2031 but not 2031.5, NaN or text. Drag takes 10 but not 10.01, -0.1
        // or Infinity. Priority must be a whole number that fits an int, so 5.0 and 2147483648
        // fail.
        String[][] cases = {
                {"click 400 62", "393 61", "overworld", "E0E0E0"}, {"click 400 62", "393 61", "Bad:Id", "FF5555"},
                {"click 400 62", "393 61", "", "FF5555"},
                {"click 460 80", "453 79", "2031", "E0E0E0"}, {"click 460 80", "453 79", "2031.5", "FF5555"},
                {"click 460 80", "453 79", "NaN", "FF5555"}, {"click 460 80", "453 79", "abc", "FF5555"},
                {"click 430 116", "429 115", "10", "E0E0E0"}, {"click 430 116", "429 115", "10.01", "FF5555"},
                {"click 430 116", "429 115", "-0.1", "FF5555"}, {"click 430 116", "429 115", "Infinity", "FF5555"},
                {"click 420 134", "417 133", "10000", "E0E0E0"}, {"click 420 134", "417 133", "5.0", "FF5555"},
                {"click 420 134", "417 133", "2147483648", "FF5555"},
        };
        for (String[] c : cases) {
            // Each case is a fresh game run that is never saved, so every case starts from the
            // same file.
            String shown = last(SERVER, c[0], CLEAR, "type " + c[2]);
            assertTrue(shown.contains(c[1] + " #" + c[3] + " " + c[2] + "\n"), String.join(" ", c));
        }
        // After an unparsable startY and Save, the file must still hold the default -40.0.
        last(SERVER, "click 460 80", CLEAR, "type abc", SAVE);
        assertTrue(dimensionsInFile().startsWith("dimension = \"minecraft:overworld\",startY = -40.0,"));
    }

    @Test
    void addKeepsEditsRemoveRenumbersAndSaveWritesCardOrder() throws Exception {
        // Trace: startY becomes 12.5 and drag 0.1, y 335 adds a third card, and that card's id row
        // (57 + 240 = 297) gets the_end. x 565, y 165 is the remove button in card 1's header.
        // Dump 12 is taken after the removal and before Save.
        String shown = play(SERVER, "click 460 80", CLEAR, "type 12.5", "click 430 116", CLEAR, "type 0.1", "click 427 335",
                "click 400 302", CLEAR, "type minecraft:the_end", "click 565 165", SAVE).get(12);
        assertTrue(shown.contains("453 79 #E0E0E0 12.5"));
        // The third card moved up into card 1's slot (header at 35 + 120 + 6 = 161) and is
        // relabelled Dimension 2, so labels follow the position and not the order in which cards
        // were added.
        assertTrue(shown.contains("289 161 #7EA6C3 Dimension 2\n564 161 #FFFFFF x\n289 181 #CCCCCC Dimension\n393 181 #E0E0E0 minecraft:the_end"));
        assertFalse(shown.contains("Dimension 3"));
        // The saved file follows the card order: the edited overworld, then the_end with the
        // default fields, and the removed nether is gone.
        assertEquals("dimension = \"minecraft:overworld\",startY = 12.5,depthGradient = 1.0,drag = 0.1,priority = 1000,"
                + "dimension = \"minecraft:the_end\",startY = -40.0,depthGradient = 1.0,drag = 1.0,priority = 1000", dimensionsInFile());
    }

    @Test
    void discardBringsBackTheConfigValues() throws Exception {
        // Discard restores both the edited startY and the removed nether card from the config
        // values.
        String shown = last(SERVER, "click 460 80", CLEAR, "type 7", "click 565 165", DISCARD);
        assertTrue(shown.contains("453 79 #E0E0E0 -40.0"));
        assertTrue(shown.contains("393 181 #E0E0E0 minecraft:the_nether"));
    }
}
