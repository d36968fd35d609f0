// Stand-in for Minecraft's Holder: a registered entry and its tags.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    class Reference<T> implements Holder<T> {
        private final Set<TagKey<T>> tags;

        public Reference(Set<TagKey<T>> tags) {
            this.tags = tags;
        }

        /** is */
        public boolean m_203656_(TagKey<T> tag) {
            return tags.contains(tag);
        }
    }
}
