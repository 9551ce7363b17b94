// Stand-in for Minecraft's record of the same name: a tag, f_203868_() being its location.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation f_203868_) {
}
