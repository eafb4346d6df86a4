// Stand-in for catnip's HintableTextFieldWidget: a text field that shows a grey hint while empty.
package net.createmod.catnip.config.ui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class HintableTextFieldWidget extends EditBox {
    private String hint;

    public HintableTextFieldWidget(Font font, int x, int y, int width, int height) {
        super(font, x, y, width, height);
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // Catnip draws the field, then the hint; this stub draws only the hint here.
        if (hint != null && getValue().isEmpty()) {
            graphics.drawString(font, Component.literal(hint), x + 4, y + (height - 8) / 2, 0x808080);
        } else {
            super.render(graphics, mouseX, mouseY, partialTicks);
        }
    }
}
