// Stand-in for catnip's NumberEntry: a number field with "min < " and " < max" beside it when the
// value's spec has a range.
package net.createmod.catnip.config.ui.entries;

import java.util.function.Function;

import net.createmod.catnip.config.ui.HintableTextFieldWidget;
import net.createmod.catnip.gui.element.TextStencilElement;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.ModConfigSpec;

public abstract class NumberEntry<T extends Number> extends ValueEntry<T> {
    protected HintableTextFieldWidget textField;
    protected int minOffset;
    protected int maxOffset;
    protected TextStencilElement minText;
    protected TextStencilElement maxText;

    protected NumberEntry(String label, ModConfigSpec.ConfigValue<T> value, ModConfigSpec.ValueSpec spec, Function<String, T> parser) {
        super(label, value, spec);
        textField = createField(parser);
        ModConfigSpec.Range range = spec.getRange();
        if (range != null) {
            Font font = Minecraft.getInstance().font;
            minText = new TextStencilElement(font, Component.literal(range.min() + " < ")).centered(true, false);
            maxText = new TextStencilElement(font, Component.literal(" < " + range.max())).centered(true, false);
            minOffset = font.width(minText.getComponent());
            maxOffset = font.width(maxText.getComponent());
        }
    }

    @Override
    public void render(GuiGraphics graphics, int index, int y, int x, int width, int height,
                       int mouseX, int mouseY, boolean hovered, float partialTicks) {
        super.render(graphics, index, y, x, width, height, mouseX, mouseY, hovered, partialTicks);
        int fieldX = x + getLabelWidth(width) + minOffset;
        renderField(graphics, fieldX, y, width - getLabelWidth(width) - minOffset - maxOffset - 28, mouseX, mouseY, partialTicks);
        if (minText != null) minText.at(fieldX - minOffset, y + 8, 0).withBounds(minOffset, 20).render(graphics);
        if (maxText != null) maxText.at(fieldX + textField.getWidth(), y + 8, 0).withBounds(maxOffset, 20).render(graphics);
    }

    public static class IntegerEntry extends NumberEntry<Integer> {
        public IntegerEntry(String label, ModConfigSpec.ConfigValue<Integer> value, ModConfigSpec.ValueSpec spec) {
            super(label, value, spec, Integer::parseInt);
        }
    }

    public static class FloatEntry extends NumberEntry<Float> {
        public FloatEntry(String label, ModConfigSpec.ConfigValue<Float> value, ModConfigSpec.ValueSpec spec) {
            super(label, value, spec, Float::parseFloat);
        }
    }

    public static class DoubleEntry extends NumberEntry<Double> {
        public DoubleEntry(String label, ModConfigSpec.ConfigValue<Double> value, ModConfigSpec.ValueSpec spec) {
            super(label, value, spec, Double::parseDouble);
        }
    }
}
