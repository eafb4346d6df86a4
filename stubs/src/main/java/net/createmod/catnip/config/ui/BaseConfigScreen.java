// Stand-in for catnip's BaseConfigScreen: a mod's config menu with Client, Common and Server buttons,
// each active when the mod registered a config of that type, opening its SubMenuConfigScreen.
package net.createmod.catnip.config.ui;

import net.createmod.catnip.gui.ScreenOpener;
import net.createmod.catnip.gui.element.TextStencilElement;
import net.createmod.catnip.gui.widget.BoxWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class BaseConfigScreen extends ConfigScreen {
    private BoxWidget clientConfigWidget;
    private BoxWidget commonConfigWidget;
    private BoxWidget serverConfigWidget;
    private ModConfigSpec clientSpec;
    private ModConfigSpec commonSpec;
    private ModConfigSpec serverSpec;

    public BaseConfigScreen(Screen parent, String modID) {
        super(parent, Component.literal(modID));
        ModList.get().getModContainerById(modID).ifPresent(container -> {
            for (ModConfig config : container.getConfigs()) {
                switch (config.getType()) {
                    case CLIENT -> clientSpec = config.getSpec();
                    case COMMON -> commonSpec = config.getSpec();
                    case SERVER -> serverSpec = config.getSpec();
                }
            }
        });
    }

    @Override
    protected void init() {
        clientConfigWidget = addConfigButton("Client Config", 0, ModConfig.Type.CLIENT, clientSpec);
        commonConfigWidget = addConfigButton("Common Config", 1, ModConfig.Type.COMMON, commonSpec);
        serverConfigWidget = addConfigButton("Server Config", 2, ModConfig.Type.SERVER, serverSpec);
    }

    private BoxWidget addConfigButton(String text, int row, ModConfig.Type type, ModConfigSpec spec) {
        BoxWidget widget = new BoxWidget(width / 2 - 100, height / 2 - 40 + row * 30, 200, 20)
                .showingElement(new TextStencilElement(font, Component.literal(text)).centered(true, true))
                .withCallback(() -> ScreenOpener.open(new SubMenuConfigScreen(this, type, spec)));
        widget.active = spec != null;
        return addRenderableWidget(widget);
    }
}
