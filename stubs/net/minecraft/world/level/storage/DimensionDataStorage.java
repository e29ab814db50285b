// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved records by name, each in NAME.dat of the data folder (Java serialization stands in for NBT files). */
public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            Path file = folder.resolve(name + ".dat");
            try (ObjectInputStream in = Files.exists(file) ? new ObjectInputStream(Files.newInputStream(file)) : null) {
                data = in != null ? load.apply((CompoundTag) in.readObject()) : create.get();
            } catch (IOException | ClassNotFoundException e) {
                // A file that cannot be read throws here, while Minecraft logs the error and falls
                // back to creating a fresh record.
                throw new IllegalStateException("Cannot read " + file, e);
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Writes every dirty record. */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            try {
                Files.createDirectories(folder);
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(folder.resolve(name + ".dat")))) {
                    out.writeObject(data.m_7176_(new CompoundTag()));
                }
            } catch (IOException e) {
                // A failed write throws and skips the remaining records, while Minecraft logs the
                // error and goes on.
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }
}
