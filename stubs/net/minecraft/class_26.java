package net.minecraft;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's PersistentStateManager (class_26): saved data by id, a file each in the saves folder. */
public class class_26 {
    private final Path directory;
    private final Map<String, class_18> states = new HashMap<>();

    public class_26(Path directory) {
        this.directory = directory;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        return (T) states.computeIfAbsent(id, key -> {
            if (!Files.exists(directory.resolve(id + ".dat"))) {
                return type.constructor().get();
            }
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(directory.resolve(id + ".dat")))) {
                // Passes null registries where Minecraft passes the world's registry lookup.
                return type.deserializer().apply((class_2487) in.readObject(), null);
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Writes each dirty state through its method_75. */
    public void save() {
        states.forEach((id, state) -> {
            if (state.isDirty()) {
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(Files.createDirectories(directory).resolve(id + ".dat")))) {
                    // Writes method_75's compound bare, with null registries; Minecraft wraps it
                    // under a data key with a data version.
                    out.writeObject(state.method_75(new class_2487(), null));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                state.setDirty(false);
            }
        });
    }
}
