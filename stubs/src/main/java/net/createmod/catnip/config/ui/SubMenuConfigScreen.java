// Stand-in for catnip's SubMenuConfigScreen: one entry per integer, float, double and string value
// of a config group, in a centred list, with a search box and Save and Discard buttons.
package net.createmod.catnip.config.ui;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import net.createmod.catnip.config.ui.entries.NumberEntry;
import net.createmod.catnip.config.ui.entries.StringEntry;
import net.createmod.catnip.config.ui.entries.ValueEntry;
import net.createmod.catnip.gui.element.TextStencilElement;
import net.createmod.catnip.gui.widget.BoxWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class SubMenuConfigScreen extends ConfigScreen {
    protected final UnmodifiableConfig configGroup;
    protected ConfigScreenList list;
    protected HintableTextFieldWidget search;
    protected int listWidth;
    private BoxWidget saveChanges;
    private BoxWidget discardChanges;

    /**
     * This stub keeps only configGroup and drops the type and spec arguments, which catnip's
     * screen stores.
     */
    public SubMenuConfigScreen(Screen parent, String title, ModConfig.Type type, ModConfigSpec configSpec, UnmodifiableConfig configGroup) {
        super(parent, Component.literal(title));
        this.configGroup = configGroup;
    }

    public SubMenuConfigScreen(Screen parent, ModConfig.Type type, ModConfigSpec configSpec) {
        this(parent, type.extension(), type, configSpec, configSpec.getValues());
    }

    @Override
    protected void init() {
        listWidth = Math.min(width - 80, 300);
        int left = width / 2 - listWidth / 2;
        list = addRenderableWidget(new ConfigScreenList(minecraft, listWidth, height - 80, 35, 36));
        list.setX(left);
        configGroup.valueMap().forEach((key, value) -> {
            // Booleans, enums and nested groups get no entry in this stub, while catnip's screen
            // gives each of them its own entry.
            ConfigScreenList.Entry entry = value instanceof ModConfigSpec.ConfigValue<?> configValue ? createEntry(key, configValue) : null;
            if (entry != null) list.children().add(entry);
        });
        // This stub's search box only shows its hint and filters nothing, whereas catnip's narrows
        // the list as you type.
        search = addRenderableWidget(new HintableTextFieldWidget(font, left, height - 40, listWidth, 18));
        search.setHint("Search");
        saveChanges = addRenderableWidget(toolbarButton("Save Changes", left + listWidth - 100))
                .withCallback(() -> list.children().forEach(e -> { if (e instanceof ValueEntry<?> v) v.save(); }));
        discardChanges = addRenderableWidget(toolbarButton("Discard Changes", left))
                .withCallback(() -> list.children().forEach(e -> { if (e instanceof ValueEntry<?> v) v.discard(); }));
    }

    private BoxWidget toolbarButton(String text, int x) {
        return new BoxWidget(x, 10, 100, 18).showingElement(new TextStencilElement(font, Component.literal(text)).centered(true, true));
    }

    @SuppressWarnings("unchecked")
    private static ConfigScreenList.Entry createEntry(String key, ModConfigSpec.ConfigValue<?> value) {
        ModConfigSpec.ValueSpec valueSpec = value.getSpec();
        return switch (value.get()) {
            case Integer i -> new NumberEntry.IntegerEntry(key, (ModConfigSpec.ConfigValue<Integer>) value, valueSpec);
            case Float f -> new NumberEntry.FloatEntry(key, (ModConfigSpec.ConfigValue<Float>) value, valueSpec);
            case Double d -> new NumberEntry.DoubleEntry(key, (ModConfigSpec.ConfigValue<Double>) value, valueSpec);
            case String s -> new StringEntry(key, (ModConfigSpec.ConfigValue<String>) value, valueSpec);
            case null, default -> null;
        };
    }
}
