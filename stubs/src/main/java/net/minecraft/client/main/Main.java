// Stand-in for the game client's start: loads the mod as NeoForge does, opens its config screen as
// the mod list's Config button does, then takes commands from standard input, one a line, and
// prints the screen after each: texts top to bottom then left to right, then the tooltip.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public class Main {
    private static final Map<String, Integer> KEYS = Map.of("escape", Screen.KEY_ESCAPE, "enter", 257, "backspace", EditBox.KEY_BACKSPACE);

    public static void main(String[] args) throws Exception {
        run(args, new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    /** Usage: --username NAME --gameDir DIR --width W --height H; commands: click X Y, move X Y, type TEXT, key NAME [N], scroll N, show. */
    public static void run(String[] args, BufferedReader in, PrintStream out) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        FMLPaths.setGameDir(Path.of(options.getOrDefault("--gameDir", "run")));
        Minecraft minecraft = new Minecraft(new User(options.getOrDefault("--username", "Dev")),
                Integer.parseInt(options.getOrDefault("--width", "854")), Integer.parseInt(options.getOrDefault("--height", "480")));

        // NeoForge's Config button passes the mod list screen as the parent; this stub passes
        // null.
        ModContainer container = ModLoader.load(Dist.CLIENT);
        container.getCustomExtension(IConfigScreenFactory.class)
                .ifPresent(factory -> minecraft.setScreen(factory.createScreen(container, null)));

        int mouseX = 0, mouseY = 0;
        for (String line = ""; minecraft.screen != null && line != null; line = in.readLine()) {
            String[] words = line.trim().split(" ");
            try {
                switch (words[0]) {
                    case "", "show" -> {}
                    case "click" -> {
                        mouseX = Integer.parseInt(words[1]);
                        mouseY = Integer.parseInt(words[2]);
                        minecraft.screen.mouseClicked(mouseX, mouseY, 0);
                    }
                    case "move" -> {
                        mouseX = Integer.parseInt(words[1]);
                        mouseY = Integer.parseInt(words[2]);
                    }
                    case "type" -> line.replaceFirst("^\\s*type ?", "").chars().forEach(c -> minecraft.screen.charTyped((char) c, 0));
                    case "key" -> {
                        int presses = words.length > 2 ? Integer.parseInt(words[2]) : 1;
                        for (int i = 0; i < presses && minecraft.screen != null; i++) minecraft.screen.keyPressed(KEYS.get(words[1]), 0, 0);
                    }
                    case "scroll" -> minecraft.screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[1]));
                    default -> out.println("unknown command: " + line);
                }
            } catch (RuntimeException e) {
                out.println("bad command: " + line);
            }
            if (minecraft.screen != null) print(minecraft.screen, mouseX, mouseY, out);
        }
    }

    private static void print(Screen screen, int mouseX, int mouseY, PrintStream out) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, mouseX, mouseY, 0);
        out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle().getString());
        graphics.getTexts().stream()
                .sorted(Comparator.comparingInt(GuiGraphics.Text::y).thenComparingInt(GuiGraphics.Text::x))
                .forEach(t -> out.printf("%d %d #%06X %s%n", t.x(), t.y(), t.color(), t.text()));
        for (FormattedCharSequence line : screen.getTooltip()) out.println("tooltip: " + line.text());
    }
}
