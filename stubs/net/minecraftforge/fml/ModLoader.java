// Part of the stand-in host in stubs/: loads the mod as Forge 47 does. It sets the dist, reads
// META-INF/mods.toml, constructs the @Mod class it declares, fires the registry events in
// Minecraft's order, loads each registered config from config/<modid>-<type>.toml (writing
// nothing when the file is absent), loads the mod's en_us lang file and, on the client, fires
// client setup (running its enqueued work) and the colour-handler events. A JVM loads it once.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private ModLoader() {}

    private static Object mod;

    /** Loads the mod on the given dist, with or without Mekanism, reading config/ under gameDir. */
    public static synchronized Object load(Dist dist, boolean mekanism, Path gameDir) throws Exception {
        if (mod != null) throw new IllegalStateException("A JVM loads the mod once");
        FMLEnvironment.dist = dist;
        if (mekanism) ModList.get().loaded.add("mekanism");
        URL toml = ModLoader.class.getResource("/META-INF/mods.toml");
        Config mods;
        try (Reader r = new java.io.InputStreamReader(toml.openStream())) { mods = new TomlParser().parse(r); }
        List<Config> list = mods.get("mods");
        String modid = list.get(0).get("modId");
        ModList.get().loaded.add(modid);
        ModLoadingContext.get().modid = modid;

        mod = findMod(toml, modid).getConstructor().newInstance();
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        for (var registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES,
                ForgeRegistries.MENU_TYPES, Registries.f_279569_.registry)) bus.post(new RegisterEvent(registry));

        for (ModConfig c : ModLoadingContext.get().configs) {
            Path file = gameDir.resolve("config").resolve(c.getFileName());
            if (!Files.exists(file)) { c.spec().setConfig(null); continue; }
            try (Reader r = Files.newBufferedReader(file)) { c.spec().setConfig(new TomlParser().parse(r)); }
        }
        var lang = ModLoader.class.getResourceAsStream("/assets/" + modid + "/lang/en_us.json");
        if (lang != null) Language.load(lang);

        if (dist.isClient()) {
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            bus.post(setup);
            setup.work.forEach(Runnable::run);
            bus.post(new RegisterColorHandlersEvent.Block());
            bus.post(new RegisterColorHandlersEvent.Item());
        }
        return mod;
    }

    /** The class annotated @Mod(modid) beside the mods.toml, found without initialising any class. */
    private static Class<?> findMod(URL toml, String modid) throws Exception {
        String s = toml.toString();
        Path root = s.startsWith("jar:") ? FileSystems.newFileSystem(URI.create(s.substring(0, s.indexOf("!/"))), Map.of()).getPath("/")
                : Path.of(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                if (!new String(Files.readAllBytes(p), java.nio.charset.StandardCharsets.ISO_8859_1).contains("Lnet/minecraftforge/fml/common/Mod;")) continue;
                String name = root.relativize(p).toString().replace('/', '.').replace('\\', '.').replaceAll("\\.class$", "");
                Class<?> c = Class.forName(name, false, ModLoader.class.getClassLoader());
                Mod m = c.getAnnotation(Mod.class);
                if (m != null && m.value().equals(modid)) return c;
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot scan " + root, e);
        }
        throw new IllegalStateException("No @Mod(\"" + modid + "\") class");
    }
}
