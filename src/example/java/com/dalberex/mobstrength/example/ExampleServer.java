/*
 * Runs MobStrength outside the game. startMod registers the mod's two subscriber classes and
 * constructs the mod. loadConfigs reads each registered config from a folder and posts a config
 * event. run builds one mob in a fixed server-side world, posts Forge entity events for a spawn, a
 * breed or a conversion, and reports each attribute's base and current value. main calls these
 * three in that order, reading action, entity and biome ids in triples after the config folder.
 * The three maps hold the only entities, base values and biomes the example knows, and mob and the
 * tests build their mobs from them.
 */
package com.dalberex.mobstrength.example;

import com.dalberex.mobstrength.MSConfig;
import com.dalberex.mobstrength.MobStrength;
import com.dalberex.mobstrength.event.MobSpawnEvents;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.LivingConversionEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A short example server that does the game's part for MobStrength and no more: it loads the mod
 * and its configs, then spawns, breeds or converts mobs and prints what the mod made of them.
 * Usage: <config dir> [spawn|breed|convert <entity id> <biome id>]...
 */
public class ExampleServer {
    /** The mod's own event bus, which config events are posted on. */
    public static final EventBus MOD_BUS = new EventBus();

    /**
     * Keyed by id. Only the pillager type carries a tag (minecraft:raiders), so it is the one type
     * a tag entry can match.
     */
    public static final Map<String, EntityType<?>> ENTITY_TYPES = Map.of(
            "minecraft:zombie", new EntityType<>(List.of()),
            "minecraft:pillager", new EntityType<>(List.of(new TagKey<>(new ResourceLocation("minecraft:raiders")))),
            "minecraft:cow", new EntityType<>(List.of()));
    /**
     * Base values by entity id. The cow has no attack_damage entry, so its mob has no such
     * attribute and run leaves it out of the report.
     */
    public static final Map<String, Map<Attribute, Double>> BASE_VALUES = Map.of(
            "minecraft:zombie", Map.of(Attributes.f_22276_, 20.0, Attributes.f_22281_, 3.0, Attributes.f_22279_, 0.23),
            "minecraft:pillager", Map.of(Attributes.f_22276_, 24.0, Attributes.f_22281_, 5.0, Attributes.f_22279_, 0.35),
            "minecraft:cow", Map.of(Attributes.f_22276_, 10.0, Attributes.f_22279_, 0.2));
    /**
     * Each holder gets a key from its id. Only the ocean also has a tag, minecraft:is_ocean, so
     * tests can set both a name entry and a tag entry for one biome.
     */
    public static final Map<String, Holder<Biome>> BIOMES = Map.of(
            "minecraft:plains", biome("minecraft:plains"),
            "minecraft:desert", biome("minecraft:desert"),
            "minecraft:ocean", biome("minecraft:ocean", new TagKey<>(new ResourceLocation("minecraft:is_ocean"))));

    static {
        // Registers each type under its id string, in the map's unspecified iteration order.
        ENTITY_TYPES.forEach(ForgeRegistries.ENTITY_TYPES::register);
    }

    /**
     * Needed because the varargs parameter has a generic type. The tags become the holder's tag
     * list, which is empty when none are given.
     */
    @SafeVarargs
    private static Holder<Biome> biome(String id, TagKey<Biome>... tags) {
        return new Holder<>(new ResourceKey<>(new ResourceLocation(id)), List.of(tags));
    }

    /** A new mob of the known type, with its type's base values. */
    public static Mob mob(String entityId, Level level, BlockPos pos) {
        // Both maps are looked up by the same id, so the id must be a key in each. run checks
        // ENTITY_TYPES before calling this.
        return new Mob(ENTITY_TYPES.get(entityId), level, pos, BASE_VALUES.get(entityId));
    }

    public static void main(String[] args) {
        // Without a config folder nothing is loaded or run.
        if (args.length == 0) {
            System.out.println("Usage: <config dir> [spawn|breed|convert <entity id> <biome id>]...");
            return;
        }
        startMod();
        loadConfigs(Path.of(args[0]));
        // Reads whole triples only. With six arguments the one triple is args 1 to 3, and args 4
        // and 5 are ignored because 4 + 2 < 6 fails.
        for (int i = 1; i + 2 < args.length; i += 3) {
            System.out.println(run(args[i], args[i + 1], args[i + 2]));
        }
    }

