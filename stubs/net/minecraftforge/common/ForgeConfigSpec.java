// Stand-in for Forge's class of the same name: config values defined by path, read from the TOML the spec is given.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.Config;

public class ForgeConfigSpec {
    private Config config;

    /** Loads the spec from the config read off its file. */
    public void setConfig(Config config) {
        // This stub stores the config as read, unlike Forge, which first corrects invalid or
        // missing entries to their defaults.
        this.config = config;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * This stub drops the comment, unlike Forge, which keeps it and writes it into the config
         * file.
         */
        public Builder comment(String comment) {
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(this, name, defaultValue, v -> defaultValue.getClass().isInstance(v) ? v : null));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(this, name, defaultValue, v -> v instanceof Integer i && i >= min && i <= max ? i : null));
        }

        /** Elements that fail the validator are dropped. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(this, name, defaultValue,
                    v -> v instanceof List<?> list ? list.stream().filter(elementValidator).toList() : null));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec();
            values.forEach(value -> value.spec = spec);
            return spec;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Function<Object, ?> reader;
        private ForgeConfigSpec spec;

        /** The reader answers the file's value as T, or null where it is of the wrong type or out of range. */
        ConfigValue(Builder builder, String name, T defaultValue, Function<Object, ?> reader) {
            this.path = new ArrayList<>(builder.path);
            this.path.add(name);
            this.defaultValue = defaultValue;
            this.reader = reader;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            Object value = spec.config.get(path);
            T read = value == null ? null : (T) reader.apply(value);
            return read == null ? defaultValue : read;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, String name, Integer defaultValue, Function<Object, ?> reader) {
            super(builder, name, defaultValue, reader);
        }
    }
}
