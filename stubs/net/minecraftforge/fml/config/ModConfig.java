// Stand-in of Forge 47's ModConfig, for the stand-in host in stubs/.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(ModConfig.Type type, ForgeConfigSpec spec, String modid) {
    public enum Type { COMMON, CLIENT, SERVER }

    public String getFileName() { return modid + "-" + type.name().toLowerCase() + ".toml"; }
}
