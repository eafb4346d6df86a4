// Stand-in for catnip's UIRenderHelper: gradients are fills, which the text display does not keep.
package net.createmod.catnip.gui;

import net.minecraft.client.gui.GuiGraphics;

public final class UIRenderHelper {
    public static final int COLOR_TEXT_DARKER = 0xFFA0A0A0;

    private UIRenderHelper() {}

    public static void angledGradient(GuiGraphics graphics, float angle, int x, int y, int breadth, int length, int color) {
        graphics.fill(x, y, x + length, y + breadth, color);
    }
}
