// Stand-in for Minecraft's NonNullList: a list made at a fixed size.
package net.minecraft.core;

import java.util.ArrayList;

public class NonNullList<E> extends ArrayList<E> {
    private NonNullList() {
    }

    public static <E> NonNullList<E> withSize(int size, E fill) {
        NonNullList<E> list = new NonNullList<>();
        for (int i = 0; i < size; i++) list.add(fill);
        return list;
    }
}
