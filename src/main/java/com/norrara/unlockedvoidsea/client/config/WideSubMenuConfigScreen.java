/*
 * Replaces the entries of a catnip sub-menu config screen with the wide variants from WideEntries
 * once the screen has built its list. init lets the superclass fill list. swap then rebuilds each
 * integer, float, double and string entry from the same config value, spec and label text, which
 * EntryAccess reads by reflection. Any entry swap cannot handle, or fails on, is left as it was.
 */
package com.norrara.unlockedvoidsea.client.config;

import java.lang.reflect.Field;
import java.util.List;

import net.createmod.catnip.config.ui.ConfigScreenList;
import net.createmod.catnip.config.ui.SubMenuConfigScreen;
import net.createmod.catnip.config.ui.entries.NumberEntry;
import net.createmod.catnip.config.ui.entries.StringEntry;
import net.createmod.catnip.config.ui.entries.ValueEntry;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * A SubMenuConfigScreen that swaps integer, float, double and string config entries for "wide" variants.
 */
public class WideSubMenuConfigScreen extends SubMenuConfigScreen {

    public WideSubMenuConfigScreen(Screen parent, ModConfig.Type type, ModConfigSpec configSpec) {
        super(parent, type, configSpec);
    }

    @Override
    protected void init() {
        // The superclass fills list here, so the replacement pass must come after this call.
        super.init();
        List<ConfigScreenList.Entry> children = list.children();
        for (int i = 0; i < children.size(); i++) {
            ConfigScreenList.Entry e = children.get(i);
            ConfigScreenList.Entry replacement = swap(e);
            if (replacement != null) {
                // The replacement goes in at the same index, so entries keep their order.
                children.set(i, replacement);
            }
        }
    }

    /**
     * Returns the wide replacement, or null to keep e. The !instanceof guards leave entries that
     * are already wide untouched, and any exception from reflection or construction also yields
     * null.
     */
    private static ConfigScreenList.Entry swap(ConfigScreenList.Entry e) {
        try {
            if (e instanceof NumberEntry.IntegerEntry ie && !(e instanceof WideEntries.WideInteger)) {
                @SuppressWarnings("unchecked")
                ModConfigSpec.ConfigValue<Integer> v = (ModConfigSpec.ConfigValue<Integer>) EntryAccess.value(ie);
                return new WideEntries.WideInteger(EntryAccess.label(ie), v, EntryAccess.spec(ie));
            }
            if (e instanceof NumberEntry.FloatEntry fe && !(e instanceof WideEntries.WideFloat)) {
                @SuppressWarnings("unchecked")
                ModConfigSpec.ConfigValue<Float> v = (ModConfigSpec.ConfigValue<Float>) EntryAccess.value(fe);
                return new WideEntries.WideFloat(EntryAccess.label(fe), v, EntryAccess.spec(fe));
            }
            if (e instanceof NumberEntry.DoubleEntry de && !(e instanceof WideEntries.WideDouble)) {
                @SuppressWarnings("unchecked")
                ModConfigSpec.ConfigValue<Double> v = (ModConfigSpec.ConfigValue<Double>) EntryAccess.value(de);
                return new WideEntries.WideDouble(EntryAccess.label(de), v, EntryAccess.spec(de));
            }
            if (e instanceof StringEntry se && !(e instanceof WideEntries.WideString)) {
                @SuppressWarnings("unchecked")
                ModConfigSpec.ConfigValue<String> v = (ModConfigSpec.ConfigValue<String>) EntryAccess.value(se);
                return new WideEntries.WideString(EntryAccess.label(se), v, EntryAccess.spec(se));
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    private static final class EntryAccess {
        private static Field valueF, specF, labelF;

        /**
         * Found fields are cached in the statics. A failed lookup throws to the caller, and swap
         * turns that into keeping the original entry.
         */
        private static void ensure() throws NoSuchFieldException, ClassNotFoundException {
            if (valueF == null) {
                valueF = ValueEntry.class.getDeclaredField("value"); valueF.setAccessible(true);
                specF = ValueEntry.class.getDeclaredField("spec"); specF.setAccessible(true);
            }
            if (labelF == null) {
                // LabeledEntry is loaded by its binary name, with $ for the nested class, to reach
                // its declared label field.
                Class<?> labeled = Class.forName("net.createmod.catnip.config.ui.ConfigScreenList$LabeledEntry");
                labelF = labeled.getDeclaredField("label"); labelF.setAccessible(true);
            }
        }
        static ModConfigSpec.ConfigValue<?> value(ValueEntry<?> e) throws Exception { ensure(); return (ModConfigSpec.ConfigValue<?>) valueF.get(e); }
        static ModConfigSpec.ValueSpec spec(ValueEntry<?> e) throws Exception { ensure(); return (ModConfigSpec.ValueSpec) specF.get(e); }
        static String label(ValueEntry<?> e) throws Exception {
            ensure();
            Object stencil = labelF.get(e);
            // The label is stored as a stencil object. getComponent and then getString are called
            // reflectively to turn it into the plain String the wide constructors take.
            Object component = stencil.getClass().getMethod("getComponent").invoke(stencil);
            return component.getClass().getMethod("getString").invoke(component).toString();
        }
    }
}
