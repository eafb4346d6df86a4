/*
 * Extends the config menu so that, once the base init has laid out its buttons, each active button
 * opens a different screen. The client and common buttons open a wide submenu for their spec, and
 * the server button opens the dimension card editor. Button and spec fields are private to the
 * base class and are read by reflection.
 */
package com.norrara.unlockedvoidsea.client.config;

import java.lang.reflect.Field;

import javax.annotation.Nullable;

import net.createmod.catnip.config.ui.BaseConfigScreen;
import net.createmod.catnip.gui.ScreenOpener;
import net.createmod.catnip.gui.widget.BoxWidget;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * {@link BaseConfigScreen} subclass that rebinds the client and common buttons
 * to open {@link WideSubMenuConfigScreen}, and the server button to open
 * {@link DimensionsListScreen} (the structured dimension editor).
 */
public class WideBaseConfigScreen extends BaseConfigScreen {

    public WideBaseConfigScreen(@Nullable Screen parent, String modID) {
        super(parent, modID);
    }

    @Override
    protected void init() {
        // Rebinding must follow the base init, which creates the buttons being changed.
        super.init();
        rebind("clientConfigWidget", "clientSpec", ModConfig.Type.CLIENT);
        rebind("commonConfigWidget", "commonSpec", ModConfig.Type.COMMON);
        rebindServerToDimensionsList();
    }

    private void rebindServerToDimensionsList() {
        // Any reflection failure is ignored, which leaves the button's base callback in place.
        try {
            Field widgetField = BaseConfigScreen.class.getDeclaredField("serverConfigWidget");
            widgetField.setAccessible(true);
            BoxWidget widget = (BoxWidget) widgetField.get(this);
            // Inactive or missing buttons, and configs without a spec, keep their base behaviour.
            if (widget == null || !widget.active) return;

            Field specField = BaseConfigScreen.class.getDeclaredField("serverSpec");
            specField.setAccessible(true);
            ModConfigSpec spec = (ModConfigSpec) specField.get(this);
            if (spec == null) return;

            // A new editor is built on each click, so it starts from the stored config.
            widget.withCallback(() ->
                ScreenOpener.open(new DimensionsListScreen(this, spec))
            );
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses the same lookup as the server case, but the callback opens a wide submenu for the given
     * config type and spec.
     */
    private void rebind(String widgetFieldName, String specFieldName, ModConfig.Type type) {
        try {
            Field widgetField = BaseConfigScreen.class.getDeclaredField(widgetFieldName);
            widgetField.setAccessible(true);
            BoxWidget widget = (BoxWidget) widgetField.get(this);
            if (widget == null || !widget.active) return;

            Field specField = BaseConfigScreen.class.getDeclaredField(specFieldName);
            specField.setAccessible(true);
            ModConfigSpec spec = (ModConfigSpec) specField.get(this);
            if (spec == null) return;

            widget.withCallback(() ->
                    ScreenOpener.open(new WideSubMenuConfigScreen(this, type, spec))
            );
        } catch (Exception ignored) {
        }
    }
}
