// Stand-in for NeoForge's ModConfigSpec on night-config: values with defaults, validators, ranges
// and comments, and the correction of a loaded file against them.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.InMemoryFormat;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final Map<List<String>, ConfigValue<?>> values;
    private final Config valueTree = Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport());
    private CommentedFileConfig config;

    private ModConfigSpec(Map<List<String>, ConfigValue<?>> values) {
        this.values = values;
        values.forEach((path, value) -> {
            value.owner = this;
            valueTree.set(path, value);
        });
    }

    /** The values by path, in the order they were defined. */
    public UnmodifiableConfig getValues() {
        return valueTree;
    }

    /**
     * A missing or rejected value takes its default, comments are set and top-level keys that no
     * value uses are dropped. The file then backs every value of this spec.
     */
    public void correct(CommentedFileConfig file) {
        for (ConfigValue<?> value : values.values()) {
            if (!value.spec.test(file.get(value.path))) file.set(value.path, value.spec.getDefault());
            if (value.spec.getComment() != null) file.setComment(value.path, value.spec.getComment());
        }
        for (String key : new ArrayList<>(file.valueMap().keySet())) {
            if (values.keySet().stream().noneMatch(path -> path.get(0).equals(key))) file.remove(List.of(key));
        }
        config = file;
    }

    public static class Builder {
        private final Map<List<String>, ConfigValue<?>> values = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        /** The list must hold only elements that pass the validator; new elements are not added here. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path,
                Supplier<List<? extends T>> defaultSupplier, Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return define(path, defaultSupplier, o -> o instanceof List<?> list && list.stream().allMatch(elementValidator), null);
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return define(List.of(path.split("\\.")), () -> defaultValue, defaultValue.getClass()::isInstance, null);
        }

        public ConfigValue<Integer> defineInRange(String path, int defaultValue, int min, int max) {
            return define(List.of(path.split("\\.")), () -> defaultValue,
                    o -> o instanceof Integer i && i >= min && i <= max, new Range(min, max));
        }

        public ConfigValue<Double> defineInRange(String path, double defaultValue, double min, double max) {
            return define(List.of(path.split("\\.")), () -> defaultValue,
                    o -> o instanceof Double d && d >= min && d <= max, new Range(min, max));
        }

        private <T> ConfigValue<T> define(List<String> path, Supplier<?> defaultSupplier, Predicate<Object> validator, Range range) {
            ConfigValue<T> value = new ConfigValue<>(path, new ValueSpec(defaultSupplier, validator, comment, range));
            comment = null;
            values.put(path, value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public record Range(Object min, Object max) {
    }

    public static class ValueSpec {
        private final Supplier<?> defaultSupplier;
        private final Predicate<Object> validator;
        private final String comment;
        private final Range range;

        ValueSpec(Supplier<?> defaultSupplier, Predicate<Object> validator, String comment, Range range) {
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
            this.comment = comment;
            this.range = range;
        }

        public Object getDefault() {
            return defaultSupplier.get();
        }

        public boolean test(Object value) {
            return value != null && validator.test(value);
        }

        public String getComment() {
            return comment;
        }

        /** The bounds of a value defined in a range, else null. */
        public Range getRange() {
            return range;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final ValueSpec spec;
        private ModConfigSpec owner;

        ConfigValue(List<String> path, ValueSpec spec) {
            this.path = path;
            this.spec = spec;
        }

        public ValueSpec getSpec() {
            return spec;
        }

        /** The loaded value, or the default before the config has loaded. */
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            return (T) (owner.config == null ? spec.getDefault() : owner.config.get(path));
        }

        public void set(T value) {
            owner.config.set(path, value);
        }

        /** Writes the whole file at once. */
        public void save() {
            owner.config.save();
        }
    }
}