    /** Registers each @Mod.EventBusSubscriber class on the bus its annotation names, then constructs the @Mod class. */
    public static void startMod() {
        for (Class<?> subscriber : List.of(MSConfig.class, MobSpawnEvents.class)) {
            // Each class must carry @Mod.EventBusSubscriber, or getAnnotation gives null. A MOD
            // bus goes to MOD_BUS, where loadConfigs posts config events; any other goes to the
            // Forge bus, where run posts entity events.
            boolean modBus = subscriber.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.MOD;
            (modBus ? MOD_BUS : MinecraftForge.EVENT_BUS).register(subscriber);
        }
        // Set before the constructor runs, so whatever it registers through ModLoadingContext is
        // made under the id from the @Mod annotation.
        ModLoadingContext.get().setActiveModId(MobStrength.class.getAnnotation(Mod.class).value());
        new MobStrength();
    }

    /** Loads each registered config from its file in the folder (a missing file gives the defaults) and posts a config event. */
    public static void loadConfigs(Path dir) {
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            // READ_NOTHING makes a missing file parse as an empty config, so every value of that
            // spec reads as its default.
            config.getSpec().setConfig(new TomlParser().parse(dir.resolve(config.getFileName()), FileNotFoundAction.READ_NOTHING));
            // Posted after each config is set, so listeners get one event per config rather than
            // one for all.
            MOD_BUS.post(new ModConfigEvent());
        }
    }

    /** Makes the mob in the biome on a server-side level, posts what the game posts, and describes the result. */
    public static String run(String kind, String entityId, String biomeId) {
        EntityType<?> type = ENTITY_TYPES.get(entityId);
        Holder<Biome> biome = BIOMES.get(biomeId);
        // An unknown id returns a message listing the known ids, and no mob is built.
        if (type == null || biome == null) {
            return "Unknown id in " + entityId + " " + biomeId + "; known entities: " + ENTITY_TYPES.keySet() + ", biomes: " + BIOMES.keySet();
        }
        // A server-side level (false) with a fresh random source and the same biome at every
        // position, so a breed's parent and child stand in one biome.
        Level level = new Level(false, RandomSource.m_216327_(), pos -> biome);
        Mob mob = mob(entityId, level, new BlockPos(0, 64, 0));
        switch (kind) {
            case "spawn" -> {
                // Both spawn events go to the same mob in turn, so the handlers of each one act on
                // it.
                MinecraftForge.EVENT_BUS.post(new LivingSpawnEvent.SpecialSpawn(mob));
                MinecraftForge.EVENT_BUS.post(new MobSpawnEvent.FinalizeSpawn(mob, level));
            }
            // The event takes the parent, a second mob one block away, then the child, which is
            // the mob that gets reported.
            case "breed" -> MinecraftForge.EVENT_BUS.post(new BabyEntitySpawnEvent(mob(entityId, level, new BlockPos(1, 64, 0)), mob));
            // The mob is the conversion's outcome.
            case "convert" -> MinecraftForge.EVENT_BUS.post(new LivingConversionEvent.Post(mob));
            // An unknown action returns before any report.
            default -> {
                return "Unknown action " + kind + "; known: spawn, breed, convert";
            }
        }
        StringBuilder line = new StringBuilder(kind + " " + entityId + " in " + biomeId + ":");
        for (Attribute attribute : List.of(Attributes.f_22276_, Attributes.f_22281_, Attributes.f_22279_)) {
            // Skips attributes the mob lacks, such as the cow's attack_damage, whose instance
            // would be null.
            if (mob.m_21204_().m_22171_(attribute)) {
                AttributeInstance instance = mob.m_21051_(attribute);
                // Prints base then current value. For example, a zombie on plains with a plains
                // health entry of 1 and no random change prints max_health 20.000 -> 40.000.
                line.append(String.format(" %s %.3f -> %.3f,", attribute, instance.m_22115_(), instance.m_22135_()));
            }
        }
        // Current health comes last, so the report shows whether health followed the new max
        // health.
        return line.append(String.format(" health %.3f", mob.m_21223_())).toString();
    }
}
