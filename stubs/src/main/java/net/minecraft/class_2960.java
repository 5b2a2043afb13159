package net.minecraft;

/**
 * Stand-in for the game's Identifier (class_2960): a namespace and a path.
 */
public final class class_2960 {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Identifier.of(namespace, path). */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** Identifier.of("ns:path"); a bare path takes the "minecraft" namespace, as in the game. */
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new class_2960("minecraft", id)
                : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    /** getPath. */
    public String method_12832() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }
}
