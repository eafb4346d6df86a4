// Stand-in for Minecraft's GuiGraphics: records each text drawn, with its position and colour, for
// the text display; fills are not kept. Texts outside an enabled scissor rectangle are clipped.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record Text(int x, int y, int color, String text) {
    }

    private final List<Text> texts = new ArrayList<>();
    private int[] scissor;

    public int drawString(Font font, Component text, int x, int y, int color) {
        if (scissor == null || (x >= scissor[0] && y >= scissor[1] && x < scissor[2] && y < scissor[3])) {
            texts.add(new Text(x, y, color & 0xFFFFFF, text.getString()));
        }
        return x + font.width(text);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissor = new int[]{x1, y1, x2, y2};
    }

    public void disableScissor() {
        scissor = null;
    }

    public List<Text> getTexts() {
        return texts;
    }
}
