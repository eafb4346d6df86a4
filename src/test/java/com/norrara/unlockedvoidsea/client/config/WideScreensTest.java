/*
 * Tests the wide config screens on another mod's config. A client spec with an int, float, double
 * and string value is registered on a fresh container, loaded, and opened through
 * WideBaseConfigScreen at a chosen GUI width. The helpers click into the client sub menu, render
 * once to collect the drawn texts, and type through the screen's own mouse and key handlers. The
 * tests check the sub menu and entry classes, the x positions of fields and their bounds, red
 * marking, saving of valid values only, and the 40 px minimum field width.
 */
package com.norrara.unlockedvoidsea.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.createmod.catnip.config.ui.ConfigScreenList;
import net.createmod.catnip.config.ui.SubMenuConfigScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.client.gui.components.EditBox;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Another mod with a client config, opened in WideBaseConfigScreen. */
class WideScreensTest {
    @TempDir
    Path gameDir;

    private Minecraft openClientConfig(int guiWidth) throws Exception {
        FMLPaths.setGameDir(gameDir);
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.defineInRange("count", 5, 1, 10);
        builder.define("speed", 1.5f);
        builder.defineInRange("scale", 0.5, 0.0, 2.0);
        builder.define("name", "steve");
        ModContainer container = new ModContainer("othermod", BusBuilder.builder().build());
        container.registerConfig(ModConfig.Type.CLIENT, builder.build());
        // The config is loaded before the screen opens so that its entries find values to read.
        container.getConfigs().get(0).load();

        Minecraft minecraft = new Minecraft(new User("Alex"), guiWidth, 480);
        minecraft.setScreen(new WideBaseConfigScreen(null, "othermod"));
        // The buttons span y 200 to 220, 230 to 250 and 260 to 280. The click at y 240 hits
        // Common, which is inactive because only a client config exists, and the click at y 210
        // then opens the client sub menu.
        minecraft.screen.mouseClicked(guiWidth / 2, 240, 0);
        minecraft.screen.mouseClicked(guiWidth / 2, 210, 0);
        return minecraft;
    }

    /**
     * Renders once with the mouse at 0, 0 and returns the drawn texts, which the tests match by
     * position, colour and string.
     */
    private static List<Text> render(Minecraft minecraft) {
        GuiGraphics graphics = new GuiGraphics();
        minecraft.screen.render(graphics, 0, 0, 0);
        return graphics.getTexts();
    }

    /**
     * Focuses the field by clicking it, then empties it and types one character at a time through
     * the screen, as key events would arrive.
     */
    private static void type(Minecraft minecraft, int x, int y, String text) {
        minecraft.screen.mouseClicked(x, y, 0);
        // Ten backspaces are more than the longest value these tests replace.
        for (int i = 0; i < 10; i++) minecraft.screen.keyPressed(EditBox.KEY_BACKSPACE, 0, 0);
        text.chars().forEach(c -> minecraft.screen.charTyped((char) c, 0));
    }

    @Test
    void clientButtonOpensTheWideSubMenuWithWideEntriesInOrder() throws Exception {
        Minecraft minecraft = openClientConfig(854);
        assertInstanceOf(WideSubMenuConfigScreen.class, minecraft.screen);
        Field list = SubMenuConfigScreen.class.getDeclaredField("list");
        list.setAccessible(true);
        // The private list field is read by reflection: the entries must be the Wide subclasses,
        // in the order the values were defined.
        assertEquals(List.of(WideEntries.WideInteger.class, WideEntries.WideFloat.class, WideEntries.WideDouble.class, WideEntries.WideString.class),
                ((ConfigScreenList) list.get(minecraft.screen)).children().stream().map(Object::getClass).toList());
    }

    @Test
    void wideEntriesLayOutFieldsBesideTheirBoundsAndSaveOnlyValidValues() throws Exception {
        Minecraft minecraft = openClientConfig(854);
        // Rows of 300 px from x 277: fields end 28 px from the right edge, less the max text.
        assertTrue(render(minecraft).containsAll(List.of(
                new Text(405, 49, 0xFFFFFF, "1 < "), new Text(433, 49, 0xE0E0E0, "5"), new Text(519, 49, 0xFFFFFF, " < 10"),
                new Text(463, 85, 0xE0E0E0, "1.5"),
                new Text(387, 121, 0xFFFFFF, "0.0 < "), new Text(427, 121, 0xE0E0E0, "0.5"), new Text(513, 121, 0xFFFFFF, " < 2.0"),
                new Text(389, 157, 0xE0E0E0, "steve"))));

        // Rows are 36 px tall from y 35, so y 50 lands in count's row and y 122 in scale's.
        type(minecraft, 450, 50, "7");
        type(minecraft, 450, 122, "2.5");
        // 7 fits count's range of 1 to 10, while 2.5 exceeds scale's 0.0 to 2.0 and is drawn red.
        assertTrue(render(minecraft).containsAll(List.of(new Text(433, 49, 0xE0E0E0, "7"), new Text(427, 121, 0xFF5555, "2.5"))));
        // The list starts at 854 / 2 - 150 = 277, so Save spans x 477 to 577 and y 10 to 28.
        minecraft.screen.mouseClicked(500, 19, 0);
        String file = Files.readString(gameDir.resolve("config/othermod-client.toml"));
        // Only the valid 7 is written; scale keeps 0.5 instead of the red 2.5.
        assertTrue(file.contains("count = 7") && file.contains("scale = 0.5"), file);
    }

    @Test
    void narrowRowsKeepFieldsFortyPixelsWide() throws Exception {
        // A 200 px GUI gives rows of 120 px from x 40: too little room, so both fields take 40 px.
        List<Text> texts = render(openClientConfig(200));
        assertTrue(texts.containsAll(List.of(new Text(66, 49, 0xE0E0E0, "5"), new Text(96, 157, 0xE0E0E0, "steve"))), texts.toString());
    }
}
