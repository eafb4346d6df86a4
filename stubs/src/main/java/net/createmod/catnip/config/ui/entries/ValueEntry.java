// Stand-in for catnip's ValueEntry: a labelled row for one config value, edited in a text field.
// A typed text that parses and passes the value's spec waits for save(); any other is drawn red.
package net.createmod.catnip.config.ui.entries;

import java.util.function.Function;

import net.createmod.catnip.config.ui.ConfigScreenList;
import net.createmod.catnip.config.ui.HintableTextFieldWidget;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.common.ModConfigSpec;

public abstract class ValueEntry<T> extends ConfigScreenList.LabeledEntry {
    protected final ModConfigSpec.ConfigValue<T> value;
    protected final ModConfigSpec.ValueSpec spec;
    private HintableTextFieldWidget field;
    private T pending;

    protected ValueEntry(String label, ModConfigSpec.ConfigValue<T> value, ModConfigSpec.ValueSpec spec) {
        super(label);
        this.value = value;
        this.spec = spec;
    }

    protected int getLabelWidth(int totalWidth) {
        return (int) (totalWidth * 0.4f);
    }

    /** Draws the label in its column. */
    @Override
    public void render(GuiGraphics graphics, int index, int y, int x, int width, int height,
                       int mouseX, int mouseY, boolean hovered, float partialTicks) {
        label.at(x, y, 0).withBounds(getLabelWidth(width), height).render(graphics);
    }

    protected HintableTextFieldWidget createField(Function<String, T> parser) {
        field = new HintableTextFieldWidget(Minecraft.getInstance().font, 0, 0, 200, 20);
        field.setMaxLength(Integer.MAX_VALUE);
        field.setValue(String.valueOf(value.get()));
        field.setResponder(text -> {
            T parsed;
            try {
                parsed = parser.apply(text);
            } catch (NumberFormatException e) {
                parsed = null;
            }
            pending = spec.test(parsed) ? parsed : null;
            field.setTextColor(pending != null ? 0xE0E0E0 : 0xFF5555);
        });
        listeners.add(field);
        return field;
    }

    protected void renderField(GuiGraphics graphics, int fieldX, int y, int fieldWidth, int mouseX, int mouseY, float partialTicks) {
        field.setX(fieldX);
        field.setY(y + 8);
        field.setWidth(fieldWidth);
        field.setHeight(20);
        field.render(graphics, mouseX, mouseY, partialTicks);
    }

    /** Sets and writes a valid typed value. */
    public void save() {
        if (pending == null) return;
        value.set(pending);
        value.save();
        pending = null;
    }

    /** Puts the field back to the config's value. */
    public void discard() {
        field.setValue(String.valueOf(value.get()));
        pending = null;
    }
}
