// Stand-in for catnip's config screen base: a screen that returns to its parent when closed.
package net.createmod.catnip.config.ui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class ConfigScreen extends Screen {
    protected final Screen parent;

    protected ConfigScreen(Screen parent, Component title) {
        super(title);
        this.parent = parent;
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
