// Stand-in for Forge's class of the same name: the entity type registry.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPES = new Registry<>();

    public static class Registry<V> {
        private final Map<V, ResourceLocation> keys = new HashMap<>();

        public void register(String id, V value) {
            keys.put(value, new ResourceLocation(id));
        }

        /** The id the value was registered under. */
        public ResourceLocation getKey(V value) {
            return keys.get(value);
        }
    }
}
