/*
 * Widens catnip's config-screen number and string entries by giving the label a larger share of
 * the row and laying out the text field again on every render. Each wide subclass overrides
 * getLabelWidth with wideLabelWidth and replaces render. The new render first draws the ValueEntry
 * base through a non-virtual method handle. It then reads the superclass's private text field by
 * reflection, plus the min/max offsets and texts for numbers, and sizes and positions the field
 * against the row's right edge before drawing it. Reflective lookups run once per helper class,
 * and on failure the readers return null or 0 so rendering degrades instead of throwing.
 */
package com.norrara.unlockedvoidsea.client.config;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;

import javax.annotation.Nonnull;

import net.createmod.catnip.config.ui.HintableTextFieldWidget;
import net.createmod.catnip.config.ui.entries.NumberEntry;
import net.createmod.catnip.config.ui.entries.StringEntry;
import net.createmod.catnip.config.ui.entries.ValueEntry;
import net.createmod.catnip.gui.element.TextStencilElement;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class WideEntries {
    /**
     * Number fields are capped at TARGET_WIDTH, and both number and string fields get at least
     * MIN_WIDTH pixels.
     */
    private static final int TARGET_WIDTH = 90;
    private static final int MIN_WIDTH = 40;
    private static final float LABEL_WIDTH_MULT = 0.28f;
    private static final int LABEL_WIDTH_ADD = 20;

    private WideEntries() {}

    /**
     * The label takes 28% of the row, truncated, plus 20 px; for a 300 px row that is (int) 84.0 +
     * 20 = 104.
     */
    private static int wideLabelWidth(int totalWidth) {
        return (int) (totalWidth * LABEL_WIDTH_MULT) + LABEL_WIDTH_ADD;
    }

    /**
     * Takes the width left after the label, the right-end reserve, the min/max text boxes and a 4
     * px gap, clamped to 40..90. With width 300, label 104, reserve 28 and offsets 10 and 10, that
     * is 144, capped to 90. With width 200 and label 76, it is 72 and used as is. A non-positive
     * remainder gives 40.
     */
    private static int desiredFieldWidth(int totalWidth, int labelWidth, int resetWidth, int minOffset, int maxOffset) {
        int available = totalWidth - labelWidth - resetWidth - minOffset - maxOffset - 4;
        if (available <= 0) return MIN_WIDTH;
        return Math.clamp(available, MIN_WIDTH, TARGET_WIDTH);
    }

    /**
     * Integer entry with the wide label width, drawn by renderNumber; WideFloat and WideDouble
     * below follow the same pattern.
     */
    public static final class WideInteger extends NumberEntry.IntegerEntry {
        public WideInteger(String label, ModConfigSpec.ConfigValue<Integer> value, ModConfigSpec.ValueSpec spec) {
            super(label, value, spec);
        }
        @Override protected int getLabelWidth(int totalWidth) { return wideLabelWidth(totalWidth); }
        @Override
        public void render(@Nonnull GuiGraphics graphics, int index, int y, int x, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTicks) {
            renderNumber(this, graphics, index, y, x, width, height, mouseX, mouseY, hovered, partialTicks);
        }
    }

    public static final class WideFloat extends NumberEntry.FloatEntry {
        public WideFloat(String label, ModConfigSpec.ConfigValue<Float> value, ModConfigSpec.ValueSpec spec) {
            super(label, value, spec);
        }
        @Override protected int getLabelWidth(int totalWidth) { return wideLabelWidth(totalWidth); }
        @Override
        public void render(@Nonnull GuiGraphics graphics, int index, int y, int x, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTicks) {
            renderNumber(this, graphics, index, y, x, width, height, mouseX, mouseY, hovered, partialTicks);
        }
    }

    public static final class WideDouble extends NumberEntry.DoubleEntry {
        public WideDouble(String label, ModConfigSpec.ConfigValue<Double> value, ModConfigSpec.ValueSpec spec) {
            super(label, value, spec);
        }
        @Override protected int getLabelWidth(int totalWidth) { return wideLabelWidth(totalWidth); }
        @Override
        public void render(@Nonnull GuiGraphics graphics, int index, int y, int x, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTicks) {
            renderNumber(this, graphics, index, y, x, width, height, mouseX, mouseY, hovered, partialTicks);
        }
    }

    /**
     * The string field takes all space right of the label minus the 28 px reserve and a 4 px gap,
     * with no upper cap, so at width 300 it is 300 - 104 - 28 - 4 = 164 px wide.
     */
    public static final class WideString extends StringEntry {
        public WideString(String label, ModConfigSpec.ConfigValue<String> value, ModConfigSpec.ValueSpec spec) {
            super(label, value, spec);
        }
        @Override protected int getLabelWidth(int totalWidth) { return wideLabelWidth(totalWidth); }
        @Override
        public void render(@Nonnull GuiGraphics graphics, int index, int y, int x, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTicks) {
            // The base parts are drawn first, so the text field rendered afterwards lands on top
            // of them.
            ValueEntryRender.invoke(this, graphics, index, y, x, width, height, mouseX, mouseY, hovered, partialTicks);
            EditBox tf = StringTextFieldAccess.get(this);
            // Without the reflected field there is nothing to lay out, so only the base parts
            // show.
            if (tf == null) {
                return;
            }
            int labelW = getLabelWidth(width);
            // 28 px is kept free at the row's right end, and the field's right edge sits just left
            // of it.
            int resetW = 28;
            int available = width - labelW - resetW - 4;
            int desired = Math.max(MIN_WIDTH, available);
            int rightEdge = x + width - resetW;
            tf.setX(rightEdge - desired);
            // The field sits 8 px below the row's top at a fixed 20 px height.
            tf.setY(y + 8);
            tf.setWidth(desired);
            tf.setHeight(20);
            tf.render(graphics, mouseX, mouseY, partialTicks);
        }
    }

    /**
     * Shared render body for the three number entries. It places the min text in the minOffset
     * pixels left of the field and the max text in the maxOffset pixels right of it, all ending 28
     * px before the row's right edge.
     */
    private static void renderNumber(NumberEntry<?> entry, GuiGraphics graphics, int index, int y, int x, int width,
                                     int height, int mouseX, int mouseY, boolean hovered, float partialTicks) {
        // Draw the base ValueEntry parts, then lay out the text field and bounds ourselves.
        ValueEntryRender.invoke(entry, graphics, index, y, x, width, height, mouseX, mouseY, hovered, partialTicks);

        HintableTextFieldWidget tf = NumberTextFieldAccess.textField(entry);
        if (tf == null) {
            return;
        }

        // These read as 0 when reflection fails, and the field then takes the space the bound
        // texts would have used.
        int minOffset = NumberTextFieldAccess.minOffset(entry);
        int maxOffset = NumberTextFieldAccess.maxOffset(entry);
        int labelW = wideLabelWidth(width);
        int resetW = 28;
        int desired = desiredFieldWidth(width, labelW, resetW, minOffset, maxOffset);
        // Leaves room for the max text. For example, x 10, width 300 and maxOffset 10 give 10 +
        // 300 - 28 - 10 = 272, so a 90 px field starts at 182.
        int rightEdge = x + width - resetW - maxOffset;
        tf.setX(rightEdge - desired);
        tf.setY(y + 8);
        tf.setWidth(desired);
        tf.setHeight(20);
        tf.render(graphics, mouseX, mouseY, partialTicks);

        TextStencilElement minText = NumberTextFieldAccess.minText(entry);
        if (minText != null) {
            // The min text fills the minOffset-wide box directly left of the field, on the field's
            // row and at its height.
            minText.at(tf.getX() - minOffset, tf.getY(), 0).withBounds(minOffset, tf.getHeight()).render(graphics);
        }
        TextStencilElement maxText = NumberTextFieldAccess.maxText(entry);
        if (maxText != null) {
            // The max text fills the maxOffset-wide box starting at the field's right end, which
            // is the gap rightEdge left free.
            maxText.at(tf.getX() + tf.getWidth(), tf.getY(), 0).withBounds(maxOffset, tf.getHeight()).render(graphics);
        }
    }

    // Calls ValueEntry.render non-virtually, bypassing subclass overrides.
    private static final class ValueEntryRender {
        private static MethodHandle handle;
        private static boolean tried;

        /**
         * tried is set before the lookup, so a failed lookup is not retried and handle stays null.
         */
        private static void ensure() {
            if (tried) return;
            tried = true;
            try {
                MethodType mt = MethodType.methodType(void.class, GuiGraphics.class, int.class, int.class,
                        int.class, int.class, int.class, int.class, int.class, boolean.class, float.class);
                // privateLookupIn grants private access in ValueEntry, which findSpecial needs to
                // bind ValueEntry's own render with ValueEntry as the special caller. The handle
                // then runs that implementation even on subclasses, so calling it from an
                // overriding render does not recurse.
                MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(ValueEntry.class, MethodHandles.lookup());
                handle = lookup.findSpecial(ValueEntry.class, "render", mt, ValueEntry.class);
            } catch (Throwable t) {
                handle = null;
            }
        }

        static void invoke(ValueEntry<?> entry, GuiGraphics graphics, int index, int y, int x, int width,
                           int height, int mouseX, int mouseY, boolean hovered, float partialTicks) {
            ensure();
            // With no handle the base parts are skipped, and exceptions thrown while drawing are
            // swallowed too.
            if (handle == null) return;
            try {
                handle.invoke(entry, graphics, index, y, x, width, height, mouseX, mouseY, hovered, partialTicks);
            } catch (Throwable ignored) {}
        }
    }

    // Reflective access to NumberEntry private fields
    private static final class NumberTextFieldAccess {
        private static Field textFieldF, minOffsetF, maxOffsetF, minTextF, maxTextF;
        private static boolean tried;

        /**
         * A missing field ends the attempt and tried blocks any retry; each reader below then
         * falls back to null or 0.
         */
        private static void ensure() {
            if (tried) return;
            tried = true;
            try {
                textFieldF = NumberEntry.class.getDeclaredField("textField");
                minOffsetF = NumberEntry.class.getDeclaredField("minOffset");
                maxOffsetF = NumberEntry.class.getDeclaredField("maxOffset");
                minTextF = NumberEntry.class.getDeclaredField("minText");
                maxTextF = NumberEntry.class.getDeclaredField("maxText");
                textFieldF.setAccessible(true);
                minOffsetF.setAccessible(true);
                maxOffsetF.setAccessible(true);
                minTextF.setAccessible(true);
                maxTextF.setAccessible(true);
            } catch (NoSuchFieldException ignored) {}
        }

        /**
         * Each reader calls ensure first and returns null for objects or 0 for offsets when the
         * field is unresolved or unreadable.
         */
        static HintableTextFieldWidget textField(NumberEntry<?> entry) {
            ensure(); if (textFieldF == null) return null;
            try { return (HintableTextFieldWidget) textFieldF.get(entry); } catch (IllegalAccessException e) { return null; }
        }
        static int minOffset(NumberEntry<?> entry) {
            ensure(); if (minOffsetF == null) return 0;
            try { return minOffsetF.getInt(entry); } catch (IllegalAccessException e) { return 0; }
        }
        static int maxOffset(NumberEntry<?> entry) {
            ensure(); if (maxOffsetF == null) return 0;
            try { return maxOffsetF.getInt(entry); } catch (IllegalAccessException e) { return 0; }
        }
        static TextStencilElement minText(NumberEntry<?> entry) {
            ensure(); if (minTextF == null) return null;
            try { return (TextStencilElement) minTextF.get(entry); } catch (IllegalAccessException e) { return null; }
        }
        static TextStencilElement maxText(NumberEntry<?> entry) {
            ensure(); if (maxTextF == null) return null;
            try { return (TextStencilElement) maxTextF.get(entry); } catch (IllegalAccessException e) { return null; }
        }
    }

    private static final class StringTextFieldAccess {
        private static Field textFieldF;
        private static boolean tried;
        /**
         * Uses the same once-only lookup as NumberTextFieldAccess, applied to StringEntry's own
         * textField field.
         */
        static EditBox get(StringEntry entry) {
            if (!tried) {
                tried = true;
                try { textFieldF = StringEntry.class.getDeclaredField("textField"); textFieldF.setAccessible(true); }
                catch (NoSuchFieldException ignored) {}
            }
            if (textFieldF == null) return null;
            try { return (EditBox) textFieldF.get(entry); } catch (IllegalAccessException e) { return null; }
        }
    }
}
