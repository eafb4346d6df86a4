// Stand-in for FML's ModConfig: one registered config spec and its TOML file <modid>-<type>.toml in
// the config folder, loaded as the loader loads it.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    static {
        // Tables keep their key order, and FileConfig.of(path) knows ".toml" once the format is loaded.
        Config.setInsertionOrderPreserved(true);
        TomlFormat.instance();
    }

    private final Type type;
    private final ModConfigSpec spec;
    private final ModContainer container;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container) {
        this.type = type;
        this.spec = spec;
        this.container = container;
    }

    public Type getType() {
        return type;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return container.getModId() + "-" + type.extension() + ".toml";
    }

    /**
     * Reads the file if it is there, corrects it against the spec, writes it back and posts
     * {@link ModConfigEvent.Loading} on the mod's bus.
     */
    public void load() throws IOException {
        Path file = FMLPaths.CONFIGDIR.get().resolve(getFileName());
        Files.createDirectories(file.getParent());
        CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build();
        config.load();
        spec.correct(config);
        config.save();
        container.getEventBus().post(new ModConfigEvent.Loading(this));
    }

    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
