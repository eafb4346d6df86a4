/*
 * Edits the server config's dimension list as a scrolling column of cards, one per entry, followed
 * by an add-card row. init swaps in a taller list, drops the search box, fills the list from the
 * config snapshot and points the inherited save and discard buttons at this class. Adding or
 * removing a card collects all cards back into entries and rebuilds every card, so card numbers
 * stay consecutive. Saving is refused while any field fails validation or two cards share an id. A
 * successful save commits the entries and reloads the cards from the config.
 */
package com.norrara.unlockedvoidsea.client.config;

import com.norrara.unlockedvoidsea.Config;
import com.norrara.unlockedvoidsea.UnlockedVoidSea;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.createmod.catnip.config.ui.ConfigScreenList;
import net.createmod.catnip.config.ui.ConfigTextField;
import net.createmod.catnip.config.ui.SubMenuConfigScreen;
import net.createmod.catnip.gui.UIRenderHelper;
import net.createmod.catnip.gui.element.TextStencilElement;
import net.createmod.catnip.gui.widget.BoxWidget;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Structure-aware editor for the {@code [[dimension]]} array.
 * Each row is a card with a dimension id field plus numeric fields
 * whose legal values are spelled out inline around the box. Invalid
 * values are tinted red and persisted edits are gated until every row
 * is valid.
 */
public class DimensionsListScreen extends SubMenuConfigScreen {

    /**
     * Height of each list slot. A card draws its header at y + 6 and five 18-pixel rows from y +
     * 22, ending at y + 112, so this value must stay above that.
     */
    private static final int CARD_HEIGHT = 120;
    /**
     * Inclusive bounds checked by validStartY and shown in the startY range text. The gradient,
     * drag and priority limits below are upper bounds whose lower bound is zero.
     */
    private static final float MIN_START_Y = -2032f;
    private static final float MAX_START_Y = 2031f;
    private static final float MAX_GRADIENT = 10f;
    private static final float MAX_DRAG = 10f;
    private static final int MAX_PRIORITY = 10000;

    /**
     * Passes the spec's whole value tree as the submenu's config section, typed as server config.
     */
    public DimensionsListScreen(@Nullable Screen parent, ModConfigSpec serverSpec) {
        super(parent, "Dimensions", ModConfig.Type.SERVER, serverSpec, serverSpec.getValues());
    }

    @Override
    protected void init() {
        // The base init must run first, because it creates the list, search box and toolbar
        // buttons that the steps below replace, clear or rebind.
        super.init();

        // Replace the inherited list with one whose rows are tall enough for a card.
        try {
                // Keeps the normal list width but uses CARD_HEIGHT-high rows. The list starts at y
                // 35 and is 80 pixels shorter than the screen.
                ConfigScreenList tall = new ConfigScreenList(this.minecraft, this.listWidth, this.height - 80, 35, CARD_HEIGHT);
                tall.setX(this.width / 2 - tall.getWidth() / 2);

                // The list field is private to the base class, so it is swapped by reflection. The
                // old widget is unregistered before the new one takes its place and is registered.
                Field listField = SubMenuConfigScreen.class.getDeclaredField("list");
                listField.setAccessible(true);
                ConfigScreenList old = (ConfigScreenList) listField.get(this);
                if (old != null) {
                    this.removeWidget(old);
                }
                listField.set(this, tall);
                this.addRenderableWidget(tall);
            }
        catch (Exception e) {
            // If reflection fails, the inherited list stays in use with its own row height, and
            // the rest of init still runs on it.
            UnlockedVoidSea.LOGGER.error("Failed to widen dimension list", e);
        }

            // Clears the rows the base init built from the spec values, so only cards appear.
            this.list.children().clear();

            // The search box is unregistered and nulled, so it no longer receives input on this
            // screen.
            if (this.search != null) {
                this.removeWidget(search);
                this.search = null;
            }

            // Cards are built from the config's stored entries, each numbered by its position.
            this.rebuildCards(
                UnlockedVoidSea.CONFIG.snapshotEntries()
            );

            // Rebinding makes the toolbar buttons run this screen's save and discard instead of
            // their base callbacks.
            this.rebindToolbarCallback(
                    "saveChanges",
                    this::saveChanges
            );

            this.rebindToolbarCallback(
                    "discardChanges",
                    this::discardChanges
            );
    }

