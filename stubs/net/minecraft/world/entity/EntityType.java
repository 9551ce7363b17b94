// Stand-in for Minecraft's class of the same name: an entity type and its tags.
package net.minecraft.world.entity;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public class EntityType<T> {
    private final List<TagKey<EntityType<?>>> tags;

    public EntityType(List<TagKey<EntityType<?>>> tags) {
        this.tags = tags;
    }

    public Stream<TagKey<EntityType<?>>> getTags() {
        return tags.stream();
    }
}
