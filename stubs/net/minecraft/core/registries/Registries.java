// Stand-in of Minecraft 1.20.1's Registries, for the stand-in host in stubs/.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;

public final class Registries {
    private Registries() {}

    /** The creative tab registry. */
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ =
            new ResourceKey<>(new ResourceLocation("creative_mode_tab"), new Registry<CreativeModeTab>("creative_mode_tab"));
}
