// Stand-in for Forge 47, not the real class; see README.
package net.minecraftforge.fml.javafmlmod;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

/** Loads one @Mod class the way Forge does, in its plainest form. */
public class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    /**
     * Refuses a mod whose id no META-INF/mods.toml declares; then constructs it with its own mod bus, fires
     * registration (blocks, items, sounds, creative tabs) and common setup, and registers the mod's
     * EventBusSubscriber classes of this side on the Forge bus.
     */
    public static Object loadMod(Class<?> modClass, Dist dist) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        if (!declaredModIds().contains(modId)) throw new IllegalStateException("No mods.toml declares the mod '" + modId + "'");
        FMLEnvironment.dist = dist;
        EventBus modBus = new EventBus();
        FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext(modBus);
        Object mod = modClass.getDeclaredConstructor().newInstance();
        for (ResourceKey<?> key : List.of(Registries.BLOCK, Registries.ITEM, Registries.SOUND_EVENT, Registries.f_279569_)) {
            modBus.post(new RegisterEvent(key));
        }
        modBus.post(new FMLCommonSetupEvent());
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root.resolve(modClass.getPackageName().replace('.', '/')))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
                Mod.EventBusSubscriber subscriber = Class.forName(name, false, modClass.getClassLoader()).getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist)) {
                    MinecraftForge.EVENT_BUS.register(Class.forName(name, true, modClass.getClassLoader()));
                }
            }
        }
        return mod;
    }

    /** The modId of every [[mods]] entry of the mods.toml files on the classpath. */
    static List<String> declaredModIds() throws Exception {
        List<String> ids = new ArrayList<>();
        for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                boolean inMods = false;
                for (String line; (line = reader.readLine()) != null; ) {
                    if (line.trim().startsWith("[")) inMods = line.trim().equals("[[mods]]");
                    Matcher matcher = MOD_ID.matcher(line);
                    if (inMods && matcher.find()) ids.add(matcher.group(1));
                }
            }
        }
        return ids;
    }
}
