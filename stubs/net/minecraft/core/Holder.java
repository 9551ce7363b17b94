// Stand-in for Minecraft's class of the same name: a registry value with its key, if it has one, and its tags.
package net.minecraft.core;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Holder<T> {
    private final ResourceKey<T> key;
    private final List<TagKey<T>> tags;

    /** The key may be null, for a holder without one. */
    public Holder(ResourceKey<T> key, List<TagKey<T>> tags) {
        this.key = key;
        this.tags = tags;
    }

    /** Whether it has a key. */
    public boolean m_203633_() {
        return key != null;
    }

    public Optional<ResourceKey<T>> m_203543_() {
        return Optional.ofNullable(key);
    }

    public Stream<TagKey<T>> m_203616_() {
        return tags.stream();
    }
}
