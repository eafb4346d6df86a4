// Stand-in for catnip's TextStencilElement: a text drawn inside the bounds it is placed at,
// optionally centred, over what its element renderer fills.
package net.createmod.catnip.gui.element;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.MutableComponent;

public class TextStencilElement {
    private final Font font;
    private final MutableComponent component;
    private boolean centerVertically;
    private boolean centerHorizontally;
    private ElementRenderer elementRenderer;
    private int x, y, width, height;
    private int color = 0xFFFFFF;

    public TextStencilElement(Font font, MutableComponent component) {
        this.font = font;
        this.component = component;
    }

    public MutableComponent getComponent() {
        return component;
    }

    public TextStencilElement centered(boolean vertically, boolean horizontally) {
        centerVertically = vertically;
        centerHorizontally = horizontally;
        return this;
    }

    public TextStencilElement withElementRenderer(ElementRenderer renderer) {
        elementRenderer = renderer;
        return this;
    }

    public TextStencilElement colored(int color) {
        this.color = color;
        return this;
    }

    /**
     * The z argument is dropped in this stub, unlike catnip, which keeps it as the element's
     * depth.
     */
    public TextStencilElement at(int x, int y, int z) {
        this.x = x;
        this.y = y;
        return this;
    }

    public TextStencilElement withBounds(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public void render(GuiGraphics graphics) {
        // Catnip uses the text as a stencil, so the renderer's fill shows only through the
        // letters; this stub runs the renderer first, then draws the text in its own colour.
        if (elementRenderer != null) elementRenderer.render(graphics, width, height, 1f);
        int textX = x + (centerHorizontally ? (width - font.width(component)) / 2 : 0);
        int textY = y + (centerVertically ? (height - 8) / 2 : 0);
        graphics.drawString(font, component, textX, textY, color);
    }

    @FunctionalInterface
    public interface ElementRenderer {
        void render(GuiGraphics graphics, int width, int height, float alpha);
    }
}
