package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's NbtList (class_2499). */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();

    @Override public class_2520 get(int index) { return elements.get(index); }
    @Override public int size() { return elements.size(); }
    /**
     * set and remove throw UnsupportedOperationException here, unlike Minecraft's list.
     */
    @Override public void add(int index, class_2520 element) { elements.add(index, element); }
    @Override public byte getType() { return 9; }

    /** The string at the index, or "". */
    public String method_10608(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2519 s ? s.value() : "";
    }
}
