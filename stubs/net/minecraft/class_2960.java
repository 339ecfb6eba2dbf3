package net.minecraft;

/** Stand-in for Minecraft's Identifier (class_2960): namespace:path. */
public final class class_2960 {
    private final String id;

    private class_2960(String id) {
        this.id = id;
    }

    /**
     * Accepts any characters, unlike Minecraft, which rejects an invalid namespace or path.
     */
    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace + ":" + path); }
    @Override public String toString() { return id; }
    @Override public boolean equals(Object o) { return o instanceof class_2960 other && other.id.equals(id); }
    @Override public int hashCode() { return id.hashCode(); }
}
