/*
 * Declares a Forge config spec with percentage ranges for mob health, damage and speed, an entity
 * blacklist, and per-biome modifiers. Each ModConfigEvent on the mod bus copies these values into
 * public static fields. Callers read those fields directly, or call containsEntityType and
 * tagkeyValue, which match "#"-prefixed entries against an entity's or biome's tags. Until onLoad
 * has run once, the fields hold zero or empty collections, so lookups find nothing.
 */
package com.dalberex.mobstrength;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registered on the MOD bus so that onLoad receives this mod's config load and reload events.
 */
@Mod.EventBusSubscriber(modid = MobStrength.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class MSConfig
{
    /**
     * Each define below adds a key to this shared builder in declaration order, and all of them
     * must run before SPEC is built.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Increase limits go up to Integer.MAX_VALUE, while the matching decrease limits stop at 100,
     * so a configured decrease can't exceed 100 percent.
     */
    private static final ForgeConfigSpec.IntValue MAX_HEALTH = BUILDER
            .comment("Maximum health of mobs from base health (%).")
            .defineInRange("health_increase", 35, 0, Integer.MAX_VALUE);
    private static final ForgeConfigSpec.IntValue MIN_HEALTH = BUILDER
            .comment("Minimum health of mobs from base health (-%).")
            .defineInRange("health_decrease", 25, 0, 100);
    private static final ForgeConfigSpec.IntValue MAX_DAMAGE = BUILDER
            .comment("Maximum damage of mobs from base damage (%).")
            .defineInRange("damage_increase", 30, 0, Integer.MAX_VALUE);
    private static final ForgeConfigSpec.IntValue MIN_DAMAGE = BUILDER
            .comment("Minimum damage of mobs from base damage (-%).")
            .defineInRange("damage_decrease", 15, 0, 100);
    private static final ForgeConfigSpec.IntValue MAX_SPEED = BUILDER
            .comment("Maximum speed of mobs from base speed (%).")
            .defineInRange("speed_increase", 15, 0, Integer.MAX_VALUE);
    private static final ForgeConfigSpec.IntValue MIN_SPEED = BUILDER
            .comment("Minimum speed of mobs from base speed (-%).")
            .defineInRange("speed_decrease", 10, 0, 100);

    /**
     * Any string passes validation. Plain ids are compared whole, and entries starting with "#"
     * are treated as tag names by containsEntityType.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLISTED_ENTITY_STRINGS = BUILDER
            .comment("Mobs blacklisted from having random and biome stat changes (e.g. \"minecraft:zombie\" or \"#minecraft:raiders\" with quotation).")
            .defineListAllowEmpty("entities", new ArrayList<>(), MSConfig::validateString);
    /**
     * Each entry has the form "key=number" and is parsed by onLoad into biomeHealthModifier. Only
     * keys starting with "#" are ever looked up by tagkeyValue.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BIOME_HEALTH_MODIFIER = BUILDER
            .comment("Biome based total health modifier for mob spawns (e.g. \"minecraft:plains=2\" calculated as health x (1 + 2)).")
            .comment("Modifier Range: > -1")
            .defineListAllowEmpty("biome_health_modifier", new ArrayList<>(), MSConfig::validateString);
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BIOME_DAMAGE_MODIFIER = BUILDER
            .comment("Biome based total damage modifier for mob spawns (e.g. \"#minecraft:is_ocean=0.5\" calculated as damage x (1 + 0.5)).")
            .comment("Modifier Range: > -1")
            .defineListAllowEmpty("biome_damage_modifier", new ArrayList<>(), MSConfig::validateString);
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BIOME_SPEED_MODIFIER = BUILDER
            .comment("Biome based total speed modifier for mob spawns (e.g. \"minecraft:desert=-0.5\" calculated as speed x (1 - 0.5)).")
            .comment("Modifier Range: > -1")
            .defineListAllowEmpty("biome_speed_modifier", new ArrayList<>(), MSConfig::validateString);

    /**
     * Built after every define above. Static initialisers run top to bottom, so a define moved
     * below this line would be left out of the spec.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Snapshots of the IntValues, overwritten by onLoad, and zero before the first config event.
     */
    public static int maxHealth;
    public static int minHealth;
    public static int maxDamage;
    public static int minDamage;
    public static int maxSpeed;
    public static int minSpeed;

    /**
     * Refilled in place by onLoad rather than replaced, so references to these collections held
     * elsewhere stay current.
     */
    public static Set<String> blacklistedEntities = new HashSet<>();
    public static Map<String, Double> biomeHealthModifier = new HashMap<>();
    public static Map<String, Double> biomeDamageModifier = new HashMap<>();
    public static Map<String, Double> biomeSpeedModifier = new HashMap<>();

    private static boolean validateString(final Object obj) {
        return obj instanceof String;
    }

    /**
     * First tries an exact match on the registry id, such as "minecraft:zombie". Only if that
     * fails does it scan the "#" entries, strip the "#" and compare the rest with the string form
     * of f_203868_() on each of the type's tags.
     */
    public static boolean containsEntityType(EntityType<?> type) {
        if (blacklistedEntities.contains(ForgeRegistries.ENTITY_TYPES.getKey(type).toString())) {
            return true;
        }

        // Collected once so the tags can be checked against every "#" entry
        List<TagKey<EntityType<?>>> tags = type.getTags().toList();

        for (String entity : blacklistedEntities) {
            if (entity.startsWith("#")) {
                String tagName = entity.substring(1);
                if (tags.stream().anyMatch((tag) -> tag.f_203868_().toString().equals(tagName))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Searches only the "#" keys of the map that modifier selects, comparing each stripped name
     * with f_203868_() of the biome's tags from m_203616_(). It returns the value of the first
     * match. If several entries match, which one wins depends on HashMap iteration order.
     */
    public static double tagkeyValue(Holder<Biome> biome, Modifier modifier) {
        List<TagKey<Biome>> tags = biome.m_203616_().toList();

        switch(modifier) {
            case HEALTH:
                for (String name : biomeHealthModifier.keySet()) {
                    if (name.startsWith("#")) {
                        String tagName = name.substring(1);
                        if (tags.stream().anyMatch((tag) -> tag.f_203868_().toString().equals(tagName))) {
                            return biomeHealthModifier.get(name);
                        }
                    }
                }
                break;
            case DAMAGE:
                for (String name : biomeDamageModifier.keySet()) {
                    if (name.startsWith("#")) {
                        String tagName = name.substring(1);
                        if (tags.stream().anyMatch((tag) -> tag.f_203868_().toString().equals(tagName))) {
                            return biomeDamageModifier.get(name);
                        }
                    }
                }
                break;
            case SPEED:
                for (String name : biomeSpeedModifier.keySet()) {
                    if (name.startsWith("#")) {
                        String tagName = name.substring(1);
                        if (tags.stream().anyMatch((tag) -> tag.f_203868_().toString().equals(tagName))) {
                            return biomeSpeedModifier.get(name);
                        }
                    }
                }
                break;
        }

        // Returned when no "#" key matches; plain biome ids without "#" are never consulted here.
        return 0;
    }

    /**
     * Runs on every load or reload event and overwrites each field, so the statics always mirror
     * the current file.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event)
    {
        maxHealth = MAX_HEALTH.get();
        minHealth = MIN_HEALTH.get();
        maxDamage = MAX_DAMAGE.get();
        minDamage = MIN_DAMAGE.get();
        maxSpeed = MAX_SPEED.get();
        minSpeed = MIN_SPEED.get();

        // Cleared before refilling so that entries removed from the file don't linger after a
        // reload.
        blacklistedEntities.clear();
        blacklistedEntities.addAll(BLACKLISTED_ENTITY_STRINGS.get());

        biomeHealthModifier.clear();
        BIOME_HEALTH_MODIFIER.get().stream().forEach((biomeString) -> {
            // For example, "minecraft:plains=2" splits into two parts and stores 2.0 under
            // "minecraft:plains". "a=1=2" gives three parts, and "x=" gives one because the
            // trailing empty part is dropped, so both are skipped.
            String[] split = biomeString.split("=");
            if (split.length == 2) {
                try {
                    Double mod = Double.parseDouble(split[1]);
                    // Values below -1 are raised to -1, so "-3" is stored as -1.0. A number that
                    // fails to parse is dropped without notice by the empty catch.
                    biomeHealthModifier.put(split[0], Math.max(mod, -1));
                } catch (NumberFormatException e) {}
            }
        });

        biomeDamageModifier.clear();
        // Parsed exactly like the health entries, but stored in the damage map.
        BIOME_DAMAGE_MODIFIER.get().stream().forEach((biomeString) -> {
            String[] split = biomeString.split("=");
            if (split.length == 2) {
                try {
                    Double mod = Double.parseDouble(split[1]);
                    biomeDamageModifier.put(split[0], Math.max(mod, -1));
                } catch (NumberFormatException e) {}
            }
        });

        biomeSpeedModifier.clear();
        // Parsed the same way again, into the speed map.
        BIOME_SPEED_MODIFIER.get().stream().forEach((biomeString) -> {
            String[] split = biomeString.split("=");
            if (split.length == 2) {
                try {
                    Double mod = Double.parseDouble(split[1]);
                    biomeSpeedModifier.put(split[0], Math.max(mod, -1));
                } catch (NumberFormatException e) {}
            }
        });
    }

    /**
     * Picks which biome map tagkeyValue searches.
     */
    public enum Modifier {
        HEALTH,
        DAMAGE,
        SPEED;
    }
}