    private void markDirty() {
    }

    /**
     * Looks up a BoxWidget field on the base class by name and replaces its click callback with
     * the given action, ignoring the click position. A missing field or wrong type is logged, and
     * the button keeps its old callback. A null widget is skipped.
     */
    private void rebindToolbarCallback(String fieldName, Runnable action) {
        try {
            Field field = SubMenuConfigScreen.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            BoxWidget widget = (BoxWidget) field.get(this);
            if (widget != null) {
                widget.withCallback((mx, my) -> action.run());
            }
        } catch (Exception e) {
            UnlockedVoidSea.LOGGER.error("Failed to rebind {} button", fieldName, e);
        }
    }

    /**
     * Drops every unsaved edit, including added and removed cards, by rebuilding from the stored
     * entries.
     */
    private void discardChanges() {
        rebuildCards(
            UnlockedVoidSea.CONFIG.snapshotEntries()
        );
    }

    /**
     * Replaces all rows with one card per entry, numbered by list position, then the add row,
     * which always stays last. Does nothing if no list exists yet.
     */
    private void rebuildCards(List<Config.DimensionEntry> entries) {
        if (this.list == null) return;
        this.list.children().clear();
        for (int i = 0; i < entries.size(); i++) {
            this.list.children().add(new DimensionCardEntry(entries.get(i), i));
        }
        this.list.children().add(new AddCardEntry());
    }

    /**
     * Turns the current cards back into entries and rebuilds them, so the remaining cards get
     * consecutive numbers after a removal. A card whose numbers don't parse comes back with
     * toEntry's fallback values.
     */
    private void refreshIndices() {
        List<Config.DimensionEntry> current = collectEntries();
        rebuildCards(current);
        markDirty();
    }

    /**
     * Reads entries from the cards in on-screen order and skips the add row. This order is the
     * order that gets saved.
     */
    private List<Config.DimensionEntry> collectEntries() {
        List<Config.DimensionEntry> out = new ArrayList<>();
        for (ConfigScreenList.Entry e : this.list.children()) {
            if (e instanceof DimensionCardEntry card) {
                out.add(card.toEntry());
            }
        }
        return out;
    }

    /**
     * A save needs every card to pass all five field checks, and no two cards may share an id.
     */
    private boolean allCardsValid() {
        for (ConfigScreenList.Entry e : this.list.children()) {
            if (e instanceof DimensionCardEntry card && !card.valid()) return false;
        }
        return duplicateDimensionIds().isEmpty();
    }

