// Stand-in for catnip's StringEntry: a text field for a string value.
package net.createmod.catnip.config.ui.entries;

import net.createmod.catnip.config.ui.HintableTextFieldWidget;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.common.ModConfigSpec;

public class StringEntry extends ValueEntry<String> {
    protected HintableTextFieldWidget textField;

    public StringEntry(String label, ModConfigSpec.ConfigValue<String> value, ModConfigSpec.ValueSpec spec) {
        super(label, value, spec);
        textField = createField(text -> text);
    }

    @Override
    public void render(GuiGraphics graphics, int index, int y, int x, int width, int height,
                       int mouseX, int mouseY, boolean hovered, float partialTicks) {
        super.render(graphics, index, y, x, width, height, mouseX, mouseY, hovered, partialTicks);
        renderField(graphics, x + getLabelWidth(width), y, width - getLabelWidth(width) - 28, mouseX, mouseY, partialTicks);
    }
}
