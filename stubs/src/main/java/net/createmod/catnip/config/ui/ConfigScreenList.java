// Stand-in for catnip's ConfigScreenList: rows of one height from its top, scrolled by the mouse
// wheel and clipped to the list; a click goes to the listeners of the row under the mouse.
package net.createmod.catnip.config.ui;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.gui.element.TextStencilElement;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class ConfigScreenList extends AbstractWidget {
    private final List<Entry> entries = new ArrayList<>();
    private final int itemHeight;
    private double scroll;
    private GuiEventListener focused;

    /**
     * This stub does not use the Minecraft argument, whereas catnip's list passes it to the
     * vanilla selection list it extends.
     */
    public ConfigScreenList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height);
        this.itemHeight = itemHeight;
    }

    public List<Entry> children() {
        return entries;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        scroll = Math.clamp(scroll, 0, Math.max(0, entries.size() * itemHeight - height));
        graphics.enableScissor(x, y, x + width, y + height);
        for (int i = 0; i < entries.size(); i++) {
            int top = y + i * itemHeight - (int) scroll;
            if (top + itemHeight <= y || top >= y + height) continue;
            boolean hovered = isMouseOver(mouseX, mouseY) && mouseY >= top && mouseY < top + itemHeight;
            entries.get(i).render(graphics, i, top, x, width, itemHeight, mouseX, mouseY, hovered, partialTicks);
        }
        graphics.disableScissor();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!isMouseOver(mouseX, mouseY)) return false;
        int row = (int) ((mouseY - y + scroll) / itemHeight);
        if (row < entries.size()) {
            for (GuiEventListener listener : entries.get(row).getGuiListeners()) {
                if (listener.isMouseOver(mouseX, mouseY) && listener.mouseClicked(mouseX, mouseY, button)) {
                    focusChild(listener);
                    return true;
                }
            }
        }
        focusChild(null);
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        scroll -= scrollY * itemHeight / 2;
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char character, int modifiers) {
        return focused != null && focused.charTyped(character, modifiers);
    }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (!focused) focusChild(null);
    }

    private void focusChild(GuiEventListener listener) {
        if (focused != null) focused.setFocused(false);
        focused = listener;
        if (listener != null) listener.setFocused(true);
    }

    public abstract static class Entry {
        protected final List<GuiEventListener> listeners = new ArrayList<>();

        public abstract void render(GuiGraphics graphics, int index, int y, int x, int width, int height,
                                    int mouseX, int mouseY, boolean hovered, float partialTicks);

        public void tick() {
        }

        public List<GuiEventListener> getGuiListeners() {
            return listeners;
        }

        public abstract Component getNarration();
    }

    public abstract static class LabeledEntry extends Entry {
        public TextStencilElement label;

        protected LabeledEntry(String label) {
            this.label = new TextStencilElement(Minecraft.getInstance().font, Component.literal(label)).centered(true, false);
        }

        @Override
        public Component getNarration() {
            return label.getComponent();
        }
    }
}
