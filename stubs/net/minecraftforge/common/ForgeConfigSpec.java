// Stand-in for Forge's ForgeConfigSpec: typed settings kept in a TOML file through NightConfig.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;
    private String loadedAt;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    /** Host: opens the file; created with the defaults when missing. */
    public synchronized void open(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Config.setInsertionOrderPreserved(true);
        config = CommentedFileConfig.builder(file).sync().build();
        load();
    }

    /** Reads the file; values missing, of the wrong type or out of range get their default, and the file is saved. */
    private void load() {
        boolean exists = Files.isRegularFile(config.getNioPath());
        if (exists) config.load();
        boolean corrected = !exists;
        for (ConfigValue<?> value : values) {
            if (!value.validator.test(config.get(value.path))) {
                // An out-of-range number also gets its default here, while Forge clamps it to the
                // nearer bound.
                config.set(value.path, value.defaultValue);
                corrected = true;
            }
            if (value.comment != null) config.setComment(value.path, value.comment);
        }
        if (corrected) save();
        else loadedAt = modified();
    }

    /** Picks up edits to the file, as Forge's file watcher does. */
    private synchronized CommentedFileConfig current() {
        if (config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
        // The file is checked again on each read, not by a background watcher as in Forge.
        if (!Objects.equals(modified(), loadedAt)) load();
        return config;
    }

    /** The file's time and size, so that an edit within the clock's tick is seen too. */
    private String modified() {
        try {
            BasicFileAttributes attributes = Files.readAttributes(config.getNioPath(), BasicFileAttributes.class);
            return attributes.lastModifiedTime() + " " + attributes.size();
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void save() {
        config.save();
        loadedAt = modified();
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final String comment;
        private ForgeConfigSpec spec;

        private ConfigValue(Builder builder, String name, T defaultValue, Predicate<Object> validator) {
            this.path = new ArrayList<>(builder.section);
            this.path.add(name);
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.comment = builder.comment;
            builder.comment = null;
            builder.values.add(this);
        }

        public T get() {
            return spec.current().get(path);
        }

        public void set(T value) {
            spec.current().set(path, value);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private IntValue(Builder builder, String name, int defaultValue, int min, int max) {
            super(builder, name, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private DoubleValue(Builder builder, String name, double defaultValue, double min, double max) {
            super(builder, name, defaultValue, v -> v instanceof Double d && d >= min && d <= max);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        private BooleanValue(Builder builder, String name, boolean defaultValue) {
            super(builder, name, defaultValue, v -> v instanceof Boolean);
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        /** The comment goes with the next value defined. */
        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return new BooleanValue(this, name, defaultValue);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(this, name, defaultValue, min, max);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return new DoubleValue(this, name, defaultValue, min, max);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return new ConfigValue<>(this, name, defaultValue, v -> v instanceof List<?> list && list.stream().allMatch(elementValidator));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }
}
