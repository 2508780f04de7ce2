// Stand-in of Forge 47's ModLoadingContext, for the stand-in host in stubs/.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    /**
     * One shared instance here; Forge keeps one per loading thread.
     */
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    String modid;
    public final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { configs.add(new ModConfig(type, spec, modid)); }
}