    /** Dimension ids used by more than one card (trimmed). */
    private Set<String> duplicateDimensionIds() {
        // Blank ids are skipped because validDimension already rejects them. Ids are trimmed
        // before counting, so 'a:b' and ' a:b ' count as the same id.
        Map<String, Integer> counts = new HashMap<>();
        for (ConfigScreenList.Entry e : this.list.children()) {
            if (e instanceof DimensionCardEntry card) {
                String id = card.dimension.getValue().trim();
                if (id.isEmpty()) continue;
                counts.merge(id, 1, Integer::sum);
            }
        }
        Set<String> dupes = new HashSet<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            if (entry.getValue() > 1) dupes.add(entry.getKey());
        }
        return dupes;
    }

    protected void saveChanges() {
        // Duplicates are checked first so the log can name the clashing ids. allCardsValid would
        // reject the same case with only a generic message.
        Set<String> dupes = duplicateDimensionIds();
        if (!dupes.isEmpty()) {
            UnlockedVoidSea.LOGGER.warn("Refusing to save dimensions: duplicate dimension id(s): {}", dupes);
            return;
        }
        if (!allCardsValid()) {
            UnlockedVoidSea.LOGGER.warn("Refusing to save dimensions: invalid field(s) present");
            return;
        }
        List<Config.DimensionEntry> entries = collectEntries();
        // Entries go to the config in card order. The cards are then rebuilt from a fresh snapshot
        // so they show the values as stored; for example, a typed 5 reappears as 5.0 through
        // format.
        UnlockedVoidSea.CONFIG.commitEntries(entries);
        UnlockedVoidSea.LOGGER.info("Saved {} dimension entries from config screen.", entries.size());
        // Re-snapshot to canonicalize saved values.
        rebuildCards(UnlockedVoidSea.CONFIG.snapshotEntries());
    }

    // Card

    private final class DimensionCardEntry extends ConfigScreenList.Entry {

        /**
         * One text box per entry field. All five are positioned and sized by render, not at
         * construction.
         */
        private final EditBox dimension;
        private final EditBox startY;
        private final EditBox depthGradient;
        private final EditBox drag;
        private final EditBox priority;

        private final Button remove;
        /**
         * Number shown in the header and narration, taken from the card's position. It is set when
         * the card is built and changes only through a rebuild.
         */
        private int index;

        /**
         * Range texts drawn beside each numeric box. The dimension box has none.
         */
        private final RangeStencils startYRange;
        private final RangeStencils depthGradientRange;
        private final RangeStencils dragRange;
        private final RangeStencils priorityRange;

        DimensionCardEntry(Config.DimensionEntry e, int index) {
            this.index = index;
            Font f = Minecraft.getInstance().font;

            // The id box takes up to 128 characters and each numeric box up to 10. That fits a
            // startY such as -2032.0, but the box stops longer input.
            this.dimension = makeBox(f, e.dimension(), 128);
            this.startY = makeBox(f, format(e.startY()), 10);
            this.depthGradient = makeBox(f, format(e.depthGradient()), 10);
            this.drag = makeBox(f, format(e.drag()), 10);
            this.priority = makeBox(f, Integer.toString(e.priority()), 10);

            this.startYRange = RangeStencils.of(f, format(MIN_START_Y), format(MAX_START_Y));
            this.depthGradientRange = RangeStencils.of(f, "0.0", format(MAX_GRADIENT));
            this.dragRange = RangeStencils.of(f, "0.0", format(MAX_DRAG));
            this.priorityRange = RangeStencils.of(f, "0", Integer.toString(MAX_PRIORITY));

            // Each responder recolours its box on every edit. The dimension colour set here
            // ignores duplicates; render checks for those again on every frame.
            this.dimension.setResponder(s -> {
                applyBoxColor(dimension, validDimension(s));
                markDirty();
            });
            this.startY.setResponder(s -> {
                applyBoxColor(startY, validStartY(s));
                markDirty();
            });
            this.depthGradient.setResponder(s -> {
                applyBoxColor(depthGradient, validBoundedFloat(s, 0f, MAX_GRADIENT));
                markDirty();
            });
            this.drag.setResponder(s -> {
                applyBoxColor(drag, validBoundedFloat(s, 0f, MAX_DRAG));
                markDirty();
            });
            this.priority.setResponder(s -> {
                applyBoxColor(priority, validBoundedInt(s, 0, MAX_PRIORITY));
                markDirty();
            });

            // setValue ran before the responders existed, so the starting colours are applied once
            // here.
            applyBoxColor(dimension, validDimension(dimension.getValue()));
            applyBoxColor(startY, validStartY(startY.getValue()));
            applyBoxColor(depthGradient, validBoundedFloat(depthGradient.getValue(), 0f, MAX_GRADIENT));
            applyBoxColor(drag, validBoundedFloat(drag.getValue(), 0f, MAX_DRAG));
            applyBoxColor(priority, validBoundedInt(priority.getValue(), 0, MAX_PRIORITY));

            // A click removes this card from the live list, then rebuilds every card so the
            // numbering closes the gap.
            this.remove = Button.builder(Component.translatable("unlockedvoidsea.config.card.remove"), b -> {
                list.children().remove(this);
                refreshIndices();
            }).bounds(0, 0, 12, 12).build();

            // Registering the boxes and the button lets the list forward clicks and typing to them
            // through getGuiListeners.
            this.listeners.add(dimension);
            this.listeners.add(startY);
            this.listeners.add(depthGradient);
            this.listeners.add(drag);
            this.listeners.add(priority);
            this.listeners.add(remove);
        }

        /**
         * Each box starts at a placeholder position and size; render sets the real bounds on every
         * frame.
         */
        private EditBox makeBox(Font f, String initial, int maxLen) {
            EditBox box = new ConfigTextField(f, 0, 0, 200, 18);
            box.setMaxLength(maxLen);
            box.setValue(initial);
            return box;
        }

        /**
         * Uses the same checks as the responders but skips the duplicate test, which allCardsValid
         * adds across all cards.
         */
        boolean valid() {
            return validDimension(dimension.getValue())
                    && validStartY(startY.getValue())
                    && validBoundedFloat(depthGradient.getValue(), 0f, MAX_GRADIENT)
                    && validBoundedFloat(drag.getValue(), 0f, MAX_DRAG)
                    && validBoundedInt(priority.getValue(), 0, MAX_PRIORITY);
        }

        /**
         * Parses the trimmed box text into an entry. If any number fails to parse, the whole entry
         * falls back to fixed defaults, keeping the typed id or using the overworld id when the id
         * is blank. Add and remove reach this path because they call it without checking valid()
         * first.
         */
        Config.DimensionEntry toEntry() {
            try {
                return new Config.DimensionEntry(
                        dimension.getValue().trim(),
                        Float.parseFloat(startY.getValue().trim()),
                        Float.parseFloat(depthGradient.getValue().trim()),
                        Float.parseFloat(drag.getValue().trim()),
                        Integer.parseInt(priority.getValue().trim())
                );
            } catch (Exception ex) {
                return new Config.DimensionEntry(
                        dimension.getValue().trim().isEmpty() ? "minecraft:overworld" : dimension.getValue().trim(),
                        -40f, 1f, 1f, 1000
                );
            }
        }

        // Rendering

        @Override
        public void render(GuiGraphics graphics, int idx, int y, int x, int width, int height,
                           int mouseX, int mouseY, boolean hovered, float partialTicks) {

            final int indent = 12;              // left padding inside the slot
            final int labelW = 100;             // left label column width
            final int fieldX = x + indent + labelW;
            // The 28 pixels reserved on the right keep the boxes clear of the remove button, which
            // is drawn at x + width - 16.
            final int fieldW = width - indent - labelW - 28; // leave room for [×]
            final int fieldH = 16;
            final int gap = 2;

            // Horizontal gradient background: darkest at both edges, clear at 70% of the width.
            {
                // The shaded band reaches 20 pixels past each side of the slot and stops 2 pixels
                // above the next card.
                int bgX1 = x - 20;
                int bgX2 = x + width + 20;
                int bgY1 = y;
                int bgY2 = y + height - 2;
                int maxAlpha = 128;
                int span = bgX2 - bgX1;
                if (span > 0) {
                    // Alpha falls linearly from maxAlpha at the left edge to 0 at peak, then
                    // climbs back to maxAlpha at the last column. With span 100, peak is 70:
                    // column 35 gets 128 - 128 * 35 / 70 = 64, and column 99 gets 128 * 29 / 29 =
                    // 128.
                    int peak = (int) (span * 0.7);
                    for (int i = 0; i < span; i++) {
                        int a;
                        if (i <= peak) {
                            a = peak == 0 ? 0 : (maxAlpha - (maxAlpha * i / peak));
                        } else {
                            // rightSpan is zero only when peak is the last column, and that column
                            // is then drawn at full alpha.
                            int rightSpan = span - 1 - peak;
                            a = rightSpan == 0 ? maxAlpha : (maxAlpha * (i - peak) / rightSpan);
                        }
                        if (a < 0) a = 0;
                        if (a > maxAlpha) a = maxAlpha;
                        // Alpha goes in the top byte with zero RGB, which gives a one-pixel-wide
                        // strip of translucent black.
                        int color = (a << 24);
                        graphics.fill(bgX1 + i, bgY1, bgX1 + i + 1, bgY2, color);
                    }
                }
            }

            graphics.drawString(Minecraft.getInstance().font,
                Component.translatable("unlockedvoidsea.config.card.header", index + 1),
                        x + indent, y + 6, 0xFF7EA6C3);

            // Duplicates are recomputed on every frame, so the id box turns red as soon as another
            // card matches it. This overrides the colour its responder set.
            Set<String> dupes = duplicateDimensionIds();
            String dimVal = dimension.getValue().trim();
            boolean dupeMe = !dimVal.isEmpty() && dupes.contains(dimVal);
            applyBoxColor(dimension, validDimension(dimension.getValue()) && !dupeMe);

            int rowY = y + 22;
            // dimension (no range stencils)
            drawRow(graphics, "dimension", dimension, null,
                    x + indent, rowY, fieldX, fieldW, fieldH, mouseX, mouseY, partialTicks);
            rowY += fieldH + gap;
            drawRow(graphics, "startY", startY, startYRange,
                    x + indent, rowY, fieldX, fieldW, fieldH, mouseX, mouseY, partialTicks);
            rowY += fieldH + gap;
            drawRow(graphics, "depthGradient", depthGradient, depthGradientRange,
                    x + indent, rowY, fieldX, fieldW, fieldH, mouseX, mouseY, partialTicks);
            rowY += fieldH + gap;
            drawRow(graphics, "drag", drag, dragRange,
                    x + indent, rowY, fieldX, fieldW, fieldH, mouseX, mouseY, partialTicks);
            rowY += fieldH + gap;
            drawRow(graphics, "priority", priority, priorityRange,
                    x + indent, rowY, fieldX, fieldW, fieldH, mouseX, mouseY, partialTicks);

            // Tooltip based on which field the cursor sits over.
            // Hit test over the five rows, 18 px apart. The mouse at y + 60 gives (60 - 22) / 18 =
            // 2, which is depthGradient. keys must stay in the same order as the drawRow calls
            // above.
            int firstRow = y + 22;
            int rowStride = fieldH + gap;
            int rowEnd = firstRow + 5 * rowStride;
            // Only the label and box columns raise tooltips; the right 28 pixels, where the remove
            // button sits, are excluded. With fieldH 16 and gap 2 the stride is 18, so the rows
            // cover y + 22 up to y + 112.
            if (mouseX >= x + indent && mouseX <= x + width - 28
                    && mouseY >= firstRow && mouseY < rowEnd) {
                int which = (mouseY - firstRow) / rowStride;
                String[] keys = {"dimension", "startY", "depthGradient", "drag", "priority"};
                if (which >= 0 && which < keys.length) {
                    Component tip = Component.translatable(
                        "unlockedvoidsea.config." + keys[which] + ".tooltip");
                    // For a duplicated id, the red duplicate notice comes first and the normal id
                    // tooltip follows in grey.
                    if (dupeMe && which == 0) {
                        tip = Component.translatable("unlockedvoidsea.config.duplicate").copy()
                            .withStyle(ChatFormatting.RED)
                            .append(Component.literal("\n"))
                            .append(tip.copy().withStyle(ChatFormatting.GRAY));
                    }
                    // The tooltip text wraps at 220 pixels.
                    setTooltipForNextRenderPass(
                            Minecraft.getInstance().font.split(tip, 220));
                }
            }

            // The remove button is repositioned on every frame because the slot scrolls. Its
            // 12-pixel box sits 4 pixels in from the slot's top right corner.
            remove.setX(x + width - 16);
            remove.setY(y + 4);
            remove.render(graphics, mouseX, mouseY, partialTicks);
        }

        /**
         * Draws one labelled row. The label goes at labelX, then the box is narrowed by the widths
         * of its range texts, so the min text sits just left of it and the max text just right,
         * inside the field column.
         */
        private void drawRow(GuiGraphics graphics, String label, EditBox box, RangeStencils range,
                             int labelX, int rowY, int fieldX, int fieldW, int fieldH,
                             int mouseX, int mouseY, float partialTicks) {

            graphics.drawString(Minecraft.getInstance().font,
                Component.translatable("unlockedvoidsea.config." + label),
                labelX, rowY + 4, 0xFFCCCCCC);

            // Without range texts the box fills the whole field width. For startY, the box starts
            // after the width of '-2032.0 < ' and ends before the width of ' < 2031.0'.
            int minOff = range == null ? 0 : range.minOffset();
            int maxOff = range == null ? 0 : range.maxOffset();
            int boxX = fieldX + minOff;
            int boxW = fieldW - minOff - maxOff;

            // On a narrow screen the box keeps at least 20 pixels, and the range texts then run
            // past the field column.
            if (boxW < 20) {
                boxW = 20;
            }

            box.setX(boxX);
            box.setY(rowY);
            box.setWidth(boxW);
            box.setHeight(fieldH);
            box.render(graphics, mouseX, mouseY, partialTicks);

            if (range != null) {
                if (range.minText != null) {
                    // Each stencil is placed in the gap its offset reserved and given the box
                    // height, which its vertical centering uses.
                    range.minText.at(box.getX() - minOff, box.getY(), 0)
                            .withBounds(minOff, box.getHeight())
                            .render(graphics);
                }
                if (range.maxText != null) {
                    range.maxText.at(box.getX() + box.getWidth(), box.getY(), 0)
                            .withBounds(maxOff, box.getHeight())
                            .render(graphics);
                }
            }
        }

        @Override public void tick() {}

        @Override
        public List<GuiEventListener> getGuiListeners() { return listeners; }

        @Override
        public Component getNarration() {
            return Component.translatable("unlockedvoidsea.config.card.narration", index + 1);
        }
    }

    // Add card

    private final class AddCardEntry extends ConfigScreenList.Entry {

        /**
         * Full-width row holding a 160 by 18 button that appends a new card.
         */
        private final BoxWidget add;

        AddCardEntry() {
            var label = new TextStencilElement(Minecraft.getInstance().font, Component.translatable("unlockedvoidsea.config.add").copy())
                    .centered(true, true);
            BoxWidget addBox = new BoxWidget(0, 0, 160, 18)
                    .showingElement(label);
            // The label uses the box's gradient, which is built from the box itself, so the box
            // must exist first.
            label.withElementRenderer(BoxWidget.gradientFactory.apply(addBox));

            this.add = addBox;
            // Appends a default entry with the overworld id after the existing cards, then
            // rebuilds so the new card gets the next number. Two clicks without edits give two
            // overworld cards, and the duplicate check then blocks saving.
            addBox.withCallback(() -> {
                List<Config.DimensionEntry> current = collectEntries();
                current.add(new Config.DimensionEntry("minecraft:overworld", -40f, 1f, 1f, 1000));
                rebuildCards(current);
                markDirty();
            });

            this.listeners.add(add);
        }

        @Override
        public void render(GuiGraphics graphics, int idx, int y, int x, int width, int height,
                           int mouseX, int mouseY, boolean hovered, float partialTicks) {
            // Centres the 160-pixel button horizontally and vertically within the slot.
            add.setX(x + width / 2 - 80);
            add.setY(y + (height - 18) / 2);
            add.render(graphics, mouseX, mouseY, partialTicks);
        }

        @Override public void tick() {}

        @Override public List<GuiEventListener> getGuiListeners() { return listeners; }

        @Override public Component getNarration() {
            return Component.translatable("unlockedvoidsea.config.add.narration");
        }
    }

    // validation and entry formatting

    private static boolean validDimension(String s) {
        // Valid means a non-blank id that ResourceLocation can parse after trimming. tryParse
        // returns null on bad characters instead of throwing.
        if (s == null) return false;
        String t = s.trim();
        if (t.isEmpty()) return false;
        return ResourceLocation.tryParse(t) != null;
    }

    private static boolean validStartY(String s) {
        try {
            // NaN parses but fails both comparisons, and infinities fall outside the range, so
            // both count as invalid. A null or non-numeric string throws and also counts as
            // invalid.
            float v = Float.parseFloat(s.trim());
            return v >= MIN_START_Y && v <= MAX_START_Y;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Infinite and NaN values are rejected explicitly before the inclusive bounds test.
     */
    private static boolean validBoundedFloat(String s, float min, float max) {
        try {
            float v = Float.parseFloat(s.trim());
            return Float.isFinite(v) && v >= min && v <= max;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Accepts whole numbers only: '5.0' throws and is invalid, while ' 42 ' is trimmed first and
     * passes.
     */
    private static boolean validBoundedInt(String s, int min, int max) {
        try {
            int v = Integer.parseInt(s.trim());
            return v >= min && v <= max;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Called by the responders and, for the id box, on every frame, so the last call wins.
     */
    private static void applyBoxColor(EditBox box, boolean ok) {
        // 0xE0E0E0 light grey for valid; 0xFF5555 red for invalid.
        box.setTextColor(ok ? 0xE0E0E0 : 0xFF5555);
    }

    private static String format(float f) {
        // Whole values always get a '.0' so they read as floats. 3f gives '3.0' and -2032f gives
        // '-2032.0', while 2.5f keeps Float.toString's '2.5'.
        if (f == (int) f) return ((int) f) + ".0";
        return Float.toString(f);
    }

    // Inline range stencils for numeric fields

    private static final class RangeStencils {
        /**
         * A null stencil draws nothing on that side and its offset is 0, so that edge of the box
         * stays at the field column.
         */
        @Nullable final TextStencilElement minText;
        private final int minOffset;
        @Nullable final TextStencilElement maxText;
        private final int maxOffset;

        private RangeStencils(@Nullable TextStencilElement minText, int minOffset,
                              @Nullable TextStencilElement maxText, int maxOffset) {
            this.minText = minText;
            this.minOffset = minOffset;
            this.maxText = maxText;
            this.maxOffset = maxOffset;
        }

        int minOffset() { return minOffset; }
        int maxOffset() { return maxOffset; }

        /** Builds the stencils; a null string means no range text on that side. */
        static RangeStencils of(Font font, @Nullable String min, @Nullable String max) {
            // Each side's text is measured with the same font that draws it, so the offset matches
            // the space the box gives up.
            TextStencilElement minStencil = null;
            int minOff = 0;
            if (min != null) {
                MutableComponent t = Component.literal(min + " < ");
                minStencil = new TextStencilElement(font, t).centered(true, false);
                minStencil.withElementRenderer((ms, width, height, alpha) ->
                        UIRenderHelper.angledGradient(ms, 0, 0, height / 2, height, width,
                                UIRenderHelper.COLOR_TEXT_DARKER));
                minOff = font.width(t);
            }
            TextStencilElement maxStencil = null;
            int maxOff = 0;
            if (max != null) {
                MutableComponent t = Component.literal(" < " + max);
                maxStencil = new TextStencilElement(font, t).centered(true, false);
                maxStencil.withElementRenderer((ms, width, height, alpha) ->
                        UIRenderHelper.angledGradient(ms, 0, 0, height / 2, height, width,
                                UIRenderHelper.COLOR_TEXT_DARKER));
                maxOff = font.width(t);
            }
            return new RangeStencils(minStencil, minOff, maxStencil, maxOff);
        }
    }

}
