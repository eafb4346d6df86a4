// Stand-in for catnip's ScreenOpener: opens a screen in the game client.
package net.createmod.catnip.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenOpener {
    private ScreenOpener() {}

    public static void open(Screen screen) {
        Minecraft.getInstance().setScreen(screen);
    }
}
