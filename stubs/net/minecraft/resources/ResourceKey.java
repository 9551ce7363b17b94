// Stand-in for Minecraft's class of the same name: a registry entry's key, m_135782_() being its location.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation m_135782_) {
}
