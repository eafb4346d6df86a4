// Stand-in for catnip's BoxWidget: a button showing a text element; a click runs its callback,
// and an inactive box shows grey and takes no clicks.
package net.createmod.catnip.gui.widget;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.createmod.catnip.gui.UIRenderHelper;
import net.createmod.catnip.gui.element.TextStencilElement;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;

public class BoxWidget extends AbstractWidget {
    public static final Function<BoxWidget, TextStencilElement.ElementRenderer> gradientFactory = box ->
            (graphics, width, height, alpha) -> UIRenderHelper.angledGradient(graphics, 90, 0, 0, height, width,
                    box.active ? 0xFFFFFFFF : UIRenderHelper.COLOR_TEXT_DARKER);

    private TextStencilElement element;
    private BiConsumer<Integer, Integer> callback = (mouseX, mouseY) -> {};

    public BoxWidget(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public BoxWidget showingElement(TextStencilElement element) {
        this.element = element;
        return this;
    }

    /** Replaces the callback. */
    public BoxWidget withCallback(Runnable callback) {
        return withCallback((mouseX, mouseY) -> callback.run());
    }

    public BoxWidget withCallback(BiConsumer<Integer, Integer> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        callback.accept((int) mouseX, (int) mouseY);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // Catnip's BoxWidget also draws its box background and border and animates on hover; this
        // stub draws only the element, white when active and grey otherwise.
        if (element != null) element.colored(active ? 0xFFFFFF : 0x808080).at(x, y, 0).withBounds(width, height).render(graphics);
    }
}
